package module.lyyd.freshmanannouncement;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.pelnevel.android.lyyd.app.R;

import common.util.PhoneStateUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks before downloading an attachment that is not on disk yet; confirming downloads it with this
 * package's DownLoadTask into the detail screen's attachment folder, and a finished download turns
 * the row's icon into the "open" one.
 */
public class AttmentLoadDialog extends Dialog {

	public FreshmanAnnouncementDetailVC mContext;

	/**
	 * theme is passed to Dialog. att_icon is the row's icon, changed only after a successful
	 * download.
	 */
	public AttmentLoadDialog(FreshmanAnnouncementDetailVC context, int theme, final Attachment att,
			final ImageView att_icon) {
		super(context, theme);
		this.mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.freshmanannouncement_attment_load_tip);
		// Wrap-content size makes the dialog fit its layout instead of the theme's default window
		// size.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		Button closeBtn = (Button) findViewById(R.id.cancel_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		Button okBtn = (Button) findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved under the name the detail screen checks:
				// ATTMENT_PATH + ATT_MODULE + fileName.
				new DownLoadTask(mContext, mContext.ATT_MODULE) {
					@Override
					protected void onPostExecute(Integer result) {
						// Only result 0 swaps the icon to the "open" one; any other result leaves
						// the row as it was.
						if (result == 0) {
							att_icon.setBackgroundResource(R.drawable.app_exit_btn);
						}
					}
				}.execute(getAttmentUrl(), att.getFileName(), getParams(att));
				// The dialog closes at once, without waiting for the download. The icon changes
				// later, in onPostExecute.
				dismiss();
			}
		});
	}

	private String getAttmentUrl() {
		// BASE_URL/mobileapi/protect/ydyx/FreshmanAnnouncement/download.do.
		return common.core.Constants.BASE_URL + "/" + "mobileapi" + "/" + "protect" + "/"
				+ "ydyx/FreshmanAnnouncement" + "/" + "download" + ".do";
	}

	/**
	 * The device fields every download sends and the attachment's name and address.
	 */
	protected List<NameValuePair> getParams(Attachment att) {
		// Unlike the dynamic module's dialog, no userName is sent; only the device fields and the
		// attachment's name and address are.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("model", PhoneStateUtil.getPhoneModel()));
		params.add(new BasicNameValuePair("version", PhoneStateUtil.getAppVersion()));
		params.add(new BasicNameValuePair("equipmentSystem",
				"android" + PhoneStateUtil.getOsVersion()));
		params.add(new BasicNameValuePair("ip", PhoneStateUtil.getLocalIpAddress()));
		params.add(new BasicNameValuePair("imei", PhoneStateUtil.IMEI));
		params.add(new BasicNameValuePair("fileName", att.getFileName()));
		params.add(new BasicNameValuePair("fileUrl", att.getUrl()));
		return params;
	}
}
