/*
 * Shows a two-level expandable list of departments and opens contact lists from it. Loading runs
 * as a chain: onCreate starts the root query, the handler's case 0 starts the first-level query,
 * and case 1 builds the adapter. A group click then starts a child query that case 2 places under
 * the clicked group. Each AsyncTask only posts its result (or null on any exception) to the
 * handler, so all list and view changes happen on the UI thread. The group list and the two child
 * lists are kept index-aligned so that a group position addresses all three.
 */
package module.lyyd.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.widget.CommonViewTitle;
import common.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.contact.adpater.ExpandableAdapter;
import module.lyyd.contact.data.ContactBLImpl;
import module.lyyd.contact.entity.ContactInfo;
import module.lyyd.contact.entity.Department;

@SuppressLint("HandlerLeak")
public class DepartmentListVC extends BaseVC {
	private CommonViewTitle head;
	private ExpandableListView departListView;
	private ExpandableAdapter adapter;
	/**
	 * First-level departments; position in this list equals the group position in the
	 * ExpandableListView.
	 */
	private List<Department> seniorDepartList = new ArrayList<Department>();
	/**
	 * One child list per first-level department, same index as seniorDepartList; starts empty and
	 * is replaced when that group's children arrive.
	 */
	private List<List<Department>> childList = new ArrayList<List<Department>>();
	/**
	 * Per-group contact lists passed to the adapter, kept index-aligned with seniorDepartList;
	 * this class only adds empty lists to it.
	 */
	private List<List<ContactInfo>> childListPer = new ArrayList<List<ContactInfo>>();
	private LoadingView loadingView;
	Context context;
	private ContactBLImpl service;
	private LinearLayout mNoneLinearLayout;
	/**
	 * Group last clicked; case 2 of the handler uses it to decide which child slot the async
	 * result belongs to.
	 */
	private int currentindex = 0;
	private int index;
	private int indexPer;
	String userName;
	String moduleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.contacts_list1);
		context = this;
		// The service receives the same handler, so it can post messages (such as what 1000) to it
		// besides the results the tasks post.
		service = new ContactBLImpl( handler,context);
		userName = this.getIntent().getStringExtra("userName");
		moduleName = this.getIntent().getStringExtra("module_name");
		// Parses the "cs" extra as semicolon-separated key:value pairs into Constants.cs, e.g.
		// "a:1;b:2" puts a→1 and b→2; each pair needs a colon or child[1] throws.
		if(null != getIntent().getStringExtra("cs") && !getIntent().getStringExtra("cs").equals("")){
			String []s = getIntent().getStringExtra("cs").split(";");
			for(int i = 0;i<s.length;i++){
				String [] child = s[i].split(":");
				Constants.cs.put(child[0], child[1]);
			}
		}
		this.initView();
		this.setListener();
		// The dialog is shown before the first query and closed by the handler on success, empty
		// data or error.
		showLoadingDialog();
		getRootDepart();
	}

	private void initView() {
		head = (CommonViewTitle) findViewById(R.id.ContactsTitle);
		head.addLeftText(0, 0, R.drawable.common_back, 1, "");
		head.addRightBtn1(R.drawable.search);
		// Falls back to the fixed title only when no module_name extra was passed.
		head.addCenterText(0, 21, R.id.none, moduleName == null?"教职工通讯录":moduleName);
		
		// Reads the value just parsed from "cs" in onCreate, so initView must run after that
		// parsing.
		String addComment = Constants.cs.get("addComment");
		if(null != addComment && !"".equals(addComment)){
		//添加header
			LinearLayout dataLL = (LinearLayout) findViewById(R.id.sync_date_layout);
			TextView dataTv = (TextView) findViewById(R.id.sync_date_tip_tv);
			dataLL.setVisibility(View.VISIBLE);
			dataTv.setText(addComment);
		}
		
		departListView = (ExpandableListView) findViewById(R.id.contact_listview);
		this.mNoneLinearLayout = (LinearLayout) findViewById(R.id.none_department_list);
	}

	private void setListener() {
		// 一级部门点击事件
		this.departListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Stored before the query starts because the result arrives later in the handler
				// without the position.
				currentindex = groupPosition;
				if (adapter != null) {
					// 得到点击的部门
					Department senior = seniorDepartList.get(groupPosition);
					// Unless the Zbmsl string is exactly "0", the group is treated as expandable;
					// otherwise clicking opens the contact list directly when Count is not "0".
					if (!"0".equals(senior.getZbmsl())) {
						if (parent.isGroupExpanded(groupPosition)) {
							parent.collapseGroup(groupPosition);
						} else {
							// Expansion is not done here; the handler's case 2 expands the group
							// once children are loaded, so children are re-queried on each reopen.
							DepartmentListVC.this.showLoadingDialog();
							// 查询出该部门下的子部门
							getJuniorDepartment(senior.getBmdm());
						}

					} else {
						if (!"0".equals(senior.getCount())) {
							StatisticAnalysisUtil.countKeyEvent(context, "contact_list_click_department");
							Intent intent = new Intent(context,
									ContactsListVC.class);
							intent.putExtra("module_name", moduleName);
							intent.putExtra("userName", userName);
							intent.putExtra("departCode",
									seniorDepartList.get(groupPosition).getBmdm());
							intent.putExtra("departName",
									seniorDepartList.get(groupPosition).getBmmc());
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						}
					}
				}
				// Returning true stops the default expand/collapse, which the code above drives
				// itself.
				return true;
			}
		});
		// 二级部门点击事件
		this.departListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				StatisticAnalysisUtil.countKeyEvent(context, "contact_list_click_department");
				// 二级部门点击
				Department juniorDepart = childList.get(groupPosition).get(
						childPosition);
				// Child departments with a Count of "0" do nothing on click.
				if (!juniorDepart.getCount().equals("0")) {
					Intent intent = new Intent(context, ContactsListVC.class);
					intent.putExtra("module_name", moduleName);
					intent.putExtra("userName", userName);
					intent.putExtra("departCode", juniorDepart.getBmdm());
					intent.putExtra("departName", juniorDepart.getBmmc());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
				return false;
			}
		});
		
		head.getRightBtn1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context, "contact_list_click_search");
				Intent intent = new Intent(context, SearchVC.class);
				intent.putExtra("module_name", moduleName);
				intent.putExtra("userName", userName);
				DepartmentListVC.this.startActivity(intent);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events are ignored so holding Back finishes only once; the event still goes to
		// the superclass afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showLoadingDialog(){
		// One dialog instance is reused across all queries.
		if(loadingView == null){
			loadingView = new LoadingView(this,R.style.dialog);
		}
	    loadingView.setCanceledOnTouchOutside(false);
	    loadingView.setCancelable(true);
	    loadingView.startAnim();
	    loadingView.show();
	}
	private void closeDialog(){
		if(loadingView!=null && loadingView.isShowing()){
			loadingView.dismiss(); 
		}
	}
	
	/**
	 * Created on the thread that builds the activity, so messages are handled on the UI thread;
	 * what codes 0, 1 and 2 match the three tasks below.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 根部门查询成功返回
				if (msg.obj != null) {
					Department rootDepart = (Department) msg.obj;
					// An empty Xlh on the root record is taken to mean "no department data". A
					// null Xlh counts as data.
					if(!"".equals(rootDepart.getXlh())){
						showNoneLayout(departListView, mNoneLinearLayout, "Data");
						// Level markers used on Department: "0" for root, "1" for first level, "2"
						// for second level.
						rootDepart.setBmdmtype("0");
						// 查询一级部门
						getSeniorDepartment(rootDepart.getBmdm());
					}else{
						showNoneLayout(departListView, mNoneLinearLayout, "noneData");
						closeDialog();
					}
				} else {
					// A failed query; the DAO sends 1000 on some failures only.
					closeDialog();
					showNoneLayout(departListView, mNoneLinearLayout, "serviceError");
				}
				break;
			case 1:
				// 一级部门查询成功返回
				if (msg.obj != null) {
					seniorDepartList = (List<Department>) msg.obj;
					for (Department department : seniorDepartList) {
						department.setBmdmtype("1");
						// Adds one empty slot per group in both child lists so the adapter can
						// index them by group position before any children load.
						childList.add(new ArrayList<Department>());
						childListPer.add(new ArrayList<ContactInfo>());
					}
					// The adapter gets the lists themselves; later changes to childList show up
					// after notifyDataSetChanged.
					adapter = new ExpandableAdapter(context, seniorDepartList,childList, childListPer);
					departListView.setAdapter(adapter);
					closeDialog();
				} else {
					closeDialog();
					showNoneLayout(departListView, mNoneLinearLayout, "serviceError");
				}
				break;
			case 2:
				// 二级部门查询返回
				if (msg.obj != null) {
					List<Department> twodeDepartments = (List<Department>) msg.obj;
					for (Department department : twodeDepartments) {
						department.setBmdmtype("2");
					}
						// Remove then add at the same index replaces the placeholder, keeping
						// childList aligned with the groups.
						childList.remove(currentindex);
						childList.add(currentindex, twodeDepartments);
				}else{
					childList.add(new ArrayList<Department>());
				}
				// Runs on both branches; the loading dialog is closed here whether or not children
				// were found.
				adapter.notifyDataSetChanged();
				departListView.expandGroup(currentindex);
				closeDialog();
				break;
			case 1000:
				closeDialog();
				if (msg.obj != null) {
					String code = getResources().getString(R.string.load_error);
					// If the message equals the generic load_error text, a friendlier
					// load_data_error text is shown instead; any other text is shown as-is.
					if(!code.equals(msg.obj.toString()))
						ToastUtil.showMsg(context,msg.obj.toString());
					else
						ToastUtil.showMsg(context,getResources().getString(R.string.load_data_error));
				}
				// Switches to the error layout even when msg.obj is null and no toast is shown.
				showNoneLayout(departListView, mNoneLinearLayout, "serviceError");
				break;
			}
		}
	};

	// 查询根部门
	protected void getRootDepart() {
		// Each query uses a new task instance because an AsyncTask can be executed only once.
		GetRootDepartment task = new GetRootDepartment();
		task.execute();
	};

	// 查询一级部门
	protected void getSeniorDepartment(String department) {
		GetSeniorDepartment task = new GetSeniorDepartment();
		task.execute(department);
	};

	// 查询子部门
	protected void getJuniorDepartment(String dm) {
		GetJuniorDepartment task = new GetJuniorDepartment();
		task.execute(dm);
	}

	/**
	 * 显示数据布局、暂无数据布局或服务错误布局
	 * @param DataLayout 数据布局
	 * @param noneDataLayout 暂无数据布局
	 * @param cmd 显示数据、无数据还是服务错误
	 */
	private void showNoneLayout(View DataLayout, View noneDataLayout, String cmd) {
		// Any cmd other than the three handled strings changes no view.
		if ("noneData".equals(cmd)) {
			this.findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.none_content);
			((TextView) this.findViewById(R.id.common_none_text)).setText(this.getResources().getString(R.string.none_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		} else if ("serviceError".equals(cmd)) {
			this.findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.service_error);
			((TextView) this.findViewById(R.id.common_none_text)).setText(this.getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		} else if ("Data".equals(cmd)) {
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public String getPageName() {
		return "contact";
	}
	
	// 子部门查询
	public class GetJuniorDepartment extends AsyncTask<Object, Integer, List<Department>> {
		@Override
		protected List<Department> doInBackground(Object... args) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			// args[0] is the department code passed to execute; the junior and senior tasks call
			// the same service method and differ only in the handler code they post.
			params.put("department", args[0]);
			List<Department> departmentList = null;
			try {
				departmentList = (List<Department>) service.getDepartmentList(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return departmentList;
		}

		@Override
		protected void onPostExecute(List<Department> result) {
			super.onPostExecute(result);
			// onPostExecute already runs on the UI thread; posting a message defers handling to a
			// later pass of the message loop.
			Message msg =handler.obtainMessage(2, result);
			handler.sendMessage(msg);
		}
	}
	
	// 根部门查询
	public class GetRootDepartment extends AsyncTask<Object, Integer, Department> {
		@Override
		protected Department doInBackground(Object... args) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			Department rootDepartment = null;
			try {
				rootDepartment = service.getRootDepartment(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rootDepartment;
		}

		@Override
		protected void onPostExecute(Department result) {
			super.onPostExecute(result);
			// A null result here, from an exception or from the service, leads to the service
			// error layout in case 0.
			Message msg =handler.obtainMessage(0, result);
			handler.sendMessage(msg);
		}
	}

	// 一级部门查询
	public class GetSeniorDepartment extends AsyncTask<Object, Integer, List<Department>> {
		@Override
		protected List<Department> doInBackground(Object... args) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("department", args[0]);
			List<Department> departmentList = null;
			try {
				departmentList = (List<Department>) service.getDepartmentList(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return departmentList;
		}

		@Override
		protected void onPostExecute(List<Department> result) {
			super.onPostExecute(result);
			// Results go to case 1, which builds the adapter and closes the dialog.
			Message msg =handler.obtainMessage(1, result);
			handler.sendMessage(msg);
		}
	}
}
