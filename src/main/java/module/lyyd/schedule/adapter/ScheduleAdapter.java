/*
 * Lists one day's Schedule entries as schedule_course_item rows, each value after its Chinese
 * label. A ViewHolder stored in the row's tag keeps the five TextViews, so recycled rows skip
 * findViewById and only have their texts reset.
 */
package module.lyyd.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

import module.lyyd.schedule.entity.Schedule;

/**
 * The lessons of one day: course, periods, place, teacher and weeks of each.
 */
public class ScheduleAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference and read live by getCount and getView; a null list makes getCount throw.
     */
    private List<Schedule> dataList;

    public ScheduleAdapter(Context context, List<Schedule> dataList) {
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout parameters on the item's root in the XML are
            // not applied.
            convertView = inflater.inflate(R.layout.schedule_course_item, null);
            holder.name_text = (TextView) convertView.findViewById(R.id.course_name);
            holder.time_text = (TextView) convertView.findViewById(R.id.course_time);
            holder.place_text = (TextView) convertView.findViewById(R.id.course_place);
            holder.teacher_text = (TextView) convertView.findViewById(R.id.course_teacher);
            holder.week_text = (TextView) convertView.findViewById(R.id.course_week);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Schedule schedule = dataList.get(position);
        // All five texts are set on every call, which overwrites what a recycled row showed; a
        // null value shows as "null", e.g. "节次：null".
        holder.name_text.setText(schedule.getKcmc());
        holder.time_text.setText("节次：" + schedule.getDjj());
        holder.place_text.setText("地点：" + schedule.getSkdd());
        holder.teacher_text.setText("教师：" + schedule.getRkls());
        holder.week_text.setText("周次：" + schedule.getQsjsz());
        return convertView;
    }

    public class ViewHolder {
        public TextView name_text;
        public TextView time_text;
        public TextView place_text;
        public TextView teacher_text;
        public TextView week_text;
    }
}
