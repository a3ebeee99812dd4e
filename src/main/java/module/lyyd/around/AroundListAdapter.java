/*
 * Feeds a list view from a list of Around places. Row views are reused through a ViewHolder, and
 * each picture is loaded with one shared ImageLoader. setFlagBusy switches picture loading between
 * normal and cache-only, and the next getView call uses the new mode.
 */
package module.lyyd.around;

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
 * 周边环境列表适配器: a row shows the picture, the title and the short introduction. The list is
 * held by reference, so changes to it need notifyDataSetChanged; userName is accepted but not used.
 */
public class AroundListAdapter extends BaseAdapter {

    private List<Around> dataList;
    private LayoutInflater inflater;
    private ImageLoader mImageLoader;
    /** While the list flings, pictures are taken from the cache only. */
    private boolean mBusy = false;

    public AroundListAdapter(Context context, List<Around> list, String userName) {
        this.dataList = list;
        inflater = LayoutInflater.from(context);
        mImageLoader = new ImageLoader(context, true);
    }

    /**
     * Affects only rows bound after the call. Rows already on screen are not reloaded until
     * getView runs for them again.
     */
    public void setFlagBusy(boolean busy) {
        this.mBusy = busy;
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
        // A row is inflated only when no recycled view is offered. Its child views are looked up
        // once and kept in the tag, so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the root layout parameters from the row's XML are not applied.
            convertView = inflater.inflate(R.layout.around_item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.title_text);
            holder.des = (TextView) convertView.findViewById(R.id.des_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Around around = dataList.get(position);
        holder.title.setText(around.getBt());
        holder.des.setText(around.getJj());
        // DisplayImage is called on every bind, not only for new rows, because a recycled row
        // still holds the previous place's picture. The current mBusy value and no_photo are
        // passed along.
        mImageLoader.DisplayImage(around.getTp(), holder.img, mBusy, true, R.drawable.no_photo);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        TextView des;
    }
}
