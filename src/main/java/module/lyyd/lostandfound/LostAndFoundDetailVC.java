/*
 * Shows one lost-or-found record. onCreate reads the record key xlh, a module title and a
 * lost/found type from the launching Intent, binds the views, shows a loading dialog and starts a
 * background fetch. The AsyncTask asks LostAndFoundBLImpl for the detail and posts the result to
 * the shared handler as message 3. That message closes the dialog and either toasts a failure or
 * stores the record in news and fills the views. Sharing and dialing both read news, so they act
 * only after a record has arrived.
 */
package module.lyyd.lostandfound;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.imageload.cache.ImageLoader;
import common.util.DensityUtil;
import common.util.PhoneStateUtil;
import common.util.ShareCallbackUrl;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.HashMap;
import java.util.Map;

public class LostAndFoundDetailVC extends BaseVC{

	
	/**
	 * Set to this activity in onCreate, and passed to the dialog, toasts, share SDK, image loader
	 * and background service.
	 */
	public Context context;
	
	private TextView titleText;
	private TextView timeText;
	private TextView placeText;
	private TextView wpName;    //物品名称
	private TextView desText;  //描述信息
	private TextView contactText; //联系人
	private TextView mobileText;//联系人电话
	private TextView emailText;
	private TextView qqText;
	private TextView moduleText;
	private TextView place_tip;
	private TextView time_tip;
	private ImageView img_back;
	private ImageView share_btn;
	private LoadingView loadingView;
	private LinearLayout des_img_list;
	private LinearLayout call_btn;//拨打电话布局
	
	private String type;//区别丢失和招领页面
	private String xlh;
	private String module_name;	
	/**
	 * Detail record; it stays null until message 3 delivers a non-null result, and setData,
	 * sharing and the dial listener read it.
	 */
	protected LostAndFoundInfo news;
	private MyAsnyTask  task;
	
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lostandfound_detail);
		context = this;
		// xlh is the record key used in the detail query and the share URL; it stays null if the
		// extra is missing.
		xlh = this.getIntent().getStringExtra("xlh");
		module_name = this.getIntent().getStringExtra("module_name");
		type = getIntent().getStringExtra("type");
		initViews();
		// The dialog is created and shown before the task starts, so closeDialog in the handler
		// finds it showing.
		showDialog();
        fillData();
        setListener();
	}
	
	public void initViews(){
		
		 img_back = (ImageView)findViewById(R.id.img_back);
		 moduleText = (TextView)findViewById(R.id.module_name_txt);
		 // Falls back to the default lost-and-found title when no module_name extra was passed.
		 moduleText.setText(module_name==null?"失物招领":module_name);
		 
		 place_tip = (TextView)findViewById(R.id.place_tip_text);
		 time_tip = (TextView)findViewById(R.id.time_tip_text);
		 // A null type gives generic place and time labels, while lost and found
		 // (case-insensitive) give their own; any other value leaves the layout's labels
		 // unchanged.
		 if(type == null){
			 place_tip.setText("地点:");
			 time_tip.setText("时间:");
		 }else if(type.equalsIgnoreCase("lost")){
			 place_tip.setText("丢失地点:");
			 time_tip.setText("丢失时间:");
		 }else if(type.equalsIgnoreCase("found")){
			 place_tip.setText("拾到地点:");
			 time_tip.setText("拾到时间:");
		 }
		 
		 titleText = (TextView)findViewById(R.id.title_text);
		 timeText = (TextView)findViewById(R.id.time_text);
		 placeText = (TextView)findViewById(R.id.place_text);
		 wpName = (TextView)findViewById(R.id.type_text);
		 desText = (TextView)findViewById(R.id.des_text);
		 contactText = (TextView)findViewById(R.id.contact_person);
		 des_img_list = (LinearLayout)findViewById(R.id.des_img_list);
		 call_btn = (LinearLayout)findViewById(R.id.call_btn);
		 mobileText = (TextView)findViewById(R.id.mobile_text);
		 emailText = (TextView)findViewById(R.id.email_text);
		 qqText = (TextView)findViewById(R.id.qq_text);
		 share_btn = (ImageView)findViewById(R.id.share_btn);
		 // The share button is hidden only when the isShare setting equals 0.
		 if(Constants.cs.get("isShare").equals("0")){
			 share_btn.setVisibility(View.GONE);
		 }
	}

	/**
	 * Modal loading dialog; a touch outside it does not dismiss it.
	 */
	private void showDialog() {
		loadingView = new LoadingView(context, R.style.dialog);
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.startAnim();
		loadingView.show();
	}

	private void closeDialog() {
		// Skips a dialog that was never created or is already dismissed.
		if (loadingView != null && loadingView.isShowing()) {
			loadingView.dismiss();
		}
	}
	
	private void setListener(){
		img_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				// Same slide-out animation as the back key in onKeyDown.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				
			}
			
		});
		
		share_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Silent share with no fixed platform. Before the detail loads, news is null and
				// the tap does nothing.
				if(news == null){
					return;
				}
				showShare(true, null);
				
			}
		});
	}
	
	/** One-key-share */
	@SuppressWarnings("static-access")
	protected void showShare(boolean silent, String platform) {
		// Location may be null; coordinates are attached only when one is available.
		Location location = PhoneStateUtil.getLoaction(context);
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// title标题
		oks.setTitle(news.getBt());

		// titleUrl跳转链接
		String url = getCallBackUrl();
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(news.getMs().equals("") ? "物品描述" : news.getMs());
		// One callback URL serves as the title link, the content link and the site link.
		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment("评论");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		if (location != null) {
			oks.setLatitude((float) location.getLatitude());
			oks.setLongitude((float) location.getLongitude());
		}
		// 是否直接分享
		oks.setSilent(silent);
		// A platform is set only when one is given; the share button passes null, so none is set
		// from there.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 启动分享GUI
		oks.show(context);
	}

	private String getCallBackUrl() {
		// Parameters are appended straight after the configured base URL, so the base must already
		// end where a parameter can follow. For xlh 42 the tail is
		// type=lostAndFound&dataId=42&model=..., then app version, OS version, IMEI, local IP, the
		// fixed sblx=android and isappinstalled=1.
		String url = new StringBuilder(String.valueOf(ShareCallbackUrl.callback_url)).append("type=lostAndFound").append("&").append("dataId=").append(xlh).append("&model=")
				.append(PhoneStateUtil.getPhoneModel()).append("&version=")
				.append(PhoneStateUtil.getAppVersion())
				.append("&equipmentSystem=").append(PhoneStateUtil.getOsVersion())
				.append("&imei=").append(PhoneStateUtil.IMEI)
				.append("&ip=").append(PhoneStateUtil.getLocalIpAddress()).append("&sblx=android").append("&isappinstalled=1")
				.toString();
		return url;
	}

	
	public void fillData() {
		// A new task is built on each call because an AsyncTask instance can execute only once.
		task = new MyAsnyTask();
        task.execute();
	}
	
	private void setData(){
		// Runs on the main thread from the handler, after news has been set.
		titleText.setText(news.getBt());
		wpName.setText(news.getWp());
		placeText.setText(news.getDsdd());
		// Time is cut to its first 16 characters, so yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd HH:mm
		// and the seconds are dropped.
		timeText.setText(news.getDssj().length()>16?news.getDssj().subSequence(0, 16):news.getDssj());
		desText.setText(news.getMs());
		contactText.setText(news.getFbr());
		mobileText.setText(news.getDhhm());
		// The dial row appears only for a non-empty number; tapping it opens the dialer with the
		// number filled in rather than placing the call.
		if(news.getDhhm() ==null || news.getDhhm().equals("")){
			call_btn.setVisibility(View.GONE);
		}else{
			call_btn.setVisibility(View.VISIBLE);
			call_btn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + news.getDhhm()));
					startActivity(phoneIntent);
					
				}});
		}
		
		emailText.setText(news.getYx());
		qqText.setText(news.getQq());
		initImageList();
	}
	
	private void initImageList(){
		// A null or empty image list hides the image strip.
		if(news.getImageList() == null || news.getImageList().size() == 0){
			des_img_list.setVisibility(View.GONE);
		}else{
			des_img_list.setVisibility(View.VISIBLE);
			DisplayMetrics dm = new DisplayMetrics();
	    	((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
			int availWidth = dm.widthPixels - DensityUtil.dip2px(context, (news.getImageList().size()-1)*4+16);
			int margins = DensityUtil.dip2px(context, 4);
			int imageSize = DensityUtil.dip2px(context, 80);
			// All images share one layout: 80dp squares with 4dp margins on every side. Each is
			// loaded from its tpdz address, with the no_photo drawable passed to the loader.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);
			lp.setMargins(margins, margins, margins, margins);
			ImageLoader mImageLoader = new ImageLoader(context, true);
			// Views are appended to whatever the strip already holds; it is filled once per
			// successful load.
			for(int index=0; index < news.getImageList().size(); index++){
				ImageView img = new ImageView(context);
				img.setLayoutParams(lp);
				mImageLoader.DisplayImage(((ImageItem) news.getImageList().get(index)).getTpdz(), img, false, true,
						R.drawable.no_photo);
				des_img_list.addView(img);
			}
		}
	}


	/**
	 * Runs the detail query off the main thread and hands the result, which may be null, to the
	 * handler as message 3.
	 */
	public class MyAsnyTask extends AsyncTask<Object, Integer, LostAndFoundInfo> {

		@Override
		protected LostAndFoundInfo doInBackground(Object... arg0) {
			Map<String,Object> params = new HashMap<String,Object>();
			
			params.put("xlh",xlh);
		
			// The handler and context are passed to the service together with the query
			// parameters.
			LostAndFoundBLImpl service = new LostAndFoundBLImpl(handler,context);
			LostAndFoundInfo info = service.getDetail(params);
			return info;
		}

		@Override
		protected void onPostExecute(LostAndFoundInfo result) {
			super.onPostExecute(result);
			// 3: 详情加载完成
			Message msg = handler.obtainMessage(3, result);
			handler.sendMessage(msg);
		
		}
		
		
	}

	/**
	 * Created during activity construction on the main thread, so the background result is applied
	 * to the views here.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				closeDialog();
				// A null result means loading failed; news stays null and the share button then
				// does nothing.
				if(msg.obj==null){
					ToastUtil.showMsg(context, "加载失败!");
				}else{
					news=(LostAndFoundInfo)msg.obj;
					setData();
				}
				break;
			case 1000:
			     closeDialog();
			     // Code 1000 toasts the message text, except that text equal to load_error is
			     // replaced by load_page_error. A null obj only closes the dialog.
			     if(msg.obj!=null){
			             String flag = getResources().getString(R.string.load_error);
			             if(!flag.equals(msg.obj.toString()))
			                 ToastUtil.showMsg(context, msg.obj.toString());
			             else
			            	 ToastUtil.showMsg(context, getResources().getString(R.string.load_page_error));
			     }
			     break;                    
			default:
				break;
            }
            super.handleMessage(msg);
		}

	};
	
	@Override
	public String getPageName() {
		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back-key event finishes with the slide animation; every event is still
		// passed to the superclass.
		if((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
	}
	
}
