package com.pelnevel.android.lyyd.app.services.message;

import android.content.Context;
import android.os.Handler;

import com.pelnevel.android.lyyd.app.bean.MessageInfo;

import java.util.List;

/**
 * The messages kept on the device, over MessageDaoImpl.
 */
public class MessageBLImpl {
    private MessageDaoImpl daoImpl;

    public MessageBLImpl(Handler handler, Context context) {
        // MessageService passes a null handler here.
        daoImpl = new MessageDaoImpl(handler, context);
    }

    /** Stores a message; returns its row id, or -1. */
    public long insertMessage(MessageInfo messageInfo) {
        return daoImpl.insertMessage(messageInfo);
    }

    /** All of the signed-in user's messages (the DAO reads them in one page). */
    public List<MessageInfo> getAllMessage() {
        // Page 0 and size 0 are passed through; the DAO reads them as one page holding every
        // message.
        return daoImpl.getAllMessage(0, 0);
    }

    public int deleteMessage(String id) {
        // This returns the number of rows deleted, or -1, as IMessageDao says.
        return daoImpl.deleteMessage(id);
    }
}
