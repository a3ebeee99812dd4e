/*
 * Shows a paged list of dynamic items in an activity with a pull-to-refresh list. onCreate reads
 * module_name, userName and type from the intent, builds the views, shows a loading dialog and
 * starts GetDynamicListTask. That task sends userName, type, currentPage and pageSize to
 * DynamicBLImpl off the main thread and posts the result to the handler as a what-1 message. The
 * handler fills the data list, creates or refreshes the adapter, and switches between the list and
 * the empty or error layout. The tag flag keeps the refresh callbacks from starting a second load
 * while one is running.
 */
package module.lyyd.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.ToastUtil;
import common.widget.LoadingView;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态模块（列表页）
 */
public class DynamListVC extends Activity {
    // 返回按钮
    private ImageView img_back;
    // 标题
    private TextView module_name_txt;
    // 上拉刷新
    private PullToRefreshListView mPullListView;
    private ListView dynamic_listview;
    private DynamicListAdapter adapter;
    private LoadingView loadingView;
    private Context context;
    private LinearLayout none_content;
    private DynamicBLImpl service;

    /**
     * Load guard: 0 means idle. The refresh callbacks set it to 1 before a request, and only the
     * what-1 branch of the handler sets it back to 0.
     */
    private int tag = 0;
    /**
     * 1-based page number sent with each request; the handler also reads it to decide between
     * replacing and appending data.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private String userName;
    /**
     * Holds every item shown so far, across pages. The adapter is built from this list once, and
     * later loads change the list in place before calling notifyDataSetChanged.
     */
    List<Dynamic> data = new ArrayList<Dynamic>();
    private String module_name;
    private String type;
    /**
     * Used only for the last-updated label, as month-day and 24-hour time.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_list);
        context = this;
        // The handler passed here is the same one that receives the task's what-1 result and
        // handles what 1000.
        service = new DynamicBLImpl(handler, context);
        module_name = getIntent().getStringExtra("module_name");
        userName = getIntent().getStringExtra("userName");
        type = getIntent().getStringExtra("type");
        initView();
        setListener();
        // The dialog is shown before the first load; the handler closes it in both its what-1 and
        // what-1000 branches.
        showDialog();
        getDynamicList();
    }

    /**
     * Each call starts a new task. The page it fetches is whatever currentPage holds when
     * doInBackground runs, so callers set currentPage first.
     */
    protected void getDynamicList() {
        GetDynamicListTask task = new GetDynamicListTask();
        task.execute();
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        // 返回按钮
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
        mPullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            final PullToRefreshBase<ListView> refreshView) {
                        // Ignored while tag is 1. Otherwise it marks a load as running and
                        // restarts from the first page.
                        if (tag == 0) {
                            tag = 1;
                            currentPage = 1;
                            getDynamicList();
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            final PullToRefreshBase<ListView> refreshView) {
                        // Same guard as pull-down, so rapid repeated pulls cannot skip a page:
                        // currentPage only advances when no load is running.
                        if (tag == 0) {
                            tag = 1;
                            // Moves to the next page. The handler appends this page's result to
                            // the earlier pages.
                            currentPage += 1;
                            getDynamicList();
                        }
                    }
                });
    }

    /**
     * 在initView中初始化控件
     */
    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        module_name_txt = (TextView) findViewById(R.id.module_name_txt);
        // Falls back to the fixed title when the intent gave no module_name or an empty one.
        module_name_txt.setText(
                (!(module_name == null) && !module_name.equals("")) ? module_name
                        : "动态模块");
        none_content = (LinearLayout) findViewById(R.id.none_dynamtype_list);

        mPullListView = (PullToRefreshListView) findViewById(R.id.dynamtype_listview);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        dynamic_listview = mPullListView.getRefreshableView();
        // A cache color hint of 0 is transparent, so no solid color is drawn behind rows while
        // scrolling. A null divider removes the row separators.
        dynamic_listview.setCacheColorHint(0);
        dynamic_listview.setDivider(null);
    }

    private String formatDateTime(long timeStamp) {
        // A zero timestamp gives an empty label instead of the epoch date.
        if (0 == timeStamp) {
            return "";
        }
        return mDateFormat.format(new Date(timeStamp));
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        loadingView = new LoadingView(context, R.style.dialog);
        loadingView.setCanceledOnTouchOutside(false);
        loadingView.startAnim();
        loadingView.show();
    }

    /**
     * 关闭对话框
     */
    private void closeDialog() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * Handles what 1 (the task result) and what 1000 (an error message). All view changes after a
     * load happen here.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A null result means the request returned nothing or threw inside the task,
                    // so the service error layout replaces the list.
                    if (msg.obj != null) {
                        // Page 1 means a fresh load or a pull-down refresh, so earlier items are
                        // dropped; a later page is appended to the items already shown.
                        if (currentPage == 1) data.clear();
                        data.addAll((List<Dynamic>) msg.obj);
                        // An empty list at this point means even the first page had no items. A
                        // later empty page leaves the earlier items in place, so the list stays
                        // visible.
                        if (data != null && data.size() > 0) {
                            none_content.setVisibility(View.GONE);
                            mPullListView.setVisibility(View.VISIBLE); // 设置列表可见
                            // The first non-empty load attaches the adapter and removes the footer
                            // loading layout. Later loads only notify the adapter.
                            if (adapter == null) {
                                adapter = new DynamicListAdapter(DynamListVC.this, data, userName);
                                dynamic_listview.setAdapter(adapter);
                                dynamic_listview.removeFooterView(mPullListView
                                        .getFooterLoadingLayout());
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // Both completions are called because the handler does not know which
                            // gesture started the load.
                            mPullListView.onPullDownRefreshComplete();
                            mPullListView.onPullUpRefreshComplete();

                            // 设置是否有更多数据(注：如果条数不是10的整数倍，则为false，否则为true)
                            if (data.size() % 10 != 0) {
                                mPullListView.setHasMoreData(false);
                            } else {
                                mPullListView.setHasMoreData(true);
                            }
                            // 更新时间戳
                            final String text = formatDateTime(System
                                    .currentTimeMillis());
                            mPullListView.setLastUpdatedLabel(text);
                        } else {
                            mPullListView.setVisibility(View.GONE); // 列表不可见
                            ((ImageView) findViewById(R.id.none_image))
                                    .setBackgroundResource(R.drawable.none_content);
                            ((TextView) findViewById(R.id.none_text))
                                    .setText(getResources().getString(
                                            R.string.none_data));
                            none_content.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mPullListView.setVisibility(View.GONE); // 列表不可见
                        ((ImageView) findViewById(R.id.none_image))
                                .setBackgroundResource(R.drawable.service_error);
                        ((TextView) findViewById(R.id.none_text))
                                .setText(getResources().getString(
                                        R.string.service_error));
                        none_content.setVisibility(View.VISIBLE);
                    }
                    // The dialog closes on both the data path and the null path before the load
                    // guard is released.
                    closeDialog();
                    // 加载结束，允许再次刷新
                    tag = 0;
                    break;
                // Error message path: the dialog closes, a toast shows the message text, and the
                // error layout replaces the list.
                case 1000:
                    closeDialog();
                    if (msg.obj != null) {
                        String load_error = getResources().getString(
                                R.string.load_error);
                        // The generic load_error text is swapped for the load_data_error string;
                        // any other text is shown as sent.
                        if (!load_error.equals(msg.obj.toString())) {
                            ToastUtil.showMsg(context, msg.obj.toString());
                        } else {
                            ToastUtil.showMsg(
                                    context,
                                    getResources().getString(
                                            R.string.load_data_error));
                        }
                    }
                    mPullListView.setVisibility(View.GONE); // 列表不可见
                    ((ImageView) findViewById(R.id.none_image))
                            .setBackgroundResource(R.drawable.service_error);
                    ((TextView) findViewById(R.id.none_text))
                            .setText(getResources().getString(
                                    R.string.service_error));
                    none_content.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    public class GetDynamicListTask extends
            AsyncTask<Object, Integer, List<Dynamic>> {
        @Override
        protected List<Dynamic> doInBackground(Object... params) {
            // Starts as null so that any failure reaches onPostExecute as null, which the handler
            // shows as a service error.
            List<Dynamic> result = null;
            Map<String, Object> input = new HashMap<String, Object>();
            input.put("userName", userName);
            input.put("type", type);
            // currentPage is read here, on the background thread, at the time the task runs.
            input.put("currentPage", currentPage);
            input.put("pageSize", pageSize);
            try {
                result = service.getDynamicList(input);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<Dynamic> result) {
            // onPostExecute runs on the main thread. Sending a message instead of updating views
            // here keeps all result handling in the handler.
            Message msg = handler.obtainMessage(1, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

}
