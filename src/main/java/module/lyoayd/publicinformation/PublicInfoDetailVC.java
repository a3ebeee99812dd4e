/*
 * Shows one public-information item. It reads xlh and userName from the launching intent, fetches
 * the item on a background AsyncTask, and fills the date, department, title, HTML body and
 * attachment list once the result comes back through the shared Handler. Each attachment row
 * either opens a file already on disk with an ACTION_VIEW intent or, after a confirm dialog,
 * starts a download through DownloadManager. The manager's status messages reach the same Handler,
 * which closes the progress dialog, swaps the row icon and opens the file. attchmentView keeps the
 * rows in attachment order so the Handler can find a row by index.
 */
package module.lyoayd.publicinformation;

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

import module.lyoayd.publicinformation.data.PublicInfoBLImpl;
import module.lyoayd.publicinformation.entity.PublicInfo;

public class PublicInfoDetailVC extends BaseVC {
    Context context;
    PublicInfo info;
    String userName;

    String xlh;

    private TextView info_item_time, info_item_bm;
    private ImageView img_back;
    TextView titleText;
    private WebView webview;
    private WebSettings webSettings;
    private LoadingView loadDialog;
    
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // detail data loaded
                case 2:
                	closeDialog();
                    // A null result only closes the loading dialog and leaves the page unfilled.
                    if (msg.obj != null) {
                        info = (PublicInfo) msg.obj;
                        setData();
                    }
                    break;

                // download status, arg1 holds the state
                case 198749849:
                    switch (msg.arg1) {
                        // download finished
                        case 2:
                            ToastUtil.showMsg(context, getResources().getString(R.string.app_downfinish));
                            mDialog.dismiss();
                            // obj is read as the attachment's position in the list. That is the
                            // number initFileData stored with setAttachmentId, and it is also the
                            // index of the attachment's row in attchmentView.
                            int id = Integer.parseInt(msg.obj.toString());
                            if (info.getAttachment().size() >= id) {
                                final Attachment attachment = info.getAttachment().get(id);
                                // The path is rebuilt through localAttachmentFile, the same path
                                // the row's own click handler checks.
                                File attachmentFile = localAttachmentFile(attachment);
                                String mimetype = FileUtil.getFileType(attachmentFile.getAbsolutePath());
                                if (attachmentFile.exists()) {
                                    ImageView attment_op_icon = (ImageView) attchmentView.get(id).findViewById(
                                            R.id.attment_op_icon);
                                    // Switches the row icon from the download image to the one
                                    // initFileData uses for files already on disk.
                                    attment_op_icon.setBackgroundResource(R.drawable.app_exit_btn);
                                }
                                if (attachmentFile.exists()) {
                                    try {
                                        Intent intent = new Intent();
                                        // The intent pairs a file Uri with a MIME type derived
                                        // from the path. If no activity can handle it,
                                        // ActivityNotFoundException is caught and the
                                        // app_other_open text is shown.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction(android.content.Intent.ACTION_VIEW);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setDataAndType(Uri.fromFile(attachmentFile), mimetype);
                                        context.startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                        ToastUtil.showMsg(context, getResources().getString(
                                                R.string.app_other_open));
                                    }
                                }
                            }

                            break;

                        // download failed
                        case 3:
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
        // context is set first because the loading dialog and the background task both use it.
        context = this;

        userName = getIntent().getStringExtra("userName");
        // attachmentOperator and downloadManager must exist before initData, because the result
        // path through setData uses both when it builds the attachment rows.
        attachmentOperator = new DownLoadAttachment();
        

        xlh = getIntent().getStringExtra("xlh");

        downloadManager = new DownloadManager(handler);
        initView();
        setListener();
        // The loading dialog is shown before the fetch starts; the handler closes it when the
        // result arrives, whether or not the result is null.
        showLoadDialog();
        initData();
    }

    private void setListener() {
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                // Finishes with a slide-right animation; onKeyDown uses the same animation pair
                // for the hardware back key.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

	private DownLoadAttachment attachmentOperator;

    private void showLoadDialog() {
    	loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		// The spinner can be dismissed with back but not by touching outside it, and dismissing it
		// does not stop the fetch.
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	protected void closeDialog() {
		if (loadDialog!=null) {
			if (loadDialog.isShowing()) {
				loadDialog.dismiss();
			}
		}
	}
    
    private void initData() {
        GetDetailInfo task = new GetDetailInfo();
        // The arguments go in as Objects in this order, and doInBackground reads them back by
        // index 0 and 1.
        task.execute(xlh, userName);
    }

    public class GetDetailInfo extends AsyncTask<Object, Integer, PublicInfo> {

        @Override
        protected PublicInfo doInBackground(Object... arg0) {
            String xlh = (String) arg0[0];
            String userName = (String) arg0[1];
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("xlh", xlh);
            params.put("userName", userName);
            // Runs off the main thread. The fetch result, which may be null, is returned to
            // onPostExecute.
            PublicInfoBLImpl service = new PublicInfoBLImpl(handler, context);
            PublicInfo info = service.getInfo(params);
            return info;

        }

        @Override
        protected void onPostExecute(PublicInfo result) {
            super.onPostExecute(result);
            // Hands the result to the handler as what 2, where the loading dialog is closed and
            // setData runs.
            Message msg = handler.obtainMessage(2, result);
            handler.sendMessage(msg);

        }
    };

    private void initView() {
        info_item_time = (TextView) findViewById(R.id.time_text);
        info_item_bm = (TextView) findViewById(R.id.time_bm);
        img_back = (ImageView) findViewById(R.id.img_back1);
        titleText = (TextView) findViewById(R.id.title_layout);
        webview = (WebView) findViewById(R.id.webview);
        webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置布局方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }

    private void setData() {
        info_item_time.setText(info.getFbsj());
        info_item_bm.setText(info.getBmmc());
        titleText.setText(info.getBt());
        // The body is loaded as an HTML string with no base URL, so relative links in it have no
        // page address to resolve against.
        webview.loadDataWithBaseURL(null, info.getNr(), "text/html", "UTF-8", null);
        // The time view first gets the full value and is then overwritten. A value longer than ten
        // characters keeps characters 0 to 9, so a 16-character string shows its first 10.
        if (info.getFbsj().length() > 10)
            ((TextView) findViewById(R.id.time_text)).setText(info.getFbsj().substring(0, 10));
        else
            ((TextView) findViewById(R.id.time_text)).setText(info.getFbsj());

        // The attachment section stays hidden unless the list is non-null and non-empty.
        if (info.getAttachment() != null && info.getAttachment().size() > 0) {
            initFileData(info.getAttachment());
        }
    }

    private List<LinearLayout> attchmentView;

    private void initFileData(List<Attachment> attachment) {
        findViewById(R.id.public_info_attachment_layout).setVisibility(View.VISIBLE);
        LinearLayout fujian_layout = (LinearLayout) findViewById(R.id.attachment_list);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout att_layout;
        ImageView fjIcon;
        TextView fjText;
        int icon;
        // attchmentView gets exactly one row per attachment, in list order. Separator lines are
        // not added to it, so its index matches the attachment index.
        attchmentView = new ArrayList<LinearLayout>();
        for (int i = 0; i < attachment.size(); i++) {
            final Attachment attachment1 = attachment.get(i);
            att_layout = (LinearLayout) inflater.inflate(R.layout.info_attment_item, null);
            fjIcon = (ImageView) att_layout.findViewById(R.id.attment_icon);
            String typeStr = "";
            // The type is the text after the last dot. A name without a dot gives the whole name,
            // and an empty name gives an empty type, because split returns a single empty element.
            String[] strl = attachment1.getAttachmentName().split("\\.");
            if (strl.length > 0) {
                typeStr = strl[strl.length - 1];
            }
            icon = attachmentOperator.SetAttachmentSource(typeStr);
            fjIcon.setImageResource(icon);
            fjText = (TextView) att_layout.findViewById(R.id.attment_title);
            fjText.setText(attachment1.getAttachmentName());
            final ImageView attment_op_icon = (ImageView) att_layout.findViewById(R.id.attment_op_icon);
            // The row's position becomes the attachment id passed to download, and the status
            // handler later parses it back as the index.
            attachment1.setAttachmentId(i + "");
            // The file is resolved once here, but exists() is checked again on each tap, so a
            // download that finishes later opens directly on the next tap.
            final File attachmentFile = localAttachmentFile(attachment1);
            if (attachmentFile.exists()) {
                attment_op_icon.setBackgroundResource(R.drawable.app_exit_btn);
            } else {
                attment_op_icon.setBackgroundResource(R.drawable.app_download_btn);
            }
            att_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     StatisticAnalysisUtil.countKeyEvent(context, "lyoa_public_list_detail_click_download");
                    if (attachmentFile.exists()) {
                        try {
                            String mimetype = FileUtil.getFileType(attachmentFile.getAbsolutePath());
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // 设置intent的Action属性
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            // 设置intent的category属性
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // 设置intent的data和Type属性。
                            intent.setDataAndType(/* uri */Uri.fromFile(attachmentFile), mimetype);
                            // 跳转
                            context.startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            ToastUtil.showMsg(context, getResources().getString(R.string.app_other_open));
                        }
                    } else {
                        // Taps do nothing while the attachment reports it is downloading;
                        // otherwise a confirm dialog names the file before the download starts.
                        if (!attachment1.isDownloading()) {
                            new SureOrCancelWithCustomTipsDialog(context, "下载 " + attachment1.getAttachmentName()
                                    + attachment1.getFileExtension(), new OnSureListener() {

                                @Override
                                public void onSure() {
                                    int ret = downloadManager.download(attachment1.getDownloadUrl(),
                                            attachment1.getAttachmentName(), attachment1.getAttachmentId());
                                    // Return code 0 opens the progress dialog that the status
                                    // handler later dismisses; 1 shows a toast; any other code
                                    // does nothing.
                                    switch (ret) {
                                        case 0:
                                            mDialog = new DownloadDialog(context, R.style.dialog);
                                            mDialog.setCanceledOnTouchOutside(false);
                                            TextView downTips = ((TextView) mDialog.findViewById(R.id.download_name));
                                            downTips.setText("下载中。。。");
                                            mDialog.findViewById(R.id.download_show).setVisibility(View.GONE);
                                            mDialog.show();
                                            break;
                                        case 1:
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
            fujian_layout.addView(att_layout);
            attchmentView.add(att_layout);
            View line = new View(context);
            // Each row is followed by a full-width separator line two pixels high.
            LinearLayout.LayoutParams P = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
            line.setLayoutParams(P);
            line.setBackgroundColor(getResources().getColor(R.color.lyyd_light_gray));
            fujian_layout.addView(line);
        }
    }

    /**
     * Builds the local path from getLocalFileName under the download directory. If the canonical
     * path does not start with the directory path plus a separator, only the final name component
     * is kept, placed inside the directory. For example, ../a.pdf resolves outside the directory
     * and becomes dir/a.pdf. If canonicalizing throws, the plain name of the uncanonicalized file
     * is used in the same way.
     */
    private File localAttachmentFile(Attachment attachment) {
        File dir = new File(downloadManager.getDownloadDir(), "");
        File file = new File(dir, attachment.getLocalFileName());
        try {
            String dirPath = dir.getCanonicalPath();
            File canonical = file.getCanonicalFile();
            if (!canonical.getPath().startsWith(dirPath + File.separator)) {
                return new File(dir, canonical.getName());
            }
        } catch (java.io.IOException e) {
            return new File(dir, file.getName());
        }
        return file;
    }

    /**
     * Set only when a download starts with return code 0; the status handler dismisses it on
     * finish or failure.
     */
    private Dialog mDialog;
    private DownloadManager downloadManager;

    @Override
    public String getPageName() {
        return "lyoa_public_detail";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press finishes the page, and the event is still passed to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            this.finish();
            this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

        }

        return super.onKeyDown(keyCode, event);
    }

}
