/*
 * Serves images to Html.fromHtml from a cache in the app files directory, keyed by the last path
 * segment of each source URL. On a miss, getDrawable returns null and starts a thread. That thread
 * downloads the image, saves it as JPEG, then posts a re-render of htmlStr with this same getter.
 * The second pass finds the cached file. Cached images are scaled by zoomSize.
 */
package common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class CustomImageGetter implements Html.ImageGetter {
	private TextView content;
	private String htmlStr;
	private Html.ImageGetter imageGetter;
	/**
	 * Static and overwritten by each constructor, and the download threads read it.
	 */
	public static String imgPath;

	/**
	 * An integer multiplier; zero or less keeps the intrinsic size.
	 */
	private int zoomSize = 1;
	public CustomImageGetter(Context context, TextView content, String htmlStr, int zoomSize) {
		this.content = content;
		this.htmlStr = htmlStr;
		// Kept so the posted Runnable can pass this getter back into Html.fromHtml.
		imageGetter = this;
		this.zoomSize = zoomSize;
		imgPath = context.getFilesDir().getAbsoluteFile()+File.separator;
	}

	@Override
	public Drawable getDrawable(String source) {
		/*先判断图片是否已经存储到本地，如果已存储则直接使用，否则从网络请求后保存到本地*/
		Log.d("Image Path",source);
		String imageName = source.substring(source.lastIndexOf("/")+1, source.length());
		Drawable drawable = Drawable.createFromPath(imgPath+imageName);
		if(drawable == null){
			drawable = Drawable.createFromPath(imgPath+imageName);
			createDrawableFromURL(source);
		}else{
			if(zoomSize <= 0){
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
			}else{
				// For example, a 40×30 image with zoomSize 2 gets bounds of 80×60.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth()*zoomSize,drawable.getIntrinsicHeight()*zoomSize);
			}
		}
		return drawable;
	}

	/**
	 * Each call starts a new thread. Repeated misses for the same source before the file is saved
	 * each download it again.
	 */
	public void createDrawableFromURL(final String source){
		new Thread(){
			Drawable loadDrawable;
			@Override
			public void run() {
				try {
					String imageName = source.substring(source.lastIndexOf("/")+1, source.length());
					loadDrawable = loadImageFromUrl(source);
					if(null != loadDrawable)
					{
						try {
							File iconFile = new File(CustomImageGetter.imgPath,imageName);
							BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(iconFile));
							((BitmapDrawable) loadDrawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, bos);
							bos.flush();
							bos.close();
						} catch (Exception ex) {
							ex.printStackTrace();
							// On a write failure no re-render is posted, so the image stays
							// missing.
							return;
						}
						// setText must run on the UI thread, hence post. The re-render calls
						// getDrawable again, which now hits the saved file.
						content.post(new Runnable() {

							@Override
							public void run() {
								content.setText(Html.fromHtml(htmlStr, imageGetter, null));
							}

						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();


	}

	/**
	 * Reads the whole stream into memory in 1 KB chunks and then decodes it. Returns null on any
	 * exception or when the bytes do not decode as a bitmap.
	 */
	public static Drawable loadImageFromUrl(String url) {
		URL imageurl = null;
		InputStream stream = null;
		ByteArrayOutputStream baos = null;
		Bitmap orginImage = null;
		try {
			imageurl = new URL(url);
			stream = imageurl.openStream();
			baos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len = 0;
			while ((len = stream.read(b, 0, 1024)) != -1) {
				baos.write(b, 0, len);
				baos.flush();
			}
			byte[] bytes = baos.toByteArray();
			orginImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			System.out.println("加载图片失败");
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				}
				catch (IOException e) {}
			}
			if (baos != null) {
				try {
					baos.close();
				}
				catch (IOException e) {}
			}
		}
		return null == orginImage ? null : new BitmapDrawable(orginImage);
	}
}
