/*
 * Shows a card's detail list together with its balance and status, loading them through CardBLImpl
 * in a fixed chain of AsyncTasks relayed through one Handler. onCreate shows a loading dialog and
 * starts the sync-time task; its result (message 3) starts the detail fetch. The detail result
 * (message 2) fills or appends the list and then starts the status fetch. The status result
 * (message 1) closes the dialog, fills the balance and status, and clears the busy flag. Pull-down
 * reloads page 1 and pull-up loads the next page, both gated by that flag. Message 1000 shows
 * error text as a toast along with the error layout.
 */
package module.lyyd.onecard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.CommonViewTitle;
import common.widget.LoadingView;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.onecard.adapter.CardListAdapter;
import module.lyyd.onecard.data.CardBLImpl;
import module.lyyd.onecard.entity.Card;
import module.lyyd.onecard.entity.CardStatus;

/**
 * 一卡通列表页面 userName 学号或工号
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class CardListVC extends BaseVC {
	private CommonViewTitle head;
	private PullToRefreshListView mPullListView;
	private ListView card_listview;
	private CardListAdapter adapter;
	private TextView balance;
	private TextView card_status;
	private LinearLayout mNoneLinearLayout; 	// 空白页面
	private LoadingView loadDialog;//加载对话框
	// Used only for the pull list's last-updated label, in month-day hour:minute form.
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	Context context;
	private CardBLImpl service;
	// Segments of the cs extra split on ';'. Only the first segment is read, to show the sync tip.
	private String[] addComment;
	// Rows shared with the adapter. Page 1 replaces them and later pages append, and the adapter
	// is told through notifyDataSetChanged.
	List<Card> data = new ArrayList<Card>();
	private String userName;
	private String moduleName;
    // Sent as moduleID with the sync-time request.
    private String dm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onecard_list_base);
		userName = getIntent().getStringExtra("userName");
		moduleName = getIntent().getStringExtra("module_name");
		dm =getIntent().getStringExtra("dm");
		context = this;
		// Created after context is assigned, since the service is built with it and with this
		// screen's handler.
		service = new CardBLImpl(handler, context);
		// The cs extra must be present, because split is called on it directly.
		addComment = getIntent().getStringExtra("cs").split(";");
		showLoadDialog();//载入页面加载对话框

		initViews();
		setListener();
		// Starts the load chain. The dialog shown above stays up until the status result, an empty
		// detail list or an error message closes it.
		getSynTime();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		head = (CommonViewTitle) findViewById(R.id.cardTitle);
		head.addLeftText(0, 0, R.drawable.common_back, 1, "");
		head.addCenterText(0, 21, R.id.none, moduleName == null?"一卡通":moduleName);

		// The length check covers an extra made only of ';' characters, which splits into an empty
		// array. The tip row appears only when the first segment is non-empty.
		if (addComment.length > 0 && addComment[0] != null && !"".equals(addComment[0])) {
			LinearLayout dataLL = (LinearLayout) findViewById(R.id.sync_date_layout);
			TextView dataTv = (TextView) findViewById(R.id.sync_date_tip_tv);
			dataLL.setVisibility(View.VISIBLE);
			// The text shown is the part after the first ':'; for example, "a:b" shows "b". A
			// segment with nothing after a ':' is shown as it is.
			String[] dateParts = addComment[0].split(":");
			dataTv.setText(dateParts.length > 1 ? dateParts[1] : addComment[0]); 
		}
		
		mPullListView = (PullToRefreshListView) findViewById(R.id.onecard);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		card_listview = mPullListView.getRefreshableView();
		card_listview.setCacheColorHint(0);
		// 设置ListView的分隔线颜色和高度
		card_listview.setDivider(getResources().getDrawable(R.drawable.divider));
		card_listview.setDividerHeight(2);
		balance = (TextView) findViewById(R.id.balance);
		card_status = (TextView) findViewById(R.id.card_status);
		mNoneLinearLayout = (LinearLayout) findViewById(R.id.none_pay_list);
	}

	private void setListener() {

		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh starts only while no load chain is running.
				if (tag == 0) {
					tag = 1;
					currentPage = 1;
					getCardDetail();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (tag == 0) {
					tag = 1;
					// currentPage is advanced before the request; a failed page is rolled back in
					// the handler.
					currentPage = currentPage + 1;
					getCardDetail();
				}
			}
		});
	}

	// tag 0 means idle and 1 means a refresh chain is running. It is set by the pull listeners and
	// cleared only by message 1.
	private int tag = 0;
	private int pageSize =10;
	private int currentPage = 1;

	/**
	 * 同步时间
	 */
	private void getSynTime() {
		GetSynTimeTask task = new GetSynTimeTask();
		task.execute();
	}

	/**
	 * 获取一卡通明细
	 */
	private void getCardDetail() {
		GetCardDetailTask task = new GetCardDetailTask();
		task.execute();
	}

	/**
	 * 获取一卡通状态
	 */
	private void getCardStatus() {
		GetCardStatusTask task = new GetCardStatusTask();
		task.execute();
	}

	/** 格式化时间 */
	private String formatDateTime(long time) {
		// A zero time gives an empty label instead of a formatted epoch.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * 加载对话框
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	/**
	 * 等待对话框取消
	 */
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing())
			loadDialog.dismiss();
	}

	@Override
	public String getPageName() {
		return "card";
	}
	
	/**
	 * 网络访问时提示显示区域
	 * 
	 * @param DataLayout 数据显示区域
	 * @param noneDataLayout 空白提示区域
	 * @param cmd 显示类型
	 */
	private void showNoneLayout(View DataLayout, View noneDataLayout,String cmd) {
		// Any cmd other than the three known ones leaves both views unchanged.
		if ("noneData".equals(cmd)) {
			findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.none_content);
			((TextView) findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.none_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		} else if("serviceError".equals(cmd)) {
			// 设置网络异常的默认提示图片和文字
			findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.service_error);
			((TextView) findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		}else if("Data".equals(cmd)){
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not auto-repeats, finishes the screen with a slide-out
		// animation; the event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				closeDialog();
				// A null status, which is what the task returns after catching an exception,
				// leaves the labels unchanged but still clears tag.
				if (msg.obj != null) {
					CardStatus s = (CardStatus) msg.obj;
					balance.setText("卡余额：" + s.getYe() + "元");
					card_status.setText("卡状态：" + s.getZt());
					// 卡状态异常显示红色
					if (!s.getZt().equals("正常")) {
						card_status.setBackgroundColor(context.getResources().getColor(R.color.item_red));
					}
				}
				tag = 0;
				break;
			case 2:
				if (msg.obj != null) {
					// Page 1 replaces the rows, so a pull-down refresh does not duplicate them;
					// other pages append.
					if (currentPage == 1) {
						data.clear();
					}
					data.addAll((List<Card>) msg.obj);
					if (data != null && data.size() > 0) {
						//显示数据
						showNoneLayout(mPullListView,mNoneLinearLayout,"Data");
						if (adapter == null) {
							adapter = new CardListAdapter(CardListVC.this, data);
							card_listview.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						// A full page of 10 rows means another page may exist. A shorter page,
						// such as 7 rows, ends paging.
						if (((List<Card>) msg.obj).size() == pageSize) {//如果刚好达到每页数据极限
							mPullListView.setHasMoreData(true);
						} else {
							mPullListView.setHasMoreData(false);
						}
						String text = formatDateTime(System.currentTimeMillis());
						mPullListView.setLastUpdatedLabel(text);
					} else {
						closeDialog();
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						// 显示无数据
						showNoneLayout(mPullListView,mNoneLinearLayout,"noneData");
					}
				} else {
					// A null result means the request failed. Stepping back, for example from page
					// 3 to page 2, lets the next pull-up ask for page 3 again.
					if (currentPage > 1) {
						currentPage = currentPage - 1;
					}
					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
					// 显示服务器错误
					showNoneLayout(mPullListView,mNoneLinearLayout,"serviceError");
				}
				// Runs after every detail result, whether it succeeded or not, so the status fetch
				// always follows and its message resets tag.
				getCardStatus();
				break;
			case 3:
				// The sync-time result in msg.obj is not read here; this message only moves the
				// chain on to the detail fetch.
				getCardDetail();
				break;
			case 1000:
				closeDialog();
				if (msg.obj != null) {
					// When the error text equals the generic load_error string, the
					// load_data_error text is shown instead. Any other text is shown as it is.
					String code = getResources().getString(R.string.load_error);
					if (!code.equals(msg.obj.toString())) {
						ToastUtil.showMsg(CardListVC.this.context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(CardListVC.this.context, getResources().getString(R.string.load_data_error));
					}
				}
				// 显示服务器错误
				showNoneLayout(mPullListView,mNoneLinearLayout,"serviceError");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	class GetCardStatusTask extends AsyncTask<Object, Integer, CardStatus> {
		// 后台执行异步任务获取数据
		@Override
		protected CardStatus doInBackground(Object... arg) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", CardListVC.this.userName);
			CardStatus cardStatus = null;
			// Exceptions are printed and turned into a null result, which message 1 treats as
			// having no status.
			try {
				cardStatus = service.getCardStatus(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cardStatus;
		}

		// 把异步任务的结果UI显示上，在主线程执行
		@Override
		protected void onPostExecute(CardStatus result) {
			// The result is posted as a message so that every UI update happens inside
			// handleMessage.
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	class GetCardDetailTask extends AsyncTask<Object, Integer, List<Card>> {
		// 后台执行异步任务获取数据
		@Override
		protected List<Card> doInBackground(Object... arg) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", CardListVC.this.userName);
			// currentPage is read when the task runs, after the pull listener has already changed
			// it.
			params.put("currentPage", currentPage);
			params.put("pageSize", pageSize);
			return service.getCardDetail(params);
		}

		// 把异步任务的结果UI显示上，在主线程执行
		@Override
		protected void onPostExecute(List<Card> result) {
			Message msg = handler.obtainMessage(2, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	class GetSynTimeTask extends AsyncTask<Object, Integer, SynTime> {
		// 后台执行异步任务获取数据
		@Override
		protected SynTime doInBackground(Object... arg) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", CardListVC.this.userName);
			params.put("moduleID", CardListVC.this.dm);
			System.out.println("----"+CardListVC.this.dm);
			SynTime synTime = null;
			try {
				// A failure is printed and yields null. Message 3 goes on to the detail fetch
				// either way.
				synTime = service.getSynTime(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return synTime;
		}

		// 把异步任务的结果UI显示上，在主线程执行
		@Override
		protected void onPostExecute(SynTime result) {
			Message msg = handler.obtainMessage(3, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
}
