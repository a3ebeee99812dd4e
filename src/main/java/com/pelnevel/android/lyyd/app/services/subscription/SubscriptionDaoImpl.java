/*
 * Fetches message subscription data from a remote service and maps each loosely typed response map
 * into a bean. Every method except StatisticsShare first calls setActionName with its own action
 * and then fetches through getList or getObject from the base class, so the action is always set
 * before the request. A missing or null key becomes an empty string, while a null response makes
 * the method return null. StatisticsShare instead posts straight to a share URL built from
 * Constants.BASE_URL and returns the raw reply.
 */
package com.pelnevel.android.lyyd.app.services.subscription;

import android.content.Context;
import android.os.Handler;

import com.pelnevel.android.lyyd.app.bean.InterfaceMsg;
import com.pelnevel.android.lyyd.app.bean.MessageInfo;
import com.pelnevel.android.lyyd.app.bean.MsgSubBean;
import com.pelnevel.android.lyyd.app.bean.PersonalInfoModifyResult;

import common.core.BaseRemoteDaoImpl;
import common.core.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息订阅中网络dao业务逻辑实现类
 */
public class SubscriptionDaoImpl extends BaseRemoteDaoImpl 
	implements ISubscriptionDao {

	/**
	 * The base URL, servlet path and servlet name are passed to the base class unchanged.
	 */
	public SubscriptionDaoImpl(Handler callBack, Context context,
			String baseUrl, String servletRealPath, String servletName) {
		super(callBack, context, baseUrl, servletRealPath, servletName);
	}

	@Override
	public List<MsgSubBean> getMsgSubList(Map<String, Object> map) throws Exception {
		setActionName("getList");
		List<Map<String, Object>> list = getList(map);
		// A null response gives null, while an empty list gives an empty result, so callers can
		// tell the two apart.
		if (list != null) {
			List<MsgSubBean> msgList = new ArrayList<MsgSubBean>();
			MsgSubBean msgType = null;
			for (Map<String, Object> pMap : list) {
				msgType = new MsgSubBean();
				// Each value is null-checked and then passed through toString(), so a numeric 5
				// becomes "5" and an absent key becomes "".
				msgType.setId(pMap.get("id") == null ? "" : pMap.get("id").toString());
				msgType.setModule_code(pMap.get("module_code") == null ? "" : pMap.get("module_code").toString());
				msgType.setModule_description(pMap.get("module_description") == null ? "" : pMap.get("module_description").toString());
				msgType.setModule_name(pMap.get("module_name") == null ? "" : pMap.get("module_name").toString());
				msgType.setModule_receiver(pMap.get("module_receiver") == null ? "" : pMap.get("module_receiver").toString());
				msgType.setSubscription(pMap.get("subscription") == null ? "" : pMap.get("subscription").toString());
				msgList.add(msgType);
			}
			return msgList;
		}
		return null;
	}
	
	@Override
	public PersonalInfoModifyResult addApp(Map<String, Object> map) throws Exception {
		// addApp and delApp differ only in the action name, and both map subcode and substring
		// into the result.
		setActionName("add");
		PersonalInfoModifyResult result = null;
		Map<String, Object> pMap = getObject(map);
		// result stays null when the service returns no object.
		if (pMap != null) {
			result = new PersonalInfoModifyResult();
			result.setSubCode(pMap.get("subcode") == null ? "" : pMap.get("subcode").toString());
			result.setSubString(pMap.get("substring") == null ? "" : pMap.get("substring").toString());
		}
		return result;
	}
	
	@Override
	public PersonalInfoModifyResult delApp(Map<String, Object> map) throws Exception {
		setActionName("delete");
		PersonalInfoModifyResult result = null;
		Map<String, Object> pMap = getObject(map);
		if (pMap != null) {
			result = new PersonalInfoModifyResult();
			result.setSubCode(pMap.get("subcode") == null ? "" : pMap.get("subcode").toString());
			result.setSubString(pMap.get("substring") == null ? "" : pMap.get("substring").toString());
		}
		return result;
	}
	
	@Override
	public InterfaceMsg getDetail(Map<String, Object> map) throws Exception {
		setActionName("getDetail");
		InterfaceMsg interfaceMsg = null;
		Map<String, Object> pMap = getObject(map);
		if (pMap != null) {
			interfaceMsg = new InterfaceMsg();
			interfaceMsg.setContent(pMap.get("content") == null ? "" : pMap.get("content").toString());
			interfaceMsg.setTitle(pMap.get("title") == null ? "" : pMap.get("title").toString());
			// The response key is the lower-case interfacemessageid.
			interfaceMsg.setInterfaceMessageid(pMap.get("interfacemessageid") == null ? "" : pMap.get("interfacemessageid").toString());
		}
		return interfaceMsg;
	}
	
	@Override
	public String StatisticsShare(Map<String, Object> map) {
		// The share parameter is left empty in the URL, and the entries of map are sent as the
		// body of the post.
		String fullUrl = Constants.BASE_URL + "/webconsole/mcp/share.do?share=&";
		return post(fullUrl, map);
	}
	
	@Override
	public MessageInfo getMessageDetail(Map<String, Object> map) throws Exception {
		// Most response keys match the short column names of the local message table, except
		// rev_id, which fills receiver, ext, which fills extra, and send_time.
		setActionName("getMsgDetail");
		MessageInfo info = null;
		Map<String, Object> pMap = getObject(map);
		if (pMap != null) {
			// content, title and isRead are not filled here, so they keep whatever defaults
			// MessageInfo gives them.
			info = new MessageInfo();
			info.setSend_time(pMap.get("send_time") == null ? "" : pMap.get("send_time").toString());
			info.setModule_code(pMap.get("mc") == null ? "" : pMap.get("mc").toString());
			info.setInterface_messageid(pMap.get("if_mid") == null ? "" : pMap.get("if_mid").toString());
			info.setMessage_type(pMap.get("mt") == null ? "" : pMap.get("mt").toString());
			info.setReceiver(pMap.get("rev_id") == null ? "" : pMap.get("rev_id").toString());
			info.setMsgId(pMap.get("msgId") == null ? "" : pMap.get("msgId").toString());
			info.setInside_moduleid(pMap.get("in_mid") == null ? "" : pMap.get("in_mid").toString());
			info.setInside_dataid(pMap.get("in_did") == null ? "" : pMap.get("in_did").toString());
			info.setInterface_messageid(pMap.get("if_mid") == null ? "" : pMap.get("if_mid").toString());
			info.setLight_authenticatetype(pMap.get("li_au_t") == null ? "" : pMap.get("li_au_t").toString());
			info.setLight_isauthenticate(pMap.get("li_is_au") == null ? "" : pMap.get("li_is_au").toString());
			info.setLight_url(pMap.get("li_url") == null ? "" : pMap.get("li_url").toString());
			info.setRecommend_moduleid(pMap.get("re_mid") == null ? "" : pMap.get("re_mid").toString());
			info.setRecommend_apptype(pMap.get("re_at") == null ? "" : pMap.get("re_at").toString());
			info.setSend_identity(pMap.get("sid") == null ? "" : pMap.get("sid").toString());
			info.setExtra(pMap.get("ext") == null ? "" : pMap.get("ext").toString());
			info.setRe_an(pMap.get("re_an") == null ? "" : pMap.get("re_an").toString());
		}
		return info;
	}
}
