/*
 * Downloads an attachment on a background thread. The URL in params[0] is partly percent-encoded,
 * the form pairs in params[2] are POSTed with the WebView cookie for Constants.BASE_URL, and the
 * response is streamed into the file named by params[1] in the module folder given to the
 * constructor. A DownloadDialog shown in onPreExecute receives progress, and its stopLine flag is
 * polled on each update to cancel the task and delete the partial file. doInBackground returns 0
 * or -1 and sets errorCode, which onPostExecute turns into a toast. On success, the file is
 * registered with CacheFileClearThread and, if a handler and a fileUrl pair were given, message
 * 889 carries fileUrl and filePath.
 */
package common.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.pelnevel.android.lyyd.app.R;

import common.core.Constants;
import common.net.Result;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadAsyncTask extends AsyncTask<Object, Integer, Integer> {

	protected final String TAG = getClass().getSimpleName();

	/**
	 * 运行在UI线程中，在调用doInBackground()之前执行
	 */
	@Override
	protected void onPreExecute() {
		Log.d(TAG, "#####onPreExecute######");
		// Created on the UI thread before any progress can arrive, because onProgressUpdate calls
		// it without a null check.
		dialog = new DownloadDialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/**
	 * 后台运行的方法，可以运行非UI线程，可以执行耗时的方法
	 */
	@Override
	protected Integer doInBackground(Object... params) {
		Log.d(TAG, "#####doInBackground######");
		Log.e(TAG, "doInBackground--" + Thread.currentThread().getName());

		FileOutputStream outputStream = null;
		try {
			String url = params[0].toString();
			if (!TextUtils.isEmpty(url))
				url = url.trim();
			// Only spaces and square, angle and curly brackets are encoded, so "a b[1]" becomes
			// "a%20b%5B1%5D". Every other character, including %, passes unchanged.
			url = url.replaceAll(" ", "%20").replaceAll("\\[", "%5B")
					.replaceAll("\\]", "%5D").replaceAll("\\<", "%3C")
					.replaceAll("\\>", "%3E").replaceAll("\\{", "%7B")
					.replaceAll("\\}", "%7D");

			fileName = params[1].toString();
			Log.e("fileName=", fileName);

			// Opening the stream truncates an existing file. Because the file exists before any
			// network call, a failure later leaves a file that onPostExecute deletes.
			File f = createFile(taskSavePath, fileName);
			outputStream = new FileOutputStream(f);

			// 设置连接超时和 Socket 超时
			int cnTimeout = 60 * 1000;
			int timeoutSocket = 60 * 1000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					cnTimeout);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			System.out.println("url=" + url);
			HttpPost httpPost = new HttpPost(url);

			// params[2] must be a List of NameValuePair. The fileUrl pair is captured only when a
			// handler was given, since only then is it sent back.
			List<NameValuePair> list = (List<NameValuePair>) params[2];
			if (handler != null) {
				for (NameValuePair tmp : list) {
					Log.i("lzh1", " key: " + tmp.getName() + "; value:"
							+ tmp.getValue() + " ;");
					if (tmp.getName().equals("fileUrl"))
						fileUrl = tmp.getValue();
				}
			}

			HttpEntity en = new UrlEncodedFormEntity(list, "UTF-8");
			httpPost.setEntity(en);

			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();

			httpPost.setHeader("Cookie", cookieManager
					.getCookie(Constants.BASE_URL));

			// A null base URL sets errorCode 2, which onPostExecute shows as the login tip.
			if (Constants.BASE_URL == null) {
				errorCode = 2;
				return -1;
			}

			HttpResponse res = null;

			InputStream in = null;
			// The first POST is a probe. A body that reads as the server's JSON answer (with a code)
			// is treated as an error reply, and a session_key message also broadcasts a session
			// update. Any other body leads to the second POST, which downloads the file.
			res = httpClient.execute(httpPost);
			in = res.getEntity().getContent();
			String data = new String(toByteArray(in), "UTF-8");
			if (Result.getResult(data) != null) {
				if ("session_key错误".equals(Result.getResult(data).getMsg())) {
					Intent intent = new Intent("cn.lyyd.android.intent.sessionkey_update");
					context.sendBroadcast(intent);
					errorCode=2;
				}
				in.close();
				return -1;
			} else {
				in.close();
			}
			// The same HttpPost, with the same form entity, is sent again to fetch the file
			// itself.
			res = httpClient.execute(httpPost);
			int stateCode = res.getStatusLine().getStatusCode();
			System.out.println("stateCode=" + stateCode);
			// Any status other than 200 returns -1 with errorCode still 0, which is shown as the
			// attachment-missing tip.
			if (stateCode == 200) {
				HttpEntity entity = res.getEntity();
				byte[] buf = new byte[2048];
				int len = 0;
				int tmpprogress = 0;
				long totalLegth = entity.getContentLength();// 获取内容的长度
				Log.d(TAG, "contentLength=" + totalLegth);
				// 长度未知时使用默认值计算进度
				if (totalLegth < 0) {
					// When the length is unknown (-1), a fixed figure replaces it so a percentage
					// can still be computed, but the shown progress is then only an estimate.
					totalLegth = 3845038;
				}

				if (totalLegth > 0) {
					int downdedLen = 0;
					inputStream = entity.getContent();// 获得一个输入流
					// Short responses under 1024 bytes get a first read here before the main loop
					// continues from the next chunk.
					if (totalLegth < 1024) {
						len = inputStream.read(buf);
						// 先读取一小段，通过这一小段的数据看看是否是文件流
						if (len >= 0) {
							tmpprogress = (int) (downdedLen * 100 / totalLegth);
							downdedLen += len;

							outputStream.write(buf, 0, len);
							outputStream.flush();

							// Only a higher percentage is published, so each value reaches
							// onProgressUpdate at most once.
							if (tmpprogress > currentProgress) {
								currentProgress = tmpprogress;
								publishProgress(new Integer[] { tmpprogress });
							}
						}
						String test = buf.toString();
						if ("{".equals(test.substring(0, 1))) {
							JSONObject json = new JSONObject(test.replaceAll(
									"\r|\n", " "));
							Log.e("下载文件返回json>>>>>>>>>>>", test);

							if (!json.getBoolean("success")) {
								return -1;
							}

						}

					}

					while ((len = inputStream.read(buf)) >= 0) {
						// Progress counts the bytes before this chunk, so it lags one buffer. With
						// totalLegth 4096, the first 2048-byte read publishes nothing (0 is not
						// above 0), and the second publishes 50.
						tmpprogress = (int) (downdedLen * 100 / totalLegth);
						downdedLen += len;
						outputStream.write(buf, 0, len);
						outputStream.flush();

						if (tmpprogress > currentProgress) {
							currentProgress = tmpprogress;
							publishProgress(new Integer[] { tmpprogress });
						}

					}

				} else {
					return -1;
				}
			} else {
				return -1;
			}

		} catch (IOException e) {
			// An IOException, including a failure to create the file, sets errorCode 1, which is
			// shown as the missing sdcard tip.
			errorCode = 1;
			e.printStackTrace();
			return -1;
		} catch (Exception e) {
			// Any other exception, such as a JSONException, leaves errorCode 0.
			errorCode = 0;
			Log.e("", e.getMessage(), e);
			e.printStackTrace();
			return -1;
		} finally {
			// inputStream is a field and is closed here however the try block ends. The probe
			// stream in is closed separately above.
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				inputStream = null;
			}

			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	public void show() {
		ToastUtil.showMsg(context, "没有找到SD卡!");
	}

	/**
	 * 创建文件
	 * 
	 * @param savePath
	 *            保存文件路径
	 * @param fileName
	 *            文件名
	 * @return 文件
	 */
	private File createFile(String savePath, String fileName)
			throws IOException {

		System.out.println("filePath:" + savePath + fileName);

		File f = new File(savePath);
		if (!f.exists()) {
			f.mkdirs();
		}

		File f1 = new File(savePath, fileName);
		if (!f1.exists()) {
			f1.createNewFile();
		}

		return f1;
	}

	/**
	 * 在publishProgress()被调用后，UI thread会调用这个方法
	 */
	@Override
	protected void onProgressUpdate(Integer... progresses) {
		int progress = progresses[0];
		Log.d(TAG, "#####onProgressUpdate######,progress=" + progress);
		dialog.setProgressBar(progress);

		// isCancelled makes the delete and cancel happen only once. After cancel, AsyncTask calls
		// onCancelled instead of onPostExecute, so the partial file must be removed here.
		if (dialog.stopLine && !isCancelled()) {
			deleteFile();
			cancel(true);
		}
	}

	private void deleteFile() {
		File f = new File(taskSavePath, fileName);

		if (f.exists())
			f.delete();

	}

	/**
	 * 在doInBackground 执行完成后，onPostExecute 方法将被UI thread调用，后台的计算结果将通过该方法传递到UI
	 * thread.
	 */
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		// On success, the file is registered for cache cleanup and the dialog is switched to its
		// finished state at 100.
		if (result == 0) {
			CacheFileClearThread.addCacheFile(taskSavePath + fileName);
			done = true;

			dialog.setFileData(fileName, taskSavePath);
			dialog.setProgressBar(100);

		} else {
			String tips = "";
			// errorCode 1 maps to the sdcard tip, 2 to the login tip, and anything else to the
			// attachment-missing tip. In every case it is reset to 0.
			if (errorCode == 1) {
				tips = "没有找到手机sdcard";
				errorCode = 0;
			} else if( errorCode ==2){
				tips = "请登录";
				errorCode = 0;
			}else {
				errorCode = 0;
				tips = "附件不存在";
			}

			if (dialog != null && dialog.isShowing())
				dialog.dismiss();

			ToastUtil.showMsg(context, tips);

			deleteFile();
		}

		// Sent only on success and only when a fileUrl pair was found. The Bundle travels as
		// msg.obj with what 889.
		if (handler != null && fileUrl != null && result == 0) {
			Bundle b = new Bundle();
			b.putString("fileUrl", fileUrl);
			b.putString("filePath", taskSavePath + fileName);
			Message msg = handler.obtainMessage(889, b);
			handler.sendMessage(msg);

		}

	}

	/**
	 * Reads the whole entity as UTF-8 text, logs it and parses it as JSON. Read and parse failures
	 * are only printed.
	 */
	public void showLog(HttpEntity entity) {
		try {
			String data = new String(EntityUtils.toByteArray(entity), "UTF-8");

			Log.e("downLoadAsyncTask", data);

			JSONObject json = new JSONObject(data.replaceAll("\r|\n", " "));
			if ("true".equals(json.getString("success")))
				;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public DownLoadAsyncTask(Context ctx, String moudle) {
		context = ctx;
		// Both paths end in a slash, which onPostExecute relies on when it joins taskSavePath +
		// fileName.
		savePath = Constants.ATTMENT_PATH+"/" + moudle+"/";
		taskSavePath = savePath;
	}
	
	/**
	 * The same as the first constructor, plus the handler that enables fileUrl capture and message
	 * 889.
	 */
	public DownLoadAsyncTask(Context ctx, String moudle,Handler handler) {
		context = ctx;
		this.handler = handler;
		savePath = Constants.ATTMENT_PATH+"/" + moudle+"/";
		taskSavePath = savePath;
	}
	
	

	/**
	 * savePath is static and holds the path of the most recently constructed task; each task
	 * keeps its own copy in taskSavePath.
	 */
	public static String savePath;

	private final String taskSavePath;

	private static final int RESULT_OK = 0;

	private static final int RESULT_ERROR = -1;

	private String fileName;

	private String fileUrl;

	private Context context;

	private Handler handler;

	private InputStream inputStream;

	/**
	 * The highest percentage published so far. Because it starts at 0, a 0% chunk is never
	 * published.
	 */
	private int currentProgress = 0;

	/**
	 * 0 means another failure, 1 an IOException and 2 login needed. It is read and reset by
	 * onPostExecute.
	 */
	private int errorCode = 0;

	DownloadDialog dialog;

	/**
	 * Copies in to end of stream into memory in 4 KB reads and leaves in open for the caller to
	 * close.
	 */
	public static byte[] toByteArray(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 4];
		int n = 0;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Set on the UI thread in onPostExecute after a successful download.
	 */
	public boolean done = false;
}
