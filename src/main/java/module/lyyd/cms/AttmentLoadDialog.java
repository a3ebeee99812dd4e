/*
 * Shows a dialog without a title that asks before one CMS attachment is downloaded. On confirm it
 * builds a local file name from the attachment's show name and extension and checks that the name
 * resolves inside the module's attachment folder. It then starts a DownLoadAsyncTask with the
 * download URL and a list of request parameters. The caller's Handler goes straight to that task,
 * and the host activity supplies the user name that is sent. Both buttons dismiss the dialog.
 */
package module.lyyd.cms;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.pelnevel.android.lyyd.app.R;

import common.core.SessionManager;
import common.util.DownLoadAsyncTask;
import common.util.PhoneStateUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import module.lyyd.cms.entity.Attachment;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AttmentLoadDialog extends Dialog {
    /**
     * Host activity; getParams reads its public userName when OK is pressed.
     */
    public CmsDetailVC mContext;    
    /**
     * Sent as the ownername request parameter. CmsDetailVC picks it from Constants.cs when that
     * map has entries, otherwise from its intent extra.
     */
    public String ownerName;
    public AttmentLoadDialog(CmsDetailVC context, int theme,final Attachment att,final ImageView att_icon,String ownername,final Handler handler) {
        super(context, theme);           
        this.mContext=context;
        this.ownerName=ownername;
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.cms_attment_load_tip);  
        // With WRAP_CONTENT in both directions the dialog is only as large as its layout's
        // content.
        WindowManager.LayoutParams params = getWindow().getAttributes(); 
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes((android.view.WindowManager.LayoutParams) params); 
        
        Button closeBtn=(Button) findViewById(R.id.cancel_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        Button okBtn=(Button) findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ArrayList<String>();
                String fileName = att.getWbshowname()+att.getWbext();
                File folder = new File(common.core.Constants.ATTMENT_PATH + CmsDetailVC.ATT_MODULE);
                // The download starts only when the name, after canonical resolution, stays under
                // the folder. Otherwise the click just closes the dialog and shows no message.
                if (isInFolder(folder, new File(folder, fileName))) {
                    DownLoadAsyncTask task = new DownLoadAsyncTask(mContext,CmsDetailVC.ATT_MODULE, handler);
                    task.execute(
                            getAttmentUrl(),fileName,
                            getParams(att));
                }
                dismiss();
            }
        });
    }
    /**
     * Compares canonical paths, so '..' segments and symbolic links are resolved first. The folder
     * path gets a trailing separator, so for folder /a/cms the path /a/cms/x.pdf passes but
     * /a/cmsold/x.pdf does not. If canonicalization throws, the result is false.
     */
    private static boolean isInFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Joins BASE_URL with the fixed protected CMS download path and adds no query string; the
     * parameters are passed to the task separately.
     */
    private String getAttmentUrl() {
        String url = common.core.Constants.BASE_URL
                + "/" + "mobileapi"
                + "/" + "protect" + "/" + "CMSModule"+"/download" + ".do";
        return url;
    }
    /**
     * The server path is sent twice, as url and fileUrl. The extension sent as fileType is the one
     * CmsDetailVC already cut down when building the list.
     */
    protected List<NameValuePair> getParams(final Attachment att) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("model", PhoneStateUtil.getPhoneModel()));
        params.add(new BasicNameValuePair("version", PhoneStateUtil.getAppVersion()));
        params.add(new BasicNameValuePair("equipmentSystem", "android" + PhoneStateUtil.getOsVersion()));
        params.add(new BasicNameValuePair("ip", PhoneStateUtil.getLocalIpAddress()));
        params.add(new BasicNameValuePair("imei", PhoneStateUtil.IMEI));
        params.add(new BasicNameValuePair("userName",mContext.userName));
        params.add(new BasicNameValuePair("url",att.getWbfilepath()));
        params.add(new BasicNameValuePair("fileUrl",att.getWbfilepath()));
        params.add(new BasicNameValuePair("fileName",att.getWbshowname()));
        params.add(new BasicNameValuePair("fileType",att.getWbext()));
        params.add(new BasicNameValuePair("ownername", ownerName));
        params.add(new BasicNameValuePair("sblx", "android"));
        // The session key is added only in login mode 1; other modes send no session field.
        if (SessionManager.newInstance().getLoginMode() == 1) {
            params.add(new BasicNameValuePair("session_key", SessionManager.newInstance().getSessionKey()));
        }
        return params;
    }
}
