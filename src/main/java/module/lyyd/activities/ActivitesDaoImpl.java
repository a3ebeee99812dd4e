/*
 * Fetches activity records through the inherited remote calls and turns each returned key-value
 * map into Activites or ActivitesType objects. Every public method first sets an action name with
 * setActionName and then calls the inherited getList for lists, or getObject for single records
 * and counts. Missing or null keys become empty strings, so the mapped objects never hold null
 * text fields. A null fetch result is passed on as null for lists and details, and as 0 for
 * counts.
 */
package module.lyyd.activities;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivitesDaoImpl extends BaseRemoteDaoImpl 
				implements IActivitesDao {

	String actionName;
	String basePath,moduleId;
	/**
	 * Passes every argument to the base constructor and also keeps basePath and moduleId in this
	 * class's own fields.
	 */
	public ActivitesDaoImpl(Handler handler,Context context, String actionName,String basePath,String moduleId)
	{
		super(handler,context, actionName,basePath,moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;
	}
	@Override
	public List<Activites> getListByType(Map<String, Object> params)
			throws Exception {
		this.setActionName("getListByType");
		List<Map<String, Object>> map = this.getList(params);
		
		// Null from getList is returned as null, while an empty list from the fetch gives an empty
		// result list rather than null.
		if (map != null) {
			List<Activites> list = new ArrayList<Activites>();
			for (Map<String, Object> m : map) {
				Activites news = new Activites();
				// Each of the thirteen keys is copied with toString, and a missing or null value
				// becomes an empty string; for example a map lacking "tp" yields an Activites
				// whose tp is "".
				news.setBt(m.get("bt") == null ? "" : m.get("bt").toString());
				news.setCbf(m.get("cbf") == null ? "" : m.get("cbf").toString());
				news.setCyry(m.get("cyry") == null ? "" : m.get("cyry").toString());
				news.setHddd(m.get("hddd") == null ? "" : m.get("hddd").toString());
				news.setHdjj(m.get("hdjj") == null ? "" : m.get("hdjj").toString());
				news.setKssj(m.get("kssj") == null ? "" : m.get("kssj").toString());
				news.setJssj(m.get("jssj") == null ? "" : m.get("jssj").toString());
				news.setLxdm(m.get("lxdm") == null ? "" : m.get("lxdm").toString());
				news.setMc(m.get("mc") == null ? "" : m.get("mc").toString());
				news.setTp(m.get("tp") == null ? "" : m.get("tp").toString());
				news.setXlh(m.get("xlh") == null ? "" : m.get("xlh").toString());
				news.setZbf(m.get("zbf") == null ? "" : m.get("zbf").toString());
				news.setSfzd(m.get("sfzd") == null ? "" : m.get("sfzd").toString());
				list.add(news);
			}
			return list;
		}
		return null;

	}

	@Override
	public int getTypeCount(Map<String, Object> params) throws Exception {
		this.setActionName("getTypeCount");
		Map<String, Object> map = getObject(params);

		// Both the map and its count entry must be present, otherwise 0 is returned, so a caller
		// cannot tell a missing count from a real zero.
		if (map != null && map.get("count") != null) {
			// The value is read through toString, so the number 12 and the string "12" both parse
			// to 12; text such as "12.0" makes parseInt throw NumberFormatException, which leaves
			// the method through its throws clause.
			int count = Integer.parseInt(map.get("count").toString());
			return count;
		}
		return 0;
	}

	@Override
	public List<ActivitesType> getTypeList(Map<String, Object> params)
			throws Exception {
		this.setActionName("getTypeList");
		List<Map<String, Object>> map = getList(params);
		if (map != null) {
			List<ActivitesType> list = new ArrayList<ActivitesType>();
			for (Map<String, Object> m : map) {
				ActivitesType newsType = new ActivitesType();
				// Only xlh, dm and mc are read from each map; any other keys are ignored.
				newsType.setXlh(m.get("xlh") == null ? "" : m.get("xlh").toString());
				newsType.setDm(m.get("dm") == null ? "" : m.get("dm").toString());
				newsType.setMc(m.get("mc") == null ? "" : m.get("mc").toString());
				list.add(newsType);
			}
			return list;
		}
		return null;
	}

	@Override
	public Activites getDetail(Map<String, Object> params) throws Exception {
		this.setActionName("getDetail");
		Map<String, Object> m = getObject(params);

		// Uses the same thirteen-key mapping as getListByType, applied to the single map from
		// getObject.
		if (m != null) {
			Activites news = new Activites();
			news.setBt(m.get("bt") == null ? "" : m.get("bt").toString());
			news.setCbf(m.get("cbf") == null ? "" : m.get("cbf").toString());
			news.setCyry(m.get("cyry") == null ? "" : m.get("cyry").toString());
			news.setHddd(m.get("hddd") == null ? "" : m.get("hddd").toString());
			news.setHdjj(m.get("hdjj") == null ? "" : m.get("hdjj").toString());
			news.setKssj(m.get("kssj") == null ? "" : m.get("kssj").toString());
			news.setJssj(m.get("jssj") == null ? "" : m.get("jssj").toString());
			news.setLxdm(m.get("lxdm") == null ? "" : m.get("lxdm").toString());
			news.setMc(m.get("mc") == null ? "" : m.get("mc").toString());
			news.setTp(m.get("tp") == null ? "" : m.get("tp").toString());
			news.setXlh(m.get("xlh") == null ? "" : m.get("xlh").toString());
			news.setZbf(m.get("zbf") == null ? "" : m.get("zbf").toString());
			news.setSfzd(m.get("sfzd") == null ? "" : m.get("sfzd").toString());
			return news;
		}
		return null;
	}
	@Override
	public List<Activites> getListByKey(Map<String, Object> params)
			throws Exception {
		// Sets the action name getListByName; the list mapping below is the same as in
		// getListByType, field for field.
		this.setActionName("getListByName");
		List<Map<String, Object>> map = getList(params);
		
		if (map != null) {
			List<Activites> list = new ArrayList<Activites>();
			for (Map<String, Object> m : map) {
				Activites news = new Activites();
				news.setBt(m.get("bt") == null ? "" : m.get("bt").toString());
				news.setCbf(m.get("cbf") == null ? "" : m.get("cbf").toString());
				news.setCyry(m.get("cyry") == null ? "" : m.get("cyry").toString());
				news.setHddd(m.get("hddd") == null ? "" : m.get("hddd").toString());
				news.setHdjj(m.get("hdjj") == null ? "" : m.get("hdjj").toString());
				news.setKssj(m.get("kssj") == null ? "" : m.get("kssj").toString());
				news.setJssj(m.get("jssj") == null ? "" : m.get("jssj").toString());
				news.setLxdm(m.get("lxdm") == null ? "" : m.get("lxdm").toString());
				news.setMc(m.get("mc") == null ? "" : m.get("mc").toString());
				news.setTp(m.get("tp") == null ? "" : m.get("tp").toString());
				news.setXlh(m.get("xlh") == null ? "" : m.get("xlh").toString());
				news.setZbf(m.get("zbf") == null ? "" : m.get("zbf").toString());
				news.setSfzd(m.get("sfzd") == null ? "" : m.get("sfzd").toString());
				list.add(news);
			}
			return list;
		}
		return null;
	}

	@Override
	public int getKeyCount(Map<String, Object> params) throws Exception {
		// Sets the action name getNameCount and reads count the same way as getTypeCount, giving 0
		// when the map or its count is missing.
		this.setActionName("getNameCount");
		Map<String, Object> map = getObject(params);

		if (map != null && map.get("count") != null) {
			int count = Integer.parseInt(map.get("count").toString());
			return count;
		}
		return 0;
	}
}
