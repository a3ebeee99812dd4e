package com.pelnevel.android.lyyd.app.services.message;

import com.pelnevel.android.lyyd.app.bean.MessageInfo;
import com.pelnevel.android.lyyd.app.bean.MsgType;

import java.util.List;

/**
 * The messages kept on the device (the message_tb table).
 */
public interface IMessageDao {

    /** Stores a message; returns its row id, or -1. */
    long insertMessage(MessageInfo messageInfo);

    List<MsgType> queryMessageType();

    List<MessageInfo> queryMessageByType();

    /** Returns the number of rows deleted, or -1. */
    int deleteMessage(String id_s);

    int updateMessage();

    /** The signed-in user's messages, newest first. */
    List<MessageInfo> getAllMessage(int curPage, int pageSize);
}
