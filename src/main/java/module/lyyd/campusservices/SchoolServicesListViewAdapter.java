/*
 * Adapts a list of SchoolServicesInfo to ListView rows, each showing a picture, name and profile.
 * A recycled row keeps its three views in a ViewHolder tag, so getView looks them up only when it
 * inflates a new row. The picture is loaded from tpdz by the adapter's own ImageLoader, with
 * default_icon passed to it.
 */
package module.lyyd.campusservices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.imageload.cache.ImageLoader;

import java.util.List;

/**
 * The services of a type: picture, name and profile a row. The list is the screen's own, held by
 * reference, so notifyDataSetChanged shows its changes.
 */
public class SchoolServicesListViewAdapter extends BaseAdapter {

    private List<SchoolServicesInfo> dataList;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public SchoolServicesListViewAdapter(Context context, List<SchoolServicesInfo> list) {
        this.dataList = list;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context, true);
    }

    @Override
    public int getCount() {
        // The list must be non-null when the adapter is built; an empty list gives no rows.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.campusservices_list_item, null);
            holder.pic = (ImageView) convertView.findViewById(R.id.service_pic);
            holder.name = (TextView) convertView.findViewById(R.id.service_name);
            holder.profile = (TextView) convertView.findViewById(R.id.service_profile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SchoolServicesInfo info = dataList.get(position);
        holder.name.setText(info.getMc());
        holder.profile.setText(info.getJj());
        // Called on every bind, recycled rows included, so a reused row is given the new item's
        // picture rather than keeping the old one.
        imageLoader.DisplayImage(info.getTpdz(), holder.pic, false, false, R.drawable.default_icon);
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        ImageView pic;
        TextView name;
        TextView profile;
    }
}
