/*
 * Shows a web page inside a WebView, getting its address either from the launching intent or from
 * a background lookup. When no "url" extra is given, one of two AsyncTasks asks AppServiceBLImpl
 * for the address, and its result reaches the shared handler as message 10 or 1111; the handler
 * adds a scheme if needed, loads the page and dismisses the loading dialog. A download-complete
 * receiver is registered in onCreate and unregistered in onDestroy. It reports a failure reason or
 * opens a finished download. The back key steps through the WebView history before closing the
 * screen.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.services.appmanger.AppServiceBLImpl;

import common.core.BaseVC;
import common.net.MyWebViewDownLoadListener;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class WebApp extends BaseVC {
	private Context context;
	private WebView webView;
	private ImageView imgBack;
	private TextView module_name;
	/**
	 * Read from the intent extras in onCreate; gndm is passed on as the "module" parameter of both
	 * lookups.
	 */
	private String gndm;
	private String UserName;
	private String SessionKey;
	private String ccutapp;
	/** 模块名称 */
	private String lightName;
	private String mCookies;
	// 声明mUploadMessage 这个对象，这是文件上传的数据
	private ValueCallback<Uri> mUploadMessage;

	protected ProgressDialog progDlg;

	/**
	 * Checked in onActivityResult when the chooser returns RESULT_OK without an intent, as the
	 * file a camera capture would have written.
	 */
	@SuppressLint("SdCardPath")
	private String mCameraFilePath = null;

	/**
	 * Set as the WebView's download listener, and asked again for the MIME type when a finished
	 * download is opened.
	 */
	private MyWebViewDownLoadListener mDownLoadListener = new MyWebViewDownLoadListener(
			this);

	/**
	 * Request code that onActivityResult matches before it answers mUploadMessage.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;
	private LoadingView loadingView;

	/**
	 * Built during activity construction, so it uses the main thread's looper and may touch views.
	 * It receives the lookup results posted by the two tasks, and it is also passed to
	 * AppServiceBLImpl.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Result of GetLightUrlTask; a null address means the lookup failed, so the screen
			// closes after a toast.
			case 10:
				if (msg.obj != null) {
					String person = "";
					if (MyApplication.IS_REGISTER && MyApplication.user != null) {
						if (MyApplication.user.getZgh() != null
								|| MyApplication.user.getXh() != null) {
							if (!TextUtils.isEmpty(MyApplication.user.getZgh()))
								person = MyApplication.user.getZgh();
							else
								person = MyApplication.user.getXh();
						}
					}
					String url = (String) msg.obj;
					if (url != null) {
						if (url.matches("^http://.*$")
								|| url.matches("^https://.*$")) {
							webView.loadUrl(url);
						} else {
							webView.loadUrl("http://" + url);
						}
					}
				} else {
					ToastUtil.showMsg(context, "获取应用信息失败!");
					finish();
				}
				break;

			// If the message text equals the load_error string, the load_data_error text is shown
			// instead. The screen closes in every case, even when obj is null.
			case 1000:
				if (msg.obj != null) {
					String tip = getResources().getString(R.string.load_error);
					if (!tip.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(context,
								getResources().getString(
										R.string.load_data_error));
					}
				}
				finish();
				break;
			// Result of GetCcutLightApp, handled exactly like message 10.
			case 1111:
				if (msg.obj != null) {
					String person = "";
					if (MyApplication.IS_REGISTER && MyApplication.user != null) {
						if (MyApplication.user.getZgh() != null
								|| MyApplication.user.getXh() != null) {
							if (!TextUtils.isEmpty(MyApplication.user.getZgh()))
								person = MyApplication.user.getZgh();
							else
								person = MyApplication.user.getXh();
						}
					}
					String url = (String) msg.obj;
					if (url != null) {
						if (url.matches("^http://.*$")
								|| url.matches("^https://.*$")) {
							webView.loadUrl(url);
						} else {
							webView.loadUrl("http://" + url);
						}
					}
				} else {
					ToastUtil.showMsg(context, "获取应用信息失败!");
					finish();
				}
				break;
			default:
				break;
			}
			// Runs for every message code, including unknown ones, so any reply ends the loading
			// dialog.
			clearDialog();
			super.handleMessage(msg);
		}
	};

	@Override
	@TargetApi(9)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_view);
		context = this;
		lightName = getIntent().getStringExtra("lightName");
		webView = (WebView) findViewById(R.id.mail_webview);
		imgBack = (ImageView) findViewById(R.id.img_back);
		module_name = (TextView) findViewById(R.id.module_name);
		module_name.setText((lightName == null ? "" : lightName));
		
		gndm = getIntent().getStringExtra("gndm");
		ccutapp = getIntent().getStringExtra("ccutapp");
		UserName = getIntent().getStringExtra("userName");
		SessionKey = getIntent().getStringExtra("session_key");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);

		// Listeners go on before the first load so that link handling and downloads already apply
		// to it.
		setListener();

		String url = getIntent().getStringExtra("url");
		if (url == null) {
			// Compared case-sensitively; a missing "ccutapp" extra uses getLightUrl. The modal
			// dialog stays up until the handler receives the task's message.
			if ("true".equals(ccutapp)) {
				getCcutLightApp(gndm);
			} else {
				getLightUrl(gndm);
			}
			showDialog();
		} else {

			// Both credentials are needed for a POST; with either one missing, the page is fetched
			// with a plain GET. For example, user "a" and key "k" send the body
			// "userName=a&session_key=k".
			if (UserName != null && SessionKey != null) {
				if (url.matches("^http://.*$") || url.matches("^https://.*$")) {
					;
				} else {
					url = "http://" + url;
				}
				String postData = "userName=" + UserName + "&session_key="
						+ SessionKey;
				webView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
			} else {
				if (url.matches("^http://.*$") || url.matches("^https://.*$")) {
					webView.loadUrl(url);
				} else {
					webView.loadUrl("http://" + url);
				}
			}
		}

		// 处理下载
		IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Must be matched by the unregisterReceiver call in onDestroy.
		registerReceiver(mDownloadRecevier, filter);

	}

	public void setListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		// Every link is loaded in this same WebView, and returning true keeps the system from
		// handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setDownloadListener(mDownLoadListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Other request codes are ignored. A missing callback means there is no pending upload to
		// answer.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = null;
			if (null != intent && resultCode == RESULT_OK) {
				result = intent.getData();
			}

			// A camera capture returns RESULT_OK with no intent, so the photo file, if it exists,
			// becomes the result.
			if (result == null && null == intent && resultCode == RESULT_OK) {
				File cameraFile = new File(mCameraFilePath);
				if (cameraFile.exists()) {
					result = Uri.fromFile(cameraFile);

					// Broadcast to the media scanner that we have a new
					// photo
					// so it will be added into the gallery for the user.
					context.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
				}

			}

			// A cancelled chooser passes null. The callback is then cleared so each request is
			// answered once.
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
			return;
		}
	}

	public DownloadRecevier mDownloadRecevier = new DownloadRecevier();

	public class DownloadRecevier extends BroadcastReceiver {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			// Yields -1 when the broadcast has no download id.
			long downId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			DownloadManager dm = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query queryFilter = new DownloadManager.Query();
			queryFilter.setFilterById(downId);
			Cursor cursor = dm.query(queryFilter);
			Cursor c = null;
			int locUri = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
			int reason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
			int title = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
			String reasonTips = null;
			// When the query finds no row, nothing is shown.
			if (cursor.moveToFirst()) {
				int code = cursor.getInt(reason);
				switch (code) {
				case DownloadManager.ERROR_DEVICE_NOT_FOUND:
					reasonTips = "为找到SD卡";
					break;
				case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
					reasonTips = "文件已存在";
					break;
				case DownloadManager.ERROR_FILE_ERROR:
					reasonTips = "文件错误";
					break;
				case DownloadManager.ERROR_HTTP_DATA_ERROR:
					reasonTips = "网络错误";
					break;
				case DownloadManager.ERROR_INSUFFICIENT_SPACE:
					reasonTips = "内存空间不足";
					break;
				// These three codes, like any unlisted code, leave reasonTips null, so the branch
				// that opens the file runs.
				case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
					break;
				case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
					break;
				case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
					break;
				case DownloadManager.ERROR_UNKNOWN:
					reasonTips = "未知错误";
					break;
				default:
				}
				if (!TextUtils.isEmpty(reasonTips)) {
					Toast toast = Toast.makeText(context, reasonTips,
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// Shows the public Downloads path, then takes the title of the first
					// successful download as a file name in that folder. It opens that file with
					// ACTION_VIEW and the listener's MIME type. NEW_TASK is added because the
					// receiver's context starts the viewer.
					try {
						Toast toast = Toast.makeText(context, Environment
								.getExternalStorageDirectory()
								+ "/"
								+ Environment.DIRECTORY_DOWNLOADS,
								Toast.LENGTH_SHORT);
						toast.show();
						DownloadManager download = (DownloadManager) context
								.getSystemService(Context.DOWNLOAD_SERVICE);
						DownloadManager.Query queryDownloadingFile = new DownloadManager.Query();
						queryDownloadingFile
								.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
						c = download.query(queryDownloadingFile);
						if (c.moveToFirst()) {
							String disFilePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
							String fileType = mDownLoadListener.getMimeType();
							File downloadFile = new File(
									Environment.getExternalStorageDirectory()
											+ "/"
											+ Environment.DIRECTORY_DOWNLOADS,
									disFilePath);
							Intent transferData = new Intent(Intent.ACTION_VIEW);
							transferData.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							transferData.setDataAndType(
									Uri.fromFile(downloadFile), fileType);
							startActivity(transferData);
						}

					} catch (ActivityNotFoundException e) {
						ToastUtil.showMsg(context, "请安装可以打开该文件格式的第三方应用");
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				if (c != null) {
					c.close();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mDownloadRecevier);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Walks back through the page history first. Only at the first page does it close with the
		// slide-out animation, and the event still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs off the main thread; the result comes back to the handler as message 10.
	 */
	protected void getLightUrl(String gndm) {

		GetLightUrlTask task = new GetLightUrlTask();
		task.execute(gndm);
	}

	public class GetLightUrlTask extends
			AsyncTask<Object, Integer, String> {

		@Override
		protected String doInBackground(Object... params) {
			// Uses getZgh() unless it is empty, then getXh(), and sends an empty string when no
			// user is set. The email is sent the same way.
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap
					.put("userName",
							MyApplication.user == null ? ""
									: (TextUtils.isEmpty(MyApplication.user.getZgh())
											? MyApplication.user
											.getXh() : MyApplication.user
											.getZgh()));
			paramsMap.put("module", params[0]);
			paramsMap.put("email", MyApplication.user == null ? "" : MyApplication.user.getYx());
			AppServiceBLImpl service = new AppServiceBLImpl(handler, context);
			// Blocks on the background thread; onPostExecute then forwards even a null result, so
			// the handler can report the failure.
			return service.getLightUrl(paramsMap);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(10, result);
			handler.sendMessage(msg);

		}

	}

	protected void getCcutLightApp(String gndm) {
		GetCcutLightApp task = new GetCcutLightApp();
		task.execute(gndm);
	}

	/**
	 * Same as GetLightUrlTask, but calls getCcutLightUrl with no email and replies with message
	 * 1111.
	 */
	public class GetCcutLightApp extends AsyncTask<Object, Integer, String> {

		@Override
		protected String doInBackground(Object... params) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("userName", (MyApplication.user == null ? ""
					: (TextUtils.isEmpty(MyApplication.user.getZgh()) ? MyApplication.user.getXh() : MyApplication.user.getZgh())));
			paramsMap.put("module", params[0]);
			AppServiceBLImpl service = new AppServiceBLImpl(handler, context);
			return service.getCcutLightUrl(paramsMap);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(1111, result);
			handler.sendMessage(msg);

		}

	}

	/**
	 * Cannot be cancelled by touch or the back key, so only clearDialog in the handler removes it.
	 */
	private void showDialog() {
		loadingView = new LoadingView(context, R.style.dialog);
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.setCancelable(false);
		loadingView.startAnim();
		loadingView.show();
	}

	/**
	 * Does nothing when no dialog was created, as when the address came from the intent, or when
	 * it is already dismissed.
	 */
	private void clearDialog() {
		if (loadingView != null && loadingView.isShowing()) {
			loadingView.dismiss();
		}
	}

	@Override
	public String getPageName() {
		return null;
	}
}
