/*
 * Fetches and changes smile wall data on the server. Each list or action method first selects a
 * server action with setActionName and then calls the inherited getList or getObject with the
 * caller's parameter map, so those two calls stay paired in that order. List results arrive as
 * maps keyed by short server field names and become SmileWallPhoto or reporttype objects; photo
 * lists are also written to the local SMDatabase. Posting a new entry skips the action mechanism
 * and sends a multipart POST straight to the given URL.
 */
package module.lyyd.smilewall.data;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import common.core.BaseRemoteDaoImpl;
import common.net.HttpClientManager;
import common.util.PhoneStateUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 远程数据业务层实现
 */
public class SmileWallRemoteDao extends BaseRemoteDaoImpl implements
		SmileWallDao {

	String TAG = "SmileWallRemoteDao";
	SMDatabase db;
	
	/**
	 * Passes the module settings to the base class and opens the local photo cache on the same
	 * context.
	 */
	public SmileWallRemoteDao(Handler messageHandler, Context _context,
			String moudleName, String basePath, String id) {
		super(messageHandler, _context, moudleName, basePath, id);
		db = new SMDatabase(_context); 
	}
	
	@Override
	public List<SmileWallPhoto> getSmileWallPhotoList(
			Map<String, Object> params,int type) throws Exception {
		// Type 1 asks for newest first, 2 for hottest and 3 for the user's own entries; any other
		// value leaves the action name as it was before this call.
		switch (type) {
		case 1:
			setActionName(Constants.ACTION_GETSMILEWALLORDERBYNEWEST);
			break;
		case 2:
			setActionName(Constants.ACTION_GETSMILEWALLORDERBYHOT);
			break;
		case 3:
			setActionName(Constants.ACTION_GETMYSMILEWALL);
			break;
		default:
			break;
		}
		List<Map<String, Object>> data = getList(params);
		// A null response returns null and writes nothing to the cache; an empty response yields,
		// and caches, an empty list.
		if (data != null) {
			List<SmileWallPhoto> list = new ArrayList<SmileWallPhoto>();
			SmileWallPhoto f = null;
			for (Map<String, Object> map : data) {
				f = new SmileWallPhoto();
				f.setText(map.get("fbrxf")==null ?"":map.get("fbrxf").toString());
				f.setPraise(map.get("dcs")==null ?"":map.get("dcs").toString());
				f.setUsername(map.get("fbrxm")==null ?"":map.get("fbrxm").toString());
				f.setFileid(map.get("xlh")==null ?"":map.get("xlh").toString());
				f.setTime(map.get("fbsj")==null ?"":map.get("fbsj").toString());
				f.setTread(map.get("ccs")==null ?"":map.get("ccs").toString());
				f.setUrl(map.get("tpdz")==null ?"":map.get("tpdz").toString());
				// Missing fields fall back to defaults: text fields to an empty string, image
				// height and width to "200", the flags isjb, ispj and jbcs to "0", and zt to "1".
				f.setHeight(map.get("tpgd")==null ? "200":map.get("tpgd").toString());
				f.setWidth(map.get("tpkd")==null ? "200" :map.get("tpkd").toString());
				f.setIsjb(map.get("isjb")==null ? "0" :map.get("isjb").toString());
				f.setIspj(map.get("ispj")==null ? "0" :map.get("ispj").toString());
				f.setJbcs(map.get("jbcs")==null ? "0" :map.get("jbcs").toString());
				f.setZt(map.get("zt")==null ? "1" :map.get("zt").toString());
				f.setShyy(map.get("shyy")==null ? "" :map.get("shyy").toString());
				// The requested list type is kept on each photo before the whole list goes to the
				// cache.
				f.setType(type);
				list.add(f);
			}
			db.insertSmileWallPhotos(list);
			return list;
		}
		return null;
	}

	@Override
	public boolean addSmileWall(String url,String filepath,String userName, String text)
			throws Exception {
		HttpClient httpclient = HttpClientManager.getHttpClient();
		HttpPost httppost = new HttpPost(url);
		File uploadFile = new File(filepath);
		// The whole file is read into memory and wrapped in a stream body that carries the file's
		// name.
		byte [] data = IOUtils.toByteArray(new FileInputStream(filepath));
		InputStreamBody isb = new InputStreamBody(new ByteArrayInputStream(data),uploadFile.getName());
		StringBody sbu = new StringBody(userName);
		// Only the text part is given UTF-8 explicitly; spaces in the phone model become
		// underscores, so "Nexus 5" is sent as "Nexus_5".
		StringBody sbt = new StringBody(text, Charset.forName("UTF-8"));
		StringBody sbm = new StringBody(PhoneStateUtil.getPhoneModel().replace(" ", "_"));
		StringBody sbo = new StringBody(PhoneStateUtil.getOsVersion());
		StringBody sbv = new StringBody(PhoneStateUtil.getAppVersion());
		StringBody sbi = new StringBody(PhoneStateUtil.IMEI);
		StringBody sbip = new StringBody(PhoneStateUtil.getLocalIpAddress());
		StringBody sbsb = new StringBody("android");
	        
		MultipartEntity multipartEntity = new MultipartEntity();
		multipartEntity.addPart("tbFile", isb);
		multipartEntity.addPart("userName", sbu);
		multipartEntity.addPart("fbrxf", sbt);
		multipartEntity.addPart("model", sbm);
		multipartEntity.addPart("equipmentSystem", sbo);
		multipartEntity.addPart("version", sbv);
		multipartEntity.addPart("imei", sbi);
		multipartEntity.addPart("ip", sbip);
		multipartEntity.addPart("sblx", sbsb);
		
		httppost.setEntity(multipartEntity);
		// Success is judged from the status line alone: 200 gives true, and any other code, such
		// as 302, gives false.
		int code =httpclient.execute(httppost).getStatusLine().getStatusCode() ;
		Log.i(TAG, "发表微笑墙返回码:"+code);
		return code==200?true:false;
	}

	@Override
	public boolean delSmileWall(Map<String, Object> params) throws Exception {
		
		setActionName(Constants.ACTION_DELSMILEWALL);
		Map<String, Object> map =getObject(params);
		// The result value is compared with the string "true", so any other value, including a
		// non-string one, gives false.
		return map.get("result").equals("true")?true:false;
	}

	@Override
	public boolean topSmileWall(Map<String, Object> params) throws Exception {
		// Same request pattern as delSmileWall, with the top action.
		setActionName(Constants.ACTION_TOPSMILEWALL);
		Map<String, Object> map =getObject(params);
		return map.get("result").equals("true")?true:false;
	}

	@Override
	public boolean treadSmileWall(Map<String, Object> params) throws Exception {
		// Same request pattern as delSmileWall, with the tread action.
		setActionName(Constants.ACTION_TREADSMILEWALL);
		Map<String, Object> map =getObject(params);
		return map.get("result").equals("true")?true:false;
	}

	/*
	 * 获取举报原因列表
	 */
	@Override
	public List<reporttype> getreporttypeList(Map<String, Object> params)
			throws Exception {
		setActionName(Constants.ACTION_GETREPORTSORT);
		List<Map<String, Object>> data = getList(params);

		if (data != null) {
			List<reporttype> list = new ArrayList<reporttype>();
			reporttype d = null;
			for (Map<String, Object> map : data) {
				d = new reporttype();
				// Each reason maps xlh to its code and flmc to its display text, with missing
				// fields as empty strings; unlike photos, reasons are not cached.
				d.setTypecode(map.get("xlh")==null ?"":map.get("xlh").toString());
				d.setReporttext(map.get("flmc")==null ?"":map.get("flmc").toString());
				list.add(d);
			}
			return list;
		}
		return null;
	}

	@Override
	public boolean reportSmileWall(Map<String, Object> params) throws Exception {
		// Same request pattern as delSmileWall, with the report action.
		setActionName(Constants.ACTION_REPORTSMILEWALL);
		Map<String, Object> map =getObject(params);
		return map.get("result").equals("true")?true:false;
	}
}
