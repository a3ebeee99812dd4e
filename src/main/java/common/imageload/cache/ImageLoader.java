package common.imageload.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import common.imageload.util.FileManager;
import common.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a picture given by URL in an ImageView. A picture is looked for in the memory cache, then
 * in the file cache (FileManager.getSaveFilePath(), file named by the MD5 of the URL), and
 * downloaded on a background thread only when neither has it. Lists call it for each row they
 * bind: the view shows only the picture of the URL it was last given.
 */
public class ImageLoader
{
	/** Pictures by URL, shared by all loaders, using at most an eighth of the heap. */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8))
	{
		@Override
		protected int sizeOf(String key, Bitmap value)
		{
			// Size in bytes, the same unit as the limit: a 100x100 ARGB_8888 picture is 400 bytes
			// a row times 100 rows, 40,000 bytes. With a 64 MB heap the cache holds 8 MB.
			return value.getRowBytes() * value.getHeight();
		}
	};

	/** The URL each view shows last, so that a recycled row does not get an older picture. */
	private static final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * Five loads at a time; the rest wait in the queue in order.
	 */
	private static final ExecutorService executorService = Executors.newFixedThreadPool(5);

	/** Whether downloaded pictures are also kept in, and read from, the file cache. */
	private boolean useFileCache;

	/** Shows loaded pictures on the main thread. */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @param context the screen the pictures are shown on
	 * @param useFileCache true to keep downloaded pictures in the file cache as well as in memory
	 */
	public ImageLoader(Context context, boolean useFileCache)
	{
		this.useFileCache = useFileCache;
	}

	/**
	 * Shows the picture at url in imageView: at once when it is in memory, otherwise the default
	 * picture until it has been loaded on a background thread. When it cannot be loaded the
	 * default picture stays.
	 *
	 * @param url the picture's address; empty shows the default picture
	 * @param isLoadOnlyFromCache true while a list scrolls fast: only the caches are read, nothing
	 *            is downloaded
	 * @param isBackground true to set the picture as the view's background, false as its image
	 * @param defaultResId the drawable shown while loading and when there is no picture
	 */
	public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache, boolean isBackground,
			int defaultResId)
	{
		// Recorded before any early return, so a load still running for the view's old URL sees
		// the change and drops its picture.
		imageViews.put(imageView, url == null ? "" : url);
		if (TextUtils.isEmpty(url))
		{
			showDefault(imageView, isBackground, defaultResId);
			return;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null)
		{
			show(imageView, isBackground, bitmap);
			return;
		}
		// Shown at once so a recycled row does not keep its previous picture while this one loads.
		showDefault(imageView, isBackground, defaultResId);
		// Submitted even when only the caches may be read, since the file cache is read off the
		// main thread too.
		executorService.submit(new PhotoLoader(url, imageView, isLoadOnlyFromCache, isBackground));
	}

	private static void show(ImageView imageView, boolean isBackground, Bitmap bitmap)
	{
		if (isBackground)
		{
			imageView.setBackgroundDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
		}
		else
		{
			imageView.setImageBitmap(bitmap);
		}
	}

	private static void showDefault(ImageView imageView, boolean isBackground, int defaultResId)
	{
		if (isBackground)
		{
			imageView.setBackgroundResource(defaultResId);
		}
		else
		{
			imageView.setImageResource(defaultResId);
		}
	}

	/** Whether the view has since been given another URL. */
	private static boolean isReused(ImageView imageView, String url)
	{
		// Also true once the view's entry has gone from the map.
		return !url.equals(imageViews.get(imageView));
	}

	private File cacheFile(String url)
	{
		return new File(FileManager.getSaveFilePath(), StringUtil.string2MD5(url));
	}

	/**
	 * Reads the picture from the file cache or, unless only the caches may be read, downloads it.
	 * Null when there is none or it does not decode.
	 */
	private Bitmap getBitmap(String url, boolean isLoadOnlyFromCache)
	{
		File file = cacheFile(url);
		// A cached file that does not decode falls through to a fresh download.
		if (useFileCache && file.exists())
		{
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null)
			{
				return bitmap;
			}
		}
		// No download while only the caches may be read.
		if (isLoadOnlyFromCache)
		{
			return null;
		}
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// 30 seconds to connect and 30 for each read; a timeout ends in the catch with null.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			// The bytes are kept whole so the same data can be decoded and written to the file.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
			in.close();
			conn.disconnect();
			byte[] data = out.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// Only data that decodes is written, so the file cache holds no picture that fails to
			// decode.
			if (bitmap != null && useFileCache)
			{
				saveToFile(file, data);
			}
			return bitmap;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/** Keeps the downloaded bytes in the file cache; a cache that cannot be written is skipped. */
	private static void saveToFile(File file, byte[] data)
	{
		try
		{
			// The cache folder may not exist yet.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Loads one picture off the main thread and shows it on the main thread. */
	private class PhotoLoader implements Runnable
	{
		private String url;
		private ImageView imageView;
		private boolean isLoadOnlyFromCache;
		private boolean isBackground;

		PhotoLoader(String url, ImageView imageView, boolean isLoadOnlyFromCache, boolean isBackground)
		{
			this.url = url;
			this.imageView = imageView;
			this.isLoadOnlyFromCache = isLoadOnlyFromCache;
			this.isBackground = isBackground;
		}

		@Override
		public void run()
		{
			// Skips the work when the view was given another URL while this waited in the queue.
			if (isReused(imageView, url))
			{
				return;
			}
			final Bitmap bitmap = getBitmap(url, isLoadOnlyFromCache);
			if (bitmap == null)
			{
				return;
			}
			// Cached even when the view has moved on, so the next display of this URL is
			// immediate.
			memoryCache.put(url, bitmap);
			// Views may be changed only on the main thread.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// Checked again: the view may have been rebound during the download.
					if (!isReused(imageView, url))
					{
						show(imageView, isBackground, bitmap);
					}
				}
			});
		}
	}
}
