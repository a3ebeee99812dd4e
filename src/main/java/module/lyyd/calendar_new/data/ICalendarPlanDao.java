/*
 * Data-access contract that fetches a month's calendar data and may throw on failure.
 */
package module.lyyd.calendar_new.data;

import java.util.Map;

import module.lyyd.calendar_new.entity.CalendarInfo;

public interface ICalendarPlanDao {
	public CalendarInfo getListByMonth(Map<String, Object> mapParams)throws Exception;


}
