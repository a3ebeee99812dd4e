/*
 * Adapts a list of top-level departments to an ExpandableListView with two levels: each department
 * is a group, and its children are its sub-departments followed by its staff. Group rows are
 * recycled through a view holder and show an up or down arrow for the expanded state. Child rows
 * are inflated fresh and show either a sub-department with its member count or a staff member with
 * one contact number chosen by Constants.cs. The more button on a staff row opens
 * ContactOptionDialog with the displayed number.
 */
package module.lyyd.contact_new.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;

import java.util.List;

import module.lyyd.contact_new.Constants;
import module.lyyd.contact_new.ContactOptionDialog;
import module.lyyd.contact_new.entity.ContactInfo;
import module.lyyd.contact_new.entity.Department;

public class TwoLevelDeptListAdapter extends BaseExpandableListAdapter   {

	private LayoutInflater inflater;
	
	private Context context;
	
	/**
	 * Held by reference as passed in; a null list yields zero groups.
	 */
	private List<Department> deptList;
	
	public TwoLevelDeptListAdapter(Context context, List<Department> mDatas) {
		this.context = context;
		this.deptList = mDatas;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return deptList == null?0:deptList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: a department with 1 sub-department and 4 staff has 5 children; null lists count
		// as 0.
		return getSubDeptNum(groupPosition)+getStaffNum(groupPosition);
	}
	
	private int getSubDeptNum(int groupPosition){
		return deptList.get(groupPosition).getDeptList() == null?0:deptList.get(groupPosition).getDeptList().size();
	}
	
	private int getStaffNum(int groupPosition){
		return deptList.get(groupPosition).getStaffList() == null?0:deptList.get(groupPosition).getStaffList().size();
	}

	@Override
	public Department getGroup(int groupPosition) {
		// The list view does not reach the null branch, because a null list reports zero groups.
		return deptList == null ? null : deptList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		int subDeptNum = getSubDeptNum(groupPosition);
		
		// Children below the sub-department count are sub-departments; with 1 sub-department,
		// child 2 is staff index 1.
		if(childPosition <= subDeptNum -1){
			return deptList.get(groupPosition).getDeptList().get(childPosition);
		}else{
			return deptList.get(groupPosition).getStaffList().get(childPosition-subDeptNum);
		}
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
	
	private class GroupViewHolder{
		TextView mDeptNameTV;
		ImageView mIndicatorIV;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder;
		
		// Recycles group rows: the holder is built once per inflated view and stored as its tag,
		// so later calls only rebind the name and arrow.
		if(convertView == null){
			convertView = (View)inflater.inflate(R.layout.teacher_contact_list_primary_dept_item, null);
			
			viewHolder = new GroupViewHolder();
			
			viewHolder.mDeptNameTV = (TextView)convertView.findViewById(R.id.teacher_contact_list_primary_dept_item_tv_dept_name);
			viewHolder.mIndicatorIV = (ImageView)convertView.findViewById(R.id.teacher_contact_list_primary_dept_item_iv_indicator);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (GroupViewHolder)convertView.getTag();
		}
		
		Department dept = getGroup(groupPosition);
		
		viewHolder.mDeptNameTV.setText(dept.getBmmc());
		// The arrow follows the expanded state passed in by the list: arrow_top when open,
		// arrow_down when closed.
		if (isExpanded) {
			viewHolder.mIndicatorIV.setImageResource(R.drawable.arrow_top);
		} else {
			viewHolder.mIndicatorIV.setImageResource(R.drawable.arrow_down);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		
		final Object subItem = getChild(groupPosition, childPosition);
		
		// Child rows are inflated anew on every call; convertView is never reused.
		if(subItem instanceof Department){
			convertView = (View)inflater.inflate(R.layout.teacher_contact_list_secondary_dept_item, null);
			((TextView)convertView.findViewById(R.id.teacher_contact_list_secondary_dept_item_tv_dept_name)).setText(((Department) subItem).getBmmc());
			((TextView)convertView.findViewById(R.id.teacher_contact_list_secondary_dept_item_tv_staff_num)).setText(((Department) subItem).getCount()+"人");
		}else if(subItem instanceof ContactInfo){
			// Staff children use the staff_item layout but the same view ids as the staff row in
			// the single-level adapter.
			convertView = (View)inflater.inflate(R.layout.teacher_contact_list_staff_item, null);
			((TextView)convertView.findViewById(R.id.teacher_contact_list_staff_group_item_tv_name)).setText(((ContactInfo) subItem).getZgxm());
			final TextView textNum = ((TextView)convertView.findViewById(R.id.teacher_contact_list_staff_group_item_tv_num));
			final ContactInfo object = (ContactInfo) subItem;
			// Same rule as the single-level adapter: the field named by Constants.cs "zylxfs"
			// (sjhm, bgdh or dh) is shown trimmed. It appears only if it is non-blank and not the
			// text "null" and its sfzc flag equals "1"; otherwise the number is empty.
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
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so child clicks reach any child click listener set on the list.
		return true;
	}

}
