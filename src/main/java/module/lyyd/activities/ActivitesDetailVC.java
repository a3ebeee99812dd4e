/*
 * Loads one activity by the xlh passed in the launching Intent and shows its fields. onCreate
 * binds the views, shows a loading dialog and starts MyAsnyTask, which calls
 * ActivitesBLImpl.getDetail off the main thread and posts the result to handler as message 3. The
 * handler then closes the dialog and fills the views, or shows a failure toast on null. The loaded
 * record is kept in news, and the share and calendar actions do nothing until it is set. A menu
 * toggled by op_btn holds those two actions and is hidden again by either of them or by touching
 * the scroll view.
 */
package module.lyyd.activities;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.imageload.cache.ImageLoader;
import common.util.CalendarUtil;
import common.util.PhoneStateUtil;
import common.util.ShareCallbackUrl;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.HashMap;
import java.util.Map;

public class ActivitesDetailVC extends BaseVC {
	private ImageView img_back,op_btn,activites_img;
	private TextView activites_address,activites_zbf,activites_cbf,
	activites_time,activites_person,title_text;
	private LoadingView loadingView;
	private WebView content_text;
	public Context context;
	private String xlh;
	LinearLayout op_layout,share_layout,import_layout;
	ScrollView  scroll_view;

	protected Activites news;
	/**
	 * Created on the main thread as a field initializer, so the view updates made from the loaded
	 * result run on that thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				closeDialog();
				if (msg.obj == null) {
					ToastUtil.showMsg(context, "加载失败!");
				} else {
					news = (Activites) msg.obj;
					setData();
				}
				break;
			// Message 1000 carries an error text in obj; the generic load_error text is swapped
			// for load_page_error before it is shown, and a null obj only closes the dialog.
			case 1000:
				closeDialog();
				if (msg.obj != null) {
					String result = msg.obj.toString();
					String str = getResources().getString(R.string.load_error);
					if (str.equals(result)) {
						result = getResources().getString(R.string.load_page_error);
					}
					ToastUtil.showMsg(context, result);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	private MyAsnyTask task;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activites_detail);
		// context must be set before initViews and showDialog, because the dialog and every later
		// toast use it.
		this.context = this;
		// xlh is null if the Intent has no such extra; it is still sent as the request parameter
		// and appended to the share URL.
		xlh = this.getIntent().getStringExtra("xlh");

		initViews();
		// The dialog is shown before fillData starts the task, so the handler can dismiss it when
		// message 3 or 1000 arrives.
		showDialog();
		fillData();
		setListener();
	}

	public void initViews()
	{
		img_back = (ImageView)findViewById(R.id.img_back);
		op_btn = (ImageView)findViewById(R.id.op_btn);
		activites_img  = (ImageView)findViewById(R.id.activites_img);
		activites_address = (TextView)findViewById(R.id.activites_place);
		title_text = (TextView)findViewById(R.id.title_text);
		activites_zbf = (TextView)findViewById(R.id.activites_zbf);
		activites_cbf = (TextView)findViewById(R.id.activites_cbf);
		activites_time = (TextView)findViewById(R.id.activites_time);
		activites_person = (TextView)findViewById(R.id.activites_cyry);
		content_text = (WebView)findViewById(R.id.webview);
		content_text.getSettings().setJavaScriptEnabled(true);
		content_text.getSettings().setBuiltInZoomControls(false);
		op_layout = (LinearLayout)findViewById(R.id.op_layout);
		share_layout = (LinearLayout)findViewById(R.id.share_layout);
		import_layout = (LinearLayout)findViewById(R.id.import_layout);
		scroll_view = (ScrollView)findViewById(R.id.scroll_view);
		
	}
	/**
	 * Each call creates a new LoadingView and overwrites the field, so closeDialog can only close
	 * the latest one.
	 */
	private void showDialog() {
		loadingView = new LoadingView(context, R.style.dialog);
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.startAnim();
		loadingView.show();
	}

	/**
	 * Does nothing if the dialog was never created or is already dismissed, so both handler cases
	 * can call it.
	 */
	private void closeDialog() {
		if (loadingView != null && loadingView.isShowing()) {
			loadingView.dismiss();
		}
	}
	private void setListener()
	{
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivitesDetailVC.this.finish();
				ActivitesDetailVC.this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		op_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isShown is the toggle test, so the menu also counts as hidden whenever an
				// ancestor view is not visible.
				if(op_layout.isShown())
				{
					op_layout.setVisibility(View.GONE);
				}else{
					op_layout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		share_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				op_layout.setVisibility(View.GONE);
				// Before message 3 arrives news is null, and the tap only closes the menu.
				if(news != null)
				{
					showShare(true, null);
				}
			}
		});
		
		import_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				op_layout.setVisibility(View.GONE);
				if(news != null){
					CalendarUtil calendarUtil = new CalendarUtil();
					// Passes bt, hdjj, kssj and jssj to CalendarUtil.insert in that order.
					calendarUtil.insert(context, news.getBt(), news.getHdjj(),news.getKssj(),news.getJssj());
				}
			}
		});
		scroll_view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(op_layout.isShown())
				{
					op_layout.setVisibility(View.GONE);
				}
				// Returning false leaves the touch unconsumed, so the scroll view still scrolls
				// while the menu closes.
				return false;
			}
		});
	}
	
	protected void showShare(boolean silent, String platform)  {
		// The location may be null, and in that case latitude and longitude are left unset on the
		// share.
		Location loaction = PhoneStateUtil.getLoaction(context);

		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(news.getBt());
		
		// The same callback URL serves as the title link, the share URL and the site URL.
		String url = getCallBackUrl();
		oks.setTitleUrl(url);
		oks.setFilePath("lycampus://www.campus-share.example/item.htm?type="+"activity"+"&dataId="+news.getXlh());
		// An empty hdjj is replaced by a fixed share text so the message is never blank.
		oks.setText(news.getHdjj().equals("")?"分享活动新闻":news.getHdjj());
		
		oks.setImageUrl(news.getTp());
		oks.setUrl(url);
		oks.setComment("评论");
		oks.setSite(this.getString(R.string.app_name));
		oks.setSiteUrl(url);
		if(loaction != null)
		{
			oks.setLatitude((float)loaction.getLatitude());
			oks.setLongitude((float)loaction.getLongitude());
		}
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(context);
	}
	
	private String getCallBackUrl(){
		// Query pairs are appended straight onto ShareCallbackUrl.callback_url with no separator
		// before type, so that value must already end where a query can start. dataId comes from
		// the Intent's xlh, not from news.getXlh().
		StringBuilder url = new StringBuilder(String.valueOf(ShareCallbackUrl.callback_url));
		url.append("type="+"activity");
		url.append("&");
		url.append("dataId="+xlh);
		url.append("&model="+PhoneStateUtil.getPhoneModel());
		url.append("&version="+PhoneStateUtil.getAppVersion());
		url.append("&equipmentSystem="+PhoneStateUtil.getOsVersion());
		url.append("&imei="+PhoneStateUtil.IMEI);
		url.append("&ip="+PhoneStateUtil.getLocalIpAddress());
		url.append("&sblx=android");
		url.append("&isappinstalled=1");
		return  url.toString();
	}
	public void fillData() {
		task = new MyAsnyTask();
		task.execute();
	}

	private void setData() {
		ImageLoader mImageLoader = new ImageLoader(context, true);
		mImageLoader.DisplayImage(news.getTp(), activites_img, false, true,R.drawable.no_photo);
		title_text.setText(news.getBt());
		activites_address.setText(news.getHddd());
		String timeStr = "";
		// The end time is only shown together with a start time
		if(!news.getKssj().equals(""))
		{
			// Times longer than 16 characters are cut to their first 16, and every dash becomes a
			// slash; a 19-character value shaped yyyy-MM-dd HH:mm:ss becomes yyyy/MM/dd HH:mm,
			// dropping the seconds.
			if(news.getKssj().length()>16)
				timeStr += news.getKssj().substring(0, 16).replace("-", "/");
			else
				timeStr += news.getKssj().replace("-", "/");

			if(!news.getJssj().equals(""))
			{
				// The end time gets the same cut and slash replacement and is joined to the start
				// with a dash.
				if(news.getJssj().length()>16)
					timeStr += "-" +news.getJssj().substring(0, 16).replace("-", "/");
				else
					timeStr += "-" +news.getJssj().replace("-", "/");
			}
		}
		activites_time.setText(timeStr);
		activites_zbf.setText(news.getZbf());
		activites_cbf.setText(news.getCbf());
		activites_person.setText(news.getCyry());
		// hdjj is rendered as HTML with a null base URL, so relative links and image paths inside
		// it do not resolve against any server.
		content_text.loadDataWithBaseURL(null,news.getHdjj(), "text/html", "UTF-8",null); 
	}

	/**
	 * fillData creates a new task on every call because an AsyncTask instance can be executed only
	 * once.
	 */
	public class MyAsnyTask extends AsyncTask<Object, Integer, Activites> {

		@Override
		protected Activites doInBackground(Object... params) {
			Map<String, Object>param = new HashMap<String, Object>();
			param.put("xlh", xlh);
			ActivitesBLImpl service = new ActivitesBLImpl(handler, context);
			return service.getDetail(param);
		}

		@Override
		protected void onPostExecute(Activites result) {
			super.onPostExecute(result);
			// The result, null included, goes through message 3, where the dialog is closed and a
			// null result is reported as a load failure.
			Message msg = handler.obtainMessage(3, result);
			handler.sendMessage(msg);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key finishes with the slide-out animation, and the
		// event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public String getPageName() {
		return null;
	}
}
