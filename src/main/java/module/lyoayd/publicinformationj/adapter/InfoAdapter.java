/*
 * Binds a list of PublicInfo records to ListView rows, reusing inflated rows through a ViewHolder
 * kept in each row's tag. Each row shows the title, the department name, at most the first ten
 * characters of the publish time, and a pin marker. Tapping a row starts PublicInfoDetailVC with
 * the user name given at construction and that record's xlh.
 */
package module.lyoayd.publicinformationj.adapter;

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

import module.lyoayd.publicinformationj.PublicInfoDetailVC;
import module.lyoayd.publicinformationj.entity.PublicInfo;

public class InfoAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<PublicInfo> data;
	private ImageLoader mImageLoader;
	private boolean mBusy = false;
	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}
	 
	String userName;
	/**
	 * The list is stored by reference, so items the caller later adds or removes appear once the
	 * view is refreshed.
	 */
	public InfoAdapter(Context context, List<PublicInfo> tempAppList,String userName) {
		this.context = context;
		this.data = tempAppList;
		mImageLoader = new ImageLoader(context, false);
		this.inflater = LayoutInflater.from(context);
		
		this.userName = userName;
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
		// The row position doubles as the id, so an id follows the position rather than the record
		// if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row inflates the layout and looks up its four views; a recycled row reuses
		// the holder saved in its tag.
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
		//设置标题
		holder.title.setText(data.get(position).getBt());
		
		//设置发布时间
		if(data.get(position).getFbsj().length() > 10){
			holder.time.setText(data.get(position).getFbsj().substring(0, 10));
		}else{
			holder.time.setText(data.get(position).getFbsj());
		}
		
		//设置是否置顶
		if(data.get(position).getSfzd().equals("0")){
			holder.tipImg.setVisibility(View.GONE);
		}else{
			holder.tipImg.setVisibility(View.VISIBLE);
		}
		
		//设置部门名称
		holder.bm.setText(data.get(position).getBmmc());
		// The listener is replaced on every bind, so a recycled row opens the record at its
		// current position, not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击事件统计
				StatisticAnalysisUtil.countKeyEvent(context, "lyoa_public_list_click_search");
				
				String xlh = data.get(position).getXlh();
				Intent intent = new Intent(context,PublicInfoDetailVC.class);
				intent.putExtra("userName", userName);
				intent.putExtra("xlh", xlh);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	public class ViewHolder {
		public TextView title;
		public TextView time;
		public ImageView tipImg;
		public TextView bm;
	}
	
}
