/*
 * Binds a list of OfficeDocument items to list rows, showing each item's title, document number
 * and the first ten characters of its draft time. Row views are recycled through a ViewHolder kept
 * in the view's tag. A tap on a row logs a statistics event, then passes the document's serial
 * number to the host screen's getDatil; the type string given to the constructor picks which
 * screen that is.
 */
package module.lyoayd.officesenddocumentj.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.StatisticAnalysisUtil;

import java.util.List;

import module.lyoayd.officesenddocumentj.OfficeDocumentListVC;
import module.lyoayd.officesenddocumentj.SearchVC;
import module.lyoayd.officesenddocumentj.entity.OfficeDocument;

public class OfficeDocumentListAdapter extends BaseAdapter {
    Activity context;
    LayoutInflater inflater;
    private String userName;
    private String type;

	public class ViewHolder {
		public TextView title;
		public TextView des;
		public TextView time;
	}

	private List<OfficeDocument> dataList;

	/**
	 * The activity passed in is cast to OfficeDocumentListVC on a tap when type is "1" and to
	 * SearchVC when type is "2", so it must be of the matching class or the tap throws
	 * ClassCastException.
	 */
	public OfficeDocumentListAdapter(Activity context,
			List<OfficeDocument> dataList,String userName,String type) {
		this.context = context;
		this.dataList=dataList;
		this.inflater=LayoutInflater.from(context);
		this.userName=userName;
		this.type = type;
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
		// Item ids are simply the positions, so an id follows the position rather than the
		// document if the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup get) {
		ViewHolder holder=null;
        // A null convertView means no recycled row is available, so one is inflated and its three
        // TextViews are cached in the tag; later reuse then skips findViewById.
        if(convertView==null){
        	holder=new ViewHolder();
        	convertView=inflater.inflate(R.layout.oa_send_document_item, null);
        	holder.title=(TextView)convertView.findViewById(R.id.newsTitle);
        	holder.des=(TextView)convertView.findViewById(R.id.newsDes);
        	holder.time=(TextView)convertView.findViewById(R.id.newsTime);
        	convertView.setTag(holder);
        }else{
        	holder=(ViewHolder)convertView.getTag();
        }
        final OfficeDocument news = dataList.get(position);
		holder.title.setText(news.getTitle() == null ? "" : news.getTitle());
		holder.des.setText(news.getDocumentNum());
		// Only the first ten characters of the draft time are kept: a 19-character value shows
		// characters 0 to 9, and a value of ten or fewer is shown whole.
		holder.time.setText(news.getDraftTime().length()>10?news.getDraftTime().substring(0,10):news.getDraftTime());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                StatisticAnalysisUtil.countKeyEvent(context, "lyoa_receiveDocument_list_click_detail");
                // Any type other than "1" or "2" only records the statistics event and opens
                // nothing.
                if("1".equals(type)){
                OfficeDocumentListVC vc=(OfficeDocumentListVC)context;
				vc.getDatil(news.getSerialNum());
                }
                if("2".equals(type)){
                SearchVC vc=(SearchVC)context;
 				vc.getDatil(news.getSerialNum());	
                }
			}
		});
        return convertView;
	}

}
