/*
 * Loads a user's salary records page by page and shows them in an expandable list. onCreate reads
 * the intent extras, shows a loading dialog, builds the views and starts a GetSalaryListTask. The
 * task queries the service off the main thread and posts the result to the handler. The handler
 * appends each page to the shared data list, creates or refreshes the adapter, and switches
 * between the list and the empty or error layout. The scroll listener requests the next page when
 * the last row is visible, guarded by the isRefreshing and isHasMoreData flags.
 */
package module.lyyd.salary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.CommonViewTitle;
import common.widget.FootViewLinearLayout;
import common.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.salary.adapter.SalaryListAdapter;
import module.lyyd.salary.data.SalaryBLImpl;
import module.lyyd.salary.entity.Salary;

public class SalaryListVC extends BaseVC {

	private SalaryListAdapter adapter;
	
	private ExpandableListView salaryExpandableListView;

	private FootViewLinearLayout footerView;

	private LinearLayout mNoneLinearLayout;

	Context context;
	/**
	 * isFirstLoad lets the handler expand group 0 only after the first non-empty load;
	 * isHasMoreData is cleared when a page adds nothing; isRefreshing is true while a request is
	 * in flight.
	 */
	boolean isFirstLoad = true;
	boolean isHasMoreData = true;
	boolean isRefreshing = false;

	/**
	 * 数据列表
	 */
	List<Salary> data = new ArrayList<Salary>();

	/**
	 * The "cs" extra split on ';'; a non-empty first entry supplies the sync-date text.
	 */
	private String[] addComment;

	SalaryBLImpl service;
	
	/**
	 * currentPage starts at 1 and is raised only by the scroll listener before each further
	 * request; pageSize 12 is sent with every request.
	 */
	private int currentPage = 1, pageSize = 12;
	/**
	 * 页头
	 */
	private CommonViewTitle head;
	
	private String userName;
	private String moduleName;
	
	/**
	 * 加载对话框
	 */
	private LoadingView loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salary_list);
		userName = getIntent().getStringExtra("userName");
		moduleName = getIntent().getStringExtra("module_name");
		context = this;
		// The handler is a field initializer, so it already exists when the service is built here.
		service = new SalaryBLImpl(handler, context);
		
		// Requires the "cs" extra to be present.
		addComment = getIntent().getStringExtra("cs").split(";");
		showLoadDialog();
		initViews();
		// Marking a request in flight before the first load stops onScroll from starting a second
		// one alongside it.
		isRefreshing = true;
		getSalaryList();
	}
	
	private void initViews(){
		head = (CommonViewTitle)findViewById(R.id.SalaryTitle);
		head.addLeftText(0,0, R.drawable.common_back, 1, "");
		head.addCenterText(0,21f,R.id.none,moduleName==null?"工资信息":moduleName);

		if (addComment.length > 0 && addComment[0] != null && !"".equals(addComment[0])) {
			LinearLayout dataLL = (LinearLayout) findViewById(R.id.sync_date_layout);
			TextView dataTv = (TextView) findViewById(R.id.sync_date_tip_tv);
			dataLL.setVisibility(View.VISIBLE);
			// The entry needs a colon; the text after it is shown, e.g. "a:b" shows "b".
			String[] str = addComment[0].split(":");
			dataTv.setText(str[1]);
		}
		
		salaryExpandableListView = (ExpandableListView)findViewById(R.id.salary_expandable_listview);
		salaryExpandableListView.setOnScrollListener(mScrollListener);
		salaryExpandableListView.setChildDivider(new ColorDrawable(Color.WHITE));
		mNoneLinearLayout = (LinearLayout)findViewById(R.id.none_salary_list);
		footerView = new FootViewLinearLayout(context);
	}

	/**
	 * 添加页脚
	 */
	public void addFooterView() {
		if (footerView == null) {
			footerView = new FootViewLinearLayout(this);
		}
		if (salaryExpandableListView.getFooterViewsCount() == 0) {
			salaryExpandableListView.addFooterView(footerView);
		}
		footerView.init(); // 正在加载
	}
	
	private void getSalaryList(){
		GetSalaryListTask task = new GetSalaryListTask();
		task.execute();
	}

	/**
	 * 查询数据异步任务
	 */
	class GetSalaryListTask extends AsyncTask<Object, Integer, List<Salary>> {

		@Override
		protected List<Salary> doInBackground(Object... arg) {
			// Parameters are read when the task runs, so they pick up a currentPage already raised
			// by the scroll listener.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("currentPage", currentPage);
			params.put("pageSize", pageSize);
			return service.getSalaryList(params);
		}

		@Override
		protected void onPostExecute(List<Salary> result) {
			// onPostExecute runs on the main thread; a null result still reaches the handler,
			// which then only clears isRefreshing.
			Message msg = handler.obtainMessage(QUERY_SALARY_LIST_DATA_SUCCESS, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int index = 0;
			switch (msg.what)
			{
			// 查询数据成功
			case QUERY_SALARY_LIST_DATA_SUCCESS:
				closeDialog();
				isRefreshing = false;
				if (msg.obj != null)
				{
					// The size before appending shows whether the page added rows: with 24 rows
					// and an empty page, size stays 24 and paging stops. A short page such as 5
					// rows does not stop paging; only an empty page does.
					index = data.size();
					data.addAll((List<Salary>) msg.obj);
					if (index == data.size()) {
						isHasMoreData = false;
					}
					if (data.size() > 0)
					{
						showNoneLayout((View) salaryExpandableListView,(View) mNoneLinearLayout, "Data");
						if (adapter == null) 
						{
							// The adapter keeps this same list, so after addAll later pages need
							// only notifyDataSetChanged.
							adapter = new SalaryListAdapter(SalaryListVC.this, data);
							salaryExpandableListView.setAdapter(adapter);
						}
						else
						{
							adapter.notifyDataSetChanged();
						}
							
						// getChildrenCount is 0 for a month without details, so only a group with
						// rows is expanded.
						if (isFirstLoad && adapter.getChildrenCount(0)>0)
						{
							salaryExpandableListView.expandGroup(0);
							adapter.notifyDataSetChanged();
						}
						isFirstLoad = false;
					}
					else 
					{
						showNoneLayout((View) salaryExpandableListView,(View) mNoneLinearLayout, "noneData");
					}
				}
				break;
			case QUERY_SALARY_LIST_DATA_ERROR:
				closeDialog();
				if (msg.obj != null) {
					// The generic load_error text is replaced by load_data_error; any other
					// message is shown as is.
					String load_error = getResources().getString(R.string.load_error);
					if (!load_error.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					}
				} 
				// Hides the list even when earlier pages are on screen.
				showNoneLayout((View) salaryExpandableListView ,(View) mNoneLinearLayout, "serviceError");
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private static final int QUERY_SALARY_LIST_DATA_SUCCESS = 1;
	private static final int QUERY_SALARY_LIST_DATA_ERROR = 1000;
	
	/**
	 * 显示加载对话框
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		// The dialog closes with the back key but not with a touch outside it.
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	/**
	 * 关闭加载对话框
	 */
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
	
	OnScrollListener mScrollListener = new OnScrollListener() {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Passes the fling state to the adapter and redraws the list.
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				adapter.setFlagBusy(false);
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				adapter.setFlagBusy(false);
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				adapter.setFlagBusy(true);
				break;
			default:
				break;
			}
			adapter.notifyDataSetChanged();
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// The last row is visible and the list is not empty, so the next page is requested
			// unless one is already loading or none remain.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount != 0) {
				if (isHasMoreData && !isRefreshing) {
					currentPage++;
					isRefreshing = true;
					getSalaryList();
				}
			}
		}
	};
	
	/**
	 * cmd is "noneData", "serviceError" or "Data"; any other value leaves visibility unchanged.
	 * Both empty states reuse the same image and text views.
	 */
	private void showNoneLayout(View DataLayout, View noneDataLayout, String cmd) {
		if ("noneData".equals(cmd)) {
			findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.none_content);
			((TextView) findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.none_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		} else if ("serviceError".equals(cmd)) {
			findViewById(R.id.common_none_image)
			.setBackgroundResource(R.drawable.service_error);
			((TextView) findViewById(R.id.common_none_text))
			.setText(getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		} else if ("Data".equals(cmd)) {
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
		} 
	}
	
	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not auto-repeats, finishes the screen with a slide animation;
		// the event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回页面名称
	 */
	@Override
	public String getPageName() {
		return "salary";
	}
}
