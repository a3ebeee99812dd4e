/*
 * Fetches school news, news types and result counts from a remote service and turns the loosely
 * typed maps it gets back into SchoolNews and SchoolNewsType entities. Each public method first
 * sets an action name, then passes the caller's params unchanged to the base class's getList or
 * getObject, and maps what comes back. The list and detail methods return null when the base call
 * yields null, while the count methods fall back to 0. The same news-record mapping is repeated in
 * getListByType, getDetail and getListByKey, so a new news field has to be added in all three.
 */
package module.lyyd.news;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 校内新闻 Dao层 远程实现
 */
public class SchoolNewsRemoteDaoImpl extends BaseRemoteDaoImpl implements ISchoolNewsDao{

	/**
	 * Copies of the constructor arguments, kept beside the values that are also handed to the
	 * superclass.
	 */
	String basePath;
	String moduleId;
	String actionName;

	public SchoolNewsRemoteDaoImpl(Handler handler, Context context,
			String module, String basePath,String moduleId) {
		super(handler, context, module, basePath,moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;
	}

	@Override
	public List<SchoolNews> getListByType(Map<String, Object> params)
			throws Exception {
		// Set before getList is called; every method here sets its own name first, so none depends
		// on a name left over from an earlier call.
		setActionName("getListByType");
		List<Map<String, Object>> listMap = getList(params);
		// A null result is returned as null rather than as an empty list, so callers must check
		// for it; an empty result gives an empty list.
		if(listMap != null){
			List<SchoolNews> list = new ArrayList<SchoolNews>();
			for(Map<String, Object> map : listMap){
				SchoolNews entity = new SchoolNews();
				// Every field is copied as text: a missing key or a null value becomes "", and any
				// other value becomes its toString(), so a numeric 3 arrives as "3".
				entity.setBt(map.get("bt")==null?"":map.get("bt").toString());
				entity.setFbr(map.get("fbr")==null?"":map.get("fbr").toString());
				entity.setFbsj(map.get("fbsj")==null?"":map.get("fbsj").toString());
				entity.setGxsj(map.get("gxsj")==null?"":map.get("gxsj").toString());
				entity.setGy(map.get("gy")==null?"":map.get("gy").toString());
				entity.setLy(map.get("ly")==null?"":map.get("ly").toString());
				entity.setNr(map.get("nr")==null?"":map.get("nr").toString());
				entity.setSfzd(map.get("sfzd")==null?"":map.get("sfzd").toString());
				entity.setTpdz(map.get("tpdz")==null?"":map.get("tpdz").toString());
				entity.setUrl(map.get("url")==null?"":map.get("url").toString());
				entity.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
				entity.setYwlx(map.get("ywlx")==null?"":map.get("ywlx").toString());
				entity.setZycd(map.get("zycd")==null?"":map.get("zycd").toString());
				entity.setZz(map.get("zz")==null?"":map.get("zz").toString());
				list.add(entity);
			}
			return list;
		}
		return null;
	}

	@Override
	public int getTypeCount(Map<String, Object> params) throws Exception {
		setActionName("getTypeCount");
		Map<String,Object> map = getObject(params);
		// The count is read through toString and Integer.parseInt: "12" gives 12, a missing map or
		// key gives 0, and text that is not a plain integer, such as "12.0", throws
		// NumberFormatException to the caller.
		return (map!=null&&map.get("count")!=null)?Integer.parseInt(map.get("count").toString()):0;
	}

	@Override
	public List<SchoolNewsType> getTypeList(Map<String, Object> params)
			throws Exception {
		setActionName("getTypeList");
		// Type records carry only xlh, dm and mc, and each one defaults to "" in the same way as
		// the news fields.
		List<Map<String, Object>> listMap = getList(params);
		if(listMap != null){
			List<SchoolNewsType> list = new ArrayList<SchoolNewsType>();
			for(Map<String, Object> map : listMap){
				SchoolNewsType entity = new SchoolNewsType();
				entity.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
				entity.setDm(map.get("dm")==null?"":map.get("dm").toString());
				entity.setMc(map.get("mc")==null?"":map.get("mc").toString());
				list.add(entity);
			}
			return list;
		}
		return null;
	}

	@Override
	public SchoolNews getDetail(Map<String, Object> params) throws Exception {
		setActionName("getDetail");
		Map<String,Object> map = getObject(params);
		// A detail lookup yields a single map rather than a list, and null is returned when that
		// map is absent.
		if(map != null){
			SchoolNews entity = new SchoolNews();
			entity.setBt(map.get("bt")==null?"":map.get("bt").toString());
			entity.setFbr(map.get("fbr")==null?"":map.get("fbr").toString());
			entity.setFbsj(map.get("fbsj")==null?"":map.get("fbsj").toString());
			entity.setGxsj(map.get("gxsj")==null?"":map.get("gxsj").toString());
			entity.setGy(map.get("gy")==null?"":map.get("gy").toString());
			entity.setLy(map.get("ly")==null?"":map.get("ly").toString());
			entity.setNr(map.get("nr")==null?"":map.get("nr").toString());
			entity.setSfzd(map.get("sfzd")==null?"":map.get("sfzd").toString());
			entity.setTpdz(map.get("tpdz")==null?"":map.get("tpdz").toString());
			entity.setUrl(map.get("url")==null?"":map.get("url").toString());
			entity.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
			entity.setYwlx(map.get("ywlx")==null?"":map.get("ywlx").toString());
			entity.setZycd(map.get("zycd")==null?"":map.get("zycd").toString());
			entity.setZz(map.get("zz")==null?"":map.get("zz").toString());
			return entity;
		}
		return null;
	}

	@Override
	public List<SchoolNews> getListByKey(Map<String, Object> params)
			throws Exception {
		// Identical to getListByType apart from the action name, so the two differ only in the
		// params and the remote action used.
		setActionName("getListByKey");
		List<Map<String, Object>> listMap = getList(params);
		if(listMap != null){
			List<SchoolNews> list = new ArrayList<SchoolNews>();
			for(Map<String, Object> map : listMap){
				SchoolNews entity = new SchoolNews();
				entity.setBt(map.get("bt")==null?"":map.get("bt").toString());
				entity.setFbr(map.get("fbr")==null?"":map.get("fbr").toString());
				entity.setFbsj(map.get("fbsj")==null?"":map.get("fbsj").toString());
				entity.setGxsj(map.get("gxsj")==null?"":map.get("gxsj").toString());
				entity.setGy(map.get("gy")==null?"":map.get("gy").toString());
				entity.setLy(map.get("ly")==null?"":map.get("ly").toString());
				entity.setNr(map.get("nr")==null?"":map.get("nr").toString());
				entity.setSfzd(map.get("sfzd")==null?"":map.get("sfzd").toString());
				entity.setTpdz(map.get("tpdz")==null?"":map.get("tpdz").toString());
				entity.setUrl(map.get("url")==null?"":map.get("url").toString());
				entity.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
				entity.setYwlx(map.get("ywlx")==null?"":map.get("ywlx").toString());
				entity.setZycd(map.get("zycd")==null?"":map.get("zycd").toString());
				entity.setZz(map.get("zz")==null?"":map.get("zz").toString());
				list.add(entity);
			}
			return list;
		}
		return null;
	}

	@Override
	public int getKeyCount(Map<String, Object> params) throws Exception {
		setActionName("getKeyCount");
		Map<String,Object> map = getObject(params);
		// Same parsing and the same 0 fallback as getTypeCount.
		return (map!=null&&map.get("count")!=null)?Integer.parseInt(map.get("count").toString()):0;
	}
}
