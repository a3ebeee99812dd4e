/*
 * Keeps the caller's list by reference, so getCount and getView see later changes to it once the
 * adapter is notified. Row views are recycled through a ViewHolder kept in each view's tag.
 */
package module.lyyd.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

/**
 * Rows of the dynamic-menu list: title and time; a tap opens the item's detail by its xlh, for the
 * same user.
 */
public class DynamicListAdapter extends BaseAdapter {

    Activity context;
    String userName;

    LayoutInflater inflater;

    private List<Dynamic> dataList;

    /**
     * list must be non-null, because getCount calls size() on it.
     */
    public DynamicListAdapter(Activity context, List<Dynamic> list, String userName) {
        this.context = context;
        this.dataList = list;
        this.userName = userName;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        // A fresh row is inflated only when none is recycled; its two TextViews are found once and
        // kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dynamic_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title_text);
            holder.time = (TextView) convertView.findViewById(R.id.time_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below captures this row's item.
        final Dynamic dynamic = dataList.get(position);
        holder.title.setText(dynamic.getBt());
        holder.time.setText(dynamic.getFbsj());
        // The listener is set on every bind, replacing the one from the row's earlier item, so a
        // recycled row opens the right detail.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicDetailVC.class);
                intent.putExtra("xlh", dynamic.getXlh());
                intent.putExtra("userName", userName);
                context.startActivity(intent);
                // Called right after startActivity so that the slide-in animations replace the
                // default transition.
                context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public TextView title;
        public TextView time;
    }
}
