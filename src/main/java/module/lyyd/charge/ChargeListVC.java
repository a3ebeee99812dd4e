/*
 * Shows a two-tab paged list of charge records for the user named in the intent, with each tab a
 * pull-to-refresh list hosted by a ViewPager. Index 0 is backed by arrearList and index 1 by
 * chargeList. onCreate loads the first tab, and the other tab loads the first time its page is
 * selected. Each fetch runs in an AsyncTask that calls the ChargeBLImpl service off the main
 * thread and posts the result to the handler, with what 1 for arrears and 0 for charges. The
 * handler appends rows, creates or refreshes that tab's adapter, switches between the data view
 * and the empty or error view, and keeps the paging state.
 */
package module.lyyd.charge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.CommonViewTitle;
import common.widget.LoadingView;
import common.widget.TypeTabLayout;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshBase.OnRefreshListener;
import common.widget.pullreflash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.charge.adapter.ChargeListViewAdapter;
import module.lyyd.charge.data.ChargeBLImpl;
import module.lyyd.charge.entity.ChargeInfo;

/**
 * 我的缴费列表页面
 *
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class ChargeListVC extends BaseVC {

	/** 自定义BLImpl  */
	private ChargeBLImpl service;
	
	/** 公用头部对象 */
	private CommonViewTitle head;

	/** ViewPage相关 */
	private ViewPager vp;
	/** ViewPage适配器 */
	private MyPagerAdapter myAdapter;
	/** ViewPage填充view */
	private View[] views;
	/** ViewPage页面集合 */
	private List<View> vessel = new ArrayList<View>();
	
	// Tab strip whose item clicks move the ViewPager; onPageSelected then scrolls and highlights
	// the strip in turn.
	private TypeTabLayout tab;
	/** 页签名称 */
	public String[] TAB_STR = { "\u6b20\u8d39", "\u5df2\u4ea4" };

	// Per-tab widgets indexed by tab position and sized to TAB_STR.length in initViewPage; index 0
	// belongs to the arrear list and index 1 to the charge list.
	private PullToRefreshListView[] mPullListView;
	private ListView[] charge_listview;
	private ImageView none_image[];
	private TextView[] none_text;
	private LinearLayout[] none_linear;

	// A slot stays null until the first non-empty result for that tab arrives, and onPageSelected
	// uses that null to decide whether the tab still needs a load.
	private ChargeListViewAdapter adapter[];
	
	private Context context;
	/** 用户名 */
	private String userName;
	/** 模块名称 */
	private String moduleName;
	/** 加载提示 */
	private LoadingView loadDialog;
	// Formats refresh times as a two-digit month and day followed by hour and minute.
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/** 缴费信息集合 */
	protected List<ChargeInfo> chargeList = new ArrayList<ChargeInfo>();
	/** 欠费信息集合 */
	protected List<ChargeInfo> arrearList = new ArrayList<ChargeInfo>();
	/** 各页签当前页码 */
	private int[] currentPage = { 1, 1 };
	/** 每页条数 */
	private int pageSize = 10;
	
	private LinearLayout typeLayout;

	// Index of the selected page, compared with tab clicks so that clicking the tab already shown
	// does nothing.
	protected int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.charge_list);

		// context must be set first because initTypeLayout and showLoadDialog use it.
		context = this;
		userName = getIntent().getStringExtra("userName");
		moduleName = getIntent().getStringExtra("module_name");
		// The service is built before any fetch, since both fetch tasks call it from the
		// background thread.
		service = new ChargeBLImpl(handler,context);
		// 初始化页面元素
		initViews();
		// 设置监听
		setListeners();
		// 获取信息列表
		getArrearList();
	}

	/**
	 * 初始化页面元素
	 */
	private void initViews() {
		head = (CommonViewTitle) findViewById(R.id.ChargeTitle);
		head.addLeftText(0, 0, R.drawable.common_back, 1, "");
		// A missing module_name extra falls back to the default title.
		head.addCenterText(0, 21, R.id.none, moduleName == null?"我的缴费":moduleName);
		
		typeLayout = (LinearLayout) findViewById(R.id.charge_layout);
		initTypeLayout();
		initViewPage();
	}

	/**
	 * 获取缴费信息列表
	 */
	private void getChargeList() {
		showLoadDialog();
		GetChargeList getChargeList = new GetChargeList();
		// Arguments go in the order doInBackground reads them: user name, page, page size; page
		// slot 1 belongs to this charge tab.
		getChargeList.execute(userName, currentPage[1], pageSize);
	}
	
	/**
	 * 获取欠费信息列表
	 */
	private void getArrearList() {
		showLoadDialog();
		GetArrearList getChargeList = new GetArrearList();
		getChargeList.execute(userName, currentPage[0], pageSize);
	}

	/**
	 * 初始化页签容器
	 */
	protected void initTypeLayout() {
		typeLayout.setVisibility(View.VISIBLE);
		tab = new TypeTabLayout(context, getTypeArray());
		typeLayout.addView(tab);
		
		tab.category.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Skips the page change when the clicked tab is already current.
				if (pos != position) {
					vp.setCurrentItem(position);
				}
			}
		});
	}
	

	/**
	 * ViewPage初始化
	 */
	private void initViewPage() {
		vp = (ViewPager) findViewById(R.id.viewpagerLayout);
		// Every per-tab array is sized by the number of tab names, while setListeners and the
		// handler cover only indexes 0 and 1.
		views = new View[TAB_STR.length];
		mPullListView = new PullToRefreshListView[TAB_STR.length];
		charge_listview = new ListView[TAB_STR.length];
		adapter = new ChargeListViewAdapter[TAB_STR.length];
		none_linear = new LinearLayout[TAB_STR.length];
		none_image = new ImageView[TAB_STR.length];
		none_text = new TextView[TAB_STR.length];
		
		for (int i = 0; i < TAB_STR.length; i++) {
			// 加载页签列表项布局
			views[i] = getLayoutInflater().inflate(R.layout.charge_listview_item, null);
			
			mPullListView[i] = (PullToRefreshListView) views[i].findViewById(R.id.charge_listview);
			mPullListView[i].setPullLoadEnabled(false);
			mPullListView[i].setScrollLoadEnabled(true);
			charge_listview[i] = mPullListView[i].getRefreshableView();
			charge_listview[i].setDividerHeight(0);
			charge_listview[i].setCacheColorHint(0x00000000);
			
			none_linear[i] = (LinearLayout)views[i].findViewById(R.id.none_charge_list);
			none_image[i] = (ImageView)views[i].findViewById(R.id.common_none_image);
			none_text[i] = (TextView)views[i].findViewById(R.id.common_none_text);
			
			// 添加页签列表
			vessel.add(views[i]);
		}

		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		vp.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so no selection event fires for the
		// first page; this is why onCreate loads the arrear list directly.
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void setListeners() {
		//下拉刷新
		mPullListView[0].setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The rows are cleared and the list redrawn before resetting to page 1, because
				// the handler always appends; without the clear, a refresh would duplicate the
				// rows.
				arrearList.clear();
				if (adapter[0] != null) {
					adapter[0].notifyDataSetChanged();
				}
				currentPage[0] = 1;
				getArrearList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page advances before the fetch, and the handler steps it back if the fetch
				// returns null.
				currentPage[0]++;
				getArrearList();
			}

		});
		
		//下拉刷新
		mPullListView[1].setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				chargeList.clear();
				if (adapter[1] != null) {
					adapter[1].notifyDataSetChanged();
				}
				currentPage[1] = 1;
				getChargeList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				currentPage[1]++;
				getChargeList();
			}

		});
	}
	
	/**
	 * 初始化加载提示
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context,R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		// The back key can cancel the dialog, but touches outside it cannot.
		loadDialog.setCancelable(true);
		// 开始动画
		loadDialog.startAnim();
		loadDialog.show();
	}
	
	/**
	 * 关闭提示框
	 */
	protected void closeDialog() {
		// Does nothing when no dialog exists yet or it is already hidden.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
	
	/**
	 * 设置下拉刷新的最后修改时间
	 */
	private void setLastUpdateTime(int pos) {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView[pos].setLastUpdatedLabel(text);
	}
	
	private String formatDateTime(long time) {
		// A time of zero yields an empty label instead of a formatted epoch time.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	
	/**
	 * 获取页签名称数组
	 * @return
	 */
	private List<String> getTypeArray(){
		List<String> arr = new ArrayList<String>();
		for (String s : TAB_STR) {
			arr.add(s);
		}
		return arr;
	}

	/**
	 * 
	 * @param DataLayout
	 * @param noneDataLayout
	 * @param cmd
	 *            cmd有三种参数， Data为需要显示DataLayout,
	 *        	noneData为显示 noneDataLayout,serviceError显示服务器错误noneDataLayout
	 */
	private void showNoneLayout(View DataLayout, View noneDataLayout,
			String cmd, int index) {
		// noneData and serviceError differ only in the image and text shown, and any other cmd
		// value changes nothing.
		if ("noneData".equals(cmd)) {
			none_image[index]
					.setBackgroundResource(R.drawable.none_content);
			none_text[index]
					.setText(getResources().getString(R.string.none_data));

			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		} else if ("serviceError".equals(cmd)) {
			none_image[index]
					.setBackgroundResource(R.drawable.service_error);
			none_text[index].setText(getResources().getString(
					R.string.service_error));

			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		} else if ("Data".equals(cmd)) {
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 物理键返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes with the slide-right animation, and the event is
		// still passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getPageName() {
		return "charge";
	}

	/** ViewPage适配器,实现ViewPage与view的绑定与解绑 */
	class MyPagerAdapter extends PagerAdapter {

		/**
		 * Pages are the fixed views held in vessel, so a position maps straight to a view that is
		 * removed here but kept for reuse.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			Log.d("k", "destroyItem");
			((ViewPager) container).removeView(vessel.get(position));
		}

		@Override
		public void finishUpdate(View container) {
			Log.d("k", "finishUpdate");
		}

		@Override
		public int getCount() {
			Log.d("k", "getCount");
			return vessel.size();
		}

		/**
		 * Adds the stored view as child 0 and returns that view as the page key, which
		 * isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			Log.d("k", "instantiateItem");
			((ViewPager) container).addView(vessel.get(position), 0);
			return vessel.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			Log.d("k", "isViewFromObject");
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			Log.d("k", "restoreState");
		}

		@Override
		public Parcelable saveState() {
			Log.d("k", "saveState");
			// No state is saved, so pages always come from vessel.
			return null;
		}

		@Override
		public void startUpdate(View container) {
			Log.d("k", "startUpdate");
		}

	}

	/**
	 * ViewPage页面滑动监听
	 *
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * 页面选中事件
		 */
		@Override
		public void onPageSelected(int position) {
			// pos is updated before anything else because tab clicks compare against it.
			pos = position;

			if (tab != null) {
				// Scrolls the tab strip so that the selected tab starts at position times the
				// column width; for example, page 1 scrolls by one column.
				tab.horizontalScrollView.scrollTo(
						position * tab.COLUMNWIDTH,tab.horizontalScrollView.getHeight());

				tab.titleAdapter.changeStatus(position);
				tab.titleAdapter.notifyDataSetChanged();
			}
			
			// A tab whose adapter is still null has had no non-empty result yet, so selecting it
			// fetches its current page again, even after an empty or failed load.
			if(adapter[0]==null && pos == 0){
				getArrearList();
			}
			
			if(adapter[1]==null && pos == 1){
				getChargeList();
			}
			
			// The dialog closes here only once both tabs have adapters.
			if(adapter[0]!=null
					&& adapter[1]!=null){
				closeDialog();
			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	public class GetArrearList extends AsyncTask<Object, Integer, List<ChargeInfo>>{

		@Override
		protected List<ChargeInfo> doInBackground( Object... param) {
			// The casts follow the order used by getArrearList; a different order would throw a
			// ClassCastException.
			String userName = (String) param[0];
			int currentPage = (Integer)param[1];
			int pageSize = (Integer)param[2];
			//参数
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("currentPage",currentPage);
			params.put("pageSize", pageSize);
			
			List<ChargeInfo> result = service.getArrearList(params);
			return result;
		}
		
		@Override
		protected void onPostExecute(List<ChargeInfo> result) {
			super.onPostExecute(result);
			// The result, null included, goes through the handler so that every list and view
			// update happens in handleMessage under case 1.
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
		}
	}
	
	public class GetChargeList extends AsyncTask<Object, Integer, List<ChargeInfo>>{

		@Override
		protected List<ChargeInfo> doInBackground( Object... param) {
			String userName = (String) param[0];
			int currentPage = (Integer)param[1];
			int pageSize = (Integer)param[2];
			//参数
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("currentPage",currentPage);
			params.put("pageSize", pageSize);
			
			List<ChargeInfo> result = service.getChargeList(params);
			return result;
		}
		
		@Override
		protected void onPostExecute(List<ChargeInfo> result) {
			super.onPostExecute(result);
			// what 0 sends the charge result to handler case 0.
			Message msg = handler.obtainMessage(0, result);
			handler.sendMessage(msg);
		}
		
	}
	
	// Created during field initialization on the activity's thread, so every message is handled on
	// the UI thread.
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				if(msg.obj!=null){
					// New rows are appended; a reload starts empty only because the pull-down
					// listener cleared the list first.
					chargeList.addAll((List<ChargeInfo>)msg.obj);
					// The check is on the whole list, so an empty later page after 20 rows keeps
					// the data view and sets has-more to false because 0 < 10.
					if(chargeList!=null && chargeList.size()>0){
						showNoneLayout(mPullListView[1], none_linear[1],"Data", 1);
						// The adapter is made once per tab, and later results only notify it.
						if (adapter[1] == null) {
							adapter[1] = new ChargeListViewAdapter(context,
									chargeList,1);
							charge_listview[1].setAdapter(adapter[1]);
						} else {
							adapter[1].notifyDataSetChanged();
						}
						mPullListView[1].onPullDownRefreshComplete();
						mPullListView[1].onPullUpRefreshComplete();
						// More data is expected only when a full page came back.
						mPullListView[1].setHasMoreData(((List<ChargeInfo>)msg.obj).size() >= pageSize);
						setLastUpdateTime(1);
					}else{
						showNoneLayout(mPullListView[1], none_linear[1],"noneData", 1);
						mPullListView[1].onPullDownRefreshComplete();
						mPullListView[1].onPullUpRefreshComplete();
					}
				}else{
					// A null result undoes the page step of a pull-up so the next load asks for
					// the same page again; page 1 never drops below 1.
					if (currentPage[1] > 1) {
						currentPage[1]--;
					}
					// The error view appears only when nothing is loaded, so a failed extra page
					// leaves the existing rows on screen.
					if (chargeList.isEmpty()) {
						showNoneLayout(mPullListView[1], none_linear[1],"serviceError", 1);
					}
					mPullListView[1].onPullDownRefreshComplete();
					mPullListView[1].onPullUpRefreshComplete();
				}
				
				// The dialog closes on every outcome of this case.
				closeDialog();
				break;
			}
			case 1: {
				if(msg.obj!=null){
					arrearList.addAll((List<ChargeInfo>)msg.obj);
					if(arrearList!=null && arrearList.size()>0){
						showNoneLayout(mPullListView[0], none_linear[0],"Data", 0);
						if (adapter[0] == null) {
							adapter[0] = new ChargeListViewAdapter(context,
									arrearList,0);
							charge_listview[0].setAdapter(adapter[0]);
						} else {
							adapter[0].notifyDataSetChanged();
						}
						mPullListView[0].onPullDownRefreshComplete();
						mPullListView[0].onPullUpRefreshComplete();
						mPullListView[0].setHasMoreData(((List<ChargeInfo>)msg.obj).size() >= pageSize);
						setLastUpdateTime(0);
					}else{
						showNoneLayout(mPullListView[0], none_linear[0],"noneData", 0);
						mPullListView[0].onPullDownRefreshComplete();
						mPullListView[0].onPullUpRefreshComplete();
					}
				}else{
					if (currentPage[0] > 1) {
						currentPage[0]--;
					}
					if (arrearList.isEmpty()) {
						showNoneLayout(mPullListView[0], none_linear[0],"serviceError", 0);
					}
					mPullListView[0].onPullDownRefreshComplete();
					mPullListView[0].onPullUpRefreshComplete();
				}
				closeDialog();
				break;
			}
			//处理错误信息 
			case 1000:{
				// Shows the message text itself unless it equals the load_error string, which is
				// replaced by load_data_error; a null obj only closes the dialog.
				if(msg.obj != null){
					String s =getResources().getString(R.string.load_error);
					if(!s.equals(msg.obj.toString())){
						ToastUtil.showMsg(context,msg.obj.toString());
					}else{
						ToastUtil.showMsg(context,getResources().getString(R.string.load_data_error));
					}
				}
				closeDialog();
				break;
			}
			}
			
		}
		
	};
}
