/*
 * Feeds a list with the plans of one day, one row per PlanInfo. Rows are recycled through a
 * ViewHolder stored as the view tag, then filled with title, time, place and participants. Tapping
 * a row opens a PlanDeatailDialog for that plan.
 */
package module.lyyd.weekplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

import module.lyyd.weekplan.PlanDeatailDialog;
import module.lyyd.weekplan.entity.PlanInfo;

/**
 * 工作计划详情的适配器
 */
public class PlanAdapter extends BaseAdapter {

    List<PlanInfo> dataList;// 数据源
    Context context;
    LayoutInflater inflater;
    
    public PlanAdapter(Context mContext, List<PlanInfo> tempList) {
        dataList = tempList;
        this.context = mContext;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return dataList.size();
    }

    public Object getItem(int position) {
        return dataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when there is none to recycle; its four TextViews are looked
        // up once and kept in the holder tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.weekplan_plan_item1, null);
            holder.time_text = (TextView) view.findViewById(R.id.plan_time);
            holder.title_text = (TextView) view.findViewById(R.id.plan_title);
            holder.place_text = (TextView) view.findViewById(R.id.plan_address);
            holder.person_text = (TextView) view.findViewById(R.id.plan_person);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        
        final PlanInfo plan = dataList.get(position);
        
        // 显示时间
        String timeString = "时间：";
        // A missing or empty ksrq leaves just the prefix, and kssj is still appended after a
        // space.
        if (plan.getKsrq() != null && !plan.getKsrq().equals("")) {
            timeString = timeString + plan.getKsrq();
        }
        holder.title_text.setText(plan.getBt() == null ? "" : plan.getBt());
        holder.time_text.setText(timeString + " " + plan.getKssj());
        String placeString =  plan.getDd()== null ? "" : plan.getDd();
        holder.place_text.setText("地点： " +placeString);
        
        // 显示参与人员
        String workTime = "参与人员： ";
        // xld is added first and cyry after " , ", so an empty xld with cyry "B" yields "参与人员：  ,
        // B".
        if (plan.getXld() != null && !plan.getXld().equals("")) {
            workTime = workTime + plan.getXld();
        }
        if (plan.getCyry() != null && !plan.getCyry().equals("")) {
            workTime += " , "+ plan.getCyry();
        }
        holder.person_text.setText(workTime);
        
        // item的点击事件
        view.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                PlanDeatailDialog dialog = new PlanDeatailDialog(context,
                        R.style.dialog,dataList.get(position));
                dialog.show();
                
            }
        });
        
        
        return view;
    }

    public class ViewHolder {
        public TextView title_text;
        public TextView place_text;
        public TextView person_text;
        public TextView time_text;
    }

}
