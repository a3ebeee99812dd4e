/*
 * Turns remote contact-service results into entity objects. Each method names a remote action with
 * setActionName, fetches through the inherited getList or getObject helper, then copies known keys
 * from each returned map into a Department or ContactInfo. Every copied value is read as text, and
 * a missing or null key becomes an empty string, so none of the copied fields is left null. A null
 * fetch result passes through as null rather than as an empty list or object.
 */
package module.lyyd.contact.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.contact.entity.ContactInfo;
import module.lyyd.contact.entity.Department;

/**
 * Implements IContactDao on top of the remote base class; the constructor hands its arguments to
 * the base and also keeps basePath and moduleId in the fields below.
 */
public class ContactRemoteDaoImpl extends BaseRemoteDaoImpl implements IContactDao {

	String basePath="";
	String moduleId="";
	String actionName;
	
	public ContactRemoteDaoImpl(Handler handler, Context context,String serviceName,String basePath,String moduleId) {
		super(handler, context, serviceName, basePath, moduleId);
		this.basePath=basePath;
		this.moduleId=moduleId;
	}

	/**
	 * Sends "getDepartment" with params and maps each returned row to a Department, including
	 * zbmsl, which getRootDepartment does not copy. A null list yields null, and an empty list
	 * yields an empty ArrayList.
	 */
	@Override
	public List<Department> getDepartmentList(Map<String, Object> params) throws Exception {
		setActionName("getDepartment");
		List<Map<String, Object>> list= getList(params);
		List<Department> dataList=null;
		if(list!=null){
			dataList = new ArrayList<Department>();
			Department obj=null;
			for(Map<String, Object> data:list){
				obj=new Department();
				// Every field follows one pattern: an absent or null key gives "", and anything
				// else gives its toString, so a numeric 12 from the service becomes "12".
				obj.setBmdm(data.get("bmdm")==null?"":data.get("bmdm").toString());
				obj.setBmmc(data.get("bmmc")==null?"":data.get("bmmc").toString());
				obj.setSjbmdm(data.get("sjbmdm")==null?"":data.get("sjbmdm").toString());
				obj.setMs(data.get("ms")==null?"":data.get("ms").toString());
				obj.setXlh(data.get("xlh")==null?"":data.get("xlh").toString());
				obj.setCount(data.get("count")==null?"":data.get("count").toString());
				obj.setZbmsl(data.get("zbmsl")==null?"":data.get("zbmsl").toString());
				dataList.add(obj);
			}
		}
		return dataList;
	}

	/**
	 * Maps rows exactly as getContatListByName does and differs only in the action name
	 * "getContactByDepartment". Both methods copy the same fourteen keys, so a new ContactInfo
	 * field has to be added in both.
	 */
	@Override
	public List<ContactInfo> getContatListByDepart(Map<String, Object> params) throws Exception {
		setActionName("getContactByDepartment");
		List<Map<String, Object>> list= getList(params);
		List<ContactInfo> dataList=null;
		if(list!=null){
			dataList = new ArrayList<ContactInfo>();
			ContactInfo obj=null;
			for(Map<String, Object> data:list){
				obj=new ContactInfo();
				obj.setBmdm(data.get("bmdm")==null?"":data.get("bmdm").toString());
				obj.setBmmc(data.get("bmmc")==null?"":data.get("bmmc").toString());
				obj.setBgdh(data.get("bgdh")==null?"":data.get("bgdh").toString());
				obj.setBgdz(data.get("bgdz")==null?"":data.get("bgdz").toString());
				obj.setSjhm(data.get("sjhm")==null?"":data.get("sjhm").toString());
				obj.setSr(data.get("sr")==null?"":data.get("sr").toString());
				obj.setTx(data.get("tx")==null?"":data.get("tx").toString());
				obj.setXb(data.get("xb")==null?"":data.get("xb").toString());
				obj.setXlh(data.get("xlh")==null?"":data.get("xlh").toString());
				obj.setYx(data.get("yx")==null?"":data.get("yx").toString());
				obj.setZgh(data.get("zgh")==null?"":data.get("zgh").toString());
				obj.setZgxm(data.get("zgxm")==null?"":data.get("zgxm").toString());
				obj.setQqhm(data.get("qqhm")==null?"":data.get("qqhm").toString());
				obj.setDh(data.get("dh")==null?"":data.get("dh").toString());
				dataList.add(obj);
			}
		}
		return dataList;
	}

	/**
	 * Sends "getContactByName" with whatever keys the caller put in params, and maps the returned
	 * rows the same way as getContatListByDepart.
	 */
	@Override
	public List<ContactInfo> getContatListByName(Map<String, Object> params) throws Exception {
		setActionName("getContactByName");
		List<Map<String, Object>> list=getList(params);
		List<ContactInfo> dataList=null;
		if(list!=null){
			dataList = new ArrayList<ContactInfo>();
			ContactInfo obj=null;
			for(Map<String, Object> data:list){
				obj=new ContactInfo();
				obj.setBmdm(data.get("bmdm")==null?"":data.get("bmdm").toString());
				obj.setBmmc(data.get("bmmc")==null?"":data.get("bmmc").toString());
				obj.setBgdh(data.get("bgdh")==null?"":data.get("bgdh").toString());
				obj.setBgdz(data.get("bgdz")==null?"":data.get("bgdz").toString());
				obj.setSjhm(data.get("sjhm")==null?"":data.get("sjhm").toString());
				obj.setSr(data.get("sr")==null?"":data.get("sr").toString());
				obj.setTx(data.get("tx")==null?"":data.get("tx").toString());
				obj.setXb(data.get("xb")==null?"":data.get("xb").toString());
				obj.setXlh(data.get("xlh")==null?"":data.get("xlh").toString());
				obj.setYx(data.get("yx")==null?"":data.get("yx").toString());
				obj.setZgh(data.get("zgh")==null?"":data.get("zgh").toString());
				obj.setZgxm(data.get("zgxm")==null?"":data.get("zgxm").toString());
				obj.setQqhm(data.get("qqhm")==null?"":data.get("qqhm").toString());
				obj.setDh(data.get("dh")==null?"":data.get("dh").toString());
				dataList.add(obj);
			}
		}
		return dataList;
	}

	/**
	 * Fetches a single map rather than a list and builds one Department from it. zbmsl is not
	 * copied here, so it stays null on the returned object, and a null map returns null.
	 */
	@Override
	public Department getRootDepartment(Map<String, Object> params) throws Exception {
	    setActionName("getRootDepartment");
	    Map<String, Object> data = getObject(params);
	    Department obj = null;
	    if (data != null) {
		    obj = new Department();
		    obj.setBmdm(data.get("bmdm") == null ? "" : data.get("bmdm").toString());
		    obj.setBmmc(data.get("bmmc") == null ? "" : data.get("bmmc").toString());
		    obj.setSjbmdm(data.get("sjbmdm") == null ? "" : data.get("sjbmdm").toString());
		    obj.setMs(data.get("ms") == null ? "" : data.get("ms").toString());
		    obj.setXlh(data.get("xlh") == null ? "" : data.get("xlh").toString());
		    obj.setCount(data.get("count") == null ? "" : data.get("count").toString());
	    }
	    return obj;
	}

}
