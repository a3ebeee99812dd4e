/*
 * Remote DAO that calls the getListAddDate action and turns its JSON reply into a CalendarInfo
 * holding the ks and js bounds and a list of PlanInfo entries.
 */
package module.lyyd.calendar_new.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.calendar_new.entity.CalendarInfo;
import module.lyyd.calendar_new.entity.PlanInfo;

/**
 * 日历计划远程数据访问类
 *
 */
public class CalendarPlanRemoteDao extends BaseRemoteDaoImpl implements
		ICalendarPlanDao {

	/**
	 * 构造函数
	 *
	 * @param handler
	 * @param context
	 * @param serverName
	 * @param basePath
	 *            模块对应的action路径名称
	 * @param moduleCode
	 *            模块编号
	 */
	public CalendarPlanRemoteDao(Handler handler, Context context,
								 String serverName, String basePath, String moduleCode) {
		super(handler, context, serverName, basePath, moduleCode);
	}

	@Override
	public CalendarInfo getListByMonth(Map<String, Object> mapParams)
			throws Exception {
		// The action name must be set before getObject so the request targets getListAddDate.
		setActionName("getListAddDate");
		Map<String, Object> mapJson = getObject(mapParams);
		List<PlanInfo> planInfos = new ArrayList<>();
		CalendarInfo calendarInfo = new CalendarInfo();
		if (mapJson != null) {
			// A missing ks becomes an empty string and a missing js falls back to ks, so both
			// bounds are non-null.
			calendarInfo.setKs(mapJson.get("ks") == null ? "" : mapJson.get("ks").toString());
			calendarInfo.setJs(mapJson.get("js") == null ? calendarInfo.getKs() : mapJson.get("js").toString());
			// Each element of the list array becomes one PlanInfo in reply order, with any missing
			// field stored as an empty string.
			List<Map<String, Object>> list = JsonUtil.jsonArray2List(mapJson.get("list").toString());
			for (Map<String, Object> item : list) {
				PlanInfo info = new PlanInfo();
				info.setXlh(item.get("xlh") == null ? "" : item.get("xlh").toString());
				info.setBt(item.get("bt") == null ? "" : item.get("bt").toString());
				info.setGxsj(item.get("gxsj") == null ? "" : item.get("gxsj").toString());
				info.setGxr(item.get("gxr") == null ? "" : item.get("gxr").toString());
				info.setKsrq(item.get("ksrq") == null ? "" : item.get("ksrq").toString());
				info.setJsrq(item.get("jsrq") == null ? "" : item.get("jsrq").toString());
				planInfos.add(info);
			}
			calendarInfo.setPlanList(planInfos);
			return calendarInfo;
		}
		// A null reply from getObject yields null rather than an empty CalendarInfo.
		return null;
	}

}
