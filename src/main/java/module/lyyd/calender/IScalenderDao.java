/*
 * Remote source of calendar entries; failures surface as thrown exceptions.
 */
package module.lyyd.calender;

import java.util.List;
import java.util.Map;

/**
 * 校历 远程DAO接口
 */
public interface IScalenderDao {

    public List<Calender> getCalenderList(Map<String, Object> params) throws Exception;
}
