/*
 * Shows the current week's schedule as seven swipeable pages, one per weekday from Monday to
 * Sunday, with a matching row of day tabs above them. onCreate builds the tabs and pages, shows a
 * loading dialog and starts GetListTask, whose result reaches the handler as message 0. The
 * handler fills only the page at pos; other pages are filled in onPageSelected as the user swipes
 * or taps a tab. The field pos is the shared selected-day index: tabs, pages, getDAYStr and setDay
 * all read it, so it must change in step with the pager. A button in the title opens MonthPlanVC
 * with the same user extras.
 */
package module.lyoayd.weekplanj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.widget.CommonViewTitle;
import common.widget.LoadingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyoayd.weekplanj.adapter.PlanAdapter;
import module.lyoayd.weekplanj.data.WeekPlanBLImpl;
import module.lyoayd.weekplanj.entity.DatePlanInfo;
import module.lyoayd.weekplanj.entity.PlanInfo;

/**
 * 功能：显示当前周的日程安排
 */
@SuppressLint("SimpleDateFormat")
public class WeekPlanVC extends BaseVC {
    private String userName;
    private String moduleName;
    /**
     * 数据加载进度框
     */
    private LoadingView loadDialog;
    /**
     * Replaced with a fresh GregorianCalendar on each getDAYStr call, so its state between calls
     * carries no meaning.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Produces the yyyy-MM-dd strings that getTempList compares with DatePlanInfo.getDate() by
     * equals, so both sides must use this exact format.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * One adapter per weekday page, indexed like dayStr; initViewPager replaces this array, and
     * entries stay null until a page first shows plans.
     */
    private PlanAdapter[] adapters = new PlanAdapter[7];
    /**
     * Null until the first message 0 arrives; getTempList returns an empty list while it is null.
     */
    protected List<DatePlanInfo> weekplans;
    private Context context;
    /**
     * Plan list of the page last filled; onPageSelected swaps in a new list each time, so an
     * adapter built earlier keeps its own list.
     */
    private ArrayList<PlanInfo> tempList = new ArrayList<PlanInfo>();
    /**
     * Page views in weekday order; they are created once and reused by MyPagerAdapter for the
     * activity's lifetime.
     */
    private List<View> vessel = new ArrayList<View>();
    private ListView[] listviews = new ListView[7];
    private MyPagerAdapter myAdapter;
    private ViewPager vp;
    private TextView[] dayOfMonth = new TextView[7];
    public String[] dayStr = {"一", "二", "三", "四", "五", "六", "日"};
    private LinearLayout[] tab_txts;
    private LinearLayout typeLayout;
    /**
     * Index of the current weekday, 0 for Monday through 6 for Sunday.
     */
    private int today;
    /**
     * Index of the selected page and tab, in the same range as today; it starts at today.
     */
    private int pos;
    private LinearLayout mNoneLinearLayout;
    private CommonViewTitle head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.week_planj);
        userName = getIntent().getStringExtra("userName");
        moduleName = getIntent().getStringExtra("module_name");
        context = this;
        calendar.setTime(new Date());
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); adding 5 modulo 7 maps Monday to 0 and
        // Sunday to 6 so the index matches dayStr.
        today = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;

        //默认是当天
        pos = today;
        // The dialog is shown before the views are built and is dismissed by the handler on both
        // success and error.
        showLoadDialog();
        initView();
        setListener();
        initType();
        // initViewPager calls setCurrentItem before attaching the page listener, so the first page
        // is not filled by onPageSelected but by the handler once data arrives.
        initViewPager();
        // Must come last: the handler writes into listviews, vessel and dayOfMonth, which
        // initViewPager creates.
        initData();
    }

    /**
     * 添加后退键操作退回上一页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击的是后退
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first back event (repeat count 0) finishes the activity with the
            // slide-right animation; the event is still passed to super.
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showLoadDialog() {
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }


    /**
     * 关闭进度条对话框
     */
    protected void closeDialog() {
        // Guards against a call before showLoadDialog has run and against dismissing a dialog that
        // is already closed.
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
    }

    private void initData() {
        GetListTask task = new GetListTask();
        task.execute();
    }

    /**
     * Created on the main thread, so messages are handled there. Code 0 comes from
     * GetListTask.onPostExecute with the fetched list; code 1000 carries an error text in obj. The
     * same handler is also handed to WeekPlanBLImpl.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                // 加载数据正常
                case 0: {
                    closeDialog();
                    // A null result only closes the dialog; the pages stay empty.
                    if (msg.obj != null) {
                        weekplans = (List<DatePlanInfo>) msg.obj;
                        if (pos < 0)
                            pos = 0;

                        LinearLayout none = (LinearLayout) vessel.get(pos).findViewById(R.id.none);

                        String selectDay = getDAYStr();
                        setDay(selectDay);
                        // An empty week shows the placeholder on the current page and returns at
                        // once; weekplans stays empty, so later swipes also show placeholders.
                        if (weekplans.size() == 0) {
                            ToastUtil.showMsg(context, "本周无日程安排");
                            listviews[pos].setVisibility(View.GONE);
                            none.setVisibility(View.VISIBLE);
                            ((TextView) vessel.get(pos).findViewById(R.id.none_text)).setText(selectDay + "\n" + "无日程安排!");
                            return;
                        }
                        // Only the current page is filled here; the other pages are filled by
                        // onPageSelected when they are selected.
                        tempList.clear();
                        tempList.addAll(getTempList(selectDay));
                        if (tempList.size() > 0) {
                            listviews[pos].setVisibility(View.VISIBLE);
                            none.setVisibility(View.GONE);
                            // The first fill builds the adapter over tempList; if one already
                            // exists it is only told that the shared list changed.
                            if (adapters[pos] == null) {
                                adapters[pos] = new PlanAdapter(WeekPlanVC.this, tempList);
                                listviews[pos].setAdapter(adapters[pos]);
                            } else {
                                adapters[pos].notifyDataSetChanged();
                            }
                        } else {
                            listviews[pos].setVisibility(View.GONE);
                            none.setVisibility(View.VISIBLE);
                            ((TextView) vessel.get(pos).findViewById(R.id.none_text)).setText(selectDay + "\n" + "无日程安排!");
                        }
                    }
                    break;
                }
                //加载数据异常
                case 1000: {
                    if (msg.obj != null) {
                        String error_txt = getResources().getString(R.string.load_error);
                        // When the message equals the generic load_error text, the load_data_error
                        // text is shown instead; any other text is shown as it is.
                        if (!error_txt.equals(msg.obj.toString())) {
                            ToastUtil.showMsg(context, msg.obj.toString());
                        } else {
                            ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
                        }

                        // Hides both the pager and the tab row and shows the shared error layout.
                        showNoneLayout(vp, typeLayout, mNoneLinearLayout, "serviceError");
                    }
                    closeDialog();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 初始化视图界面
     */
    private void initView() {
        head = (CommonViewTitle) findViewById(R.id.week_plan_layout);
        head.addLeftText(0, 0f, R.drawable.common_back, 1, "");
        head.addRightBtn1(R.drawable.weekplan_week);

        // A null module name becomes an empty title.
        head.addCenterText(0, 21f, R.id.none, moduleName == null ? "" : moduleName);
        typeLayout = (LinearLayout) findViewById(R.id.category_layout);
        vp = (ViewPager) findViewById(R.id.viewpagerLayout);
        mNoneLinearLayout = (LinearLayout) findViewById(R.id.none_week_list);
    }

    /**
     * 初始化监听
     */
    private void setListener() {
        head.getRightBtn1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticAnalysisUtil.countKeyEvent(context, "week_thisWeek_click_all");
                // Forwards the same two extras this activity reads in onCreate.
                Intent intent = new Intent(context, MonthPlanVC.class);
                intent.putExtra("userName", userName);
                intent.putExtra("module_name", moduleName);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * 初始化顶部 类型的点击按钮布局
     */
    private void initType() {
        typeLayout.removeAllViews();
        tab_txts = new LinearLayout[7];
        // Zero width with weight 1 gives all seven tabs equal widths across the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        for (int i = 0; i < tab_txts.length; i++) {
            final int j = i;
            tab_txts[i] = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.weekplan_day_tab_item, null);
            tab_txts[i].setLayoutParams(lp);
            final TextView text = (TextView) tab_txts[i].findViewById(R.id.type_tab_text);
            text.setText(dayStr[i]);
            text.setTag(Integer.valueOf(i));
            // Only the tab at pos starts highlighted (red background, white text); the rest are
            // transparent with gray text.
            if (i == pos) {
                tab_txts[i].setBackgroundColor(0xffff0000);
                text.setTextColor(Color.parseColor("#ffffff"));
            } else {
                tab_txts[i].setBackgroundColor(0x00000000);
                text.setTextColor(Color.parseColor("#848484"));
            }
            typeLayout.addView(tab_txts[i]);
            tab_txts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (Integer) text.getTag();
                    // A tap only moves the pager; highlighting and loading happen in
                    // onPageSelected. Tapping the already selected tab does nothing.
                    if (pos != tag) {
                        vp.setCurrentItem(j);
                    }
                }
            });
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Sized from dayStr so pages, adapters and tabs share the same seven indices.
        adapters = new PlanAdapter[dayStr.length];
        for (int i = 0; i < dayStr.length; i++) {
            View v = getLayoutInflater().inflate(R.layout.weekplanj_plan_listview, null);
            listviews[i] = ((ListView) v.findViewById(R.id.weekplan_listview));
            dayOfMonth[i] = ((TextView) v.findViewById(R.id.day_txt));
            // Adding in loop order keeps vessel index i on weekday dayStr[i].
            vessel.add(v);
        }
        myAdapter = new MyPagerAdapter();
        vp.setAdapter(myAdapter);
        vp.setCurrentItem(pos);
        vp.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * viewpager 页面切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Must run before pos is updated, since updateDaysBg uses pos as the tab to clear.
            updateDaysBg(position);
            pos = position;
            tempList = new ArrayList<PlanInfo>();
            // Reads the new pos, so it yields the date of the page just selected.
            String selectDay = getDAYStr();
            setDay(selectDay);
            tempList.addAll(getTempList(selectDay));

            LinearLayout none = (LinearLayout) vessel.get(pos).findViewById(R.id.none);

            if (tempList.size() > 0) {
                System.out.println("------" + tempList.size());
                none.setVisibility(View.GONE);
                listviews[pos].setVisibility(View.VISIBLE);
                // A new adapter is set on every page change because tempList is replaced with a
                // fresh list for this day; adapters on other pages keep their own lists.
                adapters[pos] = new PlanAdapter(WeekPlanVC.this, tempList);
                listviews[pos].setAdapter(adapters[pos]);
            } else {
                none.setVisibility(View.VISIBLE);
                ((TextView) vessel.get(pos).findViewById(R.id.none_text)).setText(selectDay + "\n" + "无日程安排!");
                listviews[pos].setVisibility(View.GONE);
            }
        }
    }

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
            // Seven, one per view built in initViewPager.
            return vessel.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            Log.d("k", "instantiateItem");
            ((ViewPager) container).addView(vessel.get(position), 0);
            // Returns the page view itself as the key, which is why isViewFromObject compares by
            // identity.
            return vessel.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            Log.d("k", "isViewFromObject");
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
            Log.d("k", "restoreState");

        }

        @Override
        public Parcelable saveState() {
            Log.d("k", "saveState");
            // Nothing is saved, so restoreState has nothing to restore.
            return null;
        }

        @Override
        public void startUpdate(View container) {
            Log.d("k", "startUpdate");

        }

    }

    /**
     * 点击切换 某天
     */
    protected void updateDaysBg(int position) {
        // Highlights the new tab and clears the old one at pos; the caller must call this before
        // changing pos.
        tab_txts[position].setBackgroundColor(0xffff0000);
        tab_txts[pos].setBackgroundColor(0x00000000);
        ((TextView) tab_txts[position].findViewById(R.id.type_tab_text)).setTextColor(Color.parseColor("#ffffff"));
        ((TextView) tab_txts[pos].findViewById(R.id.type_tab_text)).setTextColor(Color.parseColor("#848484"));
    }

    /**
     * 功能：根据当前切换的天数然后取得这天的所有行程安排的信息
     */
    protected ArrayList<PlanInfo> getTempList(String posDateStr) {
        ArrayList<PlanInfo> list = new ArrayList<PlanInfo>();
        // Returns an empty list when data is not loaded yet or the week is empty.
        if (weekplans != null) {
            if (weekplans.size() == 0)
                return list;
            for (DatePlanInfo planInfo : weekplans) {
                // Stops at the first entry whose date matches; later entries with the same date
                // are ignored.
                if (planInfo.getDate().equals(posDateStr)) {
                    list.addAll(planInfo.getPlanList());
                    break;
                }

            }
        }

        return list;
    }

    /**
     * 功能：根据当前选中的页面取得对应日期的字符串（yyyy-MM-dd）
     */
    public String getDAYStr() {
        // Shifts today's date by the distance between the selected page and today's index.
        // Example: today is Wednesday (today 2); selecting Friday (pos 4) adds 2 days, selecting
        // Monday (pos 0) adds -2.
        calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, pos - today);
        Date posDate = calendar.getTime();
        String posDateStr = sdf.format(posDate);
        return posDateStr;
    }

    /**
     * 在当前页面上显示选中日期是几号
     */
    public void setDay(String selectDay) {
        // Characters 8 to 10 of a yyyy-MM-dd string are the day of month; parsing drops a leading
        // zero, so "05" is shown as 5.
        String day = selectDay.substring(8, 10);
        // Writes to the page at pos, so selectDay must be the date for that same page.
        dayOfMonth[pos].setText(new StringBuilder().append(Integer.parseInt(day)).toString());
    }

    public class GetListTask extends AsyncTask<Object, Integer, List<DatePlanInfo>> {

        @Override
        protected List<DatePlanInfo> doInBackground(Object... params) {
            // Runs on a worker thread; the request parameters hold only the user name.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userName", userName);
            WeekPlanBLImpl weekPlanBLImpl = new WeekPlanBLImpl(handler, context);
            //获取所有的数据
            List<DatePlanInfo> weekplanList = weekPlanBLImpl.getThisWeekPlan(map);
            return weekplanList;
        }

        @Override
        protected void onPostExecute(List<DatePlanInfo> result) {
            // Runs on the main thread and forwards the result, possibly null, as message 0.
            Message msg = handler.obtainMessage(0, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    /**
     * 根据 cmd 切换数据布局与无数据布局的显示
     *
     * @param pageView   每天的数据展示
     * @param tabLayout  类型布局
     * @param noneLayout 无数据布局
     * @param cmd        noneData / serviceError / Data
     */
    private void showNoneLayout(View pageView, View tabLayout, View noneLayout, String cmd) {
        // The constant is compared first, so a null cmd matches no branch; null or any unknown
        // value leaves all three views as they are.
        if ("noneData".equals(cmd)) {
            // These views are looked up in the activity layout, not inside the views passed as
            // arguments.
            findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.none_content);
            ((TextView) findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.none_data));

            noneLayout.setVisibility(View.VISIBLE);
            pageView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        } else if ("serviceError".equals(cmd)) {
            findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.service_error);
            ((TextView) findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.service_error));

            noneLayout.setVisibility(View.VISIBLE);
            pageView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        } else if ("Data".equals(cmd)) {
            noneLayout.setVisibility(View.GONE);
            pageView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }
}
