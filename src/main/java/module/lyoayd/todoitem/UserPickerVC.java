/*
 * Lets the user pick people or departments from a department tree and returns the chosen ids and
 * names to the calling screen as comma-joined "userId" and "userName" extras. Chosen entries live
 * in the shared static maps on Constants, which onCreate empties and then fills from the
 * already-checked ids and names passed in. Loading is a chain of AsyncTasks. The root task's
 * result goes to message 11, which starts the department task, whose result goes to message 12,
 * which builds the tree. In "mulit_person" mode the confirm button runs one member query per
 * chosen department, and their message-13 replies are merged before the screen closes.
 */
package module.lyoayd.todoitem;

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

import module.lyoayd.todoitem.adapter.TreeViewAdapter;
import module.lyoayd.todoitem.data.TodoitemBLImpl;
import module.lyoayd.todoitem.entity.DeptInfo;
import module.lyoayd.todoitem.entity.Element;
import module.lyoayd.todoitem.entity.PersonInfo;

public class UserPickerVC extends BaseVC {
	private Context context;
	private LinearLayout dept_layout;
	private ImageView imgBack;
	private LoadingView loadDialog;
	private LinearLayout joirDeptLayout[];
	private ArrayList<Element> elements;
	private ArrayList<Element> elementsData;
	int num = 0;
	int num_person = 0;
	int over = 0;
	String resultId;
	String resultName;
	LayoutInflater inflater;
	ListView treeview;
	boolean showType;
	protected List<DeptInfo> roots;
	String type;
	String checkedUserId;
	String checkedUserName;
	protected String parentDm;
	protected static final int REQUEST_USER_BY_DEPT = 1;
	/**
	 * Every background result comes back here, keyed by what: 11 carries the root departments, 12
	 * the department tree under the first root, and 13 one department's members.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only the first root is expanded. A null or empty root list stops the chain with a
			// toast, and the loading dialog is closed because no later step would close it.
			case 11:
				if (null != msg.obj && ((List<DeptInfo>) msg.obj).size() > 0) {
					roots = (List<DeptInfo>) msg.obj;
					getSeniorDept(roots.get(0).getDeptId(), roots.get(0)
							.getDeptName());
				} else {
					closeDialog();
					ToastUtil.showMsg(context, "获取根部门失败!");
				}
				break;
			// Builds two levels of Elements. Each child of the root becomes a first-level element,
			// added to both the visible list and the data source, with parent argument -1. Each
			// grandchild is added only to the data source, with the first-level element's tag as
			// its parent argument. Constants.tag is bumped before each element so every element
			// gets a distinct tag.
			case 12:
				if (msg.obj != null) {
					Constants.sorDeptList = (DeptInfo) msg.obj;
					for (int i = 0; i < Constants.sorDeptList.getSubDeptList()
							.size(); i++) {
						DeptInfo deptList_first = Constants.sorDeptList
								.getSubDeptList().get(i);
						Constants.tag++;
						boolean treeable_first = false;
						treeable_first = deptList_first.getSubDeptList().size() > 0 ? true
								: false;
						// A department with no subdepartments stays expandable in the person
						// modes, where expanding can show its people, but not in the department
						// modes.
						if (!treeable_first) {
							if (type.equals("single_dept")
									|| type.equals("mulit_dept")) {
								treeable_first = false;
							} else {
								treeable_first = true;
							}
						}
						boolean isChecked = Constants.choices
								.containsKey(deptList_first.getDeptId()) ? true
								: false;
						Element el = new Element(isChecked,
								showType,
								deptList_first.getDeptId(),
								deptList_first.getDeptName(), 0, Constants.tag,
								-1, treeable_first, false);
						int first_tag = Constants.tag;
						elements.add(el);
						elementsData.add(el); // 构造数据源
						for (int j = 0; j < deptList_first.getSubDeptList()
								.size(); j++) {
							DeptInfo deptList_second = deptList_first
									.getSubDeptList().get(j);
							Constants.tag++;
							boolean isChecked_e = Constants.choices
									.containsKey(deptList_first.getDeptId()) ? true
									: false;
							// In "single_person" mode second-level departments are passed false
							// here, so only people are chosen rather than departments.
							boolean canChicked = true;
							canChicked = type.equals("single_person") ? false
									: true;
							boolean treeable_second = false;
							treeable_second = (type.equals("single_person") || type
									.equals("mulit_person")) ? true : false;
							Element el_e = new Element(isChecked_e,
									canChicked,
									deptList_second.getDeptId(),
									deptList_second.getDeptName(), 1,
									Constants.tag, first_tag, treeable_second,
									false);
							elementsData.add(el_e);
						}
					}
					TreeViewAdapter adapter = new TreeViewAdapter(context,
							elements, elementsData, inflater);
					TreeViewItemClickListener listener = new TreeViewItemClickListener(
							adapter, context);
					treeview.setAdapter(adapter);
					treeview.setOnItemClickListener(listener);
					closeDialog();
				} else {
					closeDialog();
				}
				break;
			// Each reply holds the members plus one extra last entry that carries only the
			// department name. The loop stops before that entry and tags each member name with it.
			// For example, ["a","b",dept "Sales"] puts a and b as "name/Sales" into choices_user.
			// Because the map is keyed by user id, a person returned by two departments appears
			// once.
			case 13:
				if (msg.obj != null) {
					num_person++;
					@SuppressWarnings("unchecked")
					List<PersonInfo> list = (List<PersonInfo>) msg.obj;
					for (int i = 0; i < list.size() - 1; i++) {
						Constants.choices_user.put(list.get(i).getYhm(), list
								.get(i).getYhxm()
								+ "/"
								+ list.get(list.size() - 1).getBmmc());
					}
					// num_person counts replies. The result is only sent once there is one reply
					// per chosen department, so with two departments it finishes on the second
					// reply. Users checked on entry are still in choices_user, so they are kept
					// alongside the new members.
					if (num_person == Constants.choices.size()) {
						resultId = "";
						resultName = "";
						Set<String> key = Constants.choices_user.keySet();
						for (Iterator<String> it = key.iterator(); it.hasNext();) {
							String s = (String) it.next();
							resultId += s + ",";
							resultName += Constants.choices_user.get(s) + ",";
						}
						// Each id and name was written with a trailing comma, so the last
						// character is cut off. For example, "a,b," becomes "a,b". The length
						// check leaves an empty result as "".
						if (resultId.length() > 0)
							resultId = resultId.substring(0,
									resultId.length() - 1);
						if (resultName.length() > 0)
							resultName = resultName.substring(0,
									resultName.length() - 1);
						Intent intent = new Intent();
						intent.putExtra("userId", resultId);
						intent.putExtra("userName", resultName);
						UserPickerVC.this.setResult(RESULT_OK, intent);
						closeDialog();
						finish();
					}
				} else {
					// A single failed department query ends the whole pick without returning a
					// result.
					ToastUtil.showMsg(context, "获取部门人员数据失败!");
					closeDialog();
					finish();
				}
				break;
			}
		}
	};
	int pos;
	String relevance;

	/**
	 * The Constants maps are static and shared with the adapter and click listener, so they are
	 * reset here before this screen's intent extras are loaded.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.choices.clear();
		Constants.choices_temp.clear();
		Constants.choices_user.clear();
		Constants.jiorDeptMap.clear();
		Constants.userList.clear();
		Constants.sorDeptList = null;
		elements = new ArrayList<Element>();
		elementsData = new ArrayList<Element>();
		setContentView(R.layout.todoitem_todo_user_picker);
		pos = this.getIntent().getIntExtra("pos", 0);
		type = this.getIntent().getStringExtra("type");
		if (type.equals("single_person")) {
			showType = false;
			Constants.type = "single_person";
		} else if (type.equals("mulit_person")) {
			showType = true;
			Constants.type = "mulit_person";
		} else if (type.equals("single_dept")) {
			showType = true;
			Constants.type = "single_dept";
		} else if (type.equals("mulit_dept")) {
			showType = true;
			Constants.type = "mulit_dept";
		}
		checkedUserId = this.getIntent().getStringExtra("checkedUserId");
		if (!this.getIntent().getStringExtra("module_name").equals("")) {
			((TextView) this.findViewById(R.id.todo_detail_title))
					.setText(this.getIntent().getStringExtra("module_name"));
		}
		checkedUserName = this.getIntent().getStringExtra("checkedUserName");
		// An empty checkedUserId splits to [""], so each loop below breaks at once and nothing is
		// preselected. When there are fewer names than ids, the missing names become "".
		String[] userId = checkedUserId.split(",");
		String[] userName = checkedUserName.split(",");
		// Outside "mulit_person", preselected entries also go into choices, which the confirm
		// button reads. In "mulit_person", choices holds the departments whose members will be
		// fetched, so preselected users go only into choices_temp and choices_user.
		if (!type.equals("mulit_person")) {
			
			for (int i = 0; i < userId.length; i++) {
				if (userId[i].equals(""))
					break;
				if (userName.length > i) {

					Constants.choices.put(userId[i], userName[i]);

					Constants.choices_temp.put(userId[i], userName[i]);
					Constants.choices_user.put(userId[i], userName[i]);
				} else {
					Constants.choices.put(userId[i], "");
					Constants.choices_temp.put(userId[i], "");
					Constants.choices_user.put(userId[i], "");
				}
			}

		} else {

			for (int i = 0; i < userId.length; i++) {
				if (userId[i].equals(""))
					break;
				if (userName.length > i) {
					Constants.choices_temp.put(userId[i], userName[i]);
					Constants.choices_user.put(userId[i], userName[i]);
				} else {
					Constants.choices_temp.put(userId[i], "");
					Constants.choices_user.put(userId[i], "");
				}
			}
		}

		relevance = this.getIntent().getStringExtra("relevance");
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		treeview = (ListView) findViewById(R.id.treeview);
		context = this;
		initView();
		initDate();
		setListener();
	}

	/**
	 * Back finishes with a slide-out animation, and the event is still passed on to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.imgBack);
		dept_layout = (LinearLayout) findViewById(R.id.dept_layout);

	}

	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	/**
	 * The dialog may not exist yet or may already be dismissed, so both are checked before
	 * dismissing it.
	 */
	protected void closeDialog() {
		if (null != loadDialog && loadDialog.isShowing())
			loadDialog.dismiss();
	}

	private void initDate() {
		showLoadDialog();
		getRootDepartment();
	}

	private void getRootDepartment() {
		GetRootTask getRootTask = new GetRootTask();
		getRootTask.execute();
	}

	/**
	 * parentDm keeps the code of the department being expanded, and the name is passed along with
	 * it to the query.
	 */
	private void getSeniorDept(String parentCode, String parentName) {
		parentDm = parentCode;
		GetDeptList getDeptTask = new GetDeptList();
		getDeptTask.execute(parentDm, parentName);
	}

	private void setListener() {

		imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(R.id.sure_choice))
				.setOnClickListener(new View.OnClickListener() {
					// getAddUser first builds resultId and resultName from choices, which the
					// single-person and department modes return as they are. "single_person" also
					// echoes back the pos and relevance extras it was opened with.
					public void onClick(View v) {
						getAddUser();
						if (type.equals("single_person")) {
							Intent intent = new Intent();
							intent.putExtra("userId", resultId);
							intent.putExtra("userName", resultName);
							intent.putExtra("pos", pos);
							intent.putExtra("relevance", relevance);
							UserPickerVC.this.setResult(RESULT_OK, intent);
							finish();
						} else if (type.equals("mulit_person")) {
							// When no department is chosen there is nothing to fetch, so the
							// result is built straight from choices_user, which holds the
							// preselected users, and the screen finishes.
							if (Constants.choices.size() <= 0) {
								resultId = "";
								resultName = "";
								Set<String> key = Constants.choices_user
										.keySet();
								for (Iterator<String> it = key.iterator(); it
										.hasNext();) {
									String s = (String) it.next();
									resultId += s + ",";
									resultName += Constants.choices_user.get(s)
											+ ",";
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
								UserPickerVC.this.setResult(RESULT_OK, intent);
								closeDialog();
								finish();
								return;
							}
							// One query is started per chosen department. The screen stays open
							// until the message-13 handler has counted a reply for each of them.
							showLoadDialog();
							Set<String> key = Constants.choices.keySet();
							for (Iterator<String> it = key.iterator(); it
									.hasNext();) {
								String s = (String) it.next();
								GetUserListByDept getUserListByDept = new GetUserListByDept();
								getUserListByDept.execute(s, Constants.choices
										.get(s));
							}
						} else if (type.equals("single_dept")) {
							Intent intent = new Intent();
							intent.putExtra("userId", resultId);
							intent.putExtra("userName", resultName);
							UserPickerVC.this.setResult(RESULT_OK, intent);
							finish();
						} else if (type.equals("mulit_dept")) {
							Intent intent = new Intent();
							intent.putExtra("userId", resultId);
							intent.putExtra("userName", resultName);
							UserPickerVC.this.setResult(RESULT_OK, intent);
							finish();
						}
					}
				});

	}

	/**
	 * Joins every key and value of choices into comma-separated resultId and resultName. Both come
	 * out empty when nothing is chosen.
	 */
	protected void getAddUser() {
		resultId = "";
		resultName = "";
		Set<String> key = Constants.choices.keySet();
		for (Iterator<String> it = key.iterator(); it.hasNext();) {
			String s = (String) it.next();
			resultId += s + ",";
			resultName += Constants.choices.get(s) + ",";
		}
		if (resultId.length() > 0)
			resultId = resultId.substring(0, resultId.length() - 1);
		if (resultName.length() > 0)
			resultName = resultName.substring(0, resultName.length() - 1);
	}

	/*
	 * 由部门名称和代码查询单位部门指令
	 */
	public class GetDeptList extends AsyncTask<Object, Integer, DeptInfo> {
		@Override
		protected DeptInfo doInBackground(Object... params) {
			String parentCode = (String) params[0];
			String parentName = (String) params[1];
			Map<String, Object> reqinfo = new HashMap<String, Object>();
			reqinfo.put("userName", Constants.USER_NAME);
			reqinfo.put("deptId", parentCode);
			reqinfo.put("deptName", parentName);
			reqinfo.put("type", "0");
			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
			DeptInfo response = service.getDepartmentByParent(reqinfo);
			return response;
		}

		@Override
		protected void onPostExecute(DeptInfo result) {
			Message msg = handler.obtainMessage(12, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	public class GetRootTask extends
			AsyncTask<Object, Integer, List<DeptInfo>> {
		@Override
		protected List<DeptInfo> doInBackground(Object... params) {
			Map<String, Object> reqinfo = new HashMap<String, Object>();
			reqinfo.put("userName", Constants.USER_NAME);
			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
			List<DeptInfo> response = service.getRootDepartment(reqinfo);
			return response;
		}

		/**
		 * The root list is passed on as message 11, which starts the department query for the
		 * first root.
		 */
		@Override
		protected void onPostExecute(List<DeptInfo> result) {
			Message msg = handler.obtainMessage(11, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * 由人员部门查询部门所有人员指令
	 */
	public class GetUserListByDept extends
			AsyncTask<Object, Integer, List<PersonInfo>> {
		@Override
		protected List<PersonInfo> doInBackground(Object... params) {
			Map<String, Object> reqinfo = new HashMap<String, Object>();
			reqinfo.put("userName", Constants.USER_NAME);
			reqinfo.put("department", params[0]);
			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
			List<PersonInfo> response = service
					.getUserByDepartment(reqinfo);
			// The department name from params[1] is added as a final PersonInfo. The message-13
			// handler reads it from there and skips it when collecting members.
			PersonInfo person = new PersonInfo();
			person.setBmmc((String) params[1]);
			response.add(person);
			return response;
		}

		@Override
		protected void onPostExecute(List<PersonInfo> result) {
			Message msg = handler.obtainMessage(13, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	@Override
	public String getPageName() {
		return null;
	}

}
