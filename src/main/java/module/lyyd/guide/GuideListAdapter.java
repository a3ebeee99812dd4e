/*
 * Inflates a row only when no recycled view is offered and caches its two TextViews in a
 * ViewHolder set as the row's tag, so later binds only set text. A row's position doubles as its
 * item id, and a null list fails on the first getCount.
 */
package module.lyyd.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

/**
 * 办事指南列表适配器: a row shows the title and the time it was last updated. The list is held by
 * reference, so pages appended to it show after notifyDataSetChanged.
 */
public class GuideListAdapter extends BaseAdapter {

    private List<Guide> dataList;
    private LayoutInflater inflater;

    public GuideListAdapter(Context context, List<Guide> list) {
        this.dataList = list;
        inflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.guide_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title_text);
            holder.time = (TextView) convertView.findViewById(R.id.time_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Guide guide = dataList.get(position);
        holder.title.setText(guide.getBt());
        // A null update time shows as empty text.
        holder.time.setText(guide.getGxsj());
        return convertView;
    }

    /**
     * Created once per inflated row and kept as that row's tag for reuse.
     */
    class ViewHolder {
        TextView title;
        TextView time;
    }
}
