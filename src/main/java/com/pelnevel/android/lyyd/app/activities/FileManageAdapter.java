/*
 * Lists file names as rows, each with a check box that is shown only when the adapter is built in
 * deleting mode. Checked state lives in one static map keyed by row position. Each constructor
 * replaces that map with one holding false for every row, so getIsSelected() returns the newest
 * adapter's map. getView reads the map on every bind, so a change a caller makes to it shows once
 * the list redraws its rows.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The downloaded files of FileManageVC, one row a file name, with a check box in the deleting
 * mode. Which rows are checked is kept by position in the shared getIsSelected() map, which
 * each new adapter resets to none.
 */
public class FileManageAdapter extends BaseAdapter {

    /**
     * Static, so every instance shares it; after construction its keys are 0 to size-1 of the
     * latest adapter's list.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    private ArrayList<String> list;
    private LayoutInflater inflater;
    private boolean isDeleting;

    public FileManageAdapter(ArrayList<String> list, Context context, boolean isDeleting) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.isDeleting = isDeleting;
        // This is a new map, not a cleared one, so a reference taken earlier from getIsSelected()
        // keeps its old entries and no longer drives the rows.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled, and the holder stored as the tag saves the two findViewById lookups
        // when a convertView comes back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_file_manage, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.cb = (CheckBox) convertView.findViewById(R.id.select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position));
        // Visibility and check state are both set on every bind, so a recycled row never keeps the
        // previous file's state.
        holder.cb.setVisibility(isDeleting ? View.VISIBLE : View.GONE);
        // The state comes from the shared map by position; for example, after
        // getIsSelected().put(3, true) the fourth row shows checked.
        holder.cb.setChecked(isSelected.get(position));
        return convertView;
    }

    public static class ViewHolder {
        public TextView name;
        public CheckBox cb;
    }
}
