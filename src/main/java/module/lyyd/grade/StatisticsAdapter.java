/*
 * Adapts a list of per-term StatisticsList entries to rows of the statistics screen, one row per
 * entry. Rows are recycled: a ViewHolder holding the six TextViews is stored as the row's tag when
 * the row is first inflated, and fetched again on reuse, so findViewById runs only once per row
 * view.
 */
package module.lyyd.grade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

public class StatisticsAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<StatisticsList> data;
    
	public StatisticsAdapter(Context context, List<StatisticsList> data) {
		super();
		this.context = context;
		this.data = data;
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
		return position;
	}

	@Override
	
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grade_statistics_item,
					null);
			holder.xn = (TextView) convertView.findViewById(R.id.sta_xn);
			holder.var = (TextView) convertView.findViewById(R.id.sta_var);
			holder.max = (TextView) convertView.findViewById(R.id.sta_max);
			holder.min = (TextView) convertView.findViewById(R.id.sta_min);
			holder.re = (TextView) convertView.findViewById(R.id.sta_re);
			holder.jd = (TextView) convertView.findViewById(R.id.sta_jd);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        
		// Each entry must carry a StatisticsInfo, since its fields are read directly below.
		StatisticsList sta = data.get(position);

		holder.xn.setText(sta.getXnxq() == null ? "" :  sta.getXnxq());
		holder.var.setText("平均分：" + sta.getGradeSstatistics().getPjf() == null ? "平均分：" : "平均分："+ sta.getGradeSstatistics().getPjf());
		holder.max.setText("最高分：" + sta.getGradeSstatistics().getZgf() == null ? "最高分：" : "最高分："+ sta.getGradeSstatistics().getZgf());
		holder.min.setText("最低分：" + sta.getGradeSstatistics().getZdf() == null ? "最低分：" : "最低分："+ sta.getGradeSstatistics().getZdf());
		List<Course>  cs = sta.getGradeSstatistics().getCxkm();
         
		// Course names are joined with commas and no trailing comma, e.g. courses A, B, C give
		// "A,B,C"; a null or empty list shows "无".
		if(cs != null && cs.size() > 0)
		{   String str="";
   
			for (int i = 0; i < cs.size(); i++) 
			{

				str+=cs.get(i).getKcmc();
				if(i < (cs.size()-1))
				{
				str+=",";
				}
				
			
			}
			holder.re.setText("重修科目："+str);
		}
		else
		{
			holder.re.setText("重修科目：无");
		}
		String str = sta.getGradeSstatistics().getJd();
		// The grade point text must not be null; it is cut to its first five characters, e.g.
		// "3.456789" shows as "3.456", while shorter text is shown whole.
		if (str.length() > 5) {
			holder.jd.setText("学分绩点："+str.substring(0, 5));	
		} else {
			holder.jd.setText("学分绩点："+str);
		}


		
		return convertView;
	}

	class ViewHolder {
		public TextView xn;
		public TextView var;
		public TextView min;
		public TextView max;
		public TextView re;
		public TextView jd;
	}
}
