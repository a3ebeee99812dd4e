/*
 * Activity that shows a paged, pull-to-refresh list of campus items. onCreate finds the views,
 * attaches the listeners, starts a GetCampusTypeTask and shows a loading dialog. The task fetches
 * one page in the background and posts the result to handler as message 0. The handler appends
 * that page to campusTypes and then shows either the list or an empty or error panel. Pulling down
 * resets to page 1 and clears the list, pulling up moves to the next page and appends to it, and
 * message 1000 carries an error text that is shown as a toast.
 */
package module.lyyd.campus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class CampusListVC extends BaseVC {
	public static String TAG = "SCHOOL_CAMPUS_LIST";
	private Context context;
	private LinearLayout typeLayout;
	private LinearLayout none_content;
	private ListView overview_listview;
	private String module_name;
	private ImageView img_back;
	private ImageButton img_search;
	private TextView module_name_txt;
	/**
	 * Builds the "last updated" label as month-day hour:minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private PullToRefreshListView mPullListView;
	private CampusListAdapter adapter;
	/**
	 * A 1-based page number that is sent as a string. initView sets it to 1, a pull down resets it
	 * to 1 and a pull up increments it.
	 */
	int currentPage;
	/**
	 * Collects every loaded page. The adapter is built over this same list, so
	 * notifyDataSetChanged is enough to show rows appended later.
	 */
	List<Campus> campusTypes=new ArrayList<Campus>();
	private CampusBLImpl service;
	private LoadingView loadDialog;
	String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campus_list);
		context = this;
		// The service gets the handler before any task runs.
		service=new CampusBLImpl(handler, context);
		module_name = this.getIntent().getStringExtra("module_name");
		userName=this.getIntent().getStringExtra("userName");
		// initView must run first: the listeners attach to views it looks up, and it sets
		// currentPage to 1 before the first fetch.
		initView();
		setListener();
		getCampusType();
		// The dialog is closed by the handler when message 0 or 1000 arrives.
		showLoadDialog();
	}
	private void getCampusType(){
		GetCampusTypeTask gtt=new GetCampusTypeTask();
		gtt.execute();
		
	}
	private void setListener() {

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		img_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search screen receives the same module name and user name as this one.
				Intent intent = new Intent(context, SearchVC.class);
				intent.putExtra("module_name", module_name);
				intent.putExtra("userName", userName);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				// The old rows are cleared and the adapter notified before page 1 is fetched
				// again, so stale items are not left on screen.
				campusTypes.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				getCampusType();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage++;
				getCampusType();
			}
		});
	}

	/**
	 * 初始控件
	 */
	private void initView() {
		typeLayout = (LinearLayout) findViewById(R.id.tab_layout);
		img_back = (ImageView) findViewById(R.id.img_back);
		module_name_txt = (TextView) findViewById(R.id.module_name_txt);
		module_name_txt.setText((module_name == null || module_name.equals("")) ? "校园新闻" : module_name);
		img_search = (ImageButton) findViewById(R.id.img_search);
		none_content = (LinearLayout) findViewById(R.id.none_campus_list);
		mPullListView = (PullToRefreshListView) findViewById(R.id.campus_listview);
		// The last of these calls decides the setting, so pull-up loading ends up enabled together
		// with loading on scroll.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullLoadEnabled(true);
		overview_listview = mPullListView.getRefreshableView();
		overview_listview.setCacheColorHint(0);
		overview_listview.setDivider(null);
		currentPage=1;
	}
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 0 carries a fetched page or null, and message 1000 carries error text.
			switch (msg.what) {
			case 0:
				// A null page is treated as a service failure and brings up the error panel. A
				// non-null page is appended first, so an empty later page still leaves the earlier
				// rows showing; the "no data" panel appears only when nothing has loaded at all.
				if(msg.obj!=null){
					campusTypes.addAll((List<Campus>) msg.obj);
					if(campusTypes==null||campusTypes.size()<=0){
						mPullListView.setVisibility(View.GONE);
						((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
						((TextView) findViewById(R.id.none_text)).setText(getResources().getString(R.string.none_data));
						none_content.setVisibility(View.VISIBLE);
					}else{
						none_content.setVisibility(View.GONE);
						mPullListView.setVisibility(View.VISIBLE);
						if (adapter == null) {
							// The adapter is created once, on the first non-empty result, with a
							// fixed "admin" user. The footer loading layout is removed from the
							// list at the same time.
							adapter = new CampusListAdapter(CampusListVC.this,campusTypes,"admin");
							overview_listview.setAdapter(adapter);
							overview_listview.removeFooterView(mPullListView.getFooterLoadingLayout());
						} else {
							adapter.notifyDataSetChanged();
						}
						// Both completion calls are made, which ends whichever gesture started the
						// load. Each result also marks that no more data remains.
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						mPullListView.setHasMoreData(false);
						String text = formatDateTime(System.currentTimeMillis());
						mPullListView.setLastUpdatedLabel(text);
					}
				}else{
					mPullListView.setVisibility(View.GONE);
					((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
					((TextView) findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
					none_content.setVisibility(View.VISIBLE);
				}
				// Runs for both outcomes of message 0, so the dialog closes on success, on an
				// empty result and on an error.
				closeDialog();
				break;
			case 1000:
				closeDialog();
				if(msg.obj!=null){
					// Error text equal to the load_error string is replaced by the friendlier
					// load_data_error message; any other text is shown as it is.
					String code=getResources().getString(R.string.load_error);
					if(!code.equals(msg.obj.toString())){
						ToastUtil.showMsg(context, msg.obj.toString());
					}else{
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Fetches the current page off the main thread and then passes the result, which may be null,
	 * back through the handler.
	 */
	public class GetCampusTypeTask extends AsyncTask<Object, Integer, List<Campus>>{

		@Override
		protected List<Campus> doInBackground(Object... params) {
			Map<String, Object> params1=new HashMap<String, Object>();
			// The user name is fixed to "admin" rather than the one from the intent. Pages hold 10
			// items, and both numbers are sent as strings.
			params1.put("userName", "admin");
			params1.put("currentPage", currentPage+"");
			params1.put("pageSize", "10");
			return service.getTypeList(params1);
		}
		protected void onPostExecute(List<Campus> result) {
			// onPostExecute runs on the main thread, and the result is routed through handler
			// message 0 so that all list updates happen in one place.
			Message msg=handler.obtainMessage(0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back, not a repeat, finishes with the slide animation; the event
		// is still passed on to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 显示加载提示框
	 */

	private void showLoadDialog() {
		// The dialog can be cancelled with back but not by touching outside it.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	/**
	 * 关闭加载提示框
	 */
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
	private String formatDateTime(long time) {
		// A time of 0 gives an empty label.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	/**
	 * 显示无数据或者服务异常
	 * @param noneDataLayout
	 * @param cmd
	 */
	private void showNoneLayout(final View noneDataLayout, String cmd) {
		if ("noneData".equals(cmd)) {
			((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
			((TextView) findViewById(R.id.none_text)).setText(getResources().getString(R.string.none_data));
		} else if ("serviceError".equals(cmd)) {
			((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
			((TextView) findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
		}
		noneDataLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public String getPageName() {
		// Returns no page name.
		return null;
	}


}
