/*
 * Adapts a list of Campus items to ListView rows, each showing the item's title and add date. A
 * row is inflated from campus_item once and then reused. The first getView call for a row stores
 * its two TextViews in a ViewHolder tag, and later calls fill the recycled view from that tag.
 */
package module.lyyd.campus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

/**
 * 校园列表适配器: a row shows the title and the date. The list is held by reference, so changes to
 * it need notifyDataSetChanged; userName is accepted but not used.
 */
public class CampusListAdapter extends BaseAdapter {

    private List<Campus> dataList;
    private LayoutInflater inflater;

    public CampusListAdapter(Context context, List<Campus> list, String userName) {
        this.dataList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null, or this call throws; an empty list gives no rows.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the row's root layout parameters are not applied by a
            // parent here.
            convertView = inflater.inflate(R.layout.campus_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title_text);
            holder.time = (TextView) convertView.findViewById(R.id.time_text);
            convertView.setTag(holder);
        } else {
            // A recycled view always carries the holder set above, because every view this adapter
            // creates is tagged before it is returned.
            holder = (ViewHolder) convertView.getTag();
        }
        Campus campus = dataList.get(position);
        holder.title.setText(campus.getTitle());
        holder.time.setText(campus.getAdd_date());
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView time;
    }
}
