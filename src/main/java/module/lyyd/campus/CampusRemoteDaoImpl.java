/*
 * Remote data access for campus items, built on BaseRemoteDaoImpl. Each method sets an action
 * name, calls the base getList or getObject, and maps each returned key/value map into a Campus.
 * Missing or null fields become empty strings. getTypeList and getListByKey read id, title and
 * add_date, and getDetail also reads content. When the base call returns null, the method returns
 * null instead of an empty result.
 */
package module.lyyd.campus;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CampusRemoteDaoImpl extends BaseRemoteDaoImpl implements ICampusDao {
	/**
	 * Copies of the path and module id, which are also passed to the superclass constructor.
	 */
	String basePath;
	String moduleId;
	String actionName;

	public CampusRemoteDaoImpl(Handler handler, Context context, String module, String path, String moduleId) {
		super(handler, context, module, path, moduleId);
		this.basePath = path;
		this.moduleId = moduleId;
	}

	@Override
	public List<Campus> getTypeList(Map<String, Object> params) throws Exception {
		// The action name is set before getList so the request goes out under "getList".
		setActionName("getList");
		List<Map<String, Object>> dataList = this.getList(params);
		if (dataList != null) {
			List<Campus> list = new ArrayList<Campus>();
			for (Map<String, Object> map : dataList) {
				Campus campusType = new Campus();
				// For example, a map with "id" set to 12 and no "title" key gives id "12", title
				// "" and add_date "".
				campusType.setId(map.get("id") == null ? "" : map.get("id").toString());
				campusType.setTitle(map.get("title") == null ? "" : map.get("title").toString());
				campusType.setAdd_date(map.get("add_date") == null ? "" : map.get("add_date").toString());
				list.add(campusType);
			}
			return list;
		} else {
			return null;
		}
	}

	@Override
	public Campus getDetail(Map<String, Object> params) throws Exception {
		setActionName("getDetail");
		// Detail fetches a single map through getObject rather than a list, and it is the only
		// mapping that fills content.
		Map<String, Object> map = this.getObject(params);
		if (map != null) {
			Campus campus = new Campus();
			campus.setTitle(map.get("title") == null ? "" : map.get("title").toString());
			campus.setContent(map.get("content") == null ? "" : map.get("content").toString());
			campus.setAdd_date(map.get("add_date") == null ? "" : map.get("add_date").toString());
			campus.setId(map.get("id") == null ? "" : map.get("id").toString());
			return campus;
		} else {
			return null;
		}
	}

	@Override
	public List<Campus> getListByKey(Map<String, Object> params) throws Exception {
		// Keyword search under its own action name. The params are passed through unchanged, so
		// the caller supplies the search key.
		setActionName("getListByKey");
		List<Map<String, Object>> dataList = this.getList(params);
		if (dataList != null) {
			List<Campus> list = new ArrayList<Campus>();
			for (Map<String, Object> map : dataList) {
				Campus campues = new Campus();
				campues.setId(map.get("id") == null ? "" : map.get("id").toString());
				campues.setTitle(map.get("title") == null ? "" : map.get("title").toString());
				campues.setAdd_date(map.get("add_date") == null ? "" : map.get("add_date").toString());
				list.add(campues);
			}
			return list;
		} else {
			return null;
		}
	}

}
