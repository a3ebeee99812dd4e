/*
 * Shows a confirmation dialog for one CMS attachment. On OK it starts common.util.DownLoadTask
 * with the download URL, the file name and a parameter list, and passes itself as the task's
 * listener. The listener callbacks run in order: onTaskStart shows a progress dialog, and
 * onTaskEnd either opens the downloaded file with a view intent or shows a message chosen from the
 * error code. onTaskEnd then closes the progress dialog. The confirmation dialog itself is
 * dismissed as soon as the task is started.
 */
package module.lyyd.cms;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevel.android.lyyd.app.R;

import common.core.SessionManager;
import common.util.DownloadDialog;
import common.util.FileUtil;
import common.util.PhoneStateUtil;
import common.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ListAttmentLoadDialog extends Dialog implements common.util.DownLoadTask.TaskListener {

    private String mFileName;
    public DownloadDialog mDialog;
    public Context mContext;

    public ListAttmentLoadDialog(Context context, final String fileName, int theme, final String userName) {
        super(context, theme);
        this.mContext = context;
        this.mFileName = fileName;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cms_attment_load_tip);
        // getAttributes returns a WindowManager.LayoutParams, so the cast back in setAttributes
        // holds. Wrap-content sizing makes the window fit the tip layout.
        ViewGroup.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes((WindowManager.LayoutParams) lp);

        Button close_btn = (Button) findViewById(R.id.cancel_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ListAttmentLoadDialog.this.dismiss();
            }
        });

        Button ok_btn = (Button) findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 开始下载附件
                List<NameValuePair> fileList = new ArrayList<NameValuePair>();
                // "/cms" is the same folder name that onTaskEnd uses to locate the finished file,
                // so the two must change together.
                common.util.DownLoadTask downTask = new common.util.DownLoadTask(mContext, "/cms", ListAttmentLoadDialog.this);
                downTask.execute(getAttmentUrl(), fileName, getParams(fileName, userName));

                ListAttmentLoadDialog.this.dismiss();
            }

        });
    }

    /**
     * 下载附件url
     */
    private String getAttmentUrl() {
        // The result is BASE_URL followed by "/mobileapi/protect/CMSModule/getContentFile.do".
        String URL = common.core.Constants.BASE_URL + "/" + "mobileapi" + "/" + "protect" + "/" + "CMSModule" + "/" + "getContentFile" + ".do";
        return URL;
    }

    /**
     * 下载附件参数
     */
    @SuppressWarnings("unused")
    protected List<NameValuePair> getParams(String fileName, String userName) {
        // Device details (model, app version, OS version, IP, IMEI) go with every request.
        // session_key is added only under login mode 1. "path" carries the file name the server
        // should return.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BasicNameValuePair param = new BasicNameValuePair("model", PhoneStateUtil.getPhoneModel());
        params.add(param);
        param = new BasicNameValuePair("version", PhoneStateUtil.getAppVersion());
        params.add(param);
        param = new BasicNameValuePair("equipmentSystem", "android" + PhoneStateUtil.getOsVersion());
        params.add(param);
        param = new BasicNameValuePair("ip", PhoneStateUtil.getLocalIpAddress());
        params.add(param);
        param = new BasicNameValuePair("imei", PhoneStateUtil.IMEI);
        params.add(param);
        param = new BasicNameValuePair("sblx", "android");
        params.add(param);
        if (SessionManager.newInstance().getLoginMode() == 1) {
            param = new BasicNameValuePair("session_key", SessionManager.newInstance().getSessionKey());
            params.add(param);
        }
        param = new BasicNameValuePair("userName", userName);
        params.add(param);
        param = new BasicNameValuePair("path", fileName);
        params.add(param);
        return params;
    }

    @Override
    public void onTaskStart() {
        // A new progress dialog is built for each download. Touches outside cannot close it, and
        // the download_show view is hidden so only the "downloading" label shows.
        mDialog = new DownloadDialog(mContext, R.style.dialog);
        mDialog.setCanceledOnTouchOutside(false);
        ((TextView) mDialog.findViewById(R.id.download_name)).setText("下载中。。。");
        mDialog.findViewById(R.id.download_show).setVisibility(View.GONE);

        mDialog.show();
    }

    /**
     * Progress values are ignored; the progress dialog shows only its fixed label.
     */
    @Override
    public void onTaskProgress(Integer... values) {
    }

    @Override
    public void onTaskEnd(Integer[] result) {
        File f = new File(common.core.Constants.ATTMENT_PATH + "/cms/" + mFileName);
        // result[0] is 0 on success. Otherwise result[1] holds the task's error code: 1 is
        // reported as a missing SD card, 2 as not logged in, and any other value as a missing
        // attachment. result[1] is reset to 0 once read.
        if (result[0] == 0) {
            ToastUtil.showMsg(mContext, "下载成功");
            if (f.exists()) {
                // 直接打开文件 但是不同文件有不同的打开方式
                String type = mFileName.substring(mFileName.lastIndexOf(".") + 1);
                // The type sent with the view intent is what FileUtil.getFileType returns for the
                // full path. If no installed app handles that type, startActivity throws and the
                // user is asked to install one.
                type = FileUtil.getFileType(f.getAbsolutePath());
                try {
                    Intent intent = new Intent();
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start from mContext even when that
                    // context is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(f);
                    intent.setDataAndType(uri, type);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showMsg(mContext, "请安装可以打开该文件格式的第三方应用");
                }
            } else {
                Toast.makeText(mContext, "附件文件不存在", Toast.LENGTH_SHORT).show();
                f.delete();
            }
        } else {
            String msg = null;
            if (result[1] == 1) {
                msg = "没有找到手机sdcard";
                result[1] = 0;
            } else if (result[1] == 2) {
                msg = "请登录";
                result[1] = 0;
            } else {
                result[1] = 0;
                msg = "附件不存在";
            }
            ToastUtil.showMsg(mContext, msg);
        }
        // Closes the progress dialog from onTaskStart in both outcomes; the null check covers an
        // end callback that had no prior start.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
