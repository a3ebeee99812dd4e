/*
 * Loads one message by its id with GetDetailTask off the main thread and then fills in the title
 * and the HTML-rendered content. Messages with what 1000 carry a text that is shown as a toast. A
 * null result leaves both fields empty, and the back image only finishes the activity.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.bean.InterfaceMsg;
import com.pelnevel.android.lyyd.app.services.subscription.SubscriptionBLImpl;

import common.core.BaseVC;
import common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * An interface message (a message an outside system sent), opened from the message centre with
 * extras "dataId" (its id) and "module_name" (the title bar's text); its title and content come
 * from the server.
 */
public class IMsgVC extends BaseVC {

    private Context context;
    private TextView msgTitle;
    private TextView msgContent;

    /**
     * Created as a field, so it runs on the main thread; it is handed to SubscriptionBLImpl in the
     * task.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000 && msg.obj != null) {
                ToastUtil.showMsg(context, msg.obj.toString());
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interface_msg_detail);
        context = this;
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("module_name"));
        msgTitle = (TextView) findViewById(R.id.title_text);
        msgContent = (TextView) findViewById(R.id.txtContent);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The id travels as params[0] and goes into the request map under the key "id".
        new GetDetailTask().execute(getIntent().getStringExtra("dataId"));
    }

    public class GetDetailTask extends AsyncTask<Object, Integer, InterfaceMsg> {
        @Override
        protected InterfaceMsg doInBackground(Object... params) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", params[0]);
            return new SubscriptionBLImpl(handler, context).getDetail(map);
        }

        @Override
        protected void onPostExecute(InterfaceMsg result) {
            super.onPostExecute(result);
            if (result != null) {
                msgTitle.setText(result.getTitle());
                // Html.fromHtml turns the content's markup into styled text, so plain text also
                // shows as it is.
                msgContent.setText(Html.fromHtml(result.getContent()));
            }
        }
    }

    @Override
    public String getPageName() {
        return "interface_message";
    }
}
