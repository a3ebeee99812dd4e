/*
 * Shows each to-do record as a list row with its subject, a name and its creation time, reusing
 * row views through a holder kept in each view's tag. Clicking a row starts the detail screen for
 * that record, passing its fields along with the user name and type given to the constructor.
 */
package module.lyoayd.todoitemj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

import module.lyoayd.todoitemj.TodoitemDetailVC;
import module.lyoayd.todoitemj.entity.TodoitemInfo;

public class TodoItemAdapter extends BaseAdapter {
	Activity activity;
	List<TodoitemInfo> list;
	/**
	 * Not used for display; only forwarded as the "type" extra on click.
	 */
	int type;
	Handler handler;
	String userName;

	public TodoItemAdapter(Activity activity, List<TodoitemInfo> list,
			int type, Handler handler,String userName) {
		this.activity = activity;
		this.list = list;
		this.type = type;
		this.handler = handler;
		this.userName=userName;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.todoitem_todo_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.todo_item_title);
			holder.state = (TextView) convertView
					.findViewById(R.id.todo_item_state);
			holder.time = (TextView) convertView
					.findViewById(R.id.todo_item_time);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder set when it was first inflated, so no lookups are
			// repeated.
			holder = (ViewHolder) convertView.getTag();
		}

		TodoitemInfo info = list.get(position);

		holder.title.setText(info.getSubject());
		holder.state.setText(info.getAddName_cn());
		holder.time.setText(info.getDocCreated());
		// The listener is replaced on every bind so that a recycled row opens the record it now
		// shows, not the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The record is read again at click time, so it is whatever sits at this position
				// when the row is tapped.
				TodoitemInfo info = list.get(position);
				Intent intent = new Intent(activity, TodoitemDetailVC.class);
				intent.putExtra("userName", userName);
				intent.putExtra("type", type);// 数据类型
				intent.putExtra("processId", info.getProcessId());
				intent.putExtra("orUnid", info.getOrUnid());
				intent.putExtra("subject", info.getSubject());
				intent.putExtra("addName", info.getAddName_cn());
				intent.putExtra("currentStatus", info.getNodeName());
				intent.putExtra("created", info.getDocCreated());
				intent.putExtra("arrived", info.getNoticeTime());
				intent.putExtra("author", info.getAuthor_cn());
				// This request code is what the activity's onActivityResult receives when the
				// detail screen returns.
				activity.startActivityForResult(intent,
						123128111);
			}
		});

		return convertView;
	}

	/**
	 * Holds the three text views found once per inflated row.
	 */
	public class ViewHolder {
		public TextView title;
		public TextView state;
		public TextView time;
	}
}
