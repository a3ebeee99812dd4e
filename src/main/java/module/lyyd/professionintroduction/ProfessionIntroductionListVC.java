/*
 * Shows the list of majors in a pull-to-refresh list. onCreate builds the business object with the
 * shared handler, starts GetMajorListTask and shows a loading dialog. The task fetches the list
 * off the main thread and hands the result to the handler as a message with what 0. The handler
 * copies it into data and shows it, or shows an empty or error panel instead. Pulling down repeats
 * the same task.
 */
package module.lyyd.professionintroduction;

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
 * @ClassName: ProfessionIntroductionListVC
 * @Description: 专业介绍 - Activity列表 - extends Activity
 */
public class ProfessionIntroductionListVC extends Activity {

	Context context;

	private ImageView img_back;
	private ListView major_listview;
	private LoadingView loadDialog;
	private PullToRefreshListView mPullListView;// 下拉刷新LisView
	private ProfessionIntroductionListAdapter adapter;
	private String userName;
	/**
	 * Backing list given to the adapter. The handler clears and refills this same object, so
	 * notifyDataSetChanged sees the new rows.
	 */
	List<ProfessionIntroduction> data = new ArrayList<ProfessionIntroduction>();
	/**
	 * Formats the last-updated label as month-day hour:minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	ProfessionIntroductionBLImpl service; // 新建Service对象 （enter）
	private String moduleName;

	private int tag = 0;

	/**
	 * (方法名：onCreate)
	 * 
	 * @Description 初始化界面、监听并加载专业列表
	 * @param savedInstanceState
	 * @return void
	 * @throws
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.professionintroduction_list);

		userName = getIntent().getStringExtra("userName");
		moduleName = getIntent().getStringExtra("module_name");
		context = this;
		// The handler field is already set here because field initializers run before onCreate.
		service = new ProfessionIntroductionBLImpl(handler, context);

		initViews(); // 1、初始化对象 （enter）
		setListener(); // 2、设置监听对象（enter）
		getMajorList(); // 3、获得“专业介绍列表” - BEGIN --> Task --> DOING --> END --> handler
		// Showing the dialog after the task starts still works: onPostExecute and the handler both
		// run on the main thread, so neither can run before onCreate returns.
		showLoadDialog();

	}

	/**
	 * @Title: showLoadDialog
	 * @Description: 显示“加载动画”对话框 （enter）
	 * @param
	 * @return void
	 * @throws
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		// The dialog can be dismissed with the back key but not by touching outside it.
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	/**
	 * @Title: closeDialog @Description: 关闭“加载动画”对话框 @param @return void @throws
	 */
	protected void closeDialog() {
		// Guards against a dialog that was never created or is already dismissed, as happens when
		// a pull-down refresh reaches the handler.
		if (null != loadDialog && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	private void initViews() {
		((TextView)findViewById(R.id.module_name_txt)).setText(moduleName == null ? "专业介绍":moduleName);
		img_back=(ImageView)findViewById(R.id.img_back);
		mPullListView = (PullToRefreshListView) findViewById(R.id.major_list);
		// 是否允许上拉加载
		mPullListView.setPullLoadEnabled(false);
		// 是否允许滚动到底部自动加载
		mPullListView.setScrollLoadEnabled(true);
		major_listview = mPullListView.getRefreshableView();
		major_listview.setCacheColorHint(0);
		major_listview.setDivider(context.getResources().getDrawable(
				R.drawable.divider));
		major_listview.setDividerHeight(2);
	}

	/**
	 * (方法名：getMajorList)
	 * 
	 * @Description 调用GetMajorListTask专业列表任务
	 * @param
	 * @return void
	 * @throws
	 */
	private void getMajorList() {
		GetMajorListTask task = new GetMajorListTask();
		task.execute();
	}

	/**
	 * @ClassName GetMajorListTask
	 * @Description 获取专业介绍列表任务
	 */
	class GetMajorListTask extends
			AsyncTask<Object, Integer, List<ProfessionIntroduction>> {

		@Override
		protected List<ProfessionIntroduction> doInBackground(Object... arg) {

			// 1、新建map，封装“用户名”参数
			Map<String, Object> params = new HashMap<String, Object>();
			// The user name from the starting intent is the only request parameter, and it is null
			// if the intent lacked it.
			params.put("userName", userName);

			// 2、调用service的getList方法（enter）
			return service.getProfessionIntroductionList(params);
		}

		@Override
		protected void onPostExecute(List<ProfessionIntroduction> result) {
			// Message what 0 marks a finished list load; the result is null when the request
			// failed.
			Message msg = handler.obtainMessage(0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Shows the error text carried in obj, swapping the load_error string for
			// load_data_error. It then hides the list behind the service error panel.
			case 1000: // 加载出错
				closeDialog();
				if (null != msg.obj) {
					String error = getResources().getString(R.string.load_error); // 数据加载异常
					if (error.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error)); // 数据加载异常
					} else {
						ToastUtil.showMsg(context, msg.obj.toString());
					}
				}
				mPullListView.setVisibility(View.GONE);
				((ImageView) findViewById(R.id.none_image))
						.setBackgroundResource(R.drawable.service_error);
				((TextView) findViewById(R.id.none_text)).setText(getResources()
						.getString(R.string.service_error)); // 服务器异常
				findViewById(R.id.none_profess).setVisibility(View.VISIBLE);
				break;

			case 0: // 专业列表加载完成
				closeDialog();
				if (null != msg.obj) {
					// data is cleared only for a non-null result, so a null refresh leaves the old
					// rows in place even though the list is hidden.
					data.clear();
					data.addAll((List<ProfessionIntroduction>) msg.obj);
					if (data.size() > 0) {
						findViewById(R.id.none_profess).setVisibility(View.GONE);
						mPullListView.setVisibility(View.VISIBLE);

						// The adapter is created on the first non-empty result and only notified
						// after that, since it holds the same data list.
						if (null == adapter) {
							adapter = new ProfessionIntroductionListAdapter(
									ProfessionIntroductionListVC.this, data, userName);
							major_listview.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						// The whole list comes in one request, so no further pages are announced.
						mPullListView.setHasMoreData(false);

						String label = formatDateTime(System
								.currentTimeMillis());
						mPullListView.setLastUpdatedLabel(label);
					} else {
						// An empty list shows the no-data panel instead of the error panel.
						mPullListView.setVisibility(View.GONE);
						((ImageView) findViewById(R.id.none_image))
								.setBackgroundResource(R.drawable.none_content);
						((TextView) findViewById(R.id.none_text))
								.setText(getResources().getString(
										R.string.none_data)); // 暂无数据
						findViewById(R.id.none_profess).setVisibility(
								View.VISIBLE);
					}

				} else {
					mPullListView.setVisibility(View.GONE);
					((ImageView) findViewById(R.id.none_image))
							.setBackgroundResource(R.drawable.service_error);
					((TextView) findViewById(R.id.none_text)).setText(getResources()
							.getString(R.string.service_error)); // 服务器异常
					findViewById(R.id.none_profess).setVisibility(View.VISIBLE);
				}
				tag = 0;
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		};
	};

	private String formatDateTime(long time) {
		// A zero time gives an empty label rather than a formatted epoch.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * (方法名：setListener)
	 * 
	 * @Description 设置监听对象
	 * @param
	 * @return void
	 * @throws
	 */
	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes with the same slide-out animation as the back key in onKeyDown.
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down starts the same task as onCreate, but without the loading dialog.
				getMajorList();
			}

			// Pull-up does nothing, and pull loading is disabled in initViews.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}

	/**
	 * (方法名：onKeyDown)
	 * 
	 * @Description 拦截按键事件
	 * @param
	 * @return boolean
	 * @throws
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event finishes with the animation. Repeats and other keys go
		// straight to the default handling, which also runs after finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
