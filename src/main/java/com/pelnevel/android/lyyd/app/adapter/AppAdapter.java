/*
 * Binds a list of ApplicationInfo entries to app_listview_item rows that show a name, an optional
 * description, a recommended mark and a subscribe/cancel button. getView reuses rows through a
 * ViewHolder kept in the row tag. It decides the button state by looking the entry's gndm up in
 * MyApplication.homeAppList. On click it hands the entry to AppCenterVC through its op_app field,
 * then calls addApp or deleteApp. Icons come from a bundled drawable matched through app_dm and
 * inside_app_icon, or else from the ImageLoader using tb.
 */
package com.pelnevel.android.lyyd.app.adapter;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.activities.AppCenterVC;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.ApplicationInfo;

import common.imageload.cache.ImageLoader;
import common.util.StatisticAnalysisUtil;

import java.util.List;

public class AppAdapter extends BaseAdapter {
    
	List<ApplicationInfo> appList;
	
	LayoutInflater inflater;
	
	AppCenterVC activity;
	
	private ImageLoader mImageLoader;
	
	/**
	 * Set through setFlagBusy by the owner of the list; it only changes the third argument passed
	 * to DisplayImage.
	 */
	private boolean mBusy = false;
	
	/**
	 * mAppCodes and mInsideAppIcons are parallel: the code at index i pairs with the drawable at
	 * index i, and a 0 slot means no usable resource.
	 */
	String[] mAppCodes ;
	int[] mInsideAppIcons;
    
    public AppAdapter(AppCenterVC activity, List<ApplicationInfo> tempAppList){
    	
    	this.activity = activity;
    	
		this.appList = tempAppList;
		
		this.inflater = LayoutInflater.from(activity);
		
		this.mImageLoader = new ImageLoader(activity, true);
		
		mAppCodes = activity.getResources().getStringArray(R.array.app_dm);
		
		TypedArray ar = null;
		
		// The TypedArray is recycled in finally so it is released even if reading throws;
		// getResourceId returns the default 0 for entries that are not resource references.
		try {
			ar = activity.getResources().obtainTypedArray(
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
		return appList.size();
	}

	@Override
	public Object getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A null convertView means a fresh row: the children are looked up once and parked in a
		// ViewHolder on the tag, so recycled rows skip findViewById.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.app_listview_item, null);
			holder.app_item_icon = (ImageView) convertView
					.findViewById(R.id.app_item_icon);
			holder.app_item_name = (TextView) convertView.findViewById(R.id.app_item_name);
			holder.app_item_op_icon = (Button) convertView.findViewById(R.id.app_item_op_icon);
			holder.app_item_state = (ImageView) convertView.findViewById(R.id.app_item_state);
			holder.app_item_des = (TextView) convertView.findViewById(R.id.app_item_des);
			holder.app_item_new = (TextView) convertView.findViewById(R.id.is_new_app);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		final ApplicationInfo appInfo = appList.get(position);
		holder.app_item_name.setText(appInfo.getMc());
		holder.app_item_op_icon.setTag(appInfo.getGndm());
		
		// Visibility is set in both branches because rows are recycled and would otherwise keep
		// the state of the entry they last showed; only an exact empty string hides the
		// description.
		if (!"".equals(appInfo.getYyms())) {
			holder.app_item_des.setVisibility(View.VISIBLE);
			holder.app_item_des.setText(appInfo.getYyms());
		} else {
			holder.app_item_des.setVisibility(View.GONE);
		}
		
		if ("1".equals(appInfo.getSftj())) {
			holder.app_item_state.setVisibility(View.VISIBLE);
			holder.app_item_state.setBackgroundResource(R.drawable.app_addition_rec);
		} else {
			holder.app_item_state.setVisibility(View.GONE);
		}
		
		Button op_icon = holder.app_item_op_icon;
		// Membership in homeAppList, matched on gndm, picks the label: 订阅 when absent, 取消 when
		// present.
		boolean check = checkIsHomeApp(appInfo);
		if (!check) {
			op_icon.setBackgroundResource(R.drawable.app_subscribe_sure);
			op_icon.setText("订阅");
		} else {
			op_icon.setBackgroundResource(R.drawable.app_subscribe_cancel);
			op_icon.setText("取消");
		}
		
		appInfo.setHaveNew("0");
		if (appInfo.getHaveNew().equals("1")) {
			holder.app_item_new.setVisibility(View.VISIBLE);
		} else {
			holder.app_item_new.setVisibility(View.GONE);
		}
		
		op_icon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				activity.op_app = appInfo;
				
				// Checked again at tap time instead of reusing the bind-time result, so the action
				// follows homeAppList as it is then; op_app is set first because addApp and
				// deleteApp take no arguments and get the entry through that field.
				boolean check = checkIsHomeApp(appInfo);
				if (check) {
					StatisticAnalysisUtil.countKeyEvent(activity, "subscribe_list_click_cancel");
					activity.deleteApp();
				} else {
					StatisticAnalysisUtil.countKeyEvent(activity, "subscribe_list_click_add");
					activity.addApp();
				}
			}
			
		});
		
		// insideApp entries prefer a bundled icon and fall back to the loader when gndm is not in
		// app_dm, the index is past the icon array, or the slot holds 0; e.g. gndm equal to
		// app_dm[3] with a nonzero mInsideAppIcons[3] uses that drawable directly.
		if("insideApp".equals(appInfo.getYylx())){
			int pos = getAppIconPos(appInfo.getGndm());
			if (pos == -1 || pos >= mInsideAppIcons.length || mInsideAppIcons[pos] == 0) {
				if (!mBusy) {
					mImageLoader.DisplayImage(appInfo.getTb(), holder.app_item_icon, false, true,
							R.drawable.default_app_icon);
				} else {
					mImageLoader.DisplayImage(appInfo.getTb(), holder.app_item_icon, true, true,
							R.drawable.default_app_icon);
				}
			} else {
				holder.app_item_icon.setBackgroundResource(mInsideAppIcons[pos]);
			}
		} else {
			// Resetting the background keeps a recycled row from showing the bundled icon of the
			// entry it held before.
			holder.app_item_icon.setBackgroundResource(R.drawable.default_app_icon);
			if (!mBusy) {
				mImageLoader.DisplayImage(appInfo.getTb(), holder.app_item_icon, false, true,
						R.drawable.default_app_icon);
			} else {
				mImageLoader.DisplayImage(appInfo.getTb(), holder.app_item_icon, true, true,
						R.drawable.default_app_icon);
			}
		}
		
		return convertView;
	}
	
	
	/**
	 * Linear search that returns the first matching index or -1; since the call is
	 * mAppCodes[i].equals(gndm), a null gndm finds nothing.
	 */
	private int getAppIconPos(String gndm) {
		
		for (int i = 0; i < mAppCodes.length; i++) {
			if (mAppCodes[i].equals(gndm)) {
				return i;
			}
		}
		return -1;
	} 
	
	/**
	 * True when any entry of the shared homeAppList has the same gndm; the loop stops at the first
	 * match.
	 */
	private boolean checkIsHomeApp(ApplicationInfo app) {
    	boolean isContain = false;
    	
    	for (ApplicationInfo tempApp : MyApplication.homeAppList) {
    		if (app.getGndm().equals(tempApp.getGndm())) {
    			isContain = true;
    			break;
    		}
    	}
    	
    	return isContain;
    }
	
	public class ViewHolder{
		
		/**
		 * 图标
		 */
		public ImageView app_item_icon;
		
		/**
		 * 名称
		 */
	    public TextView app_item_name;
	    
	    /**
	     * 订阅或取消
	     */
	    public Button  app_item_op_icon;
	    
	    /**
	     * 推荐
	     */
	    public ImageView app_item_state;
	    
	    /**
	     * 简介
	     */
	    public TextView app_item_des;
	    
	    /**
		 * 是否为新应用
		 */
		public TextView app_item_new;
	}

}
