/*
 * Declares the server calls for message subscriptions, each taking its request parameters as a
 * map.
 */
package com.pelnevel.android.lyyd.app.services.subscription;

import com.pelnevel.android.lyyd.app.bean.InterfaceMsg;
import com.pelnevel.android.lyyd.app.bean.MessageInfo;
import com.pelnevel.android.lyyd.app.bean.MsgSubBean;
import com.pelnevel.android.lyyd.app.bean.PersonalInfoModifyResult;

import java.util.List;
import java.util.Map;

/**
 * Message subscriptions and message details on the server.
 */
public interface ISubscriptionDao {

    List<MsgSubBean> getMsgSubList(Map<String, Object> map) throws Exception;

    /**
     * Adding and removing an app answer with the server's subCode and subString.
     */
    PersonalInfoModifyResult addApp(Map<String, Object> map) throws Exception;

    PersonalInfoModifyResult delApp(Map<String, Object> map) throws Exception;

    /** An interface message by its id. */
    InterfaceMsg getDetail(Map<String, Object> map) throws Exception;

    /**
     * Unlike the other calls, this one declares no checked exception, and its result is plain
     * text.
     */
    String StatisticsShare(Map<String, Object> map);

    MessageInfo getMessageDetail(Map<String, Object> map) throws Exception;
}
