package com.pelnevel.android.lyyd.app.services.subscription;

import android.content.Context;
import android.os.Handler;

import com.pelnevel.android.lyyd.app.bean.Constants;
import com.pelnevel.android.lyyd.app.bean.InterfaceMsg;
import com.pelnevel.android.lyyd.app.bean.MessageInfo;

import common.core.BaseBLImpl;

import java.util.Map;

/**
 * Message subscriptions and message details, over SubscriptionDaoImpl
 * (mobileapi/protect/subscription/...). Calls return null when they fail.
 */
public class SubscriptionBLImpl extends BaseBLImpl {
    private SubscriptionDaoImpl daoImpl;

    public SubscriptionBLImpl(Handler handler, Context context) {
        // One DAO lives as long as this object, so remoteDao is set once here. The other BL
        // classes make a new DAO for each call.
        daoImpl = new SubscriptionDaoImpl(handler, context, Constants.MODULE_NORMAL,
                Constants.PROTECT, Constants.MODULE_ID_SUBSCRIPTION);
        remoteDao = daoImpl;
    }

    /** An interface message by its id (params "id"). */
    public InterfaceMsg getDetail(Map<String, Object> params) {
        InterfaceMsg msg = null;
        try {
            msg = daoImpl.getDetail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /** A pushed message's details by its server id (params "msgId"). */
    public MessageInfo getMsgDetail(Map<String, Object> params) {
        MessageInfo msg = null;
        try {
            msg = daoImpl.getMessageDetail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
}
