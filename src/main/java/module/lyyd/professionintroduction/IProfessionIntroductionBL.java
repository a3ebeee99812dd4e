package module.lyyd.professionintroduction;

import java.util.List;
import java.util.Map;

/**
 * 专业介绍 - 业务接口; every call gives null on failure.
 */
public interface IProfessionIntroductionBL {

    public List<ProfessionIntroduction> getProfessionIntroductionList(Map<String, Object> values);

    /**
     * The adapter calls this with userName and the major's xsid. A null result means failure.
     */
    public ProfessionIntroduction getProfessionIntroductionDetail(Map<String, Object> values);
}
