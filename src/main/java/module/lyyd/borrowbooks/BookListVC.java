/*
 * Shows a reader's current loans and past loans as two pages of a ViewPager, each a
 * pull-to-refresh list with its own empty or error placeholder, switched from a tab row above.
 * onCreate reads the intent extras, builds the title bar, tab row and pages, binds listeners, then
 * starts a sync-time request whose completion posts code 3 to the handler, which loads the current
 * list. Every background task hands its result to the handler, so the lists, adapters,
 * placeholders and loading dialog are only touched on the main thread. History is first fetched
 * when a page is selected while its adapter is still null.
 */
package module.lyyd.borrowbooks;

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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.widget.CommonViewTitle;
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

import module.lyyd.borrowbooks.adapter.BookAdapter;
import module.lyyd.borrowbooks.adapter.HistoryAdapter;
import module.lyyd.borrowbooks.data.BookBLImpl;
import module.lyyd.borrowbooks.data.SynTime;
import module.lyyd.borrowbooks.entity.BackBook;
import module.lyyd.borrowbooks.entity.BookInfo;

/**
 * @description 借阅当前、历史借阅记录UI
 */
@SuppressLint("SimpleDateFormat")
public class BookListVC extends BaseVC {
    private  String moduleName,userName,dm,name;
    private ViewPager vp;
    Context context;
    private CommonViewTitle head;
    private LoadingView loadDialog;
    /**
     * Formats the last-updated label as two-digit month-day and 24-hour time.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private BookBLImpl service;
    private BookAdapter caAdapter;
    private HistoryAdapter haAdapter;
    /**
     * Handed directly to BookAdapter, so appending here and notifying the adapter is enough to
     * redraw the current-loans page.
     */
    private List<BookInfo> cs = new ArrayList<BookInfo>();//当前借阅
    /**
     * Handed directly to HistoryAdapter, which shows the past-loans page.
     */
    private List<BackBook> hs = new ArrayList<BackBook>();//过往借阅
    private TypeTabLayout tab;
    /**
     * Each per-page array below is indexed by page, 0 for current and 1 for history, matching
     * TAB_STR order.
     */
    private LinearLayout[] none_linear;
    private ImageView[] none_image;
    private TextView[] none_text;
    private ListView[] scenery_listview;
    private LinearLayout typeLayout;
    private View[] views;
    /**
     * Page views in tab order; MyPagerAdapter serves pages straight from this list.
     */
    private List<View> vessel = new ArrayList<View>();
    /**
     * Segments of the "cs" extra split on semicolons; only the first segment is read, as the sync
     * date.
     */
    private String[] addComment;
    private PullToRefreshListView[] mPullListView;
    /**
     * Index of the page last selected; tab clicks compare against it to skip a redundant page
     * change.
     */
    private int pos;
    private MyPagerAdapter myAdapter;
    public String[] TAB_STR = new String[]{"当前借阅","历史借阅"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.borrowbooks_list);

        /* getIntent() */
        context = this;
        moduleName = getIntent().getStringExtra("module_name");
        userName = getIntent().getStringExtra("userName");
        name = getIntent().getStringExtra("name");
        service = new BookBLImpl(handler, context);

        dm = getIntent().getStringExtra("dm");
        // The intent must carry a "cs" string. For example "x:y;z" gives two segments, and
        // initViews shows "y" as the sync date.
        addComment = getIntent().getStringExtra("cs").split(";");

        /* 初始化控件 */
        initViews();

        /* 绑定动作 */
        setListener();

        /* 获取同步数据时间 */
        getSynTime();


    }

    /**
     * @description 初始化控件
     */
    private void initViews() {
        // 头部视图初始化
        head = (CommonViewTitle) findViewById(R.id.BorrowbooksTitle);
        // Back arrow on the left, a people button on the right that opens the reader's info page,
        // and the title in the centre, falling back to a default when no module name was passed.
        head.addLeftText(0, 0.0F, R.drawable.common_back, 1, "");
        head.addRightBtn1(R.drawable.people);
        head.addCenterText(0, 21, R.id.none, moduleName == null ? "我的借阅" : moduleName);
        //如果传入了同步信息则显示中间同步日期
        if (addComment.length > 0 && null != addComment[0] && !"".equals(addComment[0])) {
            LinearLayout dataLL = (LinearLayout) this.findViewById(R.id.sync_date_layout);
            TextView dataTv = (TextView) this.findViewById(R.id.sync_date_tip_tv);
            dataLL.setVisibility(View.VISIBLE);
            // Shows the text after the first colon, so a non-empty first segment must contain a
            // colon.
            dataTv.setText(addComment[0].split(":")[1]);
        }

        typeLayout = (LinearLayout) this.findViewById(R.id.category_layout);

        initTypeLayout();

        initViewPage();

    }

    /**
     * 底部页面初始化
     */
    private void initViewPage() {
        vp = (ViewPager) this.findViewById(R.id.viewpagerLayout);
        // All page arrays are sized by TAB_STR, so adding a tab here also needs a matching case in
        // the handler and the refresh listeners.
        views = new View[TAB_STR.length];
        mPullListView = new PullToRefreshListView[TAB_STR.length];
        scenery_listview = new ListView[TAB_STR.length];
        none_linear = new LinearLayout[TAB_STR.length];
        none_image = new ImageView[TAB_STR.length];
        none_text = new TextView[TAB_STR.length];
        for (int i = 0; i < TAB_STR.length; i++) {
            views[i] = getLayoutInflater().inflate(R.layout.borrowbooks_listview_item, null);
            mPullListView[i] = (PullToRefreshListView)views[i].findViewById(R.id.scenery_listview);
            // Pull-up loading is off and scroll loading on. Each load ends with
            // setHasMoreData(false), since one request fetches everything.
            mPullListView[i].setPullLoadEnabled(false);
            mPullListView[i].setScrollLoadEnabled(true);
            scenery_listview[i] = mPullListView[i].getRefreshableView();
            scenery_listview[i].setDividerHeight(0);
            // A zero cache colour hint stops the list painting an opaque background while
            // scrolling.
            scenery_listview[i].setCacheColorHint(0);
            none_linear[i] = (LinearLayout) views[i].findViewById(R.id.none_book_list);
            none_image[i] = (ImageView) views[i].findViewById(R.id.common_none_image);
            none_text[i] = (TextView) views[i].findViewById(R.id.common_none_text);
            // Order of adding fixes the page index used by the handler and refresh listeners.
            vessel.add(views[i]);
        }
        myAdapter = new MyPagerAdapter();
        vp.setAdapter(myAdapter);
        vp.setCurrentItem(0);
        // The page-change listener keeps the tab highlight and pos in step with swipes.
        vp.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    protected void initTypeLayout() {
        // 二级菜单
        typeLayout.setVisibility(View.VISIBLE);
        // The tab row is built from a copy of TAB_STR, so its item positions equal page indices.
        tab = new TypeTabLayout(context, getTypeArray());
        typeLayout.addView(tab);
        tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // Only moves the pager. pos and the tab highlight are updated in onPageSelected
                // once the page actually changes.
                if (pos != position) {
                    vp.setCurrentItem(position);
                }
            }
        });
    }

    /**
     *   获取同步时间
     */
    private void getSynTime() {
        GetSynTimeTask task = new GetSynTimeTask();
        task.execute();
    }

    /**
     * @description 获取初始化二级Tab数据
     */
    private List<String> getTypeArray() {
        List<String> arr = new ArrayList<String>();
        for (String s : TAB_STR) {
            arr.add(s);
        }
        return arr;
    }

    /**
     * @param pos 列表页索引
     * @description 设置上次更新的时间
     */
    private void setLastUpdateTime(int pos){
        // Uses the time the response was handled, not a server time.
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView[pos].setLastUpdatedLabel(text);
    }


    private String formatDateTime(long time) {
        // A zero time gives an empty label rather than a formatted epoch.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    /**
     * @description 首页动作绑定
     */
    private void setListener() {
        // 右上角按钮动作绑定
        head.getRightBtn1().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Counts the click for statistics before opening the detail page.
                StatisticAnalysisUtil.countKeyEvent(context, "library_list_click_detail");
                Intent i = new Intent(context, BaseInfoVC.class);

                i.putExtra("userName", userName);
                i.putExtra("name", name);
                // Passes the number of rows loaded so far, which is 0 if the current list has not
                // loaded yet.
                i.putExtra("count", cs.size());
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        for(ListView lv : scenery_listview){
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
        }

        // Page 0 reloads current loans and page 1 reloads history; any other index would get the
        // history listener.
        for(int i = 0 ; i < mPullListView.length ; i++){
            if(i == 0) {
                mPullListView[i].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Cleared first because the handler appends with addAll; without this a
                        // refresh would duplicate every row. The adapter is notified at once so it
                        // does not keep showing rows of a list that is now empty.
                        cs.clear();
                        if (caAdapter != null) {
                            caAdapter.notifyDataSetChanged();
                        }
                        getBookList();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    }
                });
            }else {
                mPullListView[i].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        hs.clear();
                        if (haAdapter != null) {
                            haAdapter.notifyDataSetChanged();
                        }
                        getHistory();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    }
                });
            }
        }
    }

    /**
     * 复制当前借阅图书列表
     */
    protected List<BookInfo> getNobackList(){
        // Shallow copy: callers may change the returned list without changing cs, but the BookInfo
        // objects are shared.
        List<BookInfo> nb = new ArrayList<BookInfo>();
        for(BookInfo bi : cs) {
            nb.add(bi);
        }
        return nb;
    }

    /**
     * @description 获取图书信息列表
     */
    private void getBookList() {
        // Each call creates a new dialog and keeps only the newest in loadDialog, which is the one
        // closeDialog dismisses.
        showLoadDialog();
        GetBookInfoListTask task = new GetBookInfoListTask();
        task.execute();
    }

    /**
     * @description 获取历史列表
     */
    private void getHistory() {
        showLoadDialog();
        GetHistoryListTask task = new GetHistoryListTask();
        task.execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
            this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @description 打开Progress
     */
    private void showLoadDialog() {
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    /**
     * @description 关闭Progress
     */
    protected void closeDialog() {
        // Dismisses only when a dialog exists and is visible, so this is harmless when called
        // twice or before any load.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * @description 获取数据为空时的提示层
     */
    private void showNoneLayout(View DataLayout, View paramView, String paramString,int index) {
        // paramView is the placeholder and DataLayout the list. "noneData" and "serviceError" show
        // the placeholder with their icon and text, "Data" shows the list, and any other string
        // changes nothing.
        if ("noneData".equals(paramString)) {
            none_image[index].setBackgroundResource(R.drawable.none_content);
            none_text[index].setText(getResources().getString(R.string.none_data));
            paramView.setVisibility(View.VISIBLE);
            DataLayout.setVisibility(View.GONE);
        } else if ("serviceError".equals(paramString)) {
            none_image[index].setBackgroundResource(R.drawable.service_error);
            none_text[index].setText(getResources().getString(R.string.service_error));
            paramView.setVisibility(View.VISIBLE);
            DataLayout.setVisibility(View.GONE);
        } else if ("Data".equals(paramString)) {
            paramView.setVisibility(View.GONE);
            DataLayout.setVisibility(View.VISIBLE);
        }
    }

    // 消息请求异步Handler
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A null result means the request failed, and the error placeholder is shown;
                    // an empty list shows the no-data placeholder instead.
                    if(null != msg.obj) {
                        cs.addAll((List<BookInfo>) msg.obj);
                        if (cs != null && cs.size() > 0) {
                            showNoneLayout(scenery_listview[0], none_linear[0], "Data",0);
                            // The adapter is created once, on the first non-empty result, and
                            // afterwards only notified, since it already holds cs.
                            if(caAdapter == null) {
                                caAdapter = new BookAdapter(context, cs);
                                scenery_listview[0].setAdapter(caAdapter);
                            }else {
                                caAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showNoneLayout(scenery_listview[0], none_linear[0], "noneData",0);
                        }
                    }else {
                        showNoneLayout(scenery_listview[0], none_linear[0], "serviceError",0);
                        ToastUtil.showMsg(context, "未获取到数据");
                    }
                    // Runs on success, empty and failure alike, so the refresh spinner stops and
                    // the dialog closes whatever the outcome.
                    mPullListView[0].onPullDownRefreshComplete();
                    mPullListView[0].onPullUpRefreshComplete();
                    mPullListView[0].setHasMoreData(false);
                    setLastUpdateTime(0);
                    closeDialog();
                    break;
                case 1:
                    if(null != msg.obj) {
                        hs.addAll((List<BackBook>) msg.obj);
                        if (hs != null && hs.size() > 0) {
                            showNoneLayout(scenery_listview[1], none_linear[1], "Data",1);
                            // haAdapter stays null until a non-empty history arrives, so an empty
                            // or failed history is fetched again on the next page selection.
                            if(haAdapter == null) {
                                haAdapter = new HistoryAdapter(context, hs);
                                scenery_listview[1].setAdapter(haAdapter);
                            }else {
                                haAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showNoneLayout(scenery_listview[1], none_linear[1], "noneData",1);
                        }
                    }else {
                        ToastUtil.showMsg(context, "未获取到数据");
                        showNoneLayout(scenery_listview[1], none_linear[1], "serviceError",1);
                    }
                    mPullListView[1].onPullDownRefreshComplete();
                    mPullListView[1].onPullUpRefreshComplete();
                    mPullListView[1].setHasMoreData(false);
                    setLastUpdateTime(1);
                    closeDialog();
                    break;
                case 3:
                    // Starts the current-loans load whatever the sync result held, so the first
                    // list request always waits for the sync-time request to finish.
                    getBookList();
                    break;
                case 1000:
                    if (null != msg.obj) {
                        String cmd = getResources().getString(R.string.load_error);
                        // When the text equals the generic load_error string, a friendlier
                        // load_data_error message is shown; any other text is shown as it is.
                        if (!cmd.equals(msg.obj.toString()))
                            ToastUtil.showMsg(context, msg.obj.toString());
                        else
                            ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
                    }
                    // A null error text shows no toast but still closes the dialog.
                    closeDialog();
                    break;

            }
            super.handleMessage(msg);
        }
    };


    class MyPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object) {
            Log.d("k", "destroyItem");
            ( (ViewPager) container).removeView(vessel.get(position));

        }

        @Override
        public void finishUpdate(View container) {
            Log.d("k", "finishUpdate");

        }

        @Override
        public int getCount() {
            Log.d("k", "getCount");
            // Page count follows vessel, which holds one view per tab.
            return vessel.size();

        }

        @Override
        public Object instantiateItem(View container, int position) {
            Log.d("k", "instantiateItem");
            ( (ViewPager) container).addView(vessel.get(position), 0);


            // The view itself is the page key, which is why isViewFromObject compares by identity.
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
            // Returning null means the pager saves no adapter state across recreation.
            return null;
        }

        @Override
        public void startUpdate(View container) {

            Log.d("k", "startUpdate");
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int position) {
            pos = position;
            if (null != tab) {
                // Scrolls the tab strip one column per page, so page 1 scrolls right by
                // COLUMNWIDTH.
                tab.horizontalScrollView.scrollTo(position*tab.COLUMNWIDTH,
                        tab.horizontalScrollView.getHeight());
                tab.titleAdapter.changeStatus(position);
                tab.titleAdapter.notifyDataSetChanged();
            }
            // Runs for any selected page, including page 0, whenever history has not yet produced
            // an adapter.
            if(null == haAdapter){
                getHistory();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class GetBookInfoListTask extends AsyncTask<Object, Integer, List<BookInfo>> {
        @Override
        protected List<BookInfo> doInBackground(Object... params) {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("userName", userName);
            // One request for page 1 with up to 1000 rows, so no further pages are requested.
            paramMap.put("currentPage", 1);
            paramMap.put("pageSize", 1000);
            System.out.println(common.core.Constants.BASE_URL);
            return service.getBookInfoList(paramMap);
        }

        @Override
        protected void onPostExecute(List<BookInfo> result) {
            // Posting code 0 sends the result, null included, through the handler like every other
            // response.
            Message msg = handler.obtainMessage(0, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    class GetHistoryListTask extends AsyncTask<Object, Integer, List<BackBook>> {
        @Override
        protected List<BackBook> doInBackground(Object... params) {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("userName", userName);
            paramMap.put("currentPage", 1);
            paramMap.put("pageSize", 1000);
            // Same single 1000-row page as the current-loans request, with the result posted as
            // code 1.
            return service.getHistoryList(paramMap);
        }

        @Override
        protected void onPostExecute(List<BackBook> result) {
            Message msg = handler.obtainMessage(1, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    class GetSynTimeTask extends AsyncTask<Object, Integer, SynTime> {
        @Override
        protected SynTime doInBackground(Object... params) {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("userName",
                    userName);
            paramMap.put("moduleID",dm);
            SynTime synTime = null;
            // Any exception from the service is printed and turned into a null result, so code 3
            // is still posted and the current-loans load still starts.
            try{
                synTime = service.getSynTime(paramMap);
            }catch(Exception e){
                e.printStackTrace();
            }
            return synTime;
        }

        @Override
        protected void onPostExecute(SynTime result) {
            Message msg = handler.obtainMessage(3, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    /**
     * @description 获取页面名称
     */
    @Override
    public String getPageName() {
        // Fixed page name returned to the superclass.
        return "library";
    }


}
