/*
 * Activity that shows one month's schedule: a header with year and month, a list of dates from
 * DateAdapter, and the plans of one date below. num is the month offset from now; the previous and
 * next buttons change it, set chooseData to the first of that month and reload, while tapping the
 * header returns to offset 0. Each load opens a loading dialog and runs GetListTask, which asks
 * WeekPlanBLImpl for the month in the background and hands the list to the handler as message 1.
 * The handler replaces monthPlanList, rebuilds the date adapter and calls initPlanList, which
 * fills the lower list or an empty notice.
 */
package module.lyyd.weekplan;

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

import module.lyyd.weekplan.adapter.DateAdapter;
import module.lyyd.weekplan.adapter.PlanAdapter;
import module.lyyd.weekplan.data.WeekPlanBLImpl;
import module.lyyd.weekplan.entity.DatePlanInfo;
import module.lyyd.weekplan.entity.PlanInfo;

/**
 * 月日程显示界面
 * 
 * 
 */
public class MonthPlanVC extends BaseVC {
	private ImageButton btn_pre_month;
	private ImageButton btn_next_month;
	/**
	 * One entry per date of the loaded month; refilled in place on each load and read by
	 * initPlanList.
	 */
	protected List<DatePlanInfo> monthPlanList = new ArrayList<DatePlanInfo>();
	public DateAdapter adapter;
	/** 主页日程部分 */
	ListView dateDayCellList;
	private TextView none;
	public String userName;
	private TextView mTopdate;
	private int itemWidth;
	private ListView planlist;
	public Context context;
	/**
	 * Month offset from the current month: 0 is this month, -1 the one before.
	 */
	private int num;
	PlanAdapter planAdapter;

	/**
	 * 载入界面时默认显示当天(yyyy-MM-dd)
	 */
	SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Fallback date for initPlanList when a loaded month has no entries.
	 */
	public String chooseData = s.format(new Date());

	private List<PlanInfo> detailDatePlanList = new ArrayList<PlanInfo>();

	private LoadingView loadDialog;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 获取周程信息
				closeDialog();
				// A null result stands for a failed load and only shows a toast; the previous
				// lists stay on screen.
				if (msg.obj != null) {
					List obj = (List) msg.obj;
					monthPlanList.clear();
					monthPlanList.addAll((List<DatePlanInfo>) msg.obj);
					adapter = new DateAdapter(context, num, monthPlanList);
					dateDayCellList.setAdapter(adapter);
					if (monthPlanList != null && monthPlanList.size() > 0) {
						// By default the first returned date is shown; an empty month falls back
						// to chooseData, which then shows the no-plans notice.
						initPlanList(monthPlanList.get(0).getDate());
					}else{
						initPlanList(chooseData);
					}
				} else {
					ToastUtil.showMsg(context, "获取数据失败");
				}
				break;
			// Code 1000 carries an error text: if it equals the load_error string a generic
			// load_data_error message is shown, otherwise the text itself.
			case 1000:
				if (msg.obj != null) {
					String code = MonthPlanVC.this.getResources().getString(R.string.load_error);
					if(!code.equals(msg.obj.toString())){
						ToastUtil.showMsg(context, msg.obj.toString());
					}else{
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					}	
				} 
				closeDialog();
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		userName = this.getIntent().getStringExtra("userName");

		setContentView(R.layout.weekplan_month_plan);

		// 头部年月
		mTopdate = (TextView) findViewById(R.id.top_date);
		String month = monthFormat(Calendar.getInstance());
		mTopdate.setText(month);
		planlist = (ListView) findViewById(R.id.weekplan_listview);
		none = (TextView) findViewById(R.id.none);

		// 左右移动画面
		btn_pre_month = (ImageButton) findViewById(R.id.btn_pre_month);

		TextView module_name_txt = (TextView) findViewById(R.id.module_name_txt);
		module_name_txt.setText(this.getIntent().getStringExtra("module_name") == null
				|| this.getIntent().getStringExtra("module_name").equals("")
				? "周程会议"
				: this.getIntent().getStringExtra("module_name"));

		ImageView imgBack = (ImageView) findViewById(R.id.img_back);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MonthPlanVC.this.finish();
				MonthPlanVC.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		btn_next_month = (ImageButton) findViewById(R.id.btn_next_month);
		// 延迟刷新头部年月
		mTopdate.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs 100 ms after onCreate and sets the header again from num.
				initViewPager();
			}
		}, 100);

		dateDayCellList = (ListView) findViewById(R.id.ViewPager1);

		initData();

		setListener();
	}

	private void setListener() {
		btn_pre_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭进度条
				closeDialog();
				//切换到上一月
				num = num - 1;
				// The month is added before the day is set to 1; e.g. on any day in March with num
				// -1 the calendar moves to February and chooseData becomes the first of February
				// as yyyy-MM-dd.
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.MONTH, num);
				calendar.set(Calendar.DAY_OF_MONTH, 1);

				String monthStr = monthFormat(calendar);

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				chooseData = dateFormat.format(calendar.getTime());

				mTopdate.setText(monthStr);
				//隐藏空白信息
				none.setVisibility(View.GONE);
				// Both the plan list and the empty notice stay hidden until the reply arrives and
				// initPlanList shows one of them.
				planlist.setVisibility(View.GONE);
				
				initData();

			}
		});
		btn_next_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭进度条
				closeDialog();
				//切换到下一月
				num = num + 1;
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.MONTH, num);
				calendar.set(Calendar.DAY_OF_MONTH, 1);

				String monthStr = monthFormat(calendar);

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				chooseData = dateFormat.format(calendar.getTime());

				mTopdate.setText(monthStr);
				//隐藏空白信息
				none.setVisibility(View.GONE);
				planlist.setVisibility(View.GONE);
				initData();

			}
		});

		// 点击头部年月回到当月
		mTopdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭进度条
				closeDialog();
				
				String month = monthFormat(Calendar.getInstance());
				mTopdate.setText(month);
				//获取当期时间
				num = 0;
				// Only num is reset before reloading; chooseData keeps its last value.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MonthPlanVC.this.finish();
			MonthPlanVC.this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化数据信息
	 */
	private void initData() {
		// A new LoadingView replaces loadDialog on every call, so any earlier one must be closed
		// first, as the click handlers do.
		showLoadDialog();
			// 获取月周程信息
			initMonthPlan();
	}

	/**
	 * 设置星期标题各列宽度
	 */
	private void initWeekTitle() {
		final int items[] = { R.id.linearLayout1, R.id.linearLayout2,
				R.id.linearLayout3, R.id.linearLayout4, R.id.linearLayout5,
				R.id.linearLayout6, R.id.linearLayout7 };
		final DisplayMetrics display = getResources().getDisplayMetrics();
		// Seven equal integer columns; the fourth and fifth also share the leftover pixels. E.g.
		// width 1080 gives itemWidth 154, leftover 1080 - 1078 = 2, and addWidth 2 / 2 - 1 = 0.
		itemWidth = (int) Math.round((display.widthPixels / 7));

		for (int i = 0; i < items.length; i++) {

			View itemView = findViewById(items[i]);
			if (i != 3 && i != 4) {
				// Height is 35 dp converted to pixels through the screen density.
				itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
						(int) (35 * display.density)));
			} else {
				int addWidth = ((display.widthPixels - itemWidth * 7) / 2 - 1);
				itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth + addWidth,
						(int) (35 * display.density)));
			}
		}
	}

	/**
	 * 刷新头部年月显示
	 */
	private void initViewPager() {

		Calendar calendar = Calendar.getInstance();
		// 获取当期时间
		calendar.add(Calendar.MONTH, num);
		// 当期年月
		String monthStr = monthFormat(calendar);
		mTopdate.setText(monthStr);
	}

	private void showLoadDialog() {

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
	 * 月份格式化，去掉“0占位符”
	 * @param calendar
	 * @return
	 */
	private String monthFormat(Calendar calendar) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
		String[] strs=dateFormat.format(calendar.getTime()).split("-");
		// The month part is two digits; a leading zero is dropped, so 03 becomes 3 while 12 stays,
		// giving yyyy年3月.
		char[] charArray=strs[1].toCharArray();
		if(new StringBuilder(String.valueOf(charArray[0])).toString().equals("0")){
			strs[1]=new StringBuilder(String.valueOf(charArray[1])).toString();
		}
		String monthStr = strs[0] + "年" + strs[1]+ "月";
		
		return monthStr;
	}

	/**
	 * 加载计划时间信息
	 * 
	 * @param dateStr
	 */
	public void initPlanList(String dateStr) {
		// detailDatePlanList is cleared and refilled in place because planAdapter is built once
		// around this list and later only notified.
		detailDatePlanList.clear();

		// Only the first entry with a matching date is used.
		for (DatePlanInfo info : monthPlanList) {
			if (info.getDate().equals(dateStr)) {
				detailDatePlanList.addAll(info.getPlanList());
				break;
			}
		}

		if (detailDatePlanList.size() == 0) {
			planlist.setVisibility(View.GONE);
			none.setVisibility(View.VISIBLE);
			Date start =  new Date();
			String month=getMonth(dateStr);
			Integer current=null;
			if(month!=null){
				 current = Integer.parseInt(month);
			}
			// The notice shows the date as 年月日 text, keeping leading zeros, unlike monthFormat.
			none.setText(Html.fromHtml(getYMD(dateStr) + "<br/>" + "没有日程安排!"));

		} else {
			planlist.setVisibility(View.VISIBLE);
			none.setVisibility(View.GONE);

			if (planAdapter == null) {
				planAdapter = new PlanAdapter(this, detailDatePlanList);
				planlist.setAdapter(planAdapter);
			} else {
				planAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 返回年月日
	 * 
	 * @param dateStr
	 * @return
	 */
	private String getYMD(String dateStr) {
		if (dateStr != null) {
			// Expects yyyy-MM-dd; split never yields null elements, so each part is always
			// followed by its suffix.
			String date[] = dateStr.split("-");
			return (date[0] == null ? "" : date[0] + "年")
					+ (date[1] == null ? "" : date[1] + "月")
					+ (date[2] == null ? "" : date[2] + "日");
		}
		return "";
	}

	/**
	 * 获取月份
	 * 
	 * @param dateStr
	 * @return
	 */
	private String getMonth(String dateStr) {
		if (dateStr != null) {
			String date[] = dateStr.split("-");

			return (date[1] == null ? "" : date[1]);
		}
		return "";
	}

	/**
	 * 网络获取月度计划
	 */
	public void initMonthPlan() {
		// The offset num is applied to today, and the month is sent as yyyy-MM.
		Calendar calendar = Calendar.getInstance();
		// 获取当期时间
		calendar.add(Calendar.MONTH, num);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
		int cur_month = calendar.get(Calendar.MONTH);
		final String month = dateFormat.format(calendar.getTime());
		GetListTask task = new GetListTask();
		task.execute(month);
	}

	/**
	 * 异步加载数据
	 * 
	 * 
	 */
	public class GetListTask extends AsyncTask<Object, Integer, List<DatePlanInfo>> {

		@Override
		protected List<DatePlanInfo> doInBackground(Object... params) {

			String month = (String) params[0];
			// The service is given the handler as well as the context.
			WeekPlanBLImpl service = new WeekPlanBLImpl(handler,context);
			Map<String, Object> prams = new HashMap<String, Object>();
			prams.put("userName", userName);
			prams.put("month", month);
			List<DatePlanInfo> monthPlanList = null;

			// Runs on the background thread; the returned list or null goes to onPostExecute.
			monthPlanList=service.getListByMonth(prams);
			
			return monthPlanList;

		}

		@Override
		protected void onPostExecute(List<DatePlanInfo> result) {
			// onPostExecute runs on the main thread; forwarding as message 1 keeps success and
			// null handling in one place in the handler.
			Message msg=handler.obtainMessage(1, result);
			handler.sendMessage(msg);

			super.onPostExecute(result);
		}

	}

	@Override
	public String getPageName() {
		return null;
	}
}
