package common.util;

import android.content.Context;

/**
 * Converts sizes between dp and pixels for the screen's density.
 */
public class DensityUtil {

    /**
     * Pixels for dpValue dp, rounded, e.g. 25 dp on a density-2 screen gives 50.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 1 dp at density 1.5 is 1.5, plus
        // 0.5 truncates to 2.
        return (int) (dpValue * scale + 0.5f);
    }
}
