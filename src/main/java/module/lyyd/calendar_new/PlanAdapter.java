/*
 * Feeds a list view with one row per PlanInfo, showing its title and its start and end dates
 * rendered by CalendarLogic.getYMD. Rows are inflated once and reused through a ViewHolder kept in
 * each view's tag.
 */
package module.lyyd.calendar_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

import module.lyyd.calendar_new.entity.PlanInfo;

public class PlanAdapter extends BaseAdapter {

	Context context;

	List<PlanInfo> dataList;
	
	LayoutInflater inflater;
	
	private CalendarLogic planLogic;

	public PlanAdapter(Context context, List<PlanInfo> tempList) {
		// Keeps the caller's list object itself, so changes the caller makes appear after
		// notifyDataSetChanged.
		this.dataList = tempList;
		this.context = context;
		planLogic=new CalendarLogic();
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
		return position;
	}

	public class ViewHolder {
		public TextView calendar_title_text;
		public TextView calendar_time_text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder in the tag, so inflation and view lookups
		// happen only for new rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.calendarnew_plan_item,null);
			
			holder.calendar_title_text = (TextView) convertView.findViewById(R.id.calendar_title);
			holder.calendar_time_text = (TextView) convertView.findViewById(R.id.calendar_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PlanInfo plan = dataList.get(position);
		
		holder.calendar_title_text.setText((plan.getBt()==null?"":plan.getBt()));// 计划名
		// Null dates become empty strings before the comparison below.
		String beginTime = plan.getKsrq()==null?"":plan.getKsrq();//开始时间
		String endTime = plan.getJsrq()==null?"":plan.getJsrq();//结束时间
		// A one-day plan shows a single date; otherwise both are joined with 至, e.g. "YYYY年03月01日
		// 至  YYYY年03月05日".
		if(beginTime.equals(endTime)){
			beginTime = planLogic.getYMD(beginTime);
			holder.calendar_time_text.setText(beginTime);
		}else{
			beginTime = planLogic.getYMD(beginTime);
			endTime = planLogic.getYMD(endTime);
			holder.calendar_time_text.setText(new StringBuilder(String.valueOf(beginTime)).append(" 至  ").append(endTime).toString());
		}
		

		return convertView;
	}
}
