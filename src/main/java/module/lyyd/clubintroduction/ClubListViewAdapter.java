/*
 * Binds each ClubInfo to a club_list_item row that shows only its name. Item ids are the
 * positions, and rows are reused when the ListView hands back a convertView.
 */
package module.lyyd.clubintroduction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

/**
 * The clubs by name. The list is ClubListVC's own, held by reference, so notifyDataSetChanged
 * shows its changes.
 */
public class ClubListViewAdapter extends BaseAdapter {

    private List<ClubInfo> dataList;
    private LayoutInflater inflater;

    public ClubListViewAdapter(Context context, List<ClubInfo> list) {
        this.dataList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null; an empty list gives no rows.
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.club_list_item, null);
        }
        ((TextView) convertView.findViewById(R.id.club_name)).setText(dataList.get(position).getXsmc());
        return convertView;
    }
}
