package module.lyoayd.todoitemj;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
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

import module.lyoayd.todoitemj.adapter.TodoItemAdapter;
import module.lyoayd.todoitemj.data.TodoitemBLImpl;
import module.lyoayd.todoitemj.entity.TodoitemInfo;
import module.lyoayd.todoitemj.entity.TodoitemList;

public class TodoitemListVC extends BaseVC {

    private Context context;
    private TypeTabLayout tab;
    private String userName,module_name;
    private CommonViewTitle head; //自定义顶部工具条
    private List<String> arr; //标签标题
    private LoadingView loadDialog; //自定义进度条对象
    private LinearLayout typeLayout;
    private ViewPager vp; 
    private List<View> vessel; //装载view的list
    private View[] view;
    private PullToRefreshListView[] mPullListView; //在listview头部显示更新信息，如下最近更新...
    private ListView[] mListView; //显示列表
    private TodoItemAdapter[] mAdapter; //导入适配器
    private List<TodoitemInfo>[] mTodoInfoList; //存放信息列表
    /**
     * 0 means idle; the pull listeners set it to 1 and the handler sets it back to 0 after
     * processing a result, so pulls made during a load are ignored.
     */
    private int tag = 0;
    private int currIndex = 0; //当前索引
    private MyPagerAdapter myAdapter;
    private int pageSize = 10;
    /**
     * Replaced in initData by an array with one page number per tab.
     */
    private Integer[] currentPage = {1};
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    public int getItemCountTag = 0;
    /**
     * True until the first done-list result arrives; the handler then starts the pending load and
     * clears it.
     */
    private Boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todoitem_list_new);
        
        context = this;
        module_name = this.getIntent().getStringExtra("module_name");
        userName = this.getIntent().getStringExtra("userName");
        // Also stored in the process-wide static, overwriting any earlier value.
        Constants.USER_NAME = this.getIntent().getStringExtra("userName");
        // Order matters: initData builds the tab titles and per-tab arrays that initTypeLayout and
        // setViewPageList size themselves from, and initViews must find vp and typeLayout before
        // either of those uses them.
        initData();
        initViews();
        initTypeLayout();
        setViewPageList();
        
        setListener();
        // The dialog stays up until the first handler result calls closeDialog.
        showLoadDialog();

        // 先加载已办数量，首次结果返回后再加载待办列表
        getDoneList();
    }

	@Override
	public String getPageName() {
		return "todoitem";
	}
	
    protected void initData() {
        this.head = (CommonViewTitle) findViewById(R.id.todoitemTitle);
        this.head.addLeftText(0, 0, R.drawable.common_back, 1, "");
        this.head.addCenterText(0, 21, R.id.none,module_name==null?"":module_name);
        arr = new ArrayList<String>();
        arr.add("我的待办");
        arr.add("我的已办");
        vessel = new ArrayList<View>();
        // Every per-tab array is sized from arr, so adding a title here adds a tab; each tab
        // starts on page 1 with an empty list.
        currentPage = new Integer[arr.size()];
        view = new View[arr.size()];
        mPullListView = new PullToRefreshListView[arr.size()];
        mListView = new ListView[arr.size()];
        mAdapter = new TodoItemAdapter[arr.size()];
        // Java cannot create a generic array directly, so a raw ArrayList array is made here and
        // each slot is filled in the loop below.
        mTodoInfoList = new ArrayList[arr.size()];
        for (int i = 0; i < currentPage.length; i++) {
            currentPage[i] = 1;
            mTodoInfoList[i] = new ArrayList<TodoitemInfo>();
        }
    }

    public void initViews() {
        this.vp = (ViewPager) findViewById(R.id.viewpagerLayout);
        this.typeLayout = (LinearLayout) findViewById(R.id.tab_layout_todoItem);
    }

    private void showLoadDialog() {
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    protected void closeDialog() {
        // Does nothing when no dialog was shown or it is already gone, so every handler result may
        // call it.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();

        }
    }

    public void setListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.REQUEST_TODO_ITEM_DETAIL:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a "success" result reloads; any other value, or a result other than
                    // RESULT_OK, leaves the lists unchanged.
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString(Constants.TODO_ITEM_RESULT);
                    if (result != null && result.equalsIgnoreCase("success")) {
                        removeItem();
                    }
                }
                break;
            default:

                break;
        }
    }

    protected void initTypeLayout() {
        this.typeLayout.setVisibility(View.VISIBLE);
        tab = new TypeTabLayout(context, arr);
        this.typeLayout.addView(tab);
        tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (currIndex != position) {//防止点击同一个
                    // Changing the pager item fires onPageSelected, which moves the tab strip and
                    // reloads that tab.
                    vp.setCurrentItem(position);
                }

            }
        });
    }

    private void setViewPageList() {//初始化语句
        for (int i = 0; i < arr.size(); i++) {
            view[i] = getLayoutInflater().inflate(R.layout.todoitem_listview, null);
            mPullListView[i] = (PullToRefreshListView) view[i].findViewById(R.id.todoitem_list);

            mPullListView[i].setPullLoadEnabled(false); //禁止上拉加载
            mPullListView[i].setScrollLoadEnabled(true); //滚动到底部时加载更多

            mListView[i] = mPullListView[i].getRefreshableView();
            mListView[i].setCacheColorHint(0);
            mListView[i].setDividerHeight(0); //remove item spacing
            vessel.add(view[i]);
            // Adapters are created lazily by the handler on the first result for each tab.
            mAdapter[i] = null;
            mPullListView[i].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Ignored while another pull load is running; the handler resets tag to 0 when
                    // its result arrives.
                    if (tag == 0) {
                        tag = 1;
                        // The handler removes the footer after the last page, so a refresh puts it
                        // back before paging starts again from 1.
                        if (!mPullListView[currIndex].hasMoreData()) {
                            //加载最后一页,所有数据被加载完
                            mListView[currIndex].addFooterView(mPullListView[currIndex].getFooterLoadingLayout());
                        }
                        currentPage[currIndex] = 1;
                        if (currIndex == 0) {//pull down to refresh
                            getTodoList();
                        } else if (currIndex == 1) {
                            getDoneList();

                        }
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (tag == 0) {
                        tag = 1;
                        // The page is advanced before the task reads it; if that load fails, the
                        // handler steps it back. For example, page 3 fails and returns to 2, so
                        // the next pull asks for 3 again.
                        currentPage[currIndex]++;

                        if (currIndex == 0) {
                            getTodoList();

                        } else if (currIndex == 1) {
                            getDoneList();

                        }

                    }
                }
            });

        }
        myAdapter = new MyPagerAdapter();
        vp.setAdapter(myAdapter);
        vp.setCurrentItem(currIndex);
        vp.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public void getTodoList() {//加载待办列表
        GetLTodoListTask task = new GetLTodoListTask();
        task.execute();
    }

    public void getDoneList() {//加载已办列表
        GetLDoneListTask task = new GetLDoneListTask();
        task.execute();
    }

    class MyPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object) {//delete current view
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
        public Object instantiateItem(View container, int position) {//add new view
            Log.d("k", "instantiateItem");
            ((ViewPager) container).addView(vessel.get(position), 0);
            return vessel.get(position);//pos in vessel
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            Log.d("k", "isViewFromObject");
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
            Log.d("k", "restoreState");
        }

        @Override
        public Parcelable saveState() {
            Log.d("k", "saveState");
            // Returning null means the pager keeps no saved adapter state.
            return null;
        }

        @Override
        public void startUpdate(View container) {
            Log.d("k", "startUpdate");

        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {//转换
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            if (tab != null) {
                // Scrolls the tab strip so the selected title's column is in view (pos 1 scrolls
                // one COLUMNWIDTH right), then marks that title as selected.
                tab.horizontalScrollView.scrollTo(tab.COLUMNWIDTH * pos, tab.horizontalScrollView.getHeight());
                tab.titleAdapter.changeStatus(pos);
                tab.titleAdapter.notifyDataSetChanged();
            }
            // Every page switch reloads that tab from page 1.
            currIndex = pos;
            currentPage[currIndex] = 1;
            if (currIndex == 0) {
                getTodoList();

            } else if (currIndex == 1) {
                getDoneList();

            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    public class GetLTodoListTask extends AsyncTask<Object, Integer, TodoitemList> {

        @Override
        protected TodoitemList doInBackground(Object... params) {
            Map<String, Object> mapper = new HashMap<String, Object>();            
            mapper.put("userName", userName);
            // The page number comes from currIndex, not from the task type, so it belongs to
            // whichever tab is showing when the task runs; at startup that is tab 0 on page 1.
            mapper.put("currentPage", currentPage[currIndex]);
            mapper.put("pageSize", pageSize);
            TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
            TodoitemList result = service.getToDoList(mapper);
            return result;
        }

        @Override
        protected void onPostExecute(TodoitemList result) {
            // onPostExecute runs on the main thread; the result goes through the handler, where
            // null is treated as a failed load, so both tasks share one update path.
            Message msg = handler.obtainMessage(123123, result); //reflash todoitemlist
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    public class GetLDoneListTask extends AsyncTask<Object, Integer, TodoitemList> {

        @Override
        protected TodoitemList doInBackground(Object... params) {
            Map<String, Object> mapper = new HashMap<String, Object>();
            mapper.put("userName", userName);
            mapper.put("currentPage", currentPage[currIndex]);
            mapper.put("pageSize", pageSize);
            TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
            TodoitemList result = service.getDoneList(mapper);
            return result;
        }

        @Override
        protected void onPostExecute(TodoitemList result) {
            Message msg = handler.obtainMessage(Constants.REQUEST_GET_DONE_LIST, result); //reflash todoitemlist
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.REQUEST_GET_TODO_LIST:
                    closeDialog();
                    // Same steps as the done case below, but always writes to index 0 regardless
                    // of currIndex.
                    if (msg.obj != null) {
                        TodoitemList todoItem = (TodoitemList) msg.obj;
                        // The title shows the server total, e.g. a total of 12 gives "我的待办[12]".
                        arr.set(0, "我的待办[" + todoItem.getTotal() + "]");
                        tab.titleAdapter.notifyDataSetChanged();
                        // Page 1 means a fresh load, so the old rows are dropped; later pages
                        // append to them.
                        if (currentPage[0] == 1) {
                            mTodoInfoList[0].clear();
                        }
                        mTodoInfoList[0].addAll(todoItem.getRows());
                        if (mAdapter[0] != null) {
                            mAdapter[0].notifyDataSetChanged();
                        } else {
                            // The first result for this tab creates the adapter over the live
                            // list, so later addAll calls only need notifyDataSetChanged.
                            mAdapter[0] = new TodoItemAdapter(TodoitemListVC.this, mTodoInfoList[0], 0, handler, userName);
                            mListView[0].setAdapter(mAdapter[0]);
                        }

                        mPullListView[0].onPullDownRefreshComplete();
                        mPullListView[0].onPullUpRefreshComplete();
                        // A full page means more may follow: with pageSize 10, 10 rows keep paging
                        // on, while 7 rows end it and remove the loading footer.
                        if (todoItem.getRows().size() == pageSize) {
                            mPullListView[0].setHasMoreData(true);
                        } else {
                            mPullListView[0].setHasMoreData(false);
                            mListView[0].removeFooterView(mPullListView[0].getFooterLoadingLayout());
                        }
                        String label = mDateFormat.format(new Date(System.currentTimeMillis()));
                        mPullListView[0].setLastUpdatedLabel(label);
                    } else {
                        // On a failed load the pull indicators are still reset, and any page past
                        // 1 is rolled back so it can be retried; page 1 stays 1.
                        mPullListView[0].onPullDownRefreshComplete();
                        mPullListView[0].onPullUpRefreshComplete();
                        if (currentPage[0] > 1) {
                            currentPage[0]--;
                        }
                    }
                    // Re-enables pull loads.
                    tag = 0;
                    break;
                case Constants.REQUEST_GET_DONE_LIST:
                    closeDialog();
                    if (msg.obj != null) {
                        TodoitemList todoItem = (TodoitemList) msg.obj;
                        arr.set(1, "我的已办[" + todoItem.getTotal() + "]");
                        tab.titleAdapter.notifyDataSetChanged();
                        // The first done result only sets the done count in the title and then
                        // starts the pending load; its rows are not kept, because the break skips
                        // the list update below.
                        if(isFirst){
                            getTodoList();
                            isFirst = false;
                            break;
                        }
                        if (currentPage[1] == 1) {
                            mTodoInfoList[1].clear();
                        }
                        mTodoInfoList[1].addAll(todoItem.getRows());
                        if (mAdapter[1] != null) {
                            mAdapter[1].notifyDataSetChanged();
                        } else {
                            mAdapter[1] = new TodoItemAdapter(TodoitemListVC.this, mTodoInfoList[1], 1, handler, userName);
                            mListView[1].setAdapter(mAdapter[1]);
                        }

                        mPullListView[1].onPullDownRefreshComplete();
                        mPullListView[1].onPullUpRefreshComplete();
                        if (todoItem.getRows().size() == pageSize) {
                            mPullListView[1].setHasMoreData(true);
                        } else {
                            mPullListView[1].setHasMoreData(false);
                            mListView[1].removeFooterView(mPullListView[1].getFooterLoadingLayout());
                        }
                        String label = mDateFormat.format(new Date(System.currentTimeMillis()));
                        mPullListView[1].setLastUpdatedLabel(label);
                    } else {
                        mPullListView[1].onPullDownRefreshComplete();
                        mPullListView[1].onPullUpRefreshComplete();
                        if (currentPage[1] > 1) {
                            currentPage[1]--;
                        }
                        // Even when the first done load fails, the pending list is still started,
                        // so startup carries on.
                        if (isFirst) {
                            isFirst = false;
                            getTodoList();
                        }
                    }
                    tag = 0;
                    break;
            }
        }
    };

    protected void removeItem() {
        for (int i = 0; i < arr.size(); i++) {
            // Dropping both adapters makes the handler build fresh ones and set them on their list
            // views with the next result for each tab.
            mAdapter[i] = null;
        }

        // Puts the footer back if the last page had removed it, since paging restarts at page 1.
        if (!mPullListView[currIndex].hasMoreData()) {
            mListView[currIndex].addFooterView(mPullListView[currIndex].getFooterLoadingLayout());
        }
        // Only the tab in view is reloaded; the other keeps its rows until it is next selected.
        if (currIndex == 0) {
            currentPage[currIndex] = 1;
            getTodoList();
        } else if (currIndex == 1) {
            currentPage[currIndex] = 1;
            getDoneList();
        }
    }
}
