package common.widget.choiceWeight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.widget.choiceWeight.ChoiceListVC;
import common.widget.choiceWeight.Operator;
import common.widget.choiceWeight.entity.Contact;
import common.widget.choiceWeight.listen.CheckClickListener;

/**
 * Rows of the picker tree: the Operator's shown nodes (getTopNodes) in order, each indented by its
 * level, a department with an arrow that tells open from shut, and a check box that shows the
 * node's selection and hands a tap to CheckClickListener.
 */
public class TreeViewAdapter extends BaseAdapter {
    private Operator mOperator;
    private LayoutInflater mInflater;
    private ChoiceListVC mContext;

    public TreeViewAdapter(Operator operator, LayoutInflater inflater, ChoiceListVC context) {
        this.mOperator = operator;
        this.mInflater = inflater;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The list is read on each call, so after a node opens or shuts the view needs
        // notifyDataSetChanged.
        return mOperator.getTopNodes().size();
    }

    @Override
    public Object getItem(int position) {
        return mOperator.getTopNodes().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused, so everything below is set again on every bind.
            convertView = mInflater.inflate(R.layout.todoitem_treeview_item, parent, false);
        }
        Contact node = mOperator.getTopNodes().get(position);
        // 30px per level, so a child sits under its department's name.
        convertView.setPadding(30 * node.getLevel(), 0, 0, 0);
        ImageView icon = (ImageView) convertView.findViewById(R.id.tree_icon);
        // INVISIBLE rather than GONE keeps the icon's space, so a child's name lines up with its
        // department's.
        if (node.getIsChild()) {
            icon.setVisibility(View.INVISIBLE);
        } else {
            icon.setVisibility(View.VISIBLE);
            // Down for an open department, right for a shut one.
            icon.setImageResource(node.isExpanded() ? R.drawable.arrow_down : R.drawable.arrow_right);
        }
        ((TextView) convertView.findViewById(R.id.treeText)).setText(node.getName());
        CheckBox check = (CheckBox) convertView.findViewById(R.id.user_item_checkbox);
        // Shows the node's own state; a reused row's earlier tick doesn't carry over.
        check.setChecked(node.isSelect());
        // Nodes chosen before the picker opened stay ticked and locked.
        check.setEnabled(node.isEnableCheck());
        // The listener keeps the position, so it is made again on every bind.
        check.setOnClickListener(new CheckClickListener(this, position, mOperator, mContext));
        return convertView;
    }
}
