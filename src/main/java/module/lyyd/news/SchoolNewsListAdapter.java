/*
 * Binds a list of SchoolNews to news_item rows through a ViewHolder kept in each row's tag, and
 * loads every picture through one ImageLoader created with the adapter. The busy flag is read at
 * each bind, so changing it affects only rows bound afterwards.
 */
package module.lyyd.news;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.imageload.cache.ImageLoader;

import java.util.List;

/**
 * Rows of the school news list and its search: picture, title, summary and time; a tap opens the
 * item's detail by its xlh.
 */
public class SchoolNewsListAdapter extends BaseAdapter {

	Activity context;

	LayoutInflater inflater;

	private List<SchoolNews> dataList;

	private ImageLoader mImageLoader;

	private boolean mBusy = false;

	/**
	 * While the list flings, pictures are taken from the cache only.
	 */
	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public SchoolNewsListAdapter(Activity context, List<SchoolNews> list) {
		this.context = context;
		// Keeps the caller's list itself, not a copy; changes to it appear after
		// notifyDataSetChanged, and a null list makes getCount throw.
		this.dataList = list;
		mImageLoader = new ImageLoader(context, true);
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is none to recycle; its views are looked up once
		// and cached in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.news_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.news_img);
			holder.title = (TextView) convertView.findViewById(R.id.news_title);
			holder.des = (TextView) convertView.findViewById(R.id.news_des);
			holder.time = (TextView) convertView.findViewById(R.id.news_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below can capture it; the listener is replaced on every
		// bind, so a recycled row opens the item it currently shows.
		final SchoolNews news = dataList.get(position);
		holder.title.setText(news.getBt());
		holder.des.setText(news.getGy());
		holder.time.setText(news.getFbsj());
		// The placeholder is set first so a recycled row does not show the previous item's picture.
		holder.icon.setBackgroundResource(R.drawable.no_photo);
		mImageLoader.DisplayImage(news.getTpdz(), holder.icon, mBusy, false, R.drawable.no_photo);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SchoolNewsDetailVC.class);
				intent.putExtra("xlh", news.getXlh());
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView des;
		public TextView time;
	}
}
