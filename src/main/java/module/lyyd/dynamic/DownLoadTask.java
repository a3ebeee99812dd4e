/*
 * A file is downloaded by HTTP POST on a background thread and written into a folder named after
 * the module. execute takes the URL, the file name and a list of form parameters, in that order.
 * The request carries the WebView cookie for the base URL and stops if there is none. The task
 * returns 0 once the body is fully written and -1 otherwise, with errorCode set to 2 for no
 * cookie, 1 for I/O errors and 0 for other exceptions. Written chunks publish a percentage, and a
 * rejected or failed download has its file deleted.
 */
package module.lyyd.dynamic;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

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
 * 异步下载任务
 */
public class DownLoadTask extends AsyncTask<Object, Integer, Integer> {
	/**错误标识*/
	private int errorCode = 0;
	/**附件保存路径*/
	public static String savePath;
	/**文件名*/
	private String fileName ;
	/**
	 * ContentLength holds the entity length, and the finally block also reads it.
	 */
	long ContentLength;
	private InputStream inputStream;
	File file;
	private Context context;
	/**
	 * savePath is static, so every instance uses the folder of the most recently constructed task:
	 * ATTMENT_PATH, then the module, then "/".
	 */
	public DownLoadTask(Context context,String module){
		this.context = context;
		savePath = common.core.Constants.ATTMENT_PATH+module+"/";
	}
	
	@Override
	protected Integer doInBackground(Object... params) {
			FileOutputStream outputStream = null;
			try {
				/* 从服务器取得文件 */
				// 1,确定位置 创建
				String url = params[0].toString();
				if (!TextUtils.isEmpty(url)) {
					url = url.trim();
				}
				fileName = params[1].toString();
				Log.e("fileName=", fileName);
				
				// createFile throws an IOException for a name that resolves outside savePath, and
				// the IOException catch then sets errorCode 1.
				file = createFile(savePath, fileName);
						
				// 2,打开文件输出流
				outputStream = new FileOutputStream(
						file);
				
				// 3.加入参数
				List<NameValuePair> param = (List<NameValuePair>) params[2];
				// The connection timeout and the socket timeout are both 60 seconds.
				int CONNECTION_TIMEOUT = 60000;
				int SOCKET_TIMEOUT=60*1000;
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(
						httpParameters, CONNECTION_TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);

				HttpClient httpClient = new DefaultHttpClient(
						httpParameters);
				System.out.println("url=" + url);
				HttpPost httpPost = new HttpPost(url);
				
				HttpEntity paramEn = null; // 参数
				paramEn = new UrlEncodedFormEntity(param, "UTF-8");
				httpPost.setEntity(paramEn);
				CookieSyncManager.createInstance(context);  
				CookieManager cookieManager = CookieManager.getInstance();
				// The header is set before the null check; a missing cookie deletes the new file
				// and ends the task with errorCode 2.
				httpPost.setHeader("Cookie", cookieManager.getCookie(common.core.Constants.BASE_URL)); 
				if (cookieManager.getCookie(common.core.Constants.BASE_URL) == null) {
						errorCode = 2;
						file.delete();
						return -1;
				}
				httpPost.addHeader("Connection", "close");
				// 4.连接，返回结果
				HttpResponse response = httpClient.execute(httpPost);
				int stateCode = response.getStatusLine().getStatusCode();
				System.out.println("stateCode=" + stateCode);
				// Any status other than 200 deletes the file and returns -1, leaving errorCode at
				// its current value.
				if (stateCode == 200) {
					HttpEntity entity = response.getEntity();
					byte[] data = new byte[2048];
					ContentLength = entity.getContentLength();
					// An unknown length of -1 is replaced by a fixed positive number, so the
					// progress division still works. After that swap, the check below only catches
					// a length of exactly 0.
					if (ContentLength < 0)
						ContentLength = 3845038;
					if (ContentLength <= 0) {
						file.delete();
						return -1;
					}

					int completed = 0;
					inputStream = entity.getContent();
					// A short body may be a JSON error instead of the file. An object with
					// success=false aborts the download; otherwise the bytes read here are written.
					if (ContentLength < 1024) {
						// The whole short body is read into memory so that it can be inspected,
						// then replayed through the ByteArrayInputStream below.
						byte[] body = IOUtils.toByteArray(inputStream);
						String str = new String(body, "UTF-8");
						// Only a body starting with "{" is parsed. A parse failure or a missing
						// "success" key throws into the general catch.
						if ("{".equals(str.substring(0, 1))) {
							// Line breaks are turned into spaces before the body is parsed.
							JSONObject object = new JSONObject(str.replaceAll("\r|\n", " "));
							Log.e("下载文件返回json>>>>>>>>>>>", str);
							if(!object.getBoolean("success")){
								file.delete();
								return -1;
							}
						}
						inputStream = new ByteArrayInputStream(body);
					}
					
					// Reaching end of stream returns 0, and the finally block still closes both
					// streams.
					while (true) {
						int len = inputStream.read(data);
						if (len < 0 ){
							return 0;
						}else{
							// curPro is computed before len is added, so it reports progress up to
							// the previous chunk. For a length of 4096 read in 2048-byte chunks,
							// this publishes 0 and then 50.
							int curPro = (int) (completed * 100L
									/ ContentLength);
							completed += len;
							outputStream.write(data, 0, len);
							outputStream.flush();
							publishProgress(curPro);
						}
					}
				} else {
					file.delete();
					return -1;
				}
				
			} catch (IOException e) {
				// An I/O failure, including a name rejected by createFile, sets errorCode to 1 and
				// removes the partial file.
				errorCode = 1;
				if (file != null) file.delete();
				e.printStackTrace();
			} catch (Exception e) {
				// Other exceptions set errorCode to 0, the same as its starting value.
				errorCode = 0;
				if (file != null) file.delete();
				Log.e("", e.getMessage(), e);
				e.printStackTrace();
			} finally{
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					// An entity length of 0 deletes the file here; the exception paths deleted
					// their partial file already.
					if (ContentLength == 0 && file != null) {
						file.delete();
					}
				} catch (IOException e) {
					inputStream = null;
					e.printStackTrace();
				}
				if(outputStream != null){
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		// This return is reached only after one of the catch blocks.
		return -1;
		
	}

	private File createFile(String filePath, String fileName) throws IOException {
		System.out.println("filePath:"+filePath + fileName);
		File parent = new File(filePath);
		if (!parent.exists()) {
			parent.mkdirs();
		}
		File file = new File(filePath, fileName);
		String parentPath = parent.getCanonicalPath() + File.separator;
		// Comparing canonical paths rejects a name such as "../a.txt", which resolves to a path
		// outside the target folder.
		if (!file.getCanonicalPath().startsWith(parentPath)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		// An existing file is kept here, and the FileOutputStream opened on it afterwards
		// truncates it.
		if(!file.exists()){
			file.createNewFile();// 如果文件不存在，直接创建文件
		}
		return file;
		
	}
	
	/** 
	 * 获取文件的大小 
	 */  
	private long getFileSizes(File f) throws Exception{  
	    // The size is taken from available() on a newly opened stream. A missing file is created
	    // empty, and 0 is returned for it.
	    long s=0;  
	    if (f.exists()) {  
	        FileInputStream fis = null;  
	        fis = new FileInputStream(f);  
	        s= fis.available();  
	    } else {  
	        f.createNewFile();  
	        System.out.println("文件不存在");  
	    }  
	    return s;
	}  
}
