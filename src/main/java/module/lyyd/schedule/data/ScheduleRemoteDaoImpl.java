/*
 * Loads schedule entries by setting the action name "getList" and calling the inherited getList
 * with the caller's parameters, then copies each returned map into a Schedule. Every Schedule
 * field is filled from the map key of the same name, with a missing or null value becoming an
 * empty string. A null result from getList is passed back as null, while an empty result gives an
 * empty list.
 */
package module.lyyd.schedule.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.schedule.entity.Schedule;

public class ScheduleRemoteDaoImpl extends BaseRemoteDaoImpl implements
		IScheduleDao {
	String actionName;
	String basePath;
	String moduleId;

	/**
	 * All arguments go to the base constructor; urlHead and moduleId are also kept in this class's
	 * own fields.
	 */
	public ScheduleRemoteDaoImpl(Handler handler, Context context,
			String appName, String urlHead, String moduleId) {
		super(handler, context, appName, urlHead, moduleId);
		this.basePath = urlHead;// schedule basepath
		this.moduleId = moduleId;
	}

	@Override
	public List<Schedule> getScheduleList(Map<String, Object> params)
			throws Exception {
		List<Schedule> list;

		// The action name is set on each call, ahead of getList.
		this.setActionName("getList");
		List<Map<String, Object>> dataList = this.getList(params);
		// Null and empty differ here: a null dataList returns null, while an empty one returns an
		// empty ArrayList.
		if (dataList != null) {
			list = new ArrayList<Schedule>();
			for (Map<String, Object> map : dataList) {
				Schedule overview = new Schedule();
				// Each key follows one rule: a null or absent value becomes "", anything else goes
				// through toString. For example, a map with kcmc "Math" and xq 2 gives kcmc
				// "Math", xq "2", and "" for every other field.
				overview.setBjhz((String) (map.get("bjhz") == null ? "" : map
						.get("bjhz").toString()));
				overview.setDjj((String) (map.get("djj") == null ? "" : map
						.get("djj").toString()));
				overview.setDsz((String) (map.get("dsz") == null ? "" : map
						.get("dsz").toString()));
				overview.setJsm((String) (map.get("jsm") == null ? "" : map
						.get("jsm").toString()));
				overview.setJszgh((String) (map.get("jszgh") == null ? "" : map
						.get("jszgh").toString()));
				overview.setKcdm((String) (map.get("kcdm") == null ? "" : map
						.get("kcdm").toString()));
				overview.setKcfl((String) (map.get("kcfl") == null ? "" : map
						.get("kcfl").toString()));
				overview.setKcmc((String) (map.get("kcmc") == null ? "" : map
						.get("kcmc").toString()));
				overview.setKcxz((String) (map.get("kcxz") == null ? "" : map
						.get("kcxz").toString()));
				overview.setPx1((String) (map.get("px1") == null ? "" : map
						.get("px1").toString()));
				overview.setPx2((String) (map.get("px2") == null ? "" : map
						.get("px2").toString()));
				overview.setQsjsz((String) (map.get("qsjsz") == null ? "" : map
						.get("qsjsz").toString()));
				overview.setRkls((String) (map.get("rkls") == null ? "" : map
						.get("rkls").toString()));
				overview.setSkdd((String) (map.get("skdd") == null ? "" : map
						.get("skdd").toString()));
				overview.setXlh((String) (map.get("xlh") == null ? "" : map.get(
						"xlh").toString()));
				overview.setXn((String) (map.get("xn") == null ? "" : map.get(
						"xn").toString()));
				overview.setXq((String) (map.get("xq") == null ? "" : map.get(
						"xq").toString()));
				overview.setXqj((String) (map.get("xqj") == null ? "" : map
						.get("xqj").toString()));
				overview.setYhid((String) (map.get("yhid") == null ? "" : map
						.get("yhid").toString()));
				overview.setYhxm((String) (map.get("yhxm") == null ? "" : map
						.get("yhxm").toString()));
				list.add(overview);
			}
		} else {
			list = null;
		}
		return list;
	}
}
