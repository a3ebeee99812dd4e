/*
 * The constructor lays out every date from the start of the week holding the 1st to the end of the
 * week holding the last day, and the adapter serves them seven to a row. getView colours each cell
 * through setDayColor, which asks hasDuty about the DatePlanInfo given at construction. The three
 * preSelected fields are shared by all rows, so a new tap can restore the old cell before
 * highlighting the new one.
 */
package module.lyyd.duty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import module.lyyd.duty.MonthPlanVC;
import module.lyyd.duty.entity.DatePlanInfo;
import module.lyyd.duty.entity.PlanInfo;

/**
 * The duty month as a list of weeks: each row (duty_data_item) holds seven day cells, starting on
 * the week of the 1st. Days of the month that have someone on duty are marked; a tap on a day of
 * the month shows that day's duty through MonthPlanVC.initPlanList.
 */
@SuppressLint("SimpleDateFormat")
public class DateAdapter extends BaseAdapter {
    /**
     * Gives the "yyyy-MM-dd" strings used both for the today check and as each cell's tag handed
     * to initPlanList.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    private Context mContext;
    private List<Date> mList = new ArrayList<Date>();
    /** 当月月份 */
    private int currentMonth;
    /** 每月值班对象，planList 按日排列（下标 0 为 1 号） */
    private DatePlanInfo monthPlanObject;
    /**
     * The screen width divided by seven is used as both width and height, so each cell is square.
     */
    private int itemWidth;

    private View preSelectedView;
    private TextView preSelectedText;
    private Date preSelectedDate;

    /**
     * @param month 相对当前月份的偏移量
     */
    public DateAdapter(Context context, int month, DatePlanInfo monthPlanObject) {
        this.mContext = context;
        this.monthPlanObject = monthPlanObject;
        itemWidth = mContext.getResources().getDisplayMetrics().widthPixels / 7;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, month);
        currentMonth = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.DATE, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 从 1 号所在周的第一天开始，到月末所在周的最后一天为止
        int dateOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek();
        // This is the number of days between the week's first day and the 1st; a negative
        // difference wraps by adding 7. For example, a Sunday 1st (DAY_OF_WEEK 1) with Monday
        // first (2) gives -1 + 7 = 6.
        if (dateOfWeek < 0) {
            dateOfWeek += 7;
        }
        calendar.add(Calendar.DATE, -dateOfWeek);
        // Rounds lead days plus month length up to whole weeks: a 31-day month starting 3 days
        // into the week gives (3 + 31 + 6) / 7 * 7 = 35 dates, which is 5 rows.
        int dayCount = (dateOfWeek + maxDay + 6) / 7 * 7;
        for (int i = 0; i < dayCount; i++) {
            mList.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
    }

    @Override
    public int getCount() {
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, so the TextView added below never lands in a row
        // that already holds one.
        View view = LayoutInflater.from(mContext).inflate(R.layout.duty_data_item, null);
        int[] ids = {R.id.linearLayout1, R.id.linearLayout2, R.id.linearLayout3, R.id.linearLayout4,
                R.id.linearLayout5, R.id.linearLayout6, R.id.linearLayout7};
        for (int i = 0; i < ids.length; i++) {
            final LinearLayout itemView = (LinearLayout) view.findViewById(ids[i]);
            // Cell i of row position is date position * 7 + i; for example, row 2, cell 3 is mList
            // index 17.
            final Date date = mList.get(position * 7 + i);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
            final TextView te = new TextView(mContext);
            te.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            te.setGravity(Gravity.CENTER);
            te.setText(String.valueOf(date.getDate()));
            // The tag keeps the full date string for the click handler, since the text shows only
            // the day number.
            te.setTag(format.format(date));
            itemView.addView(te, 0);
            if (date.getMonth() != currentMonth) {
                // 不同月的日期置灰，不可点击
                te.setTextColor(Color.GRAY);
                continue;
            }
            setDayColor(itemView, te, date);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap on the selected cell does nothing, so the plan list is not
                    // reloaded.
                    if (preSelectedView == itemView) {
                        return;
                    }
                    if (preSelectedView != null) {
                        setDayColor(preSelectedView, preSelectedText, preSelectedDate);
                    }
                    itemView.setBackgroundColor(mContext.getResources().getColor(R.color.common_orange));
                    te.setTextColor(mContext.getResources().getColor(R.color.lyyd_white));
                    // The selection is recorded before initPlanList runs. The cast requires this
                    // adapter to be built with a MonthPlanVC as its context.
                    preSelectedView = itemView;
                    preSelectedText = te;
                    preSelectedDate = date;
                    ((MonthPlanVC) mContext).initPlanList((String) te.getTag(), date.getDate());
                }
            });
        }
        return view;
    }

    /**
     * 今天为绿色，有人值班的日期为蓝色，其余无背景
     */
    private void setDayColor(View itemView, TextView te, Date date) {
        Date today = new Date();
        // Compares formatted day strings, so the time of day is ignored; today's colour wins over
        // the duty colour.
        if (format.format(today).equals(format.format(date))) {
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.common_green));
            te.setTextColor(mContext.getResources().getColor(R.color.lyyd_white));
        } else if (hasDuty(date.getDate())) {
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.common_blue));
            te.setTextColor(mContext.getResources().getColor(R.color.lyyd_white));
        } else {
            itemView.setBackgroundColor(0);
            te.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }

    /**
     * 该日（1 起）在值班表中是否有人值班
     */
    private boolean hasDuty(int day) {
        // day is 1-based. A plan list shorter than the month, such as 28 entries for day 30,
        // counts as no duty instead of reading past the end. monthPlanObject and its planList must
        // be non-null.
        if (monthPlanObject.getPlanList().size() < day) {
            return false;
        }
        PlanInfo plan = monthPlanObject.getPlanList().get(day - 1);
        // A day counts as having duty when any of the four columns differs from the empty string.
        return !"".equals(plan.getZero()) || !"".equals(plan.getOne())
                || !"".equals(plan.getTwo()) || !"".equals(plan.getThree());
    }
}
