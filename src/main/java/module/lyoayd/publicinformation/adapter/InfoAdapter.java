/*
 * Binds a list of PublicInfo records to list rows and opens a detail screen for the tapped record.
 * Rows are inflated once and then recycled through a ViewHolder stored as the row's tag. Each row
 * shows the title, the publish time cut to ten characters, the department name, and a marker
 * unless sfzd is "0". A tap logs a statistics event and passes the stored userName and the
 * record's xlh as intent extras.
 */
package module.lyoayd.publicinformation.adapter;

import android.content.Context;
import android.content.Intent;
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

import module.lyoayd.publicinformation.PublicInfoDetailVC;
import module.lyoayd.publicinformation.entity.PublicInfo;

/**
 * 通知公告适配器
 */
public class InfoAdapter extends BaseAdapter {

	Context context;
	List<PublicInfo> data;
	LayoutInflater inflater;
	private ImageLoader mImageLoader;
	private boolean mBusy = false;
	String userName;

	public InfoAdapter(Context context, List<PublicInfo> tempAppList, String userName) {
		this.context = context;
		data = tempAppList;
		mImageLoader = new ImageLoader(context, false);
		inflater = LayoutInflater.from(context);
		this.userName = userName;
	}

	public void setFlagBusy(boolean flagBusy) {
		this.mBusy = flagBusy;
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
	public class ViewHolder {
		public TextView title, time,bm;
		public ImageView tipImg;
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its child views looked up. A recycled row reuses the
		// holder from its tag, so the tag must be set here.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.public_info_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.newsTitle);
			holder.time = (TextView) convertView.findViewById(R.id.info_item_time);
			holder.tipImg = (ImageView) convertView.findViewById(R.id.tip_img);
			holder.bm = (TextView) convertView.findViewById(R.id.info_item_bm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		  holder.title.setText(data.get(position).getBt());
			
			// Keeps at most the first ten characters, so a 19-character time string shows only its
			// first 10. Shorter values are shown whole.
			if(data.get(position).getFbsj().length() > 10 ){
				holder.time.setText(data.get(position).getFbsj().substring(0, 10));
			}else{
				holder.time.setText(data.get(position).getFbsj());
			}
			// Any sfzd other than exactly "0", including an empty string, shows the marker.
			// Visibility is set in both branches because a recycled row keeps the previous row's
			// state.
			if(data.get(position).getSfzd().equals("0")){
				holder.tipImg.setVisibility(View.GONE);
			}else{
				holder.tipImg.setVisibility(View.VISIBLE);
			}
			holder.bm.setText(data.get(position).getBmmc());
		// A fresh listener is attached on every bind so the captured position always matches the
		// record now shown in this row.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//点击统计
				StatisticAnalysisUtil.countKeyEvent(context,"lyoa_public_list_click_search");
				String xlh = data.get(position).getXlh();
				Intent intent = new Intent(context, PublicInfoDetailVC.class);
				intent.putExtra("userName", userName);
				intent.putExtra("xlh", xlh);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

}
