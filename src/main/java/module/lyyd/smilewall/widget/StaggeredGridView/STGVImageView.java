package module.lyyd.smilewall.widget.StaggeredGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a post in the new and hot lists: as wide as its column, and as high as the
 * picture's own proportions (mWidth by mHeight, as the server gives them) make it, so that a row
 * has its height before the picture has loaded.
 */
public class STGVImageView extends ImageView {

    /** The picture's width, in any unit; with mHeight it gives the view's proportions. */
    public int mWidth;
    /** The picture's height, in the unit of mWidth. */
    public int mHeight;

    public STGVImageView(Context context) {
        super(context);
    }

    public STGVImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public STGVImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until both sizes are above zero it measures as a plain ImageView, and the division below
        // never sees zero.
        if (mWidth <= 0 || mHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 240 with mWidth 800 and mHeight 600 gives a height of 180; integer division
        // rounds down. width * mHeight must fit in an int.
        setMeasuredDimension(width, width * mHeight / mWidth);
    }
}
