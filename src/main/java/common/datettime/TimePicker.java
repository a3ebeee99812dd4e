/*
 * Builds two NumberPicker wheels in a horizontal row, hour then minute, each set to the current
 * time and sharing one weighted width. A change to either wheel reads both wheels' values and
 * passes them to the listener, if one is set.
 */
package common.datettime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Time picker of two wheels, hour (0 to 23) and minute, side by side; it starts at the current
 * time. Each turn of a wheel reports the time to the OnChangeListener.
 */
public class TimePicker extends LinearLayout {

    public interface OnChangeListener {
        void onChange(int hour, int minute);
    }

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private OnChangeListener onChangeListener;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar c = Calendar.getInstance();
        hourPicker = addWheel(context, 23, c.get(Calendar.HOUR_OF_DAY));
        minutePicker = addWheel(context, 59, c.get(Calendar.MINUTE));
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    private NumberPicker addWheel(Context context, int max, int value) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Both wheels are read rather than newVal alone, so the listener always gets the
                // whole time; a change made before a listener is set is dropped.
                if (onChangeListener != null) {
                    onChangeListener.onChange(hourPicker.getValue(), minutePicker.getValue());
                }
            }
        });
        // Width 0 with weight 1 splits the row evenly between the two wheels.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }
}
