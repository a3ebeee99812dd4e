/*
 * Business layer that builds a remote DAO for the mobileapi server, public path and schoolCalendar
 * module, and forwards month queries to it.
 */
package module.lyyd.calendar_new.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.Map;

import module.lyyd.calendar_new.entity.CalendarInfo;

public class CalendarPlanBLImpl extends BaseBLImpl implements ICalendarPlanBL {

	private CalendarPlanRemoteDao daoImpl;

	public CalendarPlanBLImpl(Handler handler, Context context) {
		super();
		daoImpl = new CalendarPlanRemoteDao(handler, context, "mobileapi",
				"public", "schoolCalendar");
		remoteDao = daoImpl;
	}

	@Override
	public CalendarInfo getListByMonth(Map<String, Object> data) {
		CalendarInfo result=null;
		try {
			// Any exception from the remote call is logged and becomes a null result, so callers
			// must check for null.
			result=daoImpl.getListByMonth(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
