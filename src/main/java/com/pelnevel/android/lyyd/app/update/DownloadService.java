/*
 * Runs an app update download as an Android service. onStartCommand reads the url and app_name
 * extras, sets up a DownloadHttpEngine and starts the request, and the result comes back through
 * httpResponse. A 200 response is wrapped as a stream and posted to handler, and any other code
 * posts an error text to errorHandler. Both handlers record the outcome in the shared
 * MyApplication.downloadSuccess flag: 3 while running, 1 on success and 2 on failure.
 * doDownloadFile saves a stream as the apk through FileUtil and sets the same flag.
 */
package com.pelnevel.android.lyyd.app.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.pelnevel.android.lyyd.app.application.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * APP升级下载服务类
 * 该类用来下载指定位置的apk文件
 * */
public class DownloadService extends Service implements HttpInterface {
	
	private DownloadService context;
	private DownloadHttpEngine httpEngine;  			// 网络连接引擎
	private String fileName = MyApplication.fileName; 	// 下载后新apk文件的名称
	private String path;								// 下载后新apk的路径
	public ProgressDialog progressDialog;				// 进度条
	
	public static int NOTIFICATION_ID = 20110722;		// 通知栏的ID号
	private PendingIntent pendingIntent;				// Intent指示器
	private NotificationManager notificationManager;	// 通知栏管理类
	private Notification notification;					// 通知栏
	private RemoteViews remoteViews;					// 通知栏视图
	
	private static String TAG = "[DownloadService]";
	
	/**
	 * 处理网络请求成功的消息，将下载状态标记为成功
	 * @param  msg 网络请求成功后返回的结果
	 * */
	private Handler handler= new Handler()
	{
		public void handleMessage(Message msg)
		{
			MyApplication.downloadSuccess = 1;
		}
	};
	
	/**
	 * 处理网络请求错误的消息，将下载状态标记为失败
	 * @param msg 网络异常信息
	 * */
	private Handler errorHandler = new Handler() 
	{
		public void handleMessage(android.os.Message msg) 
		{
			String message = (String) msg.obj;
			MyApplication.downloadSuccess = 2;
		}
	};
	
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
	
	/**
	 * 当服务启动后，将被首次调用
	 * */
	@Override
	public void onCreate() 
	{
		context = this;
		super.onCreate();
	}
	
	@Override
	public void onDestroy() 
	{
		Log.e(TAG, "OnDestroy....");
		// httpEngine stays null until onStartCommand or getDownloadFile runs, so this guard lets
		// the service be destroyed before any request was made.
		if(null != httpEngine)
		{
			httpEngine.cancel();
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) 
	{
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		try
		{
			context = this;
			// A null intent or missing extras throws here, and the empty catch below ignores it,
			// so no download starts and downloadSuccess keeps its earlier value.
			Bundle b = intent.getExtras();
			String url = b.getString("url");
			String app_name = b.getString("app_name");
			// 3 marks a download in progress until a handler or doDownloadFile replaces it with 1
			// or 2.
			MyApplication.downloadSuccess = 3;
			
			// The first argument is a freshly constructed DownloadService, while this running
			// service is passed as the second.
			httpEngine = new DownloadHttpEngine(new DownloadService(),context);
			Log.d(TAG,"URL1:" + url);
			httpEngine.setApp_name(app_name);
			httpEngine.setUrl(url);
			httpEngine.addRequestHead("Connection", "close");
			httpEngine.request();
		}
		catch (Exception e) 
		{
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 执行文件更新操作
	 * 打开下载好的apk文件进行安装
	 */
	private void update() 
	{
		Intent updateIntent = new Intent(Intent.ACTION_VIEW);
		// A Service has no activity task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File f = new File(new FileUtil().getSDCardDir() + fileName);
		updateIntent.setDataAndType(Uri.fromFile(f),
				"application/vnd.android.package-archive");
		context.startActivity(updateIntent);
	}

	/**
	 * 下载文件
	 * 初始化引擎，并连接到指定的地址，下载文件
	 * @param url 实际的文件下载地址
	 * */
	public void getDownloadFile(String url) 
	{
		// Unlike onStartCommand, this path sets GET explicitly, passes new DownloadService
		// instances for both arguments and adds no headers.
		httpEngine = new DownloadHttpEngine(new DownloadService(),new DownloadService());
		httpEngine.setMethod(DownloadHttpEngine.Method.GET);
		Log.d(TAG,"URL1:" + url);
		httpEngine.setUrl(url);
		httpEngine.request();
	}
	
	/** 将IO流写入文件的方法，并记录下载结果
	 * 
	 * @param is
	 *            下载得到的输入流
	 */
	public void doDownloadFile(final InputStream is) 
	{
		// 1.创建文件对象
		FileUtil fu = new FileUtil();
		// 2.创建单层文件夹
		path = fu.getSDCardDir();
		// Makes sure the apk folder exists, and removes any earlier apk of the same name, before
		// the new one is written.
		if (!fu.isDirectoryExist(path))
		{
			fu.createSDDir(path);
		}
		// 3.创建文件
		// 3.1.如果存在则先删除
		if (fu.isFileExist(path, fileName)) 
		{
			fu.deleteFile(path, fileName);
		}
		File resultFile = fu.write2SDFromInput(path, fileName, is);
		
		// write2SDFromInput returns the file once it has been created, even when the copy stops on
		// an exception, so a non-null result is recorded here as 1.
		if( null != resultFile )
		{
			MyApplication.downloadSuccess = 1;
			Log.d(TAG,"DownloadSuccess:"+MyApplication.downloadSuccess);
		}
		else
		{
			MyApplication.downloadSuccess = 2;
		}
		
		// Invoked directly so that httpEngine is cancelled and System.gc runs once the file has
		// been written.
		onDestroy();
	}
	
	/**
	 * @return 需要上传服务器的数据，此处没有
	 */
	@Override
	public byte[] getRequestData() 
	{
		return null;
	}

/**
 * 处理网络请求的结果
 * @param errorCode 网络请求状态码，200表示成功
 * @param httpURLConnection 网络连接对象
 * @param responseBytes 服务器返回的数据
 * @param responseSize responseBytes中实际数据的长度
 * @param cryptographic 请求是否经过加密
 * @param responseFinish 响应是否结束
 */
@Override
	public void httpResponse(int errorCode, HttpURLConnection httpURLConnection, 
			byte[] responseBytes, int responseSize, boolean cryptographic, boolean responseFinish) 
	{
		if(errorCode == 200)
		{
			try 
			{
				final InputStream is=new ByteArrayInputStream(responseBytes,0,responseSize);
				
				Message msg = new Message();
				// 	读取流成功传递数据的消息
				msg.what = 0;
				msg.obj = is;
				handler.sendMessage(msg);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		else
		{
			String s="网络错误或服务器没有响应";
			Message msg = new Message();
			// 	错误提示消息
			msg.what = 0;
			msg.obj = s;
			errorHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void loading(int fileSize, int loadedSize) 
	{
	}
}
