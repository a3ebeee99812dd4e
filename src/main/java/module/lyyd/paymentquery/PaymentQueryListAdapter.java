/*
 * Shows each PaymentQuery as a payment_item row with the item name and its due and paid amounts,
 * labelled 应缴 and 已缴 and suffixed 元. A ViewHolder kept in the row's tag holds the three TextViews,
 * so a recycled row skips findViewById and only has its texts reset.
 */
package module.lyyd.paymentquery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

/**
 * 缴费查询列表适配器: one row a payment item, with what is due and what has been paid.
 */
public class PaymentQueryListAdapter extends BaseAdapter {

    /**
     * Held by reference and read live; a null list makes getCount throw.
     */
    private List<PaymentQuery> dataList;
    private LayoutInflater inflater;

    public PaymentQueryListAdapter(Context context, List<PaymentQuery> dataList) {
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
        // The position is the id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.payment_item, null);
            holder = new ViewHolder();
            holder.payname = (TextView) convertView.findViewById(R.id.payname);
            holder.shouldpay = (TextView) convertView.findViewById(R.id.shouldpay);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaymentQuery item = dataList.get(position);
        holder.payname.setText(item.getSfxmmc());
        // A null amount prints as text, e.g. "应缴：null元", because string concatenation turns null
        // into "null".
        holder.shouldpay.setText("应缴：" + item.getYsjine() + "元");
        holder.money.setText("已缴：" + item.getYjje() + "元");
        return convertView;
    }

    class ViewHolder {
        TextView payname;
        TextView shouldpay;
        TextView money;
    }
}
