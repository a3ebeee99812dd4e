/*
 * Asks the user to confirm downloading one notice attachment. Cancel only dismisses the dialog. OK
 * starts a DownLoadAsyncTask with the download endpoint, the attachment's base file name and a
 * device and user parameter list, then dismisses. The Handler given to the constructor goes to
 * that task; in NoticeDetailVC that same handler marks the attachment row as downloaded when it
 * gets a Bundle holding the file path and URL.
 */
package module.lyyd.notice;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.pelnevel.android.lyyd.app.R;

import common.util.DownLoadAsyncTask;
import common.util.PhoneStateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AttmentLoadDialog extends Dialog {

	public NoticeDetailVC mContext;
	private Handler handler;

	public AttmentLoadDialog(NoticeDetailVC context, int theme,final Attachment att,ImageView att_icon,Handler handler) {
		super(context, theme);
		this.mContext=context;
		this.handler=handler;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.notice_attment_load_tip);
		// getAttributes() returns a WindowManager.LayoutParams, so the cast back is valid; both
		// sizes become wrap-content so the dialog shrinks to its layout instead of the theme's
		// size.
		ViewGroup.LayoutParams params=this.getWindow().getAttributes();
		params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width=ViewGroup.LayoutParams.WRAP_CONTENT;
		this.getWindow().setAttributes((WindowManager.LayoutParams) params);
		Button closeBtn=(Button) this.findViewById(R.id.cancel_btn);
		closeBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				AttmentLoadDialog.this.dismiss();
			}
			
		});
		
		Button okBtn=(Button) this.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Only the last path segment of getWjm() is sent as the file name, e.g.
				// "docs/plan.pdf" gives "plan.pdf". NoticeDetailVC looks for that same name under
				// ATTMENT_PATH plus ATT_MODULE to decide whether the file is already local.
				new DownLoadAsyncTask(mContext,mContext.ATT_MODULE,handler).execute(getAttmentUrl(),new File(att.getWjm()).getName(),getParams(att.getWjdz(),att.getWjm()));
				AttmentLoadDialog.this.dismiss();
			}
			
		});
	}
	
	
	
	private String getAttmentUrl(){
		String url=common.core.Constants.BASE_URL+ "/" + "mobileapi" + "/"
				+ "protect" + "/" + "notice" + "/" + "download"
				+ ".do?";
		return url;
	}

	/**
	 * Eight pairs in fixed order: device model, app version, "android" plus OS version, local IP,
	 * IMEI, the activity's userName, then wjm as fileName and wjdz as fileUrl; the fileUrl value
	 * is what NoticeDetailVC matches against when a download reports back.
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
		params.add(new BasicNameValuePair("userName", mContext.userName));
		params.add(new BasicNameValuePair("fileName", wjm));
		params.add(new BasicNameValuePair("fileUrl", wjdz));
		return params;
	}

}
