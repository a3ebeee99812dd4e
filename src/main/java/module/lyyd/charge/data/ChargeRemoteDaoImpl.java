/*
 * Fetches charge and arrears records through the inherited getList call and turns each returned
 * map into a ChargeInfo. Each method first sets the action name on the base class and only then
 * calls getList, so the request goes out under that action. The two methods differ only in the
 * action name they set. When getList returns null, the method returns null; an empty result gives
 * an empty list.
 */
package module.lyyd.charge.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.charge.entity.ChargeInfo;

/**
 * 缴费信息远程数据实现类
 * 
 *
 */
public class ChargeRemoteDaoImpl extends BaseRemoteDaoImpl implements IChargeDao {
	String actionName;
	String basePath;
	String moduleId;
	
	public ChargeRemoteDaoImpl(Handler handler, Context context, String module, String basePath, String moduleId) {
		super(handler, context, module, basePath, moduleId);
		// basePath and moduleId are also kept in this class's own fields, besides being passed to
		// the base constructor.
		this.basePath = basePath;
		this.moduleId = moduleId;
	}
	
	@Override
	public List<ChargeInfo> getChargeList(Map<String, Object> paramMap) throws Exception {
		// The action is set on this shared instance immediately before the request that uses it.
		setActionName("getChargeList");
		List<Map<String, Object>> cList = this.getList(paramMap);
		List<ChargeInfo> list = null;
		
		if(cList == null){
			return null;
		}else{
			list = new ArrayList<ChargeInfo>();
			for(Map<String, Object> _map : cList){
				ChargeInfo map = new ChargeInfo();
				// Every field is copied as the value's toString. A missing or null key becomes an
				// empty string, so no ChargeInfo field is left null; for example, a Double 12.5
				// becomes "12.5".
				map.setQfje(_map.get("qfje") == null ? "" : _map.get("qfje").toString());
				map.setSfxm(_map.get("sfxm") == null ? "" : _map.get("sfxm").toString());
				map.setSjje(_map.get("sjje") == null ? "" : _map.get("sjje").toString());
				map.setXlh(_map.get("xlh") == null ? "" : _map.get("xlh").toString());
				map.setXn(_map.get("xn") == null ? "" : _map.get("xn").toString());
				map.setXq(_map.get("xq") == null ? "" : _map.get("xq").toString());
				map.setYhid(_map.get("yhid") == null ? "" : _map.get("yhid").toString());
				map.setYjje(_map.get("yjje") == null ? "" : _map.get("yjje").toString());
				list.add(map);
			}
		}
		return list;
	}

	@Override
	public List<ChargeInfo> getArrearList(Map<String, Object> paramMap) throws Exception {
		// Uses the action "getArrearsList"; the field mapping below is identical to getChargeList.
		setActionName("getArrearsList");
		List<Map<String, Object>> cList = this.getList(paramMap);
		List<ChargeInfo> list = null;
		
		if(cList == null){
			return null;
		}else{
			list = new ArrayList<ChargeInfo>();
			for(Map<String, Object> _map : cList){
				ChargeInfo map = new ChargeInfo();
				map.setQfje(_map.get("qfje") == null ? "" : _map.get("qfje").toString());
				map.setSfxm(_map.get("sfxm") == null ? "" : _map.get("sfxm").toString());
				map.setSjje(_map.get("sjje") == null ? "" : _map.get("sjje").toString());
				map.setXlh(_map.get("xlh") == null ? "" : _map.get("xlh").toString());
				map.setXn(_map.get("xn") == null ? "" : _map.get("xn").toString());
				map.setXq(_map.get("xq") == null ? "" : _map.get("xq").toString());
				map.setYhid(_map.get("yhid") == null ? "" : _map.get("yhid").toString());
				map.setYjje(_map.get("yjje") == null ? "" : _map.get("yjje").toString());
				list.add(map);
			}
		}
		return list;
	}

}
