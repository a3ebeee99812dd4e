package common.datettime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Date picker of three wheels, year, month and day, side by side; it starts at today. Each turn
 * of a wheel reports the whole date to the OnChangeListener, with the month counted from 1.
 */
public class DatePicker extends LinearLayout {

    /**
     * Receives the date after every change: month 1 to 12, day_of_week as Calendar.DAY_OF_WEEK
     * (1 is Sunday).
     */
    public interface OnChangeListener {
        void onChange(int year, int month, int day, int day_of_week);
    }

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private OnChangeListener onChangeListener;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar c = Calendar.getInstance();
        // Years 1900 to 2100 only.
        yearPicker = addWheel(context, 1900, 2100, c.get(Calendar.YEAR));
        // Calendar counts months from 0, the wheel from 1.
        monthPicker = addWheel(context, 1, 12, c.get(Calendar.MONTH) + 1);
        // Starts with the length of today's month; dateChanged refits it after each later change.
        dayPicker = addWheel(context, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH),
                c.get(Calendar.DAY_OF_MONTH));
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    private NumberPicker addWheel(Context context, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A turn of any wheel refits the day wheel before the date is reported.
                dateChanged();
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Fits the day wheel to the chosen month (31 March to February keeps day 28 or 29) and
     * reports the date.
     */
    private void dateChanged() {
        Calendar c = Calendar.getInstance();
        // clear() drops the time fields, and day 1 exists in every month, so getActualMaximum
        // reads this month's length: February of a leap year gives 29, of another year 28.
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMaxValue(days); // also lowers a day past the month's end
        // Read after setMaxValue, so the day is within the month and DAY_OF_WEEK is the real
        // weekday.
        c.set(Calendar.DAY_OF_MONTH, dayPicker.getValue());
        if (onChangeListener != null) {
            onChangeListener.onChange(yearPicker.getValue(), monthPicker.getValue(),
                    dayPicker.getValue(), c.get(Calendar.DAY_OF_WEEK));
        }
    }
}
