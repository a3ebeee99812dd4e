/*
 * Shows a title-less dialog sized to its content that asks the user to confirm downloading one
 * attachment of the detail screen. Cancel only dismisses the dialog. OK derives a local file name
 * from the attachment, builds the download endpoint from Constants.BASE_URL and a list of device
 * and user parameters, and hands all three to DownLoadAsyncTask, together with the detail screen's
 * ATT_MODULE and handler. The dialog then dismisses itself, so completion is reported through the
 * detail screen's handler rather than here.
 */
package module.lyyd.officedocument;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.pelnevel.android.lyyd.app.R;

import common.core.Constants;
import common.util.DownLoadAsyncTask;
import common.util.PhoneStateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import module.lyyd.officedocument.entity.Attachment;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 附件下载提示框
 *
 */
public class AttmentLoadDialog extends Dialog {

	public OfficeDocumentDetailVC mContext;
	private Handler handler; 
	
	public AttmentLoadDialog(OfficeDocumentDetailVC context, int theme, final Attachment att,final ImageView icon,Handler handler) {
		super(context, theme);
		mContext=context;
		this.handler=handler;
		// Window features must be requested before setContentView, or Android throws when the
		// content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.officedoc_attment_load_tip);
		// WRAP_CONTENT on both axes makes the dialog only as large as its layout instead of using
		// the theme's default size.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;

		getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp);
		Button closeBtn=(Button) findViewById(R.id.cancel_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		final Button okBtn=(Button) findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the last path segment of getWjm() is kept; for example, "a/b/report.doc"
				// becomes "report.doc", and null stays null. The detail screen uses the same rule
				// to check whether a local copy exists, so the two must stay in step.
				String localName = att.getWjm() == null ? null : new File(att.getWjm()).getName();
				new DownLoadAsyncTask(mContext, mContext.ATT_MODULE, handler)
						.execute(getAttmentUrl(), localName, getParams(att.getWjdz(), att.getWjm()));
				dismiss();
			}
		});
	}
	
	private String getAttmentUrl() {
		// The result is BASE_URL followed by "/mobileapi/protect/officeDocument/download.do?";
		// String.valueOf turns a null BASE_URL into the text "null" rather than failing.
		String url = new StringBuilder(String.valueOf(Constants.BASE_URL)).append("/")
				.append("mobileapi").append("/")
				.append("protect").append("/")
				.append("officeDocument").append("/")
				.append("download").append(".do?").toString();
		return url;
	}

	/**
	 * The request carries device data from PhoneStateUtil, the detail screen's userName, wjm as
	 * fileName and wjdz as fileUrl; the detail screen later matches finished downloads by
	 * comparing fileUrl with getWjdz().
	 */
	protected List<NameValuePair> getParams(String wjdz,String wjm) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("model", PhoneStateUtil.getPhoneModel()));
		params.add(new BasicNameValuePair("version",PhoneStateUtil.getAppVersion()));
		params.add(new BasicNameValuePair("equipmentSystem", "android"+ PhoneStateUtil.getOsVersion()));
		params.add(new BasicNameValuePair("ip",PhoneStateUtil.getLocalIpAddress()));
		params.add(new BasicNameValuePair("imei",PhoneStateUtil.IMEI));
		params.add(new BasicNameValuePair("userName", mContext.userName));
		params.add(new BasicNameValuePair("fileName", wjm));
		params.add(new BasicNameValuePair("fileUrl", wjdz));
		return params;
	}

}
