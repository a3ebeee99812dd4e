/*
 * Binds a list of lost-and-found records to list rows, each showing the title, the place, a
 * shortened time and the first image if there is one. getView reuses rows through a ViewHolder
 * kept in the row's tag. setFlagBusy toggles a flag that changes one argument passed to the image
 * loader.
 */
package module.lyyd.lostandfound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.imageload.cache.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class LostAndFoundListAdapter extends BaseAdapter{

	Context context;// 上下文对象
	private List<LostAndFoundInfo> dataList;// 数据源
	LayoutInflater inflater;// 视图容器
	private ImageLoader mImageLoader;
	/**
	 * When true, getView passes true instead of false as the loader's third argument.
	 */
	private boolean mBusy = false;
	/**
	 * One Calendar and one parser are reused by format for every row instead of being created per
	 * call.
	 */
	Calendar cal = Calendar.getInstance();
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public LostAndFoundListAdapter(Context context, List<LostAndFoundInfo> list, String userName) {
		this.context = context;
		this.dataList = list;
		inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context, true);
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position,  View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView gets a newly inflated row with its views cached in a ViewHolder tag;
		// otherwise the cached holder is reused.
		if( convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lostandfound_item, null);
			holder.title = (TextView)convertView.findViewById(R.id.title_text);
			
			holder.contact = (TextView)convertView.findViewById(R.id.contact_text);
			holder.time = (TextView)convertView.findViewById(R.id.time_text);
			holder.img = (ImageView)convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		LostAndFoundInfo news = dataList.get(position);
		//填充数据
		holder.title.setText(news.getBt()==null?"":news.getBt());
		holder.contact.setText("地点:"+(news.getDsdd() == null?"":news.getDsdd()));
		holder.time.setText("时间:"+format(news.getDssj()));
		// Only the first image entry is shown and an empty list hides the image; the list itself
		// must not be null.
		if(news.getImageList().size() > 0){
			holder.img.setVisibility(View.VISIBLE);
			String urlStr = ((ImageItem) news.getImageList().get(0)).getTpdz();
			if (!mBusy) {
				mImageLoader.DisplayImage(urlStr, holder.img, false, true, R.drawable.no_photo);
			} else {
				mImageLoader.DisplayImage(urlStr, holder.img, true, true, R.drawable.no_photo);
			}
		}else{
			holder.img.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Rewrites yyyy-MM-dd HH:mm:ss as month and day with zero-padded hour and minute. For example,
	 * month index 2, day 5 and 9:07 gives 3月5日 09:07, since Calendar months count from 0 and hence
	 * month+1. Unparseable input is returned unchanged.
	 */
	private String format(String fbsj){
		try{
			cal.setTime(sdf.parse(fbsj));
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
//时间显示格式调整到xx月xx日 xx:xx
			fbsj = new StringBuilder().append(month+1).append("月")
					.append(day).append("日").append(" ").append(hour<10 ? "0"+hour: hour)
					.append(":").append(minute<10?"0"+minute:minute).toString();
		}catch(ParseException e){
			e.printStackTrace();
		}
		return fbsj;
	}

	
	public class ViewHolder{
		public TextView title,contact,time;
		public ImageView img;
		
	}
}
