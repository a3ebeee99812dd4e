/*
 * Remote source of clubs: the club list and one club's detail, each of which may throw.
 */
package module.lyyd.clubintroduction;

import java.util.List;
import java.util.Map;

/**
 * 社团介绍 远程DAO接口
 */
public interface IClubDao {

    public List<ClubInfo> getClubList(Map<String, Object> paramMap) throws Exception;

    public ClubInfo getClubDetail(Map<String, Object> paramMap) throws Exception;
}
