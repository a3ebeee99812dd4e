/*
 * Shows one office document picked by the "xlh" and "userName" intent extras. onCreate shows a
 * loading dialog and starts an AsyncTask, which calls OfficeDocumentBLImpl.getDetail off the main
 * thread. The task posts the result to the handler under REQUEST_GET_DOC_DETAIL_ID, and the
 * handler fills the title, the document number and the HTML body, then builds one row per
 * attachment. When the WebView finishes loading, a script links every image to the Java bridge,
 * which opens the image in ShowWebImageActivity. Each attachment row opens the local file if it
 * exists and otherwise offers a download dialog. The handler also reacts to download completion
 * (889) and to load errors (1000).
 */
package module.lyoayd.officedocumentj;

import android.annotation.SuppressLint;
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
import common.util.FileUtil;
import common.util.HtmlUtil;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.util.download.DownLoadAttachment;
import common.widget.AttmentDownDialog;
import common.widget.ImageWebView.ShowWebImageActivity;
import common.widget.LoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyoayd.officedocumentj.data.OfficeDocumentBLImpl;
import module.lyoayd.officedocumentj.entity.Attachment;
import module.lyoayd.officedocumentj.entity.OfficeDocument;

@SuppressLint("HandlerLeak")
public class OfficeDocumentDetailVC extends BaseVC {
	private WebView content_text;
	private TextView fwh_text;
	private ImageView img_back;
	private TextView titleText;
	/**
	 * Stays null until the detail message arrives. setData, initAttment and the 889 handler branch
	 * all dereference it.
	 */
	protected OfficeDocument news;
	private MyAsnyTask task;
	private TextView wh;
	private LoadingView loadingView;
	public Context context;
	private LinearLayout fj_list;
	private LinearLayout fj_layout;
	/**
	 * Holds the attachment rows in the same order as news.getAttachment(), so index i here matches
	 * attachment i. Separator lines go into fj_list but not into this list, which keeps the
	 * indices aligned.
	 */
	private List<LinearLayout> attchmentView;
	private DownLoadAttachment attachmentOperator;
	private String xlh;// 列表序列号
	public String userName;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_document_detail);
		context = this;
		// Passed unchanged as the "xlh" request parameter, even when the extra is absent and the
		// value is null.
		xlh = getIntent().getStringExtra("xlh");
		userName = getIntent().getStringExtra("userName");
		initViews();
		// The dialog is shown before the task starts, and the handler closes it when the detail or
		// an error message arrives.
		showDialog();
		fillData();
		setListener();
	}
	@SuppressLint("JavascriptInterface") public void initViews() {
		attachmentOperator=new DownLoadAttachment();
		img_back = (ImageView) findViewById(R.id.img_back);
		titleText = (TextView) findViewById(R.id.title_text);
		fwh_text = (TextView) findViewById(R.id.fwh_text);
		content_text = (WebView) findViewById(R.id.webview);
		// JavaScript must be enabled for the click script injected in addImageClickListner to run.
		content_text.getSettings().setJavaScriptEnabled(true);
		
		content_text.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Registered as "imagelistner", the name the injected script calls as
		// window.imagelistner.openImage.
		content_text.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		content_text.setWebViewClient(new MyWebViewClient());
		fj_layout = (LinearLayout) findViewById(R.id.oa_document_attachment_layout);

		wh = (TextView) findViewById(R.id.wh);
		wh.setVisibility(View.VISIBLE);
	}

	private void showDialog() {
		loadingView = new LoadingView(context, R.style.dialog);
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.startAnim();
		loadingView.show();
	}

	private void closeDialog() {
		// Does nothing when no dialog exists or it is already hidden, so both the detail branch
		// and the error branch can call it.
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

	public void fillData() {
		task = new MyAsnyTask();
		task.execute();
	}

	private void setData() {
		titleText.setText(news.getBt());
		titleText.setTextColor(Color.rgb(255, 0, 0));
		// The document number is shown in wh instead of fwh_text.
		fwh_text.setVisibility(View.GONE);
		wh.setText(news.getFwzh());//文号信息
		// The body (nr) is loaded as HTML with no base URL, prefixed by HtmlUtil.getReturnLine().
		// When loading finishes, MyWebViewClient.onPageFinished injects the image-click script.
		content_text.loadDataWithBaseURL(null, HtmlUtil.getReturnLine()+news.getNr(), "text/html", "UTF-8", null);

		initAttment();
	}
    private void addImageClickListner() {    
        // 用js获取html中的所有img  
        content_text.loadUrl("javascript:(function(){"+   
                   "var objs = document.getElementsByTagName(\"img\"); "+ 
                   "for(var i=0;i<objs.length;i++)  "  
                   + "{"  
                   + "    objs[i].onclick=function()  "  
                   + "    {  "  
                   + "        window.imagelistner.openImage(this.src);  " +// 通过js代码找到标签为img的代码块，设置点击的监听方法与本地的openImage方法进行连接  
                   "    }  "  
                   + "}"  
                   + "})()");
}
	
	private void initAttment() {
		// A null or empty attachment list hides the whole attachment section.
		if (news.getAttachment() != null && news.getAttachment().size() > 0) {
			attchmentView = new ArrayList<LinearLayout>();
			fj_layout.setVisibility(View.VISIBLE);
			fj_list = (LinearLayout) findViewById(R.id.attachment_list);

			LayoutInflater inflater = LayoutInflater.from(context);
			for (int i = 0; i < news.getAttachment().size(); i++) {
				final Attachment att = (Attachment) news.getAttachment().get(i);
				final LinearLayout att_layout = (LinearLayout) inflater.inflate(
						R.layout.info_attment_item, null);
				ImageView fjIcon = (ImageView) att_layout
						.findViewById(R.id.attment_icon);
				String typeStr = "";
				// 显示文件名称
				String[] typeName = att.getMc().split("/");
				String typeNameString = typeName[typeName.length - 1];
				// Writes the bare file name back into the attachment, so the title, the local path
				// and the download dialog below all use it.
				att.setMc(typeNameString);
				String[] strl = att.getMc().split("\\.");
				if (strl.length > 0) {
					typeStr = strl[strl.length - 1];
				}
				// Maps the extension string to the icon resource id shown on the row.
				int icon=attachmentOperator.SetAttachmentSource(typeStr);
				fjIcon.setImageResource(icon);
				
				TextView fjText = (TextView) att_layout
						.findViewById(R.id.attment_title);
				fjText.setText(att.getMc());
				TextView sizeText = (TextView) att_layout
						.findViewById(R.id.attment_size);
				sizeText.setText("");
				final ImageView attment_op_icon = (ImageView) att_layout
						.findViewById(R.id.attment_op_icon);
				String fileName = att.getMc();
				// The local copy is expected at common.core.Constants.ATTMENT_PATH plus the bare
				// name. Its existence picks the row's button icon now and is checked again on each
				// click, so a file downloaded later opens directly.
				final File f = new File(common.core.Constants.ATTMENT_PATH + fileName);
				if (f.exists()) {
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
						if (f.exists()) {
							String mimetype = FileUtil.getFileType(f
									.getAbsolutePath());
							try {
								Intent intent = new Intent();
								// The MIME type comes from FileUtil.getFileType. If no app can
								// handle the intent, startActivity throws and a toast is shown
								// instead.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(android.content.Intent.ACTION_VIEW);
								Uri uri = Uri.fromFile(f);
								intent.setDataAndType(uri, mimetype);
								context.startActivity(intent);
							} catch (Exception e) {
								// no applications can perform this action
								ToastUtil.showMsg(context,
										"请安装可以打开该文件格式的第三方应用");
							}
						} else {
							// Downloads into ATT_MODULE from the dz URL. On success the listener
							// switches the row's button to the open icon.
							AttmentDownDialog dialog = new AttmentDownDialog(
									context, R.style.dialog, Constants.ATT_MODULE,
									att.getMc(), att.getDz());
							dialog.setAttmentDownListener(new AttmentDownDialog.AttmentDownListener() {
								@Override
								public void downResult(boolean result) {
									if (result) {
										attment_op_icon
												.setBackgroundResource(R.drawable.app_exit_btn);
									}
								}
							});
							dialog.show();
						}
					}
				});
				fj_list.addView(att_layout);
				attchmentView.add(att_layout);
				// After each row, a separator 2 pixels high and as wide as the list is added in
				// light gray.
				View line = new View(context);
				LinearLayout.LayoutParams P = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 2);
				line.setLayoutParams(P);
				line.setBackgroundColor(getResources().getColor(
						R.color.lyyd_light_gray));
				fj_list.addView(line);
			}
			
		} else {
			fj_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Created in a field initializer without a Looper, so it binds to the thread that constructs
	 * the activity and handles messages there.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A null result leaves the page unfilled, but the loading dialog is still closed.
			case Constants.REQUEST_GET_DOC_DETAIL_ID:
				if (msg.obj != null) {
					news = (OfficeDocument) msg.obj;
					setData();
				}
				closeDialog();
				break;
			case 889:
				if (msg != null) {
					// Expects a Bundle holding "filePath" and "fileUrl". Every attachment whose dz
					// equals fileUrl gets the open icon, which relies on news and attchmentView
					// having been filled by the detail branch first.
					Bundle bundle = (Bundle) msg.obj;
					File file = new File(bundle.getString("filePath"));
					if (file.exists()) {
						// 下载成功后，将对应附件的按钮改为查看
						for (int i = 0; i < news.getAttachment().size(); i++) {
							if (((Attachment) news.getAttachment().get(i))
									.getDz().equals(bundle.getString("fileUrl"))) {
								ImageView iv = (ImageView) attchmentView.get(i)
										.findViewById(R.id.attment_op_icon);
								iv.setBackgroundResource(R.drawable.app_exit_btn);
							}
						}
					}
				}
				break;
			case 1000:
				closeDialog();
				// If the message equals the load_error string, the generic load_page_error text is
				// shown. Any other message is shown as it is.
				if (msg.obj != null) {
					String code = getResources().getString(R.string.load_error);
					if (!code.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(context, getResources().getString(
								R.string.load_page_error));
					}
				}
				break;
			}
			// Every message, handled or not, is also passed to the base Handler.
			super.handleMessage(msg);
		}
	};

	/**
	 * doInBackground builds the request from the xlh and userName fields and creates a new
	 * OfficeDocumentBLImpl for each call. onPostExecute runs on the UI thread and forwards the
	 * result through the handler, so display logic lives in one switch.
	 */
	public class MyAsnyTask extends AsyncTask<Object, Integer, OfficeDocument> {

		@Override
		protected OfficeDocument doInBackground(Object... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("xlh",xlh);
			params.put("userName",userName);
			OfficeDocumentBLImpl service = new OfficeDocumentBLImpl(handler, context);
			return service.getDetail(params);

		}

		@Override
		protected void onPostExecute(OfficeDocument result) {
			super.onPostExecute(result);
			// The message is sent even when the result is null, so the handler can still close the
			// dialog.
			Message msg = handler.obtainMessage(Constants.REQUEST_GET_DOC_DETAIL_ID, result);
			handler.sendMessage(msg);
		}
	}

	private class MyWebViewClient extends WebViewClient
    {
           @Override
           public boolean shouldOverrideUrlLoading(WebView view, String url)
           {
        	   return super.shouldOverrideUrlLoading(view, url);
           }
           @Override
           public void onPageFinished(WebView view, String url)
           {
                   // Re-enables JavaScript before injecting the image-click script, so the onclick
                   // handlers can be attached after the page loads.
                   view.getSettings().setJavaScriptEnabled(true);
                   super.onPageFinished(view, url);
                   // html加载完成之后，添加监听图片的点击js函数  
                   addImageClickListner();    
           }
           @Override
           public void onPageStarted(WebView view, String url, Bitmap favicon)
           {
                   view.getSettings().setJavaScriptEnabled(true);
                   super.onPageStarted(view, url, favicon);
           }
           @Override
           public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) 
           {
                   super.onReceivedError(view, errorCode, description, failingUrl);
           }
    }
	
	 public class JavascriptInterface { 
	    	private Context context;   
	    	public JavascriptInterface(Context context) {   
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
	 
	 @Override
	 public String getPageName() {
		 return "lyoa_receivedocument_detail";
	 }
	 
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first back-key event (repeat count 0) finishes the activity with the
			// slide-out animation. The key is still passed to super afterwards.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				this.finish();
				this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}

			return super.onKeyDown(keyCode, event);
		}
}
