/*
 * Shows one office document looked up by a serial number and user name from the launching intent.
 * A background task loads the document and posts it to the handler, which fills the title, the
 * document number, the HTML body in a WebView and one row per attachment. After each page load, a
 * script routes image taps through a JavaScript bridge to a full-screen image viewer. Each
 * attachment row either opens the local file with a system viewer or, after confirmation, starts a
 * download whose result returns to the same handler. The handler is given to the detail service
 * and to the download manager, and it updates news, attchmentView and mDialog on the main thread.
 */
package module.lyoayd.officedocument;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.interfaces.OnSureListener;
import common.module.download.Attachment;
import common.module.download.DownloadManager;
import common.util.DownloadDialog;
import common.util.FileUtil;
import common.util.HtmlUtil;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.util.download.DownLoadAttachment;
import common.widget.ImageWebView.ShowWebImageActivity;
import common.widget.LoadingView;
import common.widget.dialog.SureOrCancelWithCustomTipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyoayd.officedocument.data.OfficeDocumentBLImpl;
import module.lyoayd.officedocument.entity.OfficeDocument;

/**
 * 在线预览
 */
public class OfficeDocumentDetailVC extends BaseVC {
	/**
	 * Set to this activity in onCreate; the handler, the task and the listeners all use it
	 * afterwards.
	 */
	public Context context;
	/**
	 * 标题
	 */
	private ImageView img_back;// 返回
	private TextView titleText;// 标题

	/**
	 * 发文号
	 */
	private TextView fwh_text;

	/**
	 * 内容
	 */
	private WebView content_text;

	/**
	 * 数据实体
	 */
	protected OfficeDocument news;

	/**
	 * 加载中对话框
	 */
	private LoadingView loadingView;

	/**
	 * Holds the most recently started detail loader; fillData replaces it on every call.
	 */
	private MyAsnyTask task;

	/**
	 * 序列号
	 */
	private String xlh;

	/**
	 * 用户名称
	 */
	public String userName;

	/**
	 * 下载对象
	 */
	private DownloadManager downloadManager;

	/**
	 * 附件操作对象(attachment operator)
	 */
	private DownLoadAttachment attachmentOperator;

	/**
	 * Filled in attachment order, so position n here is the row for attachment n; the handler
	 * relies on this to swap the icon of a finished download.
	 */
	private List<LinearLayout> attchmentView;

	/**
	 * 附件
	 */
	private LinearLayout fj_layout;

	/**
	 * 附件列表
	 */
	private LinearLayout fj_list;

	/**
	 * Created only when a download is accepted (status 0); the handler dismisses it when the
	 * result arrives.
	 */
	private Dialog mDialog;

	/**
	 * 图片点击
	 */
	public class JavascriptInterface {

		/**
		 * Keeps the context used to start the image viewer activity.
		 */
		public JavascriptInterface(Context context) {
			super();
			this.context = context;
		}

		private Context context;

		/**
		 * Called from page script with an image's src; the value is passed unchanged as the
		 * "image" extra to ShowWebImageActivity.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			System.out.println(img);
			Intent intent = new Intent();
			intent.putExtra("image", img);
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
			System.out.println(img);
		}

	}

	/**
	 * Dispatches on msg.what: 198749849 carries a download result (arg1 2 = success, 3 = failure,
	 * obj = attachment position), 3 carries the loaded document, and 1000 carries a load error
	 * text.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 198749849: // 处理下载的结果
				int id = msg.arg1;
				switch (id) {
				case 2: // 下载成功
					ToastUtil.showMsg(context,
							getResources().getString(R.string.app_downfinish));
					mDialog.dismiss();
					// The position arrives as text and is parsed as an index, so "1" selects the
					// second attachment and its row; the size check below skips positions past the
					// end of the list.
					int pos = Integer.parseInt(msg.obj.toString());
					if (news.getAttachment().size() > pos) {
						Attachment att = news.getAttachment().get(pos);
						File att_file = new File(downloadManager
								.getDownloadDir(), att.getLocalFileName());
						String mimetype = FileUtil.getFileType(att_file
								.getAbsolutePath());
						// Once the file is on disk, the row's action icon changes from download to
						// open, matching the icon initAttment picks for files that already exist.
						if (att_file.exists()) {
							((ImageView) attchmentView.get(pos).findViewById(
									R.id.attment_op_icon))
									.setBackgroundResource(R.drawable.app_exit_btn);
						}
						if (att_file.exists()) {
							try {
								//自动弹出对话框
								Intent intent=new Intent();
								// ACTION_VIEW with the file URI and a type derived from its path
								// lets the system pick a viewer; if none is installed, the catch
								// shows a toast instead.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
								//系统默认的Action，根据用户发出action来启动Activity
								intent.setAction(android.content.Intent.ACTION_VIEW);
								//设置Category属
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								Uri uri_data = Uri.fromFile(att_file);
								intent.setDataAndType(uri_data, mimetype);
								context.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
								ToastUtil.showMsg(
										context,
										getResources().getString(
												R.string.app_other_open));
							}
						}
					}
					break;
				case 3: // 下载失败
					ToastUtil.showMsg(
							context,
							getResources().getString(
									R.string.download_faield));
					mDialog.dismiss();
					break;
				}
				break;
			// A null result skips setData, leaving the views empty, but the loading view is still
			// closed.
			case 3: // 详情加载完成
				if (msg.obj != null) {
					news = (OfficeDocument) msg.obj;
					setData();
				}
				closeDialog();
				break;
			// Error text equal to the generic load_error string is replaced by the page-load
			// message; any other text is shown as it is, and a null obj shows nothing.
			case 1000: // 加载出错
				closeDialog();
				if (msg.obj != null) {
					String text = getResources().getString(R.string.load_error);
					if (!text.equals(msg.obj.toString())) {
						ToastUtil.showMsg(OfficeDocumentDetailVC.this.context,
								msg.obj.toString());
					} else {
						ToastUtil
								.showMsg(
										OfficeDocumentDetailVC.this.context,
										getResources().getString(
												R.string.load_page_error));
					}
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: context and the extras must be set before fillData because the task reads
		// xlh, userName and context, and the views must exist before the handler's setData can
		// run.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_document_detail);
		context = this;
		xlh = getIntent().getStringExtra("xlh");
		userName = getIntent().getStringExtra("userName");
		attachmentOperator = new DownLoadAttachment();
		downloadManager = new DownloadManager(handler);
		initViews();
		showDialog();
		fillData();
		setListener();
	}

	@SuppressLint("JavascriptInterface")
	public void initViews() {
		img_back = (ImageView) findViewById(R.id.img_back);
		titleText = (TextView) findViewById(R.id.title_text);
		fwh_text = (TextView) findViewById(R.id.fwh_text);
		content_text = (WebView) findViewById(R.id.webview);
		// Script must be on for the click script injected after page load to run; the bridge is
		// exposed as "imagelistner", the name that script calls.
		content_text.getSettings().setJavaScriptEnabled(true);
		content_text.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 添加图片点击
		content_text.addJavascriptInterface(new JavascriptInterface(this),
				"imagelistner");
		content_text.setWebViewClient(new MyWebViewClient());
		fj_layout = (LinearLayout) findViewById(R.id.oa_document_attachment_layout);
	}

	/***
	 * 显示Dialog
	 */
	private void showDialog() {
		loadingView = new LoadingView(context, R.style.dialog);
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.startAnim();
		loadingView.show();
	}

	/***
	 * 关闭Dialog
	 */
	private void closeDialog() {
		// Guarded so it can be called from both the success path and the error path without
		// failing if the view was never shown or is already gone.
		if (loadingView != null && loadingView.isShowing()) {
			loadingView.dismiss();
		}
	}

	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	}

	/**
	 * 填充数据
	 */
	public void fillData() {
		// A fresh task is built each time because one AsyncTask instance can be executed only
		// once.
		task = new MyAsnyTask();
		task.execute();
	}

	public class MyAsnyTask extends AsyncTask<Object, Integer, OfficeDocument> {

		@Override
		protected OfficeDocument doInBackground(Object... params) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("xlh", xlh);
			map.put("userName", userName);
			OfficeDocumentBLImpl service = new OfficeDocumentBLImpl(handler,
					context);
			OfficeDocument document = service.getDetail(map);
			return document;

		}

		@Override
		protected void onPostExecute(OfficeDocument result) {
			super.onPostExecute(result);
			// Runs on the main thread and forwards the result as message 3 even when it is null,
			// so the loading view is always closed.
			Message msg = handler.obtainMessage(3,
					result);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		// The title is drawn in red; the body is loaded with no base URL, prefixed by
		// HtmlUtil.getReturnLine(), and the attachment rows are built last.
		titleText.setText(news.getBt());
		titleText.setTextColor(Color.rgb(255, 0, 0));
		fwh_text.setText(news.getFwzh());
		content_text.loadDataWithBaseURL(null, HtmlUtil.getReturnLine()
				+ news.getNr(), "text/html", "UTF-8", null);
		initAttment();
	}

	/***
	 * 添加图片的点击事件
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，调用本地java接口方法
		content_text
				.loadUrl("javascript:(function(){"
						+ "var objs = document.getElementsByTagName(\"img\"); "
						+ "for(var i=0;i<objs.length;i++)  " + "{"
						+ "    objs[i].onclick=function()  " + "    "
						+ "{  "
						+ "        window.imagelistner.openImage(this.src);  "
						+ "    "
						+ "}  " + "}" + "})()");
	}

	/**
	 * Enables script on page start and finish, and injects the image click handlers once a page
	 * has finished loading.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 当你点击的时候连接就直接在webview中跳转
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// Injecting after the load ensures the img elements exist; each one then calls
			// openImage with its src when tapped.
			addImageClickListner();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	/***
	 * 获取附件信息
	 */
	private void initAttment() {
		// A null or empty attachment list hides the whole attachment section; otherwise one row
		// and one divider are added per attachment.
		if (null != news.getAttachment() && news.getAttachment().size() > 0) {
			attchmentView = new ArrayList<LinearLayout>();
			fj_layout.setVisibility(View.VISIBLE);
			fj_list = (LinearLayout) findViewById(R.id.attachment_list);
			final LayoutInflater inflater = LayoutInflater.from(context);
			for (int i = 0; i < news.getAttachment().size(); i++) {

				final Attachment attachment = news.getAttachment().get(i);
				LinearLayout att_layout = (LinearLayout) inflater.inflate(
						R.layout.info_attment_item, null);
				ImageView fj_icon = (ImageView) att_layout
						.findViewById(R.id.attment_icon);
				String typeStr = "";
				// The type is the text after the last dot, so "report.final.pdf" gives "pdf"; a
				// name with no dot yields the whole name.
				String[] strl = attachment.getAttachmentName().split("\\.");
				if (strl.length > 0) {
					typeStr = strl[strl.length - 1];
				}
				int icon = attachmentOperator.SetAttachmentSource(typeStr);
				fj_icon.setImageResource(icon);
				TextView fj_text = (TextView) att_layout
						.findViewById(R.id.attment_title);
				fj_text.setText(attachment.getAttachmentName());
				ImageView attment_op_icon = (ImageView) att_layout
						.findViewById(R.id.attment_op_icon);
				// The id becomes the list index as text, "0" for the first attachment, and it is
				// the id passed to downloadManager.download.
				attachment.setAttachmentId(i + "");
				final File attachmentFile = new File(
						downloadManager.getDownloadDir(),
						attachment.getLocalFileName());
				// The icon shows open if the file is already in the download directory and
				// download otherwise.
				if (attachmentFile.exists()) {
					attment_op_icon
							.setBackgroundResource(R.drawable.app_exit_btn);
				} else {
					attment_op_icon
							.setBackgroundResource(R.drawable.app_download_btn);
				}
				att_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						StatisticAnalysisUtil.countKeyEvent(context,
								"lyoa_receiveDocument_list_detail_click_download");
						// An existing local file opens at once; otherwise a confirmation dialog is
						// shown, but only while the attachment is not already downloading.
						if (attachmentFile.exists()) {
							try {
								String mimetype = FileUtil
										.getFileType(attachmentFile
												.getAbsolutePath());
								//自动弹出对话框
								Intent intent=new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
								//系统默认的Action，根据用户发出action来启动Activity
								intent.setAction(android.content.Intent.ACTION_VIEW);
								//设置Category属
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								Uri uri_data = Uri.fromFile(attachmentFile);
								intent.setDataAndType(uri_data, mimetype);
								context.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
								ToastUtil
										.showMsg(
												context,
												getResources()
														.getString(
																R.string.app_other_open));
							}
						} else {
							if(!attachment.isDownloading()){
								SureOrCancelWithCustomTipsDialog dialog = new SureOrCancelWithCustomTipsDialog(
										context, "下载 "+attachment.getAttachmentName()+attachment.getFileExtension(),
										new OnSureListener() {
											@Override
											public void onSure() {
												// Status 0 means the download started and shows the
												// progress dialog; status 1 shows a short toast; any
												// other status does nothing.
												int status = downloadManager.download(
														attachment.getDownloadUrl(),
														attachment.getAttachmentName(),
														attachment.getAttachmentId());
												// 下载即时显示
												switch (status) {
												case 0:
													// 显示Dialog
													mDialog = new DownloadDialog(
															context, R.style.dialog);
													mDialog.setCanceledOnTouchOutside(false);
													
													((TextView) mDialog.findViewById(R.id.download_name)).setText("下载中。。。");
													((View)mDialog.findViewById(R.id.download_show)).setVisibility(View.GONE);
													mDialog.show();
													break;
												case 1:
													ToastUtil.showMsg(context, "enpty");
													break;
												default:
													break;
												}
											}
										});
								dialog.show();
							}
							
						}
					}
				});
				fj_list.addView(att_layout);
				attchmentView.add(att_layout);
				// add line
				View line = new View(context);
				// Width -1 is MATCH_PARENT, so each divider spans the list and is 2 pixels tall.
				LinearLayout.LayoutParams P = new LinearLayout.LayoutParams(-1, 2);
				line.setLayoutParams(P);
				line.setBackgroundColor(getResources().getColor(R.color.lyyd_light_gray));
				fj_list.addView(line);
			}
		} else {
			fj_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes with the same slide animation as the back image; the event
		// is still passed to the superclass afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getPageName() {
		return "lyoa_receivedocument_detail";
	}
}
