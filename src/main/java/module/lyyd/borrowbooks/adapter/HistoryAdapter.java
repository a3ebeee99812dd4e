/*
 * Binds a list of returned loans (BackBook) to the same row layout used for current loans, showing
 * the title, the borrow date and the return date. getView reuses rows through a ViewHolder stored
 * in the view tag. On each bind it attaches a click listener that collects the loan's fields into
 * labelled rows and shows them in a DialogWithScrollView. Unlike the current-loan adapter, it runs
 * no overdue check, logs no click event and passes no colour map.
 */
package module.lyyd.borrowbooks.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.imageload.cache.ImageLoader;
import common.util.GeneralInfoBean;
import common.widget.DialogWithScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import module.lyyd.borrowbooks.entity.BackBook;

public class HistoryAdapter extends BaseAdapter
{
    private boolean mBusy = false;
    Calendar cal=Calendar.getInstance();
    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 日期格式
    Context context;
    /**
     * The list is held by reference, so a caller's changes appear once notifyDataSetChanged is
     * called.
     */
    private List<BackBook> dataList;
    LayoutInflater inflater;
    private ImageLoader mImageLoader;

    public HistoryAdapter(Context context, List<BackBook> list)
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
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        // A null convertView means a fresh row is inflated and its views are cached; otherwise the
        // holder stored in the tag is reused.
        if (convertView == null)
        {
            holder = new ViewHolder();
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
        // The cast matches the element type the constructor received.
        final BackBook news = (BackBook)dataList.get(position);
        holder.book.setText(news.getSm());
        holder.des.setText("借书日期:"+news.getJyrq());
        holder.time.setText("归还日期:"+news.getGhrq());
        // The listener is replaced on every bind so that it captures this position's BackBook and
        // not the item the recycled row first displayed.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<GeneralInfoBean> beans = new ArrayList<GeneralInfoBean>();
                GeneralInfoBean g = new GeneralInfoBean();
                g = new GeneralInfoBean();
                g.key = "索  取  号";
                // Html.fromHtml renders any markup in the server strings; the rows show in
                // insertion order, and ghrq fills the last row.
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
                g.key = "归还日期";
                g.value = Html.fromHtml(news.getGhrq());
                beans.add(g);
                // The three-argument constructor is used here, so no label-to-colour map is
                // supplied.
                DialogWithScrollView dialog = new DialogWithScrollView(context, R.style.dialog, beans);
                dialog.show();
            }
        });
        return convertView;
    }

    /**
     * Turns a yyyy-MM-dd HH:mm:ss string into month and day plus a zero-padded hour and minute.
     * MONTH counts from zero, so month 11, day 2, time 09:05 becomes 11月2日 09:05. If parsing
     * fails, the string comes back unchanged.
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
     * Caches the three text views of a row for reuse on recycling.
     */
    public class ViewHolder {
        public TextView book;
        public TextView des;
        public TextView time;
    }
}
