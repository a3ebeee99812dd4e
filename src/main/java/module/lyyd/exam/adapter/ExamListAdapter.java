/*
 * Binds each ExamInfo from the activity's list into an exam_item row and reuses rows through
 * ViewHolder tags. Each row shows the course name, the place, a time range cut from the start and
 * end strings, and the school year and term. It also shows a state label from compareTime. A day
 * countdown measured from today's midnight is applied first, then a check against the current time
 * overrides it with in-progress or ended.
 */
package module.lyyd.exam.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import module.lyyd.exam.entity.ExamInfo;

/**
 * 考试适配器
 */
public class ExamListAdapter extends BaseAdapter
{
    /**
     * Parses the start and end strings; any string not in this layout makes compareTime return
     * null.
     */
    SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    protected String module_name;
    Activity context;
    LayoutInflater inflater;
    List<ExamInfo> contactsList;
    
    public ExamListAdapter(Activity context, List<ExamInfo> contactsList)
    {
        this.context = context;
        // The list is kept by reference, so later changes by its owner appear after
        // notifyDataSetChanged.
        this.contactsList = contactsList;
        this.inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount()
    {
        return contactsList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return contactsList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        
        // A row is inflated and its text views are cached in a ViewHolder only when there is no
        // recycled view to reuse.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.exam_item, null);
            holder.name = (TextView)convertView.findViewById(R.id.exam_name);
            holder.state = (TextView)convertView.findViewById(R.id.exam_state);
            holder.time = (TextView)convertView.findViewById(R.id.exam_time);
            holder.address = (TextView)convertView.findViewById(R.id.exam_address);
            holder.xn = (TextView)convertView.findViewById(R.id.exam_xn);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        
        ExamInfo info=contactsList.get(position);
        holder.name.setText(info.getKcmc());
        holder.address.setText("地点："+info.getDd());
        String timeStr = "时间：";
        // Time text needs strings longer than 16 characters. For a start at 09:00:00 and an end at
        // 11:00:00 it gives the date plus 09:00, then 至11:00, because characters 11 to 16 of the
        // end string are its HH:mm.
        if (info.getSj().length()>16)
        {
            timeStr += info.getSj().substring(0, 16);
            if (info.getJssj().length()>16)
            {
                timeStr += "至" + info.getJssj().substring(11, 16);
            }
        }
        holder.time.setText(timeStr);
        holder.xn.setText(info.getXn()+"学年  第" + info.getXq() + "学期");
        
        //考试状态：还有多少天
        Long diff = compareTime(info.getSj(),2);
        if(diff==null)
        {
            holder.state.setBackgroundColor(Color.TRANSPARENT);
        }
        else if (diff/3600/24>0)
        {
            holder.state.setText("剩余"+diff/3600/24+"天");
            holder.state.setBackgroundResource(R.drawable.exam_ongoing);
        }
        else if (diff/3600/24==0)
        {
            holder.state.setText("今天进行");
            holder.state.setBackgroundResource(R.drawable.exam_countdown);
        }
        //考试状态：开考，结束
        Long diff_start = compareTime(info.getSj(),1);
        Long diff_end = compareTime(info.getJssj(),1);
        if(diff_start==null||diff_end==null)
        {
            holder.state.setBackgroundColor(Color.TRANSPARENT);
        }
        else
        {
            if (diff_start<0&&diff_end>0)
            {
                holder.state.setText("正在进行");
                holder.state.setBackgroundResource(R.drawable.exam_countdown);
            }
            if (diff_end<0)
            {
                holder.state.setText("已结束");
                holder.state.setBackgroundResource(R.drawable.exam_end);
            }
        }
        return convertView;
    }
    
    class ViewHolder
    {
        private TextView name;
        private TextView time;
        private TextView state;
        private TextView xn;
        private TextView address;
    }
    
    /**
     *   两个时间比较
     * @param sj 截至时间或者开考时间
     * @param tpye 1：与当前时间比较，2：与当天零点比较
     * @return 相差的秒数，解析失败时为null
     */
    private Long compareTime(String sj,int tpye)
    {
        Long l = null;
        long cur_time = 0;
        // tpye 1 measures from now and 2 from today's 00:00:00 in the default time zone; any other
        // value compares against epoch 0.
        if (tpye==1)
        {
            Date current = new Date();
            cur_time =  current.getTime();   
        }
        else if (tpye==2)
        {
            Calendar currentDate = new GregorianCalendar();  
            currentDate.set(Calendar.HOUR_OF_DAY, 0);
            currentDate.set(Calendar.MINUTE, 0);
            currentDate.set(Calendar.SECOND, 0);  
            cur_time =  currentDate.getTime().getTime();
        }
        
        try
        {
            Date end = df.parse(sj);
            // The difference is in whole seconds and is positive when the time lies ahead; the
            // division truncates toward zero.
            l = (end.getTime()-cur_time)/1000;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return l;
    }
}
