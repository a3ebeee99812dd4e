/*
 * Maps overview responses into Overview entities: getOverviewList turns each row from getList into
 * one item, and getDetail turns one getObject map into a single item that also carries nr. Neither
 * method touches moduleId, so requests use whatever value the base class holds, normally the
 * constructor's moduleId. A null response gives null, and any missing key becomes an empty string.
 */
package module.lyyd.overview.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.overview.entity.Overview;

/**
 * 概况数据远程访问实现类
 */
public class OverviewRemoteDaoImpl extends BaseRemoteDaoImpl implements IOverviewDao{
	/**
	 * Shadows the base class field; only the constructor writes these copies.
	 */
	String basePath;
	
	String moduleId;	

	String actionName;	//接口名
	
	public OverviewRemoteDaoImpl(Handler handler, Context context, String restMethod, String basePath,
			String moduleId) {
		super(handler, context, restMethod, basePath, moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;
	}

	@Override
	public List<Overview> getOverviewList(Map<String, Object> paramsMap) throws Exception {
		// Only the action name changes; the inherited moduleId from construction is left as is.
		this.setActionName("getList");
		List<Map<String, Object>> list = getList(paramsMap);
		// null from getList is passed on as null rather than as an empty list.
		if(list!=null){
			List<Overview> dataList = new ArrayList<Overview>();
			Overview item;
			for(Map<String, Object> map : list){
				item = new Overview();
				item.setBt(map.get("bt")==null?"":map.get("bt").toString());
				item.setGxsj(map.get("gxsj")==null?"":map.get("gxsj").toString());
				item.setGxr(map.get("gxr")==null?"":map.get("gxr").toString());
				item.setJj(map.get("jj")==null?"":map.get("jj").toString());
				item.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
				item.setTp(map.get("tp")==null?"":map.get("tp").toString());
				item.setYxj(map.get("yxj")==null?"":map.get("yxj").toString());
				dataList.add(item);
			}
			return dataList;
		}
		return null;
	}

	@Override
	public Overview getDetail(Map<String, Object> paramsMap) throws Exception {
		this.setActionName("getDetail");
		Map<String, Object> map = getObject(paramsMap);
		// A null map yields null, so callers must tell "no detail" from an item whose fields are
		// all empty.
		if(map!=null){
			Overview item = new Overview();
			item.setBt(map.get("bt")==null?"":map.get("bt").toString());
			item.setGxsj(map.get("gxsj")==null?"":map.get("gxsj").toString());
			item.setGxr(map.get("gxr")==null?"":map.get("gxr").toString());
			item.setJj(map.get("jj")==null?"":map.get("jj").toString());
			item.setNr(map.get("nr")==null?"":map.get("nr").toString());
			item.setNr(map.get("nr")==null?"":map.get("nr").toString());
			item.setTp(map.get("tp")==null?"":map.get("tp").toString());
			item.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
			item.setYxj(map.get("yxj")==null?"":map.get("yxj").toString());
			return item;
		}
		return null;
	}

}
