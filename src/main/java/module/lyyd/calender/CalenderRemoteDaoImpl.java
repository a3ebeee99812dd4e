/*
 * Fetches the calendar list through the base remote DAO under the "getList" action. Each returned
 * map becomes a Calender, with missing fields set to empty strings. A null list from the base
 * class is passed on as null, which keeps "no data" apart from an empty list.
 */
package module.lyyd.calender;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CalenderRemoteDaoImpl extends BaseRemoteDaoImpl implements IScalenderDao {
	String basePath;
	String moduleId;
	String actionName;

	public CalenderRemoteDaoImpl(Handler handler, Context context, String module, String path, String moduleId) {
		super(handler, context, module, path, moduleId);
		this.basePath = path;
		this.moduleId = moduleId;
	}

	@Override
	public List<Calender> getCalenderList(Map<String, Object> params) throws Exception {
		// The action name is set before getList so that the request goes out under this action.
		setActionName("getList");
		List<Map<String, Object>> dataList = this.getList(params);
		if (dataList != null) {
			List<Calender> list = new ArrayList<Calender>();
			for (Map<String, Object> map : dataList) {
				Calender news = new Calender();
				// A null value or a missing key becomes "", so the adapter's equals("") checks on
				// ksrq and jsrq always have a string to test.
				news.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
				news.setGxr(map.get("gxr") == null ? "" : map.get("gxr").toString());
				news.setGxsj(map.get("gxsj") == null ? "" : map.get("gxsj").toString());
				news.setGxsj(map.get("gxsj") == null ? "" : map.get("gxsj").toString());
				news.setKsrq(map.get("ksrq") == null ? "" : map.get("ksrq").toString());
				news.setJsrq(map.get("jsrq") == null ? "" : map.get("jsrq").toString());
				list.add(news);
			}
			return list;
		} else {
			return null;
		}
	}

}
