/*
 * Opens a ShareSDK one-key share dialog with a fixed title, text, link and image, plus a site name
 * and site URL read from string resources. The constructor only stores the context, xlh and
 * action. showShare reads the device location, initialises the SDK, configures the share object
 * and shows it. getCallBackUrl builds a query URL from Constants.BASE_URL, action, xlh and device
 * details taken from PhoneStateUtil.
 */
package common.util;

import android.content.Context;
import android.location.Location;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pelnevel.android.lyyd.app.R;

import common.core.Constants;

public class ShareUtil {
	private Context context;
	private String xlh;
	private String action;
	public ShareUtil(Context context, String xlh, String action){
		this.context = context;
		this.xlh = xlh;
		this.action = action;
	}
	public void showShare(boolean silent, String platform) {
		// The location may be null, and then the coordinates are left off the share.
		Location location = PhoneStateUtil.getLoaction(context);
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();
		oks.setTitle("示例学院移动校园软件");
		oks.setTitleUrl("http://school.example/mp/download.html");
		oks.setImageUrl("https://is4-ssl.mzstatic.com/image/thumb/Newsstand30/v4/c1/f9/af/c1f9af98-e680-67ae-16c0-d0d54789c8d6/Icon-60@2x.png.png/57x57bb-80.png");
		oks.setText("示例学院移动校园软件");
		oks.setUrl("http://school.example/mp/download.html");
		oks.setSite(context.getString(R.string.share_site));
		oks.setSiteUrl(context.getString(R.string.school_official_website));
		// 附带当前位置信息（如果可用）
		if (location!=null) {
			// The share setters take float, so the double coordinates lose precision here.
			oks.setLatitude((float)location.getLatitude());
			oks.setLongitude((float)location.getLongitude());
		}
		oks.setSilent(silent);
		// A null platform leaves the target platform unset.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(context);
	}
	
	private String getCallBackUrl(){
		// The action is joined straight onto "xlh=", so it must already end with "?" or "&". For
		// example, "login.do?" gives BASE_URL + "login.do?xlh=…". No value is URL-encoded.
		String url = Constants.BASE_URL+action+"xlh="+xlh+"&model="+PhoneStateUtil.getPhoneModel()+"&version="+PhoneStateUtil.getAppVersion()
				+"&equipmentSystem="+PhoneStateUtil.getOsVersion()+"&imei="+PhoneStateUtil.IMEI+"&ip="+PhoneStateUtil.getLocalIpAddress()+"&sblx=android";
		return url;
	}
}
