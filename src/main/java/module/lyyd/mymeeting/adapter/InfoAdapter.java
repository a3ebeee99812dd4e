/*
 * Builds the rows of the meeting list, one per ListInfo, each showing a weekday label, a shortened
 * topic and department, the start and end times and a join-status icon. getView reuses rows
 * through a ViewHolder stored in the row's tag, so any property it sets only in some cases also
 * needs a reset path. The module name decides whether the blue side line and the join icon appear.
 * It is passed on, with the user name, to the detail screen when a row is tapped.
 */
package module.lyyd.mymeeting.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.imageload.cache.ImageLoader;
import common.util.StatisticAnalysisUtil;

import java.util.List;

import module.lyyd.mymeeting.MyMeetingDetailVC;
import module.lyyd.mymeeting.entity.ListInfo;

// 我的会议列表listAdapter
public class InfoAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	/**
	 * The caller's list is held by reference, not copied, so getCount and getItem read whatever
	 * that list holds at the time of the call.
	 */
	List<ListInfo> data;
	private ImageLoader mImageLoader;
	private boolean mBusy = false;
	String userName;
	String ModuleName;
	/**
	 * Weekday labels indexed by the numeric week value: index 0 gives 一 and index 6 gives 日.
	 */
	String[] WeekGroup = { "一", "二", "三", "四", "五", "六", "日" };

	public InfoAdapter(final Context context,
			final List<ListInfo> data, String userName , String ModuleName) {
		this.context = context;
		this.data = data;
		mImageLoader = new ImageLoader(context, false);
		this.inflater = LayoutInflater.from(context);
		this.userName = userName;
		this.ModuleName = ModuleName;
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// ViewHolder缓存列表项中的控件
	public class ViewHolder {
		public TextView item_Starttime; // 开始时间
		public TextView item_Endtime; // 结束时间
		public TextView item_department; // 部门
		public TextView item_title; // 标题
		public TextView item_date; // 星期
		public ImageView item_status; // 参加状态
		public ImageView color_line; // 边线颜色
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_mymeeting, null);
			holder.color_line = (ImageView) convertView.findViewById(R.id.color_line);
			// Keeps the line drawable from the freshly inflated layout in the view's tag, so a
			// reused row that should not show the blue line can have it restored.
			holder.color_line.setTag(holder.color_line.getDrawable());
			holder.item_date = (TextView) convertView.findViewById(R.id.item_date);
			holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
			holder.item_department = (TextView) convertView.findViewById(R.id.item_department);
			holder.item_Starttime = (TextView) convertView.findViewById(R.id.item_Starttime);
			holder.item_Endtime = (TextView) convertView.findViewById(R.id.item_Endtime);
			holder.item_status = (ImageView) convertView.findViewById(R.id.item_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Views are reused, so rows that do not match get the line image the layout first had.
		if(ModuleName.equalsIgnoreCase("待参加") && data.get(position).getIsJoin().equals("1"))
		{
			holder.color_line.setImageResource(R.drawable.mymeeting_bg_blue);
		}
		else
		{
			holder.color_line.setImageDrawable((Drawable) holder.color_line.getTag());
		}
		
		// Compares the week string with "0" through "6". For week "2" the label becomes 周, a line
		// break, then 三. A value outside that range sets no text, so a reused row keeps its
		// earlier label.
		for(int i=0;i<WeekGroup.length;i++)
		{
			if(data.get(position).getWeek().equalsIgnoreCase(String.valueOf(i)))
			{
				holder.item_date.setText("周\n" + WeekGroup[i]);
			}
		}
		
		if(data.get(position).getMeetingTopic()!=null && data.get(position).getMeetingTopic()!="")
		{
			String AcheTxt = data.get(position).getMeetingTopic()+"";
			// Longer text is cut to 10 characters plus "...". For example, a 12-character topic
			// shows its first 10 characters followed by "...".
			if(AcheTxt.length()>10)
			{
				AcheTxt = AcheTxt.substring(0, 10) + "...";
			}
	       holder.item_title.setText(AcheTxt);
		}
		
		if(data.get(position).getDepartment()!=null && data.get(position).getDepartment()!="")
		{
			String AcheTxt = data.get(position).getDepartment()+"";
			if(AcheTxt.length()>10)
			{
				AcheTxt = AcheTxt.substring(0, 10) + "...";
			}
	       holder.item_department.setText(AcheTxt);
		}
		
		// Both time fields are written only when an end time is present, and the start time gets 至
		// appended.
		if(data.get(position).getEdtm()!=null && data.get(position).getEdtm()!="")
		{
			String StartTime =  data.get(position).getSttm()+"";
			String EndTime =  data.get(position).getEdtm()+"";
	        holder.item_Starttime.setText(StartTime + " 至");
	        holder.item_Endtime.setText(EndTime);
		}
		
		// The values "0" and "2" pick fixed icons in either module. Any other value shows
		// join_icon in the 待参加 module and joined_icon elsewhere. getIsJoin must not be null here;
		// the remote DAO stores "" for a missing isJoin.
		if(data.get(position).getIsJoin().equals("0"))
		{
			holder.item_status.setImageResource(R.drawable.nonparticipator);
		}
		else if(data.get(position).getIsJoin().equals("2"))
		{
			holder.item_status.setImageResource(R.drawable.unconfirm_icon);
		}
		else if(ModuleName.equalsIgnoreCase("待参加"))
		{
			holder.item_status.setImageResource(R.drawable.join_icon);
		}
		else
		{
			holder.item_status.setImageResource(R.drawable.joined_icon);
		}

		// The listener is replaced on every bind, so the captured position matches the row's
		// current item.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context, "lyoa_public_list_click_search");
				String JoinId = data.get(position).getJoinId();
				Intent intent = new Intent(context, MyMeetingDetailVC.class);
				intent.putExtra("userName",userName);
				intent.putExtra("JoinId",JoinId);
				intent.putExtra("ModuleName",ModuleName);
				context.startActivity(intent);
		}});
		return convertView;
	}
}
