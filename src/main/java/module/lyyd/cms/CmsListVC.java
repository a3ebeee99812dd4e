/*
 * Shows a paged list of CMS articles, either as one ViewPager page per category fetched from the
 * service or as a single page for a fixed tree id. onCreate parses the "cs" extra into
 * Constants.cs and either starts GetCmsTypeTask or posts a one-item type list straight to the
 * handler. Handler message 0 then sizes the per-page arrays, builds the pages and requests page 1
 * of the selected one. GetCmsListTask fetches a page off the main thread and posts it as message 1
 * tagged with the page index it was started for, where it is merged into cmsMapData and drawn.
 * tempPos marks the selected page, and tag blocks a second pull request until a reply has been
 * handled.
 */
package module.lyyd.cms;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.FootViewLinearLayout;
import common.widget.LoadingView;
import common.widget.TypeTabLayout;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.cms.adpater.CmsListAdapter;
import module.lyyd.cms.data.CmsBLImpl;
import module.lyyd.cms.entity.Cms;
import module.lyyd.cms.entity.CmsType;

public class CmsListVC extends BaseVC {
	private LinearLayout typeLayout;
	private ImageView img_back;
	private ImageButton img_search;
	private String moduleName;
	/**
	 * Sent to the service as the page size and compared with each reply's length to decide whether
	 * more rows may follow.
	 */
	private int pageSize = 10;
	/**
	 * Index of the selected page; every per-page array is indexed by it, and handler message 1
	 * switches it to the reply's page only while handling that reply.
	 */
	private int tempPos;
	private String userName;
	private String xlh;
	private CmsBLImpl service;
	private List<CmsType> cmsTypes = new ArrayList<CmsType>();
	private TypeTabLayout tab;
	Context context;
	private ViewPager vp;
	/**
	 * These per-page arrays are all created in setViewPageList with cmsTypes.size() entries, so
	 * index i in each belongs to page i.
	 */
	private PullToRefreshListView[] mPullListView;
	private ListView[] listViews;
	//存放数据的集合
	private List<View> vessel = new ArrayList<View>();
	private MyPagerAdapter myAdapter;
	private View[] views;
	private CmsListAdapter[] adapters;
	/**
	 * Keyed by the category's getWbtreeid(), holding every row loaded so far for that category.
	 */
	private Map<String, List<Cms>> cmsMapData = new HashMap<String, List<Cms>>();
	private LoadingView loadDialog;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * 0 means no pull request is pending, 1 means one is; handler message 1 sets it back to 0.
	 */
	private int tag = 0;
	/**
	 * One-based page number last requested for each page.
	 */
	private Integer[] currentPages;
	private Integer[] totalpages;
	private FootViewLinearLayout[] footerViews;//脚View
	protected boolean[] isFirstLoad;//判断是否第一次加载
	protected boolean[] isReflesh;//判断是否刷新，默认为false  
	private Integer[] counts;   //item的总数
	private int currPage_single = 1;//非轮播CMS时单页当前页为1
	/**
	 * Set in onCreate from the "treetype" entry: 1 when categories come from the service, 0 for a
	 * single page on Constants.cs "treeid".
	 */
	private int status = 1;//0为非轮播，1为轮播
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_list);
		userName = getIntent().getStringExtra("userName");
		moduleName = getIntent().getStringExtra("module_name");
		Constants.dm = getIntent().getStringExtra("dm");
		if (Constants.cs != null)
			Constants.cs.clear();
		// cs 形如 "key1:value1;key2:value2"
		String[] s = getIntent().getStringExtra("cs").split(";");
		// Each segment is split at ':' and only its first two parts are kept, e.g.
		// "treetype:1;treeid:5" stores treetype→1 and treeid→5.
		for (int i = 0; i < s.length; i++) {
			String[] s1 = s[i].split(":");
			Constants.cs.put(s1[0], s1[1]);
		}

		context = this;
		service = new CmsBLImpl(handler, context);
		// initView must run first, because setListener attaches listeners to the buttons it looks
		// up.
		initView();
		setListener();

		// Without categories, a single default CmsType is posted as message 0 so the same handler
		// path builds one page; the message is handled only after onCreate returns, so status is
		// already 0 by then.
		if (Constants.cs.get("treetype").equals("1")) {
			getCmsType();
			status = 1;
		} else {
			List<CmsType> c = new ArrayList<CmsType>();
			CmsType ct = new CmsType();
			c.add(ct);
			Message msg = handler.obtainMessage(0, c);
			handler.sendMessage(msg);
			status = 0;
		}

		// Closed again by the handler once the type list or a page reply arrives.
		showLoadDialog();
	}

	

	private void getCmsType() {
		GetCmsTypeTask task = new GetCmsTypeTask();
		task.execute();
	}

	/**
	 * The task records tempPos when it is constructed, so the reply is filed under the page
	 * selected now; page and size travel as strings, e.g. page 2 with size 10 becomes "2" and
	 * "10".
	 */
	protected void getCmsListByType() {
		GetCmsListTask task = new GetCmsListTask();
		if (status == 0)
			task.execute(Constants.cs.get("treeid"),
					currentPages[tempPos] + "",
					new StringBuilder(String.valueOf(pageSize)).toString());//非轮播
		else
			task.execute(cmsTypes.get(tempPos).getWbtreeid(),
					currentPages[tempPos] + "",
					new StringBuilder(String.valueOf(pageSize)).toString());//轮播
	}

	private void initView() {
		if (moduleName != null && !moduleName.equals("")) {
			((TextView) findViewById(R.id.module_name_txt)).setText(moduleName);
		} else {
			((TextView) findViewById(R.id.module_name_txt)).setText("CMS新闻");
		}
		typeLayout = (LinearLayout) findViewById(R.id.tab_layout);
		img_back = (ImageView) findViewById(R.id.img_back_cms);
		img_search = (ImageButton) findViewById(R.id.img_search);
	}

	

	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		img_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchVC.class);
				intent.putExtra("userName", userName);
				intent.putExtra("module_name", moduleName);
				// The search screen gets the same tree id used to load the currently shown list.
				if(status == 0)
					intent.putExtra("type", Constants.cs.get("treeid"));
				else
					intent.putExtra(
						"type",
						cmsTypes.size() == 0 ? "" : cmsTypes
							.get(tempPos).getWbtreeid());
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
	}

	/**
	 * Runs on the main thread: message 0 carries the type list, message 1 a page of rows with its
	 * page index in arg1, and message 1000 an error text to show.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					cmsTypes = (List<CmsType>) msg.obj;
					// A non-empty list builds the pages; an empty list shows the no-data view,
					// while a null list, which GetCmsTypeTask returns on failure, shows the
					// service-error view.
					if (cmsTypes.size() > 0) {
						initTypeLayout();
						// initData must precede setViewPageList, whose addFooterView reads
						// footerViews.
						initData();
						setViewPageList();
						vessel.get(tempPos).findViewById(R.id.cms_list)
								.setVisibility(View.VISIBLE);
						isFirstLoad[tempPos] = true;
						getCmsListByType();
					} else {
						typeLayout.setVisibility(View.GONE);
						findViewById(R.id.none_cms).setVisibility(View.VISIBLE);
						((ImageView) findViewById(R.id.none_image))
								.setBackgroundResource(R.drawable.none_content);
						((TextView) findViewById(R.id.none_text))
								.setText(getResources()
										.getString(R.string.none_data));
						closeDialog();
					}
				} else {
					typeLayout.setVisibility(View.GONE);
					findViewById(R.id.none_cms).setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.none_image))
							.setBackgroundResource(R.drawable.service_error);
					((TextView) findViewById(R.id.none_text))
							.setText(getResources()
									.getString(R.string.service_error));
					closeDialog();
				}
				break;
			// The reply may belong to a page other than the one now shown, so tempPos is pointed
			// at the reply's page here and restored at the end.
			case 1:// 获取CMS列表
				closeDialog();
				int shownPos = tempPos;
				tempPos = msg.arg1;
				if (msg.obj != null) {									
					String typeCode = cmsTypes.get(tempPos).getWbtreeid();
					if (cmsMapData.get(typeCode) != null) {
						// Page 1 replaces the earlier rows and later pages append, e.g. a 10-row
						// page 1 followed by a 10-row page 2 leaves 20 rows.
						if (currentPages[tempPos] == 1)
							cmsMapData.get(typeCode).clear();
						cmsMapData.get(typeCode).addAll((List<Cms>) msg.obj);
					} else
						cmsMapData.put(typeCode, (List<Cms>) msg.obj);
					if (adapters[tempPos] != null)// 如果adapter已创建,则刷新
						adapters[tempPos].notifyDataSetChanged();
					else {// 如果没有得到该类型的adapter，则说明为新的cms数据，将新数据放在listview中
						adapters[tempPos] = new CmsListAdapter(
								CmsListVC.this, (List<Cms>) msg.obj,
								userName);
						listViews[tempPos].setAdapter(adapters[tempPos]);
						listViews[tempPos]
								.removeFooterView(footerViews[tempPos]);
					}
					
					if(!isFirstLoad[tempPos]) {
						listViews[tempPos]
							.removeFooterView(footerViews[tempPos]);
						footerViews[tempPos].setVisibility(View.GONE);
					}
					isReflesh[tempPos] = false;					
					
					mPullListView[tempPos].onPullDownRefreshComplete();
					mPullListView[tempPos].onPullUpRefreshComplete();
					// 设置是否加载到底
					if (((List<Cms>) msg.obj).size() == pageSize) {
						mPullListView[tempPos].setHasMoreData(true);
					} else {
						mPullListView[tempPos].setHasMoreData(false);
						listViews[tempPos]
								.removeFooterView(mPullListView[tempPos]
										.getFooterLoadingLayout());
					}
					String text = formatDateTime(System.currentTimeMillis());
					mPullListView[tempPos].setLastUpdatedLabel(text);					
					mPullListView[tempPos].setVisibility(View.VISIBLE);
					// No rows at all for this category replaces the list with the "无内容" view.
					if (cmsMapData.get(typeCode) == null
							|| cmsMapData.get(typeCode).size() == 0) {
						mPullListView[tempPos].setVisibility(View.GONE);
						none_image[tempPos]
								.setBackgroundResource(R.drawable.none_content);
						none_text[tempPos].setText("无内容");
						none_linear[tempPos].setVisibility(View.VISIBLE);
					}
				} else {				
					// A failed request steps the page back, so after page 3 fails the next pull-up
					// asks for page 3 again; page 1 is never lowered.
					if (currentPages[tempPos] > 1)
						currentPages[tempPos]--;
					mPullListView[tempPos].onPullDownRefreshComplete();
					mPullListView[tempPos].onPullUpRefreshComplete();
					if (cmsMapData.get(cmsTypes.get(tempPos).getWbtreeid()) == null
							|| cmsMapData.get(cmsTypes.get(tempPos)
									.getWbtreeid()).size() == 0) {
						mPullListView[tempPos].setVisibility(View.GONE);
						none_image[tempPos]
								.setBackgroundResource(R.drawable.none_content);
						none_text[tempPos].setText("无内容");
						none_linear[tempPos].setVisibility(View.VISIBLE);
					}
				}
				// Restores the selected page and frees tag so the next pull request can start.
				tempPos = shownPos;
				tag = 0;
				break;
			/** 请求错误返回信息 **/
			case 1000:
				closeDialog();
				if (msg.obj != null) {
					String fail = getResources().getString(R.string.load_error);
					// The generic load-error text is shown as the load_data_error message; any
					// other text is shown as it came.
					if (fail.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, getResources().getString(
										R.string.load_data_error));
					} else {
						ToastUtil.showMsg(context, msg.obj.toString());
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Resets every page to page 1 with no pages known, ready for a first load; all arrays get one
	 * entry per category.
	 */
	protected void initData() {
		currentPages = new Integer[cmsTypes.size()];
		totalpages = new Integer[cmsTypes.size()];
		isFirstLoad = new boolean[cmsTypes.size()];
		isReflesh = new boolean[cmsTypes.size()];
		footerViews = new FootViewLinearLayout[cmsTypes.size()];
		
		counts = new Integer[cmsTypes.size()];
		for(int i = 0; i < currentPages.length; i++) {
			totalpages[i] = 0;
			currentPages[i] = 1;
			isFirstLoad[i] = true;
			isReflesh[i] = false;
		}
	}

	private LinearLayout[] none_linear;
	private ImageView[] none_image;
	private TextView[] none_text;

	/**
	 * Inflates one list view per category into vessel, in cmsTypes order, so the pager position
	 * equals the category index.
	 */
	private void setViewPageList() {
		vp = (ViewPager) findViewById(R.id.viewpagerLayout);
		views = new View[cmsTypes.size()];
		mPullListView = new PullToRefreshListView[cmsTypes.size()];
		listViews = new ListView[cmsTypes.size()];
		adapters = new CmsListAdapter[cmsTypes.size()];
		none_linear = new LinearLayout[cmsTypes.size()];
		none_image = new ImageView[cmsTypes.size()];
		none_text = new TextView[cmsTypes.size()];
		for (int i = 0; i < cmsTypes.size(); i++) {
			views[i] = getLayoutInflater().inflate(R.layout.cms_listview, null);
			mPullListView[i] = (PullToRefreshListView) views[i]
					.findViewById(R.id.cms_list);
			// Pull-up loading is off, so onPullUpToRefresh fires only through scroll-to-bottom
			// loading.
			mPullListView[i].setPullLoadEnabled(false);// 不上拉刷新
			mPullListView[i].setScrollLoadEnabled(true);// 滚到底自动加载
			listViews[i] = mPullListView[i].getRefreshableView();
			listViews[i].setCacheColorHint(0);
			listViews[i].setDivider(context.getResources().getDrawable(
					R.drawable.divider));
			listViews[i].setDividerHeight(2);
			none_linear[i] = (LinearLayout) views[i]
					.findViewById(R.id.none_cms_list);
			none_image[i] = (ImageView) views[i]
					.findViewById(R.id.none_image_list);
			none_text[i] = (TextView) views[i].findViewById(R.id.none_text_list);
			vessel.add(views[i]);

			mPullListView[i]
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Pull-down restarts at page 1 and re-adds the loading footer, which
							// is removed after a short page; removing it first keeps only one
							// copy.
							if (tag == 0) {
								tag = 1;
								currentPages[tempPos] = 1;
								listViews[tempPos]
										.removeFooterView(mPullListView[tempPos]
												.getFooterLoadingLayout());
								listViews[tempPos]
										.addFooterView(mPullListView[tempPos]
												.getFooterLoadingLayout());
								getCmsListByType();
							}
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Scroll loading asks for the next page; if it fails, handler message
							// 1 steps the page back.
							if (tag == 0) {
								tag = 1;
								currentPages[tempPos]++;
								getCmsListByType();
							}
						}
					});
		}

		// 实例化一个数据传送者适配器
		myAdapter = new MyPagerAdapter();
		// 填充ViewPager的数据适配器
		vp.setAdapter(myAdapter);
		// Shows the page for tempPos, which is 0 on the first build.
		vp.setCurrentItem(tempPos);
		vp.setOnPageChangeListener(new MyOnPageChangeListener()); // 设置监听器
		//为item设置footerView
		addFooterView();
	}
	
	/**
	 * 添加FooterView
	 */
	public void addFooterView() {
		// Only the selected page gets the footer, and it is added only when the list has no footer
		// yet.
		if(footerViews[tempPos] == null)
			footerViews[tempPos] = new FootViewLinearLayout(this);
		if (listViews[tempPos].getFooterViewsCount() == 0)
			listViews[tempPos].addFooterView(footerViews[tempPos]);

		footerViews[tempPos].init();
	}
	
	

	// 当前选择的页面位置
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			if (tab != null) {
				// Keeps the category tabs in step with the swiped page by scrolling one column
				// width per position.
				tab.horizontalScrollView.scrollTo(tab.COLUMNWIDTH * position,
						tab.horizontalScrollView.getHeight());

				tab.titleAdapter.changeStatus(position);
				tab.titleAdapter.notifyDataSetChanged();
			}
			
			// tempPos must be updated before the request: getCmsListByType reads it for the column
			// and page, and the task keeps it so the reply is filed under this page.
			tempPos = position;
			// Only a page with no adapter yet sends a request, so going back to a loaded page
			// reuses its rows.
			if(adapters[tempPos] == null && counts[tempPos] == null) {
				showLoadDialog();
				getCmsListByType();
			}
		}
	}

	protected void initTypeLayout() {
		// Tabs appear only with two or more categories; otherwise tab stays null, which
		// onPageSelected checks before using it.
		if (cmsTypes.size() > 1) {
			typeLayout.setVisibility(View.VISIBLE);
			tab = new TypeTabLayout(context, getTypeArray());
			typeLayout.addView(tab);
			tab.category
					.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Selecting the current tab does nothing; other tabs move the pager,
							// whose listener then loads the page if needed.
							if (tempPos != position) {
								vp.setCurrentItem(position);
							}
						}
					});
		} else {
			typeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Serves the prebuilt views in vessel by position, so the pager count is vessel.size().
	 */
	class MyPagerAdapter extends PagerAdapter {

		// 用来删除ViewPager中选项卡的View
		@Override
		public void destroyItem(View container, int position, Object object) {
			Log.d("k", "destroyItem");
			((ViewPager) container).removeView(vessel.get(position));
		}

		@Override
		public void finishUpdate(View container) {
			Log.d("k", "finishUpdate");
		}

		// 获取ViewPager的数量
		@Override
		public int getCount() {
			Log.d("k", "getCount");
			return vessel.size();
		}

		// 首先会调用instantiateItem，用来在container中添加View，然后才加载到界面上。
		@Override
		public Object instantiateItem(View container, int position) {
			Log.d("k", "instantiateItem");
			((ViewPager) container).addView(vessel.get(position), 0);
			return vessel.get(position);
		}

		// 判断是否,由对象生成界面
		@Override
		public boolean isViewFromObject(View view, Object object) {

			Log.d("k", "isViewFromObject");
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			Log.d("k", "restoreState");
		}

		@Override
		public Parcelable saveState() {
			Log.d("k", "saveState");
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {
			Log.d("k", "startUpdate");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press, not a key repeat, finishes with the slide-out animation.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private String formatDateTime(long time) {
		// Zero gives an empty label; any other time is shown as month-day hour:minute.
		if (0 == time)
			return "";

		return mDateFormat.format(new Date(time));
	}

	/**
	 * Names keep the cmsTypes order, so tab position i matches pager page i.
	 */
	private List<String> getTypeArray() {
		List<String> arr = new ArrayList<String>();
		for (int i = 0; i < cmsTypes.size(); i++)
			arr.add(cmsTypes.get(i).getWbname());
		return arr;
	}

	private void showLoadDialog() {
		// A new dialog is made on each call and closeDialog dismisses only the latest one, if it
		// is showing.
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
	
	@Override
	public String getPageName()
	{
		return "cmsnews";
	}

	// ///////////////////////////异步加载数据//////////////////////////////////
	public class GetCmsTypeTask extends AsyncTask<Object, Integer, List<CmsType>> {
		@Override
		protected List<CmsType> doInBackground(Object... params) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("userName", userName);
			paramsMap.put("type", Constants.cs.get("treeid"));
			paramsMap.put("owner", Constants.cs.get("owner"));
			List<CmsType> cmsTypes = null;
			try {
				cmsTypes = service.getTypeList(paramsMap);
			} catch (Exception e) {
			}
			return cmsTypes;
		}

		@Override
		protected void onPostExecute(List<CmsType> result) {

			Message msg = handler.obtainMessage(0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	public class GetCmsListTask extends AsyncTask<Object, Integer, List<Cms>> {
		/**
		 * Fixed when the task is constructed, so a later page switch does not change where this
		 * reply is filed.
		 */
		private final int pos = tempPos;

		@Override
		protected List<Cms> doInBackground(Object... params) {
			String typeId = (String) params[0];
			String currentPage = (String) params[1];
			String pageSize = (String) params[2];
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("userName", userName);
			paramsMap.put("type", typeId);
			paramsMap.put("currentPage", currentPage);
			paramsMap.put("pageSize", pageSize);
			paramsMap.put("owner", Constants.cs.get("owner"));
			List<Cms> cmsList = null;
			try {
				// A failure returns null, which handler message 1 treats as a failed page and
				// steps the page number back.
				cmsList = service.getCmsList(paramsMap);
			} catch (Exception e) {
			}
			return cmsList;
		}

		@Override
		protected void onPostExecute(List<Cms> result) {
			// 填充主要布局内容
			Message msg = handler.obtainMessage(1, pos, 0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
}
