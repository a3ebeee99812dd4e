/*
 * Fetches plan data from the remote service and turns each returned row into a DatePlanInfo that
 * holds the date and its parsed plans. Both methods share the same conversion and differ only in
 * the action name they set before calling getList.
 */
package module.lyoayd.weekplanj.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyoayd.weekplanj.entity.DatePlanInfo;
import module.lyoayd.weekplanj.entity.PlanInfo;

public class WeekPlanRemoteDao extends BaseRemoteDaoImpl implements IWeekPlanDao {

	public WeekPlanRemoteDao(Handler mHandler, Context context, String pkg,
			String classz, String moduleId) {
		super(mHandler, context, pkg, classz, moduleId);
	}
	@Override
	public List<DatePlanInfo> getThisWeekPlan(Map<String, Object> params) throws Exception {
		// The action name is set on each call, right before getList, because both methods use this
		// same object with different names.
		setActionName("getCurrentWeekPlanList");
		List<Map<String, Object>> dataList = getList(params);
		if (dataList != null) {
			List<DatePlanInfo> list = new ArrayList<DatePlanInfo>();
			for (Map<String, Object> mapData : dataList) {
				DatePlanInfo info = new DatePlanInfo();
				//把rq映射成date
				info.setDate(mapData.get("rq") == null ? "" : mapData.get("rq")
						.toString());
				// detail holds a JSON array string of plans. When it is missing or empty the plan
				// list stays unset, and a parse failure propagates to the caller through throws
				// Exception.
				if (mapData.get("detail") != null
						&& !"".equals(mapData.get("detail").toString()))
					info.setPlanList(JsonUtil.jsonArray2Beans(mapData.get(
							"detail").toString(), PlanInfo.class));
				list.add(info);
			}
			return list;
		} else {
			// A null result from getList is passed on as null, while an empty result yields an
			// empty list.
			return null;
		}
	}
	@Override
	public List<DatePlanInfo> getListByMonth(Map<String, Object> params)
			throws Exception {
	setActionName("getListByMonth");
		List<Map<String, Object>> dataList = getList(params);
		if (dataList != null) {
			List<DatePlanInfo> list = new ArrayList<DatePlanInfo>();
			for (Map<String, Object> mapData : dataList) {
				DatePlanInfo info = new DatePlanInfo();
				//把rq映射成date
				info.setDate(mapData.get("rq") == null ? "" : mapData.get("rq")
						.toString());
				if (mapData.get("detail") != null
						&& !"".equals(mapData.get("detail").toString()))
					info.setPlanList(JsonUtil.jsonArray2Beans(mapData.get(
							"detail").toString(), PlanInfo.class));
				list.add(info);
			}
			return list;
		} else {
			return null;
		}
	}
}
