/*
 * Shows the staff contact directory as a two-level expandable list, loaded by a chain of
 * background requests. When a network connection is reported, onCreate shows a loading dialog and
 * asks for the top-level departments. The handler then walks seniorDepartList with the shared
 * index field: for each department it asks for the sub-departments, then for that department's
 * contacts, and only then for the next department's sub-departments. Each reply is appended to
 * childList or personList. The ExpandableAdapter is built once every department has been handled.
 * The loading dialog is closed either then or when the first request comes back empty.
 */
package module.lyoayd.contact;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.NetStateUtil;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentListVC extends BaseVC {

	LoadingView loadingView;
	ExpandableListView departListView;
	/**
	 * Runs on the main thread and receives the results of the AsyncTasks below by message code: 1
	 * for top-level departments, 2 for sub-departments, 3 for contacts.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://获取上一级列表信息
				seniorDepartList = (List<Department>) msg.obj;
				// A null or empty reply ends the loading here, because no sub-department request
				// is started and the adapter is never built.
				if (seniorDepartList != null && seniorDepartList.size() > 0){
					getJuniorDepartment(seniorDepartList.get(index).getDm());
				} else {
					closeLoadingDialog();
					ToastUtil.showMsg(context, "数据加载失败!");
				}
				break;
	
			case 2: //获取下一级列表信息
				List<Department> data = (List<Department>) msg.obj;
				// An empty list is added even for a null or empty reply, so childList position i
				// always matches seniorDepartList position i.
				if (msg.obj != null && data.size() > 0) {
					childList.add((List<Department>) msg.obj);
				} else {
					childList.add(new ArrayList<Department>());
				}
				// Fetched before index is incremented, so the contact request uses the same
				// department as the sub-department reply just stored.
				getContactList(seniorDepartList.get(index).getDm());
				index++;
				// The next department is requested only after the previous reply arrives, so
				// sub-department requests run one at a time in list order.
				if (index < seniorDepartList.size()) {
					getJuniorDepartment(seniorDepartList.get(index).getDm());
				}
				break;
	
			case 3: //获取该部门下通信录列表信息
				List<ContactInfo> dataContactInfos = (List<ContactInfo>) msg.obj;
				if (msg.obj != null && dataContactInfos.size() > 0) {
					personList.add((List<ContactInfo>) msg.obj);
				} else {
					personList.add(new ArrayList<ContactInfo>());
				}
	
				// With 3 top-level departments, index reaches 3 after the third sub-department
				// reply. The first contact reply handled after that builds the adapter from the
				// three lists.
				if (index >= seniorDepartList.size()) {
					closeLoadingDialog();
					adapter = new ExpandableAdapter(context, seniorDepartList,
							childList, personList,module_name,userName);
					departListView.setAdapter(adapter);
				}
	
				break;
			}
		}
	};
	Context context;
	protected ExpandableAdapter adapter;
	/**
	 * seniorDepartList, childList and personList are parallel: element i of each belongs to the
	 * same top-level department.
	 */
	protected List<Department> seniorDepartList = new ArrayList<Department>();
	protected List<List<Department>> childList = new ArrayList<List<Department>>();
	protected List<List<ContactInfo>> personList = new ArrayList<List<ContactInfo>>();
	/**
	 * Position in seniorDepartList of the department whose sub-departments are being fetched. It
	 * is only ever increased, so a second load would need it reset to 0.
	 */
	protected int index = 0; // 获取下属部门索引
	public ContactBLImpl service; // 业务处理类
	ImageView imgBack;
	/** 查询按钮 */
	ImageButton queryIcon;
	String userName;
	String module_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list);
		context = this;
		// Handed the handler and the context along with being used by the tasks below.
		service = new ContactBLImpl(handler, context); // 业务处理类
		userName = getIntent().getStringExtra("userName");
		module_name = getIntent().getStringExtra("module_name");
		initView();
		setListener();
		// Loading starts only when the connection type is not 0. Otherwise the list stays empty
		// and no message is shown.
		if (NetStateUtil.getNetType(context).getConnType() != 0) {
			showLoadingDialog();
			getSeniorDepartment();
		}
	}

	private void setListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		queryIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchVC.class);
				intent.putExtra("module_name", module_name);
				intent.putExtra("userName", userName);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key finishes with the slide-out animation. The event
		// is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		TextView module_name_txt = (TextView) findViewById(R.id.module_name_txt);
		// Falls back to a fixed title when the launching intent carries no module_name extra.
		module_name_txt.setText(module_name == null ? "教职工通讯录" : module_name);
		departListView = (ExpandableListView) findViewById(R.id.contact_listview);
		imgBack = (ImageView) findViewById(R.id.img_back);
		queryIcon = (ImageButton) findViewById(R.id.img_search);
	}

	private void showLoadingDialog() {
		// Created once and reused on later calls. A dismissed dialog can be shown again by the
		// code below.
		if (loadingView == null) {
			loadingView = new LoadingView(context, R.style.dialog);
		}
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.setCancelable(true);
		loadingView.startAnim();
		loadingView.show();
	}

	private void closeLoadingDialog() {
		if (loadingView != null && loadingView.isShowing()) {
			loadingView.dismiss();
		}
	}

	/**
	 * 获取根节点
	 */
	protected void getRootDepart() {
		GetRootDepartment task = new GetRootDepartment();
		task.execute();
	}

	/**
	 * 获取树第二层节点
	 */
	protected void getSeniorDepartment() {
		GetSeniorDepartment task = new GetSeniorDepartment();
		task.execute();
	}

	/**
	 * 获取树第三层节点
	 * 
	 * @param prentDepartCode
	 *            父节点
	 */
	protected void getJuniorDepartment(String prentDepartCode) {
		GetJuniorDepartment task = new GetJuniorDepartment();
		task.execute(prentDepartCode);// 上一级节点编码
	}

	/**
	 * 获取部门下通信录列表
	 * @param departmentCode
	 */
	private void getContactList(String departmentCode) {
		GetContactList task = new GetContactList();
		task.execute(departmentCode);
	}

	/** 获取根节点 */
	public class GetRootDepartment extends AsyncTask<Object, Integer, Department> {
		protected Department doInBackground(Object... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			Department rootDepartment = null;
			// Exceptions are printed and turned into a null result, which the handler treats like
			// an empty list.
			try {
				rootDepartment = service.getRootDepartment(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rootDepartment;
		}

		protected void onPostExecute(Department result) {
			super.onPostExecute(result);
			// Posted with code 0.
			Message msg = handler.obtainMessage(0, result);
			handler.sendMessage(msg);// 执行耗时的方法之后发送消给handler
		}

	}

	/** 获取树第二层节点 */
	public class GetSeniorDepartment extends AsyncTask<Object, Integer, List<Department>> {
		protected List<Department> doInBackground(Object... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			List<Department> seniorDepartment = null;
			try {
				seniorDepartment = service.getSeniorDepartment(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return seniorDepartment;
		}

		protected void onPostExecute(List<Department> result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);// 执行耗时的方法之后发送消给handler
		}

	}

	/**
	 * 获取树第三层节点
	 */
	public class GetJuniorDepartment extends AsyncTask<Object, Integer, List<Department>> {
		protected List<Department> doInBackground(Object... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			// The parent department code arrives as the first execute argument.
			params.put("department", arg0[0]);
			List<Department> juniorDepartment = null;
			try {
				juniorDepartment = service.getJuniorDepartment(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return juniorDepartment;
		}

		protected void onPostExecute(List<Department> result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(2, result);
			handler.sendMessage(msg);
		}

	}

	/**
	 * 获取部门下通讯录列表
	 */
	public class GetContactList extends AsyncTask<Object, Integer, List<ContactInfo>> {
		protected List<ContactInfo> doInBackground(Object... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("department", arg0[0]);
			// Builds its own ContactBLImpl from the same handler and context instead of reading
			// the service field.
			ContactBLImpl service = new ContactBLImpl(handler, context);
			List<ContactInfo> contatList = null;
			try {
				contatList = service.getContatList(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return contatList;
		}

		@Override
		protected void onPostExecute(List<ContactInfo> result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(3, result);
			handler.sendMessage(msg);
		}

	}

	@Override
	public String getPageName() {
		// Returns null.
		return null;
	}
}
