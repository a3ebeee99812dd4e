/*
 * Binds a list of mail entries to list rows, with the row style picked by the module code given to
 * the constructor. getView recycles rows through a ViewHolder kept in each row's tag. It then
 * fills the title and a shortened send time, plus a sender or recipient line and a read icon that
 * depend on the module. The list is held by reference, not copied.
 */
package module.lyyd.mail.adapter;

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

import module.lyyd.mail.entity.MailInfo;

/**
 * 邮件列表列表数据适配器
 */
public class MailAdapter extends BaseAdapter {
    /** 上下文 */
    Context context;
    /** 邮件列表数据 */
    List<MailInfo> data;
    /** 布局管理器 */
    private LayoutInflater inflater;
    /** 模块 */
    private String module;

    /**
     * The module code must not be null, since getView calls equals on it for every row.
     */
    public MailAdapter(Context context, List<MailInfo> data, String modules) {
        this.context = context;
        this.data = data;
        this.module = modules;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just list positions, so an id stops matching the same mail once the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no row to recycle, inflate one and cache its child views in a holder on its tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.mail_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.mail_title);
            holder.time = (TextView) convertView.findViewById(R.id.mail_time);
            holder.icon = (ImageView) convertView.findViewById(R.id.mail_icon);
            holder.des = (TextView) convertView.findViewById(R.id.mail_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MailInfo entity = this.data.get(position);
        // 设置邮件是否已读图标（收件箱）
        if (this.module.equals("rec")) {
            // Only the exact string "1" counts as read; any other value shows the closed-envelope
            // icon.
            if (entity.getIsread().equals("1")) {
                holder.icon.setImageResource(R.drawable.mail_open_email);
            } else {
                holder.icon.setImageResource(R.drawable.mail_close_email);
            }
            holder.icon.setVisibility(View.VISIBLE);
            holder.des.setText("发件人:" + entity.getSendername());
        } else if (this.module.equals("del")) {
            holder.icon.setVisibility(View.GONE);
            holder.des.setText("发件人:" + entity.getSendername());
        } else if (this.module.equals("send") || this.module.equals("dra")) {
            holder.icon.setVisibility(View.GONE);
            String receiver = "";
            if (entity.getToDeptNames().equals("")) {
                receiver += entity.getToNames();
            } else {
                receiver += entity.getToDeptNames() + ";" + entity.getToNames();
            }
            holder.des.setText("收件人:" + receiver);
        }
        holder.title.setText(entity.getTitle());
        holder.time.setText(formatDateTime(entity.getSendTime()));

        return convertView;
    }

    /**
     * 格式化时间（去掉末尾的秒）
     *
     * @param time 时间
     * @return 返回需要显示的时间
     */
    private static String formatDateTime(String time) {
        new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Drops the last three characters, so "10:30:45" becomes "10:30"; null or empty input
        // gives an empty string.
        return time != null && !"".equals(time) ? time.substring(0, (time.length() - 3)) : "";
    }

    /**
     * Cached child views for one row, stored as that row's tag.
     */
    public class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView des;
        public TextView time;
    }
}
