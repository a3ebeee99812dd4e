package com.pelnevel.android.lyyd.app.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelnevel.android.lyyd.app.bean.MessageInfo;
import com.pelnevel.android.lyyd.app.services.message.MessageBLImpl;

/**
 * Stores a pushed message. JpushReceiver starts it with extras "MessageInfo" (the message) and
 * "no_id" (its notification id); once the row is written, the
 * "cn.jpush.android.intent.MESSAGE_INSERT" broadcast tells JpushReceiver the row id ("_id") of
 * that notification ("no_id").
 */
public class MessageService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MessageInfo message = (MessageInfo) intent.getSerializableExtra("MessageInfo");
        // A failed insert gives -1, and that -1 is still broadcast as "_id", so the receiver must
        // check for it.
        long id = new MessageBLImpl(null, this).insertMessage(message);

        Intent inserted = new Intent("cn.jpush.android.intent.MESSAGE_INSERT");
        // setPackage limits the broadcast to this app's own receivers.
        inserted.setPackage(getPackageName());
        inserted.putExtra("_id", String.valueOf(id));
        // This is 0 when the starting intent carried no "no_id".
        inserted.putExtra("no_id", intent.getIntExtra("no_id", 0));
        sendBroadcast(inserted);

        // With startId, the service stops only if no later start has arrived, so a message queued
        // behind this one still runs.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
