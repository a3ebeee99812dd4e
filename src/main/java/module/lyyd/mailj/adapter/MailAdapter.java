/*
 * Shows a list of mail entries as rows of the mail_item layout. Recycled rows keep their child
 * views in a ViewHolder stored in the row's tag. The module code passed to the constructor decides
 * whether a row shows a read-state icon and whether its second line names the sender or the
 * recipients.
 */
package module.lyyd.mailj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.text.SimpleDateFormat;
import java.util.List;

import module.lyyd.mailj.entity.MailItemInfo;

public class MailAdapter extends BaseAdapter {
    Context context;
    /**
     * Backs getCount, getItem and getView, with the position used directly as the list index.
     */
    List<MailItemInfo> data;
    private LayoutInflater inflater;
    /**
     * Compared with "1" to "4" in getView; any other value sets neither the icon nor the
     * description line.
     */
    private String module;

    public MailAdapter(Context context, List<MailItemInfo> data, String module) {
        super();
        this.context = context;
        this.data = data;
        this.module = module;
        inflater = LayoutInflater.from(context);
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
        // The id is just the position, so it moves with an item when the list changes.
        return position;
    }

    public class ViewHolder {
        public TextView title;
        public TextView time;
        public ImageView icon;
        public TextView des;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // attached; otherwise the holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mail_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.mail_title);
            holder.time = (TextView) convertView.findViewById(R.id.mail_time);
            holder.icon = (ImageView) convertView.findViewById(R.id.mail_icon);
            holder.des = (TextView) convertView.findViewById(R.id.mail_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MailItemInfo mi = data.get(position);
        if (module.equals("3")) {
            // An isRead of "1" shows the open-mail image; any other value shows the closed one.
            if (mi.getIsRead().equals("1")) {
                holder.icon.setImageResource(R.drawable.mail_open_email);
            } else {
                holder.icon.setImageResource(R.drawable.mail_close_email);
            }
            holder.icon.setVisibility(View.VISIBLE);
            holder.des.setText("发件人:" + mi.getSenderName());
        } else if (module.equals("4")) {
            holder.icon.setVisibility(View.GONE);
            holder.des.setText("发件人:" + mi.getSenderName());
        } else if (module.equals("2") || module.equals("1")) {
            holder.icon.setVisibility(View.GONE);
            // When the department names are empty only the recipient names appear; otherwise
            // departments come first, then ";", then names.
            holder.des.setText("收件人:"
                    + (mi.getToDeptNames().equals("") ? mi.getToNames() : mi
                    .getToDeptNames() + ";" + mi.getToNames()));
        }
        holder.title.setText(mi.getTitle());
        String utime = formatDateTime(mi.getUpdateTime());
        holder.time.setText(utime);
        return convertView;
    }

    // Drops the last three characters (the ":ss" seconds part) of the time string.
    private static String formatDateTime(String mTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String nowTime = "";
        // A null or empty time gives an empty string rather than a failure.
        if (mTime != null && !"".equals(mTime)) {
            nowTime = mTime.substring(0, mTime.length() - 3);
        }
        return nowTime;
    }

}
