/*
 * Shows a month calendar of duty plans and the plan for one chosen day, with buttons that move
 * between months. The field num is the month offset from now. Each navigation click updates num,
 * chooseData and chooseMonthData, then calls initData, which shows a loading dialog and starts
 * GetListTask. The task fetches the month's DatePlanInfo from DutyPlanBLImpl in the background and
 * hands it to handler as message 0. That message installs a new DateAdapter and lets initPlanList
 * show one day's plan; message 1000 on the same handler shows an error toast.
 */
package module.lyyd.duty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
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

import module.lyyd.duty.adapter.DateAdapter;
import module.lyyd.duty.adapter.PlanAdapter;
import module.lyyd.duty.data.DutyPlanBLImpl;
import module.lyyd.duty.entity.DatePlanInfo;
import module.lyyd.duty.entity.PlanInfo;

/***************************************************************************
 * Purpose: 月日程控制类 
 **************************************************************************/
public class MonthPlanVC extends BaseVC {
    /****当前年月**/
    private TextView mTopdate;
    /****减月**/
    private ImageButton btn_pre_month;
    /****加月**/
    private ImageButton btn_next_month;
    /****日程列表****/
    private ListView dutyListView;
    /*****备注*****/
    private TextView btn_Bz;
    /***没有日程****/
    private TextView none;
    /***返回****/
    private ImageView imgBack;
    /**加载Dialog**/
    private LoadingView loadDialog;
    /**
     * Starts as an empty object so the note button has something to read before the first load;
     * each non-null result replaces it.
     */
    protected DatePlanInfo monthPlanObject = new DatePlanInfo();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Chosen day as yyyy-MM-dd, first today's date; getYMD shows it in the empty-plan text.
     */
    private String chooseData = dateFormat.format(new Date());
    /**当前日程集合**/
    private List<PlanInfo> detailDatePlanList = new ArrayList<PlanInfo>();
    private ScrollView mScrollView;
    /**
     * Month number without a leading zero, set by the month buttons; null means the view is on the
     * current month, at start or after a title click.
     */
    private String chooseMonthData;
    private int itemWidth;
    /**月日日历**/
    ListView dateDayCellList;
    public DateAdapter adapter;
    PlanAdapter planAdapter;
    public String userName;
    public Context context;
    /**
     * Month offset from the current month: 0 now, -1 after one previous click, and so on;
     * initMonthPlan, initViewPager and both adapters read it.
     */
    private int num;/**月日历显示要增加月份或者减少月份时要用**/

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Runs on the main thread, so view updates are allowed here; message 0 comes from
        // GetListTask.onPostExecute and may carry a null DatePlanInfo.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        monthPlanObject = (DatePlanInfo) msg.obj;
                        // A new DateAdapter is made for every load and receives num, so the
                        // calendar grid matches the month that was fetched.
                        adapter = new DateAdapter(context, num, monthPlanObject);
                        dateDayCellList.setAdapter(adapter);
                        Date date = new Date();
                        // The day index is today's day of month when the view is on the current
                        // month (day 15 selects the 15th plan) and 1 for any other month; getMonth
                        // counts from 0, hence the +1.
                        if (chooseMonthData == null) {
                            initPlanList(chooseData, date.getDate());
                        } else {
                            int month = Integer.parseInt(chooseMonthData);
                            if (month == date.getMonth() + 1) {
                                initPlanList(chooseData, date.getDate());
                            } else {
                                initPlanList(chooseData, 1);
                            }
                        }
                    } else
                        ToastUtil.showMsg(context, "获取数据失败");

                    // The dialog is closed for both a loaded result and a null one.
                    closeDialog();
                    break;
                case 1000:
                    if (msg.obj != null) {
                        // When the error text equals the load_error string it is replaced by the
                        // load_data_error string; any other text is shown unchanged.
                        String loadError = getResources().getString(R.string.load_error);

                        if (loadError.equals(msg.obj.toString()))
                            ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
                        else
                            ToastUtil.showMsg(context, msg.obj.toString());
                    }
                    closeDialog();
                    break;
            }
        }
    };

    /*************************初始化数据**********************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set before initView and initData because the loading dialog, the adapters and
        // the task use it.
        context = this;
        // userName goes into every month request made by GetListTask.
        userName = getIntent().getStringExtra("userName");
        setContentView(R.layout.duty_month_plan);
        initView();
        initData();
        setListener();

    }

    /*************************初始化监听**********************************/
    private void setListener() {
        btn_pre_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                // The Calendar is moved num months from now, so chooseData keeps today's day of
                // month in the new month, clamped by Calendar when that month is shorter.
                num -= 1;
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, num);
                //设置日历的月份
                if (planAdapter != null) {
                    // The existing plan adapter gets the new offset at once; a fresh one is built
                    // with num when the new data arrives.
                    planAdapter.SetCalendarMonth(num);
                }
                String monthStr = monthFormat(calendar);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                chooseData = dateFormat.format(calendar.getTime());
                chooseMonthData = onlyMonthFormat(calendar);
                mTopdate.setText(monthStr);
                // Both the list and the empty text are hidden until the new month's data decides
                // which one to show.
                none.setVisibility(View.GONE);
                dutyListView.setVisibility(View.GONE);
                initData();
            }
        });
        btn_next_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                // Mirrors the previous-month button with num increased by one.
                num += 1;
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, num);
                String monthStr = monthFormat(calendar);
                /**设置日历的月份**/
                if (planAdapter != null) {
                    planAdapter.SetCalendarMonth(num);
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                chooseData = dateFormat.format(calendar.getTime());
                chooseMonthData = onlyMonthFormat(calendar);
                mTopdate.setText(monthStr);
                none.setVisibility(View.GONE);
                dutyListView.setVisibility(View.GONE);
                initData();
            }
        });
        /**顶部年月点击事件**/
        mTopdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击回到当前月
                closeDialog();
                String monthStr = monthFormat(Calendar.getInstance());
                mTopdate.setText(monthStr);
                // Resetting num makes initData fetch the current month; chooseData and
                // chooseMonthData are reset too, so the plan shown after reload is today's.
                num = 0;//再次设置num值
                chooseData = dateFormat.format(new Date());
                chooseMonthData = null;
                if (planAdapter != null) {
                    planAdapter.SetCalendarMonth(num);//重置日历月份
                }
                initData();
            }
        });
        dutyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }


        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen with the same slide animation as the back key.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        btn_Bz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BzPlanVC.class);
                // The note value of the last loaded month is passed under the key "url" to
                // BzPlanVC.
                intent.putExtra("url", monthPlanObject.getBz());
                startActivity(intent);  //打开新activity
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /*************************返回上一界面**********************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key finishes the activity; the event still goes
        // to the base class afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /*************************获取网络数据**********************************/
    private void initData() {
        // Each load opens a new LoadingView; the navigation handlers call closeDialog first so an
        // earlier dialog is not left showing.
        showLoadDialog();
        initMonthPlan();
    }

    @Override
    public String getPageName() {
        return null;
    }

    /*************************控件初始化**********************************/
    private void initView() {

        mTopdate = (TextView) findViewById(R.id.top_date);
        String month = monthFormat(Calendar.getInstance());
        mTopdate.setText(month);
        dutyListView = (ListView) findViewById(R.id.weekplan_listview);
        none = (TextView) findViewById(R.id.none);
        btn_pre_month = (ImageButton) findViewById(R.id.btn_pre_month);
        btn_Bz = (TextView) findViewById(R.id.Bz_btn);
        imgBack = (ImageView) findViewById(R.id.img_back);
        btn_next_month = (ImageButton) findViewById(R.id.btn_next_month);
        dateDayCellList = (ListView) findViewById(R.id.duty_item_VP);
        mScrollView = (ScrollView) findViewById(R.id.duty_smoothscrollView);
        TextView module_name_txt = (TextView) findViewById(R.id.module_name_txt);
        // The title comes from the module_name extra and falls back to the default label when that
        // extra is absent or empty.
        module_name_txt.setText(getIntent().getStringExtra("module_name") != null && !getIntent().getStringExtra("module_name").equals("") ? getIntent().getStringExtra("module_name") : "值班查看");

        // The month title is written again 100 ms later from num, after the layout has been set
        // up.
        mTopdate.postDelayed(new Runnable() {

            @Override
            public void run() {
                initViewPager();
            }

        }, 100);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The day calendar gets the full screen width and a height of width minus 120 pixels; a
        // 1080-pixel screen gives 960.
        int width = wm.getDefaultDisplay().getWidth();// 屏幕宽度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width, (width - 120));
        dateDayCellList.setLayoutParams(lp);
    }

    private void initWeekTitle() {
        int[] weekTxtList = {
                R.id.linearLayout1, R.id.linearLayout2, R.id.linearLayout3, R.id.linearLayout4,
                R.id.linearLayout5, R.id.linearLayout6, R.id.linearLayout7
        };

        DisplayMetrics metric = getResources().getDisplayMetrics();//获取到当前dip值
        // widthPixels / 7 is integer division, so Math.round changes nothing; a 1080-pixel screen
        // gives 154 per column.
        itemWidth = Math.round(metric.widthPixels / 7);
        for (int i = 0; i < weekTxtList.length; i++) {
            View viewById = (View) findViewById(weekTxtList[i]);
            // Leftover pixels go to the fourth and fifth columns: with 1080 pixels, (1080 - 154 *
            // 7) / 2 - 1 is 0, so they stay 154 wide.
            if (i == 3 || i == 4) {
                int lastItemWidth = (metric.widthPixels - (itemWidth) * 7) / 2 - 1;
                viewById.setLayoutParams(new LinearLayout.LayoutParams(itemWidth + lastItemWidth, (int) (35 * metric.density)));
            } else {
                // The height is 35 dp converted to pixels with the screen density.
                viewById.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, (int) (35 * metric.density)));
            }
        }
    }

    /*************************初始化当前日期**********************************/
    private void initViewPager() {
        // Shows the year and month num months from now, the same month that initMonthPlan fetches.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, num);
        String monthStr = monthFormat(calendar);
        mTopdate.setText(monthStr);
    }

    /*************************显示加载Dialog**********************************/
    private void showLoadDialog() {
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    /*************************关闭加载Dialog**********************************/
    protected void closeDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /*************************格式设置(年月)**********************************/
    private String monthFormat(Calendar calendar) {
        // Drops a leading zero from the month, so 07 becomes 7, then joins year, 年, month and 月.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        String[] strs = dateFormat.format(calendar.getTime()).split("-");
        char[] charArray = strs[1].toCharArray();
        if (new StringBuilder(String.valueOf(charArray[0])).toString().equals("0"))
            strs[1] = new StringBuilder(String.valueOf(charArray[1])).toString();
        String monthStr = new StringBuilder(String.valueOf(strs[0])).append("年").append(strs[1]).append("月").toString();
        return monthStr;
    }

    /*************************格式设置(月)**********************************/
    private String onlyMonthFormat(Calendar calendar) {
        // Same leading-zero removal as monthFormat but returns only the month number, which the
        // handler parses back to an int.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        String[] strs = dateFormat.format(calendar.getTime()).split("-");
        char[] charArray = strs[1].toCharArray();
        if (new StringBuilder(String.valueOf(charArray[0])).toString().equals("0"))
            strs[1] = new StringBuilder(String.valueOf(charArray[1])).toString();
        String monthStr = strs[1];
        return monthStr;
    }

    /*************************当前集合Data**********************************/
    public void initPlanList(String dateStr, int index) {
        // flat records whether the chosen day has any non-empty duty entry.
        boolean flat = false;
        PlanInfo detailDutyInfoForGet = null;
        detailDatePlanList.clear();
        if (monthPlanObject != null) {
            List<PlanInfo> planList = monthPlanObject.getPlanList();
            if (planList != null && planList.size() > 0) {
                // index is a 1-based day of month, so day 1 reads planList.get(0); the list must
                // hold at least index entries.
                detailDutyInfoForGet = planList.get(index - 1);
                detailDatePlanList.add(detailDutyInfoForGet);
            }
        }

        // The day counts as planned when any of its four slots (one, two, three, zero) is a
        // non-empty string; all four getters must return non-null here.
        if (detailDutyInfoForGet != null &&
                (!detailDutyInfoForGet.getOne().equals("")
                        || !detailDutyInfoForGet.getTwo().equals("")
                        || !detailDutyInfoForGet.getThree().equals("")
                        || !detailDutyInfoForGet.getZero().equals("")
                )
                ) {
            flat = true;
        }
        if (!flat) {
            dutyListView.setVisibility(View.GONE);
            none.setVisibility(View.VISIBLE);
            // Shows the chosen date and, on a second line through an HTML break, the no-plan
            // message.
            none.setText(Html.fromHtml(getYMD(dateStr) + "<br/>" + "没有日程安排!"));
        } else {
            dutyListView.setVisibility(View.VISIBLE);
            none.setVisibility(View.GONE);
            // Both branches build a new PlanAdapter with the current num and the full plan list,
            // replacing the one on screen.
            if (planAdapter == null) {
                planAdapter = new PlanAdapter(this, detailDatePlanList, monthPlanObject.getPlanList(), num);
                dutyListView.setAdapter(planAdapter);
            } else {
                planAdapter = new PlanAdapter(this, detailDatePlanList, monthPlanObject.getPlanList(), num);
                dutyListView.setAdapter(planAdapter);
            }
        }
    }

    /*************************格式设置(年月日)**********************************/
    private String getYMD(String str) {
        // Splits a yyyy-MM-dd string and adds 年, 月 and 日, keeping any zero padding; the string
        // needs three dash-separated parts.
        String result = "";
        if (str != null) {
            String[] result_array = str.split("-");
            result += result_array[0] == null ? "" : result_array[0] + "年";
            result += result_array[1] == null ? "" : result_array[1] + "月";
            result += result_array[2] == null ? "" : result_array[2] + "日";
        }
        return result;
    }

    /*************************执行月值班AsyncTask**********************************/
    public void initMonthPlan() {
        Calendar calendar = Calendar.getInstance();
        // Fetches the month num months away from now, formatted as yyyy-MM for the request.
        calendar.add(Calendar.MONTH, num);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        calendar.get(Calendar.MONTH);
        String format = dateFormat.format(calendar.getTime());
        // A new task is made per call, since an AsyncTask instance can be executed only once.
        GetListTask task = new GetListTask();
        task.execute(format);
    }

    /***************************************************************************
     * Purpose:月日程AsyncTask
     **************************************************************************/
    public class GetListTask extends AsyncTask<Object, Integer, DatePlanInfo> {
        @Override
        protected DatePlanInfo doInBackground(Object... params) {
            // Runs off the main thread; the business object is also given handler, and the month
            // string and userName are the request parameters.
            String month = (String) params[0];
            DutyPlanBLImpl biImpl = new DutyPlanBLImpl(handler, context);
            Map<String, Object> parames = new HashMap<String, Object>();
            parames.put("userName", userName);
            parames.put("month", month);
            return biImpl.getListByMonth(parames);
        }

        @Override
        protected void onPostExecute(DatePlanInfo result) {
            // Message 0 is sent even for a null result, so the handler can show its failure toast
            // and close the dialog.
            Message msg = handler.obtainMessage(0, result);//定向消息
            handler.sendMessage(msg);//发送消息
            super.onPostExecute(result);
        }
    }

}
