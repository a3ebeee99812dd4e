/*
 * Fetches public notice data from a remote service and turns the returned generic maps into
 * PublicInfoType and PublicInfo objects. Every method first sets an action name on the base class
 * and then calls getList or getObject. That action name is state shared by all methods of the
 * instance, so each set-then-fetch pair must stay together. Missing keys become empty strings, and
 * a null response gives a null result rather than an empty list. The detail call also merges
 * attachments from two differently shaped fields.
 */
package module.lyoayd.publicinformation.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.module.download.Attachment;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyoayd.publicinformation.entity.PublicInfo;
import module.lyoayd.publicinformation.entity.PublicInfoType;

public class PublicInfoRemoteDaoImpl extends BaseRemoteDaoImpl implements IPublicInfoDao {
	String actionName;
	String moduleId;
	String basePath;

	/**
	 * actionName is passed only to the base class. basePath and moduleId are also kept in this
	 * class's own fields.
	 */
	public PublicInfoRemoteDaoImpl(Handler mhandler, Context context, String actionName, String basePath, String moduleId) {
		super(mhandler, context, actionName, basePath, moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;
	}

	/**
	 * 获取信息类型列表
	 * 
	 * @param params
	 * @return
	 * @throws Exception
	 */
	@Override
	public List<PublicInfoType> getInfoType(Map<String, Object> params) throws Exception {
		// 设置参数
		setActionName("getTypeList");
		// A null from getList is returned as null, while an empty response list yields an empty
		// result list.
		List<Map<String, Object>> data = getList(params);

		// 返回结果
		if (data != null) {
			List<PublicInfoType> list = new ArrayList<PublicInfoType>();
			for (int i = 0; i < data.size(); i++) {
				Map<String, Object> map = data.get(i);
				PublicInfoType type = new PublicInfoType();
				// Absent keys map to "", and present values of any type are stored through
				// toString, so a numeric dm of 3 becomes "3".
				type.setDm(map.get("dm") == null ? "" : (String) map.get("dm").toString());
				type.setMc(map.get("mc") == null ? "" : (String) map.get("mc").toString());
				list.add(type);
			}

			return list;
		} else {
			return null;
		}
	}

	/**
	 * 根据类型获取信息列表
	 */
	@Override
	public List<PublicInfo> getInfoListByType(Map<String, Object> params) throws Exception {
		// 设置参数
		setActionName("getList");
		List<Map<String, Object>> data = getList(params);

		// 返回结果
		if (data != null) {
			List<PublicInfo> list = new ArrayList<PublicInfo>();
			for (int i = 0; i < data.size(); i++) {
				Map<String, Object> map = data.get(i);
				PublicInfo info = new PublicInfo();
				// The same null-to-empty mapping is applied to all eleven fields, so later length
				// checks on fbsj never see null from this path.
				info.setBmdm(map.get("bmdm") == null ? "" : (String) map.get("bmdm").toString());
				info.setBmmc(map.get("bmmc") == null ? "" : (String) map.get("bmmc").toString());
				info.setBt(map.get("bt") == null ? "" : (String) map.get("bt").toString());
				info.setCjsj(map.get("cjsj") == null ? "" : (String) map.get("cjsj").toString());
				info.setFbfw(map.get("fbfw") == null ? "" : (String) map.get("fbfw").toString());
				info.setFbsj(map.get("fbsj") == null ? "" : (String) map.get("fbsj").toString());
				info.setIsreaded(map.get("isreaded") == null ? "" : (String) map.get("isreaded").toString());
				info.setLxdm(map.get("lxdm") == null ? "" : (String) map.get("lxdm").toString());
				info.setNr(map.get("nr") == null ? "" : (String) map.get("nr").toString());
				info.setSfzd(map.get("sfzd") == null ? "" : (String) map.get("sfzd").toString());
				info.setXlh(map.get("xlh") == null ? "" : (String) map.get("xlh").toString());

				list.add(info);
			}

			return list;
		} else {
			return null;
		}
	}

	/**
	 * 获取信息
	 */
	@Override
	public PublicInfo getInfo(Map<String, Object> params) throws Exception {
		// 设置参数
		setActionName("getDetail");
		// getDetail returns a single map. A null map gives a null PublicInfo with no attachment
		// list at all.
		Map<String, Object> map = getObject(params);
		PublicInfo info = null;
		if (map != null) {
			info = new PublicInfo();
			info.setBmdm(map.get("bmdm") == null ? "" : (String) map.get("bmdm").toString());
			info.setBmmc(map.get("bmmc") == null ? "" : (String) map.get("bmmc").toString());
			info.setBt(map.get("bt") == null ? "" : (String) map.get("bt").toString());
			info.setCjsj(map.get("cjsj") == null ? "" : (String) map.get("cjsj").toString());
			info.setFbfw(map.get("fbfw") == null ? "" : (String) map.get("fbfw").toString());
			info.setFbsj(map.get("fbsj") == null ? "" : (String) map.get("fbsj").toString());
			info.setIsreaded(map.get("isreaded") == null ? "" : (String) map.get("isreaded").toString());
			info.setLxdm(map.get("lxdm") == null ? "" : (String) map.get("lxdm").toString());
			info.setNr(map.get("nr") == null ? "" : (String) map.get("nr").toString());
			info.setSfzd(map.get("sfzd") == null ? "" : (String) map.get("sfzd").toString());
			info.setXlh(map.get("xlh") == null ? "" : (String) map.get("xlh").toString());

			// Attachments from both fields collect into one list, with attachment1 entries first.
			// A missing or blank field adds none, and the list set on info is empty rather than
			// null when neither field has entries.
			List<Attachment> attList = new ArrayList<Attachment>();

			// attachment1 holds a JSON array string whose items use the keys fileName and
			// downloadUrl. A missing key becomes an empty string.
			if (map.get("attachment1") != null && !"".equals(map.get("attachment1").toString().trim())) {
				List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("attachment1").toString());
				for (Map<String, Object> data : attachmentMap) {
					Attachment att = new Attachment();
					att.setAttachmentName(data.get("fileName") == null ? data.get("fileName") == null ? "" : data.get("fileName")
							.toString() : data.get("fileName").toString());

					att.setDownloadUrl(data.get("downloadUrl") == null ? data.get("downloadUrl") == null ? "" : data.get("downloadUrl")
							.toString() : data.get("downloadUrl").toString());
					// Every parsed attachment starts as not downloading, which the detail screen
					// checks before offering a download.
					att.setIsDownloading(false);
					attList.add(att);
				}
			}
			// Items in attachment prefer mc and dz, fall back to lower-case filename and
			// downloadurl, and then to "". For example, an item with only filename "a.doc" gets
			// the name "a.doc".
			if (map.get("attachment") != null && !"".equals(map.get("attachment").toString().trim())) {
				List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("attachment").toString());
				for (Map<String, Object> data : attachmentMap) {
					Attachment att = new Attachment();
					att.setAttachmentName(data.get("mc") == null ? data.get("filename") == null ? "" : data.get("filename").toString()
							: data.get("mc").toString());

					att.setDownloadUrl(data.get("dz") == null ? data.get("downloadurl") == null ? "" : data.get("downloadurl").toString()
							: data.get("dz").toString());
					att.setIsDownloading(false);
					attList.add(att);
				}
			}

			info.setAttachment(attList);
		}

		return info;
	}

	/**
	 * 获取通知公告的数量
	 */
	@Override
	public int getCount(Map<String, Object> params) throws Exception {

		// 设置参数
		setActionName("getCount");
		// count is parsed from its string form, so "12" gives 12. A null map gives 0, while a map
		// with no count or a non-numeric count throws.
		Map<String, Object> map = getObject(params);
		int intValue = 0;
		if (map != null) {
			Integer count = Integer.parseInt(map.get("count").toString());
			intValue = count;
		}

		return intValue;
	}
	
	/**
	 * 根据标题获取信息列表
	 */
	@Override
	public List<PublicInfo> getListByTitle(Map<String, Object> params) throws Exception{
		// 设置参数
		setActionName("getListByTitle");
		// Uses the same field mapping as getInfoListByType; only the action name differs.
		List<Map<String, Object>> data = getList(params);

		// 返回结果
		if (data != null) {
			List<PublicInfo> list = new ArrayList<PublicInfo>();
			for (int i = 0; i < data.size(); i++) {
				Map<String, Object> map = data.get(i);
				PublicInfo info = new PublicInfo();
				info.setBmdm(map.get("bmdm") == null ? "" : (String) map.get("bmdm").toString());
				info.setBmmc(map.get("bmmc") == null ? "" : (String) map.get("bmmc").toString());
				info.setBt(map.get("bt") == null ? "" : (String) map.get("bt").toString());
				info.setCjsj(map.get("cjsj") == null ? "" : (String) map.get("cjsj").toString());
				info.setFbfw(map.get("fbfw") == null ? "" : (String) map.get("fbfw").toString());
				info.setFbsj(map.get("fbsj") == null ? "" : (String) map.get("fbsj").toString());
				info.setIsreaded(map.get("isreaded") == null ? "" : (String) map.get("isreaded").toString());
				info.setLxdm(map.get("lxdm") == null ? "" : (String) map.get("lxdm").toString());
				info.setNr(map.get("nr") == null ? "" : (String) map.get("nr").toString());
				info.setSfzd(map.get("sfzd") == null ? "" : (String) map.get("sfzd").toString());
				info.setXlh(map.get("xlh") == null ? "" : (String) map.get("xlh").toString());

				list.add(info);
			}

			return list;
		} else {
			return null;
		}
	}
}
