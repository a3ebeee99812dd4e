/*
 * Fetches lost-and-found data through the inherited remote request methods and turns each returned
 * map into typed objects. Every public method first names the server action with setActionName,
 * then calls getList for a set of rows or getObject for a single map. Any string field missing
 * from a row becomes an empty string rather than null. An embedded imageList JSON array is parsed
 * into ImageItem objects. The list methods return null when no rows come back, the count methods
 * return 0, and getDetail returns null when no map arrives.
 */
package module.lyyd.lostandfound;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LostAndFoundRemoteDaoImpl extends BaseRemoteDaoImpl implements ILostAndFoundDao {
	String basePath;	//请求路径
	String moduleId;	//模块名称
	String actionName;
	
	public LostAndFoundRemoteDaoImpl(Handler outerHandler, Context context, String module, String basePath, String moduleId) {
		super(outerHandler, context, module, basePath, moduleId);
		// Keeps its own copies of basePath and moduleId as well as handing them to the base
		// constructor.
		this.basePath = basePath;
		this.moduleId = moduleId;
	}
	@Override
	public List<LostAndFoundInfo> getListByType(Map<String, Object> params) throws Exception {
		// The action name is set before getList, the inherited call that fetches the rows; every
		// method here keeps this name-then-fetch order.
		setActionName("getListByType");
		List<Map<String, Object>> dataList = getList(params);
		// A null from getList passes straight through as the null return, while an empty list from
		// getList yields an empty result list.
		if(dataList != null) {
			List<LostAndFoundInfo> list = new ArrayList<LostAndFoundInfo>();
			for(Map<String, Object> map : dataList) {
				LostAndFoundInfo lostAndFound = new LostAndFoundInfo();
				// Each key is copied as its toString(), and a missing or null value becomes "": a
				// row with no qq entry gives an empty qq, and a value of 12 under xlh becomes
				// "12".
				lostAndFound.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
				lostAndFound.setDhhm(map.get("dhhm") == null ? "" : map.get("dhhm").toString());
				lostAndFound.setDsdd(map.get("dsdd") == null ? "" : map.get("dsdd").toString());
				lostAndFound.setDssj(map.get("dssj") == null ? "" : map.get("dssj").toString());
				lostAndFound.setFbr(map.get("fbr") == null ? "" : map.get("fbr").toString());
				lostAndFound.setFbsj(map.get("fbsj") == null ? "" : map.get("fbsj").toString());
				lostAndFound.setMs(map.get("ms") == null ? "" : map.get("ms").toString());
				lostAndFound.setQq(map.get("qq") == null ? "" : map.get("qq").toString());
				lostAndFound.setQtlxfs(map.get("qtlxfs") == null ? "" : map.get("qtlxfs").toString());
				lostAndFound.setSwzllx(map.get("swzllx") == null ? "" : map.get("swzllx").toString());
				lostAndFound.setTplb(map.get("tplb") == null ? "" : map.get("tplb").toString());
				lostAndFound.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
				lostAndFound.setYx(map.get("yx") == null ? "" : map.get("yx").toString());
				lostAndFound.setTpzid(map.get("tpzid") == null ? "" : map.get("tpzid").toString());
				lostAndFound.setGxsj(map.get("gxsj") == null ? "" : map.get("gxsj").toString());
				lostAndFound.setWp(map.get("wp") == null ? "" : map.get("wp").toString());
				// A fresh list is set even when there are no images, so every item carries a
				// non-null image list.
				List<ImageItem> imageList = new ArrayList<ImageItem>();
				// imageList arrives as a JSON array string; null, empty or whitespace-only values
				// are skipped before parsing, so " " yields no images and no parse call.
				if(map.get("imageList") != null && !"".equals(map.get("imageList").toString().trim())) {
					// jsonArray2List gives one map per image, and each is read with the same
					// null-to-empty rule as the parent row.
					List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("imageList").toString());
					for (Map<String, Object> data : attachmentMap) {
						ImageItem att = new ImageItem();
						att.setGxsj(data.get("gxsj") == null ? "" : data.get("gxsj").toString());
						att.setSfygl(data.get("sfygl") == null ? "" : data.get("sfygl").toString());
						att.setTpdz(data.get("tpdz") == null ? "" : data.get("tpdz").toString());
						att.setTpzid(data.get("tpzid") == null ? "" : data.get("tpzid").toString());
						att.setXlh(data.get("xlh") == null ? "" : data.get("xlh").toString());
						imageList.add(att);
					}
				}
				lostAndFound.setImageList(imageList);
				list.add(lostAndFound);
			}
			return list;
		}
		return null;
	}

	@Override 
	public int getTypeCount(Map<String, Object> params) throws Exception {
		setActionName("getTypeCount");
		Map<String, Object> dataMap = getObject(params);
		// A missing map and a missing count key both give 0.
		if(dataMap != null && dataMap.get("count") != null) {
			// The count is read through toString, so a number or a string both work: "37" gives
			// 37, while text that is not an integer makes parseInt throw NumberFormatException out
			// of the method.
			Integer count = Integer.parseInt(dataMap.get("count").toString());
			return count;
		}else
			return 0;
	}
	
	@Override
	public List<LostAndFoundType> getTypeList(Map<String, Object> params) throws Exception {
		setActionName("getTypeList");
		List<Map<String, Object>> dataList = getList(params);
		if(dataList != null) {
			List<LostAndFoundType> list = new ArrayList<LostAndFoundType>();
			for(Map<String, Object> map : dataList) {
				LostAndFoundType lostAndFoundType = new LostAndFoundType();
				// Only dm and mc are read, and each missing value becomes "".
				lostAndFoundType.setDm(map.get("dm") == null ? "" : map.get("dm").toString());
				lostAndFoundType.setMc(map.get("mc") == null ? "" : map.get("mc").toString());
				list.add(lostAndFoundType);
			}
			return list;
		}
		return null;
	}
	@Override
	public LostAndFoundInfo getDetail(Map<String, Object> params)
			throws Exception {
		setActionName("getDetail");
		// A single map is expected here; it is filled with the same keys and image handling as
		// each row of getListByType.
		Map<String, Object> map = getObject(params);
		// Stays null when getObject gives nothing, and that null is what the caller receives.
		LostAndFoundInfo info = null;
		if (map != null) {
			info = new LostAndFoundInfo();
			info.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
			info.setDhhm(map.get("dhhm") == null ? "" : map.get("dhhm").toString());
			info.setDsdd(map.get("dsdd") == null ? "" : map.get("dsdd").toString());
			info.setDssj(map.get("dssj") == null ? "" : map.get("dssj").toString());
			info.setFbr(map.get("fbr") == null ? "" : map.get("fbr").toString());
			info.setFbsj(map.get("fbsj") == null ? "" : map.get("fbsj").toString());
			info.setMs(map.get("ms") == null ? "" : map.get("ms").toString());
			info.setQq(map.get("qq") == null ? "" : map.get("qq").toString());
			info.setQtlxfs(map.get("qtlxfs") == null ? "" : map.get("qtlxfs").toString());
			info.setSwzllx(map.get("swzllx") == null ? "" : map.get("swzllx").toString());
			info.setTplb(map.get("tplb") == null ? "" : map.get("tplb").toString());
			info.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
			info.setYx(map.get("yx") == null ? "" : map.get("yx").toString());
			info.setTpzid(map.get("tpzid") == null ? "" : map.get("tpzid").toString());
			info.setGxsj(map.get("gxsj") == null ? "" : map.get("gxsj").toString());
			info.setWp(map.get("wp") == null ? "" : map.get("wp").toString());
			List<ImageItem> imageList = new ArrayList<ImageItem>();
			if(map.get("imageList") != null && !"".equals(map.get("imageList").toString().trim())) {
				List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("imageList").toString());
				for (Map<String, Object> data : attachmentMap) {
					ImageItem att = new ImageItem();
					att.setGxsj(data.get("gxsj") == null ? "" : data.get("gxsj").toString());
					att.setSfygl(data.get("sfygl") == null ? "" : data.get("sfygl").toString());
					att.setTpdz(data.get("tpdz") == null ? "" : data.get("tpdz").toString());
					att.setTpzid(data.get("tpzid") == null ? "" : data.get("tpzid").toString());
					att.setXlh(data.get("xlh") == null ? "" : data.get("xlh").toString());
					imageList.add(att);
				}
			}
			info.setImageList(imageList);
		}
		return info;
	}
	@Override
	public List<LostAndFoundInfo> getListByKey(Map<String, Object> params)
			throws Exception {
		// Runs under the getListByName action with the caller's params passed through unchanged;
		// SearchVC sends name, currentPage and pageSize. The rows are mapped exactly as in
		// getListByType.
		setActionName("getListByName");
		List<Map<String, Object>> dataList = getList(params);
		if(dataList != null) {
			List<LostAndFoundInfo> list = new ArrayList<LostAndFoundInfo>();
			for(Map<String, Object> map : dataList) {
				LostAndFoundInfo lostAndFound = new LostAndFoundInfo();
				lostAndFound.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
				lostAndFound.setDhhm(map.get("dhhm") == null ? "" : map.get("dhhm").toString());
				lostAndFound.setDsdd(map.get("dsdd") == null ? "" : map.get("dsdd").toString());
				lostAndFound.setDssj(map.get("dssj") == null ? "" : map.get("dssj").toString());
				lostAndFound.setFbr(map.get("fbr") == null ? "" : map.get("fbr").toString());
				lostAndFound.setFbsj(map.get("fbsj") == null ? "" : map.get("fbsj").toString());
				lostAndFound.setMs(map.get("ms") == null ? "" : map.get("ms").toString());
				lostAndFound.setQq(map.get("qq") == null ? "" : map.get("qq").toString());
				lostAndFound.setQtlxfs(map.get("qtlxfs") == null ? "" : map.get("qtlxfs").toString());
				lostAndFound.setSwzllx(map.get("swzllx") == null ? "" : map.get("swzllx").toString());
				lostAndFound.setTplb(map.get("tplb") == null ? "" : map.get("tplb").toString());
				lostAndFound.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
				lostAndFound.setYx(map.get("yx") == null ? "" : map.get("yx").toString());
				lostAndFound.setTpzid(map.get("tpzid") == null ? "" : map.get("tpzid").toString());
				lostAndFound.setGxsj(map.get("gxsj") == null ? "" : map.get("gxsj").toString());
				lostAndFound.setWp(map.get("wp") == null ? "" : map.get("wp").toString());
				List<ImageItem> imageList = new ArrayList<ImageItem>();
				if(map.get("imageList") != null && !"".equals(map.get("imageList").toString().trim())) {
					List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("imageList").toString());
					for (Map<String, Object> data : attachmentMap) {
						ImageItem att = new ImageItem();
						att.setGxsj(data.get("gxsj") == null ? "" : data.get("gxsj").toString());
						att.setSfygl(data.get("sfygl") == null ? "" : data.get("sfygl").toString());
						att.setTpdz(data.get("tpdz") == null ? "" : data.get("tpdz").toString());
						att.setTpzid(data.get("tpzid") == null ? "" : data.get("tpzid").toString());
						att.setXlh(data.get("xlh") == null ? "" : data.get("xlh").toString());
						imageList.add(att);
					}
				}
				lostAndFound.setImageList(imageList);
				list.add(lostAndFound);
			}
			return list;
		}
		return null;
	}
	
	/**
	 * 根据名称查询(总数)
	 */
	@Override
	public int getKeyCount(Map<String, Object> params) throws Exception {
		// Runs under the getNameCount action; the count is parsed as in getTypeCount, and a
		// missing map or count gives 0.
		setActionName("getNameCount");
		Map<String, Object> dataMap = getObject(params);
		if(dataMap != null && dataMap.get("count") != null) {
			Integer count = Integer.parseInt(dataMap.get("count").toString());
			return count;
		}else
			return 0;
	}

}
