package common.widget.ImageWebView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.pelnevel.android.lyyd.app.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows one picture of a document's web page on its own: the detail screens' JavaScript bridge
 * starts it with the picture's address in the "image" extra when the user taps a picture.
 */
public class ShowWebImageActivity extends Activity {

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_webimage);
        imageView = (ImageView) findViewById(R.id.show_webimage_imageview);
        // A missing or malformed address throws inside the task and leaves the view empty.
        new LoadImageTask().execute(getIntent().getStringExtra("image"));
    }

    /**
     * Fetches the picture off the main thread; a picture that can't be fetched leaves the view
     * empty.
     */
    private class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            try {
                InputStream in = new URL(urls[0]).openStream();
                try {
                    // decodeStream returns null for data that isn't a picture; that also leaves
                    // the view empty.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    // Closed even when decoding throws.
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, so the view may be set here.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
