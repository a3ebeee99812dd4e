/*
 * Shows one document's detail screen. onCreate reads xlh and userName from the launching Intent,
 * shows a loading dialog and starts MyAsnyTask, which fetches the document off the main thread and
 * posts it to handler as message 3. The handler stores it in documentInfo and calls setData, which
 * fills the title, number and HTML body, hooks a JavaScript bridge so tapped images open
 * ShowWebImageActivity, and builds one row per attachment. Tapping a row opens a file already in
 * the download directory or, after confirmation, starts a download whose status returns to the
 * same handler, which then updates the row icon and opens the file.
 */
package module.lyoayd.officesenddocument;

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

import module.lyoayd.officesenddocument.data.OfficeDocumentBLImpl;
import module.lyoayd.officesenddocument.entity.OfficeDocument;

/**
 * 公文呈报详细页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class OfficeDocumentDetailVC extends BaseVC {
	// 要查询的xlh值
	private String xlh;

	/**
	 * Set to this activity in onCreate and used for toasts, dialogs, inflation and starting
	 * activities.
	 */
	public Context context;
	/**
	 * Taken from the Intent and sent with xlh as a query parameter by MyAsnyTask.
	 */
	public String userName;

	private MyAsnyTask task;
	private LoadingView loadingView;

	/**
	 * Stays null until message 3 arrives with a non-null document; setData and the download branch
	 * of the handler both read it.
	 */
	protected OfficeDocument documentInfo;

	private ImageView img_back;// 返回按钮
	private TextView titleText;// 公文标题
	private TextView fwh_text;// 发文号
	private WebView content_text;// 内容
	private LinearLayout fj_layout;// 附件主部局
	private LinearLayout fj_list;// 附件列表
	/**
	 * One inflated row per attachment, in list order, so an attachment index from a download
	 * message also picks the row whose icon must change.
	 */
	private List<LinearLayout> attchmentView; // attment 布局
	// 附件处理类
	private DownLoadAttachment attachmentOperator;
	// 下载工具
	private DownloadManager downloadManager;
	// 下载对话框
	private Dialog mDialog;

	/**
	 * Created with no Looper argument, so it runs on the thread that builds the activity. Both the
	 * loaded document and the download status arrive here, which keeps every view update on that
	 * thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3: // 数据加载完成
				// A null document skips setData and leaves the views empty, but the loading dialog
				// is closed in either case.
				if (msg.obj != null) {
					documentInfo = (OfficeDocument) msg.obj;
					setData();
				}
				closeDialog();
				break;

			case 1000: // 数据加载失败

				closeDialog();
				if (msg.obj != null) {
					// If the failure text in obj equals the load_error string, it is replaced by
					// load_page_error; any other text is shown as it is.
					String code = getResources().getString(R.string.load_error);
					if (code.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, getResources().getString(R.string.load_page_error));
					} else {
						ToastUtil.showMsg(context, msg.obj.toString());
					}

				}
				break;
			// arg1 selects the outcome (2 success, 3 failure), and obj carries the attachment
			// index as text, the same string each attachment received as its id in initAttment.
			case 198749849: // 下载状态消息
				switch (msg.arg1) {
				case 2: // 下载成功
					ToastUtil.showMsg(context, getResources().getString(R.string.app_downfinish));
					mDialog.dismiss();
					// For example, obj "1" selects the second attachment and the second row in
					// attchmentView.
					int index = Integer.parseInt(msg.obj.toString());
					if (documentInfo.getAttachmentList().size() >= index) {
						Attachment attachment = (Attachment) documentInfo
								.getAttachmentList().get(index);
						// The file is looked up by name in the download directory, the same path
						// that initAttment and the row click check.
						File attachmentFile = new File(
								downloadManager.getDownloadDir(),
								attachment.getAttachmentName());
						String mimetype = FileUtil.getFileType(attachmentFile
								.getAbsolutePath());
						if (attachmentFile.exists()) {
							ImageView op_icon = (ImageView) attchmentView
									.get(index).findViewById(
											R.id.attment_op_icon);
							// This is the same icon that initAttment shows for files that are
							// already present.
							op_icon.setBackgroundResource(R.drawable.app_exit_btn);
						}
						if (attachmentFile.exists()) {
							try {
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(android.content.Intent.ACTION_VIEW);
								intent.addCategory("android.intent.category.DEFAULT");
								intent.setDataAndType(
										Uri.fromFile(attachmentFile), mimetype);
								// The file opens with ACTION_VIEW and its guessed MIME type; if no
								// app can handle it, the app_other_open toast is shown instead.
								context.startActivity(intent);
							} catch (android.content.ActivityNotFoundException e) {
								e.printStackTrace();
								ToastUtil.showMsg(context, getResources().getString(R.string.app_other_open));
							}
						}
					}
					break;
				case 3: // 下载失败
					ToastUtil.showMsg(context, getResources().getString(R.string.download_faield));
					mDialog.dismiss();
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.oa_send_document_detail);

		this.context = this;
		// 获取传递的参数
		xlh = this.getIntent().getStringExtra("xlh");
		userName = this.getIntent().getStringExtra("userName");
		// 初始化附件类
		attachmentOperator = new DownLoadAttachment();
		// 初始化下载Manger
		downloadManager = new DownloadManager(handler);
		// showDialog runs before fillData, so the loading dialog is already up before the task can
		// post message 3 and close it.
		initViews();
		showDialog();
		fillData();
		setListener();
	}

	public void initViews() {
		img_back = (ImageView) findViewById(R.id.img_back);
		titleText = (TextView) findViewById(R.id.title_text);
		fwh_text = (TextView) findViewById(R.id.fwh_text);
		content_text = (WebView) findViewById(R.id.webview);
		// JavaScript must be enabled for the image click script injected by addImageClickListner
		// to run.
		content_text.getSettings().setJavaScriptEnabled(true);
		content_text.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		fj_layout = (LinearLayout) findViewById(R.id.oa_document_attachment_layout);
	}

	/**
	 * The script calls the bridge by the name imagelistner, which must match the name registered
	 * in setData. It is run from onPageFinished, so the img elements already exist when the
	 * handlers are attached.
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
		content_text
				.loadUrl("javascript:(function(){"
						+ "var objs = document.getElementsByTagName(\"img\"); "
						+ "for(var i=0;i<objs.length;i++)  " + "{"
						+ "    objs[i].onclick=function()  " + "    {  "
						+ "        window.imagelistner.openImage(this.src);  "
						+ "    }  " + "}" + "})()");
	}

	private void showDialog() {
		loadingView = new LoadingView(context, R.style.dialog);
		// Touching outside cannot dismiss it; it closes only through closeDialog when message 3 or
		// 1000 arrives.
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.startAnim();
		loadingView.show();
	}

	private void closeDialog() {
		// The guard makes a repeated or early call do nothing.
		if (loadingView != null && loadingView.isShowing()) {
			loadingView.dismiss();
		}
	}

	private void setListener() {
		// Leaves with the same slide animation as the back key in onKeyDown.
		img_back.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View v) {
	        OfficeDocumentDetailVC.this.finish();
	        OfficeDocumentDetailVC.this.overridePendingTransition(R.anim.push_right_in, 
	      	        R.anim.push_right_out);
	      }
	    });
	}

	/**
	 * 填充数据
	 */
	public void fillData() {
		// A new task is created on each call, because an AsyncTask instance can be executed only
		// once.
		task = new MyAsnyTask();
		task.execute();
	}

	@SuppressLint({ "JavascriptInterface", "JavascriptInterface" })
	private void setData() {

		// Reached only from the message 3 branch, after documentInfo has been set to a non-null
		// document.
		titleText.setText(documentInfo.getTitle());
		titleText.setTextColor(Color.rgb(255, 0, 0));
		fwh_text.setText(documentInfo.getDocumentNum());
		// The body is loaded as an HTML string with no base URL.
		content_text.loadDataWithBaseURL(null, documentInfo.getContent(), 
        "text/html", "UTF-8", null); 
		// 添加点击图片放大支持
		content_text.addJavascriptInterface(
				new JavascriptInterface1(OfficeDocumentDetailVC.this), "imagelistner");
		// The client injects the image script when each page finishes loading.
		content_text.setWebViewClient(new MyWebViewClient());
		initAttment();
	}

	/**
	 * attment数据加载
	 */
	private void initAttment() {
		// The attachment section is shown only for a non-null, non-empty list and is hidden
		// otherwise.
		if (documentInfo.getAttachmentList() != null
				&& documentInfo.getAttachmentList().size() > 0) {
			// Rebuilt here so that its positions line up with the attachment list.
			attchmentView = new ArrayList<LinearLayout>();
			fj_layout.setVisibility(View.VISIBLE);
			fj_list = (LinearLayout) findViewById(R.id.attachment_list);
			LayoutInflater inflater = LayoutInflater.from(context);

			for (int i = 0; i < documentInfo.getAttachmentList().size(); i++) {
				final Attachment attachment = (Attachment) documentInfo.getAttachmentList()
						.get(i);
				LinearLayout att_layout = (LinearLayout) inflater.inflate(
						R.layout.info_attment_item, null);
				ImageView fjIcon = (ImageView) att_layout
						.findViewById(R.id.attment_icon);
				// The extension is the text after the last dot. For example, "report.final.pdf"
				// gives "pdf", and a name with no dot gives the whole name.
				String typeStr = "";
				String[] strl = attachment.getAttachmentName().split("\\.");
				if (strl.length > 0) {
					typeStr = strl[strl.length - 1];
				}
				int icon = attachmentOperator.SetAttachmentSource(typeStr);
				fjIcon.setImageResource(icon);
				TextView fjText = (TextView) att_layout
						.findViewById(R.id.attment_title);
				fjText.setText(attachment.getAttachmentName());
				final ImageView attment_op_icon = (ImageView) att_layout
						.findViewById(R.id.attment_op_icon);
				// The list position, stored as text, becomes the id passed to download, which lets
				// the handler find this entry and its row again.
				attachment.setAttachmentId(String.valueOf(i));
				// Captured by the click listener; exists() is checked again at click time, so a
				// file downloaded later opens directly.
				final File attachmentFile = new File(
						downloadManager.getDownloadDir(),
						attachment.getAttachmentName());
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
						StatisticAnalysisUtil.countKeyEvent(context, "lyoa_receiveDocument_list_detail_click_download");
						if (attachmentFile.exists()) {
							try {
								String mimetype = FileUtil
										.getFileType(attachmentFile
												.getAbsolutePath());
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(android.content.Intent.ACTION_VIEW);
								intent.addCategory("android.intent.category.DEFAULT");
								intent.setDataAndType(
										Uri.fromFile(attachmentFile), mimetype);
								context.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
								ToastUtil.showMsg(context, getResources().getString(R.string.app_other_open));
							}
						} else {
							// A tap on an attachment that is already downloading is ignored;
							// otherwise a confirm dialog runs before the download starts.
							if (!attachment.isDownloading()) {
								new SureOrCancelWithCustomTipsDialog(context, "下载 "+attachment.getAttachmentName()+attachment.getFileExtension(), new OnSureListener(){
									public void onSure() {
										int ret = downloadManager.download(
												attachment.getDownloadUrl(),
												attachment.getAttachmentName(),
												attachment.getAttachmentId());
										// A return of 0 shows the progress dialog that the handler
										// dismisses on success or failure; 1 shows a toast; other
										// values do nothing.
										switch (ret) {
										case 0:
											// 开始下载，显示下载对话框
											mDialog = new DownloadDialog(context, R.style.dialog);
											mDialog.setCanceledOnTouchOutside(false);
											TextView textView = (TextView) mDialog.findViewById(R.id.download_name);
											textView.setText("下载中。。。");
											View view = (View) mDialog.findViewById(R.id.download_show);
											view.setVisibility(View.GONE);
											mDialog.show();
											break;
										case 1:
											ToastUtil.showMsg(context, "enpty");
											break;
										default:
											break;
										}
									}}).show();
							}
						}

					}
				});
				fj_list.addView(att_layout);
				// Rows are appended in list order, which keeps each attchmentView index equal to
				// its attachment index.
				attchmentView.add(att_layout);
				View line = new View(context);
				// A full-width separator 2 pixels high follows every row, including the last.
				LinearLayout.LayoutParams P = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 2);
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
	        // Only the first press (repeat count 0) finishes the screen with the slide animation;
	        // the event is still passed to super.
	        if (keyCode == KeyEvent.KEYCODE_BACK
	        		&& event.getRepeatCount() == 0) { 
	        	this.finish();
				this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
	        }
	        
	        return super.onKeyDown(keyCode, event);
	    }

	/**
	 * The fetch runs on a background thread, and the result, possibly null, goes back as message
	 * 3, so views are touched only in the handler.
	 */
	public class MyAsnyTask extends AsyncTask<Object, Integer, OfficeDocument> {
		@Override
		protected OfficeDocument doInBackground(Object... arg) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("xlh", xlh);
			params.put("userName", userName);
			OfficeDocumentBLImpl service = new OfficeDocumentBLImpl(handler, context);
			OfficeDocument result = service.getDetail(params);
			return result;
		}

		@Override
		protected void onPostExecute(OfficeDocument result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(3, result);
			handler.sendMessage(msg);
		}
	}
	
	public class JavascriptInterface1 {
      private Context context;
      public JavascriptInterface1(Context context) {
          this.context = context;
      }
 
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
	
	private class MyWebViewClient extends WebViewClient {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
     	  return super.shouldOverrideUrlLoading(view, url);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
          // JavaScript is re-enabled at the start and end of each load, and the image click script
          // is injected after the call to super.
          view.getSettings().setJavaScriptEnabled(true);
          super.onPageFinished(view, url);
          OfficeDocumentDetailVC.this.addImageClickListner();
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

	@Override
	public String getPageName() {
		return "lyoa_senddocument_detail";
	}
}
