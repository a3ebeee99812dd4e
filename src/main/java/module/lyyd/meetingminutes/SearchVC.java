/*
 * Activity screen that searches meeting minutes by keyword and shows the results page by page in a
 * pull-to-refresh list. A search click or a pull gesture sets currentPage and calls
 * getmeetingminutesListByKey, which runs GetNewListByKeyTask to build a parameter map and call
 * MeetingMinutesBLImpl.getListByKey off the UI thread. onPostExecute posts what 3 to handler,
 * which merges the rows into meetingminutesList, creates or refreshes the adapter, and switches
 * between the list and the empty-result layout. The shared fields key, currentPage and pageSize
 * are read at each request, so they must be set before the task starts; what 1000 shows an error
 * toast and the service-error layout instead.
 */
package module.lyyd.meetingminutes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.LoadingView;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.meetingminutes.adapter.MeetingMinutesListAdapter;
import module.lyyd.meetingminutes.data.MeetingMinutesBLImpl;
import module.lyyd.meetingminutes.entity.MeetingMinutes;

/**
 * 会议纪要搜索界面
 */
public class SearchVC extends BaseVC {

	//搜索框
	private EditText search_edit;
	//搜索按钮
	private Button search_go;
	
	//无内容提示信息
	private TextView none_content;
	//展示搜索内容列表
	private ListView meetingminutes_list;
	private PullToRefreshListView mPullListView;
	private LinearLayout none_meetingminutes_search;//无数据提示界面
	//搜索关键字
		protected String key;
	//设置每页显示条数
		protected int pageSize = 20 ;
		//设置当前页
		protected int currentPage = 1;
		//设置总页数
		protected int totalpage;
	//ListView的适配器
	protected MeetingMinutesListAdapter adapter;
	//总条数
		protected Integer count;
	
	/**
	 * Handed to the adapter by reference on first fill, so it must be mutated in place and never
	 * reassigned.
	 */
	protected List<MeetingMinutes> meetingminutesList = new ArrayList<MeetingMinutes>();

	//页面正在加载
	private LoadingView loadDialog;
	
	private Context context;
	protected boolean isFirstLoad;
	private Button load_more_btn;

	private ImageView img_back;

	private TextView module_name_txt;

	
	private String userName;//用户名
	
	SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		// Sent with every request and passed to the adapter.
		userName  = getIntent().getStringExtra("userName");
		
		setContentView(R.layout.meetingminutes_search);
		
		preferences  = this.getApplication().getSharedPreferences("lyyd_share_file",  Context.MODE_PRIVATE);
		
		initViews();
		setListener();
	}


	private void initViews() {
		img_back = (ImageView) findViewById(R.id.img_back);
		
		module_name_txt = (TextView) findViewById(R.id.module_name_txt);
		module_name_txt.setText(getIntent().getStringExtra("module_name"));
		
		search_go = (Button) findViewById(R.id.search_go);
		search_edit = (EditText) findViewById(R.id.search_edit);
		load_more_btn = (Button)findViewById(R.id.load_more_btn);
		//无结果提示信息
		none_meetingminutes_search = (LinearLayout)findViewById(R.id.none_meetingminutes_search);
		
		//会议纪要消息列表
		mPullListView = (PullToRefreshListView) findViewById(R.id.meetingminutes_search_list);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullLoadEnabled(true);

		meetingminutes_list = mPullListView.getRefreshableView();
		meetingminutes_list.setDivider(null);

		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restarting at page 1 makes the handler clear the old rows before adding the
				// fresh first page.
				currentPage = 1;
				getmeetingminutesListByKey();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number is raised before the request is made. The result handler adds
				// that page to the rows already shown.
				currentPage++;
				getmeetingminutesListByKey();
			}
		});
	}
	
	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		search_go.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The pattern matches empty text or spaces only, which shows a toast and sends
				// nothing; "  a " passes and becomes key "a".
				if (!search_edit.getText().toString().matches("^ *$")) {
					key = search_edit.getText().toString().trim();
					currentPage = 1;
					// Only a button search shows the blocking dialog; pull gestures rely on the
					// list's own refresh indicator.
					showLoadDialog();
					getmeetingminutesListByKey();
				} else {
					ToastUtil.showMsg(context, "请输入搜索内容");
				}
			}
		});
	}

	/**
	 * Built in a field initializer on the activity's thread, so handleMessage runs on the UI
	 * thread and may touch views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// A null result hides the list without showing the empty-result layout.
			case 3:
				if(msg.obj!=null){
					// The list is cleared on the first page and filled in place because the adapter
					// holds this same list object; notifyDataSetChanged only works if the reference is kept.
					if(currentPage == 1){
						meetingminutesList.clear();
					}
					meetingminutesList.addAll((List<MeetingMinutes>) msg.obj);
					if(meetingminutesList.size()>0){
						none_meetingminutes_search.setVisibility(View.GONE);
						mPullListView.setVisibility(View.VISIBLE);
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}else{
							adapter = new MeetingMinutesListAdapter(SearchVC.this,meetingminutesList,userName);
							meetingminutes_list.setAdapter(adapter);
						}
						// The load-more button stays visible while more pages remain; with
						// totalpage 3 and currentPage 2 it shows, at page 3 it hides.
						if(totalpage > currentPage){
							load_more_btn.setVisibility(View.VISIBLE);
						}else{
							load_more_btn.setVisibility(View.GONE);
						}
					}else{
						showNoneLayout(none_meetingminutes_search, "noneData");
						mPullListView.setVisibility(View.GONE);
					}
				}else{
					mPullListView.setVisibility(View.GONE);
				}
				// Both completions are called because either gesture may have started this
				// request.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				closeDialog();
				break;
			// If the message text equals the load_error string, the generic load_data_error text
			// is shown instead; any other text is shown as sent.
			case 1000:
				if(msg.obj!=null){
					String code = getResources().getString(R.string.load_error);
					if(!code.equals(msg.obj.toString())){
						ToastUtil.showMsg(context, msg.obj.toString());
					}else{
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					}
				}
				showNoneLayout(none_meetingminutes_search, "serviceError");
				closeDialog();
				break;
			}
			super.handleMessage(msg);
		}
		
	};

	/**
	 * 根据关键字查询
	 */
	protected void getmeetingminutesListByKey() {
		SearchVC.GetNewListByKeyTask task = new GetNewListByKeyTask();
		// Page and size travel as strings, so page 2 with size 20 becomes "2" and "20"; values are
		// fixed when execute is called.
		task.execute(new Object[] { key ,currentPage+"" ,pageSize + ""});
	}
	class GetNewListByKeyTask extends AsyncTask<Object, Integer, List<MeetingMinutes>>{

		@Override
		protected List<MeetingMinutes> doInBackground(Object... params) {
			// These locals shadow the activity fields, so the request uses the values captured at
			// execute time even if currentPage changes meanwhile.
			String key = (String) params[0];
			String currentPage = (String) params[1];
			String pageSize = (String) params[2];
			Map<String, Object> params2 = new HashMap<String, Object>();
			params2.put("userName", userName);
			params2.put("title", key);
			params2.put("currentPage", currentPage);
			params2.put("pageSize", pageSize);
			// A new service is built per request and given the handler, so it can post to the same
			// message queue.
			MeetingMinutesBLImpl service = new MeetingMinutesBLImpl(handler,context);
			return service.getListByKey(params2);
		}
		
		@Override
		protected void onPostExecute(List<MeetingMinutes> result) {
			// Runs on the UI thread; result may be null, which the handler treats as the no-list
			// case.
			Message msg = handler.obtainMessage(3, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 载入界面时进度条
	 */
	private void showLoadDialog() {
		// A new dialog is made on each search; back can cancel it, touching outside cannot.
		loadDialog = new LoadingView(context,R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	
	
	/**
	 * 关闭进度条
	 */
	protected void closeDialog() {
		// Does nothing when no dialog was ever created or it is already closed.
		if (null != loadDialog && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
	
	/**
	 * 显示没有数据界面
	 * @param noneDataLayout
	 * @param cmd 
	 */
	private void showNoneLayout(View noneDataLayout ,String cmd){
		// cmd picks the image and text; any other value only makes the layout visible with its
		// current content.
		if("noneData"
				.equals(cmd)){
			((ImageView)findViewById(R.id.none_image_search))
			.setBackgroundResource(R.drawable.none_content);
			((TextView)findViewById(R.id.none_text_search)).setText("未搜索到相关公文");
		}else if("serviceError"
				.equals(cmd)){
			((ImageView)findViewById(R.id.none_image_search))
			.setBackgroundResource(R.drawable.service_error);
			((TextView)findViewById(R.id.none_text_search)).setText(getResources().getString(R.string.service_error));
		}
		noneDataLayout.setVisibility(View.VISIBLE);

	}

	@Override
	public String getPageName() {
		// Returns null as this screen's page name.
		return null;
	}

}
