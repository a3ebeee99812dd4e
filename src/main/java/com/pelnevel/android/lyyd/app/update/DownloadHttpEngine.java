/*
 * Downloads an installer package over HTTP GET on an AsyncTask worker thread, writes it under the
 * SD card directory, and shows progress in a status-bar notification. request() sets the running
 * flag and calls execute(), doInBackground() calls run(), and cancel() or onCancelled() clear the
 * flag so the read loops stop. The result goes to the shared MyApplication.downloadSuccess: 1 when
 * finished, 2 when failed. When the download completes, run() starts the install view for the
 * saved file. Setters must be called before request(), because the worker thread reads the fields.
 */
package com.pelnevel.android.lyyd.app.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;

/**
 * 应用进行版本更新时，下载安装包使用。提供给界面的回调方法为httpResponse()方法。
 * @see HttpInterface
 *
 */
public class DownloadHttpEngine extends AsyncTask {
	/**
	 * Filled in run() from FileUtil.getSDCardDir() and joined to fileName by plain concatenation,
	 * with no separator added.
	 */
	private String path;
	private String urlStr;
	private Map<String,String> reqHeadMap;
	private String app_name;
	/**
	 * Read from MyApplication when the engine is constructed, and used both for the file written
	 * and for the file the install intent points to.
	 */
	private String fileName=MyApplication.fileName;
	private int timeout;
	private String proxyAddress;
	private int proxyPort;
	private Method method=Method.GET;
	private byte[] data;
	private boolean useCaches;
	/**
	 * Checked by run() before it starts and on every chunk of both read loops, so clearing it
	 * stops the download at the next read.
	 */
	private boolean running;
	private HttpInterface httpInterface;
	private Context context;
	/**
	 * Both are created in run(), and every notify uses id 0, so each update replaces the same
	 * status-bar entry.
	 */
	private NotificationManager manager;
    private Notification notif;
	
	/**
	 * 请求方式
	 *
	 */
	public enum Method{
		GET,
		POST;
	}
	
	/**
	 * 构造方法。
	 * @param httpInterface 用户界面接口
	 */
	public DownloadHttpEngine(HttpInterface httpInterface,Context context){
		this.httpInterface=httpInterface;
		this.context = context;
	}
	
	public String getApp_name() {
		return app_name;
	}




	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}




	/**
	 * 设置请求的代理地址和端口
	 * @param proxyAddress 代理地址
	 * @param proxyPort 代理端口
	 */
	public void setProxy(String proxyAddress,int proxyPort){
		this.proxyAddress=proxyAddress;
		this.proxyPort=proxyPort;
	}
	
	/**
	 * 设置http url地址。
	 * @param url 请求的url地址
	 */
	public void setUrl(String url){
		this.urlStr=url;
	}
	
	/**
	 * 指定提交服务器数据类型，GET或POST。
	 * @param method 提交服务器请求数据的类型，目前只开放了GET和POST
	 */
	public void setMethod(Method method){
		this.method=method;
	}
	
	/**
	 * 设置连接超时时长
	 * @param timeout 超时时长，以毫秒为单位
	 */
	public void setTimeout(int timeout){
		this.timeout=timeout;
	}
	
	/**
	 * 在HTTP请求的请求头中添加参数。
	 * @param key 参数头关键字
	 * @param value 参数头关键字对应的具体实际内容
	 */
	public void addRequestHead(String key,String value){
		// The map is created lazily on the first header.
		if(reqHeadMap==null){
			reqHeadMap=new HashMap<String, String>();
		}
		// The first value for a key wins: adding ("A","1") and then ("A","2") keeps "1".
		if(!reqHeadMap.containsKey(key)){
			reqHeadMap.put(key, value);
		}
	}
	
	/**
	 * 发送HTTP请求数据。
	 * @param data 具体请求数据
	 */
	public void request(byte[] data){
		this.data=data;
		request();
	}
	
	public void request(){
		// Set before execute() so the worker thread sees true. An AsyncTask can be executed only
		// once, so each engine performs one download.
		running=true;
		execute();
	}
	
	/**
	 * 发送请求成功后若想中断请求可使用此方法。
	 */
	public void cancel(){
		// The flag is cleared first so the loops exit even if the interrupt from cancel(true) is
		// not noticed.
		running=false;
		Log.e("DownlaodHttEngine", "cancel.....................");
		super.cancel(true);
	}
	
	public void run() { 
		if(running){
		// The same Intent serves as the notification's tap action and is started directly once the
		// file is complete.
		Intent updateIntent = new Intent(Intent.ACTION_VIEW);
		updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File f = new File(new FileUtil().getSDCardDir() + fileName);
		updateIntent.setDataAndType(Uri.fromFile(f),
				"application/vnd.android.package-archive");
		PendingIntent pIntent = PendingIntent.getActivity(context, 0,
				updateIntent, 0);
		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notif = new Notification();
		notif.icon = R.drawable.app_icon;
		notif.tickerText = this.app_name + "---开始下载";
		notif.contentView = new RemoteViews(context.getPackageName(),
				R.layout.no);
		notif.contentIntent = pIntent;
		// The initial notification is posted before any network work begins.
		manager.notify(0, notif);
		try {
			// 1800000 ms is 30 minutes, used for both the connect timeout and the socket read
			// timeout.
			int timeoutConnection = 1800000;
			int timeoutSocket = 1800000;
			HttpParams httpParameters = new BasicHttpParams();
			// 设置连接超时时间
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// 设置请求超时时间
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet httpGet = new HttpGet(urlStr);
			HttpPost httpPost = new HttpPost(urlStr);
			// 设置http请求的header
			httpPost.addHeader("Connection", "close");
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int stateCode = httpResponse.getStatusLine().getStatusCode();
			System.out.println("stateCode=" + stateCode);
			// Any status other than 200 counts as failure, including other 2xx codes. The progress
			// bar is hidden and downloadSuccess becomes 2.
			if (stateCode != 200) {
				notif.contentView.setViewVisibility(R.id.content_view_progress, View.GONE);
				notif.contentView.setTextViewText(R.id.content_view_text1, this.app_name + "--下载失败");
				manager.notify(0, notif);
				MyApplication.downloadSuccess = 2;
			} else {
				byte[] buffer = new byte[1024 * 2];
				int realRead = 0;
				HttpEntity httpEntity = httpResponse.getEntity();
				// A negative value means the server sent no length.
				long totalByteCount = httpEntity.getContentLength();
				System.err.println("contentLength=" + totalByteCount);
				InputStream is = httpEntity.getContent();
				ByteArrayBuffer byteArrBuffer = new ByteArrayBuffer(2048);
				int realReadTotal = 0;
				// 长度未知时先读完，以实际长度计算进度和是否下载完成
				if (totalByteCount < 0) {
					// With no known length, the whole body is read into memory, and its size
					// becomes the total. For example, 5000 bytes read gives totalByteCount 5000,
					// and the second loop then re-reads that copy.
					while ((realRead = is.read(buffer)) != -1 && running) {
						byteArrBuffer.append(buffer, 0, realRead);
					}
					is.close();
					totalByteCount = byteArrBuffer.length();
					is = new ByteArrayInputStream(byteArrBuffer.toByteArray());
				}
				// A zero-length body writes nothing and leaves downloadSuccess and the
				// notification unchanged.
				if (totalByteCount != 0L) {
					try {
						boolean isFinish = false;
						FileUtil fu = new FileUtil();
						path = fu.getSDCardDir();
						if (!fu.isDirectoryExist(path)) {
							fu.createSDDir(path);
						}
						// Any old file is deleted so the new download starts from an empty file.
						if (fu.isFileExist(path, fileName)) {
							fu.deleteFile(path, fileName);
						}
						FileOutputStream os = new FileOutputStream(path + fileName);
						// 逐块的将数据从输入流写入到输出流中
						int progress = 0;

						while ((realRead = is.read(buffer)) != -1 && running) {
							realReadTotal += realRead;
							System.err.println("download length>>>>"
									+ realRead + "===" + realReadTotal
									+ ">total>=" + totalByteCount
									+ ">>finish>>>" + isFinish);
							// 实际读到的数据传入的输出流中
							os.write(buffer, 0, realRead);
							os.flush();
							// The download is finished once the bytes written reach the known or
							// measured length.
							isFinish = realReadTotal >= totalByteCount;

							// The first chunk always updates the notification; after that, an
							// update needs percent − 1 > progress, and progress grows by one per
							// update. For example, in a 10 MB file the first update shows 0%, and
							// the next comes at 3%. Using 100L keeps the product in long so large
							// byte counts do not overflow int.
							if (progress == 0
									|| (int) (realReadTotal * 100L / totalByteCount) - 1 > progress) {
								progress++;
								System.err.println("(int)contentLength2*100/contentLength>>>"
										+ realReadTotal
										* 100L
										/ totalByteCount + "%");
								notif.contentView.setTextViewText(
										R.id.content_view_text1, realReadTotal
												* 100L / totalByteCount + "%");
								// 进度条，第二个参数是通知最大进度，，，第三个参数是通知当前进度，，第四个参数是是否只更新图标
								notif.contentView.setProgressBar(
										R.id.content_view_progress, 100,
										(int) (realReadTotal * 100L / totalByteCount), false);
								manager.notify(0, notif);
							}

							// If the stream ends before reaching the total, this block never runs
							// and downloadSuccess is not set by this loop.
							if (isFinish) {
								notif.contentView
										.setTextViewText(
												R.id.content_view_text1,
												app_name + "--下载完成，请安装");
								notif.contentView.setProgressBar(
										R.id.content_view_progress, 100, 100,
										false);
								manager.notify(0, notif);
								MyApplication.downloadSuccess = 1;
								// Starting an activity from a non-Activity context requires the
								// NEW_TASK flag set earlier on this Intent.
								context.startActivity(updateIntent);
								break;
							}
						}
						is.close();
					} catch (IOException e) {
						// A write or read failure during saving reports failure the same way as a
						// bad status code.
						notif.contentView.setViewVisibility(R.id.content_view_progress, View.GONE);
						notif.contentView.setTextViewText(
								R.id.content_view_text1, app_name + "--下载失败");
						manager.notify(0, notif);
						e.printStackTrace();
						MyApplication.downloadSuccess = 2;
					}
				}
			}
		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so it must be caught before
			// the general IOException handler below; both report failure identically.
			e.printStackTrace();
			notif.contentView.setViewVisibility(R.id.content_view_progress, View.GONE);
			notif.contentView.setTextViewText(R.id.content_view_text1, app_name + "--下载失败");
			manager.notify(0, notif);
			MyApplication.downloadSuccess = 2;
		} catch (IOException e) {
			e.printStackTrace();
			notif.contentView.setViewVisibility(R.id.content_view_progress, View.GONE);
			notif.contentView.setTextViewText(R.id.content_view_text1, app_name + "--下载失败");
			manager.notify(0, notif);
			MyApplication.downloadSuccess = 2;
		}
		

	    
		}
		}
	
	/**
	 * 请求成功后返回数据字节形式。
	 * @param responseCode 状态码
	 * @param connection 连接对象
	 * @param responseBytes 返回数据字节形式
	 * @param bytesSize 返回字节长度
	 */
	private void httpResponse(int responseCode,HttpURLConnection connection,byte[] responseBytes,int bytesSize,boolean responseFinish){
		// The callback is sent only while running, with the encrypted flag set to true; a
		// finishing response clears running even when there is no listener.
		if(httpInterface!=null){
			if(running){
				httpInterface.httpResponse(responseCode, connection, responseBytes, bytesSize, true,responseFinish);
			}
		}
		if(responseFinish){
			this.running=false;
		}
	}
	
	/**
	 * 请求成功后返回不加密的数据字节形式。
	 * @param responseCode 状态码
	 * @param connection 连接对象
	 * @param responseBytes 返回数据字节形式
	 * @param bytesSize 返回字节长度
	 */
	private void httpResponseUncryptographic(int responseCode,HttpURLConnection connection,byte[] responseBytes,int bytesSize,boolean responseFinish){
		// This is the same as httpResponse except that the flag passed to the listener is false.
		if(httpInterface!=null){
			if(running){
				httpInterface.httpResponse(responseCode, connection, responseBytes, bytesSize, false,responseFinish);
			}
		}
		if(responseFinish){
			this.running=false;
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Runs the whole download on the worker thread; there is no result value, so it returns
		// null.
		Log.i("AsyncTask", "doInBackground");
		run();
		return null;
	}

	@Override
	protected void onPostExecute( Object o ){
		// Runs on the UI thread after doInBackground returns and only logs.
		Log.i("AsyncTask", "onProgressUpdate");
	}
	
	@Override
	protected void onCancelled(){
		// Clearing the flag here also covers cancellation started through AsyncTask directly
		// rather than through cancel().
		this.running = false;
		Log.i("AsyncTask", "onCancelled");
	}
	
	public boolean isRunning() {
		return running;
	}


	public boolean isUseCaches() {
		return useCaches;
	}


	public void setUseCaches(boolean useCaches) {
		this.useCaches = useCaches;
	}


}
