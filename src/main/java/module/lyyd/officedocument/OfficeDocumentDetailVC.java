/*
 * Shows one office document and its attachments. onCreate reads the "xlh" and "userName" extras,
 * binds views, shows a loading dialog and starts MyAsnyTask, which fetches the detail through
 * OfficeDocumentBLImpl off the UI thread and posts it to handler as message 3. The handler closes
 * the dialog, stores the result in news and calls setData, which fills the text views and the HTML
 * body and then builds one row per attachment. A row opens its local copy under ATTMENT_PATH plus
 * ATT_MODULE if one exists, and otherwise shows AttmentLoadDialog. Message 889 later swaps the
 * row's icon after a download, and message 1000 shows error text.
 */
package module.lyyd.officedocument;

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

import common.core.BaseVC;
import common.core.Constants;
import common.util.FileUtil;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.officedocument.data.OfficeDocumentBLImpl;
import module.lyyd.officedocument.entity.Attachment;
import module.lyyd.officedocument.entity.OfficeDocument;

/**
 * 公文详情页面
 * 
 */
public class OfficeDocumentDetailVC extends BaseVC {

	/**
	 * Sent both in the detail request and, through AttmentLoadDialog, in the download parameters.
	 */
	public String userName;	/* 用户登录名 */
	public Context context;

	/** 返回 */
	private ImageView img_back;
	/** 标题 */
	private TextView titleText;
	/** 发文字 */
	private TextView fwh_text;
	/** 发布时间 */
	private TextView timeText;
	/** 正文内容 */
	private WebView content_text;
	/** 附件布局 */
	private LinearLayout fj_layout;
	/** 附件列表 */
	private LinearLayout fj_list;
	/**
	 * The folder segment between ATTMENT_PATH and the file name, also passed to DownLoadAsyncTask;
	 * changing it changes where existing downloads are looked up.
	 */
	public String ATT_MODULE = "/office_doc/";

	private LoadingView loadingView; /* 进度提示框 */
	private MyAsnyTask task; /* 异步加载数据 */

	/**
	 * Set only by handler case 3. setData, initAttment and case 889 all read it, so they depend on
	 * a detail having loaded.
	 */
	protected OfficeDocument news;
	private String xlh;
	/**
	 * Row views in the same order as news.getAttachmentList(), so index i in case 889 maps an
	 * attachment to its row; the list is created only when attachments exist.
	 */
	private List<LinearLayout> attchmentView;

	/*
	 * 异步回调，接收结果更新视图
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// The result from MyAsnyTask; null means the fetch returned nothing, and only a toast
			// is shown.
			case 3:
				closeDialog();
				if (msg.obj == null) {
					ToastUtil.showMsg(context, "加载失败!");
					break;
				}
				news = (OfficeDocument) msg.obj;
				setData();
				break;
			// Error text posted with code 1000. Text equal to the load_error resource is replaced
			// by the friendlier load_page_error message, and any other text is shown as is.
			case 1000:
				closeDialog();
				if (msg.obj != null) {
					String code = getResources().getString(R.string.load_error);
					if(code.equals(msg.obj.toString())){
						ToastUtil.showMsg(context,getResources().getString(R.string.load_page_error));
					}else{
						ToastUtil.showMsg(context,msg.obj.toString());
					}
				}
				break;
			// Sent after a download with a Bundle holding "filePath" and "fileUrl". Each
			// attachment whose getWjdz() equals fileUrl gets the "open" icon, but only when the
			// file really exists on disk.
			case 889:
				if (msg != null) {
					Bundle bundle = (Bundle) msg.obj;
					String filePath = bundle.getString("filePath");
					File file = new File(filePath);
					if (file.exists()) {
						for (int i = 0; i < news.getAttachmentList().size(); i++) {
							if (news.getAttachmentList().get(i).getWjdz().equals(bundle.getString("fileUrl"))) {
								ImageView icon = (ImageView) attchmentView.get(i).findViewById(R.id.attment_op_icon);
								icon.setBackgroundResource(R.drawable.app_exit_btn);
							}
						}
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.officedoc_detail);
		context = this;
		xlh = getIntent().getStringExtra("xlh");
		userName = getIntent().getStringExtra("userName");
		initViews();
		// The loading dialog is created before the fetch starts, so closeDialog in handler cases 3
		// and 1000 has a dialog to close.
		showDialog();
		fillData();
		setListener();
	}

	/**
	 * 初始化视图
	 */
	public void initViews() {
		img_back = (ImageView) findViewById(R.id.img_back);
		titleText = (TextView) findViewById(R.id.title_text);
		fwh_text = (TextView) findViewById(R.id.fwh_text);
		timeText = (TextView) findViewById(R.id.time_text);
		content_text = (WebView) findViewById(R.id.webview);
		// JavaScript is enabled for the HTML body, and SINGLE_COLUMN reflows the content to the
		// screen width.
		content_text.getSettings().setJavaScriptEnabled(true);
		content_text.getSettings().setBuiltInZoomControls(false);
		content_text.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		fj_layout = (LinearLayout) findViewById(R.id.fj_layout);
	}

	/**
	 * 显示进度提示框
	 */
	private void showDialog() {
		loadingView = new LoadingView(context, R.style.dialog);
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.startAnim();
		loadingView.show();
	}

	/**
	 * 关闭进度提示框
	 */
	private void closeDialog() {
		// The guard makes repeated calls, or calls before the dialog is shown, do nothing.
		if (loadingView != null && loadingView.isShowing()) {
			loadingView.dismiss();
		}
	}

	/**
	 * 绑定组件监听事件
	 */
	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so that the slide-out animation replaces the default
				// transition.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	/**
	 * 加载数据
	 */
	public void fillData() {
		task = new MyAsnyTask();
		task.execute();
	}

	/**
	 * doInBackground runs off the UI thread. onPostExecute runs on it and forwards the result,
	 * even null, as message 3, so success and failure both pass through the handler.
	 */
	public class MyAsnyTask extends AsyncTask<Object, Integer, OfficeDocument> {
		@Override
		protected OfficeDocument doInBackground(Object... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("xlh", xlh);
			params.put("userName", userName);
			OfficeDocumentBLImpl service = new OfficeDocumentBLImpl(handler, context);
			OfficeDocument detail = service.getDetail(params);
			return detail;
		}

		@Override
		protected void onPostExecute(OfficeDocument result) {
			super.onPostExecute(result);
			Message msg = null;
			msg = handler.obtainMessage(3, result);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 视图更新
	 */
	private void setData() {
		titleText.setText(news.getBt());
		// A publish time longer than 10 characters keeps only its first 10; for example, a
		// 19-character value is cut to 10 characters, and shorter values are shown whole.
		if (news.getFbsj().length() > 10) {
			timeText.setText(news.getFbsj().substring(0, 10));
		} else {
			timeText.setText(news.getFbsj());
		}
		fwh_text.setText(news.getFwzh());
		// A null base URL and the UTF-8 encoding render getNr() directly as an HTML string.
		content_text.loadDataWithBaseURL(null, news.getNr(), "text/html", "UTF-8", null);
		initAttment();
	}

	/**
	 * 处理附件(如果存在)
	 */
	private void initAttment() {
		// The whole attachment section is hidden when the list is null or empty.
		if (news.getAttachmentList() == null || news.getAttachmentList().size() == 0) {
			fj_layout.setVisibility(View.GONE);
		} else {
			attchmentView = new ArrayList<LinearLayout>();
			fj_layout.setVisibility(View.VISIBLE);
			fj_list = (LinearLayout) findViewById(R.id.fj_list);
			final LayoutInflater inflater = LayoutInflater.from(context);
			for (int i = 0; i < news.getAttachmentList().size(); i++) {
				final Attachment att = news.getAttachmentList().get(i);
				final LinearLayout att_layout = (LinearLayout) inflater.inflate(R.layout.officedoc_attment_item, null);
				ImageView fjIcon = (ImageView) att_layout.findViewById(R.id.attment_icon);
				String typeStr = att.getWjlx();
				// The icon is chosen by comparing getWjlx() without regard to case; any type not
				// listed falls back to the generic document icon.
				if (typeStr.equalsIgnoreCase("txt")) {
					fjIcon.setImageResource(R.drawable.txt_icon);
				} else if (typeStr.equalsIgnoreCase("doc") || typeStr.equalsIgnoreCase("docx")) {
					fjIcon.setImageResource(R.drawable.word_icon);
				} else if (typeStr.equalsIgnoreCase("xls")||typeStr.equalsIgnoreCase("xlsx") || typeStr.equalsIgnoreCase("excel")) {
					fjIcon.setImageResource(R.drawable.excel_icon);
				} else if (typeStr.equalsIgnoreCase("pdf")) {
					fjIcon.setImageResource(R.drawable.pdf_icon);
				} else if (typeStr.equalsIgnoreCase("ppt")||typeStr.equalsIgnoreCase("pptx")) {
					fjIcon.setImageResource(R.drawable.ppt_icon);
				} else if (typeStr.equalsIgnoreCase("png")) {
					fjIcon.setImageResource(R.drawable.png_icon);
				} else if (typeStr.equalsIgnoreCase("JPG") ) {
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
					fjIcon.setImageResource(R.drawable.officedoc_detail_doc_icon);
				}
				TextView fjText=(TextView) att_layout.findViewById(R.id.attment_title);
				fjText.setText(att.getWjm());
				TextView sizeText=(TextView) att_layout.findViewById(R.id.attment_size);
				sizeText.setText(att.getWjdx());
				final ImageView attment_op_icon=(ImageView) att_layout.findViewById(R.id.attment_op_icon);
				// The path is ATTMENT_PATH + ATT_MODULE + the last segment of getWjm(), for
				// example ATTMENT_PATH + "/office_doc/" + "report.doc". This matches the name
				// AttmentLoadDialog gives DownLoadAsyncTask.
				String fileName = att.getWjm() == null ? null : new File(att.getWjm()).getName();
				final File f = new File(new StringBuilder(String.valueOf(Constants.ATTMENT_PATH)).append(ATT_MODULE).append(fileName).toString());
				// The initial icon shows whether a local copy is already present.
				if (f.exists()) {
					attment_op_icon.setBackgroundResource(R.drawable.app_exit_btn);
				} else {
					attment_op_icon.setBackgroundResource(R.drawable.app_download_btn);
				}
				
				att_layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								logger.info(">>>>>> file = " + f.toString());
								// Existence is checked again on each click, so a file downloaded
								// after the row was built opens directly without a second
								// download.
								if (!f.exists()) {
									AttmentLoadDialog dialog = new AttmentLoadDialog(
											OfficeDocumentDetailVC.this,
											R.style.dialog, att, attment_op_icon,handler);
									dialog.show();
								} else {
									// The MIME type comes from FileUtil. If no installed app
									// handles ACTION_VIEW for it, startActivity throws, and the
									// catch shows a toast asking the user to install one.
									String mimetype = FileUtil
											.getFileType(f.getAbsolutePath());
									try {
										Intent intent = new Intent();
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setAction(android.content.Intent.ACTION_VIEW);
										intent.setDataAndType(Uri.fromFile(f),mimetype);
										context.startActivity(intent);
									} catch (Exception e) {
										ToastUtil.showMsg(context, "请安装可以打开该文件格式的第三方应用");
									}
								}
							}
						});
				fj_list.addView(att_layout);
				// Added in the same order as the attachment list, which keeps the index lookup in
				// handler case 889 correct.
				attchmentView.add(att_layout);
				// A 2-pixel-high divider with small margins separates rows, including after the
				// last one.
				View line=new View(context);
				LinearLayout.LayoutParams P= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2);
				P.setMargins(4, 6, 4, 6);
				line.setLayoutParams(P);
				line.setBackgroundColor(Color.parseColor("#e0e0df"));
				fj_list.addView(line);
			}
		}
	}
	
	
	/**
	 * 按键监听事件
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of Back (repeat count 0) finishes with the slide animation; the
        // event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public String getPageName() {
		return null;
	}

}
