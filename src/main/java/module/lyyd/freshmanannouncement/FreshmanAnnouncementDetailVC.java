/*
 * Shows one announcement. onCreate reads the title, id and user name from the launching Intent,
 * starts GetPostDetailTask, and shows a loading dialog while the service call runs off the main
 * thread. The task posts its result to handler as message 1. That message fills the time, the
 * publisher line and the WebView body, or switches to the shared none_content panel, and then
 * builds the attachment rows. Message 1000 arrives on the same handler, which is also given to
 * FreshmanAnnouncementBLImpl, and shows a toast plus the error panel. Each attachment row either
 * opens a file already under the attachment folder or passes the attachment to AttmentLoadDialog.
 */
package module.lyyd.freshmanannouncement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.FileUtil;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Freshman announcement detail screen
 */
public class FreshmanAnnouncementDetailVC extends Activity {
	Context context;
	private TextView title;
	private ImageView img_back;
	private WebSettings webSettings;
	FreshmanAnnouncementBLImpl service;
	/**
	 * Replaced by the task result in message 1. initAttment reads its attachment list, so it must
	 * run only after that assignment.
	 */
	FreshmanAnnouncement data = new FreshmanAnnouncement();
	private TextView timeText, fwh_text;
	private WebView webview;
	private String userName;
	private String xwbt;
	private String xwid;
	private LoadingView loadDialog;
	
	private LinearLayout fj_layout,fj_list,none_content;
	/**
	 * Subfolder appended to common.core.Constants.ATTMENT_PATH. Attachments of this screen are
	 * looked up as ATTMENT_PATH, then this folder, then the file name.
	 */
	public String ATT_MODULE = "/post/";
	/**
	 * Runs on the main thread, so every view change for the task result and for service errors
	 * happens here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				closeDialog();
				// A null result means the detail call returned nothing. The else branch then shows
				// the service-error image and text instead of the body.
				if(msg.obj != null){	
					data = (FreshmanAnnouncement) msg.obj;
					timeText.setText(data.getXwfbsj());		
					if(data.getXwfbrmc() != null && !"".equals(data.getXwfbrmc())){
						fwh_text.setVisibility(View.VISIBLE);
						fwh_text.setText("发布人:"+data.getXwfbrmc());
					}else{
						fwh_text.setVisibility(View.GONE);
					}
					
					// A missing or empty body hides the WebView and shows the none_content panel
					// with the no-data image instead.
					if(data.getXwnr() != null && !"".equals(data.getXwnr())){
						none_content.setVisibility(View.GONE);
						
						webview.setVisibility(View.VISIBLE);
						// The body is an HTML fragment rendered as UTF-8 with no base URL.
						webview.loadDataWithBaseURL(null,data.getXwnr(), "text/html", "UTF-8", null);
					}else{
						webview.setVisibility(View.GONE);
						ImageView iv = (ImageView)findViewById(R.id.none_image);
						iv.setBackgroundResource(R.drawable.none_content);
						((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.none_data));
						none_content.setVisibility(View.VISIBLE);
					}
					
					// The title comes from the xwbt extra passed by the caller, not from the
					// fetched record.
					title.setText(xwbt);
					initAttment();
				
				}else{
					webview.setVisibility(View.GONE);
					ImageView iv = (ImageView)findViewById(R.id.none_image);
					iv.setBackgroundResource(R.drawable.service_error);
					((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
					none_content.setVisibility(View.VISIBLE);
				}					
				break;
	
			case 1000:
				if(msg.obj != null){
					String fail = getResources().getString(R.string.load_error);
					// The generic load_error text is replaced by the page-specific load_page_error
					// message, and any other service text is shown as it is. A null obj skips the
					// toast but still shows the error panel.
					if(!fail.equals(msg.obj.toString())){
						ToastUtil.showMsg(context, msg.obj.toString());
					}else{
						ToastUtil.showMsg(context, getResources().getString(R.string.load_page_error));
					}					
				}
				webview.setVisibility(View.GONE);
				ImageView iv = (ImageView)findViewById(R.id.none_image);
				iv.setBackgroundResource(R.drawable.service_error);
				((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
				none_content.setVisibility(View.VISIBLE);
				
				closeDialog();
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freshmanannouncement_detail);
		userName = getIntent().getStringExtra("userName");
		xwbt = getIntent().getStringExtra("xwbt");
		xwid = getIntent().getStringExtra("xwid");
		
		// Set before the service and the loading dialog are built, since both take it.
		context = this;		
		service = new FreshmanAnnouncementBLImpl(handler, context);
		initViews();
		setListener();
		// The task starts before the dialog is shown. Its onPostExecute and the handler message
		// both run later on the main thread, so closeDialog in message 1 finds the dialog already
		// showing.
		getPostDetail();		
		showLoadDialog();
	}

	private void getPostDetail() {	
		GetPostDetailTask task = new GetPostDetailTask();
		task.execute();
	}
	/**
	 * init attment
	 */
	private void initAttment() {
		// With no attachments the whole attachment section is hidden.
		if(data.getAttachmentList().size() == 0){
			fj_layout.setVisibility(View.GONE);
		}else{
			fj_layout.setVisibility(View.VISIBLE);
			// Rows are appended to whatever fj_list already holds, so this runs once per loaded
			// record.
			fj_list = (LinearLayout)findViewById(R.id.fj_list);
			LayoutInflater inflater = LayoutInflater.from(context);
			System.out.println("----------"+data.getAttachmentList().size());
			for(int i = 0;i<data.getAttachmentList().size();i++){
				final Attachment att = (Attachment) data.getAttachmentList().get(i);
				LinearLayout att_layout = (LinearLayout) inflater.inflate(R.layout.freshmanannouncement_attment_item, null);
				ImageView fjIcon = (ImageView)att_layout.findViewById(R.id.attment_icon);
				
				// The type is the text after the last dot, matched case-insensitively.
				// "Plan.Final.DOCX" splits into three parts and yields "DOCX", which gives the
				// Word icon. A name without a dot yields the whole name and falls through to the
				// default icon.
				String[] type = att.getFileName().split("\\.");
				String typeStr = type[type.length - 1];
				
				System.out.println("------123"+typeStr);
				if (typeStr.equalsIgnoreCase("txt")) {
					fjIcon.setImageResource(R.drawable.txt_icon);
				} else if (typeStr.equalsIgnoreCase("doc") || typeStr.equalsIgnoreCase("docx")) {
					fjIcon.setImageResource(R.drawable.word_icon);
				} else if (typeStr.equalsIgnoreCase("xls") || typeStr.equalsIgnoreCase("excel") || typeStr.equalsIgnoreCase("xlsx")) {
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
				}  else if (typeStr.equalsIgnoreCase("mp3")) {
					fjIcon.setImageResource(R.drawable.mp3_icon);
				} else if (typeStr.equalsIgnoreCase("psd")) {
					fjIcon.setImageResource(R.drawable.psd_icon);
				} else if (typeStr.equalsIgnoreCase("rar")) {
					fjIcon.setImageResource(R.drawable.rar_icon);
				} else {
					fjIcon.setImageResource(R.drawable.freshmanannouncement_detail_doc_icon);
				}
				
				TextView fjText = (TextView) att_layout.findViewById(R.id.attment_title);
				fjText.setText(att.getFileName());
				TextView view = (TextView) att_layout.findViewById(R.id.attment_size);
				
				final ImageView attment_op_icon  = (ImageView)att_layout.findViewById(R.id.attment_op_icon);
				
				String filename = att.getFileName();		
				// f is built from the file name in the record, so isInsideDir checks that the
				// resolved path still lies under the attachment folder before the row treats the
				// file as downloaded or openable.
				final File attDir = new File(common.core.Constants.ATTMENT_PATH+ATT_MODULE);
				final File f = new File(common.core.Constants.ATTMENT_PATH+ATT_MODULE+att.getFileName());
				final boolean inAttDir = isInsideDir(attDir, f);
				// The op icon uses the app_exit_btn drawable when the file is already on disk, and
				// the download drawable otherwise.
				if(inAttDir && f.exists()){
					attment_op_icon.setBackgroundResource(R.drawable.app_exit_btn);
				}else{
					attment_op_icon.setBackgroundResource(R.drawable.app_download_btn);
				}
				
				att_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A name that resolves outside the folder makes the row do nothing: it
						// neither opens a file nor shows a download dialog.
						if(!inAttDir){
							return;
						}
						if(f.exists()){
							// The MIME type comes from FileUtil by path. If no installed app
							// handles the ACTION_VIEW intent, startActivity throws and the catch
							// shows a toast instead.
							String mimetype = FileUtil.getFileType(f.getAbsolutePath());
							
				            try {   
				                Intent intent = new Intent();
				                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
				                intent.setAction(Intent.ACTION_VIEW);
				                intent.setDataAndType(Uri.fromFile(f), mimetype);   
				                context.startActivity(intent);
				            } catch (Exception e) {   
				                ToastUtil.showMsg(context, "请安装可以打开该文件格式的第三方应用");
				            } 	
										
						}else{
							// A missing file goes to the download dialog, which receives this
							// row's op icon view along with the attachment.
							AttmentLoadDialog dialog = new AttmentLoadDialog(FreshmanAnnouncementDetailVC.this,R.style.dialog,att,attment_op_icon);
							dialog.show();
						}
					}
				});
				
				fj_list.addView(att_layout);
				
				// A 2 px grey rule with 4 px side margins and 6 px vertical margins follows each
				// row, including the last one.
				View line = new View(context);
				LinearLayout.LayoutParams P = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
				P.setMargins(4, 6, 4, 6);
				line.setLayoutParams(P);
				line.setBackgroundColor(Color.parseColor("#cccccc"));
				fj_list.addView(line);
			}
		}	
	}

	/**
	 * Compares canonical paths, which resolve "." and ".." segments and symlinks, so a name like
	 * "../x.pdf" lands outside dir and returns false. A separator is added to dir before the
	 * prefix test, so a sibling such as .../postX/a.txt does not count as inside .../post. An
	 * IOException during resolution is treated as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	private void initViews() {
		img_back = (ImageView) findViewById(R.id.img_back1);
		
		title = (TextView) findViewById(R.id.title_text);
		fwh_text= (TextView) findViewById(R.id.fwh_text);
		timeText = (TextView) findViewById(R.id.time_text);
		webview = (WebView) findViewById(R.id.webview);
		webSettings = webview.getSettings();
		// JavaScript is turned on for the announcement HTML. NARROW_COLUMNS makes text columns fit
		// the screen width.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		fj_layout = (LinearLayout) findViewById(R.id.fj_layout);
		// Shared panel that every empty and error state of this screen reuses.
		none_content = (LinearLayout) findViewById(R.id.none_freshman_announcement_detail);
	}

	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FreshmanAnnouncementDetailVC.this.finish();
				FreshmanAnnouncementDetailVC.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
	}
	
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
	
	/**
	 * Runs the detail request off the main thread with the userName and xwid extras. onPostExecute
	 * forwards the result, which may be null, as message 1 instead of touching the views itself.
	 */
	class GetPostDetailTask extends AsyncTask<Object, Integer, FreshmanAnnouncement> {

		@Override
		protected FreshmanAnnouncement doInBackground(Object... arg) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("xwid", xwid);	
			return service.getFreshmanAnnouncementDetail(params);
		}

		@Override
		protected void onPostExecute(FreshmanAnnouncement result) {
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, so held-key repeats do not finish again. The event
		// is still passed to super afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
