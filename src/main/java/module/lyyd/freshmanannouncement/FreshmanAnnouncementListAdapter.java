/*
 * Puts each announcement's title into a row and gives that row a click listener that starts the
 * detail screen with a left-push animation. The adapter keeps the caller's activity and list;
 * getCount and getItem read the list directly, so a null list fails on the first count, and a
 * row's position serves as its id.
 */
package module.lyyd.freshmanannouncement;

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
 * Rows of the freshman announcement list: the title; a tap opens the detail by xwid, with the
 * title (which the detail shows) and the user.
 */
public class FreshmanAnnouncementListAdapter extends BaseAdapter {

	Activity context;
	String userName;

	LayoutInflater inflater;

	private List<FreshmanAnnouncement> dataList;

	/**
	 * The list is kept by reference, so entries added to it later show once the adapter is
	 * notified; userName is only handed on to the detail screen.
	 */
	public FreshmanAnnouncementListAdapter(Activity context, List<FreshmanAnnouncement> list,
			String userName) {
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title;
		// A recycled row carries its title TextView as its tag, so inflation and findViewById run
		// only when a row is first built.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.freshmanannouncement_item, null);
			title = (TextView) convertView.findViewById(R.id.title_text);
			convertView.setTag(title);
		} else {
			title = (TextView) convertView.getTag();
		}
		final FreshmanAnnouncement announcement = dataList.get(position);
		title.setText(announcement.getXwbt());
		// The listener is set again on every bind, so a recycled row opens the announcement it now
		// shows rather than the one it first held.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FreshmanAnnouncementDetailVC.class);
				intent.putExtra("xwid", announcement.getXwid());
				intent.putExtra("xwbt", announcement.getXwbt());
				intent.putExtra("userName", userName);
				context.startActivity(intent);
				// Replaces the default transition for the new screen; it takes effect because it
				// follows startActivity directly.
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		return convertView;
	}
}
