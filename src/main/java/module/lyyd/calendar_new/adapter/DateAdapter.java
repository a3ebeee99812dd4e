/*
 * Builds the month grid for a calendar screen. The constructor picks the month lying addDate
 * months from now, lists the date of every grid cell, and keeps the term bounds and plan list from
 * a CalendarInfo. Each list row is one week drawn as eight cells: a week label from
 * CalendarLogic.calWeek, then seven days. Days of the shown month get a marker when a plan's date
 * range covers them, and today is highlighted. Tapping a day of the shown month restores the
 * previously selected cell, colours the new one and asks the hosting MonthPlanVC to load that
 * day's plans.
 */
package module.lyyd.calendar_new.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import module.lyyd.calendar_new.CalendarLogic;
import module.lyyd.calendar_new.MonthPlanVC;
import module.lyyd.calendar_new.entity.CalendarInfo;
import module.lyyd.calendar_new.entity.PlanInfo;

public class DateAdapter extends BaseAdapter {

    /**
     * Shared by cell tags, the selected-date string and checkMouth, so all of them format and
     * parse dates in the same yyyy-MM-dd form.
     */
    SimpleDateFormat dateFormatYMD = new SimpleDateFormat("yyyy-MM-dd");// 日期格式

    private Context mContext;
    /**
     * Every date of the grid in row order, seven per week; row p holds the seven entries starting
     * at index p*7.
     */
    private List<Date> mList;
    /**
     * Zero-based month as Calendar.MONTH returns it; day cells and checkMouth compare only against
     * this month, never the year.
     */
    private int currentMonth;
    private int currentYear;
    private CalendarLogic planLogic;
    private String beginTime;
    private String endTime;
    private List<PlanInfo> planList;
    private String preSelectedDateStr; // 保存上一次选中的日期
    private ArrayList<String> hadPlanDate = new ArrayList<>(); // 保存有任务的日期

    /**
     * The day cell and its text that are currently selected, shared across all rows so the next
     * tap can restore their colours; both stay null until the first tap.
     */
    protected View preSelectedView;
    protected TextView preSelectedText;

    @SuppressLint("SimpleDateFormat")
    public DateAdapter(Context context, int addDate, CalendarInfo dateData) {
        mContext = context;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, addDate);
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);
        // Day 0 rolls back to the last day of the previous month, and firstOfWeek becomes that
        // day's weekday with Sunday as 0.
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        int firstOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // When getFirstDayOfWeek() returns Calendar.SUNDAY (1), this moves to the Monday of the
        // week holding that last day, so rows run Monday to Sunday. Example: if the previous month
        // ends on a Wednesday (firstOfWeek 3), the grid starts two days earlier and the 1st, a
        // Thursday, sits at index 3.
        calendar.add(Calendar.DAY_OF_MONTH,
                calendar.getFirstDayOfWeek() - firstOfWeek);
        mList = new ArrayList<>();
        int maxDayCount = calMaxDay(firstOfWeek);
        for (int k = 0; k < maxDayCount; k++) {
            mList.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        planLogic = new CalendarLogic();

        beginTime = dateData.getKs();
        endTime = dateData.getJs();
        planList = dateData.getPlanList();
    }

    @Override
    public int getCount() {
        // One list row per week; calMaxDay only yields 28, 35 or 42 cells, so this gives 4 to 6
        // rows.
        return mList.size() / 7;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        WindowManager wm = (WindowManager) mContext
                .getSystemService(mContext.WINDOW_SERVICE);
        int width1 = wm.getDefaultDisplay().getWidth();
        int width = width1 - 140;
        // A new row is inflated on every call and convertView is not reused, so nothing carries
        // over between bindings.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.calendarnew_data_item, null);

        View linear0=view.findViewById(R.id.linearLayout0);
        // The label cell is one eighth of the screen width wide and one eighth of the width minus
        // 140 tall.
        int w=width1/8 ;
        int h=width/8 ;
        linear0.setLayoutParams(new LinearLayout.LayoutParams(w,h));
        // Parallel id tables: entry k gives the container, text and marker of column k, where
        // column 0 is the week label and columns 1 to 7 are days.
        int[] dateid={R.id.linearLayout0,R.id.linearLayout1,R.id.linearLayout2,R.id.linearLayout3,R.id.linearLayout4,R.id.linearLayout5,
                R.id.linearLayout6,R.id.linearLayout7};
        int[] tvid={R.id.TV0,R.id.TV1,R.id.TV2,R.id.TV3,R.id.TV4,R.id.TV5,
                R.id.TV6,R.id.TV7};
        int[] ivid={R.id.IV0,R.id.IV1,R.id.IV2,R.id.IV3,R.id.IV4,R.id.IV5,
                R.id.IV6,R.id.IV7};

        for (int k=0;k<dateid.length;k++){

        View linear1=view.findViewById(dateid[k]);
        final TextView textView = (TextView) linear1.findViewById(tvid[k]);
        // The plan marker is looked up as a TextView; it starts hidden and is shown only when a
        // plan covers the day.
        final TextView imageView = (TextView) linear1.findViewById(ivid[k]);

        imageView.setVisibility(View.INVISIBLE);
        final int finalK=k;
        if(finalK==0){
            // The label uses the row's first date, index position*7, with the begin and end
            // bounds.
            Date date = mList.get(position*7+finalK);
            String d = planLogic.calWeek(date, beginTime, endTime);
            textView.setText(d);
            textView.setTextColor(Color.parseColor("#4A4A4A"));
            linear1.setBackgroundColor(Color.parseColor("#f5f5f5"));

            textView.setTextSize(20);

            TextPaint tp = textView.getPaint();
            tp.setFakeBoldText(true);
            // An empty listener makes the label cell accept taps without any effect.
            linear1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
        }else{
            // Column k maps to grid index position*7+k-1; for example, row 2, column 1 reads index
            // 14.
            Date date = mList.get(position*7+finalK-1);
            final String dateStr = dateFormatYMD.format(date);


            int onlyDate = planLogic.getOnlyYMD(dateStr, 2);
            String dateString = "";
            // Single-digit day numbers are zero-padded, so 5 shows as 05, while other values,
            // including 0, appear as they are.
            if (onlyDate > 0 && onlyDate < 10) { // 如果是一位数字前面补0
                dateString = "0" + onlyDate + "";
            } else {
                dateString = onlyDate + "";
            }
            textView.setText(dateString);
            textView.setTextColor(Color.parseColor("#000000"));// 设置字体颜色
            textView.setTextSize(17);// 设置字体大小
            // The tag keeps the full yyyy-MM-dd date, which the click handler reads back and
            // checks with checkMouth.
            textView.setTag(dateStr);

            // Spill-over days from neighbouring months turn grey and never show a marker; a 42-day
            // grid cannot hold the same month of two years, so comparing the month alone is
            // enough.
            if (currentMonth == date.getMonth()) { // 对月份进行判断，如果不是本月，置灰显示
                // 判断是否有计划安排
                for (PlanInfo planInfo : planList) {
                    // The loop stops at the first plan whose ksrq to jsrq range covers the day,
                    // since one match is enough for the marker.
                    if (planLogic.checkPlanTime(dateStr, planInfo.getKsrq(), planInfo.getJsrq(), 2)) {
                        // 显示有计划的标记
                        imageView.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }else{
                textView.setTextColor(Color.GRAY);
            }
            // 判断这一天是不是今天，如果是给一个特殊字体颜色
            Date currentDate = new Date();
            int year = currentDate.getYear();
            int month = currentDate.getMonth();
            int day = currentDate.getDate();
            // Today is highlighted only inside the shown month, so as a spill-over day it stays
            // grey.
            if (currentMonth == date.getMonth()) {

                if (date.getYear() == year && date.getMonth() == month && date.getDate() == day) {
                    linear1.setBackgroundColor(Color.parseColor("#1dabf6"));
                    textView.setTextColor(Color.parseColor("#ffffff"));
                }
            }

            linear1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Tapping the already selected cell does nothing, and checkMouth drops taps on
                    // spill-over days.
                    if (preSelectedView != linear1) {
                        String dateStrs = (String) textView.getTag();
                        if (checkMouth(dateStrs)) {
                            if (preSelectedView != null) {
                                // The previous cell gets its base look back: today and dates in
                                // hadPlanDate return to blue with white text, and any other day to
                                // a transparent background with black text.
                                if (dateFormatYMD.format(new Date()).equals(
                                        preSelectedDateStr)) {
                                    if (hadPlanDate
                                            .contains(preSelectedDateStr)) {
                                        preSelectedView
                                                .setBackgroundColor(Color.parseColor("#1dabf6"));
                                        preSelectedText.setTextColor(Color.parseColor("#ffffff"));
                                    } else {
                                        preSelectedView.setBackgroundColor(Color.parseColor("#1dabf6"));
                                        preSelectedText
                                                .setTextColor(Color.parseColor("#ffffff"));
                                    }
                                } else {
                                    if (hadPlanDate
                                            .contains(preSelectedDateStr)) {
                                        preSelectedView
                                                .setBackgroundColor(Color.parseColor("#1dabf6"));
                                        preSelectedText
                                                .setTextColor(Color.parseColor("#ffffff"));
                                    } else {
                                        preSelectedView.setBackgroundColor(0);
                                        preSelectedText
                                                .setTextColor(Color.parseColor("#000000"));
                                    }
                                }
                            }
                            // The new selection is drawn green with white text and remembered for
                            // the next tap to restore.
                            v.setBackgroundColor(Color.parseColor("#7ed32a"));
                            textView.setTextColor(Color.parseColor("#ffffff"));
                            preSelectedDateStr = dateStrs;
                            preSelectedView = linear1;
                            // mContext must be a MonthPlanVC, because the call below casts it.
                            preSelectedText = textView;

                            // 通知页面加载这次点击的日期的计划
                            ((MonthPlanVC) mContext).initPlanList(dateStr, false);
                        }
                    }
                }
            });

        }
        }

        return view;
    }
    /**
     * Parses a yyyy-MM-dd string and is true only when its month equals currentMonth, ignoring the
     * year; an unparsable string logs its stack trace and yields false.
     */
    protected boolean checkMouth(String date) {
        Calendar cal = Calendar.getInstance();
        Date d;
        try {
            d = dateFormatYMD.parse(date);
            cal.setTime(d);
            int month = cal.get(Calendar.MONTH);
            if (month == currentMonth) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    protected  int calMaxDay(int firstWeek){
        Calendar cl = Calendar.getInstance();
        // Uses the calendar year of the displayed month.
        cl.set(Calendar.YEAR,currentYear);
        // 先定位到1号，避免设置月份时因日期越界而跳到下个月
        cl.set(Calendar.DAY_OF_MONTH, 1);
        cl.set(Calendar.MONTH, currentMonth);
        int days = cl.getActualMaximum(Calendar.DAY_OF_MONTH);
        // firstWeek is the index of the 1st in a Monday-first row. A 28-day month starting at
        // index 0 fills 28 cells, a month that fits five rows gets 35, and anything else,
        // including every 29-day month, keeps 42. Example: a 31-day month at index 4 needs 35
        // cells, while index 5 would need 36 and falls through to 42.
        int maxDay=42;
        if (days==28&&firstWeek==0){
            maxDay=28;
        }
        if (days == 28 && firstWeek != 0) {
            maxDay = 35;
        }
        if (days == 30 && firstWeek < 6) {
            maxDay = 35;
        }
        if (days==31 && firstWeek<5){
            maxDay=35;
        }
        return maxDay;
    }



}
