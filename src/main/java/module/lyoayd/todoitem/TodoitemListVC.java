/*
 * Shows a user's pending and finished workflow items in two swipeable, paged, pull-to-refresh
 * lists. Each load first fetches the tab's total count in a background task. The handler turns
 * that count into a tab label and a page count, then fetches one page of items, which it either
 * appends or uses to replace the list before updating the list's more-data state. Per-tab state
 * lives in parallel arrays indexed by tab position and sized from arr in initData and
 * setViewPageList, so arr must hold its titles before those run. Recalling an item, or handling
 * one in the detail screen, resets every tab and reloads the current one.
 */
package module.lyoayd.todoitem;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.StatisticAnalysisUtil;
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

import module.lyoayd.todoitem.adapter.TodoItemAdapter;
import module.lyoayd.todoitem.data.TodoitemBLImpl;
import module.lyoayd.todoitem.entity.TodoitemInfo;

/**
 * 待办事项
 */
public class TodoitemListVC extends BaseVC {
	private Context context;
	private ViewPager vp;
	/**
	 * Pre-inflated page views, one per tab in tab order; MyPagerAdapter hands these same views to
	 * the pager.
	 */
	private List<View> vessel = new ArrayList<View>();
	/**
	 * Index of the tab on screen. Most loading code reads it at call time, so its value decides
	 * which per-tab arrays a load updates.
	 */
	private int currIndex = 0;
	public boolean[] isReflesh = new boolean[1];

	/**
	 * Per-tab total item count from the server. Null means not yet counted, as set in
	 * setViewPageList and removeItem; onPageSelected uses this to decide whether to show the
	 * loading dialog.
	 */
	public Integer[] totalCount;
	public Integer[] totalPage = { 0 };
	/**
	 * 1-based page number per tab that the next list request asks for.
	 */
	private Integer[] currentPage = { 1 };
	/**
	 * Items per page; it is sent with each list request and used to compute page counts.
	 */
	private int pageSize = 10;
	private View[] view;
	private PullToRefreshListView[] mPullListView;
	private ListView[] listView = null;

	/**
	 * Per-tab adapters. Each stays null until its first page arrives, and removeItem resets them
	 * to null so the next page builds a fresh adapter.
	 */
	private TodoItemAdapter[] adapter = null;
	/**
	 * Per-tab loading footers, created lazily by addFooterView.
	 */
	private FootViewLinearLayout[] footerViews;

	/**
	 * Per-tab item lists handed to the adapters, so the handler changes them in place and then
	 * notifies the adapter.
	 */
	private List<TodoitemInfo>[] list;

	/**
	 * Tab titles. Their count fixes the number of tabs and the length of every per-tab array, and
	 * the handler rewrites entries to include counts.
	 */
	List<String> arr = new ArrayList<String>();
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Busy flag: 1 while a pull-triggered load runs, so further pulls are ignored; the handler
	 * sets it back to 0 when a page arrives or a count is empty.
	 */
	private int tag = 0;
	/**
	 * Per tab: true means the next page replaces the list, false means it is appended as a further
	 * page.
	 */
	private boolean[] isFirstLoad;

	private MyPagerAdapter myAdapter;
	private ImageView imgBack;
	private TypeTabLayout tab;
	/**
	 * Request code for the detail screen, matched in onActivityResult.
	 */
	protected static final int REQUEST_TODO_ITEM_DETAIL = 1;
	private static final String TODO_ITEM_DETAIL_RESULT = null;// 待办明细结果
	private LinearLayout typeLayout;// tab分类

	private String module_name;
	private TextView module_name_txt;
	/**
	 * Replaced on every showLoadDialog call, so closeDialog only dismisses the most recent dialog.
	 */
	private LoadingView loadDialog;

	public int getItemCountTag = 0;
	private boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before setViewPageList, which writes into totalCount, and setListener
		// needs the list views that setViewPageList creates. Both counts are requested at start so
		// both tab titles get numbers.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todoitem_list);
		context = this;
		module_name = getIntent().getStringExtra("module_name");
		// Stored in a shared static that every background task reads as the query user.
		Constants.USER_NAME = getIntent().getStringExtra("userName");
		arr.add("我的待办");
		arr.add("我的已办");
		initViews();
		initTypeLayout();
		initData();
		setViewPageList();
		setListener();
		showLoadDialog();
		getHadToCount();
		getToDoCount();

	}

	// 加载等待框
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		// Back can dismiss the dialog, but touching outside it cannot.
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	protected void closeDialog() {
		// Skips dismiss when no dialog was created or it is already closed.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * Runs on the main thread. Codes 0-2 carry counts, 3-5 carry item pages, 9 carries an item to
	 * recall (posted by the adapters, which receive this handler), and 14 carries the recall
	 * result.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0:// 获取待办总数
				totalCount[0] = (Integer) msg.obj;
				// A failed (null) count and a zero count both show the empty view. tag is cleared
				// because no list request follows that would clear it.
				if (totalCount[0] == null || totalCount[0] == 0) {
					closeDialog();
					tag = 0;
					// Both refresh indicators are stopped here, since no page load will follow to
					// stop them.
					mPullListView[0].onPullDownRefreshComplete();
					mPullListView[0].onPullUpRefreshComplete();
					listView[0].setVisibility(View.GONE);
					view[0].findViewById(R.id.none_todo_list_show).setVisibility(
							View.VISIBLE);
					ImageView image = (ImageView) view[0]
							.findViewById(R.id.none_image_list_show);
					image.setImageResource(R.drawable.none_content);
				} else {
					// The strip is rebuilt so the title shows the count. arr keeps the other tab's
					// label, so whichever count reply arrives last shows both numbers.
					typeLayout.removeAllViews();
					arr.set(0, "我的待办["+totalCount[0]+"]");
					tab = new TypeTabLayout(context, arr);
					typeLayout.addView(tab);
					// A freshly built strip has no click listener, so it is wired again.
					tab.category
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									System.out.println("------" + position);
									if (currIndex != position) {
										vp.setCurrentItem(position);
									}
								}
							});
					listView[0].setVisibility(View.VISIBLE);
					view[0].findViewById(R.id.none_todo_list_show).setVisibility(
							View.GONE);

					// Ceiling division: 23 items with 10 per page gives 23 % 10 = 3, so 2 + 1 = 3
					// pages; 20 items gives exactly 2.
					if (totalCount[0] % pageSize == 0) {
						totalPage[0] = totalCount[0] / pageSize;
					} else {
						totalPage[0] = (totalCount[0] / pageSize) + 1;
					}
					// The footer is shown only when pages remain: with 3 pages it is added on page
					// 1 but not on page 3.
					if (totalPage[0] > currentPage[0]) {
						addFooterView();
					}
					// Fetches the page given by currentPage for the tab that is current when the
					// task is created.
					getItemList();
				}
				break;

			case 1:
				totalCount[1] = (Integer) msg.obj;
				if (totalCount[1] == null || totalCount[1] == 0) {
					closeDialog();
					tag = 0;
					mPullListView[1].onPullDownRefreshComplete();
					mPullListView[1].onPullUpRefreshComplete();
					listView[1].setVisibility(View.GONE);
					view[1].findViewById(R.id.none_todo_list_show)
							.setVisibility(View.VISIBLE);
					ImageView image = (ImageView) view[1]
							.findViewById(R.id.none_image_list_show);
					image.setImageResource(R.drawable.none_content);

				} else {
					typeLayout.removeAllViews();
					arr.set(1, "我的已办["+totalCount[1]+"]");
					if(firstLoad){
						firstLoad = false;
					}
					tab = new TypeTabLayout(context, arr);
					// Unlike the pending branch, the rebuilt strip is given status index 1, the
					// done tab.
					tab.titleAdapter.changeStatus(1);
					typeLayout.addView(tab);
					tab.category
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									System.out.println("------" + position);
									if (currIndex != position) {
										vp.setCurrentItem(position);
									}
								}
							});
					listView[1].setVisibility(View.VISIBLE);
					view[1].findViewById(R.id.none_todo_list_show).setVisibility(
							View.GONE);

					if (totalCount[1] % pageSize == 0) {
						totalPage[1] = totalCount[1] / pageSize;
					} else {
						totalPage[1] = (totalCount[1] / pageSize) + 1;
					}
					if (totalPage[1] > currentPage[1]) {
						addFooterView();
					}
					getItemList();
				}

				break;

			case 2:
				// Same count handling for a third tab index, without the tab title rebuild or the
				// refresh and busy-flag reset.
				totalCount[2] = (Integer) msg.obj;
				if (totalCount[2] == null || totalCount[2] == 0) {
					closeDialog();
					listView[2].setVisibility(View.GONE);
					ImageView image = (ImageView) view[2]
							.findViewById(R.id.none_image_list_show);
					image.setImageResource(R.drawable.none_content);
					view[2].findViewById(R.id.none_todo_list_show)
							.setVisibility(View.VISIBLE);
				} else {
					listView[2].setVisibility(View.VISIBLE);
					view[2].findViewById(R.id.none_todo_list_show)
							.setVisibility(View.GONE);
					if (totalCount[2] % pageSize == 0) {
						totalPage[2] = totalCount[2] / pageSize;
					} else {
						totalPage[2] = totalCount[2] / pageSize + 1;
					}
					if (totalPage[2] > currentPage[2]) {
						addFooterView();
					}
					getItemList();
				}

				break;

			case 3:// 待办列表
				closeDialog();
				if (msg.obj != null) {
					// A first load replaces the list; a later page first drops the loading footer
					// and is then appended.
					if (isFirstLoad[0])
						list[0].clear();
					else
						listView[0].removeFooterView(footerViews[0]);
					list[0].addAll((List<TodoitemInfo>) msg.obj);
					if (adapter[0] != null) {
						adapter[0].notifyDataSetChanged();
					} else {
						// The adapter shares list[0] and gets the handler, through which it can
						// post code 9.
						adapter[0] = new TodoItemAdapter(context, list[0], 0, handler);
						listView[0].setAdapter(adapter[0]);
						// The footer added before the first page arrived is removed once the
						// adapter is set.
						listView[0].removeFooterView(footerViews[0]);
					}

					isReflesh[0] = false;
					// The refresh indicators and more-data state follow currIndex, not tab 0.
					mPullListView[currIndex].onPullDownRefreshComplete();
					mPullListView[currIndex].onPullUpRefreshComplete();
					// With 23 items in total, two pages give 20 < 23, so more data stays on; the
					// third page brings the size to 23 and turns it off.
					if (list[currIndex].size() < totalCount[currIndex]) {
						mPullListView[currIndex].setHasMoreData(true);
					} else {
						mPullListView[currIndex].setHasMoreData(false);
					}
					String label = formatDateTime(System.currentTimeMillis());
					mPullListView[currIndex].setLastUpdatedLabel(label);
				}
				// Cleared even when the page is null, so a failed load does not block later pulls.
				tag = 0;
				break;
			// Same page handling for the done list.
			case 4:// 已办列表
				closeDialog();
				if (msg.obj != null) {
					if (isFirstLoad[1])
						list[1].clear();
					else
						listView[1].removeFooterView(footerViews[1]);
					list[1].addAll((List<TodoitemInfo>) msg.obj);
					if (adapter[1] != null) {
						adapter[1].notifyDataSetChanged();
					} else {
						adapter[1] = new TodoItemAdapter(context, list[1], 1,
								handler);
						listView[1].setAdapter(adapter[1]);
						listView[1].removeFooterView(footerViews[1]);
					}

					isReflesh[1] = false;
					mPullListView[currIndex].onPullDownRefreshComplete();
					mPullListView[currIndex].onPullUpRefreshComplete();
					if (list[currIndex].size() < totalCount[currIndex]) {
						mPullListView[currIndex].setHasMoreData(true);
					} else {
						mPullListView[currIndex].setHasMoreData(false);
					}
					String label = formatDateTime(System.currentTimeMillis());
					mPullListView[currIndex].setLastUpdatedLabel(label);
				}
				tag = 0;
				break;
			// Same page handling for a third tab index.
			case 5:// 事宜交办
				closeDialog();
				if (msg.obj != null) {
					if (isFirstLoad[2])
						list[2].clear();
					else
						listView[2].removeFooterView(footerViews[2]);
					list[2].addAll((List<TodoitemInfo>) msg.obj);
					if (adapter[2] != null) {
						adapter[2].notifyDataSetChanged();
					} else {
						adapter[2] = new TodoItemAdapter(context, list[2], 2,
								handler);
						listView[2].setAdapter(adapter[2]);
						listView[2].removeFooterView(footerViews[2]);
					}
					isReflesh[2] = false;
					mPullListView[currIndex].onPullDownRefreshComplete();
					mPullListView[currIndex].onPullUpRefreshComplete();
					if (list[currIndex].size() < totalCount[currIndex]) {
						mPullListView[currIndex].setHasMoreData(true);
					} else {
						mPullListView[currIndex].setHasMoreData(false);
					}
					String label = formatDateTime(System.currentTimeMillis());
					mPullListView[currIndex].setLastUpdatedLabel(label);
				}
				tag = 0;
				break;
			case 9:// 请求回收
				// Posted by an adapter with the chosen item; this starts the recall in the
				// background.
				if (msg.obj != null) {
					TodoitemInfo tiObj = (TodoitemInfo) msg.obj;
					runBackProcess(tiObj);
				}
				break;
			case 14:// 回收流程
				closeDialog();
				// A null result counts as a failure. On success everything is reloaded, because
				// the recalled item moves into the pending list.
				if (msg.obj == null || !(Boolean) msg.obj) {
					ToastUtil.showMsg(context, "回收失败(原因：已有后继环节用户" + "处理了该文档或此环节不允许回收)!");
				} else {
					ToastUtil.showMsg(context, "文档回收成功,并转入您的待办中!");
					removeItem();
				}
				break;
			}
		};
	};

	public void initViews() {
		imgBack = (ImageView) findViewById(R.id.imgBack);
		module_name_txt = (TextView) findViewById(R.id.module_name_txt);
		// Falls back to a fixed title when the extra is missing or empty.
		module_name_txt.setText((module_name != null && !module_name.equals("")) ? module_name
				: "待办事项");
		typeLayout = (LinearLayout) findViewById(R.id.tab_layout_todoItem);
	}

	public void setListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// One click listener per tab. j fixes the detail type as that tab's index, while the item
		// is read from the current tab's list.
		for (int i = 0; i < arr.size(); i++) {
			final int j = i;
			listView[j]
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							StatisticAnalysisUtil.countKeyEvent(context, "todoitem_list_click_detail");
							// Positions at or past the list size, such as the footer row, are
							// ignored.
							if (arg2 >= list[currIndex].size()) {
								return;
							}
							TodoitemInfo obj = list[currIndex].get(arg2);
							
							Intent intent = new Intent(context,
									TodoitemDetailVC.class);
							intent.putExtra("type", j);
							intent.putExtra("subject", obj.getSubject());
							intent.putExtra("processUNID", obj.getProcessunid());
							intent.putExtra("docUNID", obj.getDocunid());
							intent.putExtra("addName", obj.getAddName());
							
							intent.putExtra("currentStatus", obj.getCurrentStatus());
							intent.putExtra("created", obj.getCreated());
							intent.putExtra("arrived", obj.getArriveTime());
							intent.putExtra("author", obj.getAuthor());
							intent.putExtra("addName", obj.getAddName());
							
                            // The detail screen's result is handled in onActivityResult.
                            startActivityForResult(intent, REQUEST_TODO_ITEM_DETAIL);
						}
					});
		}
	}
	
	 @Override
	    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        
	        switch (requestCode) {
                case REQUEST_TODO_ITEM_DETAIL:
                    // 如果是待办明细返回
                    if (resultCode == RESULT_OK) {
                        // Only a "success" result, in any letter case, triggers a full reset and
                        // reload.
                        String reulst = (String) data.getExtras().getString("todoitem_deal_result");
                        if (reulst != null && reulst.equalsIgnoreCase("success")) {
                            removeItem();
                        }
                    }
                    break;
                default:
	        }
	 }

	/**
	 * The count comes back as handler code 0, whose branch then requests the page.
	 */
	public void getToDoCount() {
		GetToDoCountTask getCountTask = new GetToDoCountTask();
		getCountTask.execute();
	}

	/**
	 * The count comes back as handler code 1.
	 */
	public void getHadToCount() {
		GetHadToCountTask getCountTask = new GetHadToCountTask();
		getCountTask.execute();
	}

	public void getEntrustCount() {
	}

	/**
	 * Builds the first strip with plain titles. Clicking a title only moves the pager, and
	 * onPageSelected then loads that tab.
	 */
	protected void initTypeLayout() {
		typeLayout.setVisibility(View.VISIBLE);
		tab = new TypeTabLayout(context, arr);
		typeLayout.addView(tab);
		tab.category
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						System.out.println("------" + position);
						if (currIndex != position) {
							vp.setCurrentItem(position);
						}
					}
				});

	}

	/**
	 * Allocates every per-tab array to arr's size and starts each tab at page 1 with count 0 and
	 * first-load set.
	 */
	protected void initData() {
		currentPage = new Integer[arr.size()];
		totalCount = new Integer[arr.size()];
		isFirstLoad = new boolean[arr.size()];
		isReflesh = new boolean[arr.size()];
		footerViews = new FootViewLinearLayout[arr.size()];
		list = new List[arr.size()];
		totalPage = new Integer[arr.size()];
		for (int i = 0; i < currentPage.length; i++) {
			totalCount[i] = 0;
			currentPage[i] = 1;
			isFirstLoad[i] = true;
			isReflesh[i] = false;
			list[i] = new ArrayList<TodoitemInfo>();
			totalPage[i] = 0;
		}
	}

	/**
	 * Inflates one page per tab, wires pull gestures, and puts the pager on currIndex.
	 */
	private void setViewPageList() {
		vp = (ViewPager) findViewById(R.id.viewpagerLayout);
		view = new View[arr.size()];
		mPullListView = new PullToRefreshListView[arr.size()];
		listView = new ListView[arr.size()];
		adapter = new TodoItemAdapter[arr.size()];

		for (int i = 0; i < arr.size(); i++) {
			view[i] = getLayoutInflater().inflate(R.layout.todoitem_listview,
					null);
			mPullListView[i] = (PullToRefreshListView) view[i]
					.findViewById(R.id.todoitem_list);
			mPullListView[i].setPullLoadEnabled(false);
			mPullListView[i].setScrollLoadEnabled(true);
			listView[i] = mPullListView[i].getRefreshableView();
			listView[i].setCacheColorHint(0);
			listView[i].setDividerHeight(0);
			vessel.add(view[i]);
			adapter[i] = null;
			// Overrides initData's 0 with null to mark the tab as not yet counted.
			totalCount[i] = null;
			mPullListView[i]
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Gestures are ignored while a load is running.
							if (tag == 0) {
								tag = 1;
								// Pull down restarts at page 1 and replaces the list; the count is
								// fetched again first.
								currentPage[currIndex] = 1;
								isFirstLoad[currIndex] = true;
								if (currIndex == 0) {
									getToDoCount();
								} else if (currIndex == 1) {
									getHadToCount();
								} else if (currIndex == 2) {
									getEntrustCount();
								}
							}
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							if (tag == 0) {
								tag = 1;
								// Pull up asks for the next page, to be appended. The count is
								// refetched, and its handler branch calls getItemList with the
								// incremented page.
								isFirstLoad[currIndex] = false;
								currentPage[currIndex]++;
								if (currIndex == 0) {
									getToDoCount();
								} else if (currIndex == 1) {
									getHadToCount();
								} else if (currIndex == 2) {
									getEntrustCount();
								}
							}
						}
					});
		}
		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		vp.setCurrentItem(currIndex);

		vp.setOnPageChangeListener(new MyOnPageChangeListener());

		// Adds the footer for the tab shown at start.
		addFooterView();
	}

	public void addFooterView() {
		// Works on the current tab: the footer is created once, attached only while the list has
		// no footers, and reinitialised on every call.
		if (footerViews[currIndex] == null) {
			footerViews[currIndex] = new FootViewLinearLayout(this);
		}
		if (listView[currIndex].getFooterViewsCount() == 0)
			listView[currIndex].addFooterView(footerViews[currIndex]);
		footerViews[currIndex].init();
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label instead of a formatted date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	protected void getItemList() {
		GetListTask task = new GetListTask();
		task.execute();
	}

	/**
	 * Fetches the pending count off the main thread and posts it to the handler as code 0.
	 */
	public class GetToDoCountTask extends
			AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			Map<String, Object> queryParams = new HashMap<String, Object>();		
			queryParams.put("userName", Constants.USER_NAME);

			TodoitemBLImpl service = new TodoitemBLImpl(
					handler, context);
			Integer result = service.getToDoItemCount(queryParams);
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			Message message = handler.obtainMessage(0, result);
			handler.sendMessage(message);
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches the done count and posts it as code 1.
	 */
	public class GetHadToCountTask extends
			AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			Map<String, Object> queryParams = new HashMap<String, Object>();
			queryParams.put("userName", Constants.USER_NAME);

			TodoitemBLImpl service = new TodoitemBLImpl(
					handler, context);
			Integer result = service.getHadToCount(queryParams);
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			Message message = handler.obtainMessage(1, result);
			handler.sendMessage(message);
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches a third count and posts it as code 2.
	 */
	public class GetEntrustCountTask extends
			AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			Map<String, Object> queryParams = new HashMap<String, Object>();
			queryParams.put("userName", Constants.USER_NAME);
			TodoitemBLImpl service = new TodoitemBLImpl(
					handler, context);
			Integer result = service.getEntrustCount(queryParams);
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			Message message = handler.obtainMessage(2, result);
			handler.sendMessage(message);
			super.onPostExecute(result);
		}
	}

	public class GetListTask extends
			AsyncTask<Object, Integer, List<TodoitemInfo>> {
		private final int index = currIndex;

		@Override
		protected List<TodoitemInfo> doInBackground(Object... params) {
			Map<String, Object> queryParams = new HashMap<String, Object>();
			queryParams.put("userName", Constants.USER_NAME);
			// The page and tab are taken from the tab shown when the task was created, so
			// switching tabs during a request does not change which list is asked for.
			queryParams.put("currentPage", currentPage[index]);
			queryParams.put("pageSize", pageSize);
			TodoitemBLImpl service = new TodoitemBLImpl(
					handler, context);
			List<TodoitemInfo> result = null;
			if (index == 0)
				result = service.getTodoList(queryParams);
			else if (index == 1)
				result = service.getHadDone(queryParams);
			else if (index == 2)
				result = service.getEntrustList(queryParams);
			return result;
		}

		@Override
		protected void onPostExecute(List<TodoitemInfo> result) {
			// The message code is picked from the tab shown when the task was created: 3 for
			// pending, 4 for done, 5 for delegated items.
			Message message = null;
			// An index other than 0, 1 or 2 leaves message null.
			if (index == 0)
				message = handler.obtainMessage(3, result);
			else if (index == 1)
				message = handler.obtainMessage(4, result);
			else if (index == 2)
				message = handler.obtainMessage(5, result);
			handler.sendMessage(message);
			super.onPostExecute(result);

		}
	}

	/**
	 * params[0] is the document id and params[1] the process id, in the order runBackProcess
	 * passes them. The outcome is posted as code 14.
	 */
	public class BackProcess extends
			AsyncTask<Object, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Object... params) {
			String docunid = (String) params[0];
			String processunid = (String) params[1];
			Map<String, Object> queryParams = new HashMap<String, Object>();
			queryParams.put("userName", Constants.USER_NAME);
			queryParams.put("docunid", docunid);
			queryParams.put("processunid", processunid);
			TodoitemBLImpl service = new TodoitemBLImpl(
					handler, context);
			Boolean result = service.runBackProcess(queryParams);
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Message message = handler.obtainMessage(14, result);
			handler.sendMessage(message);
			super.onPostExecute(result);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {

				if(tab != null){
					// Scrolls the strip by one column width per index, so index 1 scrolls it by
					// COLUMNWIDTH.
					tab.horizontalScrollView.scrollTo(tab.COLUMNWIDTH * arg0, tab.horizontalScrollView.getHeight());
					tab.titleAdapter.changeStatus(arg0);
					tab.titleAdapter.notifyDataSetChanged();
				}
			// Must be set before loading, since the tasks and the handler read currIndex.
			currIndex = arg0;
			// The dialog appears only for a tab that has no adapter and no count yet.
			if (adapter[currIndex] == null && totalCount[currIndex] == null) {
				showLoadDialog();
			}
			// Every page selection reloads page 1 and replaces that tab's list.
			currentPage[currIndex] = 1;
			isFirstLoad[currIndex] = true;
			if (currIndex == 0) {
				getToDoCount();
			} else if (currIndex == 1) {
				getHadToCount();
			} else if (currIndex == 2) {
				getEntrustCount();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	private void runBackProcess(TodoitemInfo obj) {
		// The dialog is closed by the handler's code 14 branch.
		showLoadDialog();
		BackProcess task = new BackProcess();
		task.execute(obj.getDocunid(), obj.getProcessunid());
	}

	/**
	 * remove todoItem
	 */
	protected void removeItem() {
		// Every tab is reset because an item moves between lists, but only the current tab reloads
		// now; another tab reloads when selected, where a null adapter and count show the dialog.
		for (int i = 0; i < arr.size(); i++) {
			adapter[i] = null;
			totalCount[i] = null;
			currentPage[i] = 1;
			isFirstLoad[i] = true;
		}
		if (currIndex == 0) {
			getToDoCount();
		} else if (currIndex == 1) {
			getHadToCount();
		} else if (currIndex == 2) {
			getEntrustCount();
		}
	}

	/**
	 * Serves the pre-inflated views from vessel; each page's view is also its key object.
	 */
	class MyPagerAdapter extends PagerAdapter {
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
			// One page per tab.
			return vessel.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Log.d("k", "instantiateItem");
			((ViewPager) container).addView(vessel.get(position), 0);
			// The view itself is returned as the key that isViewFromObject compares.
			return vessel.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			Log.d("k", "isViewFromObject");
			// Identity comparison, matching the view returned as the key.
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			Log.d("k", "restoreState");
		}

		@Override
		public Parcelable saveState() {
			Log.d("k", "saveState");
			// No pager state is saved, and restoreState ignores what it gets.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
			Log.d("k", "startUpdate");
		}

	}
	
    @Override
    public String getPageName() {
    	return "todoitem";
    }
}
