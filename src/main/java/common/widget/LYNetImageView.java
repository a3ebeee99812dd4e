package common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import common.imageload.cache.ImageLoader;

/**
 * An ImageView in a layout that shows a picture by its URL (a user's portrait, a phone book
 * entry's icon), loaded by ImageLoader.
 */
public class LYNetImageView extends ImageView
{

	public LYNetImageView(Context context, AttributeSet attrs)
	{
		// Only this constructor exists, so the view is made from a layout.
		super(context, attrs);
	}

	/**
	 * Shows the picture at url, with defaultResId while it loads and when there is none.
	 *
	 * @param useFileCache true to keep the downloaded picture in the file cache too
	 * @param loadFromNetwork true to download the picture when no cache has it
	 * @param isBackground true to set the picture as the background, false as the image
	 */
	public void setImageUrl(String url, boolean useFileCache, boolean loadFromNetwork, boolean isBackground,
			int defaultResId)
	{
		// The loader's third argument gets the opposite of loadFromNetwork. A new ImageLoader is
		// made on every call.
		new ImageLoader(getContext(), useFileCache).DisplayImage(url, this, !loadFromNetwork, isBackground,
				defaultResId);
	}
}
