/*
 * Started service that, when MyApplication.downloadSuccess equals 1, opens the downloaded APK from
 * the SD card directory in the system package installer view. It cannot be bound.
 */
package com.pelnevel.android.lyyd.app.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.pelnevel.android.lyyd.app.application.MyApplication;

import java.io.File;

public class UpdateService extends Service{
	private static String TAG = "[UpdateService]";
	private Context context;
	/**
	 * Read once when the service instance is created; a later change to MyApplication.fileName is
	 * not seen by this instance.
	 */
	private String fileName = MyApplication.fileName;
	
	
	@Override
	public void onCreate() {
		context = this;
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override  
    public void onDestroy() {  
        super.onDestroy();  
    }  
	
	@Override  
    public int onStartCommand(Intent intent, int flags, int startId) {  
		if (MyApplication.downloadSuccess == 1) {  	
            Intent updateIntent = new Intent(Intent.ACTION_VIEW);  
            updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The path is the SD card directory string followed directly by the file name, with no
            // separator added here.
            File f = new File(new StringBuilder(String.valueOf(new FileUtil().getSDCardDir())).append(fileName).toString());
            updateIntent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");  
            startActivity(updateIntent);  
        }  
        return super.onStartCommand(intent, flags, startId);  
    }
}
