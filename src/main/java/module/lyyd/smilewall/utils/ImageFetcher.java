package module.lyyd.smilewall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.pelnevel.android.lyyd.app.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the pictures of posts into ImageViews: downloaded off the main thread, decoded no larger
 * than needed for the requested size, and kept in a memory cache. The empty photo shows until a
 * picture has loaded; a view shows only the picture of the URL it was given last.
 */
public class ImageFetcher {

    /** Decoded pictures by URL and size, shared by all fetchers, at most an eighth of the heap. */
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Bytes per picture, in the same unit as the limit. For example, 480×800 at 4 bytes
            // per pixel is 1,920 × 800 = 1,536,000 bytes, so about five such pictures fit in an 8
            // MB cache.
            return value.getRowBytes() * value.getHeight();
        }
    };

    /**
     * At most three downloads at once, shared by all fetchers.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Weak keys, so the map does not keep views alive. Each view maps to the last URL it was
     * given.
     */
    private static final Map<ImageView, String> imageViews = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());

    private final int imageSize;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param imageSize the size in pixels the pictures are shown at; larger pictures are decoded
     *            scaled down by a power of two, no smaller than this in either side
     */
    public ImageFetcher(Context context, int imageSize) {
        // Only the size is kept; the context is not stored.
        this.imageSize = imageSize;
    }

    public void loadImage(final String url, final ImageView imageView) {
        // Recorded even for an empty URL, so an earlier download still running cannot replace the
        // empty photo.
        imageViews.put(imageView, url == null ? "" : url);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.smilewall_empty_photo);
            return;
        }
        // The size is part of the key, so url#200 and url#400 are cached apart.
        final String key = url + "#" + imageSize;
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Cleared first so a recycled view does not go on showing its previous picture.
        imageView.setImageResource(R.drawable.smilewall_empty_photo);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Skips the download if the view was given another URL before the task ran.
                if (!url.equals(imageViews.get(imageView))) {
                    return;
                }
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                // Cached even when the view has moved on, so a later request finds it.
                memoryCache.put(key, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, because the view may have been reused
                        // during the download.
                        if (url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Downloads and decodes the picture; null when it cannot be read or decoded. */
    private Bitmap download(String url) {
        try {
            InputStream in = new URL(url).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's size; no pixels are decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sampleSize = 1;
            // Halves while both sides stay at least imageSize. With 1600×1200 and a size of 300,
            // the loop goes 1 → 2 → 4 and stops, since 1600/8 = 200 is below 300, giving 400×300.
            while (options.outWidth / (sampleSize * 2) >= imageSize
                    && options.outHeight / (sampleSize * 2) >= imageSize) {
                sampleSize *= 2;
            }
            // New options so inJustDecodeBounds is off for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            // Null when the data is not a picture that can be decoded; the caller then leaves the
            // empty photo.
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
