package common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

/**
 * A list footer shown while the next page loads ("load more"): a spinner and 正在加载....
 * Screens add it to the list when they ask for a page and remove it when the page arrives.
 */
public class FootViewLinearLayout extends LinearLayout {
    private View progress;
    private TextView hint;

    public FootViewLinearLayout(Context context) {
        super(context);
        // Inflated into this layout; PullToRefreshBase's footer uses the same layout.
        LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, this);
        progress = findViewById(R.id.pull_to_load_footer_progressbar);
        hint = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
    }

    /** Puts the footer in its loading look: the spinner turning and 正在加载.... */
    public void init() {
        // Until init is called, the footer shows what the layout itself defines.
        progress.setVisibility(View.VISIBLE);
        hint.setText(R.string.pull_to_refresh_loading);
    }
}
