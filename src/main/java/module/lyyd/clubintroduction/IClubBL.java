package module.lyyd.clubintroduction;

import java.util.List;
import java.util.Map;

/**
 * 社团介绍 业务接口; every call gives null on failure.
 */
public interface IClubBL {

    public List<ClubInfo> getClubList(Map<String, Object> paramMap);

    /**
     * Returns null on any failure, and the screen then shows its empty state.
     */
    public ClubInfo getClubDetail(Map<String, Object> paramMap);
}
