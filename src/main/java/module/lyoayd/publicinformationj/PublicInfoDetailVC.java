/*
 * Shows the detail of one public notice, identified by the xlh and userName intent extras, and
 * lets the user open or download its attachments. onCreate builds the views, shows a loading
 * dialog and starts GetDetailInfo, which fetches in the background and posts the result to the
 * handler as message 2. The handler closes the dialog and fills the title, department, time, HTML
 * body and attachment rows. Downloads go through a DownloadManager that reports on the same
 * handler. A finished download swaps the row icon and opens the file. The attachment's list
 * position is the shared key: it is stored as the attachment id, passed to download and read back
 * from msg.obj.
 */
package module.lyoayd.publicinformationj;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import common.interfaces.OnSureListener;
import common.module.download.Attachment;
import common.module.download.DownloadManager;
import common.util.DownloadDialog;
import common.util.FileUtil;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.util.download.DownLoadAttachment;
import common.widget.LoadingView;
import common.widget.dialog.SureOrCancelWithCustomTipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyoayd.publicinformationj.data.PublicInfoBLImpl;
import module.lyoayd.publicinformationj.entity.PublicInfo;

public class PublicInfoDetailVC extends BaseVC {
	Context context;
	TextView titleText;
	String xlh;
	private TextView info_item_time;
	private WebView webview;
	private WebSettings webSettings;
	private Dialog mDialog;
	private LoadingView loadDialog;
	PublicInfo info;
	String userName;
	private DownloadManager downloadManager;// 下载管理器类
	private DownLoadAttachment attachmentOperator;// 获取附件资源对象
	/**
	 * Holds attachment rows in list order, so an index from a download message selects the row
	 * whose icon to change.
	 */
	private List<LinearLayout> attchmentView;
	private ImageView img_back;
	private TextView info_item_bm;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// This is the result from GetDetailInfo. A null result only closes the loading dialog
			// and leaves the page empty.
			case 2:
				closeDialog();
				if (msg.obj != null) {
					info = (PublicInfo) msg.obj;
					setData();
				}
				break;
			// Download status from the DownloadManager: arg1 2 means finished, 3 means failed, and
			// other values are ignored. obj is read as the attachment index.
			case 198749849:// 下载状态消息
				switch (msg.arg1) {
				case 2:// 下载完成
					ToastUtil.showMsg(context, getResources().getString(R.string.app_downfinish));
					// mDialog is the progress dialog created when the download was started.
					mDialog.dismiss();
					int index = Integer.parseInt(msg.obj.toString());
					if (info.getAttachment().size() >= index) {
						Attachment attachment = info.getAttachment().get(index);
						// The file name must match the one passed to download, or the saved file
						// won't be found in the download directory.
						File attachmentFile = new File(downloadManager.getDownloadDir(), attachment.getAttachmentName());
						String mimetype = FileUtil.getFileType(attachmentFile.getAbsolutePath());
						if (attachmentFile.exists()) {// 下载完成后将下载按钮更换为删除按钮
							((ImageView) attchmentView.get(index).findViewById(R.id.attment_op_icon))
									.setBackgroundResource(R.drawable.app_exit_btn);
						}
						// Opens the file with a viewer for its detected MIME type. If no app can
						// handle it, a toast is shown instead.
						if (attachmentFile.exists()) {
							try {
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// 执行动作
								intent.setAction(Intent.ACTION_VIEW);
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								intent.setDataAndType(Uri.fromFile(attachmentFile), mimetype);
								context.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
								ToastUtil.showMsg(context, getResources().getString(R.string.app_other_open));
							}
						}
					}
					break;
				case 3:// 下载失败
					ToastUtil.showMsg(context, getResources().getString(R.string.download_faield));
					mDialog.dismiss();
					break;
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_info_detail);
		// context must be set before the views, the dialog and GetDetailInfo use it.
		context = this;
		userName = getIntent().getStringExtra("userName");
		attachmentOperator = new DownLoadAttachment();
		xlh = getIntent().getStringExtra("xlh");
		attachmentOperator = new DownLoadAttachment();
		// The manager reports download status back through this activity's handler.
		downloadManager = new DownloadManager(handler);
		initView();
		setListener();
		// The dialog is shown before the task starts so that the result message can close it.
		showLoadDialog();
		initData();
	}

	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				// The slide-out animation is applied right after finish so it plays on leaving.
				PublicInfoDetailVC.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	/**
	 * 展示正在加载框
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		// The user can cancel with back but not by tapping outside the dialog.
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	private void initData() {
		GetDetailInfo task = new GetDetailInfo();
		// The argument order must match doInBackground: xlh first, then userName.
		task.execute(xlh, userName);
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back1);
		titleText = (TextView) findViewById(R.id.title_layout);
		info_item_time = (TextView) findViewById(R.id.time_text);
		info_item_bm = (TextView) findViewById(R.id.time_bm);
		webview = (WebView) findViewById(R.id.webview);
		webSettings = webview.getSettings();
		// JavaScript is enabled so scripts in the notice HTML can run, and NARROW_COLUMNS fits the
		// text to the screen width.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	}

	private void setData() {
		info_item_time.setText(info.getFbsj());
		info_item_bm.setText(info.getBmmc());
		titleText.setText(info.getBt());
		// The HTML is loaded with no base URL, so relative links and images in nr don't resolve
		// against a server.
		webview.loadDataWithBaseURL(null, info.getNr(), "text/html", "UTF-8", null);
		// Overwrites the full time set above with at most its first ten characters.
		if (info.getFbsj().length() > 10) {
			((TextView) findViewById(R.id.time_text)).setText(info.getFbsj().substring(0, 10));
		} else {
			((TextView) findViewById(R.id.time_text)).setText(info.getFbsj());
		}
		// The attachment section stays hidden when the list is null or empty.
		if (info.getAttachment() != null && info.getAttachment().size() > 0) {
			initFileData(info.getAttachment());
		}
	}

	private void initFileData(List<Attachment> attachments) {
		findViewById(R.id.public_info_attachment_layout).setVisibility(View.VISIBLE);
		LinearLayout fujian_layout = (LinearLayout) findViewById(R.id.attachment_list);// 附件列表
		LayoutInflater inflater = LayoutInflater.from(context);// inflater对象
		attchmentView = new ArrayList<LinearLayout>();// 保存每个附件的视图，下载完成后用于更新图标
		for (int i = 0; i < attachments.size(); i++) {
			final int index = i;
			final Attachment attachment = attachments.get(i);
			final LinearLayout att_layout = (LinearLayout) inflater.inflate(R.layout.info_attment_item, null);// 加载附件列表项
			ImageView fjIcon = (ImageView) att_layout.findViewById(R.id.attment_icon);// 附件列表项图标
			String typeStr = "";
			// The extension is the text after the last dot. A name with no dot yields the whole
			// name, and an empty name yields an empty string.
			String[] strl = attachment.getAttachmentName().split("\\.");
			if (strl.length > 0) {
				typeStr = strl[strl.length - 1];
			}
			int icon = attachmentOperator.SetAttachmentSource(typeStr);
			fjIcon.setImageResource(icon);// 根据文件后缀名设置图标
			TextView fjText = (TextView) att_layout.findViewById(R.id.attment_title);// 附件列表项TextView
			fjText.setText(attachment.getAttachmentName());// 附件文件名
			final ImageView attment_op_icon = (ImageView) att_layout.findViewById(R.id.attment_op_icon);// 附件删除图标
			// The position becomes the attachment id, which comes back in the download message so
			// the handler finds this row and attachment.
			attachment.setAttachmentId(index + "");
			// The file's existence is checked by name once at bind time to pick the icon. The
			// click handler re-checks the same File on every tap.
			final File attachmentFile = new File(downloadManager.getDownloadDir(), attachment.getAttachmentName());
			if (attachmentFile.exists()) {
				attment_op_icon.setBackgroundResource(R.drawable.app_exit_btn);
			} else {
				attment_op_icon.setBackgroundResource(R.drawable.app_download_btn);
			}
			att_layout.setOnClickListener(new View.OnClickListener() {// 附件下载事件
						@Override
						public void onClick(View v) {
							StatisticAnalysisUtil.countKeyEvent(context, "lyoa_public_list_detail_click_download");
							// An existing file opens directly. Otherwise a download is offered
							// only while none is running for this attachment.
							if (attachmentFile.exists()) {
								try {
									String mimetype = FileUtil.getFileType(attachmentFile.getAbsolutePath());
									Intent intent = new Intent();
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// 执行动作
									intent.setAction(Intent.ACTION_VIEW);
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									intent.setDataAndType(Uri.fromFile(attachmentFile), mimetype);
									context.startActivity(intent);
								} catch (ActivityNotFoundException e) {
									e.printStackTrace();
									ToastUtil.showMsg(context, getResources().getString(R.string.app_other_open));
								}
							} else if (!attachment.isDownloading()) {
								new SureOrCancelWithCustomTipsDialog(context, "下载 " + attachment.getAttachmentName()
										+ attachment.getFileExtension(), new OnSureListener() {
									@Override
									public void onSure() {
										int ret = downloadManager.download(attachment.getDownloadUrl(), attachment.getAttachmentName(),
												attachment.getAttachmentId());
										// A return of 0 starts the download and shows a progress
										// dialog that the handler dismisses. A return of 1 shows a
										// toast, and other values do nothing.
										switch (ret) {
										case 0:// 开始下载
											mDialog = new DownloadDialog(context, R.style.dialog);
											mDialog.setCanceledOnTouchOutside(false);
											((TextView) mDialog.findViewById(R.id.download_name)).setText("下载中。。。");
											mDialog.findViewById(R.id.download_show).setVisibility(View.GONE);
											mDialog.show();
											break;
										case 1:
											ToastUtil.showMsg(context, "enpty");
											break;
										}
									}
								}).show();
							}
						}
					});
			fujian_layout.addView(att_layout);
			attchmentView.add(att_layout);
			View line = new View(context);// 附件间的分隔线
			// A two-pixel, full-width divider follows every row, including the last.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
			line.setLayoutParams(layoutParams);
			line.setBackgroundColor(getResources().getColor(R.color.lyyd_light_gray));
			fujian_layout.addView(line);
		}
	}

	@Override
	public String getPageName() {
		return "lyoa_public_detail";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the screen with the slide animation. The event still
		// goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取信息详情
	 */
	public class GetDetailInfo extends AsyncTask<Object, Integer, PublicInfo> {
		@Override
		protected PublicInfo doInBackground(Object... arg0) {
			// The arguments arrive as Objects and are cast back to the two strings passed by
			// initData.
			String xlh = (String) arg0[0];
			String userName = (String) arg0[1];

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("xlh", xlh);
			params.put("userName", userName);

			// This runs off the main thread. The service also receives this activity's handler and
			// context.
			PublicInfoBLImpl service = new PublicInfoBLImpl(handler, context);
			PublicInfo result = service.getInfo(params);

			return result;
		}

		@Override
		protected void onPostExecute(PublicInfo result) {
			super.onPostExecute(result);
			// The result is sent as message 2 rather than applied here, so the handler is the one
			// place that closes the dialog and updates the views.
			Message msg = handler.obtainMessage(2, result);
			handler.sendMessage(msg);
		}
	}
}
