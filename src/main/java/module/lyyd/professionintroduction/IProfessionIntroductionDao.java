/*
 * Declares the remote reads for majors, the list and one major's detail, both throwing failures to
 * the caller.
 */
package module.lyyd.professionintroduction;

import java.util.List;
import java.util.Map;

/**
 * 专业介绍 - 远程DAO接口
 */
public interface IProfessionIntroductionDao {

    public List<ProfessionIntroduction> getProfessionIntroductionList(Map<String, Object> values)
            throws Exception;

    public ProfessionIntroduction getProfessionIntroductionDetail(Map<String, Object> values)
            throws Exception;
}
