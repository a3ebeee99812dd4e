/*
 * Shows meeting minutes grouped by type. A background task fetches the user's type list, and the
 * handler then builds one tab and one pull-to-refresh list page per type. A second task fetches
 * each page's rows pageSize at a time and posts them to the same handler with the tab index. The
 * rows are appended to a per-type list that the page's adapter shares. tempPos, the selected page
 * index, drives the refresh, scroll and paging code. The per-tab arrays use the same index as
 * minutesTypes, so initData must run before the pages are built or any list is requested.
 */
package module.lyyd.meetingminutes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.FootViewLinearLayout;
import common.widget.LoadingView;
import common.widget.TypeTabLayout;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.meetingminutes.adapter.MeetingMinutesListAdapter;
import module.lyyd.meetingminutes.data.MeetingMinutesBLImpl;
import module.lyyd.meetingminutes.entity.MeetingMinutes;
import module.lyyd.meetingminutes.entity.MeetingMinutesType;

/**
 * 会议纪要
 *
 */
@SuppressLint("HandlerLeak")
public class MeetingMinutesListVC extends BaseVC {

    public static String TAG = "SCHOOL_MINUTES_LIST";

    /**
     * What codes the two tasks post to the handler; code 1000 is also handled there, as an error
     * message.
     */
    private static final int LOAD_PORTAL_COMMUNITY_TYPE = 0;
    private static final int LOAD_MEETINGMINUTES_LIST = 1;
    private Context context;
    /**
     * Replaced as a whole by the handler with the fetched list; its order fixes each type's tab
     * position, page position and index in every per-tab array.
     */
    private List<MeetingMinutesType> minutesTypes = new ArrayList<MeetingMinutesType>();
    /**
     * Rows per type code (getLxdm). Once stored, a list is also the object its adapter displays,
     * so it is changed in place and never replaced.
     */
    private Map<String, List<MeetingMinutes>> minutesMapData = new HashMap<String, List<MeetingMinutes>>();
    // 标题
    private TextView module_name_txt;
    private ImageView img_back;
    private LinearLayout typeLayout;
    private ImageButton img_search;
    private String userName;
    private String module_name;

    private MeetingMinutesBLImpl service;

    private LinearLayout none_content;

    private PullToRefreshListView[] mPullListView;
    private ListView[] listViews;
    private MeetingMinutesListAdapter[] adapters;
    private View[] views;
    /**
     * True until a scroll-triggered page load for that tab; after that, the handler hides the
     * footer when rows arrive.
     */
    protected boolean[] isFirstLoad;
    private TypeTabLayout tab;
    private ViewPager vp;
    private FootViewLinearLayout[] footerViews;
    /**
     * Set while a scroll-triggered request is pending, so repeated bottom-of-list scroll events
     * start only one request; the handler clears it.
     */
    protected boolean[] isReflesh;
    /**
     * Allocated in initData, but no element is assigned in this class, so onPageSelected's null
     * test on it depends only on the adapter.
     */
    private Integer[] counts;
    private LoadingView loadDialog;
    private List<View> vessel = new ArrayList<View>();
    private MyPagerAdapter myAdapter;
    /**
     * Sent as a string with every list request.
     */
    private int pageSize = 10;
    /**
     * One-based page number per tab; a value of 1 when results arrive makes the handler clear that
     * type's cached rows first.
     */
    private Integer[] currentPages;
    /**
     * initData sets each entry to 0 and no code here assigns it otherwise; scroll paging only
     * fires while the current page is below it.
     */
    private Integer[] totalpages;
    /**
     * Index of the selected page and tab; starts at 0 and changes only in onPageSelected.
     */
    private int tempPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetingminutes_list);

        context = this;
        // handler is a field initialised when the activity object is constructed, so it already
        // exists here.
        service = new MeetingMinutesBLImpl(handler, context);
        module_name = getIntent().getStringExtra("module_name");
        userName = getIntent().getStringExtra("userName");
        initView();
        setListener();
        // The task's result reaches the handler only after onCreate returns, because onPostExecute
        // and the handler both run on the main thread. So the dialog below is shown before
        // closeDialog can run.
        getNewsType();
        // 显示加载时等待框
        showLoadDialog();
    }

    private void getNewsType() {
        GetNewsTypeTask getNewsTypeTask = new GetNewsTypeTask();
        getNewsTypeTask.execute();
    }

    /**
     * Requests page currentPages[tempPos] of the selected type with all arguments as strings. For
     * example, the third tab on page 2 sends (code of minutesTypes[2], "2", "10").
     */
    protected void getNewsListByType() {
        GetNewsListTask getNewsListTask = new GetNewsListTask();
        getNewsListTask.execute(minutesTypes.get(tempPos).getLxdm(), currentPages[tempPos] + "",
                pageSize + "");
    }

    /**
     * 事件监听
     */
    private void setListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit and slide animation as the hardware back key in onKeyDown.
                MeetingMinutesListVC.this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen gets the same module_name and userName extras this screen
                // received.
                Intent intent = new Intent(context, SearchVC.class);
                intent.putExtra("module_name", module_name);
                intent.putExtra("userName", userName);
                startActivity(intent);
                // 设置切换动画，淡入淡出
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * 基本控件初始化
     */
    private void initView() {
        typeLayout = (LinearLayout) this.findViewById(R.id.tab_layout);
        img_back = (ImageView) this.findViewById(R.id.img_back);
        module_name_txt = (TextView) this.findViewById(R.id.module_name_txt);
        // Falls back to a fixed title when the extra is missing or empty.
        module_name_txt.setText(module_name != null && !module_name.equals("") ? module_name : "校园新闻");
        img_search = (ImageButton) this.findViewById(R.id.img_search);
        // 添加无内容显示的容器
        none_content = (LinearLayout) this.findViewById(R.id.none_meetingminutes_list);
    }

    /**
     * 加载ViewPageList
     */
    private void setViewPageList() {
        // Inflates one page per type, in type order, into vessel, which MyPagerAdapter serves. It
        // needs initData's arrays, and it adds a footer only for the tab at tempPos.
        vp = (ViewPager) this.findViewById(R.id.viewpagerLayout);
        views = new View[minutesTypes.size()];
        listViews = new ListView[minutesTypes.size()];
        adapters = new MeetingMinutesListAdapter[minutesTypes.size()];
        mPullListView = new PullToRefreshListView[minutesTypes.size()];

        for (int i = 0; i < minutesTypes.size(); i++) {
            // ListView
            views[i] = getLayoutInflater().inflate(R.layout.meetingminutes_listview, null);
            mPullListView[i] = (PullToRefreshListView) views[i].findViewById(R.id.meetingminutes_list);
            mPullListView[i].setPullLoadEnabled(false);// 设置此参数为false，表示不允许上拉刷新，上拉加载由底部自定义实现
            mPullListView[i].setScrollLoadEnabled(true);// 设置此参数为true，表示可以滑动到底刷新，即滑动到底参数为true
            // This later call is the one that stays in effect, so pulling up fires
            // onPullUpToRefresh below.
            mPullListView[i].setPullLoadEnabled(true);
            listViews[i] = mPullListView[i].getRefreshableView();
            // One shared listener for every page; it acts through tempPos, that is, on the visible
            // page.
            listViews[i].setOnScrollListener(mScrollListener);
            listViews[i].setDivider(null);
            vessel.add(views[i]);
            // 重写OnRefreshListener
            mPullListView[i].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(
                        PullToRefreshBase<ListView> refreshView) {
                    // Uses tempPos rather than i, which is the page being pulled. Resetting to
                    // page 1 makes the handler clear the cached rows before adding the result.
                    currentPages[tempPos] = 1;
                    getNewsListByType();
                }

                @Override
                public void onPullUpToRefresh(
                        PullToRefreshBase<ListView> refreshView) {
                    // Advances the page without checking totalpages or isReflesh, unlike the
                    // scroll path.
                    currentPages[tempPos]++;
                    getNewsListByType();
                }
            });
        }
        myAdapter = new MyPagerAdapter();
        vp.setAdapter(myAdapter);
        vp.setCurrentItem(tempPos);
        vp.setOnPageChangeListener(new MyOnPageChangeListener());
        addFooterView();
    }

    /**
     * 类型选项卡初始化
     */
    protected void initTypeLayout() {
        // The tab strip is built only for more than one type. getTypeArray keeps type order, so a
        // clicked position is also the page index. setCurrentItem then fires onPageSelected, which
        // updates tempPos.
        if (minutesTypes.size() > 1) {
            typeLayout.setVisibility(View.VISIBLE);
            tab = new TypeTabLayout(context, getTypeArray());
            typeLayout.addView(tab);
            tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (tempPos != position) {
                        vp.setCurrentItem(position);
                    }
                }
            });
        } else {
            typeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 为ViewPage提供适配器
     *
     */
    class MyPagerAdapter extends PagerAdapter {

        /**
         * Pages are the prebuilt views in vessel. instantiateItem attaches the stored view and
         * returns it as the page key, so isViewFromObject is an identity check and destroyItem
         * only detaches the view.
         */
        @Override
        public int getCount() {
            return vessel.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(vessel.get(position), 0);
            return vessel.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(vessel.get(position));
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Nothing is saved, and restoreState ignores its input.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // tab is null when there is only one type, so there is no strip to move.
            if (tab != null) {
                // Scrolls the strip by whole columns, e.g. position 3 scrolls to three times
                // COLUMNWIDTH.
                tab.horizontalScrollView.scrollTo(tab.COLUMNWIDTH * position,
                        tab.horizontalScrollView.getHeight());
                tab.titleAdapter.changeStatus(position);
                tab.titleAdapter.notifyDataSetChanged();
            }
            // Set before the load check so that getNewsListByType and the new task's pos both use
            // the new tab.
            tempPos = position;
            // A tab loads on its first visit only. A tab whose result was empty gets no adapter,
            // so it reloads on every visit.
            if (adapters[tempPos] == null && counts[tempPos] == null) {
                showLoadDialog();
                getNewsListByType();
            }
        }
    }

    /**
     * Runs on the main thread, so all view updates from both tasks happen here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_PORTAL_COMMUNITY_TYPE:
                    // A null type list leaves the screen as it is.
                    if (msg.obj != null) {
                        minutesTypes = (List<MeetingMinutesType>) msg.obj;
                        if (minutesTypes.size() > 0) {
                            none_content.setVisibility(View.GONE);
                            typeLayout.setVisibility(View.VISIBLE);
                            // Order matters: initData allocates footerViews before setViewPageList
                            // calls addFooterView, and currentPages before getNewsListByType reads
                            // it.
                            initTypeLayout();
                            initData();
                            setViewPageList();
                            getNewsListByType();
                        } else {
                            // No types: the tab strip is hidden and the empty-content view is
                            // shown instead of pages.
                            typeLayout.setVisibility(View.GONE);
                            showNoneLayout(none_content, "noneData");
                        }
                    }
                    break;
                case LOAD_MEETINGMINUTES_LIST:
                    int pos = msg.arg1;
                    if (msg.obj != null) {
                        none_content.setVisibility(View.GONE);
                        typeLayout.setVisibility(View.VISIBLE);
                        // Results are filed under the tab that made the request, which the task
                        // passes in arg1.
                        String key = minutesTypes.get(pos).getLxdm();
                        if (currentPages[pos] == 1) {
                            // A first-page result empties the cached list of this type only, in
                            // place, so an adapter holding that list sees the new rows.
                            if (minutesMapData.get(key) != null) {
                                minutesMapData.get(key).clear();
                            }
                        }
                        // The first result for a type is stored as-is; later ones are appended to
                        // that stored list.
                        if (minutesMapData.get(key) != null) {
                            minutesMapData.get(key).addAll((List<MeetingMinutes>) msg.obj);
                        } else {
                            minutesMapData.put(key, (List<MeetingMinutes>) msg.obj);
                        }
                        if (minutesMapData.get(key).size() > 0) {
                            if (adapters[pos] != null) {
                                adapters[pos].notifyDataSetChanged();
                            } else {
                                // A new adapter gets the list stored in the map; later pages are
                                // added to that same list object, so the adapter shows them.
                                adapters[pos] = new MeetingMinutesListAdapter(MeetingMinutesListVC.this,
                                        minutesMapData.get(key), userName);	//userName为登陆用户名
                                listViews[pos].setAdapter(adapters[pos]);
                                // On a tab's first load, its footer comes off once rows are shown.
                                listViews[pos].removeFooterView(footerViews[pos]);
                            }
                            // After a scroll load, the footer is removed and hidden; addFooterView
                            // re-adds it next time because the list then has no footer.
                            if (!isFirstLoad[pos]) {
                                listViews[pos].removeFooterView(footerViews[pos]);
                                footerViews[pos].setVisibility(View.GONE);
                            }
                            if (totalpages[pos] == currentPages[pos]) {

                            } else {

                            }
                        } else {
                            // The list an adapter holds may just have been emptied in place.
                            if (adapters[pos] != null) {
                                adapters[pos].notifyDataSetChanged();
                            }
                            typeLayout.setVisibility(View.GONE);
                            showNoneLayout(none_content, "noneData");
                        }
                    } else {
                        // A null result is shown the same way as an empty one.
                        typeLayout.setVisibility(View.GONE);
                        showNoneLayout(none_content, "noneData");
                    }
                    // Runs for this tab whatever the outcome: it clears the pending flag so scroll
                    // paging can fire again, and it ends both refresh indicators.
                    isReflesh[pos] = false;
                    mPullListView[pos].onPullDownRefreshComplete();
                    mPullListView[pos].onPullUpRefreshComplete();
                    closeDialog();
                    break;
                // obj carries an error text. If it equals the load_error resource, the
                // load_data_error text is shown instead; a null obj just closes the dialog.
                case 1000:
                    if (msg.obj != null) {
                        String load_error = getResources().getString(R.string.load_error);
                        if (!load_error.equals(msg.obj.toString())) {
                            ToastUtil.showMsg(context, msg.obj.toString());
                        } else {
                            ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
                        }
                    }
                    closeDialog();
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first key-down event, not auto-repeats, and still passes the event to
        // super after finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getPageName() {
        return null;
    }

    /***
     * 显示加载时等待框
     */
    private void showLoadDialog() {
        // Each call creates a new dialog and replaces the reference, so closeDialog dismisses only
        // the most recently created one.
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    /**
     * 取得类型显示数据
     */
    private List<String> getTypeArray() {
        // Names in type order, so tab i labels page i.
        List<String> arr = new ArrayList<String>();
        for (int i = 0; i < minutesTypes.size(); i++) {
            arr.add(minutesTypes.get(i).getLxmc());
        }
        return arr;
    }

    /**
     * 初始化缓存数据
     */
    protected void initData() {
        // One slot per type: page 1, total pages 0, first-load set, not loading. Footers, counts
        // and adapters stay null until used.
        currentPages = new Integer[minutesTypes.size()];
        totalpages = new Integer[minutesTypes.size()];
        isFirstLoad = new boolean[minutesTypes.size()];
        isReflesh = new boolean[minutesTypes.size()];
        footerViews = new FootViewLinearLayout[minutesTypes.size()];
        counts = new Integer[minutesTypes.size()];
        for (int i = 0; i < currentPages.length; i++) {
            totalpages[i] = 0;
            currentPages[i] = 1;
            isFirstLoad[i] = true;
            isReflesh[i] = false;
        }
    }

    /**
     * 加载完关闭对话框
     */
    protected void closeDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * 添加底栏显示
     */
    public void addFooterView() {
        // Works on the current tab only: it creates the footer lazily, adds it only when the list
        // has none, and re-initialises it on every call.
        if (footerViews[tempPos] == null) {
            footerViews[tempPos] = new FootViewLinearLayout(this);
        }
        if (listViews[tempPos].getFooterViewsCount() == 0) {
            listViews[tempPos].addFooterView(footerViews[tempPos]);
        }
        footerViews[tempPos].init();
    }

    AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Nothing to refresh before the tab's first rows arrive.
            if (adapters[tempPos] == null) {
                return;
            }
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // The busy flag is true only while flinging; the adapter is refreshed after
                    // every state change.
                    adapters[tempPos].setFlagBusy(false);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    adapters[tempPos].setFlagBusy(false);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    adapters[tempPos].setFlagBusy(true);
                    break;
            }
            adapters[tempPos].notifyDataSetChanged();// 刷新列表界面
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Bottom reached: e.g. first 5, visible 6, total 11 gives 5 + 6 = 11. A list with no
            // items is excluded.
            if (firstVisibleItem + visibleItemCount == totalItemCount
                    && totalItemCount != 0) {
                if (currentPages[tempPos] < totalpages[tempPos]
                        && !isReflesh[tempPos]) {
                    // The flag is set and the page is advanced before getNewsListByType reads
                    // currentPages, so the next page is requested exactly once.
                    isReflesh[tempPos] = true;
                    addFooterView();
                    footerViews[tempPos].setVisibility(View.VISIBLE);
                    currentPages[tempPos]++;
                    isFirstLoad[tempPos] = false;

                    // 显示加载时等待框
                    showLoadDialog();
                    getNewsListByType();
                }
            }
        }

    };

    /**
     * 没有数据页面的显示
     */
    private void showNoneLayout(View noneDataLayout, String cmd) {
        // Any other cmd keeps the current image and text and only shows the layout. The views are
        // looked up on the activity, not inside noneDataLayout.
        if ("noneData".equals(cmd)) {
            ((ImageView) this.findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
            ((TextView) this.findViewById(R.id.none_text)).setText(getResources().getString(R.string.none_data));
        } else if ("serviceError".equals(cmd)) {
            ((ImageView) this.findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
            ((TextView) this.findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
        }
        noneDataLayout.setVisibility(View.VISIBLE);
    }

    public class GetNewsTypeTask extends AsyncTask<Object, Integer, List<MeetingMinutesType>> {

        @Override
        protected List<MeetingMinutesType> doInBackground(Object... params) {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            // The type list is requested for the user name passed in the launching intent.
            paramMap.put("userName", userName);
            List<MeetingMinutesType> result_list = service.getTypeList(paramMap);
            return result_list;
        }

        @Override
        protected void onPostExecute(List<MeetingMinutesType> result) {
            // result may be null; the handler then makes no changes.
            Message message = handler.obtainMessage(LOAD_PORTAL_COMMUNITY_TYPE, result);
            handler.sendMessage(message);
            super.onPostExecute(result);
        }
    }

    public class GetNewsListTask extends AsyncTask<Object, Integer, List<MeetingMinutes>> {

        /**
         * Captured when getNewsListByType constructs the task, so the result stays tied to the tab
         * that asked for it.
         */
        private final int pos = tempPos;

        @Override
        protected List<MeetingMinutes> doInBackground(Object... args) {
            // Argument order matches the execute call in getNewsListByType: type code, page, page
            // size.
            String typeId = (String) args[0];
            String currentPage = (String) args[1];
            String pageSize = (String) args[2];

            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("userName", userName);
            paramMap.put("type", typeId);
            paramMap.put("currentPage", currentPage);
            paramMap.put("pageSize", pageSize);
            List<MeetingMinutes> result_list = service.getListByType(paramMap);
            return result_list;
        }

        @Override
        protected void onPostExecute(List<MeetingMinutes> result) {
            // arg1 carries pos to the handler; arg2 is unused.
            Message message = handler.obtainMessage(LOAD_MEETINGMINUTES_LIST, pos, 0, result);
            handler.sendMessage(message);
            super.onPostExecute(result);
        }
    }

}
