/*
 * Shows one club. onCreate reads userName and xsid from the intent, opens a loading dialog and
 * starts GetClubDetail, which asks ClubeBLImpl off the main thread. The result returns to the main
 * thread as a handler message, and the handler fills in the name and the HTML or shows the error
 * panel. The same handler is given to ClubeBLImpl, so a failure can also arrive as message 1000
 * carrying a text to show.
 */
package module.lyyd.clubintroduction;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.HashMap;
import java.util.Map;

/**
 * 社团详情: a club's name and its text (HTML), asked for by the "xsid" ClubListVC passes.
 */
public class ClubDetailVC extends BaseVC {

    private Context context;
    private TextView nameText;
    private WebView webview;
    private LinearLayout none_detail;
    private LoadingView loadDialog;
    private ClubeBLImpl service;
    private String userName;
    private String xsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.club_detail);
        context = this;
        userName = getIntent().getStringExtra("userName");
        xsid = getIntent().getStringExtra("xsid");

        // The handler field is initialised during construction, before onCreate runs, so it is
        // already set when it is handed to the data layer for message 1000.
        service = new ClubeBLImpl(handler, context);
        // The dialog opens before the views are looked up and stays open until either handler case
        // closes it.
        showLoadDialog();
        nameText = (TextView) findViewById(R.id.module_name_txt);
        webview = (WebView) findViewById(R.id.webview);
        none_detail = (LinearLayout) findViewById(R.id.none_club_detail);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // doInBackground runs off the main thread; the views are touched only from the handler, on
        // the main thread.
        new GetClubDetail().execute();
    }

    private class GetClubDetail extends AsyncTask<Object, Integer, ClubInfo> {
        @Override
        protected ClubInfo doInBackground(Object... args) {
            // Either value is null if its extra was not set; both are sent as they are.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            params.put("xsid", xsid);
            return service.getClubDetail(params);
        }

        @Override
        protected void onPostExecute(ClubInfo result) {
            // onPostExecute runs on the main thread; the result, which is null on failure, travels
            // as msg.obj.
            handler.sendMessage(handler.obtainMessage(Constants.REQUEST_GET_CLUB_DETAIL_ID, result));
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.REQUEST_GET_CLUB_DETAIL_ID:
                    // null: the request failed, and the 1000 message has said why
                    if (msg.obj != null) {
                        ClubInfo info = (ClubInfo) msg.obj;
                        nameText.setText(info.getXsmc());
                        // The body is HTML text rather than a URL, so it is loaded as data; with a
                        // null base URL, relative links in it have no base to resolve against.
                        webview.loadDataWithBaseURL(null, info.getXslr(), "text/html", "UTF-8", null);
                    } else {
                        showNone();
                    }
                    // Runs in both branches so the loading dialog does not outlive the request.
                    closeDialog();
                    break;
                case 1000:
                    if (msg.obj != null) {
                        // The generic load_error text is replaced by load_data_error; any other
                        // text is shown as it came.
                        if (!getResources().getString(R.string.load_error).equals(msg.obj.toString())) {
                            ToastUtil.showMsg(context, msg.obj.toString());
                        } else {
                            ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
                        }
                    }
                    // A failed request can bring both this message and a null detail, so showNone
                    // and closeDialog may each run twice.
                    showNone();
                    closeDialog();
                    break;
            }
        }
    };

    /**
     * Sets the same state each time it runs: the web view hidden, the service-error picture and
     * text in the empty panel, and the panel shown. A second call therefore changes nothing.
     */
    private void showNone() {
        webview.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
        ((TextView) findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
        none_detail.setVisibility(View.VISIBLE);
    }

    /**
     * Back cancels the dialog but a touch outside it does not; cancelling does not stop
     * GetClubDetail.
     */
    private void showLoadDialog() {
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    /**
     * The isShowing check covers the second call that comes when both failure messages arrive.
     */
    protected void closeDialog() {
        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.dismiss();
    }

    @Override
    public String getPageName() {
        return null;
    }
}
