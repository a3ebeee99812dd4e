/*
 * Screen that loads a paged list of clubs for the user named in the intent, shows it in a
 * pull-to-refresh list and opens ClubDetailVC when a row is tapped. GetClubList is an AsyncTask
 * that calls ClubeBLImpl off the UI thread and posts the result to the handler with what 0. The
 * handler merges the page into clubList, creates or refreshes the adapter, and switches between
 * the list and an empty or error panel. currentPage and the tag flag are shared between the
 * refresh listeners and the handler. onCreate must create the service before the first load, and
 * must run initViews before setListeners, which uses the views it finds.
 */
package module.lyyd.clubintroduction;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.DensityUtil;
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
 * 社团列表页面
 *
 */
public class ClubListVC extends BaseVC {
    private Context context;
    private String userName;
    private ImageView img_back;
    private TextView moduleText;
    private String module_name;
    private ListView clubListView;
    private ClubListViewAdapter adapter;
    private LinearLayout none_club;
    private LoadingView loadDialog;
    private ClubeBLImpl service;
    private PullToRefreshListView mPullListView;
    /**
     * A page holding exactly pageSize items is taken to mean more pages may follow.
     */
    private int pageSize = 10;
    /**
     * Page numbers start at 1; pull-down resets to 1 and pull-up adds one.
     */
    private int currentPage = 1;
    /**
     * Formats the last-updated label as month-day hour:minute.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * The adapter gets this same list, so the handler changes it in place and then calls
     * notifyDataSetChanged.
     */
    protected List<ClubInfo> clubList = new ArrayList<ClubInfo>();
    /**
     * 0 means idle and 1 means a request started by a refresh gesture is still running.
     */
    private int tag = 0;// 控制上拉刷新与下拉刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.club_list);
        context = this;
        userName = getIntent().getStringExtra("userName");
        module_name = getIntent().getStringExtra("module_name");

        service = new ClubeBLImpl(handler, context);
        // The loading dialog is shown only for this first load; later refreshes rely on the
        // pull-to-refresh header.
        showLoadDialog();
        initViews();
        setListeners();
        getClubList();
    }

    private String formatDateTime(long time) {
        // A zero time yields an empty label rather than a formatted epoch.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    @Override
    public String getPageName() {
        return null;
    }

    private void getClubList() {
        GetClubList task = new GetClubList();
        // Arguments are passed in the order userName, currentPage, pageSize, and doInBackground
        // reads them back by that position. currentPage is copied as a boxed Integer, so changing
        // it later does not affect a task already started.
        task.execute(userName, currentPage, pageSize);
    }

    private void initViews() {
        img_back = (ImageView) findViewById(R.id.img_back);
        moduleText = (TextView) findViewById(R.id.module_name_txt);
        // An absent or empty module_name falls back to the title 社团介绍.
        moduleText
                .setText(module_name == null || module_name.equals("") ? "社团介绍"
                        : module_name);
        mPullListView = (PullToRefreshListView) findViewById(R.id.club_detail_listview);
        // Pull-up loading is turned off and loading at the end of a scroll is turned on.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        clubListView = mPullListView.getRefreshableView();
        // Converts 12dp of padding to pixels for the screen density.
        int p = DensityUtil.dip2px(context, 12);
        clubListView.setPadding(p, p, p, p);
        clubListView.setBackgroundResource(R.drawable.list_border);
        clubListView.setCacheColorHint(0);
        clubListView.setDivider(context.getResources().getDrawable(
                R.drawable.divider));
        clubListView.setDividerHeight(2);
        none_club = (LinearLayout) findViewById(R.id.none_club_list);
    }

    private void setListeners() {
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClubListVC.this.finish();
                ClubListVC.this.overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });

        clubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent(context, ClubDetailVC.class);
                intent.putExtra("userName", userName);
                // Only userName and the tapped club's xsid are handed to the detail screen.
                intent.putExtra("xsid", clubList.get(position).getXsid());
                startActivity(intent);
            }
        });

        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Ignored while tag is 1, so pulling during a running request starts nothing.
                // Resetting to page 1 makes the handler clear clubList before adding.
                if (tag == 0) {
                    tag = 1;
                    currentPage = 1;
                    getClubList();
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (tag == 0) {
                    tag = 1;
                    // Moves to the next page; because currentPage is no longer 1, the handler
                    // appends the result to clubList.
                    currentPage += 1;
                    getClubList();
                }
            }
        });
    }

    /**
     * Created while the activity is being constructed, so it runs on the UI thread, and every
     * change to the views and to clubList happens there.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.REQUEST_GET_CLUB_LIST_ID:
                    // A null result, which ClubeBLImpl returns when the request throws or the DAO
                    // receives nothing, shows the service-error panel instead.
                    if (msg.obj != null && !msg.obj.toString().equals("")) {
                        // Page 1 replaces the list contents; later pages append to them.
                        if (currentPage == 1) {
                            clubList.clear();
                        }

                        clubList.addAll((List<ClubInfo>) msg.obj);
                        // Emptiness is judged on the merged list, so an empty later page keeps the
                        // earlier rows on screen.
                        if (clubList.size() > 0) {
                        	none_club.setVisibility(View.GONE);
                        	mPullListView.setVisibility(View.VISIBLE);
                        	
                            if (adapter == null) {
                                adapter = new ClubListViewAdapter(
                                        ClubListVC.this, clubList);
                                clubListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // Both completion calls are made because the handler cannot tell which
                            // gesture started the request.
                            mPullListView.onPullDownRefreshComplete();
                            mPullListView.onPullUpRefreshComplete();
                            // 设置是否有上拉加载更多功能,即是否已经加载完全部数据
                            if (((List<ClubInfo>) msg.obj).size() == pageSize) {
                                // With pageSize 10, a page of 10 items allows further loading,
                                // while a page of 7 marks the end.
                                mPullListView.setHasMoreData(true);
                            } else {
                                mPullListView.setHasMoreData(false);
                            }
                            String label = formatDateTime(System
                                    .currentTimeMillis());
                            mPullListView.setLastUpdatedLabel(label);
                        } else {
                        	mPullListView.setVisibility(View.GONE);
                            ((ImageView) ClubListVC.this
                                    .findViewById(R.id.none_image))
                                    .setBackgroundResource(R.drawable.none_content);
                            ((TextView) ClubListVC.this
                                    .findViewById(R.id.none_text)).setText(ClubListVC.this
                                    .getResources().getString(
                                            R.string.none_data));
                            none_club.setVisibility(View.VISIBLE);
                        }

                    } else {
                    	mPullListView.setVisibility(View.GONE);
                        ((ImageView) ClubListVC.this
                                .findViewById(R.id.none_image))
                                .setBackgroundResource(R.drawable.service_error);
                        ((TextView) ClubListVC.this
                                .findViewById(R.id.none_text)).setText(ClubListVC.this
                                .getResources().getString(
                                        R.string.service_error));
                        none_club.setVisibility(View.VISIBLE);

                    }
                    // The dialog is closed and tag is cleared for every list result, whether it
                    // succeeded or not.
                    closeDialog();
                    tag = 0;
                    break;

                // 自定义异常消息
                case 1000:
                    // For error messages carried in msg.obj, the generic load_error text is
                    // replaced by the load_data_error string; any other text is shown as it is.
                    if (msg.obj != null) {
                        String load_error = getResources().getString(
                                R.string.load_error);
                        if (load_error.equals(msg.obj.toString())) {
                            ToastUtil.showMsg(ClubListVC.this, getResources()
                                    .getString(R.string.load_data_error));
                        } else {
                            ToastUtil
                                    .showMsg(ClubListVC.this, msg.obj.toString());
                        }
                    }
                    // This path hides the list and shows the error panel even if rows were already
                    // loaded.
                    mPullListView.setVisibility(View.GONE);
                    ((ImageView) ClubListVC.this.findViewById(R.id.none_image))
                            .setBackgroundResource(R.drawable.service_error);
                    ((TextView) ClubListVC.this.findViewById(R.id.none_text))
                            .setText(ClubListVC.this.getResources().getString(
                                    R.string.service_error));
                    none_club.setVisibility(View.VISIBLE);

                    closeDialog();
                    break;

                default:
                    break;
            }

        }
    };

    // 加载loading动画
    private void showLoadDialog() {
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        // The back key can dismiss the dialog, but a touch outside it cannot.
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    // 关闭dialog
    protected void closeDialog() {
        // Does nothing when no dialog was created or when it is already dismissed.
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
    }

    /**
     * Takes Object varargs so that the String and Integer arguments fit in one array.
     */
    public class GetClubList extends AsyncTask<Object, Integer, List<ClubInfo>> {

        @Override
        protected List<ClubInfo> doInBackground(Object... arg0) {

            // These casts depend on the argument order used in getClubList; another order throws
            // ClassCastException.
            String username = (String) arg0[0];
            int pageNum = (Integer) arg0[1];
            // This local pageSize hides the activity field and holds the value passed in.
            int pageSize = (Integer) arg0[2];

            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("userName", username);
            paramsMap.put("currentPage", pageNum);
            paramsMap.put("pageSize", pageSize);

            // Runs on a background thread; ClubeBLImpl catches exceptions and returns null
            // instead.
            return service.getClubList(paramsMap);

        }

        @Override
        protected void onPostExecute(List<ClubInfo> result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread and forwards the result as what 0, which equals
            // Constants.REQUEST_GET_CLUB_LIST_ID, so all list handling stays in the handler.
            Message msg = handler.obtainMessage(0, result);
            handler.sendMessage(msg);
        }

    }
}
