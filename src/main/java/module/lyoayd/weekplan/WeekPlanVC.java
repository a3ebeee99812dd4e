/*
 * Shows one week's plans, Sunday to Saturday, as seven swipeable pages under a row of matching day
 * tabs, and opens on today's page. onCreate builds the tabs and pages, shows a loading dialog,
 * then starts GetListTask, which fetches the week's plans off the main thread and posts them to
 * the handler as message 0. The handler stores the list in weekplans and fills the page at pos.
 * Other pages are filled by onPageSelected when they are first selected. The field pos, the
 * selected page index, is read by getDAYStr, setDay, updateDaysBg and the handler, so it must hold
 * the intended page before they run.
 */
package module.lyoayd.weekplan;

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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekPlanVC extends BaseVC {

	private ViewPager vp;
	private MyPagerAdapter myAdapter;
	public String userName;// 用户名
	private LoadingView loadDialog;
	private Context context;
	public static String XNXQ = "2014年第1学期";
	protected List<DatePlanInfo> weekplans;
	public String[] dayStr = { "日", "一", "二", "三", "四", "五", "六" };
	private LinearLayout[] tab_txts ;
	private ImageView imgBack;
	/**
	 * Index of the selected day page, 0 for Sunday through 6 for Saturday; it starts as today and
	 * changes only in onPageSelected.
	 */
	int pos;
	private TextView module_text;// 日程模块的标题
	private LinearLayout typeLayout;
	private ImageButton month_plan_btn;

	private LinearLayout[] btns = new LinearLayout[dayStr.length];
	/**
	 * The seven inflated pages in day order; the pager shows these views directly, so pager
	 * position i is day i.
	 */
	private List<View> vessel = new ArrayList<View>();
	/**
	 * listviews, dayOfMonth2, months2 and num2 hold widgets found inside the vessel page with the
	 * same index.
	 */
	private ListView[] listviews = new ListView[dayStr.length];
	private TextView[] dayOfMonth2 = new TextView[dayStr.length];
	private TextView[] months2 = new TextView[dayStr.length];
	private TextView[] num2 = new TextView[dayStr.length];
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	Calendar calendar = Calendar.getInstance();
	/**
	 * Day of week of the current date with Sunday as 0; getDAYStr offsets from it to reach the
	 * selected page's date.
	 */
	private int today;
	/**
	 * An entry stays null until that page has been filled with at least one plan; a non-null entry
	 * makes onPageSelected leave the page as it is.
	 */
	private PlanAdapter[] adapters = new PlanAdapter[dayStr.length];
	private ArrayList<PlanInfo> tempList = new ArrayList<PlanInfo>();
    private String module_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weekplan_plan_oa);
		userName = this.getIntent().getStringExtra("userName");
		this.module_name=this.getIntent().getStringExtra("module_name");
		context = this;
		calendar.setTime(new Date());
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the index used
		// by dayStr and the pages; Wednesday gives 3.
		today = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		pos = today;
		// initView must come before initData because the handler writes into the page widgets that
		// initView creates.
		initView();
		showLoadDialog();
		initData();
	}

	@Override
	public String getPageName() {
		return null;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held back key closes the screen with the slide-out
		// animation; the event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		// The user can cancel the dialog with the back key but not by touching outside it.
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing())
			loadDialog.dismiss();
	}

	private Handler handler = new Handler() {
		// Runs on the main thread; message 0 carries the fetched week list, or null when the fetch
		// returned none.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case 0:
				closeDialog();
				if (msg.obj != null) {
					weekplans = (List<DatePlanInfo>) msg.obj;
					// Only the page at pos is filled here; the other pages are filled when they
					// are selected.
					LinearLayout none=(LinearLayout)vessel.get(pos).findViewById(R.id.none);
					String selectDay = getDAYStr();
					setDay(selectDay);
					// An empty week shows the notice on the current page and leaves tempList as it
					// was.
					if (weekplans.size() == 0) {
						ToastUtil.showMsg(context, "本周无日程安排");
						listviews[pos].setVisibility(View.GONE);
						none.setVisibility(View.VISIBLE);
						((TextView)vessel.get(pos).findViewById(R.id.none_text)).setText("没有日程安排!");
					} else {
						// tempList is the list held by the most recently built PlanAdapter, so
						// clearing and refilling it changes that adapter's rows as well, not only
						// the current page's.
						tempList.clear();
						tempList.addAll(getTempList(selectDay));
						if(tempList.size()>0){
							listviews[pos].setVisibility(View.VISIBLE);
							none.setVisibility(View.GONE);
							// The first fill of a page creates its adapter; a later fill only asks
							// the existing adapter to redraw.
							if(adapters[pos]==null){
							adapters[pos] = new PlanAdapter(WeekPlanVC.this, tempList);
							listviews[pos].setAdapter(adapters[pos]);					
							}else{
				                adapters[pos].notifyDataSetChanged();
							}
						}else{
							listviews[pos].setVisibility(View.GONE);
							none.setVisibility(View.VISIBLE);
							((TextView)vessel.get(pos).findViewById(R.id.none_text)).setText("无日程安排!");
						}
					}
					// The count comes from tempList, so it shows how many plans matched the
					// selected day.
					num2[pos].setText("今天有【"+tempList.size()+"】个会议");
				} else {
					ToastUtil.showMsg(context, "获取数据失败");
				}
				break;
			}
		}
	};

	private void initData() {
		GetListTask task = new GetListTask();
		task.execute();
	}

	public class GetListTask extends AsyncTask<Object, Integer, List<DatePlanInfo>> {

		@Override
		protected List<DatePlanInfo> doInBackground(Object... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			WeekPlanBLImpl service = new WeekPlanBLImpl(handler, context);
			// The request carries only the user name; the week to fetch is left to the service.
			return service.getThisWeekPlan(params);
		}
		
		@Override
		protected void onPostExecute(List<DatePlanInfo> result) {
			// onPostExecute runs on the main thread, and the result is routed through message 0 so
			// that all handling happens in the handler.
			Message msg = handler.obtainMessage(0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	private void initView() {
		module_text=(TextView) findViewById(R.id.module_name_txt);
		// Falls back to a fixed title when the caller passed no module name.
		module_text.setText(module_name == null ? "周程会议" : module_name);
		imgBack=(ImageView) findViewById(R.id.img_back);
		imgBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		typeLayout = (LinearLayout) findViewById(R.id.category_layout);
		month_plan_btn = (ImageButton) findViewById(R.id.month_plan_btn);
		month_plan_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The month view receives the same user name and title extras as this screen.
				Intent intent = new Intent(context, MonthPlanVC.class);
				intent.putExtra("userName", userName);
				intent.putExtra("module_name", module_name);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		initType();
		vp = (ViewPager) findViewById(R.id.viewpagerLayout);
		initViewPager();
	}

	private void initType() {
		typeLayout.removeAllViews();
		tab_txts = new LinearLayout[dayStr.length];
		// Width 0 with weight 1 splits the row into seven equal tabs; all tabs share this one
		// params object.
		LayoutParams lp = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1);
		for (int z = 0; z < dayStr.length; z++) {
			final int index = z;
			tab_txts[index] = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.weekplan_day_tab_item_oa, null);
			tab_txts[index].setLayoutParams(lp);
			final TextView text = (TextView) tab_txts[index].findViewById(R.id.type_tab_text);
			text.setText(dayStr[index]);
			text.setTag(index);
			// Highlights the tab for the starting page with a red background and white text; the
			// others get a transparent background and grey text.
			if (index == pos) {
				tab_txts[index].setBackgroundColor(Color.RED);
				text.setTextColor(Color.parseColor("#ffffff"));
			} else {
				tab_txts[index].setBackgroundColor(0);
				text.setTextColor(Color.parseColor("#848484"));
			}
			typeLayout.addView(tab_txts[z]);
			tab_txts[index].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int tag = (Integer) text.getTag();
					// Tapping the selected tab does nothing; any other tab changes the pager page,
					// which runs onPageSelected and moves the highlight.
					if(pos != tag){
						vp.setCurrentItem(index);
					}
				}
			});
		}
	}

	private void initViewPager() {
			// Starts with no adapters, so every page counts as unfilled.
			adapters = new PlanAdapter[dayStr.length];				
			for (int i = 0; i < dayStr.length; i++) {
				View v=getLayoutInflater().inflate(R.layout.weekplan_listview_oa, null);
				 listviews[i] = (ListView) v.findViewById(R.id.weekplan_listview);
				 dayOfMonth2[i] = (TextView)v.findViewById(R.id.day_txt);
				 months2[i] = (TextView)v.findViewById(R.id.month_txt);
				 ((TextView)v.findViewById(R.id.xn_txt)).setText(WeekPlanVC.XNXQ);
				 num2[i] = (TextView)v.findViewById(R.id.num_txt);
				vessel.add(v);
			}
		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		// This runs before the listener is attached, so the start page skips onPageSelected;
		// initType has already highlighted it and the handler fills it.
		vp.setCurrentItem(pos);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Must be called while pos still holds the previous page, because pos is the tab whose
	 * highlight is cleared.
	 */
	protected void updateDaysBg(int index) {
		tab_txts[index].setBackgroundColor(Color.RED);
		tab_txts[pos].setBackgroundColor(0);
		((TextView)tab_txts[index].findViewById(R.id.type_tab_text)).setTextColor(Color.parseColor("#ffffff"));
		((TextView)tab_txts[pos].findViewById(R.id.type_tab_text)).setTextColor(Color.parseColor("#848484"));
	}

	/**
	 * 根据选择日期，得到当天的日程
	 * @param posDateStr 日期字符串
	 */
	protected ArrayList<PlanInfo> getTempList(String posDateStr) {
		ArrayList<PlanInfo> list = new ArrayList<PlanInfo>();
		// Returns an empty list when no data has arrived yet or no entry matches.
		if (weekplans != null && weekplans.size() != 0) {
			for (DatePlanInfo planInfo : weekplans) {
				// Matches by exact string against the yyyy-MM-dd date from getDAYStr, and only the
				// first matching entry's plans are used.
				if (planInfo.getDate().equals(posDateStr)) {
					list.addAll(planInfo.getPlanList());
					
					break;
				}
			}
		}
		return list;
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// The highlight is moved before pos changes, as updateDaysBg requires.
			updateDaysBg(position);
			pos = position;
			// A page that already has an adapter is not rebuilt, while a page left empty is
			// rebuilt each time it is selected.
			if(adapters[pos]==null){
				// A new list is assigned so the adapter of a page built earlier keeps its own
				// rows.
				tempList = new ArrayList<PlanInfo>();
				String selectDay = getDAYStr();
				setDay(selectDay);
				tempList.addAll(getTempList(selectDay));
				num2[pos].setText("今天有【"+tempList.size()+"】个会议");
				LinearLayout none=(LinearLayout)vessel.get(pos).findViewById(R.id.none);
				if(tempList.size()>0){
					none.setVisibility(View.GONE);
					listviews[pos].setVisibility(View.VISIBLE);
					adapters[pos]=new PlanAdapter(WeekPlanVC.this, tempList);
					listviews[pos].setAdapter(adapters[pos]);
				}else{
					none.setVisibility(View.VISIBLE);
					((TextView)vessel.get(pos).findViewById(R.id.none_text)).setText("无日程安排!");
					listviews[pos].setVisibility(View.GONE);					
				}
			}
		}
	}

	public String getDAYStr() {
		// Adds pos - today days to the current date; with today 3 (Wednesday) and pos 5 the result
		// is Friday, and pos 0 gives the Sunday three days before.
		calendar = new GregorianCalendar();
		calendar.setTime(new Date());
		calendar.add(Calendar.DATE, pos - today);
		Date posDate = calendar.getTime();
		String posDateStr = sdf.format(posDate);
		return posDateStr;
	}

	public void setDay(String selectDay) {
		// Cuts the fixed yyyy-MM-dd format by position; "2014-09-05" gives year "2014", month "09"
		// and day "05", and parseInt then drops the leading zeros.
		String year = selectDay.substring(0, 4);
		String month = selectDay.substring(5, 7);
		String day = selectDay.substring(8, 10);
			// Writes only into the widgets of the page at pos.
			dayOfMonth2[pos].setText(Integer.parseInt(day) + "");
			months2[pos].setText(year + "年" + Integer.parseInt(month) + "月");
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
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			Log.d("k", "restoreState");
		}

		@Override
		public Parcelable saveState() {
			Log.d("k", "saveState");
			// No pager state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {
			Log.d("k", "startUpdate");
		}

	}

}
