/*
 * Turns the shared list of Salary records into rows for an expandable list. Each group is one
 * record's monthly summary. Its children are a header row at index 0 followed by one row per entry
 * of getZx(), so child n maps to entry n-1. A group with no entries reports zero children, so it
 * shows no header either. Holder objects cache view lookups on recycled views.
 */
package module.lyyd.salary.adapter;

import android.app.Activity;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.GeneralInfoBean;
import common.util.StatisticAnalysisUtil;

import java.util.List;

import module.lyyd.salary.entity.Salary;
import module.lyyd.salary.entity.SalaryInfo;

/**
 * 收支列表适配器
 */
public class SalaryListAdapter extends BaseExpandableListAdapter {

	private List<Salary> dataList;

	LayoutInflater inflater;

	/**
	 * Set by the screen to true while the list flings.
	 */
	private boolean mBusy = false;
	
	Activity activity;

	public SalaryListAdapter(Activity activity, List<Salary> list) {
		super();
		this.activity = activity;
		dataList = list;
		inflater = LayoutInflater.from(activity);
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		dataList.get(groupPosition).getZx().size();
		// Child 0 is the placeholder string "child_head"; childPosition 3 returns getZx().get(2).
		return childPosition > 0 ? dataList.get(groupPosition).getZx().get(childPosition - 1) : "child_head";
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Salary items = dataList.get(groupPosition);
		// Three entries give 4 children (header plus 3); zero entries give 0, not 1.
		return items.getZx().size() > 0 ? dataList.get(groupPosition).getZx().size() + 1 : 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {	
		if(childPosition ==0)
		{
			 // The header is inflated fresh each time and gets no tag.
			 convertView = inflater.inflate(R.layout.salary_exlistview_child_head, null);
		}
		else
		{
			SalaryInfo dataItem = (SalaryInfo) dataList.get(groupPosition).getZx().get(childPosition - 1);
			ChildHolder holder = null;
			// The tag check stops a recycled header view, which has no tag, from being used as an
			// item row; it is re-inflated instead.
			if (convertView != null && convertView.getTag() != null) 
			{
				holder = (ChildHolder) convertView.getTag();
			}
			else
			{
				convertView = inflater.inflate(R.layout.salary_exlistview_child_item, null);
				holder = new ChildHolder();
				
				holder.dateTextView = (TextView)convertView.findViewById(R.id.date_tv);
				holder.typeTextView = (TextView)convertView.findViewById(R.id.type_tv);
				holder.shouldPayTextView = (TextView)convertView.findViewById(R.id.should_pay_tv);
				holder.deductMoneyTextView = (TextView)convertView.findViewById(R.id.deduct_money_tv);
				holder.netPayTextView = (TextView)convertView.findViewById(R.id.net_pay_tv);
				convertView.setTag(holder);
			}
			
			// The click only records a statistics event.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticAnalysisUtil.countKeyEvent(activity, "salary_list_click_detail");
				}
			});
			
			holder.typeTextView.setText(dataItem.getLx());
			holder.shouldPayTextView.setText(dataItem.getYfje());
			holder.deductMoneyTextView.setText(dataItem.getKkje());
			holder.netPayTextView.setText(dataItem.getSfje());
		}
		return convertView;
	}

	/**
	 * Wraps a key and styled value into a GeneralInfoBean.
	 */
	public GeneralInfoBean returnItem(String key, Spanned value)
	{
		GeneralInfoBean item = new GeneralInfoBean();
		item.key = key;
		item.value = value;
		return item;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return dataList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return dataList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.salary_exlistview_group_item, null);
			holder = new GroupHolder();
			holder.yearTextView = (TextView)convertView.findViewById(R.id.year_tv);
			holder.MonthTextView = (TextView)convertView.findViewById(R.id.month_tv);
			holder.totalShouldPayTextView = (TextView)convertView.findViewById(R.id.total_should_pay_tv);
			holder.totalDeductMoneyTextView = (TextView)convertView.findViewById(R.id.total_deduct_money_tv);
			holder.totalNetMoneyTextView = (TextView)convertView.findViewById(R.id.total_net_money_tv);
			holder.arrowImageView = (ImageView) convertView.findViewById(R.id.indicator);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GroupHolder) convertView.getTag();
		}
		
		Salary itemsSalary = dataList.get(groupPosition);
		String gzny = dataList.get(groupPosition).getGzny();
		// gzny is split on '-': "A-B" gives "A年" and "B月"; a missing part leaves just the suffix.
		holder.yearTextView.setText((gzny.split("-").length>0?gzny.split("-")[0]:"")+"年");
		holder.MonthTextView.setText((gzny.split("-").length>1?gzny.split("-")[1]:"")+"月");
		holder.totalShouldPayTextView.setText(itemsSalary.getYfhz());
		holder.totalDeductMoneyTextView.setText(itemsSalary.getKkhz());
		holder.totalNetMoneyTextView.setText(itemsSalary.getSfhz());
		
		// The arrow points down when the group has no children or is expanded, and up when it is
		// collapsed with children.
		if(getChildrenCount(groupPosition)<=0){
			holder.arrowImageView.setImageResource(R.drawable.salary_arrow_down);
		}else{
			if(isExpanded){
				holder.arrowImageView.setImageResource(R.drawable.salary_arrow_down);
			}else{
				holder.arrowImageView.setImageResource(R.drawable.salary_arrow_top);
			}
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Group and child ids are positions, so they change when the list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Caches a group row's view lookups in its tag.
	 */
	private class GroupHolder
	{
		TextView yearTextView;
		TextView MonthTextView;
		TextView totalShouldPayTextView;
		TextView totalDeductMoneyTextView;
		TextView totalNetMoneyTextView;
		ImageView arrowImageView;
	}
	
	/**
	 * Caches an item row's view lookups; header rows do not use it.
	 */
	private class ChildHolder
	{
		TextView dateTextView;
		TextView typeTextView;
		TextView shouldPayTextView;
		TextView deductMoneyTextView;
		TextView netPayTextView;
	}

}
