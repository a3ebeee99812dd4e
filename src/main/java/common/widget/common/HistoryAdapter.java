package common.widget.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

/**
 * The search screens' history list: one row a saved key. Tapping a row hands its key to the
 * select listener, tapping the row's delete icon hands it to the delete listener. The list is the
 * screen's own; the screen changes it and calls notifyDataSetChanged.
 */
public class HistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> keys;
    private OnStringItemSelectListener selectListener;
    private OnStringItemSelectListener deleteListener;

    public HistoryAdapter(Context context, List<String> keys, OnStringItemSelectListener selectListener,
            OnStringItemSelectListener deleteListener) {
        this.mContext = context;
        this.keys = keys;
        this.selectListener = selectListener;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        // The screen's list is read as it stands at each call.
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.common_search_item, parent, false);
        }
        // Captured by both listeners; these are made again on every bind because a reused row
        // shows another key.
        final String key = keys.get(position);
        ((TextView) convertView.findViewById(R.id.search_key_title)).setText(key);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectListener must not be null, or a tap on the row throws.
                selectListener.onItemSelect(key);
            }
        });
        // The icon's own listener takes its taps, so tapping it doesn't also select the row.
        convertView.findViewById(R.id.search_delete_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteListener must not be null either.
                deleteListener.onItemSelect(key);
            }
        });
        return convertView;
    }
}
