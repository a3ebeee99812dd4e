/*
 * Base for request classes built on HttpEngine. The doRequest variants turn a format pattern and
 * its arguments into a URL, append the caller's requestId as the last query parameter and start
 * the engine. When the engine reports back through httpResponse, the requestId is read back out of
 * the URL and the body is decoded as UTF-8. Set-Cookie values are stored as sessionId, and the
 * result is posted to successHandler or failureHandler, which call the subclass's success or
 * failure. Progress from loading reaches downloading the same way.
 */
package com.pelnevel.android.lyyd.app.update;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class HttpAbstract implements HttpInterface {
	/**
	 * Replaced on every doRequest, so cancel only reaches the most recent request.
	 */
	private HttpEngine httpEngine;
	private int timeout = 60000;
	private String sessionId;
	//流量
	public static long flow;
	// 编码格式
	private String charset = "UTF-8";
	// 是否使用缓存
	private boolean useCache = false;
	// 缓存
	private static Map<String, SoftReference<String>> cache = new HashMap<String, SoftReference<String>>();
	// 读到返回值后的处理handler
	protected Handler successHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.e("HttpAbstract", "data=" + msg.obj.toString());
			success(msg.obj.toString(), msg.what);
		};
	};
	// 请求失败后的处理handler
	protected Handler failureHandler = new Handler() {
		public void handleMessage(Message msg) {
			failure(msg.obj.toString(), msg.what);
		};
	};

	protected Handler loadingHandler = new Handler() {
		public void handleMessage(Message msg) {
			downloading(msg.arg1, msg.arg2);
		};
	};

	public static void clearCache() {
		cache.clear();
	}

	/**
	 * Set only for POST URLs that have a query, and reset to null at the start of each doRequest;
	 * getRequestData returns it.
	 */
	private byte[] postBytes = null;
	/**
	 * @return POST请求时需要上传服务器的数据
	 */
	@Override
	public byte[] getRequestData() {
		return postBytes;
	}

	/**
	 * 处理网络请求的结果
	 * @param errorCode 网络请求状态码，200表示成功
	 * @param httpURLConnection 网络连接对象
	 * 				用于读取请求的requestId和cookie
	 * @param responseBytes 服务器返回的数据
	 * @param bytesSize responseBytes中实际数据的长度
	 * @param cryptographic 请求是否经过加密
	 * @param responseFinish 响应是否结束
	 */
	@Override
	public void httpResponse(int errorCode, HttpURLConnection httpURLConnection, byte[] responseBytes, int bytesSize, boolean cryptographic, boolean responseFinish) 
	{
		Message msg = new Message();
		if(httpURLConnection != null)
		{
			// 最后一个查询参数为requestId
			String[] array = httpURLConnection.getURL().getQuery().split("&");
			try 
			{
				msg.what = Integer.parseInt(array[array.length - 1].split("=")[1]);
			} 
			catch (Exception e) 
			{
			}
		}
		if (httpURLConnection != null && errorCode == 200) 
		{
			try 
			{
				String data = new String(responseBytes, 0, bytesSize, "UTF-8");
				// 设置cookie
				setSessionId(httpURLConnection);
				msg.obj = data;
				successHandler.sendMessage(msg);
				// flow is static, so it adds responseBytes.length across every instance.
				synchronized (this) 
				{
					if (null != responseBytes) 
					{
						flow += responseBytes.length;
					}
				}
				if (useCache) 
				{
					String url = httpURLConnection.getURL().toString();
				}
			} 
			catch (Exception e) 
			{
				// -100 replaces the parsed requestId when handling a 200 response throws.
				msg.what = -100;
				msg.obj = "程序异常!";
				failureHandler.sendMessage(msg);
				e.printStackTrace();
			}
		} 
		else 
		{
			// Reached for a null connection or any non-200 code; msg.what keeps the parsed
			// requestId, or 0.
			msg.obj = "请求失败";
			failureHandler.sendMessage(msg);
		}
	}

	public void doGetRequest(int requestId, String host, Object... params) {
		System.err.println("doRequest Start>>>>>>");
		doRequest(requestId, host, HttpEngine.Method.GET, null, params);
	}

	public void doGetRequest(int requestId, Map<String, String> headPropertys,
			String host, Object... params) {
		doRequest(requestId, host, HttpEngine.Method.GET, headPropertys, params);
	}

	public void doPostRequest(int requestId, String host, Object... params) {
		doRequest(requestId, host, HttpEngine.Method.POST, null, params);
	}

	public void doPostRequest(int requestId,
			Map<String, String> headPropertys, String host, Object... params) {
		doRequest(requestId, host, HttpEngine.Method.POST, headPropertys, params);
	}

	public void doRequest(int requestId, String host, HttpEngine.Method httpMethod,
			Map<String, String> headPropertys, Object... params) {
		// With no arguments, host is used as the complete URL without String.format.
		if (params == null || params.length == 0) {
			doRequest(host, requestId, httpMethod, headPropertys);
			return;
		}
		if (charset == null || "".equals(charset)) {
			doRequest(String.format(host, params), requestId, httpMethod, headPropertys);
		} else {
			// Each String argument is encoded in charset and then %2F is turned back into /, so a
			// b/c becomes a+b/c. Non-String arguments reach String.format unchanged, and the
			// caller's array is overwritten in place.
			for (int i = 0; i < params.length; i++) {
				if (params[i] instanceof String) {
					try {
						params[i] = URLEncoder.encode(params[i].toString(),
								charset);
						params[i] = params[i].toString().replace("%2F", "/");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			String url = String.format(host, params);
			doRequest(url, requestId, httpMethod, headPropertys);
		}
	}

	public void doRequest(int count, int requestId, String host,
			HttpEngine.Method httpMethod, Map<String, String> headPropertys,
			Object... params) {
		// This variant never URL-encodes; with a non-null charset and arguments it only formats
		// host with them.
		if (charset == null || params == null || params.length == 0) {
			doRequest(host, requestId, httpMethod, headPropertys);
			return;
		} else {
			String url = String.format(host, params);
			doRequest(url, requestId, httpMethod, headPropertys);
		}
	}

	@Deprecated
	public void doGetRequest(String url, int requestId) {
		doRequest(url, requestId, HttpEngine.Method.GET, null);
	}

	@Deprecated
	public void doGetRequest(String url, int requestId,
			Map<String, String> headPropertys) {
		doRequest(url, requestId, HttpEngine.Method.GET, headPropertys);

	}

	@Deprecated
	public void doPostRequest(String url, int requestId) {
		doRequest(url, requestId, HttpEngine.Method.POST, null);

	}

	@Deprecated
	public void doPostRequest(String url, int requestId,
			Map<String, String> headPropertys) {
		doRequest(url, requestId, HttpEngine.Method.POST, headPropertys);
	}

	/**
	 * 发送网络请求
	 */
	public void doRequest(String url, int requestId, HttpEngine.Method httpMethod,
			Map<String, String> headPropertys) {
		// Cleared first so that a GET after a POST leaves getRequestData null.
		postBytes = null;
		if (url.split("\\?").length > 1) {
			if (httpMethod.equals(HttpEngine.Method.POST)) {
				postBytes = url.split("\\?")[1].getBytes();
				url = url.split("\\?")[0];
				url = url + "?requestId=" + requestId;
			} else {
				url = url + "&requestId=" + requestId;
			}
		} else {

			url = url + "?requestId=" + requestId;
		}
		httpEngine = new HttpEngine(this);
		// 请求前的回调，用于显示加载对话框
		requestBefore(requestId);
		httpEngine.setMethod(httpMethod);
		httpEngine.addRequestHead("Charset", "UTF-8");
		// 设置协议头信息
		if (headPropertys != null) {
			Iterator<String> iterator = headPropertys.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				httpEngine.addRequestHead(key, headPropertys.get(key));
			}
		}
		// 设置超时时间
		httpEngine.setTimeout(timeout);
		// Each whitespace character becomes %20 here; the log line below prints the URL from
		// before that replacement.
		httpEngine.setUrl(url.replaceAll("\\s", "%20"));
		System.err.println("http url>>>>" + url);
		httpEngine.request();
	}

	/**
	 * 请求结束后，中断连接
	 */
	public void cancel() {
		if (httpEngine != null) {
			httpEngine.cancel();
		}
	}

	/**
	 * 从响应头的set-cookie中截取sessionId
	 * 
	 * @param httpURLConnection
	 */
	public void setSessionId(HttpURLConnection httpURLConnection) {
		StringBuffer sb = new StringBuffer();
		// Starts at index 1 because index 0 is the status line, and the loop stops at the first
		// null key. After getHeaderFieldKey(i++), i is one ahead, hence getHeaderField(i - 1).
		int i = 1;
		for (String key = httpURLConnection.getHeaderFieldKey(i++); key != null; key = httpURLConnection
				.getHeaderFieldKey(i++)) {
			if (key.equalsIgnoreCase("set-cookie")) {
				String cookie = httpURLConnection.getHeaderField(i - 1);
				// Keeps only name=value before the first ; and ends each with ;, so
				// JSESSIONID=abc; Path=/ adds JSESSIONID=abc;. With no Set-Cookie header,
				// sessionId becomes null.
				int end = cookie.indexOf(";");
				if (end >= 0) {
					cookie = cookie.substring(0, end);
				}
				sb.append(cookie + ";");
			}
		}
		sessionId = sb.length() == 0 ? null : sb.toString();
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public boolean isUseCache() {
		return useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	@Override
	public void loading(int fileSize, int loadedSize) {
		// The sizes travel in arg1 and arg2, so downloading receives them on loadingHandler's
		// thread.
		Message msg = new Message();
		msg.arg1 = fileSize;
		msg.arg2 = loadedSize;
		loadingHandler.sendMessage(msg);
	}

	public abstract void success(String data, int requestId);

	/**
	 * Receives the error text together with the parsed requestId, 0 or -100.
	 */
	public abstract void failure(String data, int requestId);

	protected abstract void requestBefore(int requestId);

	public abstract void downloading(int fileSize, int loadedSize);

}
