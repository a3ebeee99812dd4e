/*
 * Turns the server's reply maps into Guide and GuideType objects for four actions: the guide list,
 * the type list, one guide's detail and the count per type. Each method sets its action name
 * before calling the base class's getList or getObject, so that the request is made for that
 * action. A key that is missing or null becomes an empty string, and a null reply from the base
 * call gives null instead of an empty list or object.
 */
package module.lyyd.guide;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GuideRemoteDaoImpl extends BaseRemoteDaoImpl implements IGuideDao {

	// 参数基本路径
	String basePath;
	
	String moduleId;
	String actionName;

	public GuideRemoteDaoImpl(Handler handler, Context context, String module, String basePath, String moduleId) {
		super(handler, context, module, basePath, moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;
	}

	@Override
	public List<Guide> getGuideList(Map<String, Object> params) throws Exception {
		// The action name must be set before getList, as the base call builds its request from it.
		setActionName("getList");
		List<Map<String, Object>> dataList = getList(params);
		if (dataList != null) {
			List<Guide> list = new ArrayList<Guide>();
			for (Map<String, Object> map : dataList) {
				Guide obj = new Guide();
				obj.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
				obj.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
				obj.setCjsj(map.get("cjsj") == null ? "" : map.get("cjsj").toString());
				obj.setGxr(map.get("gxr") == null ? "" : map.get("gxr").toString());
				obj.setGxsj(map.get("gxsj") == null ? "" : map.get("gxsj").toString());
				obj.setLx(map.get("lx") == null ? "" : map.get("lx").toString());
				obj.setNr(map.get("nr") == null ? "" : map.get("nr").toString());
								
				list.add(obj);
			}
			return list;
		}
		return null;
	}

	@Override
	public List<GuideType> getGuideTypeList(Map<String, Object> params) throws Exception {
		setActionName("getTypeList");
		List<Map<String, Object>> dataList = getList(params);
		if (dataList != null) {
			List<GuideType> list = new ArrayList<GuideType>();
			for (Map<String, Object> map : dataList) {
				GuideType obj = new GuideType();
				obj.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
				// dm is the type code that the list screen sends as the "type" parameter and uses
				// as its map key.
				obj.setDm(map.get("dm") == null ? "" : map.get("dm").toString());
				obj.setMc(map.get("mc") == null ? "" : map.get("mc").toString());

				list.add(obj);
			}
			return list;
		}
		return null;
	}

	@Override
	public Guide getGuideDetail(Map<String, Object> params) throws Exception {
		// Reads the same seven fields as the list method, but from a single object reply.
		setActionName("getDetail");
		Map<String, Object> dataMap = getObject(params);
		if (dataMap != null) {
			Guide obj = new Guide();
			obj.setXlh(dataMap.get("xlh") == null ? "" : dataMap.get("xlh").toString());
			obj.setBt(dataMap.get("bt") == null ? "" : dataMap.get("bt").toString());
			obj.setCjsj(dataMap.get("cjsj") == null ? "" : dataMap.get("cjsj").toString());
			obj.setGxr(dataMap.get("gxr") == null ? "" : dataMap.get("gxr").toString());
			obj.setGxsj(dataMap.get("gxsj") == null ? "" : dataMap.get("gxsj").toString());
			obj.setLx(dataMap.get("lx") == null ? "" : dataMap.get("lx").toString());
			obj.setNr(dataMap.get("nr") == null ? "" : dataMap.get("nr").toString());
			
			return obj;
		}

		return null;
	}

	@Override
	public int getCountByType(Map<String, Object> params) throws Exception {
		setActionName("getCount");
		int count = 0;
		Map<String, Object> map = getObject(params);
		// A missing reply, a missing "count" key or text that does not parse all give 0, which the
		// list screen treats as a type with no guides.
		if (map != null && map.get("count") != null) {
			try{
				count = Integer.parseInt(map.get("count").toString());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return count;
	}
}
