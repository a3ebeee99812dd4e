package common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.GeneralInfoBean;

import java.util.List;
import java.util.Map;

/**
 * Detail dialog: one row per GeneralInfoBean, its key on the left and its (HTML styled) value on
 * the right, in a scroll view so long lists fit; optionally a title above the rows.
 */
public class DialogWithScrollView extends Dialog {

    public DialogWithScrollView(Context context, int theme, List<GeneralInfoBean> beans) {
        // No value colours and no title.
        this(context, theme, beans, null, null);
    }

    /**
     * keyColors maps a row's key, as written in its bean, to the colour of that row's value,
     * e.g. "应还日期" to "#FF0000".
     */
    public DialogWithScrollView(Context context, int theme, List<GeneralInfoBean> beans,
            Map<String, Object> keyColors) {
        this(context, theme, beans, keyColors, null);
    }

    public DialogWithScrollView(Context context, int theme, List<GeneralInfoBean> beans, String title) {
        this(context, theme, beans, null, title);
    }

    private DialogWithScrollView(Context context, int theme, List<GeneralInfoBean> beans,
            Map<String, Object> keyColors, String title) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog_with_scrollview_);
        TextView titleView = (TextView) findViewById(R.id.title_txt);
        // Only a null title hides the title view; an empty one keeps it, blank.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        LinearLayout rows = (LinearLayout) findViewById(R.id.show_value_layout);
        // beans must not be null; an empty list shows the dialog with no rows.
        for (GeneralInfoBean bean : beans) {
            LinearLayout row = new LinearLayout(context);
            // Padding is in pixels, not dp.
            row.setPadding(20, 12, 20, 12);
            TextView key = new TextView(context);
            key.setText(bean.key);
            key.setTextColor(0xff848484);
            // Width 0 with weights 2 and 5: the key takes 2/7 of the row and the value 5/7.
            row.addView(key, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
            TextView value = new TextView(context);
            value.setText(bean.value);
            value.setTextColor(0xff383741);
            // Looked up by the exact key. The value must be text Color.parseColor accepts, e.g.
            // "#FF0000", or it throws IllegalArgumentException.
            if (keyColors != null && keyColors.get(bean.key) != null) {
                value.setTextColor(Color.parseColor(keyColors.get(bean.key).toString()));
            }
            row.addView(value, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
            rows.addView(row);
        }
    }
}
