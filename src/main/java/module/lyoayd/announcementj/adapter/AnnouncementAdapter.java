/*
 * Builds one row view per announcement in the list it is given, reusing recycled rows through a
 * ViewHolder stored as each row's tag. The list is stored by reference and never copied: getCount,
 * getItem and getView read it on every call, so the owner can change it and then call
 * notifyDataSetChanged. Each bind also replaces the row's click listener, so the detail screen
 * gets this row's xlh and the user key under "userName".
 */
package module.lyoayd.announcementj.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

import module.lyoayd.announcementj.AnnouncementDetailVC;
import module.lyoayd.announcementj.entity.Announcement;

/**
 * 公告列表适配器: each row shows the title (dark while unread, grey once read), the publishing
 * department and the publish date; a click opens the announcement's detail.
 */
public class AnnouncementAdapter extends BaseAdapter {

    /**
     * Used both by the inflater and to start the detail activity from a row click.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<Announcement> data;
    private String userKey;

    /**
     * userKey is not read here; it is only forwarded to the detail screen.
     */
    public AnnouncementAdapter(Context context, List<Announcement> data, String userKey) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.userKey = userKey;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted or removed ahead
        // of it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView already carries its ViewHolder in its tag, so findViewById runs
        // only when a row is first created.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.announcement_item_oa, null);
            holder.title = (TextView) convertView.findViewById(R.id.ann_item_title);
            holder.bm = (TextView) convertView.findViewById(R.id.ann_item_bm);
            holder.time = (TextView) convertView.findViewById(R.id.ann_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is final so the click listener captures this row's announcement. A recycled row
        // gets a new listener below and cannot open the item it showed before.
        final Announcement ann = data.get(position);
        holder.title.setText(ann.getBt());
        // The search screen greys a title to #444444 when an unread item is opened.
        holder.title.setTextColor("false".equals(ann.getIsreaded()) ? Color.BLACK : Color.parseColor("#444444"));
        holder.bm.setText(ann.getBmmc());
        // Keeps only the first ten characters, the date part of a timestamp. For example, a
        // "yyyy-MM-dd HH:mm:ss" value becomes "yyyy-MM-dd"; values of ten characters or fewer are
        // shown whole.
        holder.time.setText(ann.getFbsj().length() > 10 ? ann.getFbsj().substring(0, 10) : ann.getFbsj());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnnouncementDetailVC.class);
                intent.putExtra("xlh", ann.getXlh());
                // The detail screen receives the user key under the extra name "userName", not
                // under "userKey".
                intent.putExtra("userName", userKey);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView bm;
        TextView time;
    }
}
