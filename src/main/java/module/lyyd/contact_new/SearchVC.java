/*
 * Contact search screen that looks people up by name and keeps a search history. The history lives
 * in keyList, newest first, and is saved to SharedPreferences as one "%%%"-joined string. A search
 * trims the key, records it, checks the network and starts GetNewListByKeyTask. The task queries
 * ContactBLImpl and posts the result to handler, which refills dataList and picks a layout through
 * showNoneLayout. Focusing the search box switches back to the history view.
 */
package module.lyyd.contact_new;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.NetStateUtil;
import common.util.ToastUtil;
import common.widget.LoadingView;
import common.widget.common.HistoryAdapter;
import common.widget.common.OnStringItemSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.contact_new.adpater.ContactsListAdapter;
import module.lyyd.contact_new.data.ContactBLImpl;
import module.lyyd.contact_new.entity.ContactInfo;

public class SearchVC extends BaseVC{
	LyContantsDatabase db;
	private ImageView img_back;//返回按钮
	
	private LinearLayout mNoneLinearLayout;//没有数据
	
	private HistoryAdapter historyAdapter;
	private ListView historyLV;
	
	private ListView news_list;
	private LoadingView loadDialog;//显示加载的Dialog
	private Context context;
	/**
	 * Shared by reference with the result adapter, so it is only cleared and refilled in place,
	 * never reassigned.
	 */
	private List<ContactInfo> dataList = new ArrayList<ContactInfo>();
	private ContactsListAdapter adapter;
	private String userName;
	
	//搜索
	private TextView clearText;//清除
	private ImageView searchBtn;//搜索按钮
	private EditText searchEdit;//搜索框
	private String key;//输入的搜索关键字
	
	/**
	 * Newest first; saved to preferences on every add or remove and shown by historyAdapter.
	 */
	private List<String> keyList = new ArrayList<String>();
	SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	private String[] searchHistory;//历史记录数组
	private OnStringItemSelectListener selectItem;
	private OnStringItemSelectListener deleteItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		context=this;
		db = new LyContantsDatabase(this);
		setContentView(R.layout.common_search_listview);
		userName = getIntent().getStringExtra("userName");
		initViews();
		setListener();
	}
	
	private void initViews() {
		img_back = (ImageView)findViewById(R.id.img_back);
		news_list = (ListView)findViewById(R.id.search_result_list_view);
		mNoneLinearLayout = (LinearLayout)findViewById(R.id.none_search_list);

		searchBtn = (ImageView)findViewById(R.id.search_search_btn);
		searchEdit = (EditText)findViewById(R.id.search_key_txt);
		historyLV = (ListView)findViewById(R.id.search_history_list_view);
		clearText = (TextView)findViewById(R.id.search_title_text);

		initHistoryData();
	}

	private void initHistoryData() {
		preferences = getApplication().getSharedPreferences("lyyd_share_file", MODE_PRIVATE);
		editor = preferences.edit();
		// The stored string is split on "%%%"; an absent or empty entry leaves keyList empty.
		if(getHistorySearch() != null)
			keyList.addAll(Arrays.asList(getHistorySearch()));//添加历史收索记录
		showNoneLayout(news_list, mNoneLinearLayout, "Search");
		// Picking a history entry reruns that search without the network check and without
		// updating the history.
		selectItem = new OnStringItemSelectListener(){
			@Override
			public void onItemSelect(String item) {
				searchEdit.clearFocus();
				showLoadDialog();
				key = item;
				searchEdit.setText(key);
				dataList.clear();
				getNewsListByKey();
				historyAdapter.notifyDataSetChanged();
			}
		};

		deleteItem = new OnStringItemSelectListener(){
			@Override
			public void onItemSelect(String item) {
				removeHistorySearchKey(item);
				historyAdapter.notifyDataSetChanged();
			}
		};
		
		if(historyAdapter == null){
			historyAdapter = new HistoryAdapter(context,keyList,selectItem,deleteItem);
			historyLV.setAdapter(historyAdapter);
		}else{
			historyAdapter.notifyDataSetChanged();
		}	

	}

	/**
	 * Returns null for an empty stored value, otherwise the pieces; a key that itself contains
	 * "%%%" comes back as separate entries.
	 */
	private String[] getHistorySearch(){
		String historystr = preferences.getString("contact_search_history", "");
		return historystr.equals("") ? null : historystr.split("%%%");
	}

	/**
	 * New keys go to the front; a key already present keeps its place, so repeating an old search
	 * does not move it to the top.
	 */
	public void addHistorySearchKey(String searchKey){
		if(!keyList.contains(searchKey)){
			keyList.add(0, searchKey);
			saveSearchHistoryToSP();
			historyAdapter.notifyDataSetChanged();
		}
	}

	public void removeHistorySearchKey(String searchKey){
		if(keyList.contains(searchKey)){
			keyList.remove(searchKey);
			saveSearchHistoryToSP();
		}
	}

	/**
	 * Joins keys with "%%%", so [bob, ann] is saved as "bob%%%ann". An empty list saves "", which
	 * getHistorySearch reads back as no history. commit writes synchronously.
	 */
	private void saveSearchHistoryToSP(){
		String strlist = "";
		if(keyList != null && keyList.size() > 0){
			for(String oldSearchKey : keyList){
				if(strlist.equals("")){
					strlist = oldSearchKey;
				}
				else {
					strlist = strlist + "%%%" + oldSearchKey;
				}
			}
			editor.putString("contact_search_history", strlist);
		}
		else {
			editor.putString("contact_search_history", "");
		}
		editor.commit();
	}

	/**
	 * Removes the preference outright, which reads back the same as "" through the getString
	 * default.
	 */
	private void clearHistorySearch(){
		editor.remove("contact_search_history");
		editor.commit();
		keyList.clear();
		historyAdapter.notifyDataSetChanged();
	}




	
    private void setListener(){
    	img_back.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			finish();
    		}});
    	
		searchBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {				
				//得到收缩关键字
				if(!searchEdit.getText().toString().matches("^ *$")){
					key = searchEdit.getText().toString().trim();
					showLoadDialog();
					// Recorded before the network check, so the key is saved even when no search
					// runs.
					addHistorySearchKey(key);
					searchEdit.clearFocus();					
	    			//是否有网络
	    			if(NetStateUtil.getNetType(context).getConnType() != 0){
	    				getNewsListByKey();
	    			}else {
	    				closeDialog();
	    				ToastUtil.showMsg(context, "网络连接不可用，请检查网络");
	    			}
				}else {//如果输入为空，报提示
					ToastUtil.showMsg(context, "请输入搜索内容");
				}
			}
		});

		clearText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				clearHistorySearch();
			}
		});
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){//获得焦点
					showNoneLayout(news_list, mNoneLinearLayout, "Search");
				}
			}
		});
	}
	

	/**
	 * The key is handed to the task when it starts, so later changes to key do not affect a search
	 * already running.
	 */
	protected void getNewsListByKey() {
		GetNewListByKeyTask task = new GetNewListByKeyTask();
		task.execute(key);
	}
	
	/**
	 * Builds a new LoadingView on each call and keeps only the latest one in loadDialog, which is
	 * the one closeDialog dismisses.
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
	/*
	 * 控制显示不同的布局
	 */
	private void showNoneLayout(View DataLayout,View noneDataLayout,String cmd){			
		// Four modes by cmd: noneData and serviceError show the placeholder with a matching image
		// and text, Data shows the results, and Search shows the history. Any other cmd changes
		// nothing.
		if("noneData".equals(cmd)){//没有搜索结果
			findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.none_content);
			((TextView)findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.none_search_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);

		}else if("serviceError".equals(cmd)){//加载数据错误
			findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.service_error);
			((TextView)findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);

		}else if("Data".equals(cmd)){//加载有的数据
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		}
		else if("Search".equals(cmd)){//加载搜索框布局
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.VISIBLE);
			// The clear-history text appears only when there is some history.
			if(keyList.size() > 0)
				clearText.setVisibility(View.VISIBLE);
			else clearText.setVisibility(View.GONE);
		}
	}



	/**
	 * 按手机上返回键响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-press event acts; the slide-out animation is set right after finish,
		// and the event still goes to super.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			finish();//这里重写返回方法
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out); 
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/*
	 * 处理后台数据返回情况
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// 1000 means failure. If obj equals the generic load_error string, the load_data_error
			// text is shown instead; otherwise obj's own text is shown. The error layout appears
			// whether or not obj is set. This class never posts 1000 itself; the handler is passed
			// to ContactBLImpl.
			case 1000://获取失败
				closeDialog();
				if(msg.obj!=null){
					String code=SearchVC.this.getResources().getString(R.string.load_error);
					if(!code.equals(msg.obj.toString())){
						ToastUtil.showMsg(context, msg.obj.toString());
					}else{
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					}
				}
				showNoneLayout(news_list, mNoneLinearLayout, "serviceError");
				break;
			// 5222 carries the task result. A null result only closes the loading view and leaves
			// the layout as it was, while an empty list shows the no-data layout.
			case 5222://获取数据成功
				closeDialog();
				if(msg.obj!=null){
					dataList.clear();
					dataList.addAll((List<ContactInfo>)msg.obj);
					if(dataList.size() > 0){
						showNoneLayout(news_list, mNoneLinearLayout, "Data");
						// The adapter is created once over dataList; later results only notify it.
						if(adapter==null){
							adapter=new ContactsListAdapter(SearchVC.this, dataList,userName);
							news_list.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
					}else{
						showNoneLayout(news_list, mNoneLinearLayout, "noneData");
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
    };

	/**
	 * Runs the name search off the main thread with the key and userName, then posts the result to
	 * handler as 5222, so success goes through the same handler as failure.
	 */
	class GetNewListByKeyTask extends AsyncTask<Object, Integer, List<ContactInfo>>{
		@Override
		protected List<ContactInfo> doInBackground(Object... params) {
			String keyStr = (String) params[0];
			//得到数据
			Map<String, Object> queryParams = new HashMap<String, Object>();
			queryParams.put("name", keyStr);
			queryParams.put("userName", userName);

			ContactBLImpl service = new ContactBLImpl(handler, context);
			return service.getContatListByName(queryParams);			
		}

		@Override
		protected void onPostExecute(List<ContactInfo> result) {
			// Posted even when the result is null, so handleMessage always gets a 5222 for each
			// finished task.
			Message  msg=handler.obtainMessage(5222,result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	@Override
	public String getPageName() {
		return "contact_search";
	}
}
