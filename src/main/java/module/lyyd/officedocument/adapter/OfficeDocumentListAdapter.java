/*
 * Binds a list of OfficeDocument to officedoc_item rows through a ViewHolder cached in the tag. A
 * tap starts OfficeDocumentDetailVC with the item's xlh and the user name given to the
 * constructor.
 */
package module.lyyd.officedocument.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

import module.lyyd.officedocument.OfficeDocumentDetailVC;
import module.lyyd.officedocument.entity.OfficeDocument;

/**
 * 公文列表适配器: each row shows the title, the document number (发文字号) and the publish date; a
 * click opens the document's detail.
 */
public class OfficeDocumentListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<OfficeDocument> dataList;
    private String userName;

    public OfficeDocumentListAdapter(Context context, List<OfficeDocument> dataList, String userName) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Held by reference, not copied; a null list makes getCount throw.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated; later binds read them from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.officedoc_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.newsTitle);
            holder.des = (TextView) convertView.findViewById(R.id.newsDes);
            holder.time = (TextView) convertView.findViewById(R.id.newsTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OfficeDocument doc = dataList.get(position);
        holder.title.setText(doc.getBt());
        holder.des.setText(doc.getFwzh());
        // Keeps at most the first 10 characters: a 19-character value is cut to its first 10, and
        // a value of 10 or fewer is shown whole. A null fbsj throws NullPointerException from
        // length().
        holder.time.setText(doc.getFbsj().length() > 10 ? doc.getFbsj().substring(0, 10) : doc.getFbsj());
        // Replaced on each bind, so a recycled row opens the document it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OfficeDocumentDetailVC.class);
                intent.putExtra("xlh", doc.getXlh());
                intent.putExtra("userName", userName);
                // Started from the Context given to the constructor, with no transition animation
                // set here.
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
