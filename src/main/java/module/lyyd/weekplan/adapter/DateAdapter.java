/*
 * Builds a month calendar as six week rows for a list, starting on the first weekday of the week
 * that holds the 1st of the displayed month and running 42 days. Each row is a fresh layout of
 * seven day cells. A cell is coloured if it has a plan, is outside the month or is today, and can
 * carry a red label taken from its first plan. Clicking a day in the displayed month highlights it
 * and restores the colours of the previously selected cell through the three shared preSelected
 * fields. It then asks the hosting MonthPlanVC to load that day's plans.
 */
package module.lyyd.weekplan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import module.lyyd.weekplan.MonthPlanVC;
import module.lyyd.weekplan.entity.DatePlanInfo;
import module.lyyd.weekplan.entity.PlanInfo;

/**
 * 取代GridView的GridAdapter，每一项显示一周的日期
 */
public class DateAdapter extends BaseAdapter {
	private Context mContext; // 声明上下文对象
	private List<Date> mList;
	private DisplayMetrics display; // 获取分辨率管理类
	private int itemWidth;
	/**
	 * Zero-based Calendar month of the displayed month; it matches Date.getMonth(), which is also
	 * zero-based, in getView and in checkMouth.
	 */
	private int currentMonth;
	/**
	 * These three fields are shared by every cell's click listener in all rows, so exactly one
	 * cell is highlighted and its colours can be restored on the next click.
	 */
	protected View preSelectedView;
	protected TextView preSelectedText;
	protected String preSelectedDateStr;
	private List<DatePlanInfo> monthPlanList;
	/**
	 * Filled once by the constructor from monthPlanList; a cell counts as having a plan only when
	 * its "yyyy-MM-dd" string equals one of these dates exactly.
	 */
	private ArrayList<String> hadPlanDate = new ArrayList<String>();
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public DateAdapter(Context mContext, int month, List<DatePlanInfo> list) {
		this.mContext = mContext;
		this.monthPlanList = list;
		display = this.mContext.getResources().getDisplayMetrics();
		// The screen is split into eighths; for example, 1080 px gives 135, and cells get a height
		// of 135 / 2 + 70 = 137.
		itemWidth = Math.round(display.widthPixels / 8);

		Calendar calendar = Calendar.getInstance(); // 声明一个时间对象
		// The month argument is an offset from the current month: 0 shows this month and -1 shows
		// the previous one.
		calendar.add(Calendar.MONTH, month);
		currentMonth = calendar.get(Calendar.MONTH);
		// 为了将本月1号以前能显示的都显示出来
		calendar.set(Calendar.DATE, 1); // 将时间改为1
		int dateOfWeek = calendar.get(Calendar.DAY_OF_WEEK); // 返回当前时间对应的星期几
		// 回退到1号所在周的第一天
		calendar.add(Calendar.DATE, -((dateOfWeek - calendar.getFirstDayOfWeek() + 7) % 7));
		mList = new ArrayList<Date>();
		// 将本月1号以前的日期也填到日历中
		for (int i = 0; i < 42; i++) {// 共6周42天
			mList.add(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		setHadPlanDate();
	}

	private void setHadPlanDate() {
		for (DatePlanInfo m : monthPlanList) {
			hadPlanDate.add(m.getDate());
		}

	}

	@Override
	public int getCount() {
		// Fixed at six rows; row p reads mList entries p*7 to p*7+6, so row 5 ends at entry 41.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.weekplan_item, null);
		// 获取子view
		int[] linearLayoutIds = {
				R.id.linearLayout1,
				R.id.linearLayout2,
				R.id.linearLayout3,
				R.id.linearLayout4,
				R.id.linearLayout5,
				R.id.linearLayout6,
				R.id.linearLayout7
		};
		view.findViewById(R.id.linearLayout0).setBackgroundColor(
				Color.parseColor("#ffffff"));

		// Widths are copied from the week_num and week_Mon header views of the hosting Activity,
		// so mContext must be that Activity, and those views need to be laid out already or their
		// width reads as 0.
		view.findViewById(R.id.linearLayout0).setLayoutParams(
				new LinearLayout.LayoutParams(((Activity) mContext)
						.findViewById(R.id.week_num).getWidth(), itemWidth / 2
						+ 70));
		((TextView) view.findViewById(R.id.textView0)).setText("第"
				+ String.valueOf(position + 1) + "周");
		Log.i("tag", " itemWidth*8:" + itemWidth * 8);
		for (int i = 0; i < linearLayoutIds.length; i++) {
			final View itemView = view.findViewById(linearLayoutIds[i]);
			int sideMargin = ((display.widthPixels - itemWidth * 8) / 2);
			itemView.setLayoutParams(new LinearLayout.LayoutParams(
					((Activity) mContext).findViewById(R.id.week_Mon)
							.getWidth(), itemWidth / 2 + 70));
			Date mDate = mList.get((position) * 7 + i);
			final String dateStr = format.format(mDate);
			((LinearLayout) itemView).setOrientation(LinearLayout.VERTICAL);
			final TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			textView.setGravity(Gravity.CENTER);
			textView.setText(mDate.getDate() + "");
			textView.setTextColor(Color.parseColor("#000000"));
			textView.setTag(dateStr);
			// The colour rules run in order: a plan gives blue, a date outside the month then
			// turns the text gray, and today overrides both with green.
			if (hadPlanDate.contains(dateStr)) {
				itemView.setBackgroundColor(Color.parseColor("#1dabf6")); // 1dabf6
				textView.setTextColor(Color.parseColor("#ffffff"));
			}
			if (currentMonth != mDate.getMonth()) { // 如果不是当前月标记为灰色
				textView.setTextColor(Color.GRAY);
			}
			// 当天标记为绿色
			Date curDate = new Date();
			if (currentMonth == mDate.getMonth()
					&& mDate.getYear() == curDate.getYear()
					&& mDate.getMonth() == curDate.getMonth()
					&& (mDate.getDate() == curDate.getDate())) {
				itemView.setBackgroundColor(Color.parseColor("#15d05e"));
				textView.setTextColor(Color.parseColor("#ffffff"));
			}

			// 添加点击事件
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View paramView) {
					// Re-clicking the selected cell does nothing, and checkMouth rejects dates
					// from the padding weeks of the neighbouring months.
					if (preSelectedView != itemView) {
						String strSelectedDate = (String) textView.getTag();
						if (checkMouth(strSelectedDate)) {
							if (preSelectedView != null) {
								// The old cell goes back to green if it was today; otherwise it
								// gets blue with a plan or a transparent background with black
								// text without one.
								if (format.format(new Date()).equals(
										preSelectedDateStr)) {
									// 如果之前选中的是当天，那么恢复为绿色
									if (hadPlanDate.contains(preSelectedDateStr)) {
										preSelectedView
												.setBackgroundColor(Color
														.parseColor("#15d05e"));
										preSelectedText.setTextColor(Color
												.parseColor("#ffffff"));
									} else {
										preSelectedView
												.setBackgroundColor(Color
														.parseColor("#15d05e"));
										preSelectedText.setTextColor(Color
												.parseColor("#ffffff"));
									}
								} else {
									// 如果之前选中的不是当天，那么恢复为默认
									if (hadPlanDate.contains(preSelectedDateStr)) {
										preSelectedView
												.setBackgroundColor(Color
														.parseColor("#1dabf6"));
										preSelectedText.setTextColor(Color
												.parseColor("#ffffff"));
									} else {
										preSelectedView.setBackgroundColor(0x00);
										preSelectedText.setTextColor(Color
												.parseColor("#000000"));
									}
								}
							}
							paramView.setBackgroundColor(Color
									.parseColor("#fe4a00"));
							textView.setTextColor(Color.parseColor("#ffffff"));

							// The new selection is stored before the MonthPlanVC context is asked
							// to load that date's plans.
							preSelectedDateStr = strSelectedDate;
							preSelectedView = itemView;
							preSelectedText = textView;
							((MonthPlanVC) mContext).initPlanList(dateStr);
						}
					}
				}
			});

			String show_bq = "";
			List<PlanInfo> infoList = new ArrayList<PlanInfo>();
			// Only the first DatePlanInfo with this date is used, and its first plan's bq becomes
			// the cell's label.
			for (DatePlanInfo s : monthPlanList) {
				if (s.getDate().equals(dateStr)) {
					infoList.clear();
					infoList = s.getPlanList();
					show_bq = infoList.get(0).getBq();
					break;
				}
			}

			TextView tv = new TextView(mContext);
			tv.setLayoutParams(new LinearLayout.LayoutParams(2,
					LayoutParams.MATCH_PARENT));
			tv.setBackgroundColor(Color.parseColor("#cccccc"));
			LinearLayout linearLayoutall = (LinearLayout) view
					.findViewById(R.id.linearLayoutall);
			// Each earlier insert shifted later children by one, so (i + 1) * 2 places the
			// dividers two slots apart: i = 0 gives index 2, and i = 1 gives index 4.
			linearLayoutall.addView(tv, (i + 1) * 2);

			// The literal string "null" is treated like a missing label, and the date text then
			// sits alone at index 0. Otherwise the label goes above it at index 0 and the date at
			// index 1.
			if (show_bq == null || show_bq.equals("null") || show_bq.equals("")) {
				((LinearLayout) itemView).addView(textView, 0);
			} else {
				final TextView tc = new TextView(mContext); // 标签对象
				tc.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				tc.setTextColor(-1);
				tc.setBackgroundColor(Color.parseColor("#ff0000"));
				tc.setText(show_bq);
				((LinearLayout) itemView).addView(tc, 0);
				System.out.println("------" + show_bq);
				((LinearLayout) itemView).addView(textView, 1);
			}
		}
		return view;
	}

	/**
	 * 检查日期是否属于当前显示的月份
	 */
	protected boolean checkMouth(String strDateSelected) {
		// Parses the "yyyy-MM-dd" tag and compares only the month with currentMonth; a parse
		// failure is printed and yields false.
		boolean bRet = false;
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(strDateSelected));
			int mouthSelected = c.get(Calendar.MONTH);
			if (mouthSelected == currentMonth)
				bRet = true;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return bRet;
	}

}
