/*
 * Shows one dynamic item's detail: title, time, source, an HTML body, and a list of attachments
 * that can be downloaded or opened. onCreate reads xlh and userName from the intent, sets up the
 * views and the loading dialog, and then MyAsynTask asks DynamicBLImpl for the detail off the main
 * thread. The task posts the result to the handler as a what-2 message. The handler stores it in
 * data and calls setData, which fills the texts and the web view and then builds one row per
 * attachment in initAttment. Views must be found in initViews before any handler message arrives,
 * because each handler branch uses them.
 */
package module.lyyd.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import common.core.Constants;
import common.util.FileUtil;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态详情页
 */
public class DynamicDetailVC extends BaseVC {
    private ImageView img_back;
    public Context context;
    private WebView webview;
    private WebSettings webSettings;
    private TextView titleText;
    private TextView timeText;
    private TextView fwh_text;
    private LoadingView loadingView;

    /**
     * Subfolder placed between Constants.ATTMENT_PATH and the file name to find a downloaded
     * attachment; it starts and ends with a slash.
     */
    public String ATT_MODULE = "/dynamic/";
    public String userName;

    private ScrollView scrollView;
    private LinearLayout none_content;
    private LinearLayout fj_layout;
    private LinearLayout fj_list;
    /**
     * Key of the item to load, taken from the intent and sent as the xlh input.
     */
    private String xlh;

    /**
     * Set only by the handler's what-2 branch. setData and initAttment read it, so they must not
     * run before a result has arrived.
     */
    private Dynamic data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_info);
        context = this;
        xlh = getIntent().getStringExtra("xlh");
        userName = getIntent().getStringExtra("userName");
        // initViews runs before fillData so that the views exist when the handler processes the
        // result.
        initViews(); // 初始化控件
        showDialog(); // 显示对话框
        fillData(); // 加载数据
        setListener(); // 设置监听事件
    }

    /**
     * 初始化附件列表
     */
    private void initAttment() {
        // getDynamicDetail sets this list on every detail it builds (empty when there are no
        // attachments), so it is not null here for such a detail.
        if (data.getAttachmentList().size() == 0) {
            fj_layout.setVisibility(View.GONE);
        } else {
            fj_layout.setVisibility(View.VISIBLE);
            // fj_list is looked up only when there is at least one attachment to show.
            fj_list = (LinearLayout) findViewById(R.id.fj_list);
            LayoutInflater inflater = LayoutInflater.from(context);
            System.out.println("----------" + data.getAttachmentList().size());
            for (int i = 0; i < data.getAttachmentList().size(); i++) {
                final Attachment att = (Attachment) data.getAttachmentList().get(i);
                LinearLayout att_layout = (LinearLayout) inflater.inflate(
                        R.layout.dynamic_attment_item, null);
                ImageView fjIcon = (ImageView) att_layout
                        .findViewById(R.id.attment_icon);

                // The part after the last dot picks the icon. For example, report.PDF gives PDF,
                // which matches pdf ignoring case. A name with no dot yields the whole name and
                // falls through to the default icon.
                String[] type = att.getFileName().split("\\.");
                String typeStr = type[type.length - 1];

                System.out.println("------123" + typeStr);

                if (typeStr.equalsIgnoreCase("txt")) {
                    fjIcon.setImageResource(R.drawable.txt_icon);
                } else if (typeStr.equalsIgnoreCase("doc")
                        || typeStr.equalsIgnoreCase("docx")) {
                    fjIcon.setImageResource(R.drawable.word_icon);
                } else if (typeStr.equalsIgnoreCase("xls")
                        || typeStr.equalsIgnoreCase("excel")
                        || typeStr.equalsIgnoreCase("xlsx")) {
                    fjIcon.setImageResource(R.drawable.excel_icon);
                } else if (typeStr.equalsIgnoreCase("pdf")) {
                    fjIcon.setImageResource(R.drawable.pdf_icon);
                } else if (typeStr.equalsIgnoreCase("ppt")
                        || typeStr.equalsIgnoreCase("pptx")) {
                    fjIcon.setImageResource(R.drawable.ppt_icon);
                } else if (typeStr.equalsIgnoreCase("png")) {
                    fjIcon.setImageResource(R.drawable.png_icon);
                } else if (typeStr.equalsIgnoreCase("JPG")) {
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
                    fjIcon.setImageResource(R.drawable.dynamic_detail_doc_icon);
                }

                TextView fjText = (TextView) att_layout
                        .findViewById(R.id.attment_title);
                fjText.setText(att.getFileName());
                TextView view = (TextView) att_layout
                        .findViewById(R.id.attment_size);
                final ImageView attment_op_icon = (ImageView) att_layout
                        .findViewById(R.id.attment_op_icon);

                att.getFileName();
                // Local copy path is Constants.ATTMENT_PATH, then /dynamic/, then the file name,
                // e.g. .../dynamic/report.pdf. Whether that file exists decides the operation
                // icon.
                final File f = new File(Constants.ATTMENT_PATH + ATT_MODULE
                        + att.getFileName());
                if (f.exists()) {
                    attment_op_icon.setBackgroundResource(R.drawable.app_exit_btn);
                } else {
                    attment_op_icon
                            .setBackgroundResource(R.drawable.app_download_btn);
                }

                att_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Existence is checked again on each click, so a file downloaded after the
                        // row was built is opened instead of offered for download again.
                        if (f.exists()) {
                            // The MIME type from FileUtil lets the system choose a viewer app for
                            // this file type.
                            String mimetype = FileUtil.getFileType(f
                                    .getAbsolutePath()); // 获取文件类型
                            // startActivity throws when no installed app handles the intent; the
                            // catch turns that into a toast asking the user to install one.
                            try {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(f), mimetype);
                                context.startActivity(intent);
                            } catch (final Exception e) {
                                ToastUtil.showMsg(context, "请安装可以打开该文件格式的第三方应用");
                            }
                        } else {
                            // The dialog receives the attachment and this row's operation icon
                            // view.
                            AttmentLoadDialog dialog = new AttmentLoadDialog(
                                    DynamicDetailVC.this, R.style.dialog, att,
                                    attment_op_icon);
                            dialog.show();
                        }
                    }
                });
                fj_list.addView(att_layout);

                // 添加一条横线
                View line = new View(context);
                LinearLayout.LayoutParams P = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        2);
                P.setMargins(4, 6, 4, 6);
                line.setLayoutParams(P);
                line.setBackgroundColor(Color.parseColor("#cccccc"));

                fj_list.addView(line);
            }
        }
    }

    /**
     * 填充页面数据
     */
    public void fillData() {
        MyAsynTask task = new MyAsynTask();
        task.execute();
    }

    /**
     * Call only after data is set. fbsj is shown exactly as received, without reformatting.
     */
    private void setData() {
        titleText.setText(data.getBt());
        timeText.setText(data.getFbsj());
        fwh_text.setText("消息来源:" + data.getLy());
        // With a null base URL, relative links in the body have no server to resolve against. The
        // body is loaded as UTF-8 HTML.
        webview.loadDataWithBaseURL(null, data.getNr(), "text/html", "UTF-8",
                null);
        initAttment();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        img_back = (ImageView) findViewById(R.id.img_back_detail);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        titleText = (TextView) findViewById(R.id.title_text);
        fwh_text = (TextView) findViewById(R.id.fwh_text);
        timeText = (TextView) findViewById(R.id.time_text);

        // 设置webView样式
        webview = (WebView) findViewById(R.id.webview);
        webSettings = webview.getSettings();
        // 打开js支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // SINGLE_COLUMN lays content out in one column as wide as the view, and zoom controls stay
        // hidden.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 附件
        fj_layout = (LinearLayout) findViewById(R.id.fj_layout);

        // 为空布局
        none_content = (LinearLayout) findViewById(R.id.none_dynamic_detail);
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        // 返回按钮
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    private void showNoneLayout(View noneDataLayout, String cmd) {
        // cmd picks the image and text. Any other value leaves them unchanged but still makes the
        // layout visible.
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

    /**
     * 显示对话框
     */
    private void showDialog() {
        loadingView = new LoadingView(context, R.style.dialog);
        loadingView.setCanceledOnTouchOutside(false);
        loadingView.startAnim();
        loadingView.show();
    }

    /**
     * 关闭对话框
     */
    private void closeDialog() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * Handles what 2 (the detail result) and what 1000 (an error message) on the main thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    closeDialog();
                    // A null result only closes the dialog; neither the content nor the empty
                    // layout changes.
                    if (msg.obj != null) {
                        data = (Dynamic) msg.obj;
                        // Only the HTML body decides whether there is content, so an item with a
                        // title but an empty or null nr shows the no-data layout.
                        if (!TextUtils.isEmpty(data.getNr())) {
                            none_content.setVisibility(View.GONE); // 设置无内容布局不可见
                            scrollView.setVisibility(View.VISIBLE);
                            setData();
                        } else {
                            scrollView.setVisibility(View.GONE);
                            showNoneLayout(none_content, "noneData");
                        }
                    }
                    break;
                case 1000:
                    closeDialog();
                    if (msg.obj != null) {
                        String load_error = getResources().getString(
                                R.string.load_error);
                        // The generic load_error text is replaced by load_page_error; other
                        // messages are shown as sent.
                        if (!load_error.equals(msg.obj.toString())) {
                            ToastUtil.showMsg(context, msg.obj.toString());
                        } else {
                            ToastUtil.showMsg(
                                    context,
                                    getResources().getString(
                                            R.string.load_page_error));
                        }
                    }
                    // The scroll view is hidden so that only the service error layout remains.
                    scrollView.setVisibility(View.GONE);
                    showNoneLayout(none_content, "serviceError");
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    public class MyAsynTask extends
            AsyncTask<Object, Integer, Dynamic> {

        @Override
        protected Dynamic doInBackground(Object... params) {
            Dynamic data = null;
            Map<String, Object> input = new HashMap<String, Object>();
            input.put("xlh", xlh);
            input.put("userName", userName);
            // A new service is created for each task, tied to the same handler that receives the
            // what-2 result.
            DynamicBLImpl service = new DynamicBLImpl(handler, context);
            try {
                data = service.getDynamicDetail(input);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception is printed and turned into a null result.
                data = null;
            }
            return data;
        }

        @Override
        protected void onPostExecute(Dynamic result) {
            super.onPostExecute(result);
            // The result goes through the handler so that the what-2 branch owns all view updates.
            Message msg = handler.obtainMessage(2, result);
            handler.sendMessage(msg);
        }
    }
}
