/*
 * Shows one smile-wall photo passed in through the launching Intent, together with its text,
 * uploader, time and like and dislike counts, and lets the user like, dislike, report, share or
 * save the image. Likes, dislikes and reports each run as an AsyncTask that builds a parameter map
 * and calls SmileWallBLImpl off the main thread, then shows a toast on the main thread. The "more"
 * button opens a popup whose share and download entries route back into the same onClick
 * dispatcher. Downloading copies the shown image on the main thread, writes it to a PNG on a pool
 * thread, and posts the toast and dialog dismissal back through the handler.
 */
package module.lyyd.smilewall.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.PhoneStateUtil;
import common.util.ShareCallbackUrl;
import common.widget.LoadingView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.smilewall.adapter.SpinnerAdapter;
import module.lyyd.smilewall.data.SMDatabase;
import module.lyyd.smilewall.data.SmileWallBLImpl;
import module.lyyd.smilewall.data.SmileWallPhoto;
import module.lyyd.smilewall.data.reporttype;
import module.lyyd.smilewall.thread.ThreadPool;
import module.lyyd.smilewall.utils.ImageFetcher;
import module.lyyd.smilewall.utils.SettingUtil;
import module.lyyd.smilewall.utils.Utils;

/**
 * 微笑墙详情
 */
public class DetailsSmileWallVC extends BaseVC implements OnClickListener {
	ImageView img_back;
	View tv_title_more;
	ImageView relativeLT_img;
	TextView module_name_txt;
	TextView tv_desmilewalllove_ico;// 赞的图标
	TextView tv_desmilewalltread_ico;// 踩的图标
	TextView tv_desmilewall_report;// 举报
	TextView tv_desmilewalllove_count;// 赞的数量
	TextView tv_desmilewalltread_count;// 踩的数量
	TextView tv_smilewalllove_text;// 微笑墙描述
	TextView tv_smilewalllove_uer;// 上传者
	TextView tv_smilewalllove_time;// 时间
	/**
	 * Deserialized from the "smilewall" extra in onCreate; every display value, flag and request
	 * id below is read from it, so it must be set before InitView runs.
	 */
	SmileWallPhoto msmilewall;// 微笑墙参数
	String user_name;// 用户名
	SpinnerAdapter spadAdapter;
	EditText spinner;
	AlertDialog alert;
	PopupWindow popupWindow;
	LoadingView loadingView;/* 自定义的dialog */
	private static final String TAG = "DetailsSmileWallVC";// log标记
	/**
	 * Dispatches no messages itself; it is used to post Runnables from background threads back to
	 * the main thread and is handed to SmileWallBLImpl.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smilewall_details_smilewall_layout);
		// The Intent must carry a SmileWallPhoto under "smilewall", because InitView dereferences
		// it at once.
		this.msmilewall = (SmileWallPhoto) this.getIntent().getSerializableExtra("smilewall");
		this.user_name = SettingUtil.getUserName();
		InitView();

	}

	@SuppressLint("NewApi")
	private void InitView() {
		this.tv_title_more = this.findViewById(R.id.tv_title_more);
		this.tv_title_more.setVisibility(View.VISIBLE);
		this.tv_title_more.setOnClickListener(this);
		this.img_back = (ImageView) findViewById(R.id.img_back);
		this.module_name_txt = (TextView) findViewById(R.id.module_name_txt);
		this.relativeLT_img = (ImageView) findViewById(R.id.relativeLT_img);
		this.tv_smilewalllove_text = (TextView) this.findViewById(R.id.tv_smilewalllove_text);// 微笑墙描述
		this.tv_smilewalllove_uer = (TextView) this.findViewById(R.id.tv_smilewalllove_uer);// 上传者
		this.tv_smilewalllove_time = (TextView) this.findViewById(R.id.tv_smilewalllove_time);// 时间
		this.tv_desmilewalllove_count = (TextView) this.findViewById(R.id.tv_desmilewalllove_count);// 赞的数量
		this.tv_desmilewalltread_count = (TextView) this.findViewById(R.id.tv_desmilewalltread_count);// 踩的数量
		this.tv_desmilewall_report = (TextView) this.findViewById(R.id.tv_desmilewall_report);// 举报可以点击
		this.tv_desmilewalllove_ico = (TextView) this.findViewById(R.id.tv_desmilewalllove_ico);// 赞的图标
		// Liking is allowed only when the photo's ispj flag is exactly "1"; any other value,
		// including an empty string, disables the icon.
		this.tv_desmilewalllove_ico.setEnabled(this.msmilewall.getIspj().equals("1") ? true : false);
		this.tv_desmilewalltread_ico = (TextView) this.findViewById(R.id.tv_desmilewalltread_ico);// 踩的图标
		this.tv_desmilewalltread_ico.setEnabled(this.msmilewall.getIspj().equals("1") ? true : false);
		// Only the dislike icon is grayed when rating is not allowed; the like icon is disabled
		// but keeps its color.
		if (!this.msmilewall.getIspj().equals("1")) {
			this.tv_desmilewalltread_ico.setTextColor(this.getResources().getColor(R.color.gray));
		}
		this.img_back.setOnClickListener(this);// 返回键
		this.tv_desmilewalllove_ico.setOnClickListener(this);// 赞
		this.tv_desmilewalltread_ico.setOnClickListener(this);// 踩
		this.tv_desmilewall_report.setOnClickListener(this);// 举报
		// Reporting follows the same rule, using the isjb flag.
		this.tv_desmilewall_report.setEnabled(this.msmilewall.getIsjb().equals("1") ? true : false);
		if (!this.msmilewall.getIsjb().equals("1")) {
			this.tv_desmilewall_report.setTextColor(this.getResources().getColor(R.color.gray));
		}
		// 显示数据
		this.tv_smilewalllove_text.setText(msmilewall.getText());
		this.tv_smilewalllove_uer.setText("上传者:" + msmilewall.getUsername());
		// Keeps text up to two characters past the first colon, cutting off seconds: for "x
		// 12:30:45" the colon is at index 4, so substring(0, 7) gives "x 12:30". A time with no
		// colon gives indexOf -1, so only the first two characters remain.
		this.tv_smilewalllove_time.setText(msmilewall.getTime().substring(0, msmilewall.getTime().indexOf(":") + 3));
		// The counts are shown as received and are not refreshed after a like or dislike succeeds.
		this.tv_desmilewalllove_count.setText(msmilewall.getPraise());
		this.tv_desmilewalltread_count.setText(msmilewall.getTread());
		ImageFetcher imageFetcher = new ImageFetcher(this, 240);
		imageFetcher.loadImage(msmilewall.getUrl(), this.relativeLT_img);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "onResume");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// One listener serves this screen and the popup from showMoreWindow, so the branches are
		// chosen by view id, including the share and download ids that exist only inside that
		// popup.
		if (v.getId() == R.id.img_back) {
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.tv_desmilewalllove_ico) {// 赞
			SmilewallLoveTask Task = new SmilewallLoveTask();// 点赞的异步任务
			// Arguments are read by position in doInBackground: user name first, file id second.
			Task.execute(this.user_name, msmilewall.getFileid());// 这里要传值过去两个参数
		} else if (v.getId() == R.id.tv_desmilewalltread_ico) {// 踩
			TreadTask task = new TreadTask();
			task.execute(this.user_name, msmilewall.getFileid());// 传两个值，一个userName一个寻思id
		} else if (v.getId() == R.id.tv_desmilewall_report) {// 举报
			this.createDialog();// 创建举报的对话框
		} else if (v.getId() == R.id.tv_title_more) {// 更多
			showMoreWindow(v);
		} else if (v.getId() == R.id.tv_share) {// 分享
			showShare(true, null);
			dismissPopu();
		} else if (v.getId() == R.id.tv_download) {// 下载
			dismissPopu();
			// The loading dialog cannot be cancelled by the user; it is closed only by the
			// clearDialog post at the end of downloadBitMap.
			showDialog();
			// 在主线程从图片控件的绘图缓存中取出当前显示的图片
			relativeLT_img.setDrawingCacheEnabled(true);
			Bitmap drawingCache = relativeLT_img.getDrawingCache();
			downloadBitmap = drawingCache == null ? null : Bitmap.createBitmap(drawingCache);
			relativeLT_img.setDrawingCacheEnabled(false);
			ThreadPool.execute(new Runnable() {
				public void run() {
					downloadBitMap(msmilewall.getUrl());
				}
			});
		}
	}

	private void showDialog() {
		// A new dialog is created on each call and the field is overwritten, so clearDialog can
		// reach only the latest one.
		loadingView = new LoadingView(DetailsSmileWallVC.this, R.style.dialog);
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.setCancelable(false);
		loadingView.startAnim();
		loadingView.show();
	}

	private void clearDialog() {
		if (loadingView != null && loadingView.isShowing()) {
			loadingView.dismiss();
		}
	}

	private static final String CACHE_FILENAME_PREFIX = "cache_";
	public static final String HTTP_CACHE_DIR = "http";
	/**
	 * Written on the main thread in onClick just before the worker is queued, and read by
	 * downloadBitMap on the pool thread.
	 */
	private Bitmap downloadBitmap;// 主线程复制的图片

	/**
	 * Saves the copied downloadBitmap, not data fetched from the url argument. A missing copy is
	 * turned into an IOException so it joins the logged failure path.
	 */
	public void downloadBitMap(String url) {
		try {
			// 使用主线程从绘图缓存中复制的图片
			Bitmap mbitIcon = this.downloadBitmap;
			if (mbitIcon == null) {
				throw new IOException("drawing cache is empty");
			}
			this.saveFile(mbitIcon, System.currentTimeMillis() + ".PNG");
		} catch (Exception e) {
			Log.i(TAG, "异常了" + e.toString());
		}
		// Posted outside the try block, so the loading dialog is dismissed on success and on
		// failure alike.
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				clearDialog();
			}
		});
	}

	/**
	 * Runs on a pool thread. A write failure throws before the toast is posted, so "下载成功" appears
	 * only after the stream has been flushed and closed.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		String SAVE_SMILEWALLPATH = Utils.getSDpath() + File.separator + "smilewall" + File.separator;
		File dirFile = new File(SAVE_SMILEWALLPATH);
		if (!dirFile.exists()) {
			// mkdir creates only the last directory, so the SD path returned by Utils must already
			// exist.
			dirFile.mkdir();
		}
		File myCaptureFile = new File(SAVE_SMILEWALLPATH + fileName);
		Log.i(TAG, "文件路径:" + myCaptureFile.getPath());
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		// PNG is lossless, so Android ignores the quality value 80 here.
		bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
		bos.flush();
		bos.close();
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(DetailsSmileWallVC.this, "下载成功", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/* 关闭popupWindow */
	public void dismissPopu() {
		// One field holds whichever popup was opened last, either the report-type list or the
		// "more" menu, and is nulled so a second call does nothing.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	LinearLayout layout_2;
	ListView listView;
	List<reporttype> list;

	/**
	 * 创建一个举报的对话框
	 */
	public void createDialog() {
		// Builds a custom report dialog. The EditText acts as a drop-down showing the chosen
		// reason, and the free-text field holds the description that must be filled in before
		// sending.
		final View spinnerView = LayoutInflater.from(this).inflate(R.layout.smilewall_dialog_reporte_layout, null);
		spinner = (EditText) spinnerView.findViewById(R.id.spinner);
		final TextView tv_sure = (TextView) spinnerView.findViewById(R.id.tv_sure);// 确定
		final TextView tv_cancel = (TextView) spinnerView.findViewById(R.id.tv_cancel);// 取消
		final TextView tv_reporttext = (TextView) spinnerView.findViewById(R.id.tv_reporttext);// 填写原因。
		this.layout_2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.smilewall_list_reporttype_layout, null);
		listView = (ListView) layout_2.findViewById(R.id.listView);
		// The report types come from the local database; the list must hold at least one entry,
		// because the first one is shown by default below.
		this.list = new SMDatabase(this).queryreporttypeByCodeList();
		spadAdapter = new SpinnerAdapter(this, list);
		this.listView.setAdapter(this.spadAdapter);
		spinner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});
		Builder builder = new Builder(this);
		builder.setCancelable(true);
		tv_sure.setOnClickListener(new OnClickListener() {// 确定
					@Override
					public void onClick(View v) {
						ReportTask task = new ReportTask();
						String srt = tv_reporttext.getText().toString();
						if (TextUtils.isEmpty(srt)) {
							Toast.makeText(DetailsSmileWallVC.this, "请填写你要举报的问题", Toast.LENGTH_SHORT).show();
						} else {
							// Argument order matches ReportTask: user name, file id, the type code
							// of the adapter's current position, then the description. The dialog
							// closes only when a request is actually sent.
							task.execute(user_name, msmilewall.getFileid(), spadAdapter
									.getItem(spadAdapter.getMyposition()).getTypecode(), srt);
							alert.cancel();
						}
					}
				});
		tv_cancel.setOnClickListener(new OnClickListener() {// 关闭

					@Override
					public void onClick(View v) {
						alert.cancel();
					}
				});
		spinner.setText(list.get(0).getReporttext());// 原因显示第一条
		this.alert = builder.create();
		// Zero spacing lets the inflated layout fill the dialog, and the no-title feature must be
		// requested before show() builds the window.
		this.alert.setView(spinnerView, 0, 0, 0, 0);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		LayoutParams params = this.alert.getWindow().getAttributes();
		params.height = LayoutParams.WRAP_CONTENT;
		float f = Utils.getWindowWidth(this);
		float f1 = Utils.getWindowHeight(this);
		// The dialog is stretched to full window width with a height that wraps its content.
		params.width = LayoutParams.MATCH_PARENT;
		this.alert.getWindow().setAttributes(params);
		this.alert.show();
	}

	/**
	 * @param v
	 *            showWindow 显示信息列表
	 */
	public void showWindow(View v) {
		// The popup takes the width of the reason field so the list lines up under it.
		popupWindow = new PopupWindow(v);
		popupWindow.setWidth(spinner.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable together with setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout_2);
		popupWindow.showAsDropDown(v, 0, 0);
		// Choosing a row copies that type's text into the reason field and closes the popup.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				spinner.setText(list.get(arg2).getReporttext());
				dismissPopu();
			}
		});
	}

	/**
	 * @param v
	 *            更多的
	 */
	public void showMoreWindow(View v) {
		LinearLayout layout1 = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.smilewall_more_window_layout, null);
		popupWindow = new PopupWindow();
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout1);
		// Shown 8 pixels below the anchor. Its two entries use this activity as their listener, so
		// their clicks are handled in onClick.
		popupWindow.showAsDropDown(v, 0, 8);
		View tv_share = layout1.findViewById(R.id.tv_share);// 分享
		View tv_download = layout1.findViewById(R.id.tv_download);// 下载
		tv_share.setOnClickListener(this);
		tv_download.setOnClickListener(this);
	}

	/** 分享 **/
	protected void showShare(boolean silent, String platform) {
		// The location is optional; latitude and longitude are attached only when one is
		// available.
		Location loacation = PhoneStateUtil.getLoaction(this);
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("分享微笑墙");
		String url = this.getCallBackUrl();
		// 标题的网络链接
		oks.setTitleUrl(url);
		// 分享文本
		oks.setText(msmilewall.getText());
		// 图片的网络路径
		oks.setImageUrl(msmilewall.getUrl());
		oks.setUrl(url);
		oks.setComment("评论");
		// Title link, page link and site link all use the same callback URL from getCallBackUrl.
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		if (loacation != null) {
			oks.setLatitude((float) loacation.getLatitude()); // 纬度
			oks.setLongitude((float) loacation.getLongitude());// 经度
		}
		// 静默分享
		oks.setSilent(silent);
		// 指定分享平台
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * @return用于获取分享信息的URL
	 */
	private String getCallBackUrl() {
		// Appends query parameters straight after ShareCallbackUrl.callback_url with no separator,
		// so that prefix must already end in "?" or "&"; values are joined unencoded.
		String url = ShareCallbackUrl.callback_url + "type=lyyd_smilewall" + "&" + "dataId="
				+ SettingUtil.getModelId() + "&" + "model=" + PhoneStateUtil.getPhoneModel() + "&" + "version="
				+ PhoneStateUtil.getAppVersion() + "&" + "equipmentSystem=" + PhoneStateUtil.getOsVersion() + "&"
				+ "imei=" + PhoneStateUtil.IMEI + "&" + "ip=" + PhoneStateUtil.getLocalIpAddress() + "&"
				+ "sblx=android&isappinstalled=1";
		return url;
	}

	/**
	 * 举报的异步访问
	 */
	public class ReportTask extends AsyncTask<Object, Integer, Boolean> {

		/** 点击举报后调用的方法 */
		@Override
		protected Boolean doInBackground(Object... arg) {
			// The four arguments are positional and must arrive in the order sent by the confirm
			// button in createDialog.
			String userName = (String) arg[0];
			String fileid = (String) arg[1];
			String repoteCode = (String) arg[2];
			String repoteText = (String) arg[3];
			Map<String, Object> params = new HashMap<String, Object>();// 参数
			params.put("userName", userName);// 用户名
			params.put("xlh", fileid);// 序列号
			params.put("jbflxlh", repoteCode);// 举报原因列表的ID
			params.put("ms", repoteText);// 具体描述
			try {
				return new SmileWallBLImpl(handler, DetailsSmileWallVC.this).reportSmileWall(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null stands for a failed call, and onPostExecute treats it the same as false.
			return null;

		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Any result that is not true, whether false from the server or null after an
			// exception, shows the duplicate-report message.
			if (result != null && result) {
				Toast.makeText(DetailsSmileWallVC.this, "我们已经收到您的举报", Toast.LENGTH_SHORT).show();
				Log.i(TAG, "举报结果：" + result);
			} else {
				Toast.makeText(DetailsSmileWallVC.this, "请不要重复举报", Toast.LENGTH_SHORT).show();
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * 赞的异步访问
	 */
	public class SmilewallLoveTask extends AsyncTask<Object, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Object... arg) {
			String userName = (String) arg[0];
			String fileid = (String) arg[1];

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);// 用户名
			params.put("xlh", fileid);// 序列号
			try {
				// Success shows a toast only; on false or null the user gets no message.
				return new SmileWallBLImpl(handler, DetailsSmileWallVC.this).topSmileWall(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result != null && result) {
				Toast.makeText(DetailsSmileWallVC.this, "赞美成功", Toast.LENGTH_SHORT).show();
				Log.i(TAG, "赞的结果：" + result);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 踩的异步访问
	 */
	public class TreadTask extends AsyncTask<Object, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Object... arg) {
			String userName = (String) arg[0];
			String fileid = (String) arg[1];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);// 用户名
			params.put("xlh", fileid);// 序列号
			try {
				// Works like SmilewallLoveTask, calling treadSmileWall with the same two
				// parameters.
				return new SmileWallBLImpl(handler, DetailsSmileWallVC.this).treadSmileWall(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result != null && result) {
				Toast.makeText(DetailsSmileWallVC.this, "踩成功", Toast.LENGTH_SHORT).show();
				Log.i(TAG, "踩的结果：" + result);
			}

			super.onPostExecute(result);
		};
	}

	@Override
	public String getPageName() {
		return null;
	}
}
