/*
 * Shows one notice: onCreate takes xlh and userName from the Intent, builds the views, shows a
 * loading dialog and starts MyAsnyTask, which fetches the notice through NoticeBLImpl off the main
 * thread and posts it to handler as message 3. That message either shows the empty layout or fills
 * the title, time, department, HTML body and one row per attachment. A row opens its local file if
 * present under ATTMENT_PATH plus ATT_MODULE, otherwise opens AttmentLoadDialog with the same
 * handler, whose message 889 switches the matching row's icon. The fields news and attchmentView
 * are shared between setData and the handler.
 */
package module.lyyd.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NoticeDetailVC extends BaseVC {
	private ImageView img_back;
	private MyAsnyTask task;
	protected Notice news;
	private TextView titleText, fwh_text,timeText;
	private WebView webview;
	private String xlh;
	private LoadingView loadingView;
	private ScrollView scrollView;
	private WebSettings webSettings;
	private LinearLayout fj_list, none_content, fj_layout;
	/**
	 * Rows are added in the same order as news.getAttachmentList(), so index i here is attachment
	 * i; the 889 case depends on this. Separator lines go into fj_list but not into this list, so
	 * fj_list child indexes do not line up with it.
	 */
	private List<LinearLayout> attchmentView;
	public Context context;
	/**
	 * Public because AttmentLoadDialog reads it when building its download parameters.
	 */
	public String  userName;
	/**
	 * Subfolder appended to Constants.ATTMENT_PATH for the local-file check; AttmentLoadDialog
	 * also passes it to DownLoadAsyncTask.
	 */
	public String ATT_MODULE="/notice/";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_detail);
		context = this;
		xlh = getIntent().getStringExtra("xlh");
		userName=getIntent().getStringExtra("userName");
		// Views must exist before fillData starts the task, because message 3 writes into them;
		// showDialog comes first so the stopDialog call in that message has something to dismiss.
		initViews();
		showDialog();
		fillData();
		setListener();
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		img_back = (ImageView) findViewById(R.id.img_back);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		titleText = (TextView) findViewById(R.id.title_text);
		fwh_text = (TextView) findViewById(R.id.fwh_text);
		timeText = (TextView) findViewById(R.id.time_text);
		webview = (WebView) findViewById(R.id.webview);
		webSettings = webview.getSettings();
		//设置支持js
		webSettings.setJavaScriptEnabled(true);  
		//设置缩放工具不可见
		webSettings.setBuiltInZoomControls(false);
		//设置适应大小
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		fj_layout = (LinearLayout) findViewById(R.id.fj_layout);
		none_content = (LinearLayout) findViewById(R.id.none_notice_detail);
	}

	/**
	 * 显示加载中的对话框
	 */
	private void showDialog() {
		loadingView = new LoadingView(context, R.style.dialog);
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.startAnim();
		loadingView.show();
	}

	/**
	 * 结束加载中的对话框
	 */
	private void stopDialog() {
		// The null and isShowing checks make a second call, or a call before the dialog was built,
		// do nothing.
		if (loadingView != null && loadingView.isShowing()) {
			loadingView.dismiss();
		}
	}

	/**
	 * 设置事件
	 */
	private void setListener() {
		// 返回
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
		// A new task is made on every call because an AsyncTask instance may only be executed
		// once.
		task = new MyAsnyTask();
		task.execute();
	}

	private void setData() {
		titleText.setText(news.getBt());
		timeText.setText(news.getFbsj());
		fwh_text.setText("发布部门:" + news.getFbbm());
		// The body is an HTML string rendered with no base URL, so it is read as UTF-8 text rather
		// than fetched.
		webview.loadDataWithBaseURL(null, news.getNr(), "text/html",
				"UTF-8", null);
		initAttment();
		
	}

	/**
	 * 设置附件
	 */
	private void initAttment() {
		// An empty list hides the whole attachment section; getAttachmentList() must not return
		// null here.
		if (news.getAttachmentList().size() == 0) {
			fj_layout.setVisibility(View.GONE);
		} else {
			attchmentView = new ArrayList<LinearLayout>();
			fj_layout.setVisibility(View.VISIBLE);
			fj_list = (LinearLayout) findViewById(R.id.fj_list);
			LayoutInflater inflater = LayoutInflater.from(context);
			for (int i = 0; i < news.getAttachmentList().size(); i++) {
				final Attachment att = (Attachment) news.getAttachmentList().get(i);
				LinearLayout att_layout = (LinearLayout) inflater.inflate(
						R.layout.notice_attment_item, null);
				ImageView fjIcon = (ImageView) att_layout
						.findViewById(R.id.attment_icon);
				// Matching is case-insensitive, so "DOCX" gets the Word icon and "jpg" the JPG
				// icon; any type not listed, such as "jpeg", gets the generic document icon.
				String typeStr = att.getWjlx();
				if (typeStr.equalsIgnoreCase("txt")) {
					fjIcon.setImageResource(R.drawable.txt_icon);
				} else if (typeStr.equalsIgnoreCase("doc")
						|| typeStr.equalsIgnoreCase("docx")) {
					fjIcon.setImageResource(R.drawable.word_icon);
				} else if (typeStr.equalsIgnoreCase("xls")
						|| typeStr.equalsIgnoreCase("excel") || typeStr.equalsIgnoreCase("xlsx")) {
					fjIcon.setImageResource(R.drawable.excel_icon);
				} else if (typeStr.equalsIgnoreCase("pdf")) {
					fjIcon.setImageResource(R.drawable.pdf_icon);
				} else if (typeStr.equalsIgnoreCase("ppt") || typeStr.equalsIgnoreCase("pptx")) {
					fjIcon.setImageResource(R.drawable.ppt_icon);
				}else if (typeStr.equalsIgnoreCase("png")) {
					fjIcon.setImageResource(R.drawable.png_icon);
				} else if (typeStr.equalsIgnoreCase("JPG")) {
					fjIcon.setImageResource(R.drawable.jpg_icon);
				} else if (typeStr.equalsIgnoreCase("zip")) {
					fjIcon.setImageResource(R.drawable.zip_icon);
				} else if (typeStr.equalsIgnoreCase("mp3")) {
					fjIcon.setImageResource(R.drawable.mp3_icon);
				}
				else if (typeStr.equalsIgnoreCase("psd")) {
					fjIcon.setImageResource(R.drawable.psd_icon);
				}
				else if (typeStr.equalsIgnoreCase("rar")) {
					fjIcon.setImageResource(R.drawable.rar_icon);
				}
				else {
					fjIcon.setImageResource(R.drawable.notice_detail_doc_icon);
				}
				TextView fjText = (TextView) att_layout
						.findViewById(R.id.attment_title);
				fjText.setText(att.getWjm());
				TextView sizeText = (TextView) att_layout
						.findViewById(R.id.attment_size);
				sizeText.setText(att.getWjdx());
				final ImageView attment_op_icon=(ImageView)att_layout.findViewById(R.id.attment_op_icon);
				// E.g. getWjm() "a/b/report.pdf" gives ATTMENT_PATH + "/notice/" + "report.pdf",
				// the same name the download dialog sends.
				String fileName=new File(att.getWjm()).getName();
				final File f=new File(common.core.Constants.ATTMENT_PATH+ATT_MODULE+fileName);
				// The icon shows the state when the row is built: app_exit_btn for a local copy,
				// app_download_btn otherwise.
				if(f.exists()){
					attment_op_icon.setBackgroundResource(R.drawable.app_exit_btn);
				}else{
					attment_op_icon.setBackgroundResource(R.drawable.app_download_btn);
				}
				att_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The file is checked again at click time, so a file downloaded after the
						// row was built opens directly instead of prompting again.
						if(f.exists()){
							String mimetype = FileUtil.getFileType(f.getAbsolutePath());
							// startActivity throws when no installed app handles the MIME type;
							// the catch turns that into a toast asking the user to install one.
							try {
								Intent intent=new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(android.content.Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(f), mimetype);
								context.startActivity(intent);
							} catch (Exception e) {
								ToastUtil.showMsg(context, "请安装可以打开该文件格式的第三方应用");
							}
						}else{
							AttmentLoadDialog dialog = new AttmentLoadDialog(
									NoticeDetailVC.this, R.style.dialog, att,attment_op_icon,handler);
							dialog.show();
						}

					}
				});
				fj_list.addView(att_layout);
				attchmentView.add(att_layout);
				// 添加一行分割
				View line = new View(context);
				LinearLayout.LayoutParams P = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 2);
				P.setMargins(4, 6, 4, 6);
				line.setLayoutParams(P);
				line.setBackgroundColor(Color.parseColor("#cccccc"));
				fj_list.addView(line);
			}
		}
	}

	/**
	 * Created with no Looper argument while the activity is constructed, so messages run on the
	 * main thread and may touch views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				stopDialog();
				// A null result only dismisses the loading dialog and leaves the screen as it was;
				// the empty layout is shown only when all four text fields are empty and there are
				// no attachments.
				if (msg.obj != null) {
					news = (Notice) msg.obj;
					if (TextUtils.isEmpty(news.getBt())
							&& TextUtils.isEmpty(news.getFbsj())
							&& TextUtils.isEmpty(news.getFbbm())
							&& TextUtils.isEmpty(news.getNr())
							&& news.getAttachmentList().size() <= 0) {
						scrollView.setVisibility(View.GONE);
						showNoneLayout(none_content, "noneData");
					} else {
						none_content.setVisibility(View.GONE);
						scrollView.setVisibility(View.VISIBLE);
						setData();
					}

				}
				break;
			case 1000:
				if (msg.obj != null) {
					// If the message text equals the load_error string it is replaced by
					// load_page_error; any other text is shown as is. Either way the service-error
					// layout replaces the content.
					String code = getResources().getString(R.string.load_error);
					if (!code.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(
								context,
								getResources().getString(
										R.string.load_page_error));
					}
				}
				scrollView.setVisibility(View.GONE);
				showNoneLayout(none_content, "serviceError");
				break;
			case 889:
				if(msg!=null){
					// obj must be a Bundle with "filePath" and "fileUrl". Nothing changes unless
					// that file exists. Every attachment whose getWjdz() equals fileUrl has its
					// row icon switched, using the same index into attchmentView.
					Bundle bundle=(Bundle)msg.obj;
					File file=new File(bundle.getString("filePath"));
					if(file.exists()){
						for(int i=0;i<news.getAttachmentList().size();i++){
							if(((Attachment) news.getAttachmentList().get(i)).getWjdz().equals(bundle.getString("fileUrl"))){
								ImageView att_op_icon=(ImageView)attchmentView.get(i).findViewById(R.id.attment_op_icon);
								att_op_icon.setBackgroundResource(R.drawable.app_exit_btn);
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
	 * doInBackground runs on a worker thread and sends xlh and userName to NoticeBLImpl, which
	 * also gets the handler. onPostExecute runs on the main thread and passes the Notice on as
	 * message 3, so all UI updates go through the handler.
	 */
	public class MyAsnyTask extends AsyncTask<Object, Integer, Notice> {

		@Override
		protected Notice doInBackground(Object... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("xlh", xlh);
			params.put("userName", userName);
			NoticeBLImpl service = new NoticeBLImpl(handler, context);
			return service.getDetail(params);
		}

		@Override
		protected void onPostExecute(Notice result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(3, result);
			handler.sendMessage(msg);
		}

	}

	

	/**
	 * Builds the same eight pairs as AttmentLoadDialog.getParams, taking userName from this
	 * activity.
	 */
	protected List<NameValuePair> getParams(String wjdz, String wjm) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("model", PhoneStateUtil
				.getPhoneModel()));
		params.add(new BasicNameValuePair("version", PhoneStateUtil
				.getAppVersion()));
		params.add(new BasicNameValuePair("equipmentSystem", "android"
				+ PhoneStateUtil.getOsVersion()));
		params.add(new BasicNameValuePair("ip", PhoneStateUtil
				.getLocalIpAddress()));
		params.add(new BasicNameValuePair("imei", PhoneStateUtil.IMEI));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("fileName", wjm));
		params.add(new BasicNameValuePair("fileUrl", wjdz));
		return params;
	}

	private String getAttmentUrl(){
		String url=common.core.Constants.BASE_URL+ "/" + "mobileapi" + "/"
				+ "protect" + "/" + "notice" + "/" + "download"
				+ ".do?";
		return url;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event, with repeat count 0, finishes with the slide-out
		// animation; the event is still passed to super in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * "noneData" and "serviceError" choose the image and text; any other value leaves them
	 * unchanged but still makes the layout visible.
	 */
	private void showNoneLayout(View noneDataLayout, String cmd) {
		if ("noneData".equals(cmd)) {
			((ImageView) findViewById(R.id.none_image))
					.setBackgroundResource(R.drawable.none_content);
			((TextView) findViewById(R.id.none_text)).setText(getResources()
					.getString(R.string.none_data));
		} else if ("serviceError".equals(cmd)) {
			((ImageView) findViewById(R.id.none_image))
					.setBackgroundResource(R.drawable.service_error);
			((TextView) findViewById(R.id.none_text)).setText(getResources()
					.getString(R.string.service_error));
		}
		noneDataLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public String getPageName() {
		return null;
	}
}
