/*
 * Shows apps in gridview_item cells, taking the list either as given or parsed from a delimited
 * string. A trailing 添加 cell is added when MyApplication.IS_REGISTER is set. Icons always load
 * through the ImageLoader from tb, with the busy flag passed through.
 */
package com.pelnevel.android.lyyd.app.adapter;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    
	List<ApplicationInfo> personalAppList;
	
	LayoutInflater inflater;
	
	Activity activity;
	
	private ImageLoader mImageLoader;

	private boolean mBusy = false;
    
    public GridViewAdapter(Activity activity, String applistStr){
    	
    	this.activity = activity;
		
		// The string constructor starts from an empty list that parse fills; a null or empty
		// string leaves it empty.
		this.personalAppList = new ArrayList<ApplicationInfo>();
		
		this.inflater = LayoutInflater.from(activity);
		
		this.mImageLoader = new ImageLoader(activity, true);
		
		parse(applistStr);
    }
    
    public GridViewAdapter(Activity activity, List<ApplicationInfo> tempAppList){
    	
    	this.activity = activity;
    	
		this.personalAppList = tempAppList;
		
		this.inflater = LayoutInflater.from(activity);
		
		this.mImageLoader = new ImageLoader(activity, true);
    }
    
    public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	/**
	 * Records split on ";" and fields on ","; each record must yield at least eight fields or
	 * indexing throws. The -1 limit keeps trailing empty fields, so "a,b,,,,,," still gives eight,
	 * and a trailing ";" adds no record because split(";") drops trailing empty strings.
	 */
	private void parse(String applistStr) {
		if(applistStr == null || applistStr.equals("")){
			return;
		}
		
		//格式为： gndm,mc,sftj,tb,url,xlh,yxj,yylx;
		String[] appStrs = applistStr.split(";");
		
		for (String str : appStrs) {
			ApplicationInfo appInfo = new ApplicationInfo();
			
			String[] items = str.split(",", -1);
			
			appInfo.setGndm(items[0]);
			appInfo.setMc(items[1]);
			appInfo.setSftj(items[2]);
			appInfo.setTb(items[3]);
			appInfo.setUrl(items[4]);
			appInfo.setXlh(items[5]);
			appInfo.setYxj(items[6]);
			appInfo.setYylx(items[7]);
			
			personalAppList.add(appInfo);
		}
	}
    
	@Override
	public int getCount() {
		// With 3 parsed apps and IS_REGISTER set, the count is 4 and position 3 is the 添加 cell.
		return MyApplication.IS_REGISTER ? personalAppList.size() + 1 : personalAppList.size();
	}

	@Override
	public Object getItem(int position) {
		// The extra position yields the string 添加 instead of an ApplicationInfo, so callers must
		// check the type before casting.
		return position == personalAppList.size() ? "添加" : personalAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new cell is inflated on every call and convertView is not reused, so nothing carries
		// over from a previous position.
		View view = inflater.inflate(R.layout.gridview_item, null);
		
		ImageView gridViewIcon = (ImageView) view.findViewById(R.id.grid_view_icon);
		TextView gridViewText = (TextView) view.findViewById(R.id.grid_view_text);
		
		if (position == personalAppList.size()) {
			
			gridViewText.setText("添加");
			gridViewIcon.setBackgroundResource(R.drawable.news_subscribe);
			
		} else {
			final ApplicationInfo appInfo = personalAppList.get(position);
			
			gridViewText.setText(appInfo.getMc());
			// The default icon is set as background before the loader call, so the cell has an
			// icon whatever the loader does.
			gridViewIcon.setBackgroundResource(R.drawable.default_app_icon);
			
			if(!mBusy){
				mImageLoader.DisplayImage(appInfo.getTb(), gridViewIcon, false, true,
						R.drawable.default_app_icon);
			}else{
				mImageLoader.DisplayImage(appInfo.getTb(), gridViewIcon, true, true,
						R.drawable.default_app_icon);
			}
		}
		
		return view;
	}
	
	

}
