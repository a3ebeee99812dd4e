/*
 * Binds a list of Notice to notice_item rows through a ViewHolder cached in each row's tag, with
 * no pictures. The user name given to the constructor is passed unchanged to every detail screen
 * the adapter opens.
 */
package module.lyyd.notice;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

/**
 * Rows of the notice list and its search: title, department and time; a tap opens the notice's
 * detail by its xlh, for the same user.
 */
public class NoticeListAdapter extends BaseAdapter {

	Activity context;
	String userName;

	LayoutInflater inflater;

	private List<Notice> dataList;

	public NoticeListAdapter(Activity context, List<Notice> list, String userName) {
		this.context = context;
		// Stores the caller's list, not a copy; a null list makes getCount throw
		// NullPointerException.
		this.dataList = list;
		this.userName = userName;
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
		// The position serves as the id, so ids shift when rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates the row and looks up its views only for a new row; recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.notice_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title_text);
			holder.depart = (TextView) convertView.findViewById(R.id.depart_text);
			holder.time = (TextView) convertView.findViewById(R.id.time_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Notice notice = dataList.get(position);
		holder.title.setText(notice.getBt());
		holder.depart.setText(notice.getFbbm());
		holder.time.setText(notice.getFbsj());
		// A new listener replaces the old one on each bind, so a recycled row opens the notice it
		// now shows, not the one it first held.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NoticeDetailVC.class);
				intent.putExtra("xlh", notice.getXlh());
				intent.putExtra("userName", userName);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public TextView title;
		public TextView depart;
		public TextView time;
	}
}
