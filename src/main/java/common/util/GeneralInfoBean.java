package common.util;

import android.text.Spanned;

/**
 * One row of a detail dialog (common.widget.DialogWithScrollView): a label and its value, which
 * may carry HTML styling (Html.fromHtml).
 */
public class GeneralInfoBean {
    public String key;
    /**
     * Kept as Spanned rather than String, so the HTML styling reaches the view.
     */
    public Spanned value;
}
