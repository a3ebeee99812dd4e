/*
 * Shows a paged, pull-to-refresh list of exams for the user named in the launching intent.
 * onCreate wires the views and starts a GetContactList task. The task queries ExamBLImpl off the
 * main thread with userName, currentPage and pageSize, then posts the result to handler as message
 * 0. The handler merges each page into dataList, which the adapter holds directly. It switches
 * between the list and the empty or error panel, ends the refresh animations and closes the
 * loading dialog. Pull gestures change currentPage and rerun the task, and tag blocks a second
 * request while one is in flight.
 */
package module.lyyd.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.CommonViewTitle;
import common.widget.FootViewLinearLayout;
import common.widget.LoadingView;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.exam.adapter.ExamListAdapter;
import module.lyyd.exam.data.ExamBLImpl;
import module.lyyd.exam.entity.ExamInfo;

/**
 * 考试列表界面Activity
 */
@SuppressLint({"SimpleDateFormat","HandlerLeak"})
public class ExamListVC extends BaseVC
{
    /**
     * 头部
     */
    private CommonViewTitle head;
    
    /**
     * 模块名称
     */
    private String moduleName;
    
    /**
     * 存放考试列表PULLLISTVIEW
     */
    private PullToRefreshListView mPullListView;
    
    /**
     * 存放考试列表LISTVIEW
     */
    private ListView examListview;
    
    /**
     * 数据为空时候显示
     */
    private LinearLayout none_content;
    
    /**
     * 加载时显示的DIALOG
     */
    private LoadingView loadDialog;
    
    /**
     * 分页查询,格式化时间
     */
    private SimpleDateFormat dateYMD = new SimpleDateFormat("MM-dd HH:mm");
    
    // Full timestamp layout used by checkIsStarted to parse an exam's start time; text that does
    // not match it raises ParseException.
    private SimpleDateFormat dateYMDHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    /**
     * 分页查询,每页条数
     */
    private int pageSize = 10;
    
    /**
     * 分页查询,当前页
     */
    private int currentPage = 1;
    
    /**
     * 底部加载视图
     */
    private FootViewLinearLayout footerView;
    
    /**
     * 如果第一页正在加载，那第二页就不会加载，防止快速滑动列表数据混乱
     */
    private int tag = 0;
    
    /**
     * 存放返回的考试信息
     */
    protected List<ExamInfo> dataList = new ArrayList<ExamInfo>();
    
    /**
     * 考试列表适配器
     */
    private ExamListAdapter adapter;
    
    // Read from the intent extra "userName" in onCreate and sent as the userName query parameter
    // on every page request.
    private String userName;
    
    /**
     * Context
     */
    private Context context;
    
    /**
     * Exam Service
     */
    private ExamBLImpl service;
    
    /**
     * 处理后台返回的数据
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Message 0 is posted by GetContactList with the page result, which may be null;
            // message 1000 carries an error whose text is shown as a toast.
            switch (msg.what)
            {
                // 根据返回的数据填充到listview中
                case 0:
                {
                    // 是否返回数据
                    if (null != msg.obj)
                    {
                        // 重新刷新
                        if (currentPage == 1)
                        {
                            // A refresh (page 1) replaces the list and later pages append to it,
                            // so with pageSize 10, page 3 adds its items after the first 20.
                            dataList.clear();
                        }
                        // The adapter was built on this same dataList reference, so adding here
                        // and calling notifyDataSetChanged is enough to show the new rows.
                        dataList.addAll((List<ExamInfo>)msg.obj);
                        // 是否返回空值
                        if (dataList != null && dataList.size() > 0)
                        {
                            String TAG_NONE_DATA = "Data";
                            showNoneLayout(mPullListView, none_content, TAG_NONE_DATA);
                            if (adapter != null)
                            {
                                adapter.notifyDataSetChanged();
                            }
                            else
                            {
                                adapter = new ExamListAdapter(ExamListVC.this, dataList);
                                examListview.setAdapter(adapter);
                            }
                        }
                        else
                        {
                            String TAG_NONE_DATA = "noneData";
                            showNoneLayout(mPullListView, none_content, TAG_NONE_DATA);
                        }
                    }
                    // 设置下拉列表刷新提示
                    mPullListView.onPullDownRefreshComplete();
                    // Both directions are completed because either gesture may have started this
                    // request.
                    mPullListView.onPullUpRefreshComplete();
                    // The label shows the local time of this reply as MM-dd HH:mm, for example
                    // 03-05 14:07.
                    String text = formatDateTime(System.currentTimeMillis());
                    mPullListView.setLastUpdatedLabel(text);
                    closeDialog();
                    // Clearing tag here lets the next pull gesture start a new request; a null
                    // result also reaches this point.
                    tag = 0;
                }
                    break;
                // 加载出错
                case 1000:
                {
                    if (null != msg.obj)
                    {
                        String load_error = getResources().getString(R.string.load_error);
                        // A message equal to the generic load_error text is replaced by the
                        // load_data_error string; any other text is shown as received.
                        if (!load_error.equals(msg.obj.toString()))
                        {
                            //直接显示服务器返回的错误
                            ToastUtil.showMsg(context, msg.obj.toString());
                        }
                        else
                        {
                            ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
                        }
                    }
                    String TAG_SERVICE_ERROR = "serviceError";
                    // The error panel replaces the list only when nothing is loaded yet, so a
                    // failed next-page request keeps the earlier rows visible.
                    if (dataList.isEmpty())
                    {
                        showNoneLayout(mPullListView, none_content, TAG_SERVICE_ERROR);
                    }
                    closeDialog();
                }
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_main);
        context = this;
        userName = getIntent().getStringExtra("userName");
        moduleName = getIntent().getStringExtra("module_name");
        // The handler is passed to the service here, so it must already exist; getContactList
        // relies on service being set before it runs.
        service = new ExamBLImpl(handler, context);
        initViews();
        setListener();
        getContactList();
        // The dialog is shown after the task starts, but onPostExecute runs on the main thread, so
        // the reply cannot try to close it before onCreate returns and the dialog is up.
        showLoadDialog();
    }
    
    /**
     * 初始化控件
     */
    @SuppressWarnings("deprecation")
    private void initViews()
    {
        head = (CommonViewTitle)findViewById(R.id.examTitle);
        head.addLeftText(0, 0, R.drawable.common_back, 1, "");
        head.addCenterText(0, 21, R.id.none, moduleName == null ? "我的考试" : moduleName);
        mPullListView = (PullToRefreshListView)findViewById(R.id.exam_detail_listview);
        // 设置刷新配置，可以上拉也可以下拉
        mPullListView.setPullLoadEnabled(true);
        // Loading more needs an explicit pull-up; scrolling to the end of the list does not fetch
        // the next page.
        mPullListView.setScrollLoadEnabled(false);
        
        // listview
        examListview = mPullListView.getRefreshableView();
        examListview.setCacheColorHint(0);
        examListview.setDivider(null);
        none_content = (LinearLayout)findViewById(R.id.none_exam_list);
    }
    
    private void setListener()
    {
        examListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                
            }
        });
        
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            // 刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // 如果第一页正在加载，那第二页就不会加载，防止快速滑动列表数据混乱
                if (tag == 0)
                {
                    tag = 1;
                    // Resetting to page 1 makes the handler clear dataList before it adds the
                    // reply.
                    currentPage = 1;
                    getContactList();
                }
            }
            
            // 加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (tag == 0)
                {
                    tag = 1;
                    // The page is advanced before the request, so the task sends the new value.
                    currentPage++;
                    getContactList();
                }
            }
        });
    }
    
    /**
     * 判断考试是否开始
     * @param examInfo
     * @return
     */
    protected boolean checkIsStarted(ExamInfo examInfo)
    {
        //当前时间
        Date today = new Date();
        
        // The result is true once the current time is at or after the start time; a start string
        // that fails to parse leaves it false.
        boolean bool = false;
        try
        {
            //开考时间
            Date d = dateYMDHMS.parse(examInfo.getSj());
            if (today.before(d))
            {
                bool = false;
            }
            else
            {
                bool = true;
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return bool;
    }
    
    /**
     * 获取返回参数
     */
    private void getContactList()
    {
        GetContactList task = new GetContactList();
        // Each call builds a new task, since an AsyncTask instance can be executed only once.
        task.execute();
    }
    
    /**
     * 绑定数据
     */
    public class GetContactList extends AsyncTask<Object, Integer, List<ExamInfo>>
    {
        @Override
        protected List<ExamInfo> doInBackground(Object... arg0)
        {
            //调用servicel查询数据
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("userName", userName);
            // currentPage and pageSize are read when the background work runs and are sent as
            // strings.
            params.put("currentPage", currentPage+"");
            params.put("pageSize", pageSize+"");
            List<ExamInfo> temp = service.getExamList(params);
            return temp;
        }
        
        @Override
        protected void onPostExecute(List<ExamInfo> result)
        {
            super.onPostExecute(result);
            // obtainMessage(0, result) routes the list to case 0 of handler, even when result is
            // null.
            Message msg = handler.obtainMessage(0, result);
            handler.sendMessage(msg);
        }
    }
    
    /**
     * 获取刷新时间
     * @param time
     * @return
     */
    private String formatDateTime(long time)
    {
        // A zero time yields an empty label instead of the epoch date.
        if (0 == time)
        {
            return "";
        }
        return dateYMD.format(new Date(time));
    }
    
    /**
     * 刷新底部
     */
    public void addFooterView()
    {
        if (footerView == null)
        {
        	footerView = new FootViewLinearLayout(this);
        }

        // The footer is added at most once, while init runs on every call.
        if (examListview.getFooterViewsCount() == 0)
        {
        	examListview.addFooterView(footerView);
        }
        footerView.init();
    }
    
    /**
     * 警示图
     */
    private void showNoneLayout(View DataLayout, View noneDataLayout, String cmd)
    {
        // "noneData" and "serviceError" show the shared empty view with a matching image and text
        // and hide the list, and "Data" shows the list; any other cmd changes nothing.
        if ("noneData".equals(cmd))
        {
            findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.none_content);
            TextView textView = (TextView)findViewById(R.id.common_none_text);
            textView.setText(getResources().getString(R.string.none_data));
            noneDataLayout.setVisibility(View.VISIBLE);
            DataLayout.setVisibility(View.GONE);
        }
        else if ("serviceError".equals(cmd))
        {
            findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.service_error);
            TextView textView = (TextView)findViewById(R.id.common_none_text);
            textView.setText(getResources().getString(R.string.service_error));
            noneDataLayout.setVisibility(View.VISIBLE);
            DataLayout.setVisibility(View.GONE);
        }
        else if ("Data".equals(cmd))
        {
            noneDataLayout.setVisibility(View.GONE);
            DataLayout.setVisibility(View.VISIBLE);
        }
    }
    
    private void showLoadDialog()
    {
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);// 设置点监听外的地方是否有效
        // The back key can close the dialog, but touches outside it cannot.
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }
    
    protected void closeDialog()
    {
        if (null != loadDialog && loadDialog.isShowing())
        {
            loadDialog.dismiss();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back-key event, not key repeats, finishes with the right-slide animation;
        // the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public String getPageName()
    {
        return "exam";
    }
}
