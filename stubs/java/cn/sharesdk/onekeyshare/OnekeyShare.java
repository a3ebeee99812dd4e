// Stand-in for the share service's one-key share dialog (ShareSDK OnekeyShare). It keeps what
// the caller sets and shares nothing anywhere: there is no share service here.
package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import android.content.Context;

/**
 * One share: its fields are set one by one, then {@link #show(Context)} hands them over.
 */
public class OnekeyShare {

    private final HashMap<String, Object> params = new HashMap<String, Object>();

    /** Shows the platform choice as a dialog instead of a full screen. */
    public void setDialogMode() {
        params.put("dialogMode", true);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setFilePath(String filePath) {
        params.put("filePath", filePath);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setLatitude(float latitude) {
        params.put("latitude", latitude);
    }

    public void setLongitude(float longitude) {
        params.put("longitude", longitude);
    }

    /** Shares without the edit page when true. */
    public void setSilent(boolean silent) {
        params.put("silent", silent);
    }

    /** Shares straight to the named platform instead of offering the choice. */
    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    /** Would open the share dialog; with no share service here it shares nothing. */
    public void show(Context context) {
    }
}
