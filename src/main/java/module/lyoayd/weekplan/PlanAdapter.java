/*
 * Lists one day's plans, one row per PlanInfo, and reuses row views through ViewHolder. It keeps
 * the list it is given rather than a copy, so the caller can refill that list and then call
 * notifyDataSetChanged. Tapping a row opens a PlanDeatailDialog for that row's plan.
 */
package module.lyoayd.weekplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

public class PlanAdapter extends BaseAdapter {

    List<PlanInfo> dataList;
    Context context;
    LayoutInflater inflater;

    public PlanAdapter(Context context, List<PlanInfo> tempList) {
        this.dataList = tempList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Each row is inflated once, and its four TextViews are cached in the tag. A recycled view
        // reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.weekplan_item1_oa, null);
            holder.time_text = (TextView) convertView
                    .findViewById(R.id.plan_time);
            holder.title_text = (TextView) convertView
                    .findViewById(R.id.plan_title);
            holder.place_text = (TextView) convertView
                    .findViewById(R.id.plan_address);
            holder.person_text = (TextView) convertView
                    .findViewById(R.id.plan_person);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PlanInfo plan = dataList.get(position);
        //设置内容
        //时间
        String time = "";
        // The time line is getRq(), a space, then getKssj(). An empty getRq() leaves only the
        // space, and a null getKssj() is printed as the text "null" by string concatenation.
        if (plan.getRq() != null && !plan.getRq().equals("")) {
            time += plan.getRq();
        }

        //标题
        holder.title_text.setText(plan.getBt() == null ? "" : plan.getBt());
        //时间
        holder.time_text.setText(time + " " + plan.getKssj());
        //地点
        holder.place_text.setText(plan.getDd() == null ? "" : plan.getDd());
        //领导和成员人
        String person = "";
        // The person text joins getXld() and getCyry() with a comma. If only getCyry() is set, the
        // text starts with a comma.
        if (plan.getXld() != null && !plan.getXld().equals("")) {
            person += plan.getXld();
        }
        if (plan.getCyry() != null && !plan.getCyry().equals("")) {
            person += "," + plan.getCyry();
        }
        holder.person_text.setText(person);

        // The listener is bound again on each getView call, so a recycled row opens the plan at
        // its current position.
        final int index = position;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PlanDeatailDialog dialog = new PlanDeatailDialog(context,
                        R.style.dialog, dataList.get(index));
                dialog.show();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public TextView person_text;
        public TextView place_text;
        public TextView time_text;
        public TextView title_text;
    }

}
