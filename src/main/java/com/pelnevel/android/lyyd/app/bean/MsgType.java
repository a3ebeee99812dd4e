package com.pelnevel.android.lyyd.app.bean;

/**
 * A kind of message in the message centre (IMessageDao.queryMessageType).
 */
public class MsgType {
}
