/*
 * Binds a list of PlanInfo to rows that show title, time, place and participants, and opens a
 * PlanDeatailDialog for the tapped plan. getView reuses recycled rows through a ViewHolder stored
 * as the row's tag.
 */
package module.lyoayd.weekplanj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

import module.lyoayd.weekplanj.PlanDeatailDialog;
import module.lyoayd.weekplanj.entity.PlanInfo;

public class PlanAdapter extends BaseAdapter {
	List<PlanInfo> dataList;
	Context context;
	LayoutInflater inflater;

	public PlanAdapter(Context context, List<PlanInfo> tempList) {
		// Keeps the caller's list object itself, so changes made to it appear once the adapter is
		// refreshed.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// Only a newly inflated row looks up its four TextViews; a recycled row gets them back
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.weekplan_plan_item1, null);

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

		String time_text = "时间：";
		// The start date is added only when it is non-empty, while the start time is appended
		// after a space whatever its value.
		if (plan.getKsrq() != null && !plan.getKsrq().equals(""))
			time_text += plan.getKsrq();
		
		holder.title_text.setText(plan.getBt()==null?"":plan.getBt());
		holder.time_text.setText(time_text + " " + plan.getKssj());
		String  s= plan.getDd()==null?"":plan.getDd();
		holder.place_text.setText("地点： " + s);
		String person_text = "参与人员： ";
		// Xld comes first and cyry is joined after " , "; each part is skipped when it is null or
		// empty.
		if (plan.getXld() != null && !plan.getXld().equals(""))
			person_text += plan.getXld();
		if (plan.getCyry() != null && !plan.getCyry().equals(""))
			person_text += " , " + plan.getCyry();
		holder.person_text.setText(person_text);

		final int index = position;
		// The listener is replaced on every bind, so a recycled row opens the plan at its current
		// position rather than the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlanDeatailDialog dialog = new PlanDeatailDialog(context,
						R.style.dialog, dataList.get(index));
				dialog.show();
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public TextView time_text;
		public TextView title_text;
		public TextView place_text;
		public TextView person_text;

	}
}
