/*
 * Shows one school news item. onCreate reads the "xlh" extra, binds views, opens a loading dialog
 * and starts MyAsnyTask, which fetches the item through SchoolNewsBLImpl on a background thread.
 * The result reaches the shared handler as a what-3 message, which closes the dialog and then
 * either fills the title, time, footer and WebView body or shows the empty-content layout. A
 * what-1000 message shows a toast and the service-error layout instead. The share button builds a
 * callback URL from xlh and device details and opens the OnekeyShare UI.
 */
package module.lyyd.news;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.PhoneStateUtil;
import common.util.ShareCallbackUrl;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.HashMap;
import java.util.Map;

/** 校园新闻详细页面 **/
public class SchoolNewsDetailVC extends BaseVC {
	
	/** sd卡的根目录 **/
	private static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	
	private ImageView img_back, share_btn;
	private TextView titleText, timeText, bottomDes;
	private WebView webview;
	private WebSettings webSettings;
	private MyAsnyTask task;
	private LinearLayout none_content;
	
	private LoadingView loadingView;
	
	/**
	 * Set only when a what-3 message carries a non-null result, so it is null until the detail has
	 * loaded.
	 */
	protected SchoolNews news;

	/**
	 * News id from the launching intent; it is used as the fetch parameter and as dataId in the
	 * share URL, and it stays null when the extra is missing.
	 */
	private String xlh;
	
	public Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		// Must be set before showDialog and fillData, because the dialog and the background
		// service are both built from it.
		context = this;
		xlh = getIntent().getStringExtra("xlh");
		initViews();
		// The dialog is up before the fetch starts, so the handler's closeDialog has something to
		// dismiss; fillData returns at once since the work runs in the AsyncTask.
		showDialog();
		fillData();
		setListener();
	}

	/** 初始化控件 **/
	public void initViews() {
		img_back = (ImageView) findViewById(R.id.img_back);
		share_btn = (ImageView) findViewById(R.id.share_btn);
		bottomDes = (TextView) findViewById(R.id.bottom_des);
		titleText = (TextView) findViewById(R.id.title_text);
		timeText = (TextView) findViewById(R.id.time_text);
		webview = (WebView) findViewById(R.id.webview);
		webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true); // 启用javascript
		webSettings.setBuiltInZoomControls(false); // 不使用内置缩放控件
		// SINGLE_COLUMN lays the HTML body out in one column sized to the view width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		none_content = (LinearLayout) findViewById(R.id.none_news_detail);
	}
	
	private void showDialog() {
		loadingView = new LoadingView(context, R.style.dialog);
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.startAnim();
		loadingView.show();
	}
	
	private void closeDialog() {
		// A call made when the dialog was never created, or is already gone, does nothing.
		if(loadingView != null) {
			if(loadingView.isShowing()) {
				loadingView.dismiss();
			}
		}
	}
	
	/** 设置监听事件 **/
	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		share_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No platform is passed, so showShare skips setPlatform.
				showShare(true, null);
			}
		});
	}
	
	/**
	 * 分享功能
	 * @param silent 是否直接分享
	 * @param platform 平台
	 */
	protected void showShare(boolean silent, String platform) {
		Location l = PhoneStateUtil.getLoaction(context);
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setTitle("新闻分享");
		String url = getCallBackUrl();
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(url);
		oks.setFilePath(SDCARD_ROOT+"/lianyi2.0/");
		// text是分享文本，所有平台都需要这个字段
		String bt = news == null ? null : news.getBt();
		oks.setText(TextUtils.isEmpty(bt) ? "精彩新闻" : bt);
		oks.setImageUrl(news == null ? null : news.getTpdz());
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(url);
		oks.setFilePath("");
		// comment是我对这条分享的评论，仅在人人网使用
		oks.setComment("评论");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(url);
		// latitude和longitude是经纬度数据
		if(l != null){
			oks.setLatitude((float) l.getLatitude());
			oks.setLongitude((float) l.getLongitude());
		}
		// 是否直接分享
		oks.setSilent(silent);
		// 指定分享平台
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 启动分享GUI
		oks.show(context);
		
	}
	
	private String getCallBackUrl(){
		String callback_url = ShareCallbackUrl.callback_url;
		String dataId = xlh;
		String type = "schoolNews";
		String equipmentSystem = PhoneStateUtil.getOsVersion();
		String imei = PhoneStateUtil.IMEI;
		String model = PhoneStateUtil.getPhoneModel();
		String ip = PhoneStateUtil.getLocalIpAddress();
		String isappinstalled = "1";
		String sblx = "android";
		String appVersion = PhoneStateUtil.getAppVersion();

		// Plain concatenation with no URL encoding, so a null value appears as the text "null".
		// Example: with xlh 42 the query reads type=schoolNews&dataId=42&model=…; callback_url is
		// followed directly by "type=", so it has to carry its own separator.
		String realCallBackUrl = callback_url + "type=" + type + "&" + "dataId="
				+ dataId + "&model=" + model + "&version=" + appVersion
				+ "&equipmentSystem=" + equipmentSystem + "&imei=" + imei
				+ "&ip=" + ip + "&sblx=" + sblx + "&isappinstalled="
				+ isappinstalled;
		return realCallBackUrl;
	}
	
	/** 填充数据 **/
	public void fillData() {
		task = new MyAsnyTask();
		task.execute();
	}
	
	/** 加载数据显示到页面 **/
	private void setData() {
		// Assumes news is non-null; the only caller is the what-3 branch, after news has been set.
		titleText.setText(news.getBt());
		timeText.setText(news.getFbsj());

		String zz = "";
		String pt = "";
		String yl = "";
		String fbr = "";
		// Each part is added only when its value is non-null, non-empty and not the text "null" in
		// any letter case. Example: zz "A", ly null, fbr "B" gives "【 文/A  发布人：B】", and all three
		// missing gives "【】" because pt is always empty.
		if (news.getZz() != null
				&& !news.getZz().equalsIgnoreCase("null")
				&& !news.getZz().equals("")) {
			zz = " 文/" + news.getZz();
		}
		if (news.getLy() != null
				&& !news.getLy().equalsIgnoreCase("null")
				&& !news.getLy().equals("")) {
			yl = "  来自：" + news.getLy();
		}
		if (news.getFbr() != null
				&& !news.getFbr().equalsIgnoreCase("null")
				&& !news.getFbr().equals("")) {
			fbr = "  发布人：" + news.getFbr();
		}
		bottomDes.setText("【" + zz + pt + yl + fbr +"】");
		webview.loadDataWithBaseURL(null, news.getNr(), "text/html", "UTF-8",
				null);
	}

	/** 监听返回键 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press, with repeat count 0, finishes with the slide animation; the key is
		// still passed on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showNoneLayout(View noneDataLayout, String cmd) {
		// Any other command leaves the image and text as they were but still makes the layout
		// visible.
		if ("noneData".equals(cmd)) {
			((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
			((TextView) findViewById(R.id.none_text)).setText(getResources().getString(R.string.none_data));
		}  else if ("serviceError".equals(cmd)) {
			((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
			((TextView) findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
		}
		noneDataLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Built during activity construction on the main thread, so handleMessage runs on the UI
	 * thread and may touch views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 数据读取成功
			case 3:
				closeDialog();
				if(msg.obj != null) {
					news = (SchoolNews) msg.obj;
					// The page counts as empty only when all six fields are empty; one non-empty
					// field is enough to show the detail. A null result just closes the dialog and
					// changes nothing else.
					if(TextUtils.isEmpty(news.getBt()) &&TextUtils.isEmpty(news.getFbsj())
							&& TextUtils.isEmpty(news.getZz()) && TextUtils.isEmpty(news.getLy())
							&& TextUtils.isEmpty(news.getFbr()) &&TextUtils.isEmpty(news.getNr())) {
						((ScrollView)findViewById(R.id.news_detail)).setVisibility(View.GONE);
						showNoneLayout(none_content, "noneData");
					} else {
						none_content.setVisibility(View.GONE);
						setData();
					}
				}
				break;

			// 加载出错
			case 1000:
				// Text equal to the generic load_error string is replaced by load_page_error, and
				// any other text is shown as sent. A null obj skips the toast, but the error
				// layout still appears.
				if(msg.obj != null) {
					String load_error = getResources().getString(R.string.load_error);
					if(!load_error.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, msg.obj.toString());
					}else {
						ToastUtil.showMsg(context, getResources().getString(R.string.load_page_error));
					}
				}
				((ScrollView)findViewById(R.id.news_detail)).setVisibility(View.GONE);
				showNoneLayout(none_content, "serviceError");
				break;
			}
			super.handleMessage(msg);
		}
	};

	public class MyAsnyTask extends AsyncTask<Object, Integer, SchoolNews> {
		@Override
		protected SchoolNews doInBackground(Object... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			
			params.put("xlh", xlh);

			SchoolNewsBLImpl service = new SchoolNewsBLImpl(handler, context);

			// getDetail runs off the UI thread with the activity's handler and context, and
			// whatever it returns, null included, goes to onPostExecute.
			return service.getDetail(params);
		}

		@Override
		protected void onPostExecute(SchoolNews result) {
			super.onPostExecute(result);
			// Routes the result to handleMessage as what 3, so the success branch there does all
			// the view updates.
			Message msg = handler.obtainMessage(3, result);
			handler.sendMessage(msg);
		}
	}

	@Override
	public String getPageName() {
		return null;
	}
}
