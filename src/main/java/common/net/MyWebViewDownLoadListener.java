/*
 * Handles WebView download requests. When setCookie has supplied a non-empty cookie, the file is
 * queued with the system DownloadManager, sent with that cookie and browser-like headers, and
 * saved in the public Downloads directory. With no cookie, the URL is handed to whichever activity
 * handles ACTION_VIEW. setCookie must therefore run before a download starts for the managed path
 * to be taken. onDownloadStart also records the latest mime type, which getMimeType returns.
 */
package common.net;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import common.core.Constants;

import java.io.File;

// 监听下载动作，为下载文件需要用到的
public class MyWebViewDownLoadListener implements DownloadListener {

	String path;
	public String mimetype0 = "";

	String fileName;

	String fileEncode;

	String fileType;

	String cookie;

	Context context;

	public MyWebViewDownLoadListener(Context context) {
		this.context = context;


	}

	public String getMimeType() {
		return mimetype0;
	}

	@Override
	@SuppressLint("NewApi")
	public void onDownloadStart(String url, String userAgent,
								String contentDisposition, String mimetype, long contentLength) {

		Uri uri;

		// Stored before any branch, so getMimeType reports the last download's type even when it
		// was opened in a viewer.
		mimetype0 = mimetype;

		if (!TextUtils.isEmpty(cookie)) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				// Creates the module folder built by setCookie, but the request below writes to
				// the public Downloads directory.
				final String pathSave = path;

				File files = new File(pathSave);
				if (files == null || !files.exists())
					files.mkdirs();

				DownloadManager dm = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);

				DownloadManager.Request request = new DownloadManager.Request(
						Uri.parse(url));
				request.addRequestHeader("Accept",
						"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
				request.addRequestHeader("Accept-Language", "en-us,en;q=0.5");
				request.addRequestHeader("Accept-Encoding", "gzip, deflate");
				request.addRequestHeader("Accept-Charset",
						"ISO-8859-1,utf-8;q=0.7,*;q=0.7");
				request.addRequestHeader("Cache-Control", "max-age=0");
				request.addRequestHeader("Cookie", cookie);

				// The name is taken from the Content-Disposition header, or from the URL and mime
				// type when the header gives none.
				String fileName = URLUtil.guessFileName(
						url, contentDisposition, mimetype);

				// lastPathSegment keeps only the text after the final separator, so a guessed name
				// cannot point into a subfolder.
				request.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS, lastPathSegment(fileName));

				dm.enqueue(request);
			} else {
				Toast.makeText(context, "找不到SD卡", Toast.LENGTH_SHORT).show();
			}

		} else {

			// No cookie: the URL is opened by an external viewer instead of being queued.
			uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}

	}

	private static String lastPathSegment(String name) {
		// Example: "a/b\\c.pdf" gives "c.pdf". With no separator, sep is -1, so substring(0)
		// returns the whole name.
		int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(sep + 1);
	}

	/**
	 * Sets both the cookie that switches onDownloadStart to DownloadManager and the folder
	 * Constants.ATTMENT_PATH/moudle/.
	 */
	public void setCookie(String cookie, String moudle) {

		this.cookie = cookie;
		path = Constants.ATTMENT_PATH+"/" + moudle+"/";

	}

}
