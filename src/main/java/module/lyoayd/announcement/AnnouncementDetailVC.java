/*
 * Shows the details of one announcement and lets the user open or download its attachments.
 * onCreate reads xlh and userName from the intent, shows a loading dialog and starts
 * GetDetailInfo, which fetches the announcement in the background and posts it to the shared
 * handler as message 3. The handler then either shows the none-content layout or calls setData,
 * which fills the text fields and the WebView and builds one row per attachment. Tapping a row
 * opens a file already in the download directory, or asks for confirmation and starts a download
 * through DownloadManager. DownloadManager was built with the same handler, so download results
 * arrive in handleMessage, which relies on ann and attchmentView having been set by the earlier
 * load.
 */
package module.lyoayd.announcement;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyoayd.announcement.data.AnnouncementBLImpl;
import module.lyoayd.announcement.entity.Announcement;

/**
 * The loaded announcement is kept in ann, which the handler and the row click listeners read. It
 * stays null until message 3 arrives with a non-null object.
 */
public class AnnouncementDetailVC extends BaseVC {
  /**
   * 公告对象信息
   */
  Announcement ann;

  /**
   * 公告序列化号
   */
  String xlh;
  String userName;
  Context context;
  /**
   * view
   */
  private ScrollView scrollView;
  /**
   * Shown instead of scrollView when the data is empty or the server reports an error.
   * showNoneLayout picks its image and text.
   */
  private LinearLayout none_content;
  private LoadingView loadDialog;
  private TextView titleText, timeText, fwh_text;
  private WebView webview;
  private WebSettings webSettings;
  private LinearLayout fj_layout;
  /**
   * Holds the attachment rows in list order, so position i matches the attachment id i + "" set in
   * initAttment. The handler uses it to change a row's icon after a download.
   */
  private List<LinearLayout> attchmentView;
  private LinearLayout fj_list;
  private DownLoadAttachment attachmentOperator;
  /**
   * Built with the activity's handler, so download results come back through handleMessage. It
   * also supplies the directory that resolveAttachmentFile checks against.
   */
  private DownloadManager downloadManager;
  private ImageView img_back;
  /**
   * Created only when a download starts (return code 0). The handler dismisses it on both success
   * and failure.
   */
  private Dialog mDialog;

  /**
   * handler捕捉异步线程更改（UI）
   */
  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      switch (msg.what) {
        case 3: // 信息加载完成
          closeDialog();
          if (msg.obj != null) {
            ann = (Announcement) msg.obj;
            // The record counts as empty only when the title, time, bmmc text and body are all
            // empty and there are no attachments. Any single non-empty field shows the content.
            // getAttachment() must not return null here.
            if (TextUtils.isEmpty(ann.getBt()) && TextUtils.isEmpty(ann.getFbsj())
                && TextUtils.isEmpty(ann.getBmmc()) && TextUtils.isEmpty(ann.getNr()) && ann.getAttachment().size() <= 0) {
              scrollView.setVisibility(View.GONE);
              showNoneLayout(none_content, "noneData");
            } else {
              none_content.setVisibility(View.GONE);
              scrollView.setVisibility(View.VISIBLE);
              setData();
            }
          } else {
            scrollView.setVisibility(View.GONE);
            showNoneLayout(none_content, "noneData");
          }
          break;
        case 1000: // server error
          closeDialog();
          if (msg.obj != null) {
            // If the message equals the load_error string, a generic page-error toast is shown
            // instead of that text. Any other text is shown as it is.
            String code = getResources().getString(R.string.load_error);
            if (!code.equals(msg.obj.toString()))// 不是系统异常，而是提示的message。
              ToastUtil.showMsg(context, msg.obj.toString());
            else
              ToastUtil.showMsg(context, getResources().getString(R.string.load_page_error));
          }
          // Whether or not a message was given, the service-error layout replaces the content.
          scrollView.setVisibility(View.GONE);
          showNoneLayout(none_content, "serviceError");
          break;
        case 198749849: // 更改下载反馈
          switch (msg.arg1) {
            case 2: // 下载成功
              ToastUtil.showMsg(context, getResources().getString(R.string.app_downfinish));
              mDialog.dismiss();
              // msg.obj is parsed as the row position that initAttment stored as the attachment
              // id. For example "2" selects the third attachment and attchmentView.get(2).
              int index = Integer.parseInt(msg.obj.toString());
              if (ann.getAttachment().size() >= index) { // 更改附件状态为可打开
                Attachment attachment = (Attachment) ann.getAttachment().get(index);
                // A null result means the local name resolves outside the download directory. The
                // break skips both the icon change and the open attempt, but the dialog has
                // already been dismissed.
                File attachmentFile = resolveAttachmentFile(attachment);
                if (attachmentFile == null) {
                  break;
                }
                // The MIME type comes from the file path and goes into the ACTION_VIEW intent
                // below, so another app can open the finished download.
                String mimetype = FileUtil.getFileType(attachmentFile.getAbsolutePath());
                if (attachmentFile.exists()) {
                  ImageView att_op = (ImageView) attchmentView.get(index).findViewById(R.id.attment_op_icon);
                  att_op.setBackgroundResource(R.drawable.app_exit_btn);
                }
                if (attachmentFile.exists()) {
                  try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(Uri.fromFile(attachmentFile), mimetype);
                    context.startActivity(intent);
                  } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // No app can handle this MIME type, so the user is told to open the file with
                    // another app.
                    ToastUtil.showMsg(context, getResources().getString(R.string.app_other_open));
                  }
                }
              }
              break;
            case 3: // 下载失败
              ToastUtil.showMsg(context, getResources().getString(R.string.download_faield));
              mDialog.dismiss();
              break;
          }
          break;
      }
    };
  };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcement_detail_oa);
		// Assigned before any other step, because the handler, the task and the listeners all use
		// this field rather than the activity itself.
		context = this;
		xlh = getIntent().getStringExtra("xlh");
		userName = getIntent().getStringExtra("userName");
		attachmentOperator = new DownLoadAttachment();
		// Created before initData, so it exists when setData later builds the rows and resolves
		// the files.
		downloadManager = new DownloadManager(handler);
		initView();
		setListener();
		// Shown before the task starts, so closeDialog in the handler finds it. Backing out of the
		// dialog does not stop the task.
		showLoadDialog();
		initData();
	}

  private void setListener() {
    img_back.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
      }
    });
  }

  /**
   * 菊花
   */
  private void showLoadDialog() {
    loadDialog = new LoadingView(context, R.style.dialog);
    loadDialog.setCanceledOnTouchOutside(false);
    loadDialog.setCancelable(true);
    loadDialog.startAnim();
    loadDialog.show();
  }

  /**
   * 取消菊花提示框
   */
  protected void closeDialog() {
    if (loadDialog != null) {
      if (loadDialog.isShowing()) {
        loadDialog.dismiss();
      }
    }
  }

  /**
   * 加载数据
   */
  private void initData() {
    GetDetailInfo task = new GetDetailInfo();
    // The order of the arguments matters: doInBackground reads params[0] as xlh and params[1] as
    // userName.
    task.execute(xlh, userName);
  }

  /**
   * 异步加载数据
   */
  public class GetDetailInfo extends AsyncTask<Object, Integer, Announcement> {
    @Override
    protected Announcement doInBackground(Object... params) {
		String userName = (String) params[1];
		String xlh = (String) params[0];
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("userName", userName);
		p.put("xlh", xlh);
		AnnouncementBLImpl service = new AnnouncementBLImpl(handler, context);
		// The service gets the handler as well as returning its result. The result, which may be
		// null, goes to onPostExecute.
		Announcement annou = service.getAnnDetail(p);
		return annou;
    }

    @Override
    protected void onPostExecute(Announcement currentAnn) {
      super.onPostExecute(currentAnn);
      // onPostExecute runs on the UI thread and always sends message 3, even with a null result.
      // The handler then shows the none-data layout.
      Message msg = handler.obtainMessage(3, currentAnn);
      handler.sendMessage(msg);
    }
  }
  
  /**
   * 初始化控件
   */
  @SuppressLint("NewApi")
  private void initView() {
    img_back = (ImageView) findViewById(R.id.img_back);
    scrollView = (ScrollView) findViewById(R.id.scroll);
    titleText = (TextView) findViewById(R.id.title_text);
    fwh_text = (TextView) findViewById(R.id.fwh_text);
    timeText = (TextView) findViewById(R.id.time_text);
    webview = (WebView) findViewById(R.id.webview);
    webview.setVerticalScrollBarEnabled(false);
    webview.setVerticalScrollbarOverlay(false);
    webview.setHorizontalScrollBarEnabled(false);
    webview.setHorizontalScrollbarOverlay(false);
    webSettings = webview.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setBuiltInZoomControls(true);
    // This setting is replaced below. API 19 and later end up with TEXT_AUTOSIZING, and older
    // versions with NORMAL.
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webSettings.setSupportZoom(true);
    webview.getSettings().setDefaultTextEncodingName("utf-8");
    if (Build.VERSION.SDK_INT >= 19) {
      webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    } else {
      webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }
    fj_layout = (LinearLayout) findViewById(R.id.fj_layout);
    none_content = (LinearLayout) findViewById(R.id.none_ann_detail);
  }

  /**
   * 赋值
   */
  private void setData() {
    titleText.setText(ann.getBt());
    if (ann.getFbsj() != null && ann.getFbsj().length() > 10)
      timeText.setText(ann.getFbsj().substring(0, 10));
    else
      timeText.setText(ann.getFbsj());
    fwh_text.setText(ann.getBmmc());
    // The body is wrapped by getHtmlData and loaded with a null base URL.
    webview.loadDataWithBaseURL(null, getHtmlData(ann.getNr()), "text/html", "UTF-8", null);
    initAttment();
  }

  private String getHtmlData(String bodyHTML) {
    // The viewport allows zooming up to 2x, and the style caps images at 90% of the width so that
    // wide images fit the screen.
    String head =
        "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1,maximum-scale=2.0 ,user-scalable=yes\"> <style>img{max-width: 90%; width:auto; height:auto;}</style></head>";
    // bodyHTML is inserted unchanged between the body tags.
    return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
  }

  /**
   * 附件本地文件（须位于下载目录内，否则返回null）
   */
  private File resolveAttachmentFile(Attachment attachment) {
    File base = new File(downloadManager.getDownloadDir(), "");
    File file = new File(downloadManager.getDownloadDir(), attachment.getLocalFileName());
    try {
      String basePath = base.getCanonicalPath();
      // A trailing separator makes the prefix test match whole directory names. For example, a
      // base of /d/x does not accept /d/xy/f.
      if (!basePath.endsWith(File.separator)) {
        basePath = basePath + File.separator;
      }
      // Canonical paths resolve ".." segments and links, so a local name such as "../a" resolves
      // outside the base and yields null.
      if (!file.getCanonicalPath().startsWith(basePath)) {
        return null;
      }
    } catch (IOException e) {
      // If the path cannot be resolved, the file is treated as unusable, just as when it lies
      // outside the base.
      return null;
    }
    return file;
  }

  /**
   * 附件列表
   */
  private void initAttment() {
    // With no attachments the whole attachment section is hidden and attchmentView stays unset.
    if (ann.getAttachment().size() == 0)
      fj_layout.setVisibility(View.GONE);
    else {
      attchmentView = new ArrayList<LinearLayout>();
      fj_layout.setVisibility(View.VISIBLE);
      fj_list = (LinearLayout) findViewById(R.id.fj_list);
      LayoutInflater inflater = LayoutInflater.from(context);
      for (int i = 0; i < ann.getAttachment().size(); i++) {
        final Attachment attachment = (Attachment) ann.getAttachment().get(i);
        LinearLayout att_layout =
            (LinearLayout) inflater.inflate(R.layout.announcement_attment_item_oa, null);
        ImageView fjIcon =
            (ImageView) att_layout.findViewById(R.id.attment_icon);
        // The last dot-separated piece picks the icon. For example "report.v2.pdf" gives "pdf",
        // and a name with no dot gives the whole name.
        String strl[] = attachment.getAttachmentName().split("\\.");// 点号需要转义
        String typeStr = "";
        if (strl.length > 0)
          typeStr = strl[strl.length - 1];
        int icon = attachmentOperator.SetAttachmentSource(typeStr);
        fjIcon.setImageResource(icon);
        TextView fjText =
            (TextView) att_layout.findViewById(R.id.attment_title);
        fjText.setText(attachment.getAttachmentName());
        ImageView attment_op_icon =
            (ImageView) att_layout.findViewById(R.id.attment_op_icon);
        // The position becomes the id passed to download, and the handler later parses it back
        // into an index.
        attachment.setAttachmentId(i + "");
        // The file is resolved once, when the row is built. The listener reuses the same File and
        // checks exists() again on each tap.
        final File attachmentFile = resolveAttachmentFile(attachment);
        if (attachmentFile != null && attachmentFile.exists()) {// 是否存在文件
          attment_op_icon.setBackgroundResource(R.drawable.app_exit_btn);
        } else {
          attment_op_icon.setBackgroundResource(R.drawable.app_download_btn);
        }
        att_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticAnalysisUtil.countKeyEvent(context,
							"lyoa_annoucement_list_detail_click_download");
					// If the name resolved outside the download directory, the tap only shows the
					// download-failed toast.
					if (attachmentFile == null) {
						ToastUtil.showMsg(context,
								getResources().getString(R.string.download_faield));
					} else if (attachmentFile.exists()) {
						try {
							String mimetype = FileUtil.getFileType(attachmentFile
									.getAbsolutePath());
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(android.content.Intent.ACTION_VIEW);
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.setDataAndType(Uri.fromFile(attachmentFile),
									mimetype);
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
							ToastUtil.showMsg(context,
									getResources().getString(R.string.app_other_open));
						}
					} else {
						// A confirmation dialog is offered only while the attachment does not
						// report that it is downloading.
						if (!attachment.isDownloading()) {// 如果没有正在下载
							new SureOrCancelWithCustomTipsDialog(context,
									"下载 " + attachment.getAttachmentName()
											+ attachment.getFileExtension(), new OnSureListener() {
										@Override
										public void onSure() {
											// The return code decides the feedback: 0 opens the
											// progress dialog and 1 shows a toast, while any other
											// value does nothing.
											int ret = downloadManager.download(
													attachment.getDownloadUrl(),
													attachment.getAttachmentName(),
													attachment.getAttachmentId());
											switch (ret) {
											case 0:// 开始下载
												// A new dialog replaces mDialog each time a download
												// starts, so the handler dismisses only the latest
												// one.
												mDialog = new DownloadDialog(
														context, R.style.dialog);
												mDialog.setCanceledOnTouchOutside(false);
												((TextView) mDialog
														.findViewById(R.id.download_name))
														.setText("下载中。。。");
												mDialog.findViewById(R.id.download_show)
														.setVisibility(View.GONE);
												mDialog.show();
												break;
											case 1:// 下载路径为空
												ToastUtil.showMsg(context, "enpty");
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
        fj_list.addView(att_layout);
        attchmentView.add(att_layout);
        View line = new View(context);
		// The divider is 2 px high with 4 px side margins. Its vertical margins are 10dp rounded;
		// for example, a density of 2.0 gives 20.5, which truncates to 20 px.
		LinearLayout.LayoutParams P = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2);
		P.setMargins(4, (int) (getResources().getDisplayMetrics().density * 10 + 0.5f),
				4, (int) (getResources().getDisplayMetrics().density * 10 + 0.5f));
		line.setLayoutParams(P);
		line.setBackgroundColor(Color.parseColor("#cccccc"));
		fj_list.addView(line);
      }
    }
  }

  /**
   * @param noneDataLayout 这里定义view 的目的是为了防止子类 使用别的view 来代替
   * @param cmd 操作码
   */
  private void showNoneLayout(View noneDataLayout, String cmd) {
    // Any other cmd leaves the image and text as they were and only makes the layout visible.
    if ("noneData".equals(cmd)) {
      ((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
      ((TextView) findViewById(R.id.none_text)).setText(getResources().getString(R.string.none_data));
    } else if ("serviceError".equals(cmd)) {
      ((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
      ((TextView) findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
    }
    noneDataLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public String getPageName() {
    return "lyoa_announment_detail";
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The repeat-count check ensures a held key finishes only once. super.onKeyDown still runs
    // afterwards.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
      finish();
      overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    return super.onKeyDown(keyCode, event);
  }
}
