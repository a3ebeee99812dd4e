/*
 * Shows one month's schedule: a header with the year and month, a day-cell list, and the plans of
 * a single day. A month offset from the current month, num, is changed by the previous and next
 * buttons and reset by tapping the header. Each change runs initData, which shows a loading dialog
 * and starts GetListTask with that month's "yyyy-MM" key. The task fetches the list off the main
 * thread and posts it as message 1 to handler, which closes the dialog, refills monthPlanList,
 * rebuilds the day-cell adapter and shows today's plans through initPlanList.
 */
package module.lyoayd.weekplan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：通过月份显示日程
 */
public class MonthPlanVC extends BaseVC {

    /**
     * Replaced by a new dialog on each showLoadDialog call; closeDialog only reaches the most
     * recent one.
     */
    private LoadingView loadDialog;
    private ImageButton btn_pre_month;
    private ImageButton btn_next_month;
    private TextView mTopdate;
    private TextView none;
    /**
     * Month offset from the current month: 0 is this month and -1 the previous one. Every month
     * calculation adds it to a fresh Calendar.
     */
    private int num;
    private ListView planlist;
    /**
     * Read from the intent extra and sent to the server under the key "userName".
     */
    public String userName;//用户名

    /**
     * 当月计划列表
     */
    protected List<DatePlanInfo> monthPlanList = new ArrayList<DatePlanInfo>();
    /**
     * 每天的计划列表
     */
    private List<PlanInfo> detailDatePlanList = new ArrayList<PlanInfo>();

    public Context context;
    /**
     * Width of one weekday column, set by initWeekTitle.
     */
    private int itemWidth;
    ListView dateDayCellList;
    PlanAdapter planAdapter;
    /**
     * Rebuilt from monthPlanList on every successful load.
     */
    public DateAdapter adapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    closeDialog();
                    if (msg.obj != null) {
                        List<DatePlanInfo> mList = ((List<DatePlanInfo>) msg.obj);
                        monthPlanList.clear();
                        // The list object is kept and refilled in place rather than replaced.
                        monthPlanList.addAll((List<DatePlanInfo>) msg.obj);
                        adapter = new DateAdapter(context, num, monthPlanList);
                        dateDayCellList.setAdapter(adapter);

                        //默认显示当天的日程信息
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // Always today's date, whatever month num selects. It is matched by exact
                        // string equality in initPlanList, so day entries must use the same
                        // yyyy-MM-dd form.
                        String nowDate = sdf.format(new Date());
                        initPlanList(nowDate);
                    } else {
                        ToastUtil.showMsg(context, "获取数据失败");
                    }
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        userName = getIntent().getStringExtra("userName");
        setContentView(R.layout.weekplan_month_plan_oa);
        mTopdate = (TextView) findViewById(R.id.top_date);
        String dateText = monthFormat(Calendar.getInstance());
        mTopdate.setText(dateText);
        planlist = (ListView) findViewById(R.id.weekplan_listview);
        none = (TextView) findViewById(R.id.none);
        btn_pre_month = (ImageButton) findViewById(R.id.btn_pre_month);


        TextView module_name_txt = (TextView) findViewById(R.id.module_name_txt);

        // A missing or empty module_name extra falls back to the default title.
        if (getIntent().getStringExtra("module_name") != null && !getIntent().getStringExtra("module_name").equals("")) {
            module_name_txt.setText(getIntent().getStringExtra("module_name"));
        } else {
            module_name_txt.setText("周程会议");
        }

        ImageView imgBack = (ImageView) findViewById(R.id.img_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        btn_next_month = (ImageButton) findViewById(R.id.btn_next_month);
        // Runs 100 ms later and sets the header again from num, which a button tap may have
        // changed by then.
        mTopdate.postDelayed(new Runnable() {
            @Override
            public void run() {
                initViewPager();
            }
        }, 100);

        dateDayCellList = (ListView) findViewById(R.id.ViewPager1);
        // initData comes after the findViewById calls, because the handler later uses
        // dateDayCellList, planlist and none.
        initData();
        setListener();

    }


    private void setListener() {
        btn_pre_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses a still-showing loading dialog before initData opens a new one, so
                // repeated taps do not stack visible dialogs.
                closeDialog();
                num--;
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH, num);
                String dateText = monthFormat(cal);
                mTopdate.setText(dateText);
                // Both the plan list and the empty-day text stay hidden until the new month
                // arrives and initPlanList picks one to show.
                none.setVisibility(View.GONE);
                planlist.setVisibility(View.GONE);
                initData();
            }
        });

        btn_next_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                num++;
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH, num);
                String dateText = monthFormat(cal);
                mTopdate.setText(dateText);
                none.setVisibility(View.GONE);
                planlist.setVisibility(View.GONE);
                initData();
            }
        });

        mTopdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                String dateText = monthFormat(Calendar.getInstance());
                mTopdate.setText(dateText);
                // Jumps back to the current month. Unlike the buttons, it leaves the day views as
                // they are.
                num = 0;
                initData();
            }
        });

        planlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press finishes the activity with the slide-out animation.
        // The event is still passed on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        // The dialog is shown before the request starts, because the handler's closeDialog relies
        // on loadDialog being set.
        showLoadDialog();
        initMonthPlan();

    }


    /**
     * 初始化周标题样式
     */
    @SuppressWarnings("deprecation")
    private void initWeekTitle() {
        int[] weekIds = new int[]{R.id.linearLayout1,
                R.id.linearLayout2,
                R.id.linearLayout3,
                R.id.textView4, //中间的星期三
                R.id.linearLayout5,
                R.id.linearLayout6,
                R.id.linearLayout7};

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Integer division drops the remainder. On a 1080-pixel screen itemWidth is 154, and seven
        // columns use 1078 pixels.
        itemWidth = Math.round(dm.widthPixels / 7);//星期的一列布局宽度
        for (int i = 0; i < weekIds.length; i++) {
            View week = findViewById(weekIds[i]);
            // The fourth and fifth columns each get half the leftover pixels minus one; with 1080
            // pixels that is 2 / 2 - 1 = 0 extra. Every column is 35 dp high.
            if (i == 3 || i == 4) {
                int margin = (dm.widthPixels - itemWidth * 7) / 2 - 1;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth + margin,
                        (int) (35 * dm.density));
                week.setLayoutParams(params);
            } else {
                week.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
                        (int) (35 * dm.density)));
            }
        }
    }


    /**
     * Sets the header from num only and loads no data.
     */
    private void initViewPager() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, num);
        String dateText = monthFormat(cal);
        mTopdate.setText(dateText);

    }

    private void showLoadDialog() {
        // A new dialog is made on each call. Back can cancel it, but a touch outside it cannot.
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    protected void closeDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Formats a month as year年month月 with no leading zero on the month, e.g. "yyyy-03" becomes
     * "yyyy年3月", while "yyyy-11" keeps both digits.
     */
    private String monthFormat(Calendar cal) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String dateText = sdf.format(cal.getTime());
        String[] date = dateText.split("-");
        char[] temp = date[1].toCharArray();
        if ((new StringBuilder(String.valueOf(temp[0]))).toString().equals("0"))//小于10月的时，去掉首0
            date[1] = (new StringBuilder(String.valueOf(temp[1]))).toString();
        dateText = (new StringBuilder(String.valueOf(date[0]))).append("年").append(date[1])
                .append("月").toString();
        return dateText;
    }

    /**
     * 初始化某日日程信息
     *
     * @param currentClickDate
     */
    public void initPlanList(String currentClickDate) {
        // detailDatePlanList is the same list object that planAdapter holds, so it is cleared and
        // refilled in place rather than replaced.
        detailDatePlanList.clear();
        for (DatePlanInfo datePlanInfo : monthPlanList) {
            // Only the first entry whose date equals the string exactly is used.
            if (datePlanInfo.getDate().equals(currentClickDate)) {
                detailDatePlanList.addAll(datePlanInfo.getPlanList());
                break;
            }
        }
        // When no day matches, or the day's plan list is empty, the date and a no-plans message
        // are shown instead of the list.
        if (detailDatePlanList.size() == 0) {
            planlist.setVisibility(View.GONE);
            none.setVisibility(View.VISIBLE);
            none.setText(Html.fromHtml(getYMD(currentClickDate) + "<br/>" + "没有日程安排!"));
        } else {
            planlist.setVisibility(View.VISIBLE);
            none.setVisibility(View.GONE);

            // The adapter is created on the first non-empty day. Later calls only notify it, since
            // it already holds this list.
            if (planAdapter == null) {
                planAdapter = new PlanAdapter(MonthPlanVC.this, detailDatePlanList);
                planlist.setAdapter(planAdapter);
            } else {
                planAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Expects at least three dash-separated parts, e.g. "yyyy-MM-dd" becomes "yyyy年MM月dd日" with
     * the parts kept as given. A null date yields an empty string.
     */
    private String getYMD(String currentClickDate) {
        String result = "";
        if (currentClickDate != null) {
            String[] date = currentClickDate.split("-");
            String year = "";
            if (date[0] != null) {
                year = (new StringBuilder(String.valueOf(date[0]))).append("年")
                        .toString();
            }
            String month = "";
            if (date[1] != null) {
                month = (new StringBuilder(String.valueOf(date[1]))).append("月")
                        .toString();
            }
            String day = "";
            if (date[2] != null) {
                day = (new StringBuilder(String.valueOf(date[2]))).append("日")
                        .toString();
            }
            result = (new StringBuilder(String.valueOf(year))).append(month)
                    .append(day).toString();

        }
        return result;
    }

    /**
     * 获取月日程
     */
    public void initMonthPlan() {
        // The month key sent to the server is num months from now, in yyyy-MM form.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, num);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        cal.get(Calendar.MONTH);

        String date = sdf.format(cal.getTime());

        GetListTask task = new GetListTask();
        task.execute(date);
    }

    @Override
    public String getPageName() {
        return null;
    }


    /**
     * 异步处理类
     */
    public class GetListTask extends AsyncTask<Object, Integer, List<DatePlanInfo>> {
        @Override
        protected List<DatePlanInfo> doInBackground(Object... params) {
            // params[0] must be the yyyy-MM string passed by initMonthPlan. This method runs off
            // the main thread.
            String month = (String) params[0];
            // A new business object is built for each request, using the activity's handler and
            // context.
            WeekPlanBLImpl weekPlanBL = new WeekPlanBLImpl(handler, context);
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("userName", userName);

            param.put("month", month);
            return weekPlanBL.getListByMonth(param);
        }

        @Override
        protected void onPostExecute(List<DatePlanInfo> result) {
            // Runs on the main thread. A null result is passed on as a null obj, which the handler
            // reports as a failure.
            Message msg = handler.obtainMessage(1, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

}
