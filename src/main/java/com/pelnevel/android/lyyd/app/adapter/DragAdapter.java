/*
 * Binds a user's app list to gridview_item cells, with one extra trailing 添加 cell when
 * MyApplication.IS_REGISTER is set. Each cell's tag is a map holding its ViewHolder under "holder"
 * and the shown entry's gndm under "gndm". Icons come from a bundled drawable, found through the
 * parallel app_dm and inside_app_icon arrays, for insideApp entries. Other entries, and insideApp
 * entries without a usable bundled drawable, load through the ImageLoader with the busy flag
 * passed through.
 */
package com.pelnevel.android.lyyd.app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.ApplicationInfo;

import common.imageload.cache.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragAdapter extends BaseAdapter {
    
	List<ApplicationInfo> personalAppList;
	
	LayoutInflater inflater;
	
	private boolean isFirstIn;
	
	private ImageLoader mImageLoader;

	private boolean mBusy = false;
	
	String[] mAppCodes ;
	int[] mInsideAppIcons;
	Context mContext;
		
	/**
	 * -1 means no position is hidden; only setItemHide changes it.
	 */
	private int mHidePosition = -1;
    
    public DragAdapter(Context context, List<ApplicationInfo> tempAppList){
    	
		this.mContext=context;
    	this.personalAppList = tempAppList;
		this.inflater = LayoutInflater.from(context);
		this.mImageLoader = new ImageLoader(context, true);
		this.isFirstIn = MyApplication.sharedPreferences.getBoolean("isFirstIn",true);
		
		mAppCodes = context.getResources().getStringArray(R.array.app_dm);
		
		TypedArray ar = null;
		
		try {
			ar = context.getResources().obtainTypedArray(
					R.array.inside_app_icon);
			
			int len = ar.length();
			mInsideAppIcons = new int[len];
			for (int i = 0; i < len; i++) {
				mInsideAppIcons[i] = ar.getResourceId(i, 0);
			}
		} finally {
			if (ar != null) {
				ar.recycle();
			}
		}
    }
    
    public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}
    
	@Override
	public int getCount() {
		// With IS_REGISTER set, position personalAppList.size() is the 添加 cell: 5 apps give a
		// count of 6, positions 0 to 4 being apps and 5 the extra cell.
		return MyApplication.IS_REGISTER ? personalAppList.size() + 1
				: personalAppList.size();
	}

	@Override
	public Object getItem(int position) {
		// The 添加 position has no entry, so it yields null.
		return position == personalAppList.size() ? null
				: personalAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item, null);
			ViewHolder holder = new ViewHolder();
			
			holder.gridViewIcon = (ImageView) convertView.findViewById(R.id.grid_view_icon);
			holder.gridViewText = (TextView) convertView.findViewById(R.id.grid_view_text);
			holder.isNew = (TextView) convertView.findViewById(R.id.is_new);
			
			// the tag carries both the holder and the app code of the cell
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("holder", holder);
			
			// A fresh 添加 cell has no entry, so its map gets no gndm key.
			if(position!=personalAppList.size())
				map.put("gndm", personalAppList.get(position).getGndm());
			convertView.setTag(map);
		}
		
		Map<String,Object> map = (Map<String,Object>) convertView.getTag();
    	ViewHolder holder = (ViewHolder) map.get("holder");
		
		if (position == personalAppList.size()) {
			
			holder.gridViewText.setText("添加");
			holder.gridViewIcon.setBackgroundResource(R.drawable.news_subscribe);
			
		} else { 
			
			final ApplicationInfo appInfo = personalAppList.get(position);
			
			holder.gridViewText.setText(appInfo.getMc());
			
			// Rewritten on each bind because a recycled cell's map still holds the gndm of the
			// item it showed before.
			map.put("gndm", appInfo.getGndm());
			convertView.setTag(map);
		
			if("insideApp".equals(appInfo.getYylx())){
				int pos = getAppIconPos(appInfo.getGndm());
				// Falls back to the loader when gndm is not in app_dm, the index is past the icon
				// array, or the slot holds 0.
				if (pos == -1 || pos >= mInsideAppIcons.length || mInsideAppIcons[pos] == 0) {
					if(!mBusy){
						mImageLoader.DisplayImage(appInfo.getTb(), holder.gridViewIcon, false, true,
								R.drawable.default_app_icon);
					}else{
						mImageLoader.DisplayImage(appInfo.getTb(), holder.gridViewIcon, true, true,
								R.drawable.default_app_icon);
					}
				} else {
					holder.gridViewIcon.setBackgroundResource(mInsideAppIcons[pos]);
				}
			} else {
				if(!mBusy){
					mImageLoader.DisplayImage(appInfo.getTb(), holder.gridViewIcon, false, true,
							R.drawable.default_app_icon);
				}else{
					mImageLoader.DisplayImage(appInfo.getTb(), holder.gridViewIcon, true, true,
							R.drawable.default_app_icon);
				}
				// Non-insideApp entries have haveNew cleared to "0" on the shared object before
				// the check below, so the badge can stay visible only for insideApp entries whose
				// haveNew is "1".
				appInfo.setHaveNew("0");
			}
			
			if (personalAppList.get(position).getHaveNew().equals("1")) {
				holder.isNew.setVisibility(View.VISIBLE);
			} else {
				holder.isNew.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	
	private int getAppIconPos(String gndm) {
		
		for (int i = 0; i < mAppCodes.length; i++) {
			if (mAppCodes[i].equals(gndm)) {
				return i;
			}
		}
		return -1;
	} 
	
	class ViewHolder {
		/**
		 * 图标
		 */
		ImageView gridViewIcon;
		
		/**
		 * 名称
		 */
		TextView  gridViewText;
		
		/**
		 * 是否为新应用
		 */
		TextView isNew;
	}

	  /**
	   * Stores the position to hide and calls notifyDataSetChanged so the grid rebinds its cells.
	   */
	  public void setItemHide(int position){ 
		  mHidePosition = position;
		  notifyDataSetChanged(); 
	} 
	  
	
}
