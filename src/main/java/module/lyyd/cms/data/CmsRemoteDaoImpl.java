/*
 * Turns remote CMS responses into entity objects. Each public query sets an action name on the
 * instance, then calls the inherited getList or getObject with the caller's parameter map, and
 * maps each returned key/value map into Cms or CmsType beans. List and detail queries share
 * getCms, which fills every text field and parses an embedded JSON attachment array. The action
 * name is instance state written just before each fetch, so the set call stays ahead of the fetch
 * in every method. A null from the inherited fetch is passed on as null rather than as an empty
 * list.
 */
package module.lyyd.cms.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.cms.entity.Attachment;
import module.lyyd.cms.entity.Cms;
import module.lyyd.cms.entity.CmsType;

public class CmsRemoteDaoImpl extends BaseRemoteDaoImpl implements
		ICmsDao {
	String basePath,moduleId;
	String actionName;
	/**
	 * Keeps basePath and moduleId in its own fields as well as handing them to the base class.
	 */
	public CmsRemoteDaoImpl(Handler handler, Context context, String module,
			String basePath, String moduleId) {
		super(handler, context, module, basePath, moduleId);
		this.basePath=basePath;
		this.moduleId=moduleId;
	}
	
	/**
	 * Fetches articles by type. A null raw list gives null, while an empty one gives an empty
	 * list, so callers must check for both.
	 */
	@Override
	public List<Cms> getCmsList(Map<String, Object> params) throws Exception {
		this.setActionName("getListByType");
		List<Map<String, Object>> dataList = getList(params);
		if(dataList != null){
			List<Cms> list = new ArrayList<Cms>();
			for(Map<String, Object> map : dataList){
				list.add(getCms(map));
			}
			return list;
		}
		return null;
	}

	/**
	 * Returns null when the detail fetch yields no map. Otherwise the single map goes through the
	 * same getCms mapping as the list queries.
	 */
	@Override
	public Cms getCmsDetail(Map<String, Object> params) throws Exception {
		this.setActionName("getDetail");
		Map<String, Object> map = getObject(params);
		return map != null ? getCms(map) : null;
	}

	/**
	 * Builds one CmsType per map with four string fields. A missing or null key becomes "", and
	 * any other value is stored via toString, so a numeric id 12 arrives as "12".
	 */
	@Override
	public List<CmsType> getTypeList(Map<String, Object> params) throws Exception {
		this.setActionName("getTypeList");
		List<Map<String, Object>> dataList = getList(params);
		if(dataList != null){
			List<CmsType> list = new ArrayList<CmsType>();
			for(Map<String, Object> map : dataList){
				CmsType cmsType = new CmsType();
				cmsType.setWbname(map.get("wbname") == null ? "" : map.get("wbname").toString());
				cmsType.setOwner(map.get("owner") == null ? "" : map.get("owner").toString());
				cmsType.setWbtreefid(map.get("wbtreefid") == null ? "" : map.get("wbtreefid").toString());
				cmsType.setWbtreeid(map.get("wbtreeid") == null ? "" : map.get("wbtreeid").toString());
				list.add(cmsType);
			}
			return list;
		}
		return null;
	}
	
	/**
	 * Copies each known key into a new Cms by the same rule: absent or null gives "", anything
	 * else gives its toString. The returned attachment list is never null, so readers can iterate
	 * it without a check.
	 */
	public Cms getCms(Map<String,Object> params){
		Cms cms = new Cms();
		cms.setOwner(params.get("owner") == null ? "" : params.get("owner").toString());
		cms.setWbauthor(params.get("wbauthor") == null ? "" : params.get("wbauthor").toString());
		cms.setWbcontentid(params.get("wbcontentid") == null ? "" : params.get("wbcontentid").toString());
		cms.setWbcontenttitle(params.get("wbcontenttitle") == null ? "" : params.get("wbcontenttitle").toString());
		cms.setWbdate(params.get("wbdate") == null ? "" : params.get("wbdate").toString());
		cms.setWbeditor(params.get("wbeditor") == null ? "" : params.get("wbeditor").toString());
		cms.setWbhasattach(params.get("wbhasattach") == null ? "" : params.get("wbhasattach").toString());
		cms.setWbinfosize(params.get("wbinfosize") == null ? "" : params.get("wbinfosize").toString());
		cms.setWbnewsid(params.get("wbnewsid") == null ? "" : params.get("wbnewsid").toString());
		cms.setWbrecommend(params.get("wbrecommend") == null ? "" : params.get("wbrecommend").toString());
		cms.setWbrelativepath(params.get("wbrelativepath") == null ? "" : params.get("wbrelativepath").toString());
		cms.setWbsourceid(params.get("wbsourceid") == null ? "" : params.get("wbsourceid").toString());
		cms.setWbsourcename(params.get("wbsourcename") == null ? "" : params.get("wbsourcename").toString());
		cms.setWbsubtitle(params.get("wbsubtitle") == null ? "" : params.get("wbsubtitle").toString());
		cms.setWbsummary(params.get("wbsummary") == null ? "" : params.get("wbsummary").toString());
		cms.setWbtitle(params.get("wbtitle") == null ? "" : params.get("wbtitle").toString());
		cms.setWbtitlestyle(params.get("wbtitlestyle") == null ? "" : params.get("wbtitlestyle").toString());
		cms.setWbtop(params.get("wbtop") == null ? "" : params.get("wbtop").toString());
		cms.setWbtreeid(params.get("wbtreeid") == null ? "" : params.get("wbtreeid").toString());
		cms.setWbuuid(params.get("wbuuid") == null ? "" : params.get("wbuuid").toString());
		cms.setWbweight(params.get("wbweight") == null ? "" : params.get("wbweight").toString());
		cms.setWbcontent(params.get("wbcontent") == null ? "" : params.get("wbcontent").toString());
		cms.setWbshowname(params.get("wbshowname") == null ? "" : params.get("wbshowname").toString());
		cms.setWbfirst(params.get("wbfirst") == null ? "" : params.get("wbfirst").toString());
		cms.setWblinkurl(params.get("wblinkurl") == null ? "" : params.get("wblinkurl").toString());
		
		
		// Stays empty when attachmentlist is missing, blank after trimming (for example "  "), or
		// fails to parse as a JSON array. A parse failure is only printed, not rethrown, so a bad
		// attachment string does not stop the article from being mapped.
		List<Attachment> attList = new ArrayList<Attachment>();
		if(params.get("attachmentlist") != null && !"".equals(params.get("attachmentlist").toString().trim())){
			List<Map<String, Object>> attachmentMap = null;
			try {
				attachmentMap = JsonUtil.jsonArray2List(params.get("attachmentlist").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(attachmentMap != null){
				// Each element of the parsed array becomes one Attachment with the same
				// empty-string default per key, in array order.
				for(Map<String,Object> data : attachmentMap){
					Attachment att = new Attachment();
					att.setOwner(data.get("owner") == null ? "" : data.get("owner").toString());
					att.setWbext(data.get("wbext") == null ? "" : data.get("wbext").toString());
					att.setWbfilepath(data.get("wbfilepath") == null ? "" : data.get("wbfilepath").toString());
					att.setWbfiletype(data.get("wbfiletype") == null ? "" : data.get("wbfiletype").toString());
					att.setWbnewsfileid(data.get("wbnewsfileid") == null ? "" : data.get("wbnewsfileid").toString());
					att.setWbnewsid(data.get("wbnewsid") == null ? "" : data.get("wbnewsid").toString());
					att.setWbshowname(data.get("wbshowname") == null ? "" : data.get("wbshowname").toString());
					att.setWbsourcetype(data.get("wbsourcetype") == null ? "" : data.get("wbsourcetype").toString());
					att.setWbstatus(data.get("wbstatus") == null ? "" : data.get("wbstatus").toString());
					attList.add(att);
				}
			}
		}
		cms.setAttachmentList(attList);
		return cms;
	}

	/**
	 * Follows the same flow as getCmsList under the title-search action name, mapping rows through
	 * getCms in the order returned.
	 */
	@Override
	public List<Cms> getCmsListByTitle(Map<String, Object> params)
			throws Exception {
		this.setActionName("getListByTitle");
		List<Map<String, Object>> dataList = getList(params);
		if(dataList != null){
			List<Cms> list = new ArrayList<Cms>();
			for(Map<String, Object> map : dataList){
				list.add(getCms(map));
			}
			return list;
		}
		return null;
	}

}
