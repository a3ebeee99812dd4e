/*
 * Shows a paged list of announcements with pull-down refresh and loading of further pages.
 * GetPostListTask sends userName, currentPage and pageSize to FreshmanAnnouncementBLImpl off the
 * main thread and posts the returned page to handler as message 0. That message merges the page
 * into data and drives the adapter, the refresh indicators and the empty or error panel. The
 * refresh listener resets or advances currentPage, and tag stops a second request from starting
 * while one is running. Message 1000, on the same handler given to the service, shows a toast and
 * the error panel.
 */
package module.lyyd.freshmanannouncement;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.DensityUtil;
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

/**
 * Freshman announcement list screen
 */
public class FreshmanAnnouncementListVC extends Activity {
	Context context;
	private ImageView img_back;
	private ListView post_listview;
	private FreshmanAnnouncementListAdapter adapter;
	private String userName;	
	/**
	 * The adapter keeps this same list object, so pages are cleared and appended in place and
	 * notifyDataSetChanged picks up the change.
	 */
	List<FreshmanAnnouncement> data = new ArrayList<FreshmanAnnouncement>();
	/**
	 * Page number sent to the service, starting at 1. Only the refresh listener and the
	 * failed-page rollback in message 0 change it.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	private PullToRefreshListView mPullListView;
	private LoadingView loadDialog;
	FreshmanAnnouncementBLImpl service;
	private String moduleName;
	/**
	 * Month-day hour:minute text for the last-updated label, in the default locale.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private int tag = 0;//0表示执行动作前 1表示执行动作中
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				closeDialog();
				
				// A first-page result replaces the list, so a pull-down refresh does not duplicate
				// rows. Later pages append.
				if(currentPage == 1 ) data.clear();
				
				if(msg.obj != null){					
					data.addAll((List<FreshmanAnnouncement>)msg.obj);
					
					if(data.size() > 0){
						mPullListView.setVisibility(View.VISIBLE);
						
						findViewById(R.id.none_intro).setVisibility(View.GONE);
					
						// The adapter is created on the first non-empty result and afterwards only
						// notified.
						if(adapter == null){					
							adapter = new FreshmanAnnouncementListAdapter(FreshmanAnnouncementListVC.this,data,userName);
							post_listview.setAdapter(adapter);
						}else{					
							adapter.notifyDataSetChanged();
						}
						
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						// More data is assumed only when the page came back full. With pageSize
						// 10, a page of 10 rows allows another load, while a page of 7 or 0 rows
						// ends loading. So 23 announcements arrive as 10, 10 and 3 over three
						// requests.
						if (((List<FreshmanAnnouncement>) msg.obj).size() == pageSize) {
							mPullListView.setHasMoreData(true);
						} else {
							mPullListView.setHasMoreData(false);
						}
						String label = formatDateTime(System.currentTimeMillis());
						mPullListView.setLastUpdatedLabel(label);
					}else{
						mPullListView.setVisibility(View.GONE);
						
						ImageView iv = (ImageView)findViewById(R.id.none_image);
						iv.setBackgroundResource(R.drawable.none_content);
						((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.none_data));
						findViewById(R.id.none_intro).setVisibility(View.VISIBLE);
					}
				}else if(currentPage > 1 && data.size() > 0){
					// A later page failed: the rows already loaded are shown again (what 1000 may
					// have hidden them) and the next scroll asks for the same page.
					currentPage--;
					mPullListView.setVisibility(View.VISIBLE);
					findViewById(R.id.none_intro).setVisibility(View.GONE);
					mPullListView.onPullUpRefreshComplete();
					ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
				}else{
					mPullListView.setVisibility(View.GONE);
					
					ImageView iv = (ImageView)findViewById(R.id.none_image);
					iv.setBackgroundResource(R.drawable.service_error);
					((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
					findViewById(R.id.none_intro).setVisibility(View.VISIBLE);
				}
				// tag is reset only here, after each task result. That is what lets the next
				// pull-down or page load start a request.
				tag = 0;
				break;

			case 1000:
				if(msg.obj != null){
					String fail = getResources().getString(R.string.load_error);
					// The generic load_error text is replaced by load_data_error. Other service
					// text is shown as it is, and a null obj shows no toast.
					if(!fail.equals(msg.obj.toString())){
						ToastUtil.showMsg(context, msg.obj.toString());
					}else{
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					}					
				}
				mPullListView.setVisibility(View.GONE);
				
				ImageView iv = (ImageView)findViewById(R.id.none_image);
				iv.setBackgroundResource(R.drawable.service_error);
				((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
				findViewById(R.id.none_intro).setVisibility(View.VISIBLE);
				
				closeDialog();
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freshmanannouncement_list);
		userName = getIntent().getStringExtra("userName");
		moduleName = getIntent().getStringExtra("module_name");
		
		context = this;
		// Set before the service and the loading dialog are built, since both take it.
		service = new FreshmanAnnouncementBLImpl(handler, context);
		initViews();
		setListener();
		getPostList();
		showLoadDialog();
	}

	private void getPostList() {		
		GetPostListTask task = new GetPostListTask();
		task.execute();
	}

	/**
	 * Reads currentPage when it runs in the background, so the listener must set the page before
	 * calling getPostList. The page number and page size are sent as strings.
	 */
	class GetPostListTask extends AsyncTask<Object, Integer, List<FreshmanAnnouncement>> {

		@Override
		protected List<FreshmanAnnouncement> doInBackground(Object... arg) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("currentPage", currentPage+"");
			params.put("pageSize", pageSize + "");
			return service.getFreshmanAnnouncementList(params);
		}

		@Override
		protected void onPostExecute(List<FreshmanAnnouncement> result) {
			Message msg = handler.obtainMessage(0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	private String formatDateTime(long timeMillis) {
		// A zero time gives an empty label rather than the epoch date.
		return (0 == timeMillis) ? "" : mDateFormat.format(new Date(timeMillis));
	}
	
	private void initViews() {
		((TextView)findViewById(R.id.module_name_txt)).setText(moduleName==null?"新生公告":moduleName);
		img_back = (ImageView) findViewById(R.id.img_back);

		mPullListView = (PullToRefreshListView) findViewById(R.id.announce_list);
		// Loading at the bottom end uses the widget's scroll-load mode rather than its pull-load
		// mode.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		post_listview = mPullListView.getRefreshableView();
		post_listview.setCacheColorHint(0);
		// 12 dp converted to pixels for the screen density and applied on all four sides.
		int p = DensityUtil.dip2px(context,12);
		post_listview.setPadding(p, p, p, p);
		post_listview.setBackgroundResource(R.drawable.list_border);
		post_listview.setCacheColorHint(0x00000000);
		post_listview.setDivider(context.getResources().getDrawable(R.drawable.divider));
		post_listview.setDividerHeight(2);
	}

	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FreshmanAnnouncementListVC.this.finish();
				FreshmanAnnouncementListVC.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// tag 0 means idle. Setting it to 1 before the request drops further gestures
				// until message 0 resets it.
				if (tag == 0) {
					tag = 1;
					currentPage = 1;
					getPostList();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (tag == 0) {
					tag = 1;
					// Advanced before the request. Message 0 steps it back if that page comes back
					// null while earlier rows exist.
					currentPage++;
					getPostList();
				}
			}

		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, so held-key repeats do not finish again. The event
		// is still passed to super afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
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
	
}
