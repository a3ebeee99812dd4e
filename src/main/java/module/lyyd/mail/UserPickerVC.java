/*
 * Lets the user pick people or departments from a department tree and returns the choice to the
 * calling screen as comma-joined ids and names. onCreate empties the static selection maps in
 * Constants1, seeds them from the checkedUserId and checkedUserName extras, then starts a chain of
 * calls. GetRootTask loads the root departments, the handler's case 11 passes the first root to
 * GetDeptList, and case 12 turns its two levels of departments into tree elements for the
 * ListView. The confirm button joins the selection held in Constants1.choices. In mulit_person
 * mode it instead fetches the members of each checked department through GetUserListByDept, and
 * case 13 collects them and finishes once every request has answered.
 */
package module.lyyd.mail;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import module.lyyd.mail.adapter.TreeViewAdapter;
import module.lyyd.mail.data.MailBLImpl;
import module.lyyd.mail.entity.DeptInfo;
import module.lyyd.mail.entity.Element;
import module.lyyd.mail.entity.PersonInfo;

public class UserPickerVC extends BaseVC {
	protected static final int REQUEST_USER_BY_DEPT = 1;

	private Context context;

	private ImageView imgBack;
	private LinearLayout dept_layout;
	private LoadingView loadDialog;

	private LinearLayout[] joirDeptLayout;
	String resultId;
	String resultName;

	String checkedUserId;
	String checkedUserName;
	int pos;
	private String userName;
	String type;
	private ArrayList<Element> elements;
	private ArrayList<Element> elementsData;
	ListView treeview;
	int num = 0;
	int num_person = 0;
	int over = 0;
	LayoutInflater inflater;
	protected String parentDm;
	boolean showType;

	String relevance;
	protected List<DeptInfo> roots;

	/**
	 * Receives every async result on the main thread: what 11 carries the root list, 12 the
	 * department tree under the first root, and 13 one department's member list. Each task posts
	 * here from onPostExecute, so the cases run in the order the tasks finish.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:// 获取根部门
				// Only the first root is expanded; any further roots stay in roots but are never
				// loaded.
				if (msg.obj != null && ((List<DeptInfo>) msg.obj).size() > 0) {
					roots = (List<DeptInfo>) msg.obj;
					// 获取根部门下的高级部门及人员
					getSeniorDept(roots.get(0).getDeptId(), roots.get(0)
							.getDeptName());
				} else {
					closeDialog();
					ToastUtil.showMsg(context, "获取根部门失败!");
				}
				break;
			case 12:// 获取根部门下的高级部门及人员
				if (msg.obj != null) {
					// Each top-level department takes a fresh tag from the shared counter
					// Constants1.tag. Its children record that tag (first_tag) as their parent id
					// and use level 1 instead of 0.
					Constants1.sorDeptList = (DeptInfo) msg.obj;
					for (int i = 0; i < Constants1.sorDeptList.getSubDeptList()
							.size(); i++) {
						DeptInfo deptInfo = (DeptInfo) Constants1.sorDeptList
								.getSubDeptList().get(i);
						Constants1.tag++;
						// flag stays true for a department with sub-departments, and in the person
						// modes. It is false only for a leaf department in single_dept or
						// mulit_dept mode: a leaf gives true in mulit_person but false in
						// single_dept.
						boolean flag =true;
						if(deptInfo.getSubDeptList().size()>0){
							flag=true;
						}else if (type.equals("single_dept") || type.equals("mulit_dept")) {
							flag=false;
						}
						Element department = new Element(
								Constants1.choices.containsKey(deptInfo
										.getDeptId()) ? true : false, showType,
										deptInfo.getDeptId(),
										deptInfo.getDeptName(), 0, Constants1.tag, -1,flag, false);
						int first_tag = Constants1.tag;
						// Only top-level departments go into elements, while elementsData receives
						// both levels, so the adapter gets the first level alone plus the full
						// list.
						elements.add(department);
						elementsData.add(department);
						for (int j = 0; j < deptInfo.getSubDeptList().size(); j++) {
							DeptInfo subDept = (DeptInfo) deptInfo.getSubDeptList()
									.get(j);
							Constants1.tag++;

							// 子部门的勾选状态取自上级部门
							Element element = new Element(
									Constants1.choices.containsKey(deptInfo
											.getDeptId()) ? true : false, type
											.equals("single_person") ? false
											: true, subDept.getDeptId(),
											subDept.getDeptName(), 1,
											Constants1.tag, first_tag,(type.equals("single_person") || type.equals("mulit_person")) , false);
							// Children go only into elementsData. Their second argument is false
							// only in single_person mode, and their flag argument is true only in
							// the two person modes.
							elementsData.add(element);
						}
					}
					// The adapter and listener are built only after both lists are complete; the
					// listener also receives the userName extra.
					TreeViewAdapter adapter = new TreeViewAdapter(context,
							elements, elementsData, inflater);
					TreeViewItemClickListener listener = new TreeViewItemClickListener(
							adapter, context, userName);
					treeview.setAdapter(adapter);
					treeview.setOnItemClickListener(listener);
					closeDialog();
				} else {
					// A null tree just closes the dialog and leaves the list empty.
					closeDialog();
				}
				break;
			case 13:// 获取是部门人员的信息
				if (msg.obj != null) {
					// num_person counts answered department requests. The confirm button started
					// one request per key of Constants1.choices, so the equality check below means
					// every request has answered.
					num_person++;
					List<PersonInfo> personInfos = (List<PersonInfo>) msg.obj;
					// The loop stops one short because GetUserListByDept appends a placeholder
					// PersonInfo that holds only the department name. Each real person maps to
					// "name/department": member u1 named N in department D is stored as u1 →
					// "N/D".
					for (int i = 0; i < personInfos.size() - 1; i++) {
						Constants1.choices_user.put(personInfos.get(i).getYhm(),
								personInfos.get(i).getYhxm() + "/"
										+ personInfos.get(personInfos.size() - 1).getBmmc());
					}

					if (num_person == Constants1.choices.size()) {
						resultId = "";
						resultName = "";
						// Joins the keys and values of choices_user into comma lists and drops the
						// trailing comma. People pre-checked in mulit_person mode are also in
						// choices_user, so they join the department members in the result.
						Set<String> key = Constants1.choices_user.keySet();
						Iterator<String> it = key.iterator();

						while (it.hasNext()) {
							String s = it.next();
							resultId += s + ",";
							resultName += Constants1.choices_user.get(s) + ",";
						}
						if (resultId.length() > 0)
							resultId = resultId.substring(0,
									resultId.length() - 1);
						if (resultName.length() > 0)
							resultName = resultName.substring(0,
									resultName.length() - 1);
						Intent intent = new Intent();
						intent.putExtra("userId", resultId);
						intent.putExtra("userName", resultName);
						setResult(RESULT_OK, intent);
						closeDialog();
						UserPickerVC.this.finish();
					}
				} else {
					// One failed department request ends the screen without setting a result.
					ToastUtil.showMsg(context, "获取部门人员数据失败!");
					closeDialog();
					UserPickerVC.this.finish();
				}

				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The selection maps are static in Constants1 and outlive this screen, so they are emptied
		// before the extras seed them.
		Constants1.choices.clear();
		Constants1.choices_temp.clear();
		Constants1.choices_user.clear();
		Constants1.jiorDeptMap.clear();
		Constants1.userList.clear();
		Constants1.sorDeptList = null;
		elements = new ArrayList<Element>();
		elementsData = new ArrayList<Element>();
		setContentView(R.layout.todoitem_todo_user_picker);
		pos = getIntent().getIntExtra("pos", 0);
		type = getIntent().getStringExtra("type");
		userName = getIntent().getStringExtra("userName");
		// showType is false only for single_person, and Constants1.type mirrors the mode. A type
		// outside the four known values leaves showType false and Constants1.type unchanged.
		if (type.equals("single_person")) {
			showType=false;
			Constants1.type = "single_person";
		} else if (type.equals("mulit_person")) {
			showType=true;
			Constants1.type = "mulit_person";
		} else if (type.equals("single_dept")) {
			showType=true;
			Constants1.type = "single_dept";
		} else if (type.equals("mulit_dept")) {
			showType=true;
			Constants1.type = "mulit_dept";
		}
		
		checkedUserId = getIntent().getStringExtra("checkedUserId");
		// getStringExtra returns null for a missing extra, so the caller must supply module_name,
		// checkedUserId and checkedUserName, even if they are empty.
		if(!getIntent().getStringExtra("module_name").equals("")){
			((TextView) findViewById(R.id.todo_detail_title)).setText(getIntent().getStringExtra("module_name"));
		}
		
		checkedUserName = getIntent().getStringExtra("checkedUserName");
		// Ids and names are paired by position: a missing name is stored as an empty string, and
		// the first empty id stops the loop. Ids "a,b" with names "A" give a → "A" and b → "". An
		// empty checkedUserId splits to one empty string and seeds nothing.
		String[] userId = checkedUserId.split(",");
		String[] userName = checkedUserName.split(",");
		if (!type.equals("mulit_person")) {
			for (int i = 0; i < userId.length; i++) {
				if (userId[i].equals("")) {
					break;
				} else {
					if (userName.length > i) {
						Constants1.choices.put(userId[i], userName[i]);
						Constants1.choices_temp.put(userId[i], userName[i]);
						Constants1.choices_user.put(userId[i], userName[i]);
					} else {
						Constants1.choices.put(userId[i], "");
						Constants1.choices_temp.put(userId[i], "");
						Constants1.choices_user.put(userId[i], "");
					}
				}
			}
		} else if (type.equals("mulit_person")) {
			for (int i = 0; i < userId.length; i++) {
				if (userId[i].equals("")) {
					break;
				} else {
					if (userName.length > i) {
						Constants1.choices_temp.put(userId[i], userName[i]);
						Constants1.choices_user.put(userId[i], userName[i]);
					} else {
						Constants1.choices_temp.put(userId[i], "");
						Constants1.choices_user.put(userId[i], "");
					}
				}
			}
		}
		relevance = getIntent().getStringExtra("relevance");

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		treeview = (ListView) findViewById(R.id.treeview);
		context = this;
		initView();
		// initView must run before setListener, which attaches a listener to imgBack.
		initDate();
		setListener();
	}

	/**
	 * 返回,结束当前界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first press finishes with a slide-out animation; the event is still passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 初始化控件
	 * 
	 * @Title: initView
	 */
	private void initView() {
		imgBack = (ImageView) findViewById(R.id.imgBack);
		dept_layout=(LinearLayout) findViewById(R.id.dept_layout);
	}

	private void showLoadDialog() {

		// Each call creates a new dialog, and closeDialog only dismisses the one currently held in
		// loadDialog.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	/**
	 * 结束对话框
	 * 
	 * @Title: closeDialog
	 */
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing())
			loadDialog.dismiss();

	}

	/**
	 * 加载界面数据
	 * 
	 * @Title: initDate
	 */
	private void initDate() {
		showLoadDialog();
		getRootDepartment();
	}

	// 调接口，获取根部门
	private void getRootDepartment() {
		GetRootTask getRootTask = new GetRootTask();
		getRootTask.execute();
	}

	// 调接口，获取根部门下的部门
	private void getSeniorDept(String dm, String mc) {
		// parentDm keeps the id of the department whose children are being loaded.
		parentDm = dm;
		GetDeptList getDeptList = new GetDeptList();
		getDeptList.execute(parentDm, mc);
	}

	/**
	 * 控件监听
	 * 
	 * @Title: setListener
	 */
	private void setListener() {
		// 返回键监听
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 确定按钮监听
		((TextView) findViewById(R.id.sure_choice))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// getAddUser fills resultId and resultName from Constants1.choices before
						// any branch runs. The single_person and department branches return those
						// values directly, and single_person also echoes pos and relevance back.
						getAddUser();
						if (type.equals("single_person")) {// 单人
							Intent intent = new Intent();
							intent.putExtra("userId", resultId);
							intent.putExtra("userName", resultName);
							intent.putExtra("pos", pos);
							intent.putExtra("relevance", relevance);
							setResult(RESULT_OK, intent);
							UserPickerVC.this.finish();
						} else if (type.equals("mulit_person")) {// 多人
							// Here choices holds checked departments. One GetUserListByDept task
							// starts per department, and the handler's case 13 returns the result
							// once all of them have answered.
							if (Constants1.choices.size() > 0) {// 判断部门是否勾选
								showLoadDialog();
								Set<String> key = Constants1.choices.keySet();
								Iterator<String> it = key.iterator();
								while (it.hasNext()) {
									String s = it.next();
									GetUserListByDept getUserListByDept = new GetUserListByDept();
									getUserListByDept.execute(s,
											Constants1.choices.get(s));
								}
							} else {
								// With no department checked, the result holds only the people in
								// choices_user.
								resultId = "";
								resultName = "";
								Set<String> key = Constants1.choices_user
										.keySet();
								Iterator<String> it = key.iterator();

								while (it.hasNext()) {
									String s = it.next();
									resultId += s + ",";
									resultName += Constants1.choices_user
											.get(s) + ",";
								}
								if (resultId.length() > 0)
									resultId = resultId.substring(0,
											resultId.length() - 1);
								if (resultName.length() > 0)
									resultName = resultName.substring(0,
											resultName.length() - 1);
								Intent intent = new Intent();
								intent.putExtra("userId", resultId);
								intent.putExtra("userName", resultName);
								setResult(RESULT_OK, intent);
								closeDialog();
								UserPickerVC.this.finish();
							}

						} else if (type.equals("single_dept")) {// 单部门
							Intent intent = new Intent();
							intent.putExtra("userId", resultId);
							intent.putExtra("userName", resultName);
							setResult(RESULT_OK, intent);
							UserPickerVC.this.finish();
						} else if (type.equals("mulit_dept")) {// 多部门
							Intent intent = new Intent();
							intent.putExtra("userId", resultId);
							intent.putExtra("userName", resultName);
							setResult(RESULT_OK, intent);
							UserPickerVC.this.finish();
						}
					}
				});
	}

	/**
	 * Builds the result from Constants1.choices in the map's iteration order. Choices {d1 → X, d2
	 * → Y} yield resultId "d1,d2" and resultName "X,Y"; an empty map leaves both strings empty.
	 */
	protected void getAddUser() {
		resultId = "";
		resultName = "";
		// 将Constants1.choices中已选中项的编号和名称拼接为逗号分隔的字符串
		Set<String> key = Constants1.choices.keySet();
		Iterator<String> it = key.iterator();

		while (it.hasNext()) {
			String s = it.next();
			resultId += s + ",";
			resultName += Constants1.choices.get(s) + ",";
		}
		if (resultId.length() > 0)
			resultId = resultId.substring(0, resultId.length() - 1);
		if (resultName.length() > 0)
			resultName = resultName.substring(0, resultName.length() - 1);
	}

	public class GetRootTask extends
			AsyncTask<Object, Integer, List<DeptInfo>> {
		@Override
		protected List<DeptInfo> doInBackground(Object... params) {

			// Runs off the main thread; the list goes to onPostExecute, which forwards it as
			// message 11.
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("userName", userName);

			MailBLImpl businessLayer = new MailBLImpl(handler, context);
			List<DeptInfo> deptList = businessLayer.getRootDepartment(param);

			return deptList;
		}

		@Override
		protected void onPostExecute(List<DeptInfo> result) {
			Message queryReq = handler.obtainMessage(11, result);
			handler.sendMessage(queryReq);
			super.onPostExecute(result);
		}
	}

	public class GetDeptList extends AsyncTask<Object, Integer, DeptInfo> {
		@Override
		protected DeptInfo doInBackground(Object... params) {
			// params are the parent id and name that getSeniorDept passed, in that order.
			String parentCode = (String) params[0];
			String parentName = (String) params[1];

			Map<String, Object> param = new HashMap<String, Object>();
			param.put("userName", userName);
			param.put("deptId", parentCode);
			param.put("deptName", parentName);
			param.put("type", "0");

			MailBLImpl businessLayer = new MailBLImpl(handler, context);
			DeptInfo deptList = businessLayer.getDepartmentByParent(param);

			return deptList;
		}

		@Override
		protected void onPostExecute(DeptInfo result) {
			Message queryReq = handler.obtainMessage(12, result);
			handler.sendMessage(queryReq);
			super.onPostExecute(result);
		}
	}

	public class GetUserListByDept extends
			AsyncTask<Object, Integer, List<PersonInfo>> {
		@Override
		protected List<PersonInfo> doInBackground(Object... params) {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("userName", userName);
			param.put("department", params[0]);

			MailBLImpl businessLayer = new MailBLImpl(handler, context);
			List<PersonInfo> userList = businessLayer.getUserByDepartment(param);
			// A null list is passed on as null, which case 13 treats as failure.
			if (userList == null)
				return null;
			// The appended placeholder carries the department name (params[1]) at the end of the
			// list. Case 13 reads the name from that last position and skips the placeholder when
			// storing people.
			PersonInfo personInfo = new PersonInfo();
			personInfo.setBmmc((String) params[1]);
			userList.add(personInfo);
			return userList;
		}

		@Override
		protected void onPostExecute(List<PersonInfo> result) {
			Message queryReq = handler.obtainMessage(13, result);
			handler.sendMessage(queryReq);
			super.onPostExecute(result);
		}
	}

	@Override
	public String getPageName() {
		return null;
	}
}
