/*
 * Loads surrounding-environment categories from the remote service, then builds one
 * pull-to-refresh list page per category inside a ViewPager and loads each list page by page.
 * Background tasks fetch data and post results to the activity's Handler: what 0 carries the
 * category list, what 1 a page of items with the requesting tab in arg1, and what 1000 an error
 * text to toast. Per-tab arrays, indexed by position in aroundTypes, hold page counters, load
 * flags, footers and adapters. tempPos marks the selected tab, and tag keeps pull refreshes to one
 * pending list request at a time.
 */
package module.lyyd.around;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.ToastUtil;
import common.widget.FootViewLinearLayout;
import common.widget.LoadingView;
import common.widget.TypeTabLayout;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周边环境 VC
 */
public class AroundListVC extends Activity {

    /**
     * Sent as "userName" with every request.
     */
    private String userName;
    /**
     * Items asked for per page; a response of exactly this size means more pages may exist.
     */
    private int pageSize = 10;

    Context context;
    private LoadingView loadDialog;

    private String moduleName;
    private String xlh;

    private LinearLayout typeLayout;
    private ImageView img_back;

    private TypeTabLayout tab;
    private ViewPager vp;

    /**
     * Replaced wholesale by the category result; its positions index every per-tab array below.
     */
    private List<AroundType> aroundTypes = new ArrayList<AroundType>();
    /**
     * Page views in tab order, served to the pager by MyPagerAdapter.
     */
    private List<View> vessel = new ArrayList<View>();
    private PullToRefreshListView[] mPullListView;
    private ListView[] listViews;
    private View[] views;
    /**
     * Items gathered per category code (xlh); the list is cleared when page 1 is loaded again.
     */
    private Map<String, List<Around>> aroundMapData = new HashMap<String, List<Around>>();

    private AroundListAdapter[] adapters;
    private MyPagerAdapter myAdapter;
    private FootViewLinearLayout[] footerViews;

    /**
     * Set false once a scroll-triggered load starts, so the response also removes that tab's
     * loading footer.
     */
    protected boolean[] isFirstLoad;
    /**
     * Lets onScroll start only one scroll-triggered page load per tab at a time.
     */
    protected boolean[] isReflesh;
    private Integer[] counts;
    /**
     * Index of the selected tab, read by every listener that acts on the current list.
     */
    private int tempPos;
    /**
     * Set to 0 by initData; onScroll loads more only while the current page is below this value.
     */
    private Integer[] totalpages;
    /**
     * 1-based page number of each tab's latest request.
     */
    private Integer[] currentPages;

    private AroundBLImpl service;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * 0 when no pull refresh is pending, 1 while one is; only the list-data branch of the handler
     * sets it back to 0.
     */
    private int tag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.around_list);

        userName = getIntent().getStringExtra("userName");
        moduleName = getIntent().getStringExtra("module_name");
        context = this;
        // The activity's handler is given to the service layer, which passes it on to the DAO.
        service = new AroundBLImpl(handler, context);
        initView();
        setListener();
        getAroundType();
        // The dialog stays up until the handler gets an empty or null category result, a list page
        // or an error.
        showLoadDialog();
    }


    private void initView() {
        ((TextView) findViewById(R.id.module_name_txt)).setText(moduleName == null ? "周边环境" : moduleName);
        typeLayout = (LinearLayout) findViewById(R.id.tab_layout);
        img_back = (ImageView) findViewById(R.id.img_back1);
    }

    private void setListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AroundListVC.this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    /**
     * 获取分类
     */
    private void getAroundType() {
        GetAroundTypeTask task = new GetAroundTypeTask();
        task.execute();
    }

    /**
     * 获取标签名称
     */
    private List<String> getTypeArray() {
        List<String> arr = new ArrayList<String>();
        for (int i = 0; i < aroundTypes.size(); i++) {
            arr.add(aroundTypes.get(i).getMc());
        }
        return arr;
    }

    protected void initTypeLayout() {
        // Tabs are shown only for two or more categories; with one category its single page fills
        // the pager.
        if (aroundTypes.size() > 1) {
            typeLayout.setVisibility(View.VISIBLE);
            tab = new TypeTabLayout(context, getTypeArray());
            typeLayout.addView(tab);
            tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Tapping the selected tab does nothing; otherwise the page change reaches
                    // onPageSelected, which updates tempPos.
                    if (tempPos != arg2) {
                        vp.setCurrentItem(arg2);
                    }
                }
            });
        } else {
            typeLayout.setVisibility(View.GONE);
        }
    }

    //返回键关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the slide-out animation, and the key still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sizes every per-tab array to the category count. It must run before setViewPageList and
     * before any list request, since both index these arrays. counts entries are left null.
     */
    protected void initData() {
        currentPages = new Integer[aroundTypes.size()];
        totalpages = new Integer[aroundTypes.size()];
        isFirstLoad = new boolean[aroundTypes.size()];
        isReflesh = new boolean[aroundTypes.size()];
        footerViews = new FootViewLinearLayout[aroundTypes.size()];
        counts = new Integer[aroundTypes.size()];
        for (int i = 0; i < currentPages.length; i++) {
            totalpages[i] = 0;
            currentPages[i] = 1;
            isFirstLoad[i] = true;
            isReflesh[i] = false;
        }
    }

    /**
     * Requests page currentPages[tempPos] of the selected category, with every argument passed as
     * text; for example, page 3 of a tab sends (its xlh, "3", "10").
     */
    protected void getAroundListByType() {
        System.out.println("---------dddddddd" + currentPages[tempPos]);
        GetAroundListTask task = new GetAroundListTask();
        task.execute(aroundTypes.get(tempPos).getXlh(), currentPages[tempPos] + "", pageSize + "");
    }

    private void showLoadDialog() {
        // A new dialog is built on each call; it can be cancelled with back but not by touching
        // outside it.
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    /**
     * Inflates one list page per category, in category order, and wires the pager to them.
     */
    private void setViewPageList() {
        vp = (ViewPager) findViewById(R.id.viewpagerLayout);
        views = new View[aroundTypes.size()];
        mPullListView = new PullToRefreshListView[aroundTypes.size()];
        listViews = new ListView[aroundTypes.size()];
        adapters = new AroundListAdapter[aroundTypes.size()];
        for (int i = 0; i < aroundTypes.size(); i++) {
            views[i] = this.getLayoutInflater().inflate(R.layout.around_listview, null);
            mPullListView[i] = (PullToRefreshListView) views[i].findViewById(R.id.around_list);
            mPullListView[i].setPullLoadEnabled(false);
            // More items come from scrolling to the end rather than from pulling up.
            mPullListView[i].setScrollLoadEnabled(true);
            listViews[i] = mPullListView[i].getRefreshableView();
            listViews[i].setCacheColorHint(0);
            listViews[i].setDivider(context.getResources().getDrawable(R.drawable.divider));
            listViews[i].setDividerHeight(2);
            vessel.add(views[i]);
            // The listener acts on tempPos, the visible page, not on the loop index.
            mPullListView[i].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // tag blocks a second pull while one request is pending; pull-down restarts at
                    // page 1, so the handler replaces that tab's stored items.
                    if (tag == 0) {
                        tag = 1;
                        currentPages[tempPos] = 1;
                        getAroundListByType();
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (tag == 0) {
                        tag = 1;
                        // Pull-up asks for the next page; its items are appended to the tab's
                        // stored list.
                        currentPages[tempPos]++;
                        getAroundListByType();
                    }
                }
            });
        }
        myAdapter = new MyPagerAdapter();
        vp.setAdapter(myAdapter);
        // tempPos is still 0 on the first build, so the first category is shown.
        vp.setCurrentItem(tempPos);
        vp.setOnPageChangeListener(new MyOnPageChangeListener());


        // Attaches a footer only to the list at tempPos.
        addFooterView();

    }

    /**
     * Marks the selected tab's adapter busy only while flinging, then redraws it on every
     * scroll-state change.
     */
    AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    adapters[tempPos].setFlagBusy(false);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    adapters[tempPos].setFlagBusy(false);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    adapters[tempPos].setFlagBusy(true);
                    break;
                default:
                    break;
            }
            adapters[tempPos].notifyDataSetChanged();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // Loads the next page when the last row is visible, the list is not empty, pages
            // remain and no load is running; for example, first 4 + 6 visible == 10 total.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount != 0
                    && currentPages[tempPos] < totalpages[tempPos] && !isReflesh[tempPos]) {
                isReflesh[tempPos] = true;
                addFooterView();
                footerViews[tempPos].setVisibility(View.VISIBLE);
                currentPages[tempPos]++;
                isFirstLoad[tempPos] = false;
                getAroundListByType();
            }
        }
    };

    /**
     * Creates the current tab's footer once and attaches it only when the list has no footer yet,
     * so repeated calls never stack footers; init() then resets its display.
     */
    public void addFooterView() {
        if (footerViews[tempPos] == null) {
            footerViews[tempPos] = new FootViewLinearLayout(this);
        }
        if (listViews[tempPos].getFooterViewsCount() == 0) {
            listViews[tempPos].addFooterView(footerViews[tempPos]);
        }

        footerViews[tempPos].init();
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A null category result is shown as a service error, while an empty one is
                    // shown as "no data".
                    if (msg.obj != null) {
                        aroundTypes = (List<AroundType>) msg.obj;
                        if (aroundTypes.size() > 0) {
                            initTypeLayout();
                            initData();
                            setViewPageList();
                            // Shows the first list, then requests its first page.
                            vessel.get(tempPos).findViewById(R.id.around_list).setVisibility(View.VISIBLE);
                            isFirstLoad[tempPos] = true;
                            getAroundListByType();
                        } else {
                            typeLayout.setVisibility(View.GONE);
                            findViewById(R.id.none_around).setVisibility(View.VISIBLE);
                            ((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
                            ((TextView) findViewById(R.id.none_text)).setText(getResources().getString(R.string.none_data));
                            closeDialog();
                        }
                    } else {
                        typeLayout.setVisibility(View.GONE);
                        findViewById(R.id.none_around).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
                        ((TextView) findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
                        closeDialog();
                    }
                    break;
                case 1:
                    closeDialog();
                    // Results are filed under the tab that issued the request, carried in arg1,
                    // even if the user has switched tabs since.
                    int listPos = msg.arg1;
                    String typeCode = aroundTypes.get(listPos).getXlh();
                    // On page 1 the stored list is cleared before appending, so a pull-down
                    // replaces items instead of repeating them.
                    if (aroundMapData.get(typeCode) != null) {
                        if (currentPages[listPos] == 1) {
                            aroundMapData.get(typeCode).clear();
                        }
                        aroundMapData.get(typeCode).addAll((List<Around>) msg.obj);
                    } else {
                        // For a category with nothing stored yet, the received list object itself
                        // is stored, and later pages are appended to it.
                        aroundMapData.put(typeCode, (List<Around>) msg.obj);
                    }
                    if (adapters[listPos] != null) {
                        adapters[listPos].notifyDataSetChanged();
                    } else {
                        adapters[listPos] = new AroundListAdapter(AroundListVC.this, (List<Around>) msg.obj, userName);
                        listViews[listPos].setAdapter(adapters[listPos]);
                        // The footer is removed as soon as a tab's adapter is first created.
                        listViews[listPos].removeFooterView(footerViews[listPos]);
                    }

                    // After a scroll-triggered load, the loading footer is detached and hidden.
                    if (!isFirstLoad[listPos]) {
                        listViews[listPos].removeFooterView(footerViews[listPos]);
                        footerViews[listPos].setVisibility(View.GONE);
                    }
                    int currentpage = currentPages[listPos];
                    int totalpage = totalpages[listPos];
                    isReflesh[listPos] = false;
                    // Both refresh states are ended, whichever gesture started the request.
                    mPullListView[listPos].onPullDownRefreshComplete();
                    mPullListView[listPos].onPullUpRefreshComplete();
                    if (((List<Around>) msg.obj).size() == pageSize) {
                        // Only a full page (exactly pageSize items received) enables loading
                        // more; a shorter page means the last page was reached.
                        mPullListView[listPos].setHasMoreData(true);
                    } else {
                        mPullListView[listPos].setHasMoreData(false);
                    }
                    String label = formatDateTime(System.currentTimeMillis());
                    mPullListView[listPos].setLastUpdatedLabel(label);
                    // Allows the next pull refresh.
                    tag = 0;
                    break;
                case 1000:
                    closeDialog();
                    if (msg.obj != null) {
                        String code = getResources().getString(R.string.load_error);
                        // An error text equal to the load_error string is replaced by the
                        // load_data_error text; any other text is toasted as is.
                        if (!code.equals(msg.obj.toString())) {
                            ToastUtil.showMsg(context, msg.obj.toString());
                        } else {
                            ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            if (tab != null) {
                // Scrolls the tab strip so the selected title sits at the left; position 3 scrolls
                // to 3 × COLUMNWIDTH.
                tab.horizontalScrollView.scrollTo(tab.COLUMNWIDTH * position, tab.horizontalScrollView.getHeight());
                tab.titleAdapter.changeStatus(position);
                tab.titleAdapter.notifyDataSetChanged();
            }
            tempPos = position;
            // Requests a tab's list only while it has no adapter; counts is only ever null, so the
            // adapter decides.
            if (adapters[tempPos] == null && counts[tempPos] == null) {
                showLoadDialog();
                getAroundListByType();
            }
        }
    }

    /**
     * Pages are the views in vessel. Each view is added on instantiate and removed on destroy, and
     * it also serves as its own key object, which is why isViewFromObject compares identity.
     */
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object) {
            Log.d("k", "destroyItem");
            ((ViewPager) container).removeView(vessel.get(position));
        }

        @Override
        public void finishUpdate(View container) {
            Log.d("k", "finishUpdate");
        }

        @Override
        public int getCount() {
            Log.d("k", "getCount");
            return vessel.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            Log.d("k", "instantiateItem");
            ((ViewPager) container).addView(vessel.get(position), 0);
            return vessel.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            Log.d("k", "isViewFromObject");
            return view == (object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            Log.d("k", "restoreState");
        }

        @Override
        public Parcelable saveState() {
            Log.d("k", "saveState");
            // Nothing is saved, so the pager keeps no page state across restore.
            return null;
        }

        @Override
        public void startUpdate(View container) {
            Log.d("k", "startUpdate");
        }
    }

    protected void closeDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    private String formatDateTime(long time) {
        // Zero gives an empty label; any other time is shown as month-day hour:minute.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    public class GetAroundTypeTask extends AsyncTask<Object, Integer, List<AroundType>> {
        /**
         * Runs on a worker thread; its result may be null when the service failed.
         */
        protected List<AroundType> doInBackground(Object... arg) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            return service.getTypeList(params);
        }

        protected void onPostExecute(List<AroundType> result) {
            // onPostExecute runs on the UI thread; posting what 0 keeps all result handling inside
            // the handler.
            Message msg = handler.obtainMessage(0, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    public class GetAroundListTask extends AsyncTask<Object, Integer, List<Around>> {

        /**
         * The field initialiser runs when the task is created in getAroundListByType, so the tab
         * that asked is fixed before the user can switch.
         */
        private int listPos = tempPos;

        @Override
        protected List<Around> doInBackground(Object... arg) {
            String typeId = (String) arg[0];
            String currentPage = (String) arg[1];
            // This local pageSize hides the activity field; it holds the page size as text.
            String pageSize = (String) arg[2];
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            // The server key "fxlh" receives the category's xlh.
            params.put("fxlh", typeId);
            params.put("currentPage", currentPage);
            params.put("pageSize", pageSize);
            return service.getListByType(params);
        }

        @Override
        protected void onPostExecute(List<Around> result) {
            // arg1 carries the captured tab index back to the handler.
            Message msg = handler.obtainMessage(1, listPos, 0, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }

    }

}
