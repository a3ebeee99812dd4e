package common.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

/**
 * The tabs of a type tab row: one title a column, the selected one drawn in blue with a blue
 * line under it.
 */
public class TitleAdapter_New extends BaseAdapter {
    private static final int SELECTED = Color.parseColor("#0068b6");
    private static final int TEXT = Color.parseColor("#848484");
    private static final int LINE = Color.parseColor("#cccccc");

    private Context mContext;
    private List<String> titles;
    /**
     * Starts at 0, so the first tab is selected until changeStatus is called.
     */
    private int selected;

    public TitleAdapter_New(Context context, List<String> titles) {
        this.mContext = context;
        this.titles = titles;
    }

    /**
     * Marks the tab at position as selected (the first tab is at the start); call
     * notifyDataSetChanged after it to redraw.
     */
    public void changeStatus(int position) {
        // Not checked against the list; a position outside it leaves no tab marked.
        selected = position;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so the colours are set on every bind for both states.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.type_tab_item_new, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.type_tab_text);
        View line = convertView.findViewById(R.id.type_tab_line);
        text.setText(titles.get(position));
        text.setTextColor(position == selected ? SELECTED : TEXT);
        // The line is blue under the selected tab and grey under the others.
        line.setBackgroundColor(position == selected ? SELECTED : LINE);
        return convertView;
    }
}
