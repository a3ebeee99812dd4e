/*
 * Business-layer contract returning a month's calendar data for query parameters.
 */
package module.lyyd.calendar_new.data;

import java.util.Map;

import module.lyyd.calendar_new.entity.CalendarInfo;

public interface ICalendarPlanBL {
	public CalendarInfo getListByMonth(Map<String, Object> data);
}
