/*
 * Binds a list of Activites records to list rows, each showing a title, place, type, organiser,
 * picture, time range and status badges. getView reuses row views through a ViewHolder stored as
 * the view's tag. For each position it asks check for a status code and formatTime for the time
 * text; both work from the start and end strings and share the one yyyy-MM-dd formatter sdf.
 * Badges and the click listener are rebuilt on every bind because rows are recycled. setFlagBusy
 * changes a flag passed to the image loader on later binds, and tapping a row opens
 * ActivitesDetailVC with the record's xlh.
 */
package module.lyyd.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.imageload.cache.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @category 活动列表适配器
 */
public class ActivitesListAdapter extends BaseAdapter {

    Activity context;

    LayoutInflater inflater;

    private List<Activites> dataList;

    private ImageLoader mImageLoader;

    /**
     * Read by getView on each bind to choose the third argument of DisplayImage, so changing it
     * affects only rows bound afterwards.
     */
    private boolean mBusy = false;

    public void setFlagBusy(boolean busy) {
        this.mBusy = busy;
    }

    public ActivitesListAdapter(Activity context, List<Activites> list) {
        this.context = context;
        // The list is kept by reference, and getCount and getItem read it live, so it must not be
        // null.
        this.dataList = list;
        mImageLoader = new ImageLoader(context, true);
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
        // The position doubles as the id, so ids follow list order rather than the records
        // themselves.
        return position;
    }

    /**
     * Shared by formatTime and check. parse reads only the leading yyyy-MM-dd of a longer string
     * and ignores the rest, which is how check copes with values that carry a time part.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is built once per inflated row and kept as its tag, so recycled rows get
        // their views back without repeating findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activites_item, null);
            holder.title = (TextView) convertView
                    .findViewById(R.id.activites_title);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.activites_img);
            holder.state = (LinearLayout) convertView
                    .findViewById(R.id.act_state_layout);
            holder.address = (TextView) convertView
                    .findViewById(R.id.activites_address);
            holder.type = (TextView) convertView
                    .findViewById(R.id.activites_type);
            holder.time = (TextView) convertView
                    .findViewById(R.id.activites_time);
            holder.person = (TextView) convertView
                    .findViewById(R.id.activites_person);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Activites news = dataList.get(position);
        // check only returns -1, 0, 1 or 2, so exactly one of the four branches below runs and the
        // time text is always set.
        int m = check(news.getKssj(), news.getJssj());
        // A recycled row still holds the badges of its previous item, so clearing first keeps them
        // from piling up.
        holder.state.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance is shared by every badge in this row, and the margins are in
        // pixels.
        lp.setMargins(4, 0, 4, 0);
        // Each branch adds the recommend badge first when getSfzd is "1", then the status badge: 0
        // today, -1 ended, 1 not started, 2 in progress.
        if (m == 0) {
            if (news.getSfzd().equals("1")) {
                ImageView img = new ImageView(context);
                img.setLayoutParams(lp);
                img.setImageResource(R.drawable.active_recommend);
                holder.state.addView(img);
            }
            ImageView img1 = new ImageView(context);
            img1.setLayoutParams(lp);
            img1.setImageResource(R.drawable.active_tody);
            holder.state.addView(img1);
            String showTime = formatTime(news.getKssj(), news.getJssj());
            holder.time.setText("时    间:"+showTime);
        } else if (m == -1) {
            if (news.getSfzd().equals("1")) {
                ImageView img = new ImageView(context);
                img.setLayoutParams(lp);
                img.setImageResource(R.drawable.active_recommend);
                holder.state.addView(img);
            }
            ImageView img1 = new ImageView(context);
            img1.setLayoutParams(lp);
            img1.setImageResource(R.drawable.active_over);
            holder.state.addView(img1);
            String showTime = formatTime(news.getKssj(), news.getJssj());
            holder.time.setText("时    间:"+showTime);
        } else if (m == 1) {
            if (news.getSfzd().equals("1")) {
                ImageView img = new ImageView(context);
                img.setLayoutParams(lp);
                img.setImageResource(R.drawable.active_recommend);
                holder.state.addView(img);
            }
            ImageView img1 = new ImageView(context);
            img1.setLayoutParams(lp);
            img1.setImageResource(R.drawable.active_ready);
            holder.state.addView(img1);
            String showTime = formatTime(news.getKssj(), news.getJssj());
            holder.time.setText("时    间:"+showTime);
        } else if (m == 2) {
            if (news.getSfzd().equals("1")) {
                ImageView img = new ImageView(context);
                img.setLayoutParams(lp);
                img.setImageResource(R.drawable.active_recommend);
                holder.state.addView(img);
            }
            ImageView img1 = new ImageView(context);
            img1.setLayoutParams(lp);
            img1.setImageResource(R.drawable.active_beging);
            holder.state.addView(img1);
            String showTime = formatTime(news.getKssj(), news.getJssj());
            holder.time.setText("时    间:"+showTime);
        }
        holder.title.setText(news.getBt() == null ? "" : news.getBt());
        holder.address.setText("地    点:"+news.getHddd());
        holder.type.setText("类    型:"+news.getMc());
        holder.person.setText("主办方:"+news.getZbf());
        // The placeholder is reset before loading so a recycled row does not keep the previous
        // item's picture while the new one loads.
        holder.icon.setBackgroundResource(R.drawable.no_photo);
        String urlStr = news.getTp();
        if (!mBusy) {
            mImageLoader.DisplayImage(urlStr, holder.icon, false, false,
                    R.drawable.no_photo);
        } else {
            mImageLoader.DisplayImage(urlStr, holder.icon, true, false,
                    R.drawable.no_photo);
        }
        // The listener is replaced on every bind so it captures this position's news, not the item
        // the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        ActivitesDetailVC.class);
                intent.putExtra("xlh", news.getXlh());
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        return convertView;
    }

    /**
     * @category 格式化时间
     */
    private String formatTime(String kssj, String jssj) {
        // Today's yyyy-MM-dd string gives tYear (characters 0-4) and tDay (characters 5-10,
        // MM-dd), which are used to drop the parts of the range that match today.
        Date d = new Date();
        String td = sdf.format(d);
        String tYear = td.substring(0, 4);
        String tDay = td.substring(5, 10);
        // A null or empty start returns null, and a start shorter than 4 characters is returned
        // unchanged. Other values are expected as yyyy-MM-dd HH:mm with at least 16 characters,
        // since the substrings below reach index 16.
        if (kssj == null || kssj.equals("")) {
            kssj = null;
        } else {
            if (kssj.length() >= 4) {// 开始时间至少4位
                String year1 = kssj.substring(0, 4);
                // 第一步：判断结束时间是否存在
                if (jssj == null || jssj.equals("") || jssj.length() < 16) {
                    if (tYear.equals(year1)) {// 只比较年
                        kssj = kssj.substring(5, 16);
                    } else {
                        kssj = kssj.substring(0, 16);
                    }
                } else {// 存在
                    String year2 = jssj.substring(0, 4);
                    // 第二步：判断两个是否为同年
                    if (year1.equals(year2)) {
                        // 年相同，判断是否是今年
                        if (year1.equals(tYear)) {
                            // 天相同，判断是否是今天
                            if (kssj.substring(5, 10).equals(
                                    jssj.substring(5, 10))) {
                                // Both ends fall on the same day of the current year. If that day
                                // is today, only "HH:mm至HH:mm" remains; otherwise the date is
                                // shown once, as "MM-dd HH:mm至HH:mm".
                                if (kssj.substring(5, 10).equals(tDay)) {
                                    kssj = kssj.substring(11, 16) + "至"
                                            + jssj.substring(11, 16);
                                } else {
                                    kssj = kssj.substring(5, 16) + "至"
                                            + jssj.substring(11, 16);
                                }
                            } else {
                                // Different days within the current year keep month and day on
                                // both sides: "MM-dd HH:mm至MM-dd HH:mm".
                                kssj = kssj.substring(5, 16) + "至"
                                        + jssj.substring(5, 16);
                            }
                        } else {
                            // A shared year other than the current one keeps the full "yyyy-MM-dd
                            // HH:mm" on both sides, as does the branch for ends in different
                            // years.
                            kssj = kssj.substring(0, 16) + "至"
                                    + jssj.substring(0, 16);
                        }
                    } else {
                        kssj = kssj.substring(0, 16) + "至"
                                + jssj.substring(0, 16);
                    }
                }
            }
        }
        return kssj;
    }

    /**
     * @category 比较时间
     * @return -1已结束 0当天 1未开始 2进行中
     */
    private int check(String kssj, String jssj) {
        // A null start yields 0, the today badge. An empty start makes parse throw below, which
        // also ends in 0.
        if (kssj == null) {
            return 0;
        }
        if (kssj.length() > 10) {
            kssj.substring(0, 10);
        }
        if (jssj != null && jssj.length() > 10) {
            jssj.substring(0, 10);
        }
        Date today = new Date();
        String todayStr = sdf.format(today).substring(0, 10);
        Date ksDay = null, jsDay = null, td = null;
        int i = 0;
        // Comparison is by whole days, since all three values are parsed as yyyy-MM-dd. A
        // ParseException on any of them returns 0.
        try {
            ksDay = sdf.parse(kssj);
            if (jssj != null && !jssj.equals("")) {
                jsDay = sdf.parse(jssj);
            }
            td = sdf.parse(todayStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return i;
        }

        // With an end day: an end before today gives -1. An end after today gives 1 if today is
        // before the start, otherwise 2. An end day equal to today leaves 0.
        if (jsDay != null) {// 如果结束不为空，就与结束时间相比较
            if (jsDay.before(td))// 代表结束时间在当前时间之前。
                i = -1;
            else if (td.before(jsDay)) {// 代表当前时间在结束时间之前。
                // 判断是在举办中还是报名中
                if (td.before(ksDay))// 代表当前时间在开始时间之前。
                    i = 1;
                else
                    // 代表开始时间不在当前时间之后。
                    i = 2;
            }
        } else {// 如果结束时间为空就与开始时间作比较
            // Without an end, only the start is compared: a later start gives 1, an earlier one
            // gives 2, and the same day stays 0.
            if (td.before(ksDay))
                i = 1;
            else if (ksDay.before(td))
                i = 2;
        }

        return i;
    }

    /**
     * Holds one row's child views; its fields are filled once when the row is inflated and reused
     * on every later bind of that view.
     */
    public class ViewHolder {
        public TextView title;// 活动标题
        public ImageView icon;// 活动图标
        public LinearLayout state;// 各种状态图标
        public TextView address;// 地点
        public TextView type;// 活动类型
        public TextView time;// 活动时间
        public TextView person;// 主办方
    }

}
