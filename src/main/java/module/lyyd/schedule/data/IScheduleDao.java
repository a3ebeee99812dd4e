package module.lyyd.schedule.data;

import java.util.List;
import java.util.Map;

import module.lyyd.schedule.entity.Schedule;

/**
 * Remote access to the course schedule; failures are thrown to the caller.
 */
public interface IScheduleDao {

    /** 某天（dayOfWeek，0 为周日）的课程 */
    public List<Schedule> getScheduleList(Map<String, Object> params) throws Exception;
}
