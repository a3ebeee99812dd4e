/*
 * Shows one internal mail in detail. onCreate reads the mail id, type and names from the launching
 * Intent, starts GetMailDetail to fetch a MailInfo off the UI thread, and shows a loading dialog.
 * The result comes back to the shared handler as message 9, which stores it in mi and calls
 * initData to fill the title, sender or receiver line, time, HTML body and attachment list. Each
 * attachment row either opens the local file or, after confirmation, asks DownloadManager to fetch
 * it. Download status returns to the same handler, which updates the row icon and opens the file.
 */
package module.lyyd.mail;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.interfaces.OnSureListener;
import common.module.download.Attachment;
import common.module.download.DownloadManager;
import common.util.DensityUtil;
import common.util.DownloadDialog;
import common.util.FileUtil;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.util.download.DownLoadAttachment;
import common.widget.CommonViewTitle;
import common.widget.LoadingView;
import common.widget.dialog.SureOrCancelWithCustomTipsDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.mail.data.MailBLImpl;
import module.lyyd.mail.entity.MailInfo;

public class MailDetailVC extends BaseVC {
	private TextView title, person, time;
	private ImageView replyView;
	private WebView webView;
	private CommonViewTitle head;
	private String emailId, sendName, mail_type,receiveName;
	public String ATT_MODULE = "/LYOA_INNERMAIL/";
	private DownLoadAttachment attachmentOperator;
	private LoadingView loadDialog;
	private LinearLayout des_layout;

	// 附件下载管理器。
	private DownloadManager downloadManager;
	// 等待框
	private Dialog mDialog;
	/**
	 * Set only when message 9 delivers a non-null detail. Reply clicks and download completion
	 * both read it, so both assume the fetch has finished.
	 */
	private MailInfo mi;
	private WebSettings webSettings;
	/**
	 * Holds one download icon per attachment, in list order. Index i here therefore matches the
	 * attachment id i assigned in initData and the id the handler parses back.
	 */
	private List<ImageView> attchmentView;
	private String userName;
	private String recName;
	private Context context;

	/**
	 * 无数据
	 */
	private LinearLayout mNoneLinearLayout;
	private ImageView mNoneImage;
	private TextView mNoneText;
	private ScrollView mailScrollview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.mail_detail);

		emailId = this.getIntent().getStringExtra("emailId");
		// The type must be present, because initViews and initData call equals on it. It selects
		// rec, send, dra or del display.
		mail_type = this.getIntent().getStringExtra("emailType");
		sendName = this.getIntent().getStringExtra("sendName");
		userName = this.getIntent().getStringExtra("userName");
		receiveName = this.getIntent().getStringExtra("receiveName");
		attachmentOperator = new DownLoadAttachment();
		// handler is a field initializer, so it already exists when this runs. Download status
		// messages from the manager arrive on it.
		downloadManager = new DownloadManager(handler);
		// initViews must run first: setListener uses replyView, and the handler paths use the
		// views it looks up.
		initViews();
		setListener();
		fillData();
		// The task starts before the dialog is shown, but its result is posted through the
		// main-thread handler. So closeDialog in message 9 or 1000 can only run after onCreate
		// returns.
		showLoadDialog();
	}
	private void showLoadDialog() {
		loadDialog = new LoadingView(this, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		// Back can cancel the loading dialog but outside touches cannot. Nothing here cancels the
		// GetMailDetail task when the dialog goes away.
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	
	protected void closeDialog(){
		// Called from both the success and the error message. The checks let it run when the
		// dialog is missing or was already cancelled.
		if(loadDialog!=null&&loadDialog.isShowing()){
			loadDialog.dismiss();
		}
	}

	private void initViews() {
		head = (CommonViewTitle) findViewById(R.id.mail_Title);
		head.addLeftText(0, 0, R.drawable.common_back, 1, "");
		head.addCenterText(0, 21, R.id.none, "邮件详情");
		head.addRightBtn1(R.drawable.mail_forward);
		
		title = (TextView) findViewById(R.id.mail_title);
		person = (TextView) findViewById(R.id.mail_person);
		time = (TextView) findViewById(R.id.mail_time);
		webView = (WebView) findViewById(R.id.mail_content);
		// The right title button is the reply/forward entry, and it is hidden for every type
		// except rec.
		replyView = head.getRightBtn1();
		if (!mail_type.equals("rec")) {
			replyView.setVisibility(View.GONE);
		}
		webSettings = webView.getSettings();
		// The mail body is loaded as HTML in initData, and scripts in it do not run while
		// JavaScript is off.
		webSettings.setJavaScriptEnabled(false);
		webSettings.setBuiltInZoomControls(false);
		mNoneLinearLayout = (LinearLayout) findViewById(R.id.none_mail_detail);
		mNoneImage = (ImageView) findViewById(R.id.common_none_image);
		mNoneText = (TextView) findViewById(R.id.common_none_text);
		mailScrollview = (ScrollView) findViewById(R.id.mail_scrollview);
		des_layout = (LinearLayout) findViewById(R.id.des_layout);
		attchmentView = new ArrayList<ImageView>();

	}

	private void setListener() {
		replyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// There is nothing to reply to until message 9 has stored the fetched mail.
				if (mi == null) {
					return;
				}
				Intent intent = new Intent(MailDetailVC.this,
						SendMailActivity.class);
				intent.putExtra("isReply", true);
				intent.putExtra("receiverId", mi.getSenderid());
				intent.putExtra("deptName", mi.getToDeptNames());
				intent.putExtra("deptId", mi.getToDeptIds());
				intent.putExtra("userName", userName);
				intent.putExtra("content", mi.getContent());
				intent.putExtra("title", mi.getTitle());
				// An extra with the same key replaces the earlier one, so the activity receives
				// receiverId from getToIds and not getSenderid.
				intent.putExtra("receiverId", mi.getToIds());
				intent.putExtra("emailId", emailId);
				intent.putExtra("receiverName", mi.getToNames());
				intent.putExtra("deptName", mi.getToDeptNames());
				intent.putExtra("deptId", mi.getToDeptIds());
				intent.putExtra("Type", "resend");
				startActivity(intent);

			}
		});
	}

	private void fillData() {
		GetMailDetail task = new GetMailDetail();
		task.execute();
	}

	/**
	 * Called only from message 9 after mi is set. It appends rows to fujian_layout each time, so a
	 * second call would add the attachment list again.
	 */
	protected void initData() {
		title.setText(mi.getTitle());
		// rec and del show the sender, while send and dra show the receivers. Commas are stripped,
		// so a name passed as "a,b" shows as "ab".
		if (mail_type.equals("rec")){
			if(sendName==null){
				person.setText("发送者:" + sendName );
			}else{
				person.setText("发送者:" + sendName.replace(",", ""));
			}
		} else if (mail_type.equals("send")){
			// Without a receiver name the department names are shown, or nothing when those are
			// absent too.
			if(receiveName==null){
				person.setText("接收者:" + (mi.getToDeptNames()==null ? "" : mi.getToDeptNames()));
			}else{
				person.setText("接收者:" + receiveName.replace(",", ""));
			}
		}else if (mail_type.equals("dra")){
			if(receiveName==null){
				person.setText("接收者:" + (mi.getToDeptNames()==null ? "" : mi.getToDeptNames()));
			}else{
				person.setText("接收者:" + receiveName.replace(",", ""));
			}
		}else if (mail_type.equals("del")){
			if(sendName==null){
				person.setText("发送者:" + sendName );
			}else{
				person.setText("发送者:" + sendName.replace(",", ""));
			}
		}
			
		time.setText(formatDateTime(mi.getSendTime()));
		webView.loadDataWithBaseURL(null, mi.getContent(), "text/html", "utf-8",
				null);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(20, 8, 20, 8);

		LinearLayout fujian_layout = (LinearLayout) findViewById(R.id.fujian_layout);
		// No header and no rows are added when the mail has no attachments.
		if (mi.getAttachment().size() != 0) {

			LinearLayout fjTabLayout = new LinearLayout(context);
			fjTabLayout.setOrientation(LinearLayout.HORIZONTAL);

			ImageView imageView = new ImageView(context);
			imageView
					.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
							.dip2px(context, 26), DensityUtil.dip2px(context,
							26)));
			imageView.setImageResource(R.drawable.mail_detail_attach_icon);
			imageView.setPadding(8, 8, 8, 8);

			fjTabLayout.addView(imageView);

			TextView v = new TextView(context);
			v.setLayoutParams(new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			v.setText("附件列表");
			v.setPadding(8, 8, 8, 8);
			fjTabLayout.addView(v);

			fujian_layout.addView(fjTabLayout);

			for (int i = 0; i < mi.getAttachment().size(); i++) {
				final Attachment attachment = mi.getAttachment().get(i);

				LinearLayout layout = new LinearLayout(context);
				layout
						.setLayoutParams(new LinearLayout.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				layout.setPadding(10, 20, 0, 0);
				layout.setOrientation(LinearLayout.HORIZONTAL);

				ImageView fjIcon = new ImageView(context);
				String typeStr = "";
				// The extension is the text after the last dot: "plan.v2.doc" gives "doc", and a
				// name with no dot gives the whole name. It only picks the row icon.
				String[] strl = attachment.getAttachmentName().split("\\.");
				if (strl.length > 0) {
					typeStr = strl[strl.length - 1];
				}
				int icon = attachmentOperator.SetAttachmentSource(typeStr);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(context, 26), DensityUtil.dip2px(
								context, 26));
				params1.gravity = Gravity.CENTER_VERTICAL;
				fjIcon.setLayoutParams(params1);
				fjIcon.setImageResource(icon);
				layout.addView(fjIcon);

				TextView fjText = new TextView(context);
				LinearLayout.LayoutParams lpForTextView = new LinearLayout.LayoutParams(
						0,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				lpForTextView.gravity = Gravity.CENTER_VERTICAL;
				lpForTextView.weight = 1;
				fjText.setLayoutParams(lpForTextView);
				fjText.setTextSize(16);
				fjText.setTextColor(Color.BLUE);
				fjText.setText(attachment.getAttachmentName());
				layout.addView(fjText);

				// 下载图标
				ImageView downIcon = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_VERTICAL;
				downIcon.setLayoutParams(params);
				layout.addView(downIcon);

				fujian_layout.addView(layout);

				// The list index becomes the attachment id. download passes it back, and the
				// handler parses it to find this attachment and its icon in attchmentView.
				attachment.setAttachmentId(i + "");

				// Whether the file is already in the download directory decides the icon here and
				// what a click does below. The click rechecks the same File, so it sees a download
				// that finished later.
				final File attachmentFile = new File(downloadManager
						.getDownloadDir(), attachment.getLocalFileName());
				if (attachmentFile.exists()) {
					downIcon.setBackgroundResource(R.drawable.app_exit_btn);
				} else {
					downIcon.setBackgroundResource(R.drawable.app_download_btn);
				}

				attchmentView.add(downIcon);
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Counts a statistics event on every row click, before deciding whether to
						// open or download.
						StatisticAnalysisUtil.countKeyEvent(context,"lyoa_annoucement_list_detail_click_download");
						String filePath = attachmentFile.getAbsolutePath();
						String mimetype = FileUtil.getFileType(filePath);
						// An existing file opens in an external viewer chosen by MIME type. If no
						// viewer is installed, the app_other_open toast appears instead.
						if (attachmentFile.exists()) {
							try {
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(android.content.Intent.ACTION_VIEW);
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								Uri data = Uri.fromFile(attachmentFile);
								intent.setDataAndType(data, mimetype);
								MailDetailVC.this.context.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
								ToastUtil.showMsg(MailDetailVC.this.context,
										getResources().getString(
												R.string.app_other_open));
							}
						} else {
							// A click while this attachment is downloading does nothing. Otherwise
							// a confirm dialog names the file before the download starts.
							if (!attachment.isDownloading()) {
								new SureOrCancelWithCustomTipsDialog(
										MailDetailVC.this,
										"下载 "
												+ attachment.getAttachmentName()
												+ attachment
														.getFileExtension(),
										new OnSureListener() {

											@Override
											public void onSure() {
												int ret = downloadManager
														.download(
																attachment
																		.getDownloadUrl(),
																attachment
																		.getAttachmentName(),
																attachment
																		.getAttachmentId());
												// Return 0 opens a progress dialog kept in mDialog,
												// which the handler's status 2 or 3 dismisses. 1
												// shows a toast, and any other value does nothing.
												switch (ret) {
												case 1:
													ToastUtil
															.showMsg(
																	MailDetailVC.this.context,
																	"enpty");
													break;
												case 0:
													mDialog = new DownloadDialog(
															context,
															R.style.dialog);
													mDialog.setCanceledOnTouchOutside(false);

													((TextView) mDialog
															.findViewById(R.id.download_name))
															.setText("下载中。。。");
													mDialog.findViewById(
															R.id.download_show)
															.setVisibility(
																	View.GONE);
													mDialog.show();// 显示对话框
													break;
												default:
													break;
												}
											}
										}).show();
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Drops the last three characters, so "12:30:45" becomes "12:30". Null or empty gives an empty
	 * string, while a non-empty string shorter than three characters throws.
	 */
	private static String formatDateTime(String time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return (time == null || "".equals(time)) ? "" : time.substring(0, time
				.length() - 3);
	}

	/**
	 * 获得文件的类型
	 */
	public String getFileType(String url) {
		String type = url.substring(url.lastIndexOf("."));
		String mimetype = "";
		if (".doc".equalsIgnoreCase(type)) {
			mimetype = "application/msword";
		} else if (".ppt".equalsIgnoreCase(type)) {
			mimetype = "application/vnd.ms-powerpoint";
		} else if (".excel".equalsIgnoreCase(type)) {
			mimetype = "application/vnd.ms-excel";
		} else if (".txt".equalsIgnoreCase(type)) {
			mimetype = "text/plain";
		} else if (".pdf".equalsIgnoreCase(type)) {
			mimetype = "application/pdf";
		} else if (".apk".equalsIgnoreCase(type)) {
			mimetype = "application/vnd.android.package-archive";
		} else if (".chm".equalsIgnoreCase(type)) {
			mimetype = "application/x-chm";
		} else if (".vcf".equalsIgnoreCase(type)) {
			mimetype = "text/x-vcard";
		} else if (".swf".equalsIgnoreCase(type)) {
			mimetype = "flash/*";
		} else if (".wps".equalsIgnoreCase(type)) {
			mimetype = "application/msword";
		} else {
			mimetype = "*/*";
		}
		return mimetype;

	}


	// 无数据和网络环境时加载的显示效果
	private void showNoneLayout(View DataLayout, View DataLayout1,
			View noneDataLayout, String cmd) {
		// noneData and serviceError each show the placeholder with a matching image and text and
		// hide both data views. Data does the reverse, and any other cmd changes nothing.
		if ("noneData".equals(cmd)) {
			mNoneImage.setBackgroundResource(R.drawable.none_content);
			mNoneText.setText(getResources().getString(R.string.none_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
			DataLayout1.setVisibility(View.GONE);
		} else if ("serviceError".equals(cmd)) {
			mNoneImage.setBackgroundResource(R.drawable.service_error);
			mNoneText.setText(getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
			DataLayout1.setVisibility(View.GONE);
		} else if ("Data".equals(cmd)) {
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
			DataLayout1.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Fetches on a background thread. MailBLImpl also gets the handler, and the result, null
	 * included, is posted as message 9 so every UI update happens in handleMessage.
	 */
	public class GetMailDetail extends AsyncTask<Object, Integer, MailInfo> {

		@Override
		protected MailInfo doInBackground(Object... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("emailId", emailId);
			params.put("userName", userName);
			MailBLImpl service = new MailBLImpl(handler, context);
			MailInfo mi = service.getDetail(params);
			return mi;
		}

		@Override
		protected void onPostExecute(MailInfo result) {
			Message msg = handler.obtainMessage(9, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);

		}

	}

	/**
	 * Built in a field initializer on the main thread, so it handles messages there. It serves
	 * download status (198749849), the fetched detail (9) and message 1000, which shows the
	 * service error layout.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = null;
			switch (msg.what) {
			// 下载管理器的消息，arg1 为下载状态
			case 198749849:
				switch (msg.arg1) {
				case 2:
					String filePath = "";
					ToastUtil.showMsg(context, getString(R.string.app_downfinish));
					// mDialog is assigned only when download returned 0, so this status assumes
					// the download began from this screen.
					mDialog.dismiss();// 关闭等待框。
					// msg.obj carries the attachment id set in initData, i.e. the list index.
					// parseInt throws if it is not a number.
					int id = Integer.parseInt(msg.obj.toString());
					if (mi.getAttachment().size() >= id) {
						Attachment attachment = mi.getAttachment()
								.get(id);
						File attachmentFile = new File(downloadManager
								.getDownloadDir(), attachment
								.getLocalFileName());
						filePath = attachmentFile.getAbsolutePath();
						String mimetype = FileUtil.getFileType(filePath);
						// Switches the row icon to the downloaded state, then opens the file the
						// same way a click on a downloaded row does.
						if (attachmentFile.exists()) {
							attchmentView.get(id).setBackgroundResource(
									R.drawable.app_exit_btn);
						}
						if (attachmentFile.exists()) {
							try {
								intent = new Intent();
								intent
										.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent
										.setAction(android.content.Intent.ACTION_VIEW);
								intent
										.addCategory(Intent.CATEGORY_DEFAULT);
								Uri data = Uri.fromFile(attachmentFile);
								intent.setDataAndType(data, mimetype);
								MailDetailVC.this.context
										.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
								ToastUtil
										.showMsg(
												MailDetailVC.this.context,
												getResources()
														.getString(
																R.string.app_other_open));
							}
						}
					}
					break;
				// A failed download only shows a toast and closes the progress dialog. The row
				// keeps its download icon, so the user can tap again.
				case 3:
					ToastUtil.showMsg(context,getString(R.string.download_faield));
					mDialog.dismiss();
					break;
				}
				break;
			case 9:
				// A null result leaves the layout and mi untouched; the loading dialog is still
				// closed either way.
				if (msg.obj != null) {
					showNoneLayout(des_layout, mailScrollview, mNoneLinearLayout,
							"Data");
					mi = (MailInfo) msg.obj;
					
					 initData();
				}
				closeDialog();		
				break;
			case 1000:
				showNoneLayout(des_layout, mailScrollview, mNoneLinearLayout,
						"serviceError");
				// With a null obj only the error layout shows, and no toast appears.
				if (msg.obj != null) {
					String load_error = getResources().getString(
							R.string.load_error);
					// The known load_error text is replaced by the load_page_error message. Any
					// other text is shown as it is.
					if (load_error.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, 
								getResources().getString(R.string.load_page_error));
					} else {
						ToastUtil.showMsg(context, msg.obj.toString());
					}
				}
				closeDialog();		
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public String getPageName() {
		// This screen reports no page name.
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Repeat events from a held key are ignored, so finish and the slide-out animation run
			// once. The event still goes on to super.
			if (event.getRepeatCount() == 0) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
