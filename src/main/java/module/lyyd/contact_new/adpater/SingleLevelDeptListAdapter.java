/*
 * Adapts one Department to an ExpandableListView as a single level of groups: its sub-departments
 * first, then its staff. Positions below the sub-department count map to sub-departments, and the
 * rest map to staff after subtracting that count. Staff rows show one contact number chosen by
 * settings in Constants.cs, and their more button opens ContactOptionDialog with that shown
 * number.
 */
package module.lyyd.contact_new.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;

import module.lyyd.contact_new.Constants;
import module.lyyd.contact_new.ContactOptionDialog;
import module.lyyd.contact_new.entity.ContactInfo;
import module.lyyd.contact_new.entity.Department;

public class SingleLevelDeptListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private Context context;
	private Department department;
	
	public SingleLevelDeptListAdapter(Context context, Department department) {
		this.context = context;
		this.department = department;
		inflater = LayoutInflater.from(context);
	}
	
	
	/**
	 * Replaces the source department only; the caller must then call notifyDataSetChanged so
	 * counts and rows are recomputed.
	 */
	public void setData(Department department){
		this.department = department;
	}

	@Override
	public int getGroupCount() {
		// Example: 2 sub-departments and 3 staff give 5 groups; a null list counts as 0.
		return getSubDeptNum()+getStaffNum();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int subDeptNum = getSubDeptNum();
		// Sub-department groups report 0 children and staff groups report 1; with no
		// sub-departments the bound is -1, so every position is a staff group.
		if (groupPosition <= subDeptNum - 1){
			return 0;
		}else{
			return 1;
		}
	}
	
	private int getSubDeptNum(){
		return department.getDeptList() == null?0:department.getDeptList().size();
	}
	
	private int getStaffNum(){
		return department.getStaffList() == null?0:department.getStaffList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		int subDeptNum = getSubDeptNum();
		
		//选择子部门项目
		if(groupPosition <= subDeptNum -1){
			return department.getDeptList().get(groupPosition);
		}
		//选择群组联系人项目
		else
		{
			// With 2 sub-departments, position 3 returns staff index 1; a position at or past the
			// group count throws from the list.
			return department.getStaffList().get(groupPosition-subDeptNum);
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No child objects exist, and getChildView returns convertView unchanged.
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		final Object subItem = getGroup(groupPosition);
		
		// A new row is inflated on every call; convertView is never reused.
		if(subItem instanceof Department){
			convertView = inflater.inflate(R.layout.teacher_contact_list_secondary_dept_item, null);
			((TextView)convertView.findViewById(R.id.teacher_contact_list_secondary_dept_item_tv_dept_name)).setText(((Department) subItem).getBmmc());
			((TextView)convertView.findViewById(R.id.teacher_contact_list_secondary_dept_item_tv_staff_num)).setText(((Department) subItem).getCount()+"人");
		}else if(subItem instanceof ContactInfo){
			convertView = inflater.inflate(R.layout.teacher_contact_list_staff_group_item, null);
			((TextView)convertView.findViewById(R.id.teacher_contact_list_staff_group_item_tv_name)).setText(((ContactInfo) subItem).getZgxm());
			final TextView textNum = ((TextView)convertView.findViewById(R.id.teacher_contact_list_staff_group_item_tv_num));
			final ContactInfo object = (ContactInfo) subItem;
			// The value of Constants.cs "zylxfs" picks the field shown: sjhm, bgdh or dh. That
			// field is shown trimmed only when it is non-null, not blank and not the literal text
			// "null", and its flag (sfzcsjhm, sfzcbgdh or sfzcdh) equals "1". Otherwise, or for
			// any other setting, the number is left empty.
			if(Constants.cs.get("zylxfs").equals("sjhm")){
				if(object.getSjhm() != null && !"".equals(((ContactInfo) object).getSjhm().trim()) && !"null".equals(((ContactInfo) object).getSjhm().trim()) && Constants.cs.get("sfzcsjhm").equals("1")){
					textNum.setText(((ContactInfo) object).getSjhm().trim());
				}
				else{
					textNum.setText("");
				}
			}else if(Constants.cs.get("zylxfs").equals("bgdh")){
				if(object.getBgdh() != null && !"".equals(((ContactInfo) object).getBgdh().trim()) && !"null".equals(((ContactInfo) object).getBgdh().trim()) && Constants.cs.get("sfzcbgdh").equals("1")){
					textNum.setText(((ContactInfo) object).getBgdh().trim());
				}
				else{
					textNum.setText("");
				}
			}else if(Constants.cs.get("zylxfs").equals("dh")){
				if(object.getDh() != null && !"".equals(((ContactInfo) object).getDh().trim()) && !"null".equals(((ContactInfo) object).getDh().trim()) && Constants.cs.get("sfzcdh").equals("1")){
					textNum.setText(((ContactInfo) object).getDh().trim());
				}
				else{
					textNum.setText("");
				}
			}
			else{
				textNum.setText("");
			}
			convertView.findViewById(R.id.teacher_contact_list_staff_group_item_iv_more_operation_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StatisticAnalysisUtil.countKeyEvent(context, "contact_department_click_call");
					//点击更多区域
					if(null != object&&null != textNum&&!textNum.getText().toString().equals("")){						
						ContactOptionDialog cpd = new ContactOptionDialog(context, R.style.dialog, object.getZgxm(), textNum.getText().toString());
						cpd.setCanceledOnTouchOutside(true);
						cpd.show();
					}else{
						ToastUtil.showMsg(context, "号码为空!");
					}
				}
			});
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are never selectable; group taps are handled by the list's group click
		// listener.
		return false;
	}

}
