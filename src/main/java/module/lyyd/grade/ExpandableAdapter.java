/*
 * Feeds an expandable list of grades: each group is one GradeList headed by its xnxq text, and
 * each child is one GradeInfo from that group's cjlist. Group and child views are inflated fresh
 * on every call. Group icons show whether a group is empty, expanded or collapsed. Child rows
 * colour the score red or blue and, when tapped, open a GradeDeatailDialog for that row's
 * GradeInfo. Positions double as ids, which is why hasStableIds returns false.
 */
package module.lyyd.grade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.StatisticAnalysisUtil;

import java.util.List;
import java.util.regex.Pattern;

public class ExpandableAdapter extends BaseExpandableListAdapter{
 
    private Context context;
    private List<GradeList> list;
    /**
     * Accepts a plain or decimal number such as "85" or "59.5"; text scores such as "A" do not
     * match and are never compared numerically.
     */
    public Pattern pattern = Pattern.compile("^\\d+(\\.{0,1}\\d+){0,1}$");

    /** The inflater. */
    LayoutInflater layoutInflater;
    
    /**
     * Instantiates a new expandable adapter.
     *
     * @param context the context
     * @param list the list
     */
    public ExpandableAdapter(Context context, List<GradeList> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }
    
    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override   
    public int getGroupCount() {
        return list.size();
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts come from the group's cjlist, so a group whose list has no entries has zero
        // children and gets the empty-group icon in getGroupView.
        return list.get(groupPosition).getCjlist().size();
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getCjlist().get(childPosition);  
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever the list changes; hence hasStableIds
        // reports false.
        return groupPosition;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.grade_group, null); 
        TextView tv_group = (TextView) layout.findViewById(R.id.group_name);
        tv_group.setText(list.get(groupPosition).getXnxq());
        ImageView iv = (ImageView) layout.findViewById(R.id.group_icon);
        // The empty check comes first, so a group with no children shows the no-grade icon even
        // while it is marked expanded.
        if (getChildrenCount(groupPosition) == 0) {
			iv.setBackgroundResource(R.drawable.grade_no_icon);
		}
        else if (isExpanded) {
        	iv.setBackgroundResource(R.drawable.grade_arrow_down);
		} else {
			iv.setBackgroundResource(R.drawable.grade_arrow_top);
		}
           
        return layout;
        }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.grade_child, null);
        TextView kc = (TextView) layout.findViewById(R.id.grade_kc);
        TextView xf = (TextView) layout.findViewById(R.id.grade_xf);
        TextView cj = (TextView) layout.findViewById(R.id.grade_cj);
        // Declared final because the click listener below captures it to open the detail dialog
        // for this exact row.
        final GradeInfo info = (GradeInfo) list.get(groupPosition).getCjlist().get(childPosition);
        kc.setText((info.getKcmc() == null? "" : info.getKcmc()));
        // A numeric credit is reformatted through Double, so "3" shows as "3.0学分"; a null or empty
        // credit shows nothing.
        xf.setText(info.getXf() == null ? "" : (info.getXf().equals("") ? "" : Double.valueOf(info.getXf()) + "学分"));
        if (info.getZscj() == null) {
            cj.setText("");
        } else {
			cj.setText(info.getZscj());
			// Red marks a failing score: a numeric score under 60, e.g. "59.5", or the literal
			// "不及格"; anything else, e.g. "85" or "A", is blue. The regex check runs first so
			// parseFloat only sees numeric text, and both branches set a colour so every row gets
			// one explicitly.
			if ((pattern.matcher(info.getZscj()).matches() && Float.parseFloat(info.getZscj()) < 60f)  || "不及格".equals(info.getZscj())) {
				cj.setTextColor(context.getResources().getColor(R.color.item_red));
			}else {
				cj.setTextColor(context.getResources().getColor(R.color.item_blue));
			}
		}
        layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Records the tap as a statistics event before the dialog is shown.
				StatisticAnalysisUtil.countKeyEvent(context, "score_list_click_detail");
				GradeDeatailDialog deatailDialog = new GradeDeatailDialog(context, R.style.dialog, info);
				deatailDialog.show();
			}
		});
        return layout;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    

}
