/*
 * Shows the current Sunday-to-Saturday week as seven swipeable pages, one weekday tab per page,
 * each listing that date's plan entries. Loading runs in two background steps: GetTermTask's
 * result (what 2) rewrites every page's term label and starts GetListTask, whose result (what 0)
 * stores the week in weekplans and renders the selected page. Later page changes, by swipe or tab
 * tap, re-render from weekplans without refetching. pos and today index the same seven slots of
 * the tab, page, list and adapter arrays, with 0 as Sunday; a what 1000 message swaps the pager
 * for an error panel.
 */
package module.lyyd.weekplan;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.weekplan.adapter.PlanAdapter;
import module.lyyd.weekplan.data.WeekPlanBLImpl;
import module.lyyd.weekplan.entity.DatePlanInfo;
import module.lyyd.weekplan.entity.PlanInfo;
import module.lyyd.weekplan.entity.Term;

/**
 * @description 周安排
 */
@SuppressLint("SimpleDateFormat")
public class WeekPlanVC extends BaseVC {
    private Context context;
   
    private CommonViewTitle head;

    private Calendar calendar = Calendar.getInstance();
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * today is the current weekday as 0..6 with Sunday as 0, matching dayStr; pos is the selected
     * page and tab, starting at today. getDAYStr turns pos - today into a day offset.
     */
    private int pos, today;
    private PlanAdapter[] adapters = new PlanAdapter[7];
    /**
     * Scratch list refilled for whichever page is being rendered; adapters always get copies of
     * it.
     */
    private ArrayList<PlanInfo> tempList = new ArrayList<PlanInfo>();
    /**
     * The seven page views built once in initViewPager, indexed like dayStr; the pager adapter
     * only adds and removes these views.
     */
    private List<View> vessel = new ArrayList<View>();
    private LinearLayout[] btns = new LinearLayout[7];
    private LinearLayout typeLayout;
    /**
     * Placeholder label shown on every page until the term message replaces it.
     */
    private String XNXQ = "2014年第1学期";

    private ViewPager vp;
    private LinearLayout[] tab_txts;
    private MyPagerAdapter myAdapter;	//界面适配器

    private LoadingView loadDialog;

    private ListView[] listviews = new ListView[7];
    private TextView[] dayOfMonth = new TextView[7];
    private TextView[] months = new TextView[7];
    private TextView[] num = new TextView[7];
    private LinearLayout none_linear;
    private ImageView none_image;
    private TextView none_text;

    /**
     * Whole-week data from the last list load; null before that, which getTempList treats as no
     * plans.
     */
    protected List<DatePlanInfo> weekplans;

    public String[] dayStr = {"日", "一", "二", "三", "四", "五", "六"};
    private String userName, moduleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.week_plan);
        userName = getIntent().getStringExtra("userName");
        moduleName = getIntent().getStringExtra("module_name");
        context = this;
        calendar.setTime(new Date());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives the dayStr index; e.g. a
        // Wednesday gives 3.
        today = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        pos = today;
        // The loading dialog is shown first and closed by the handler when the list result or an
        // error message arrives.
        showLoadDialog();
        // 初始化试图
        initView();
        // 设置事件监听器
        setListener();
        // 初始化分类栏目
        initType();
        // initType and initViewPager both read pos, so it must be set before them; getTerm comes
        // last because its results write into the views they create.
        initViewPager();
        // 获取数据
        getTerm();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key finishes with the slide-out animation; the event
        // is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 当按返回键并且没有重复
            this.finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showLoadDialog() {
        // Back can dismiss the dialog, but touching outside it cannot.
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    protected void closeDialog() {
        // Does nothing when the dialog was never created or is already gone, since both the list
        // and error paths call it.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    private void initData() {
        // Second loading step, started from the term message handler.
        GetListTask task = new GetListTask();
        task.execute();
    }

    /**
     * @see 初始化试图
     */
    private void initView() {
        head = (CommonViewTitle) findViewById(R.id.week_plan_layout);
        //给标题文字和背景图片
        head.addLeftText(0, 0F, R.drawable.common_back, 1, ""); // 标题左侧返回按钮
        head.addRightBtn1(R.drawable.weekplan_week); // 标题右侧跳转月安排按钮
        head.addCenterText(0, 21, R.id.none, moduleName == null ? "" : moduleName); // 模块名称

        typeLayout = (LinearLayout) findViewById(R.id.category_layout); // 日期
        vp = (ViewPager) findViewById(R.id.viewpagerLayout); // vp
        none_linear = (LinearLayout) findViewById(R.id.none_week_list);
        none_image = (ImageView) findViewById(R.id.common_none_image);
        none_text = (TextView) findViewById(R.id.common_none_text);
    }

    private void setListener() {
        // 添加事件监听器
        head.getRightBtn1().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticAnalysisUtil.countKeyEvent(context, "week_thisWeek_click_all");
                Intent intent = new Intent(context, MonthPlanVC.class);
                intent.putExtra("userName", userName);
                intent.putExtra("module_name", moduleName);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    // 初始化分类栏目
    private void initType() {
        typeLayout.removeAllViews();
        tab_txts = new LinearLayout[7];
        // One shared LayoutParams with width 0 and weight 1 gives each of the seven tabs a seventh
        // of the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < 7; i++) {
            tab_txts[i] = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.weekplan_day_tab_item, null);
            tab_txts[i].setLayoutParams(lp);
            final TextView text = (TextView) tab_txts[i]
                    .findViewById(R.id.type_tab_text);
            text.setText(dayStr[i]); // 设置星期名称
            text.setTag(i); // 标记标签
            // Only the tab at pos starts highlighted; updateDaysBg moves the highlight afterwards.
            if (i == pos) {
                tab_txts[i].setBackgroundColor(Color.RED); // 设置默认背景颜色
                text.setTextColor(Color.parseColor("#ffffff"));
            } else {
                tab_txts[i].setBackgroundColor(Color.TRANSPARENT); // 设置默认背景颜色
                text.setTextColor(Color.parseColor("#848484"));
            }

            typeLayout.addView(tab_txts[i]); // 添加一个星期作为一列
            final int id1 = i;
            tab_txts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected tab does nothing; otherwise the pager moves and
                    // its page-change listener does the highlight and rendering.
                    int tag = (Integer) text.getTag(); // 获取点击选择的是第几天
                    if (pos != tag) // 如果不是当前选项，则重新加载选项
                        vp.setCurrentItem(id1); // 定位到点击位置的那一天
                }
            });

        }
    }

    private void initViewPager() {
        // One page per weekday; each page's list, day, month and count views sit in the parallel
        // arrays at the same index.
        adapters = new PlanAdapter[dayStr.length];
        for (int i = 0; i < dayStr.length; i++) {
            View v = getLayoutInflater().inflate(
                    R.layout.weekplan_plan_listview, null);
            listviews[i] = (ListView) v.findViewById(R.id.weekplan_listview);
            dayOfMonth[i] = (TextView) v.findViewById(R.id.day_txt);
            months[i] = (TextView) v.findViewById(R.id.month_txt);
            ((TextView) v.findViewById(R.id.xn_txt)).setText(XNXQ);
            num[i] = (TextView) v.findViewById(R.id.num_txt);
            vessel.add(v);
        }
        myAdapter = new MyPagerAdapter();
        vp.setAdapter(myAdapter);
        // The listener is attached after setCurrentItem, so the opening page is not rendered by
        // onPageSelected; the what 0 handler renders it once data arrives.
        vp.setCurrentItem(pos);
        vp.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public void getTerm() {
        GetTermTask task = new GetTermTask();
        task.execute();
    }

    /**
     * Must run before pos is updated, because pos still names the previously highlighted tab,
     * which this clears.
     */
    protected void updateDaysBg(int id) {
        tab_txts[id].setBackgroundColor(Color.RED);
        tab_txts[pos].setBackgroundColor(Color.TRANSPARENT);
        ((TextView) tab_txts[id].findViewById(R.id.type_tab_text)).setTextColor(Color.parseColor("#ffffff"));
        ((TextView) tab_txts[pos].findViewById(R.id.type_tab_text)).setTextColor(Color.parseColor("#848484"));
    }

    /**
     * Takes the plans of the first DatePlanInfo whose date string equals posDateStr exactly, so
     * both sides must use yyyy-MM-dd; returns an empty list when nothing is loaded or no date
     * matches.
     */
    protected ArrayList<PlanInfo> getTempList(String posDateStr) {
        ArrayList<PlanInfo> list = new ArrayList<PlanInfo>();
        if (weekplans == null || weekplans.size() == 0)
            return list;
        for (DatePlanInfo planInfo : weekplans) {
            if (planInfo.getDate().equals(posDateStr)) {
                list.addAll(planInfo.getPlanList());
                break;
            }
        }
        return list;
    }

    /**
     * Serves the prebuilt views in vessel: instantiateItem adds a view and returns that view as
     * the page key, hence the identity check in isViewFromObject, and destroyItem only detaches
     * it, so a returning page keeps its texts and list.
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
            return (view == object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            Log.d("k", "restoreState");
        }

        @Override
        public Parcelable saveState() {
            Log.d("k", "saveState");
            return null;
        }

        @Override
        public void startUpdate(View container) {
            Log.d("k", "startUpdate");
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
        public void onPageSelected(int arg0) {
            // Order matters: updateDaysBg needs the old pos, and every later step uses the new
            // one.
            updateDaysBg(arg0);
            pos = arg0;
            tempList.clear();
            String selectDay = getDAYStr();
            setDay(selectDay);
            // The selected page is rebuilt from weekplans on each selection, and any earlier
            // adapter for it is replaced.
            tempList.addAll(getTempList(selectDay));
            num[pos].setText("今天有【" + tempList.size() + "】个会议");
            LinearLayout none = (LinearLayout) vessel.get(pos).findViewById(R.id.none);
            if (tempList.size() > 0) {
                System.out.println("------" + tempList.size());
                none.setVisibility(View.GONE);
                listviews[pos].setVisibility(View.VISIBLE);
                // A copy is passed because tempList is cleared on the next page change.
                adapters[pos] = new PlanAdapter(WeekPlanVC.this, new ArrayList<PlanInfo>(tempList));
                listviews[pos].setAdapter(adapters[pos]);
            } else {
                none.setVisibility(View.VISIBLE);
                TextView txt = ((TextView) vessel.get(pos)
                        .findViewById(R.id.none_text));
                txt.setText(selectDay + "\n" + "无日程安排!");
                listviews[pos].setVisibility(View.GONE);
            }

        }
    }

    public String getDAYStr() {
        // A fresh calendar at the current date, which replaces the calendar field, is shifted by
        // pos - today days; e.g. today 3 (Wednesday) with pos 5 gives this week's Friday, and pos
        // 0 gives the preceding Sunday.
        calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, pos - today);
        Date posDate = calendar.getTime();
        String posDateStr = sdf.format(posDate);
        return posDateStr;
    }

    public void setDay(String selectDay) {
        // Expects the yyyy-MM-dd text from getDAYStr; parseInt drops leading zeros, so 2014-09-05
        // shows day 5 and month 2014年9月.
        String year = selectDay.substring(0, 4);
        String month = selectDay.substring(5, 7);
        String day = selectDay.substring(8, 10);
        dayOfMonth[pos].setText(Integer.parseInt(day) + "");
        months[pos].setText(year + "年" + Integer.parseInt(month) + "月");
    }

    public class GetListTask extends AsyncTask<Object, Integer, List<DatePlanInfo>> {

        @Override
        protected List<DatePlanInfo> doInBackground(Object... arg0) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            // The service receives the handler as well as the request parameters.
            WeekPlanBLImpl service = new WeekPlanBLImpl(handler, context);
            return service.getThisWeekPlan(params);
        }

        @Override
        protected void onPostExecute(List<DatePlanInfo> result) {
            // The list is routed through the handler as a what 0 message so rendering happens in
            // one place; a null result there only closes the loading dialog.
            Message msg = handler.obtainMessage(0, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }

    }

    /**
     * Every UI update from loading goes through this handler, which both background services are
     * also given.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    closeDialog();
                    // Only the page at pos is rendered here; other pages are filled when they are
                    // selected.
                    if (msg.obj != null) {
                        weekplans = (List<DatePlanInfo>) msg.obj; //得到周安排数据
                        LinearLayout none = (LinearLayout) vessel.get(pos).findViewById(R.id.none);
                        String selectDay = getDAYStr();
                        setDay(selectDay);
                        // An empty week shows a toast and the empty panel; otherwise the current
                        // date's plans are looked up, and that list may still be empty.
                        if (weekplans.size() == 0) {
                            ToastUtil.showMsg(context, "本周无日程安排");
                            listviews[pos].setVisibility(View.GONE);
                            none.setVisibility(View.VISIBLE);
                            TextView txt = ((TextView) vessel.get(pos)
                                    .findViewById(R.id.none_text));

                            txt.setText(selectDay + "\n" + "没有日程安排!");
                        } else { //往天数上设置数据
                            tempList.clear();
                            tempList.addAll(getTempList(selectDay));
                            if (tempList.size() > 0) {
                                listviews[pos].setVisibility(View.VISIBLE);
                                none.setVisibility(View.GONE);
                                // Each page's adapter gets its own copy of tempList, because
                                // tempList is refilled in place for every page.
                                if (adapters[pos] == null) {
                                    adapters[pos] = new PlanAdapter(WeekPlanVC.this, new ArrayList<PlanInfo>(tempList));

                                    listviews[pos].setAdapter(adapters[pos]);
                                } else {
                                    adapters[pos] = new PlanAdapter(WeekPlanVC.this, new ArrayList<PlanInfo>(tempList));
                                    listviews[pos].setAdapter(adapters[pos]);
                                }
                            } else {
                                listviews[pos].setVisibility(View.GONE);
                                none.setVisibility(View.VISIBLE);
                                TextView txt = ((TextView) vessel.get(pos)
                                        .findViewById(R.id.none_text));
                                txt.setText(selectDay + "\n" + "无日程安排!");
                            }
                        }
                        num[pos].setText("今天有【" + tempList.size() + "】个会议");
                    }
                    break;

                case 1000:
                    if (msg.obj != null) {
                        // When the message text equals the load_error string a generic
                        // load_data_error toast is shown, any other text is shown as it is; then
                        // the pager and tabs are hidden and the error panel is shown.
                        String code = getResources().getString(
                                R.string.load_error);
                        String message = "";
                        if (!code.equals(msg.obj.toString())) {
                            message = msg.obj.toString();
                            ToastUtil.showMsg(context, message);
                        } else {
                            ToastUtil.showMsg(context, getResources()
                                    .getString(R.string.load_data_error));
                        }
                        none_image.setBackgroundResource(R.drawable.service_error);
                        none_text.setText(getResources().getString(
                                R.string.service_error));
                        none_linear.setVisibility(View.VISIBLE);
                        vp.setVisibility(View.GONE);
                        typeLayout.setVisibility(View.GONE);
                    }
                    // The loading dialog is closed even when the message carries no object.
                    closeDialog();
                    break;

                case 2:
                    if (msg.obj != null) {
                        Term term = (Term) msg.obj;
                        // Builds the page header from the three Term fields.
                        XNXQ = term.getXn() + "学年第" + term.getXq() + "学期第" + term.getZc() + "周";
                        // 页面已创建，更新各页显示的学年学期
                        for (View v : vessel) {
                            ((TextView) v.findViewById(R.id.xn_txt)).setText(XNXQ);
                        }
                    }
                    // The list load starts even when no term came back, so the week still loads
                    // under the placeholder label.
                    initData();
                    break;

            }
        }
    };

    public class GetTermTask extends AsyncTask<Object, Integer, Term> {

        @Override
        protected Term doInBackground(Object... arg0) {
            // The result reaches the handler as a what 2 message, which then starts the list load.
            WeekPlanBLImpl service = new WeekPlanBLImpl(handler, context);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            return service.getTerm(params);
        }

        @Override
        protected void onPostExecute(Term result) {
            Message msg = handler.obtainMessage(2, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }

    }

}
