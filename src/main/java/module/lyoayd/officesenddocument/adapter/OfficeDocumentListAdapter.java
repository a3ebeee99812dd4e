/*
 * Builds one row view per sent document, reusing recycled rows through a ViewHolder stored as each
 * row's tag. The list is stored by reference, so changes the owner makes show up after
 * notifyDataSetChanged. Clicking a row starts the detail screen with the document's serial number
 * as "xlh" and the user name as "userName".
 */
package module.lyoayd.officesenddocument.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

import module.lyoayd.officesenddocument.OfficeDocumentDetailVC;
import module.lyoayd.officesenddocument.entity.OfficeDocument;

/**
 * 发文列表适配器: each row shows the title, the document number (文号) and the draft date; a click
 * opens the document's detail.
 */
public class OfficeDocumentListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<OfficeDocument> dataList;
    private String userName;

    /**
     * The list and the user name are kept exactly as passed in. Row clicks only forward the user
     * name.
     */
    public OfficeDocumentListAdapter(Context context, List<OfficeDocument> dataList, String userName) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.userName = userName;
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
        // Positions double as ids, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // View lookups run only for newly inflated rows; recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.oa_send_document_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.newsTitle);
            holder.des = (TextView) convertView.findViewById(R.id.newsDes);
            holder.time = (TextView) convertView.findViewById(R.id.newsTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is final so the listener below opens this row's document. The listener is replaced
        // on every bind, so reused rows stay correct.
        final OfficeDocument doc = dataList.get(position);
        holder.title.setText(doc.getTitle());
        // The second text line shows the document number (文号).
        holder.des.setText(doc.getDocumentNum());
        // The draft time is cut to its first ten characters, so a "yyyy-MM-dd HH:mm:ss" value
        // shows as "yyyy-MM-dd". Shorter values appear whole.
        holder.time.setText(doc.getDraftTime().length() > 10 ? doc.getDraftTime().substring(0, 10) : doc.getDraftTime());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OfficeDocumentDetailVC.class);
                // The serial number goes out under the key "xlh", which the detail request
                // expects.
                intent.putExtra("xlh", doc.getSerialNum());
                intent.putExtra("userName", userName);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView des;
        TextView time;
    }
}
