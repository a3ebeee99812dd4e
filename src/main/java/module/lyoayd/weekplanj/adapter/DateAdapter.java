/*
 * Builds a month calendar grid for a list. The constructor computes a run of consecutive dates
 * that starts on the Monday on or before the 1st of the target month. getView renders those dates
 * seven per row as tappable day cells, colored by whether they fall outside the month, have a
 * plan, or are today. A tap on a day of the shown month moves an orange selection and restores the
 * previous cell's color by the same rules. It then passes the date string to the hosting
 * MonthPlanVC.
 */
package module.lyoayd.weekplanj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import module.lyoayd.weekplanj.MonthPlanVC;
import module.lyoayd.weekplanj.entity.DatePlanInfo;

@SuppressLint("SimpleDateFormat")
public class DateAdapter extends BaseAdapter {
	/**
	 * One pattern serves cell tags, plan lookups and checkMouth parsing, so dates from
	 * DatePlanInfo.getDate must use this exact yyyy-MM-dd form, because contains matches strings
	 * by equality.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Filled once by the constructor; a duplicate date only repeats an entry and changes no
	 * lookup.
	 */
	private ArrayList<String> hadPlanDate = new ArrayList<String>();

	private Context mContext;
	private List<Date> mList;
	/** 当前选中的日期 */
	private String preSelectedDateStr;
	/**
	 * Selection state shared by the click listeners of every row; it is null until the first
	 * accepted tap, which is why the restore step checks it.
	 */
	private View preSelectedView;
	private TextView preSelectedText;
	/** 当月月份 */
	private int currentMonth;
	/**
	 * 每月计划对象
	 */
	private List<DatePlanInfo> monthPlanList;

	private DisplayMetrics display;

	private int itemWidth;
	/**
	 * @param month
	 *            相对当前月份的偏移量
	 */
	public DateAdapter(Context context, int month,
			List<DatePlanInfo> monthPlanList) {
		this.mContext = context;
		this.monthPlanList = monthPlanList;
		display = mContext.getResources().getDisplayMetrics();
		// Cell side in pixels is the screen width minus 6, split over seven columns: on a
		// 1080-pixel screen, (1080 - 6) / 7 is integer division giving 153, so Math.round has
		// nothing left to round.
		itemWidth = Math.round((display.widthPixels - 6) / 7);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, month);
		// Calendar.MONTH is 0-based, matching Date.getMonth as used in getView for the
		// out-of-month and today checks.
		currentMonth = calendar.get(Calendar.MONTH);
		// Moving to the 1st makes the weekday computed next that of the month's first day.
		// Calendar's Sunday=1..Saturday=7 is remapped to Monday=1..Sunday=7, so Monday gives
		// (2+5)%7+1 = 1 and Sunday gives (1+5)%7+1 = 7.
		calendar.set(Calendar.DATE, 1);
		// 得到第一天为星期几
		int dateOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		// Steps back from the 1st to the Monday of its week: with the 1st on a Wednesday
		// (dateOfWeek 3), this moves -2 days; on a Sunday (dateOfWeek 7), -6 days.
		calendar.add(Calendar.DATE, 1 - dateOfWeek);
		mList = new ArrayList<Date>();
		// dayCount is always 28, 35 or 42, a multiple of seven, so getCount's division by 7 gives
		// whole rows and getView never indexes past mList.
		int dayCount = calMaxDay(dateOfWeek);
		for (int i = 0; i < dayCount; i++) {
			mList.add(calendar.getTime());
			calendar.add(Calendar.DATE, 1);
		}
		// Needs a non-null monthPlanList, since the for-each would throw on null.
		setHadPlanDate();
	}

	// 设置哪些天存在计划
	private void setHadPlanDate() {
		for (DatePlanInfo _date : monthPlanList) {
			hadPlanDate.add(_date.getDate());
		}
	}

	// 计算只显示需要显示的可见日期
	protected int calMaxDay(int firstDay) {
		// Chooses 28, 35 or 42 cells (4, 5 or 6 rows) from the month length and the first day's
		// weekday (1 = Monday); a case that no rule matches keeps 42. For a 30-day month starting
		// on Wednesday, 2 leading days plus 30 fit in 35.
		Calendar cl = Calendar.getInstance();
		cl.set(Calendar.YEAR, new Date().getYear());
		cl.set(Calendar.MONTH, currentMonth);
		int maxDay = cl.getActualMaximum(Calendar.DAY_OF_MONTH);
		int dayCount = 42;
		if (maxDay == 28 && firstDay == 1) {// 是二月，并且第一天是星期一
			dayCount = 28;
		}
		if (maxDay == 28 && firstDay != 1) {// 是二月，并且第一天不是星期一
			dayCount = 35;
		}
		if (maxDay == 30 && firstDay < 6) {// 30天且第一天不是星期六
			dayCount = 35;
		}
		if (maxDay == 31 && firstDay < 5) {
			dayCount = 35;
		}
		return dayCount;
	}

	@Override
	public int getCount() {
		// Each adapter item is a whole week row, so 35 dates give 5 rows.
		return mList.size() / 7;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each cell starts
		// empty before its TextView is added at the end of the loop.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.weekplanj_item, null);
		int[] ids = { R.id.linearLayout1, R.id.linearLayout2,
				R.id.linearLayout3, R.id.linearLayout4, R.id.linearLayout5,
				R.id.linearLayout6, R.id.linearLayout7 };
		for (int i = 0; i < ids.length; i++) {
			final View itemView = view.findViewById(ids[i]);
			// Cell i of a row maps to mList[position * 7 + i]; for example, row 2, cell 3 reads
			// index 17.
			final Date date = mList.get(position * 7 + i);
			final String dateStr = format.format(date);
			/**
			 * 设置item内容 设置日期
			 */
			itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
					itemWidth));
			((LinearLayout) itemView).setOrientation(LinearLayout.VERTICAL);
			final TextView te = new TextView(mContext);
			te.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			te.setGravity(Gravity.CENTER);
			te.setText(date.getDate() + "");
			te.setTextColor(mContext.getResources().getColor(R.color.black));
			// The tag carries the date string to the click listener, which reads it back from
			// there.
			te.setTag(dateStr);
			if (currentMonth != date.getMonth()) {
				// 不同月
				te.setTextColor(Color.GRAY);
			}

			// The checks run in order, so a later match overrides an earlier color: planned days
			// turn blue, and today turns green even when it also has a plan.
			if (hadPlanDate.contains(dateStr)) {// 标记哪些天有计划
				itemView.setBackgroundColor(mContext.getResources().getColor(
						R.color.common_blue));
				te.setTextColor(mContext.getResources().getColor(
						R.color.lyyd_white));
			}

			Date currentDate = new Date();
			if (currentMonth == date.getMonth() // 是否当月当天
					&& date.getYear() == currentDate.getYear()
					&& date.getMonth() == currentDate.getMonth()
					&& date.getDate() == currentDate.getDate()) {
				itemView.setBackgroundColor(mContext.getResources().getColor(
						R.color.common_green));
				te.setTextColor(mContext.getResources().getColor(
						R.color.lyyd_white));
			}
			/**
			 * 初始化点击事件
			 */
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on the cell that is already selected does nothing, and checkMouth
					// rejects days outside currentMonth.
					if (preSelectedView != itemView) {
						String dateStr = (String) te.getTag();
						if (checkMouth(dateStr)) {
							// Restores the previous cell with the same priority as getView: today
							// is green, a planned day is blue, and any other day gets a
							// transparent background with black text.
							if (preSelectedView != null) {// 清除之前选中背景
								if (format.format(new Date()).equals(
										preSelectedDateStr)) {// 是否当天
									if (hadPlanDate.contains(preSelectedDateStr)) {
										preSelectedView
												.setBackgroundColor(mContext
														.getResources()
														.getColor(
																R.color.common_green));
										preSelectedText
												.setTextColor(mContext
														.getResources()
														.getColor(
																R.color.lyyd_white));
									} else {
										preSelectedView
												.setBackgroundColor(mContext
														.getResources()
														.getColor(
																R.color.common_green));
										preSelectedText
												.setTextColor(mContext
														.getResources()
														.getColor(
																R.color.lyyd_white));
									}
								} else {
									if (hadPlanDate
											.contains(preSelectedDateStr)) {
										preSelectedView
												.setBackgroundColor(mContext
														.getResources()
														.getColor(
																R.color.common_blue));
										preSelectedText
												.setTextColor(mContext
														.getResources()
														.getColor(
																R.color.lyyd_white));
									} else {
										preSelectedView.setBackgroundColor(0);
										preSelectedText.setTextColor(mContext
												.getResources().getColor(
														R.color.black));
									}
								}
							}
							v.setBackgroundColor(mContext.getResources()
									.getColor(R.color.common_orange));
							te.setTextColor(mContext.getResources().getColor(
									R.color.lyyd_white));
							// The new selection is recorded so that the next tap can restore this
							// cell. The cast on the following statement requires the adapter's
							// Context to be a MonthPlanVC; otherwise the tap throws
							// ClassCastException.
							preSelectedDateStr = dateStr;
							preSelectedView = itemView;
							preSelectedText = te;
							((MonthPlanVC) mContext).initPlanList(dateStr);
						}
					}
				}
			});

			((LinearLayout) itemView).addView(te, 0);
		}
		return view;
	}

	/**
	 * 判断是否同一个月
	 * 
	 * @param date2
	 *            yyyy-MM-dd 格式的日期
	 * @return 与当月相同时为 true
	 */
	protected boolean checkMouth(String date2) {

		// Only the month field is compared, not the year. An unparseable string is logged and
		// yields false, so the tap is ignored.
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(format.parse(date2));
			int month2 = cal.get(Calendar.MONTH);
			if (month2 == currentMonth) {// 判断是否同一个月
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
}
