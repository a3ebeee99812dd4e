package common.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import common.core.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
import org.json.JSONObject;

/**
 * Downloads a file by a form POST into ATTMENT_PATH + path + "/" and tells its TaskListener
 * when it starts, how far it is and how it ended.
 * <p>
 * execute(url, fileName, List&lt;NameValuePair&gt; form fields). The result handed to onTaskEnd
 * is {0, 0} on success, or {-1, errorCode} with errorCode 0 for other errors, 1 for a read or
 * write error and 2 when there is no login cookie.
 */
public class DownLoadTask extends AsyncTask<Object, Integer, Integer[]> {

	/** What the screen that started a DownLoadTask is told. */
	public interface TaskListener {
		/** Before the download starts, on the main thread. */
		void onTaskStart();

		/** The percent downloaded so far, values[0]. */
		void onTaskProgress(Integer... values);

		/** The result as the class comment describes it. */
		void onTaskEnd(Integer[] result);
	}

	private String savePath;
	private Context context;
	private TaskListener mListener;

	/**
	 * @param path the folder under ATTMENT_PATH, starting with "/", e.g. "/cms"
	 */
	public DownLoadTask(Context context, String path, TaskListener listener) {
		this.context = context;
		// savePath ends with "/", so the file name in doInBackground lands inside this folder.
		this.savePath = Constants.ATTMENT_PATH + path + "/";
		this.mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		mListener.onTaskStart();
	}

	@Override
	protected Integer[] doInBackground(Object... params) {
		Integer[] result = new Integer[] { 0, 0 };
		File file = null;
		FileOutputStream outputStream = null;
		InputStream inputStream = null;
		try {
			// A null url or fileName throws here, and the result is {-1, 0}.
			String url = params[0].toString();
			if (!TextUtils.isEmpty(url)) {
				url = url.trim();
			}
			String fileName = params[1].toString();
			// params[2] must be a List of NameValuePair; anything else fails the cast and gives
			// {-1, 0}.
			List<NameValuePair> nameValuePairs = (List<NameValuePair>) params[2];

			// 文件名可带服务器上的目录，连同目录一起创建
			file = new File(savePath, fileName);
			File dir = file.getParentFile();
			if (!dir.exists()) {
				// If the folders cannot be made, opening the file below throws and the result is
				// {-1, 1}.
				dir.mkdirs();
			}

			HttpParams httpParameters = new BasicHttpParams();
			// Both limits are 60 seconds: one for connecting and one for each wait on a read.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
			HttpConnectionParams.setSoTimeout(httpParameters, 60000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			// 登录后的Cookie由MyApplication同步到CookieManager，没有则未登录
			CookieSyncManager.createInstance(context);
			String cookie = CookieManager.getInstance().getCookie(Constants.BASE_URL);
			// This returns before any request is sent. Because result[0] is -1, finally still
			// deletes a file of this name if one was already there.
			if (cookie == null) {
				result[0] = -1;
				result[1] = 2;
				return result;
			}
			httpPost.setHeader("Cookie", cookie);
			// The client is made for this one download, so the connection is not kept for reuse.
			httpPost.addHeader("Connection", "close");

			HttpResponse response = httpClient.execute(httpPost);
			// Any status but 200 gives {-1, 0}. The error code stays 0 because only result[0] is
			// set.
			if (response.getStatusLine().getStatusCode() != 200) {
				result[0] = -1;
				return result;
			}
			HttpEntity entity = response.getEntity();
			long contentLength = entity.getContentLength();
			inputStream = entity.getContent();

			// 文件很小时可能是服务器返回的JSON错误信息，而不是文件内容
			if (contentLength >= 0 && contentLength < 1024) {
				// Bodies under 1024 bytes are read whole into memory. An unknown length (-1) takes
				// the streaming path below, where no progress is published.
				ByteArrayOutputStream small = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while ((len = inputStream.read(buf)) != -1) {
					small.write(buf, 0, len);
				}
				byte[] data = small.toByteArray();
				String text = new String(data, "UTF-8");
				// Only text that starts with "{" is checked. Other small bodies are saved as the
				// file.
				if (text.startsWith("{")) {
					Log.e("下载文件返回json>>>>>>>>>>>", text);
					JSONObject json = new JSONObject(text.replaceAll("\r|\n", " "));
					// A missing "success" key counts as false. A JSON body with success true is
					// saved as the file itself.
					if (!json.optBoolean("success")) {
						result[0] = -1;
						return result;
					}
				}
				outputStream = new FileOutputStream(file);
				outputStream.write(data);
				publishProgress(100);
				return result;
			}

			outputStream = new FileOutputStream(file);
			byte[] buf = new byte[2048];
			long downloaded = 0;
			int len;
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
				downloaded += len;
				if (contentLength > 0) {
					// The long arithmetic avoids int overflow: 524288 of 2097152 bytes gives 25.
					publishProgress((int) (downloaded * 100 / contentLength));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			result[0] = -1;
			result[1] = 1;
		} catch (Exception e) {
			e.printStackTrace();
			result[0] = -1;
			result[1] = 0;
		} finally {
			// The streams are closed before the delete below, so the file is no longer held open.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 下载失败时删除不完整的文件
			if (result[0] != 0 && file != null && file.exists()) {
				// This runs on every failure path, including a non-JSON or JSON error body, so no
				// partial file is left behind.
				file.delete();
			}
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// AsyncTask calls this on the main thread, so the listener may touch views.
		mListener.onTaskProgress(values);
	}

	@Override
	protected void onPostExecute(Integer[] result) {
		mListener.onTaskEnd(result);
	}
}
