/*
 * Shows the detail of one announcement. onCreate reads xlh and userName from the launching Intent,
 * shows a loading dialog and starts GetDetailInfo, which posts the fetched Announcement to the
 * shared handler as message 3. The handler then shows either an empty or error panel, or fills in
 * the title, date, department, the HTML body in a WebView and one row per attachment. A row opens
 * an already downloaded file with an ACTION_VIEW intent or, after confirmation, starts a
 * DownloadManager download whose result comes back through the same handler. The ann field is set
 * only in message 3 and is read by setData, initAttment and the download callback.
 */
package module.lyoayd.announcementj;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyoayd.announcementj.data.AnnouncementBLImpl;
import module.lyoayd.announcementj.entity.Announcement;

/**
 * 通知公告详情页面
 *
 */
public class AnnouncementDetailVC extends BaseVC {


    /**
     * 上下文
     */
    Context context;

    /**
     * 序列号
     */
    String xlh;
    /**
     * 用户名
     */
    String userName;


    private ImageView img_back;
    private ScrollView scrollView;
    /*** 标题*/
    private TextView titleText;
    /*** 发布部门*/
    private TextView fwh_text;
    /*** 时间*/
    private TextView timeText;
    /*** 内容*/
    private WebView webview;
    private WebSettings webSettings;
    /*** 附件列表**/
    private LinearLayout fj_list;
    /**
     * Wrapper for the whole attachment section; it is hidden when the announcement has no
     * attachments, while fj_list holds the rows themselves.
     */
    private LinearLayout fj_layout;
    /**
     * Built with the handler in onCreate, so download results arrive as handler messages; its
     * download directory is where attachment files are looked up by name.
     */
    private DownloadManager downloadManager;
    /**
     * Created only when a download starts successfully in onSure, and dismissed by the handler
     * when that download finishes or fails.
     */
    private Dialog mDialog;
    /**
     * Attachment rows in list order, so an attachment's index (also its id) selects its row when
     * the handler updates the icon.
     */
    private List<LinearLayout> attchmentView;
    /*** 附件操作工具类*/

    private DownLoadAttachment attachmentOperator;
    /**
     * 加载进度条
     */
    private LoadingView loadDialog;


    private LinearLayout none_content;

    Announcement ann;


    /**
     * Runs on the main thread and switches on msg.what: 1000 is a load error, 3 is the fetched
     * detail, and 198749849 carries a download result whose kind is in msg.arg1.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    closeDialog();

                    // When the error text equals the generic load_error string it is replaced by
                    // the friendlier load_page_error message; any other text is shown as is.
                    if (msg.obj != null) {

                        String error_show_msg = getResources().getString(R.string.load_error);
                        if (error_show_msg.equals(msg.obj.toString())) {
                            ToastUtil.showMsg(context, getResources().getString(R.string.load_page_error));
                        } else {
                            ToastUtil.showMsg(context, msg.obj.toString());
                        }

                    }
                    scrollView.setVisibility(View.GONE);
                    showNoneLayout(none_content, "serviceError");

                    break;

                case 3:

                    closeDialog();

                    if (msg.obj != null) {
                        ann = (Announcement) msg.obj;
                        // Counts as no data only when title, publish time, department and body are
                        // all empty and there are no attachments; getAttachment() must return a
                        // list here, not null.
                        if (TextUtils.isEmpty(ann.getBt())
                                && TextUtils.isEmpty(ann.getFbsj())
                                && TextUtils.isEmpty(ann.getBmmc())
                                && TextUtils.isEmpty(ann.getNr())
                                && ann.getAttachment().size() <= 0) {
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
                case 198749849:
                    switch (msg.arg1) {

                        // arg1 2 means the download finished; msg.obj is the attachment id given
                        // to downloadManager.download, which initAttment set to the attachment's
                        // index.
                        case 2: {
                            ToastUtil.showMsg(context, getResources().getString(R.string.app_downfinish));

                            // mDialog was created in onSure when download returned 0, so it exists
                            // by the time this message arrives.
                            mDialog.dismiss();

                            int position = Integer.parseInt(msg.obj.toString());

                            // Leaves without touching the rows when the position exceeds the list
                            // size.
                            if (ann.getAttachment().size() < position) {
                                return;
                            }


                            Attachment attachment = (Attachment) ann.getAttachment().get(position);
                            final File attachmentFile = new File(downloadManager.getDownloadDir(),
                                    attachment.getAttachmentName());
                            String mimetype = FileUtil.getFileType(attachmentFile.getAbsolutePath());

                            // Switches the row's action icon from download to open once the file
                            // is on disk.
                            if (attachmentFile.exists()) {
                                ImageView view = (ImageView) attchmentView.get(position).findViewById(R.id.attment_op_icon);
                                view.setBackgroundResource(R.drawable.app_exit_btn);
                            }


                            // 打开已下载的附件
                            if (attachmentFile.exists()) {
                                try {
                                    Intent appIntent = new Intent();
                                    // Needed because the intent is started from the stored context
                                    // field rather than through an explicit activity call.
                                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    appIntent.setAction(android.content.Intent.ACTION_VIEW);
                                    appIntent.addCategory("android.intent.category.DEFAULT");
                                    Uri uri = Uri.fromFile(attachmentFile);
                                    appIntent.setDataAndType(uri, mimetype);
                                    context.startActivity(appIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    ToastUtil.showMsg(context, getResources().getString(R.string.app_other_open));

                                }
                            }

                            break;
                        }
                        // arg1 3 means the download failed; only the toast and dialog dismissal
                        // happen, the row keeps its download icon.
                        case 3: {
                            ToastUtil.showMsg(context, getResources().getString(R.string.download_faield));
                            mDialog.dismiss();

                            break;
                        }
                    }

                    break;

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announcement_detail_oa);
        // Set before any other call because the dialogs, toasts and the background task all use
        // this field.
        context = this;
        xlh = getIntent().getStringExtra("xlh");
        userName = getIntent().getStringExtra("userName");

        attachmentOperator = new DownLoadAttachment();

        // Passing the handler is what routes the 198749849 download messages to handleMessage.
        downloadManager = new DownloadManager(handler);
        initView();
        setListener();
        // The dialog must exist before the task starts, since closeDialog in the handler dismisses
        // it when the result arrives.
        showLoadDialog();
        initData();
    }

    private void setListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit as the hardware back key in onKeyDown: finish, then a slide-right
                // transition.
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
    }


    /**
     * 隐藏Dialog
     */
    protected void closeDialog() {
        // Guards against a message arriving when the dialog was never created or was already
        // cancelled by the user.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * 显示Dialog
     */
    private void showLoadDialog() {
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        // Back may cancel the dialog, but touching outside it does not.
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    /* 通知公告详情请求*/
    private void initData() {
        GetDetailInfo getDetailInfo = new GetDetailInfo();
        // Argument order matters: doInBackground reads xlh from index 0 and userName from index 1.
        getDetailInfo.execute(xlh, userName);
    }


    @SuppressLint("NewApi")
    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        titleText = (TextView) findViewById(R.id.title_text);
        fwh_text = (TextView) findViewById(R.id.fwh_text);
        timeText = (TextView) findViewById(R.id.time_text);
        webview = (WebView) findViewById(R.id.webview);
        webview.setVerticalScrollBarEnabled(false); // 垂直
        webview.setVerticalScrollbarOverlay(false);
        webview.setHorizontalScrollBarEnabled(false);// 水平
        webview.setHorizontalScrollbarOverlay(false);

        webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true); //启用JavaScript
        webSettings.setBuiltInZoomControls(true);// 支持缩放
        // This layout algorithm is replaced a few lines below by the version-dependent one, so the
        // later call decides the final value.
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);  //支持缩放
        webview.getSettings().setDefaultTextEncodingName("utf-8");  //设置字体编码
        // From KitKat on, text is autosized; older versions fall back to NORMAL layout.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webview.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.NORMAL);
        }

        fj_layout = (LinearLayout) findViewById(R.id.fj_layout);
        none_content = (LinearLayout) findViewById(R.id.none_ann_detail);

    }


    private void setData() {
        titleText.setText(ann.getBt());
        // Keeps only the first 10 characters, so a 19-character timestamp shows just its date
        // part, while shorter values are shown whole.
        if (ann.getFbsj().length() > 10) {
            timeText.setText(ann.getFbsj().substring(0, 10));
        } else {
            timeText.setText(ann.getFbsj());
        }

        fwh_text.setText(ann.getBmmc());
        // 写入内容
        webview.loadDataWithBaseURL(null, getHtmlData(ann.getNr()),
                "text/html", "UTF-8", null);
        initAttment();
    }

    /**
     * 根据bodyHTML排版html
     */
    private String getHtmlData(String bodyHTML) {
        // The viewport fits the page to the device width with zoom up to 2x, and the style caps
        // images at 90% width so wide images do not overflow.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1,maximum-scale=2.0 ,user-scalable=yes\"> <style>img{max-width: 90%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    private void initAttment() {

        // An empty attachment list hides the section; otherwise one row plus a divider is added
        // for each attachment.
        if (ann.getAttachment().size() == 0) {
            fj_layout.setVisibility(View.GONE);
        } else {
            System.out.println("-----aijofjeiojfioef");
            attchmentView = new ArrayList<>();
            fj_layout.setVisibility(View.VISIBLE);
            fj_list = (LinearLayout) findViewById(R.id.fj_list);
            LayoutInflater inflater = LayoutInflater.from(context);

            for (int i = 0; i < ann.getAttachment().size(); i++) {

                final Attachment attachment = (Attachment) ann.getAttachment().get(i);

                LinearLayout att_layout = (LinearLayout) inflater.inflate(R.layout.announcement_attment_item_oa, null);

                ImageView fjIcon = (ImageView) att_layout.findViewById(R.id.attment_icon);
                //根据文件类型设置图标
                String typeStr = "";
                // The extension is the last dot-separated part: "report.final.pdf" gives "pdf", a
                // name without dots gives the whole name, and "..." splits to an empty array so
                // typeStr stays "".
                String[] nameParts = attachment.getAttachmentName().split("\\.");
                if (nameParts.length > 0) {
                    typeStr = nameParts[nameParts.length - 1];
                }
                int icon = this.attachmentOperator.SetAttachmentSource(typeStr);

                fjIcon.setImageResource(icon);
                TextView fjText = (TextView) att_layout.findViewById(R.id.attment_title);
                fjText.setText(attachment.getAttachmentName());

                final ImageView attment_op_icon = (ImageView) att_layout.findViewById(R.id.attment_op_icon);

                // The index becomes the attachment id, which the download call passes on and the
                // handler later parses back to find this attachment and row.
                attachment.setAttachmentId(i + "");

                // The file path is fixed per row, but exists() is checked again on each click so a
                // file downloaded after the row was built opens directly.
                final File attachmentFile = new File(downloadManager.getDownloadDir(), attachment.getAttachmentName());


                if (attachmentFile.exists()) {
                    attment_op_icon.setBackgroundResource(R.drawable.app_exit_btn);
                } else {
                    attment_op_icon.setBackgroundResource(R.drawable.app_download_btn);
                }

                att_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Every click is counted as an analytics event, whether it opens or
                        // downloads the file.
                        StatisticAnalysisUtil.countKeyEvent(context, "lyoa_annoucement_list_detail_click_download");
                        if (attachmentFile.exists()) {
                            try {
                                String mimetype = FileUtil.getFileType(attachmentFile.getAbsolutePath());
                                Intent appIntent = new Intent();
                                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                appIntent.setAction(android.content.Intent.ACTION_VIEW);
                                appIntent.addCategory("android.intent.category.DEFAULT");
                                Uri uri = Uri.fromFile(attachmentFile);
                                appIntent.setDataAndType(uri, mimetype);
                                context.startActivity(appIntent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                ToastUtil.showMsg(context, getResources().getString(R.string.app_other_open));

                            }
                        } else if (!attachment.isDownloading()) {
                            //附件未下载 弹出下载框
                            new SureOrCancelWithCustomTipsDialog(context, "下载 " + attachment.getAttachmentName() + attachment.getFileExtension(), new OnSureListener() {
                                @Override
                                public void onSure() {
                                    // A return of 0 means the download started and the progress
                                    // dialog is shown; 1 only shows a toast; any other value does
                                    // nothing.
                                    int ret = downloadManager.download(attachment.getDownloadUrl(),
                                            attachment.getAttachmentName(),
                                            attachment.getAttachmentId());
                                    switch (ret) {
                                        case 0: {
                                            mDialog = new DownloadDialog(context, R.style.dialog);
                                            mDialog.setCanceledOnTouchOutside(false);
                                            ((TextView) mDialog.findViewById(R.id.download_name)).setText("下载中。。。");

                                            mDialog.findViewById(R.id.download_show).setVisibility(View.GONE);
                                            mDialog.show();
                                            break;
                                        }
                                        case 1: {
                                            ToastUtil.showMsg(context, "enpty");
                                            break;
                                        }
                                    }
                                }
                            }).show();
                        }


                    }
                });


                fj_list.addView(att_layout);

                attchmentView.add(att_layout);

                View line = new View(context);
                // Full-width divider 2 px high; the top and bottom margins are 10 dp rounded, e.g.
                // density 3.0 gives 30.5, which casts to 30 px.
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, 2);
                lineParams.setMargins(4, (int) (getResources().getDisplayMetrics().density * 10 + 0.5f), 4,
                        (int) (getResources().getDisplayMetrics().density * 10 + 0.5f));
                line.setLayoutParams(lineParams);
                line.setBackgroundColor(Color.parseColor("#cccccc"));
                fj_list.addView(line);

            }
        }
    }

    /**
     * The cmd string selects the image and text; any other value leaves the current content and
     * only makes the layout visible. The image and text are looked up in the activity, not inside
     * noneDataLayout.
     */
    private void showNoneLayout(View noneDataLayout, String cmd) {

        if ("noneData".equals(cmd)) {
            ((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
            ((TextView) findViewById(R.id.none_text)).setText(getResources().getString(R.string.none_data));
        } else if ("serviceError".equals(cmd)) {
            ((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
            ((TextView) findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
        }

        noneDataLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 通知公告详情的异步线程类
     *
     */

    public class GetDetailInfo extends AsyncTask<Object, Integer, Announcement> {

        @Override
        protected Announcement doInBackground(Object... params) {

            // Runs on a background thread and returns whatever getAnnDetail yields, which may be
            // null.
            String userName = (String) params[1];
            String xlh = (String) params[0];
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("userName", userName);
            data.put("xlh", xlh);


            AnnouncementBLImpl server = new AnnouncementBLImpl(handler, context);

            return server.getAnnDetail(data);
        }

        @Override
        protected void onPostExecute(Announcement result) {

            super.onPostExecute(result);

            // onPostExecute runs on the main thread; a null result is still posted and message 3
            // then shows the no-data panel.
            Message msg = handler.obtainMessage(3, result);

            handler.sendMessage(msg);
        }

    }


    @Override
    public String getPageName() {
        // Page name reported for statistics by the BaseVC parent.
        return "lyoa_announment_detail";
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press acts, not auto-repeats; the event is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    public String getFileType(String url) {
        String mimetype = "*/*";
        int dotIndex = url.lastIndexOf(".");
        if (dotIndex < 0) {
            return mimetype;
        }
        /* 获取文件的后缀名 */
        String end = url.substring(dotIndex);

        if (end.equalsIgnoreCase(".doc")) {
            mimetype = "application/msword";
        } else if (end.equalsIgnoreCase(".ppt")) {
            mimetype = "application/vnd.ms-powerpoint";
        } else if (end.equalsIgnoreCase(".excel")) {
            mimetype = "application/vnd.ms-excel";
        } else if (end.equalsIgnoreCase(".txt")) {
            mimetype = "text/plain";
        } else if (end.equalsIgnoreCase(".pdf")) {
            mimetype = "application/pdf";
        } else if (end.equalsIgnoreCase(".apk")) {
            mimetype = "application/vnd.android.package-archive";
        } else if (end.equalsIgnoreCase(".chm")) {
            mimetype = "application/x-chm";
        } else if (end.equalsIgnoreCase(".vcf")) {
            mimetype = "text/x-vcard";
        } else if (end.equalsIgnoreCase(".swf")) {
            mimetype = "flash/*";
        } else if (end.equalsIgnoreCase(".wps")) {
            mimetype = "application/msword";
        }

        return mimetype;
    }


}
