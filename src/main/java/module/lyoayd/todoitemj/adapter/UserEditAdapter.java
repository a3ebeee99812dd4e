/*
 * Lists people in a ListView, each row showing a name and a check box, and keeps each person's
 * checked flag in the static UserEditVC.state keyed by user id rather than in the CheckBox itself.
 * getView paints each box from that state and wires a click listener that flips the state entry
 * and the drawable together. State must already hold a value for every id in userList before the
 * list is drawn.
 */
package module.lyoayd.todoitemj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.ArrayList;

import module.lyoayd.todoitemj.wight.UserEditVC;

/**
 * 显示人员，人员前为复选框。
 */
public class UserEditAdapter extends BaseAdapter {
    Context context;
    /**
     * Drives the row count; userNamesList is read at the same positions, so the two lists must
     * stay in the same order.
     */
    ArrayList<String> userList;//人员Id
    ArrayList<String> userNamesList;//人员姓名
    LayoutInflater inflater;
    UserEditAdapter adapter;

    public UserEditAdapter(Context context, ArrayList<String> userList, ArrayList<String> userNamesList) {
        this.context = context;
        this.userList = userList;
        this.userNamesList = userNamesList;
        inflater = LayoutInflater.from(context);
        adapter = this;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        // Falls back to the id when the names list is shorter: with three ids and two names,
        // position 2 shows the third id.
        return position >= userNamesList.size() ? userList.get(position)
                : userNamesList.get(position);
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
            // A new row is inflated only when there is no view to recycle; recycled rows reuse the
            // ViewHolder stored as the view's tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.todoitem_user_edit_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.user_item_name);
            holder.box = (CheckBox) convertView.findViewById(R.id.user_item_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String user = (String) getItem(position);
        holder.name.setText(user);

        // A recycled row still carries the previous person's drawable, so it is set on every bind
        // from the state of this position's id.
        if (UserEditVC.state.get(userList.get(position)) == false) {
            holder.box.setButtonDrawable(R.drawable.todoitem_checkbox_normal);
        } else {
            holder.box.setButtonDrawable(R.drawable.todoitem_checkbox_checked);
        }

        final String userId = userList.get(position);
        // Replacing the listener on each bind ties the row to the userId captured just above, not
        // to whoever used the view before.
        holder.box.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stored state decides the new drawable and value, since the CheckBox's own
                // checked flag is not kept in step with it.
                if (UserEditVC.state.get(userId)) {
                    ((CompoundButton) v).setButtonDrawable(R.drawable.todoitem_checkbox_normal);
                    UserEditVC.state.put(userId, false);
                } else {
                    ((CompoundButton) v).setButtonDrawable(R.drawable.todoitem_checkbox_checked);
                    UserEditVC.state.put(userId, true);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public TextView name;
        public CheckBox box;
    }
}
