/*
 * Feeds a two-level department list: groups are top-level departments, and group i's children are
 * the sub-departments in childs.get(i). childsPer holds per-group contact lists, but only
 * getChildPerCount reads it. A group's icon depends on its sub-department count, its expanded
 * state and its contact count, and rows with nothing below them are disabled.
 */
package module.lyyd.contact.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

import module.lyyd.contact.entity.ContactInfo;
import module.lyyd.contact.entity.Department;

/**
 * 通讯录可扩展列表的适配器
 * 
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	List<Department> groups;
	List<List<Department>> childs;
	List<List<ContactInfo>> childsPer;
	LayoutInflater layoutInflater;

	public ExpandableAdapter(Context context,
			List<Department> seniorDepartList, List<List<Department>> list,
			List<List<ContactInfo>> listPer) {
		this.context = context;
		this.groups = seniorDepartList;
		this.childs = list;
		this.childsPer = listPer;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {

		return groups.size();

	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// An empty childs list gives 0 children for every group; otherwise it needs one entry per
		// group index.
		return (childs.size() > 0 ? childs.get(groupPosition).size() : 0);

	}

	public int getChildPerCount(int groupPosition) {
		// Same rule as getChildrenCount, applied to the per-group contact lists.
		return (childsPer.size() > 0 ? childsPer.get(groupPosition).size() : 0);
	}

	@Override
	public Object getGroup(int groupPosition) {

		return groups.get(groupPosition);

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return childs.get(groupPosition).get(childPosition);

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

		// Ids are plain positions, so they are not stable when the lists change.
		return false;

	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.contact_depart_group1, null);

		TextView textView = (TextView) linearLayout
				.findViewById(R.id.group_name);

		Department object = groups.get(groupPosition);

		textView.setText(object.getBmmc());

		ImageView imageView = (ImageView) linearLayout
				.findViewById(R.id.group_icon);

		// Cases: zbmsl not "0" gives a down or up arrow by expansion; zbmsl "0" with count not "0"
		// gives a right arrow; both "0" hides the icon and disables the row. A null value does not
		// equal "0", so it counts as nonzero.
		if (!"0".equals(object.getZbmsl())) {

			if (isExpanded) {

				imageView.setImageResource(R.drawable.contact_arrow_down);

			} else {

				imageView.setImageResource(R.drawable.contact_arrow_top);

			}

		} else {
			if (!"0".equals(object.getCount())) {
				imageView.setImageResource(R.drawable.contact_arrow_right);
			} else {
				imageView.setVisibility(View.GONE);
				linearLayout.setEnabled(false);
			}
		}

		return linearLayout;

	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.contacts_depart_child1, null);

		TextView tv = (TextView) linearLayout.findViewById(R.id.depart_txt);

		tv.setText(childs.get(groupPosition).get(childPosition).getBmmc());

		TextView count_txt = (TextView) linearLayout
				.findViewById(R.id.count_txt);
		// The count is shown with the "位" suffix, e.g. "12" becomes "12位".
		count_txt.setText(childs.get(groupPosition).get(childPosition)
				.getCount() + "位");

		// A department with no contacts loses its icon and its row is disabled.
		if (childs.get(groupPosition).get(childPosition).getCount()
				.equals("0")) {
			ImageView imageView = (ImageView) linearLayout
					.findViewById(R.id.show_contact);
			imageView.setImageBitmap(null);
			linearLayout.setEnabled(false);
		}

		return linearLayout;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Every child reports selectable; the only disabling is done on the row view in
		// getChildView.
		return true;

	}

}
