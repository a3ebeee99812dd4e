/*
 * Fetches the module's data through the inherited getList and getObject, then copies the returned
 * maps into AroundType and Around beans. Each method sets its own action name before fetching,
 * since one DAO instance serves all three calls. A field that is absent or null becomes an empty
 * string. When the fetch returns null, the method returns null, which the list screen shows as a
 * service error.
 */
package module.lyyd.around;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AroundRemoteDaoImpl  extends BaseRemoteDaoImpl implements IAroundDao{

	String actionName;
	String basePath;
	String moduleId;
	
	public AroundRemoteDaoImpl(Handler handler, Context context,
			String module, String path, String moduleId) {
		super(handler, context, module, path, moduleId);
		this.basePath = path;
		this.moduleId = moduleId;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<AroundType> getTypeList(Map<String, Object> params)
			throws Exception {
		// Sets the category action before this fetch.
		this.setActionName(Constants.ACTION_GET_AROUND_TYPE_LIST);
		List<AroundType> list = null;
		// Assumes each record comes back as a map of field name to value.
		List<Map<String,Object>> listMap = (List<Map<String,Object>>)this.getList(params);
		if(listMap!=null){
			list = new ArrayList<AroundType>();
			for(Map<String,Object> map:listMap){
				AroundType aroundType = new AroundType();
				// Null fields are stored as empty strings, so the screen never reads a null code
				// or name.
				aroundType.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
				aroundType.setMc(map.get("mc")==null?"":map.get("mc").toString());
				list.add(aroundType);
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Around> getListByType(Map<String, Object> params)
			throws Exception {
		// Sets the list action before the fetch; the URL is printed for debugging.
		this.setActionName(Constants.ACTION_GET_AROUND_LIST_BY_TYPE);
		System.out.println("---------"+getUrl());
		List<Around> list = null;
		List<Map<String,Object>> listMap = (List<Map<String,Object>>)this.getList(params);
		if(listMap!=null){
			list = new ArrayList<Around>();
			for(Map<String,Object> map:listMap){
				Around around = new Around();
				// A list item fills only title, summary, code, image and phone; other fields stay
				// unset.
				around.setBt(map.get("bt")==null?"":map.get("bt").toString());
				around.setJj(map.get("jj")==null?"":map.get("jj").toString());
				around.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
				around.setTp(map.get("tp")==null?"":map.get("tp").toString());
				around.setDh(map.get("dh")==null?"":map.get("dh").toString());
				list.add(around);
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Around getDetail(Map<String, Object> params) throws Exception {
		this.setActionName(Constants.ACTION_GET_AROUND_DETAIL);
		System.out.println("-----------"+getUrl());
		Around around = null;
		// A single record is expected here rather than a list.
		Map<String,Object> map = (Map<String,Object>)this.getObject(params);
		if(map!=null){
			around = new Around();
			// A detail fills only content, phone and image.
			around.setNr(map.get("nr")==null?"":map.get("nr").toString());
			around.setDh(map.get("dh")==null?"":map.get("dh").toString());
			around.setTp(map.get("tp")==null?"":map.get("tp").toString());
		}
		return around;
	}

}
