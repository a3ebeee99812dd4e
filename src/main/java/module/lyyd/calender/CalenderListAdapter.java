/*
 * Binds a list of Calender records to rows of a list view, and reuses row views through a holder
 * kept in each view's tag. getView fills a date badge from the start date's year, month and day,
 * sets the title and gives even and odd rows different background colours. The adapter keeps the
 * list it was given rather than a copy of it, so later changes to that list appear after
 * notifyDataSetChanged.
 */
package module.lyyd.calender;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

public class CalenderListAdapter extends BaseAdapter {
	private List<Calender> dataList;
	LayoutInflater inflater;
	Activity context;

	public CalenderListAdapter(Activity context, List<Calender> list) {
		this.context = context;
		this.dataList = list;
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
		// The row id is simply the position, so an id follows the slot and not the record when the
		// list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only a new row is inflated and has its child views looked up; a recycled row gets its
		// holder back from getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.calender_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.calender_date);
			holder.year = (TextView) convertView.findViewById(R.id.calender_year);
			holder.title = (TextView) convertView.findViewById(R.id.calender_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Calender news = dataList.get(position);
		String timeStr = "";
		if (!news.getKsrq().equals("")) {
			timeStr = timeStr + news.getKsrq();
			if (!news.getJsrq().equals("")) {
				timeStr = timeStr + "至" + news.getJsrq();
			}

		}
		// The start date is cut by fixed offsets, so it must begin as yyyy-MM-dd; a month such as
		// "09" goes through parseInt and shows as 9 in the year/month badge.
		if (news.getKsrq() != null && !news.getKsrq().equals("")) {
			String y = news.getKsrq().substring(0, 4);
			String m = news.getKsrq().substring(5, 7);
			String d = news.getKsrq().substring(8, 10);
			holder.year.setText(y + "/" + Integer.parseInt(m));
			holder.time.setText(d);
		}
		holder.title.setText(news.getBt() == null ? "" : news.getBt());
		// Even positions get main_bg_color and odd ones get top_grid_font_color, which stripes the
		// list.
		if(position%2==0){
			convertView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_color));
		}else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.top_grid_font_color));
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView time;
		public TextView year;
		public TextView title;
	}
}
