/*
 * Fetches public-information data through the base remote DAO and turns the returned maps into
 * PublicInfoType, PublicInfo and Attachment objects. Every method first sets the action name for
 * its request and then calls the base getList or getObject with the caller's parameters. Missing
 * keys become empty strings. A null response yields null from the list and detail methods and 0
 * from getCount.
 */
package module.lyoayd.publicinformationj.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.module.download.Attachment;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyoayd.publicinformationj.entity.PublicInfo;
import module.lyoayd.publicinformationj.entity.PublicInfoType;

public class PublicInfoRemoteDaoImpl extends BaseRemoteDaoImpl implements IPublicInfoDao{

	
	String basePath;//模块标识
	String moduleId;//分模块标识符
	String actionName;//具体动作名称
	
	public PublicInfoRemoteDaoImpl(Handler handler, Context context,String module, String basePath,
			String moduleId) {
		super(handler, context, module, basePath, moduleId);
		
		// The same values also go to the base constructor; these fields hold this class's own
		// copies of the references.
		this.basePath = basePath;
		this.moduleId = moduleId;
	}
	/**
	 * 获取信息的类型
	 */
	@Override
	public List<PublicInfoType> getInfoType(Map<String, Object> params)throws Exception {
		// The action name is set immediately before the fetch, so this request is made for
		// getTypeList and not for whatever action the previous call set.
		setActionName("getTypeList");
		List<Map<String, Object>> mapList = getList(params);
		// A null response is passed on as null, not as an empty list, so callers must check for
		// null.
		if(mapList != null){
			List<PublicInfoType> list = new ArrayList<PublicInfoType>();
			for (Map<String, Object> map : mapList) {
				PublicInfoType p = new PublicInfoType();
				// A missing key gives an empty string rather than null, so callers such as
				// InfoAdapter can call length or equals on these fields without a null check.
				p.setDm(map.get("dm") == null ? "" : map.get("dm").toString());
				p.setMc(map.get("mc") == null ? "" : map.get("mc").toString());
				list.add(p);
			}
			 return list;
		}
		return null;
	}
	/**
	 * 根据信息类型获得信息
	 */
	@Override
	public List<PublicInfo> getInfoListByType(Map<String, Object> params)throws Exception {
		// Each map is turned into a PublicInfo by copying the same eleven fields as
		// getListByTitle, with missing ones stored as empty strings.
		setActionName("getListByType");
		List<Map<String, Object>> mapList = getList(params);
		if(mapList != null){
			List<PublicInfo> list = new ArrayList<PublicInfo>();
			for (Map<String, Object> map : mapList) {
				PublicInfo p = new PublicInfo();
				p.setBmdm(map.get("bmdm")== null ? "" : map.get("bmdm").toString());
				p.setBmmc(map.get("bmmc")== null ? "" : map.get("bmmc").toString());
				p.setBt(map.get("bt")== null ? "" : map.get("bt").toString());
				p.setCjsj(map.get("cjsj")== null ? "" : map.get("cjsj").toString());
				p.setFbfw(map.get("fbfw")== null ? "" : map.get("fbfw").toString());
				p.setFbsj(map.get("fbsj")== null ? "" : map.get("fbsj").toString());
				p.setIsreaded(map.get("isreaded")== null ? "" : map.get("isreaded").toString());
				p.setLxdm(map.get("lxdm")== null ? "" : map.get("lxdm").toString());
				p.setNr(map.get("nr")== null ? "" : map.get("nr").toString());
				p.setSfzd(map.get("sfzd")== null ? "" : map.get("sfzd").toString());
				p.setXlh(map.get("xlh")== null ? "" : map.get("xlh").toString());
				list.add(p);
			}
			 return list;
		}
		return null;
	}
	/**
	 * 根据信息序列号获得信息详情
	 */
	@Override
	public PublicInfo getInfo(Map<String, Object> params) throws Exception {
		setActionName("getDetail");
		// The detail comes back as a single map; if it is null the method returns null and parses
		// no attachments.
		Map<String, Object> map = getObject(params);
		PublicInfo p = null;
		if(map != null){
			p = new PublicInfo();
			p.setBmdm(map.get("bmdm")== null ? "" : map.get("bmdm").toString());
			p.setBmmc(map.get("bmmc")== null ? "" : map.get("bmmc").toString());
			p.setBt(map.get("bt")== null ? "" : map.get("bt").toString());
			p.setCjsj(map.get("cjsj")== null ? "" : map.get("cjsj").toString());
			p.setFbfw(map.get("fbfw")== null ? "" : map.get("fbfw").toString());
			p.setFbsj(map.get("fbsj")== null ? "" : map.get("fbsj").toString());
			p.setIsreaded(map.get("isreaded")== null ? "" : map.get("isreaded").toString());
			p.setLxdm(map.get("lxdm")== null ? "" : map.get("lxdm").toString());
			p.setNr(map.get("nr")== null ? "" : map.get("nr").toString());
			p.setSfzd(map.get("sfzd")== null ? "" : map.get("sfzd").toString());
			p.setXlh(map.get("xlh")== null ? "" : map.get("xlh").toString());
			// The attachment list is set on the record even when both sources are absent, so a
			// found record always carries a non-null, possibly empty, list.
			List<Attachment> attList = new ArrayList<Attachment>();
			//解析附件1
			if(map.get("oa_attachment") != null && !"".equals(map.get("oa_attachment").toString().trim())){
				List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("oa_attachment").toString());
				for (Map<String, Object> data : attachmentMap) {
					Attachment att = new Attachment();
					// mc takes precedence over fileName, and dz over downloadUrl; if both keys are
					// missing the value is an empty string.
					att.setAttachmentName(data.get("mc") == null ? (data.get("fileName") == null ? "" : data.get("fileName").toString()) : data.get("mc").toString());
					att.setDownloadUrl(data.get("dz") == null ? (data.get("downloadUrl") == null ? "" : data.get("downloadUrl").toString()) : data.get("dz").toString());
					att.setIsDownloading(false);
					attList.add(att);
				}
			}
			//解析附件2
			if(map.get("bpm_attachment") != null && !"".equals(map.get("bpm_attachment").toString().trim())){
				// Attachments from both sources go into the same list, and these are appended
				// after the first source's.
				List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("bpm_attachment").toString());
				for (Map<String, Object> data : attachmentMap) {
					Attachment att = new Attachment();
					// This source's fallback keys are all lower case, filename and downloadurl,
					// unlike the camel-case keys read from the first source.
					att.setAttachmentName(data.get("mc") == null ? (data.get("filename") == null ? "" : data.get("filename").toString()) : data.get("mc").toString());
					att.setDownloadUrl(data.get("dz") == null ? (data.get("downloadurl") == null ? "" : data.get("downloadurl").toString()) : data.get("dz").toString());
					att.setIsDownloading(false);
					attList.add(att);
				}
			}
			p.setAttachment(attList);

		}
		 return p;
	}
	
	/**
	 * 获得总记录数
	 */
	@Override
	public int getCount(Map<String, Object> params) throws Exception {
		setActionName("getCount");
		Map<String, Object> map = getObject(params);
		int count = 0;
		if(map != null){
			// A missing count key or a non-numeric value throws here and leaves through the throws
			// clause; only a null map gives 0.
			Integer num = Integer.parseInt(map.get("count").toString());
			count = num;
		}
		 return count;
	}
	/**
	 * 通过标题获得信息列表
	 */
	@Override
	public List<PublicInfo> getListByTitle(Map<String, Object> params)throws Exception {
		// Each result is mapped in the same way as in getListByType, and a null response returns
		// null.
		setActionName("getListByTitle");
		List<Map<String, Object>> mapList = getList(params);
		if(mapList != null){
			List<PublicInfo> list = new ArrayList<PublicInfo>();
			for (Map<String, Object> map : mapList) {
				PublicInfo p = new PublicInfo();
				p.setBmdm(map.get("bmdm")== null ? "" : map.get("bmdm").toString());
				p.setBmmc(map.get("bmmc")== null ? "" : map.get("bmmc").toString());
				p.setBt(map.get("bt")== null ? "" : map.get("bt").toString());
				p.setCjsj(map.get("cjsj")== null ? "" : map.get("cjsj").toString());
				p.setFbfw(map.get("fbfw")== null ? "" : map.get("fbfw").toString());
				p.setFbsj(map.get("fbsj")== null ? "" : map.get("fbsj").toString());
				p.setIsreaded(map.get("isreaded")== null ? "" : map.get("isreaded").toString());
				p.setLxdm(map.get("lxdm")== null ? "" : map.get("lxdm").toString());
				p.setNr(map.get("nr")== null ? "" : map.get("nr").toString());
				p.setSfzd(map.get("sfzd")== null ? "" : map.get("sfzd").toString());
				p.setXlh(map.get("xlh")== null ? "" : map.get("xlh").toString());
				list.add(p);
			}
			 return list;
		}
		return null;

	}

}
