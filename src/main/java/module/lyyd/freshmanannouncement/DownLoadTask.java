/*
 * Downloads one file over HTTP POST into a local directory as a background task, and returns 0 on
 * success or -1 on failure. The constructor fixes the target directory. execute must then pass the
 * URL, the file name and a list of form parameters, in that order. The request carries the WebView
 * cookie for the base URL, and no request is sent when that cookie is missing. The body is
 * streamed into the file while progress percentages are published. Every failure path shows a
 * toast, and the finally block removes the partial file.
 */
package module.lyyd.freshmanannouncement;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import common.core.Constants;
import common.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class DownLoadTask extends AsyncTask<Object, Integer, Integer> {
	private int errorCode = 0; // 错误代码。0:未知 1:IO错误 2:Cookie为空
	private String fileName;
	File file;
	long contentLength;
	
	/**
	 * This field is static and every constructor call assigns it, so all instances share the
	 * directory of the most recently constructed task.
	 */
	public static String  savePath ;
	
	private InputStream inputStream;

	private Context context;

	public DownLoadTask(Context con ,String filePath) {
		this.context = con;
		// For example, a filePath of "notice" gives ATTMENT_PATH + "notice/".
		savePath = Constants.ATTMENT_PATH+filePath+"/";
	}

	/**
	 * 第一个参数为 url，第二个参数为文件名，第三个参数为POST请求参数
	 */
	@Override
	protected Integer doInBackground(Object... params) {
		int result = 0; // 0为下载成功，-1为下载失败
		FileOutputStream outputStream = null;
		try {
			String urlString = params[0].toString();
			if (!TextUtils.isEmpty(urlString)) {
				urlString = urlString.trim();
			}
			fileName = params[1].toString();

			Log.e("fileName=", fileName);
			// The file is created before any network call, so each failure path below has to
			// delete it again.
			file = createFile(savePath, fileName);
			outputStream = new FileOutputStream(file);
			// If params[2] is not a List of NameValuePair, the cast throws a ClassCastException,
			// and the generic catch turns it into -1.
			List<NameValuePair> userData = (List<NameValuePair>) params[2]; // 使用POST方声明里，需要用到这个数据
			// 60000 ms (60 seconds) is used for both the connect timeout and the read timeout.
			int time_out = 60000;
			HttpParams httpParameters = new BasicHttpParams();
			// 设置连接超时
			HttpConnectionParams.setConnectionTimeout(httpParameters, time_out);
			// 设置socket超时
			HttpConnectionParams.setSoTimeout(httpParameters, time_out);
			HttpClient client = new DefaultHttpClient(httpParameters);

			System.out.println("url=" + urlString);
			HttpPost httpPost = new HttpPost(urlString);
			HttpEntity entity = new UrlEncodedFormEntity(userData, "UTF-8");

			httpPost.setEntity(entity);

			// 获得Cookie, 用来区分是哪一个用户登录的
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			httpPost.setHeader("Cookie",
					cookieManager.getCookie(Constants.BASE_URL));
			if(cookieManager.getCookie(Constants.BASE_URL)==null){
				errorCode = 2;
				file.delete();
				ToastUtil.showMsg(context, "下载失败！");
				result = -1;
			}else{
			httpPost.addHeader("Connection", "close");
			HttpResponse httpResponse = client.execute(httpPost);
			int stateCode = httpResponse.getStatusLine().getStatusCode();
			System.out.println("stateCode=" + stateCode);
			if (stateCode != HttpStatus.SC_OK) {
				file.delete();
				ToastUtil.showDialog(context, "下载失败！");
				result = -1;
			} else {
				HttpEntity responseEntity = httpResponse.getEntity();
				int downdedLen = 0;
				int len = -1;
				byte[] buffer = new byte[2048];
				contentLength = responseEntity.getContentLength();
				// When the server sends no length (-1), a fixed assumed length replaces it so that
				// progress can still be computed.
				if(contentLength<0) contentLength=3845038;
				// Negative lengths were replaced just above, so only a length of exactly 0 reaches
				// this branch.
				if (contentLength <= 0) {
					file.delete();
					ToastUtil.showMsg(context, "下载失败！");
					result = -1;
				} else {
					inputStream = responseEntity.getContent();
					// A body under 1024 bytes that starts with "{" is treated as a JSON error
					// reply; success false deletes the file and returns early. Otherwise the bytes
					// read here are written to the file.
					if (contentLength < 1024) {
						byte[] body = IOUtils.toByteArray(inputStream);
						String inStr = new String(body, "UTF-8");
						// An empty body makes substring(0, 1) throw, and the generic catch turns
						// that into -1.
						if ("{".equals(inStr.substring(0, 1))) {
							JSONObject json = new JSONObject(inStr.replaceAll(
									"\r|\n", " "));
							Log.e("下载文件返回json>>>>>>>>>>>", inStr);
							if (!json.getBoolean("success")) {
								file.delete();
								ToastUtil.showMsg(context, "下载失败！");
								result = -1;
								// This early return still runs the finally block, which closes the
								// stream and deletes the file.
								return result;
							}
						}
						// The body was consumed fully above, so it is wrapped again to let the
						// copy loop write those same bytes.
						inputStream = new ByteArrayInputStream(body);
					}
					while ((len = inputStream.read(buffer)) >= 0) {
						// Progress is computed before len is added, so it reflects the bytes
						// written before this chunk. With a length of 4000 and 2048-byte reads,
						// the second pass reports 2048*100/4000 = 51.
						int progress = (int) (downdedLen * 100 / contentLength);
						downdedLen += len;
						outputStream.write(buffer, 0, len);
						outputStream.flush();
						publishProgress(progress);
					}

				}
			}
		}
		} catch (IOException e) {
			errorCode = 1; // IO异常
			e.printStackTrace();
			ToastUtil.showMsg(context, "下载失败！");
			result = -1;
		} catch (Exception e) {
			errorCode = 0; // 未知错误
			Log.e("", e.getMessage(), e);
			e.printStackTrace();
			ToastUtil.showMsg(context, "下载失败！");
			result = -1;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				// A zero length or any failure (result -1) deletes the file here, even where the
				// failure path already did; file is null when createFile failed.
				if(file != null && (contentLength==0 || result == -1)){
					file.delete();
				}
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
		return result;
	}

	/**
	 * 在filePath目录下创建一个名为FileName的文件
	 */
	private File createFile(String filePath, String fileName)
			throws IOException {
		System.out.println("filePath:" + filePath + fileName);
		// Missing parent directories are created. An existing file is reused, and the
		// FileOutputStream opened on it truncates it.
		File file0 = new File(filePath);
		if (!file0.exists()) {
			file0.mkdirs();
		}
		File file = new File(filePath, fileName);
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	/**
	 * For an existing file, available() on a fresh stream is used as its size. A missing file is
	 * created empty, and 0 is returned.
	 */
	private long getFileSizes(File f) throws Exception{
		long size = 0;
		if(f.exists()){
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			size = fis.available();
		}else{
			f.createNewFile();
			System.out.println("文件不存在");
		}
		return size;
	}
}
