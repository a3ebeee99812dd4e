/*
 * Binds a list of current loans (BookInfo) to list rows that show the title, the borrow date and
 * the due date, and marks a row overdue when its due date falls before today. getView reuses
 * inflated rows through a ViewHolder kept in the view tag. It then calls check to decide whether
 * the overdue icon shows, and attaches a click listener that gathers the loan's fields into
 * labelled rows for a DialogWithScrollView. The calendar and the two date formatters are instance
 * fields that check and format reuse across calls.
 */
package module.lyyd.borrowbooks.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.imageload.cache.ImageLoader;
import common.util.GeneralInfoBean;
import common.util.StatisticAnalysisUtil;
import common.widget.DialogWithScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.borrowbooks.entity.BookInfo;

public class BookAdapter extends BaseAdapter
{
    private boolean mBusy = false;
    Calendar cal=Calendar.getInstance();
    /**
     * sdf holds the full timestamp pattern that format reads; sdf1 holds the date-only pattern
     * that check uses for both sides of its comparison.
     */
    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 日期格式
    SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");// 日期格式
    Context context;
    /**
     * The list is held by reference, so changes the caller makes to it appear once the adapter is
     * refreshed through notifyDataSetChanged.
     */
    private List<BookInfo> dataList;
    LayoutInflater inflater;
    private ImageLoader mImageLoader;

    public BookAdapter(Context context, List<BookInfo> list)
    {
        this.context = context;
        this.dataList = list;
        inflater = LayoutInflater.from(context);
        mImageLoader = new ImageLoader(context, true);
    }

    public void setFlagBusy(boolean busy)
    {
        this.mBusy = busy;
    }

    public int getCount()
    {
        return dataList.size();
    }

    public Object getItem(int position)
    {
        return dataList.get(position);
    }

    public long getItemId(int position)
    {
        // The row position doubles as the id, so an id follows the position and not the loan when
        // the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // views are cached in a holder; otherwise the cached holder is read back from the tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            // The row is inflated without a parent, so layout params declared on the root of
            // borrowbooks_item are not applied.
            convertView = inflater.inflate(R.layout.borrowbooks_item, null);
            holder.book = (TextView)convertView.findViewById(R.id.book);
            holder.des = (TextView)convertView.findViewById(R.id.des);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        final BookInfo news = (BookInfo)dataList.get(position);
        holder.book.setText(news.getSm());
        holder.des.setText("借书日期:"+news.getJyrq());
        holder.time.setText("应还日期:"+news.getYhrq());
        //过时
        if(check(news.getYhrq())<0){
            ((ImageView)convertView.findViewById(R.id.timeout_icon)).setVisibility(View.VISIBLE);
        }else{
            ((ImageView)convertView.findViewById(R.id.timeout_icon)).setVisibility(View.GONE);
        }
        // A new listener is set on every bind so that it captures this position's BookInfo and not
        // the loan the recycled view showed first.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records a named click event before building the dialog.
                StatisticAnalysisUtil.countKeyEvent(context, "library_list_click_personalInfo");
                List<GeneralInfoBean> beans = new ArrayList<GeneralInfoBean>();
                GeneralInfoBean g = new GeneralInfoBean();
                g = new GeneralInfoBean();
                g.key = "索  取  号";
                // Every value goes through Html.fromHtml, so markup in server strings is rendered;
                // the dialog rows appear in the order they are added.
                g.value = Html.fromHtml(news.getSqh());
                beans.add(g);
                g = new GeneralInfoBean();
                g.key = "书        名";
                g.value = Html.fromHtml(news.getSm());
                beans.add(g);
                g = new GeneralInfoBean();
                g.key = "作        者";
                g.value = Html.fromHtml(news.getZz());
                beans.add(g);
                g = new GeneralInfoBean();
                g.key = "出  版  社";
                g.value = Html.fromHtml(news.getCbs());
                beans.add(g);
                g = new GeneralInfoBean();
                g.key = "出版日期";
                g.value = Html.fromHtml(news.getCbrq());
                beans.add(g);
                g = new GeneralInfoBean();
                g.key = "藏  馆  地";
                g.value = Html.fromHtml(news.getCgd());
                beans.add(g);
                g = new GeneralInfoBean();
                g.key = "借阅日期";
                g.value = Html.fromHtml(news.getJyrq());
                beans.add(g);
                g = new GeneralInfoBean();
                g.key = "应还日期";
                g.value = Html.fromHtml(news.getYhrq());
                beans.add(g);
                // Maps the due-date row label to red for the dialog; the key must match the label
                // used above exactly, spacing included.
                Map<String,Object> beansColor=new HashMap<>();
                beansColor.put("应还日期","#FF0000");
                DialogWithScrollView dialog = new DialogWithScrollView(context, R.style.dialog, beans,beansColor);
                dialog.show();
            }
        });
        return convertView;
    }
    /**
     * Compares a due-date string with today at day precision: -1 if it is earlier, 1 if it is
     * today or later, and 0 if it is null, empty or fails to parse. Today is formatted and
     * reparsed through sdf1, which drops the time to midnight, so a due date equal to today is not
     * before td and gives 1, while yesterday gives -1.
     */
    private int check(String hurq){
        int b=0;
        if(hurq!=null && hurq.length()>10){
            hurq.substring(0,10);
        }
        Date today = new Date();
        String todayStr = sdf1.format(today);//今天
        todayStr=todayStr.substring(0,10);
        Date jd = null,td = null;
        try
        {
            if(hurq!=null && !hurq.equals("")){
                // DateFormat.parse reads the leading yyyy-MM-dd and ignores any trailing time
                // text.
                jd = sdf1.parse(hurq);
            }
            td = sdf1.parse(todayStr);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // A failed parse or an empty date leaves jd null, so b stays 0.
        if(jd != null){
            if(jd.before(td)){
                b=-1;
            }else{
                b=1;
            }
        }
        return b;
    }
    /**
     * Rewrites a yyyy-MM-dd HH:mm:ss string as month, day and zero-padded hour and minute.
     * Calendar.MONTH counts from zero, hence m+1, so month 03, day 5, time 08:07 becomes 3月5日
     * 08:07. On a parse failure the input is returned unchanged.
     */
    private String format(String fbsj) {
        try {
            cal.setTime(sdf.parse(fbsj));
            int m=cal.get(Calendar.MONTH);
            int d=cal.get(Calendar.DAY_OF_MONTH);
            int h=cal.get(Calendar.HOUR_OF_DAY);
            int n=cal.get(Calendar.MINUTE);
            fbsj = (m+1) + "月" +d+"日" + " " +(h<10 ? "0"+h :h)+":" + (n<10 ? "0"+n :n);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fbsj;
    }
    /**
     * Caches the row's three text views so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        public TextView book;
        public TextView des;
        public TextView time;
    }

}
