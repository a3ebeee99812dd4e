/*
 * Shows the names of a PersonInfo list, either read-only or with a check box per row whose ticks
 * are recorded in a DetailUserPickerVC. The constructor chosen sets module: the two-argument one
 * gives 0 and hides the boxes, the one taking the picker gives 1 and shows them. In mode 1,
 * getView sets each box from the picker's checkedUserIds, and a listener adds or removes the
 * person's getYhm value in checkedUserIds and getYhxm value in checkedUserNames together, so the
 * two lists grow and shrink side by side.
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

import java.util.List;

import module.lyoayd.todoitemj.entity.PersonInfo;
import module.lyoayd.todoitemj.wight.DetailUserPickerVC;

/**
 * 给定人员清单显示人员，可编辑时人员前显示复选框。
 */
public class UserPickerAdapter extends BaseAdapter {
    Context context;
    List<PersonInfo> userList;
    /**
     * 0 means no boxes and no picker; 1 means editable, and userPickerVC must then be non-null
     * because getView reads it.
     */
    int module;
    DetailUserPickerVC userPickerVC;

    public UserPickerAdapter(Context context, List<PersonInfo> userList) {
        this.context = context;
        this.userList = userList;
        this.module = 0;
    }

    public UserPickerAdapter(Context context, List<PersonInfo> userList, DetailUserPickerVC userPickerVC) {
        this.context = context;
        this.userList = userList;
        this.module = 1;
        this.userPickerVC = userPickerVC;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.todoitem_user_picker_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.user_item_name);
            holder.box = (CheckBox) convertView.findViewById(R.id.user_item_checkbox);

            // Visibility is set only when a row is inflated, which is enough because module never
            // changes after construction.
            if(module == 0) {//人员不可编辑
                holder.box.setVisibility(View.GONE);
            } else {//人员可编辑
                holder.box.setVisibility(View.VISIBLE);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PersonInfo info = userList.get(position);
        holder.name.setText(info.getYhxm());

        if(module == 1) {
            // The old listener is detached before setChecked, so a recycled row does not
            // fire with the previous person's info.
            holder.box.setOnCheckedChangeListener(null);
            // The tick is taken from the picker's list, not from the recycled view, so a reused
            // row shows this person's state.
            if(userPickerVC.checkedUserIds.contains(info.getYhm())) {
                holder.box.setChecked(true);
            } else {
                holder.box.setChecked(false);
            }
            holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        // The contains checks make repeated callbacks harmless: adding an id
                        // already listed, or removing one that is absent, changes neither list.
                        if(!userPickerVC.checkedUserIds.contains(info.getYhm())) {
                            userPickerVC.checkedUserIds.add(info.getYhm());
                            userPickerVC.checkedUserNames.add(info.getYhxm());
                        }
                    } else {
                        if(userPickerVC.checkedUserIds.contains(info.getYhm())) {
                            userPickerVC.checkedUserIds.remove(info.getYhm());
                            userPickerVC.checkedUserNames.remove(info.getYhxm());
                        }
                    }
                }
            });
        }


        return convertView;
    }

    public class ViewHolder {
        public TextView name;
        public CheckBox box;
    }
}
