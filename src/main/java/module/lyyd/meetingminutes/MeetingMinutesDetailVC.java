/*
 * Shows one meeting-minutes record. On creation it reads xlh and userName from the launching
 * Intent, shows a loading dialog and starts a background task that asks MeetingMinutesBLImpl for
 * the detail. The task posts the result to the shared handler as message 2, which closes the
 * dialog and either fills the title, time, HTML body and attachment rows or shows an empty-state
 * panel, while message 1000 switches to a service-error panel. Each attachment row opens a local
 * copy if one exists; otherwise it opens a download dialog and switches its icon once the download
 * succeeds.
 */
package module.lyyd.meetingminutes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.FileUtil;
import common.util.PhoneStateUtil;
import common.util.ShareCallbackUrl;
import common.util.ToastUtil;
import common.widget.AttmentDownDialog;
import common.widget.LoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.meetingminutes.data.MeetingMinutesBLImpl;
import module.lyyd.meetingminutes.entity.Attachment;
import module.lyyd.meetingminutes.entity.MeetingMinutes;

public class MeetingMinutesDetailVC extends BaseVC {
	/**
	 * Stays null until message 2 delivers a non-null result; setData, initAttment and the 889
	 * branch all read it, so they rely on that message having arrived first.
	 */
	protected MeetingMinutes minutes;
	/**
	 * Record key: sent to the service, used as dataId in the share URL and prefixed to local
	 * attachment file names.
	 */
	private String xlh;
	private String userName;
	
	private ImageView img_back;//返回按钮
	private WebView webview;
	private WebSettings webSettings;
	private TextView titleText;
	private TextView timeText;
	private LinearLayout fj_layout;
	private LinearLayout fj_list;
	/**
	 * One inflated row per merged attachment, in list order; the 889 branch rebuilds the same
	 * merged list and uses its index to reach the row, so both places must merge attachment then
	 * attachment1 identically.
	 */
	private List<LinearLayout> attchmentView;

	private MyAsnyTask task;
	private LoadingView loadingView;
	private LinearLayout none_content;
	private LinearLayout head_layout;
	
	public Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meetingminutes_detail);

		context = this;
		xlh = this.getIntent().getStringExtra("xlh");
		userName = this.getIntent().getStringExtra("userName");
		initViews();
		// Shown before the task starts so the close in message 2 or 1000 has a dialog to dismiss;
		// closeDialog checks isShowing, so a second close does nothing.
		showDialog();
		fillData();
		setListener();
	}

	public void initViews() {
		img_back = (ImageView) findViewById(R.id.img_back);
		titleText = (TextView) findViewById(R.id.title_text);
		timeText = (TextView) findViewById(R.id.time_text);
		
		webview = (WebView) findViewById(R.id.webview);
		webSettings = webview.getSettings();
		webSettings.setBuiltInZoomControls(false);
		
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		fj_layout = (LinearLayout) findViewById(R.id.minutes_attachment_layout);
		fj_list = (LinearLayout) findViewById(R.id.attachment_list);
		none_content = (LinearLayout) findViewById(R.id.none_meetingminutes_detail);
		head_layout = (LinearLayout) findViewById(R.id.head_layout);
		// 8 is View.GONE, so the header is hidden and takes no space.
		head_layout.setVisibility(8); //默认不显示
	}
	
	/**
	 * 自定义等待对话框
	 */
	private void showDialog() {
		loadingView = new LoadingView(context, R.style.dialog);
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.startAnim();
		loadingView.show();	
	}
	private void closeDialog() {
		if(loadingView != null &&loadingView.isShowing()){
		   loadingView.dismiss();
		}
	}

	private void setListener() {
		// 后退
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		
	}


	

	

	/**
	 * 组装分享回调地址
	 * @return
	 */
	private String getCallBackUrl(){
		String url = ShareCallbackUrl.callback_url+"type=schoolNews" +
				"&"+"dataId="+xlh+"&model="+PhoneStateUtil.getPhoneModel()+"&version="+PhoneStateUtil.getAppVersion()+
				"&equipmentSystem="+PhoneStateUtil.getOsVersion()+"&imei="+PhoneStateUtil.IMEI
				+"&ip="+PhoneStateUtil.getLocalIpAddress()+"&sblx=android"+"&isappinstalled=1";
		return url;
	}

	public void fillData() {
		// A fresh task on each call, because an AsyncTask instance can only be executed once.
		task = new MyAsnyTask();
		task.execute();
	}

	public class MyAsnyTask extends AsyncTask<Object, Integer, MeetingMinutes> {

		@Override
		protected MeetingMinutes doInBackground(Object... arg0) {
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("xlh", xlh);
			params.put("userName", userName);
			// The service also receives the handler, so besides the value returned here it can
			// post messages to the UI thread.
			MeetingMinutesBLImpl service = new MeetingMinutesBLImpl(handler, context);
			return service.getDetail(params);
		}

		@Override
		protected void onPostExecute(MeetingMinutes result) {
			// The result is routed through the handler as message 2 so loading is finished in one
			// place; a null result only closes the dialog there.
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(2,
					result);
			handler.sendMessage(msg);
		}
	}


	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:	//详情加载完成
				closeDialog();
				if (msg.obj != null) {
					
					minutes = (MeetingMinutes) msg.obj;

					// A record with an empty title counts as no data: the scroll view is hidden
					// and the empty-content panel shown.
					if (!TextUtils.isEmpty(minutes.getBt())) {
						none_content.setVisibility(View.GONE);
						setData();
					} else {
						((ScrollView)findViewById(R.id.meetingminutes_detail)).setVisibility(View.GONE);
						showNoneLayout(none_content, "noneData");
					}
				}

				break;

			case 1000:	//加载出错
				if(msg.obj!=null){
					String errorMsg = getResources().getString(R.string.load_error);
					// When the text equals the generic load-error string, the page-level message
					// is shown instead; any other text is shown as received.
					if(errorMsg.equals(msg.obj.toString())){
						ToastUtil.showMsg(context, getResources().getString(R.string.load_page_error));
					}else{
						ToastUtil.showMsg(context, msg.obj.toString());
					}
				}
				((ScrollView)findViewById(R.id.meetingminutes_detail)).setVisibility(View.GONE);
				showNoneLayout(none_content, "serviceError");
				closeDialog();
				break;
			// Expects a Bundle with filePath and fileUrl; fileUrl is compared with each merged
			// attachment's dz and downloadUrl, and a matching row's op icon changes.
			case 889:	//附件状态修改
				if (msg != null) {
					Bundle bundle = (Bundle) msg.obj;
					File file = new File(bundle.getString("filePath"));
					List<Attachment> attachment = minutes.getAttachment();
					List<Attachment> attachment1 = minutes.getAttachment1();
					List<Attachment> fjAttachmentList = new ArrayList<Attachment>();
					if (attachment == null || attachment.size() > 0 || attachment1 == null || attachment1.size() > 0) {
						if (attachment != null) fjAttachmentList.addAll(attachment);
						if (attachment1 != null) fjAttachmentList.addAll(attachment1);
						
						for(int i=0;i<fjAttachmentList.size();i++){
							if (fjAttachmentList.get(i).getDz().equals(bundle.getString("fileUrl"))
									||fjAttachmentList.get(i).getDownloadUrl().equals(bundle.getString("fileUrl"))) {
								ImageView img = (ImageView) attchmentView
										.get(i).findViewById(R.id.attment_op_icon);
								img.setBackgroundResource(R.drawable.app_exit_btn);
							}
						}
						
					}else{
						for (int i=0;i<fjAttachmentList.size();i++) {
							if (fjAttachmentList.get(i).getDz().equals(bundle.getString("fileUrl"))
									||fjAttachmentList.get(i).getDownloadUrl().equals(bundle.getString("fileUrl"))) {
								ImageView img = (ImageView) attchmentView
										.get(i).findViewById(R.id.attment_op_icon);
								img.setBackgroundResource(R.drawable.app_download_btn);
							}
						}
					}
				}
				break;
			}

			super.handleMessage(msg);
		}
	};


	/**
	 * 给VIEW赋值
	 */
	private void setData() {

		titleText.setText(minutes.getBt());
		timeText.setText(minutes.getFbzt());
		webview.loadDataWithBaseURL(null, minutes.getNr(),"text/html", "UTF-8", null);
		
		initAttment();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
		private void showNoneLayout(View noneDataLayout, String cmd) {
		
		if ("noneData".equals(cmd)) {
			((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
			((TextView) findViewById(R.id.none_text)).setText(getResources()
					.getString(R.string.none_data));
		} else if ("serviceError".equals(cmd)) {
			((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
			((TextView) findViewById(R.id.none_text)).setText(getResources()
					.getString(R.string.service_error));
		}
		noneDataLayout.setVisibility(View.VISIBLE);

	}
		
		// 显示附件图标
		private void initAttment() {

			List<Attachment> attachment = minutes.getAttachment();
			List<Attachment> attachment1 = minutes.getAttachment1();
			List<Attachment> fjAttachmentList = new ArrayList<Attachment>();
			if (attachment == null || attachment.size() > 0 || attachment1 == null || attachment1.size() > 0) {
				if (attachment != null) fjAttachmentList.addAll(attachment);
				if (attachment1 != null) fjAttachmentList.addAll(attachment1);
			} 
			

	if (fjAttachmentList != null && fjAttachmentList.size() > 0) {
		attchmentView = new ArrayList<LinearLayout>();
		fj_layout.setVisibility(View.VISIBLE);
		LayoutInflater inflater = LayoutInflater.from(MeetingMinutesDetailVC.this.context);

		fj_list = (LinearLayout) findViewById(R.id.attachment_list);

		for (int i = 0; i < fjAttachmentList.size(); i++) {

			final Attachment att = fjAttachmentList.get(i);
			LinearLayout att_layout = (LinearLayout) inflater.inflate(R.layout.info_attment_item, null);
			attchmentView.add(att_layout);
			ImageView fjIcon = (ImageView) att_layout.findViewById(R.id.attment_icon);

			String typeStr = "";
			String[] typeName = new String[10];
			String fjName = "";
			// The file name wins over mc when both are non-empty, because its check runs second.
			if (!"".equals(att.getMc())) {
				typeName = att.getMc().split("/");
				fjName = att.getMc();
			}
			if (!"".equals(att.getFileName())) {
				typeName = att.getFileName().split("/");
				fjName = att.getFileName();
			}

			TextView fjText = (TextView) att_layout.findViewById(R.id.attment_title);
			fjText.setText(fjName);
			// The last '/'-separated part becomes the new mc, e.g. "docs/plan.doc" gives
			// "plan.doc"; if neither name was non-empty, typeName is still the 10-slot array and
			// its last slot is null.
			String typeNameString = typeName[typeName.length - 1];
			att.setMc(typeNameString);
			// The extension is the text after the first dot, e.g. "plan.doc" gives "doc"; an icon
			// is set only when the name has exactly one dot, so "plan.v2.doc" keeps the layout's
			// default icon.
			if (fjName.split("\\.").length > 1) {
				typeStr = fjName.split("\\.")[1];
			}

			if (fjName.split("\\.") != null && fjName.split("\\.").length == 2) {
				if (typeStr.equalsIgnoreCase("txt")) {
					fjIcon.setImageResource(R.drawable.txt_icon);
				} else if (typeStr.equalsIgnoreCase("doc") || typeStr.equalsIgnoreCase("docx")) {
					fjIcon.setImageResource(R.drawable.word_icon);
				} else if (typeStr.equalsIgnoreCase("xls") || typeStr.equalsIgnoreCase("xlsx") || typeStr.equalsIgnoreCase("excel")) {
					fjIcon.setImageResource(R.drawable.excel_icon);
				} else if (typeStr.equalsIgnoreCase("pdf")) {
					fjIcon.setImageResource(R.drawable.pdf_icon);
				} else if (typeStr.equalsIgnoreCase("ppt") || typeStr.equalsIgnoreCase("pptx")) {
					fjIcon.setImageResource(R.drawable.ppt_icon);
				} else if (typeStr.equalsIgnoreCase("png")) {
					fjIcon.setImageResource(R.drawable.png_icon);
				} else if (typeStr.equalsIgnoreCase("JPG")) {
					fjIcon.setImageResource(R.drawable.jpg_icon);
				} else if (typeStr.equalsIgnoreCase("zip")) {
					fjIcon.setImageResource(R.drawable.zip_icon);
				} else if (typeStr.equalsIgnoreCase("mp3")) {
					fjIcon.setImageResource(R.drawable.mp3_icon);
				} else if (typeStr.equalsIgnoreCase("psd")) {
					fjIcon.setImageResource(R.drawable.psd_icon);
				} else if (typeStr.equalsIgnoreCase("rar")) {
					fjIcon.setImageResource(R.drawable.rar_icon);
				} else {
					fjIcon.setImageResource(R.drawable.meetingminutes_detail_doc_icon);
				}
			}

			final ImageView attment_op_icon = (ImageView) att_layout.findViewById(R.id.attment_op_icon);
			// Record key plus display name, e.g. xlh "42" and "plan.doc" give "42plan.doc" under
			// minutes_doc; the download dialog gets the same folder and name, so a later tap finds
			// the downloaded file.
			final String fileName = xlh + fjName;

			final File f = new File(common.core.Constants.ATTMENT_PATH + "/minutes_doc/" + fileName);
			if (f.exists()) {
				attment_op_icon.setBackgroundResource(R.drawable.app_exit_btn);
			} else {
				attment_op_icon.setBackgroundResource(R.drawable.app_download_btn);
			}

			att_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				
					// Checked again on tap because the file may have been downloaded since the row
					// was built.
					if (f.exists()) {
						String mimetype = FileUtil.getFileType(f.getAbsolutePath());
						try {
							Intent intent = new Intent();
							// If no installed app handles the MIME type, startActivity throws and
							// the toast asks the user to install one.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(f), mimetype);
							context.startActivity(intent);
						} catch (Exception e) {
							ToastUtil.showMsg(context, "请安装可以打开该文件格式的第三方应用");
						}
					} else {
						// Same order as the name: downloadUrl when fileName is non-empty, else dz
						// when mc is non-empty; with both empty the dialog gets an empty address.
						String dz = "";
						if (!"".equals(att.getMc())) {
							dz = att.getDz();
						}
						if (!"".equals(att.getFileName())) {
							dz = att.getDownloadUrl();
						}
						
						AttmentDownDialog dialog = new AttmentDownDialog(context, R.style.dialog,"/minutes_doc/", fileName, dz);
						dialog.setAttmentDownListener(new AttmentDownDialog.AttmentDownListener() {

							@Override
							public void downResult(boolean result) {
								if (result) {
									attment_op_icon.setBackgroundResource(R.drawable.app_exit_btn);
								};
							}
						});
						dialog.show();
					}
				}

			});
			fj_list.addView(att_layout);
			View line = new View(context);
			LinearLayout.LayoutParams P = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
			line.setLayoutParams(P);
			line.setBackgroundColor(getResources().getColor(R.color.lyyd_light_gray));
			fj_list.addView(line);

		}
	} else {
		fj_layout.setVisibility(View.GONE);
	}
}

	@Override
	public String getPageName() {
		return null;
	}



}
