package module.lyyd.meetingminutes.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

import module.lyyd.meetingminutes.MeetingMinutesDetailVC;
import module.lyyd.meetingminutes.entity.MeetingMinutes;

/**
 * 会议纪要列表适配器: a row shows the title and the publish line; tapping it opens the detail.
 * The list is held by reference, so changes to it need notifyDataSetChanged.
 */
public class MeetingMinutesListAdapter extends BaseAdapter {

    private Context context;
    private List<MeetingMinutes> dataList;
    private LayoutInflater inflater;
    /**
     * Only passed on to the detail screen as the "userName" extra.
     */
    private String userName;
    /** Set while the list flings; nothing here loads images, so it is only kept. */
    private boolean mBusy = false;

    public MeetingMinutesListAdapter(Context context, List<MeetingMinutes> list, String userName) {
        this.context = context;
        this.dataList = list;
        this.userName = userName;
        inflater = LayoutInflater.from(context);
    }

    public void setFlagBusy(boolean busy) {
        this.mBusy = busy;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent the row's root layout_* attributes from the XML are not applied.
            convertView = inflater.inflate(R.layout.meetingminutes_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title_text);
            holder.time = (TextView) convertView.findViewById(R.id.time_text);
            // The holder is kept in the view's tag so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MeetingMinutes minutes = dataList.get(position);
        holder.title.setText(minutes.getBt());
        holder.time.setText(minutes.getFbzt());
        // The listener is set on every bind so that it opens the record this row shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MeetingMinutesDetailVC.class);
                intent.putExtra("xlh", minutes.getXlh());
                intent.putExtra("userName", userName);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView time;
    }
}
