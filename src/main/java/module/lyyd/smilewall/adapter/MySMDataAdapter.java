/*
 * Lists the current user's smile-wall photos in a SwipeListView and lets the user open or delete
 * them. Creating the adapter starts a background fetch of page 1 with page size 500; when the
 * fetch finishes, the adapter replaces the contents of the list it was given and refreshes. Each
 * row shows the day and month taken from the photo's time, its text, a status text, and an image
 * loaded through ImageFetcher. Tapping the image opens DetailsSmileWallVC with that photo. Tapping
 * delete starts a delete task, and on success that task removes the photo, refreshes the list and
 * closes any swiped-open rows.
 */
package module.lyyd.smilewall.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.smilewall.data.SmileWallBLImpl;
import module.lyyd.smilewall.data.SmileWallPhoto;
import module.lyyd.smilewall.ui.DetailsSmileWallVC;
import module.lyyd.smilewall.utils.ImageFetcher;
import module.lyyd.smilewall.utils.SettingUtil;
import module.lyyd.smilewall.utils.Utils;
import module.lyyd.smilewall.widget.ListView.SwipeListView;

public class MySMDataAdapter extends BaseAdapter {
	/**
	 * This Handler handles no messages itself; it is only handed to the service.
	 */
	Handler handler = new Handler() {
	};

	/**
	 * This is the caller's list itself, so the loading task's clear and refill and the delete
	 * task's removal are visible to the caller.
	 */
	private List<SmileWallPhoto> mDatas;
	private LayoutInflater mInflater;
	private Context mContext;
	private SwipeListView mSwipeListView;
	SmileWallBLImpl service;
	private static final String TAG = "MySMDataAdapter";
	/**
	 * Read once when the adapter is built and used for deletes; the load task reads the user name
	 * again when it starts.
	 */
	String userName = SettingUtil.getUserName();
	MySMHolder holder;
	/**
	 * Shared by all rows and overwritten on each delete tap, so removal relies on the task's own
	 * item rather than on this field.
	 */
	int myposition;
	ImageFetcher mImageFetcher;
	

	public MySMDataAdapter(Context context, List<SmileWallPhoto> Datas,
			SwipeListView swipeListView) {
		this.mDatas = Datas;
		service = new SmileWallBLImpl(handler, context);
		GetMySmileWallListTask task = new GetMySmileWallListTask();
		// All three arguments are passed as Strings because doInBackground casts each one to
		// String.
		task.execute(SettingUtil.getUserName(), String.valueOf(1),
				String.valueOf(500));
		mInflater = LayoutInflater.from(context);
		mSwipeListView = swipeListView;
		mImageFetcher = new ImageFetcher(context, 240);
		mContext = context;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public SmileWallPhoto getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The row's views are found only when a row view is first inflated; text, click listeners
		// and the image are set on every call, since a recycled view was made for another row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.smilewall_list_item, null);
			holder = new MySMHolder();
			holder.itemImage = (ImageView) convertView
					.findViewById(R.id.tv_mysm_item);
			holder.tv_mysm_day = (TextView) convertView
					.findViewById(R.id.tv_mysm_day);
			holder.tv_mysm_month = (TextView) convertView
					.findViewById(R.id.tv_mysm_month);
			holder.tv_mysm_mood = (TextView) convertView
					.findViewById(R.id.tv_mysm_mood);
			holder.del = (TextView) convertView
					.findViewById(R.id.id_remove);
			holder.tv_smzt = (TextView) convertView
					.findViewById(R.id.tv_smzt);
			convertView.setTag(holder);
		} else {
			holder = (MySMHolder) convertView.getTag();
		}

		// The month value is shifted by one for display, so a value of 2 shows as 3月.
		holder.tv_mysm_day.setText(String.valueOf(Utils
				.formStringTime(getItem(position).getTime()).getDate()) + "日");
		holder.tv_mysm_month.setText(String.valueOf(Utils.formStringTime(
				getItem(position).getTime()).getMonth() + 1) + "月");
		holder.tv_mysm_mood.setText(getItem(position).getText());
		// An empty or null status shows as a blank instead of the text "null".
		holder.tv_smzt.setText(TextUtils.isEmpty(getItem(position).getShyy())? "" : getItem(position).getShyy() );  
		
		holder.del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each delete task keeps its own row item so its onPostExecute removes
				// that same row.
				myposition = position;
				delMySmileWallTask task = new delMySmileWallTask();
				task.item = getItem(position);
				Log.i(TAG, "删除的微笑墙：" + getItem(myposition).getText() + "position:" + position + "myposition:" + myposition);
				// The argument order is user name, then file id; doInBackground sends the file id
				// under the key "xlh".
				task.execute(userName, getItem(myposition).getFileid());
				
			}
		});
		holder.itemImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, DetailsSmileWallVC.class);//需要启动的Activity
				Bundle mBundle = new Bundle();
				SmileWallPhoto sm = getItem(position);
				// The whole photo travels in the Intent as a Serializable under the key
				// "smilewall".
				mBundle.putSerializable("smilewall", sm);  
				i.putExtras(mBundle);
				mContext.startActivity(i);          
				
				
			}
		});

		String url = getItem(position).getUrl();
		// The image is loaded on every call, so a recycled row does not keep the previous row's
		// picture.
		mImageFetcher.loadImage(url, holder.itemImage);
		return convertView;
	}

	class MySMHolder {
		ImageView itemImage;
		TextView tv_mysm_day;
		TextView tv_mysm_month;
		TextView tv_mysm_mood;

		TextView del;
		TextView tv_smzt;
	}

	/**
	 * Returns the same value as getCount.
	 */
	public int getDataSize() {
		return mDatas.size();
	}

	/**
	 * 获取我的微笑墙
	 *
	 * 
	 */
	public class GetMySmileWallListTask extends
			AsyncTask<Object, Integer, List<SmileWallPhoto>> {
		@Override
		protected List<SmileWallPhoto> doInBackground(Object... arg) {
			String userName = (String) arg[0];
			String currentPage = (String) arg[1];
			String pageSize = (String) arg[2];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("currentPage", currentPage);
			params.put("pageSize", pageSize);

			List<SmileWallPhoto> smileWallPhotoList = null;
			try {
				// An exception is only printed and leaves the result null.
				smileWallPhotoList = service.getSmileWallPhotoList(params, 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return smileWallPhotoList;
		}

		@Override
		protected void onPostExecute(List<SmileWallPhoto> result) {
			// The list is cleared before the null check, so a failed fetch leaves the adapter
			// empty.
			mDatas.clear();
			if (result != null) {
				mDatas.addAll(result);
			}
			notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 删除我的微笑墙照片
	 *
	 */
	public class delMySmileWallTask extends
			AsyncTask<Object, Integer, Boolean> {
		SmileWallPhoto item;

		@Override
		protected Boolean doInBackground(Object... arg) {
			String userName = (String) arg[0];
			String fileid = (String) arg[1];

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("xlh", fileid);
			// This stays null if the call throws, and onPostExecute treats null the same as false.
			Boolean flag = null;
			try {
				flag = service.delSmileWall(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			// Comparing against Boolean.TRUE avoids unboxing a null; a null or false result leaves
			// the list unchanged.
			if (Boolean.TRUE.equals(result)) {
				// Removes the item this task was started for, wherever it now sits in the list.
				mDatas.remove(item);
				notifyDataSetChanged();
				// After a removal, any row left swiped open is closed.
				mSwipeListView.closeOpenedItems();
			}
			
			super.onPostExecute(result);
		}
	}
}
