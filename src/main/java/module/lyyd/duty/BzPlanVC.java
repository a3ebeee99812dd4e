/*
 * Shows the web page whose address the starting Intent carries under "url", in the WebView of
 * duty_bz_plan.
 */
package module.lyyd.duty;

import android.os.Bundle;
import android.webkit.WebView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;

/**
 * 值班备注：MonthPlanVC 把当月值班表的备注地址（bz）放在 "url" 里传来，这里在网页视图中打开它。
 */
public class BzPlanVC extends BaseVC {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duty_bz_plan);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public String getPageName() {
        // Gives BaseVC no page name.
        return null;
    }
}
