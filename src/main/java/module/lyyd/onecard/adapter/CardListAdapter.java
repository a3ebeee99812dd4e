/*
 * Binds a list of Card to onecard_item_base rows through a ViewHolder cached in each row's tag.
 * Rows have no click handling, and values are shown as Card returns them, with only 元 added to the
 * amount.
 */
package module.lyyd.onecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

import module.lyyd.onecard.entity.Card;

/**
 * The campus card's transactions: one row each with the merchant, the time and the amount.
 */
public class CardListAdapter extends BaseAdapter {

    private List<Card> dataList;
    /**
     * Only the inflater is kept; the Context is used once, in the constructor, to obtain it.
     */
    private LayoutInflater inflater;

    public CardListAdapter(Context context, List<Card> dataList) {
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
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
        // Inflates the row and looks up its views only for a new row; recycled rows take the
        // holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.onecard_item_base, null);
            holder = new ViewHolder();
            holder.record = (TextView) convertView.findViewById(R.id.record);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.sum = (TextView) convertView.findViewById(R.id.sum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Card card = dataList.get(position);
        holder.record.setText(card.getShmc());
        holder.time.setText(card.getJysj());
        // Concatenation turns the amount into text and appends 元: 12.50 shows as 12.50元, and a
        // null amount would show as null元.
        holder.sum.setText(card.getJyje() + "元");
        return convertView;
    }

    class ViewHolder {
        TextView record;
        TextView time;
        TextView sum;
    }
}
