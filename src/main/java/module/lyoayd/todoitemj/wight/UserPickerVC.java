/*
 * Android screen that lets the caller pick users or departments from an organization tree and
 * returns the choice through setResult. onCreate empties the static Constants collections and
 * seeds them from the checkedUserId and checkedUserName extras. It then starts a chain of
 * background tasks: the root lookup posts message 11, which requests that root's sub-departments,
 * and their reply (message 12) builds two levels of Element rows for a TreeViewAdapter. The
 * confirm button reads the selection from Constants.choices. In multiUserPicker it fans out one
 * user lookup per chosen department and finishes once the count of replies (message 13) reaches
 * the number of chosen departments.
 */
package module.lyoayd.todoitemj.wight;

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

import module.lyoayd.todoitemj.Constants;
import module.lyoayd.todoitemj.adapter.TreeViewAdapter;
import module.lyoayd.todoitemj.data.TodoitemBLImpl;
import module.lyoayd.todoitemj.entity.DeptInfo;
import module.lyoayd.todoitemj.entity.Element;
import module.lyoayd.todoitemj.entity.PersonInfo;

public class UserPickerVC extends BaseVC {

	protected static final int REQUEST_USER_BY_DEPT = 1;
	/**
	 * Comma-joined ids and names of the selection, rebuilt by getAddUser or by the multi-user
	 * lookup before being returned.
	 */
	String resultId;
	String resultName;
	private ArrayList<Element> elements;// 一级部门数据
	private ArrayList<Element> elementsData;// 全部部门数据
	// --------------------组织机构---------------------------------------------------
	LayoutInflater inflater;
	ListView treeview;
	private ImageView imgBack;
	private Context context;
	 // 最上级部门
	private LinearLayout dept_layout;
	private LinearLayout[] joirDeptLayout;
	// --------------------用户列表---------------------------------------------------
	String checkedUserId;
	String checkedUserName;
	String relevance;
	boolean showType;// 一级部门是否可勾选
	String type;// 选择器类型
	int pos;// 位置
	private LoadingView loadDialog;
	int num = 0;
	int num_person = 0;// 记录根据部门id查询人员的次数
	int over = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Constants collections are static and outlive this screen, so they are emptied first;
		// otherwise an earlier picker's choices and tree would carry over into this one.
		Constants.choices.clear();
		Constants.choices_temp.clear();
		Constants.choices_user.clear();
		Constants.jiorDeptMap.clear();
		Constants.userList.clear();
		Constants.sorDeptList=null;
		elements = new ArrayList<Element>();
		elementsData = new ArrayList<Element>();

		setContentView(R.layout.todoitem_todo_user_picker);
		pos = getIntent().getIntExtra("pos", 0);

		type = getIntent().getStringExtra("type");

		// Any value other than the four picker names leaves showType false and Constants.type
		// unchanged.
		if (type.equals("singleUserPicker")) {
			showType = false;
			Constants.type = "singleUserPicker";
		} else if (type.equals("multiUserPicker")) {
			showType = true;
			Constants.type = "multiUserPicker";
		} else if (type.equals("singleDeptPicker")) {
			showType = true;
			Constants.type = "singleDeptPicker";
		} else if (type.equals("multiDeptPicker")) {
			showType = true;
			Constants.type = "multiDeptPicker";
		}

		 checkedUserId =getIntent().getStringExtra("checkedUserId");
		 if(!getIntent().getStringExtra("module_name").equals("")){
	        	((TextView) findViewById(R.id.todo_detail_title)).setText(getIntent().getStringExtra("module_name"));
	        }
		 checkedUserName = getIntent().getStringExtra("checkedUserName");
		 
		 
		 
		 
		 // Ids and names are paired by position: with checkedUserId "a,b" and checkedUserName "A",
		 // a maps to A and b to an empty name. An empty id stops the loop, so an empty
		 // checkedUserId preselects nothing.
		 String[] userId=checkedUserId.split(",");
		 String[] userName=checkedUserName.split(",");
		 // Outside multiUserPicker the preselection also goes into choices, so getAddUser returns
		 // it and the tree shows it checked. In multiUserPicker choices starts empty, which the
		 // confirm handler reads as no department chosen.
		 if(!type.equals("multiUserPicker"))
		 {
			 for(int i=0;i<userId.length;i++)
			 {
				 if(userId[i].equals(""))
				 {
					 break;
				 }
				 if(userName.length>i)
				 {
					 Constants.choices.put(userId[i], userName[i]);
					 Constants.choices_temp.put(userId[i], userName[i]);
					 Constants.choices_user.put(userId[i], userName[i]);
				 }
				 else
				 {
					 Constants.choices.put(userId[i], "");
					 Constants.choices_temp.put(userId[i], "");
					 Constants.choices_user.put(userId[i], "");
				 }
			 }
		 }
		 else
		 {
			
			 for(int i=0;i<userId.length;i++)
			 {
				 if(userId[i].equals(""))
				 {
					 break;
				 }
				 if(userName.length>i)
				 {
					 Constants.choices_temp.put(userId[i], userName[i]);
					 Constants.choices_user.put(userId[i], userName[i]);
				 }
				 else
				 {
					 Constants.choices_temp.put(userId[i], "");
					 Constants.choices_user.put(userId[i], "");
				 }
			 }
		 }
		

	   
		relevance = getIntent().getStringExtra("relevance");

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		treeview = (ListView) findViewById(R.id.treeview);
		context = UserPickerVC.this;
		// initView must run before setListener, which attaches handlers to the views it looks up;
		// initDate starts the async load.
		initView();
		initDate();
		setListener();
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key finishes with the slide-out animation; the event
		// is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		imgBack = (ImageView) this.findViewById(R.id.imgBack);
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
	 * loadDialog stays null until showLoadDialog first runs, hence the check.
	 */
	protected void closeDialog() {
		if (loadDialog != null)
			if (loadDialog.isShowing()) {
				loadDialog.dismiss();
			}
	}

	private void initDate() {
		showLoadDialog();
		
			getRootDepartment();
		

	}

	protected List<DeptInfo> roots;
	protected String parentDm;
	/**
	 * Created during construction on the main thread, so its messages are handled there; the tasks
	 * post what 11, 12 and 13 from onPostExecute.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:// 获得根部门

				// Only the first root in the list is used; a null or empty list ends loading with
				// an error toast.
				if (msg.obj != null&&((List<DeptInfo>)msg.obj).size()>0) {
					
					roots = (List<DeptInfo>) msg.obj;
					getSeniorDept(roots.get(0).getDeptId(), roots.get(0).getDeptName());

				} else {
					closeDialog();
					ToastUtil.showMsg(context, "获取根部门失败!");
				}

				break;
			case 12:// 获取根部门下的二级部门

				if (msg.obj != null) {
					DeptInfo rootDept = (DeptInfo) msg.obj;
					// Keeps the fetched root with its subtree in the static Constants.sorDeptList,
					// which onCreate resets to null.
					Constants.sorDeptList=rootDept;
					for (int i = 0; i < Constants.sorDeptList.getSubDeptList().size(); i++) {
						DeptInfo first = (DeptInfo) Constants.sorDeptList.getSubDeptList().get(i);
						// 将一级部门的信息获取出来
						Constants.tag++;
						boolean hasChild=true;
						
						// A first-level department with no sub-departments is marked childless
						// only in the department pickers; in the user pickers hasChild stays true.
						if (first.getSubDeptList().size() > 0) {
							  hasChild=true;
						} else {
							if(type.equals("singleDeptPicker")||type.equals("multiDeptPicker"))
							{
								  hasChild=false;	
							}
						}
						boolean hasCheck=false;
						if(Constants.choices.containsKey(first.getDeptId()))
						{
							  hasCheck=true;
						}
						Element tempone = new Element(hasCheck,
								showType, first.getDeptId(), first.getDeptName(), 0,
								Constants.tag, -1,hasChild,false);
						int first_tag = Constants.tag;
						// elements gets only first-level rows, while elementsData gets each
						// first-level row followed by its children, in that order.
						elements.add(tempone);
						elementsData.add(tempone);
						for (int j = 0; j < first.getSubDeptList().size(); j++) {
							DeptInfo second = (DeptInfo) first.getSubDeptList().get(j);
							Constants.tag++;
							boolean isCheck=false;
							// A second level row is checked when its own id or its parent's id is
							// chosen, so checking a first level department shows its children checked too.
							if (Constants.choices.containsKey(first.getDeptId())
									|| Constants.choices.containsKey(second.getDeptId())) {
								isCheck = true;
							}
							// Second-level rows are not checkable in singleUserPicker. They carry
							// hasChild true in the two user pickers and false in the department
							// pickers, overwriting the shared hasChild variable.
							boolean isTobecheck=true;
							if(type.equals("singleUserPicker"))
							{
								isTobecheck=false;
							}
							
							if(type.equals("singleUserPicker")||type.equals("multiUserPicker"))
							{
								hasChild=true;
							}
							else
							{
								hasChild=false;
							}
							Element temptwo = new Element(isCheck,
									isTobecheck, second.getDeptId(),
									second.getDeptName(), 1, Constants.tag,
									first_tag,hasChild,false);
							elementsData.add(temptwo);
						}
					}
					// The adapter and listener are built only after every row exists, so the list
					// is set once, fully filled.
					TreeViewAdapter treeViewAdapter = new TreeViewAdapter(
							context, elements, elementsData, inflater);
					TreeViewItemClickListener treeViewItemClickListener = new TreeViewItemClickListener(
							treeViewAdapter, context);
					treeview.setAdapter(treeViewAdapter);
					treeview.setOnItemClickListener(treeViewItemClickListener);
					closeDialog();

				} else {
					// A null subtree just closes the spinner, leaving the list empty with no
					// message.
					closeDialog();
				}

				break;
			case 13:// 获取根据部门id获取人员

				if (msg.obj != null) {
					// Counts replies, one per GetUserListByDept task started for each key of
					// Constants.choices.
					num_person++;
					List<PersonInfo> temp = (List<PersonInfo>) msg.obj;
					
					// The last entry is the placeholder PersonInfo added by GetUserListByDept that
					// carries only the department name. It is skipped as a user and used as the
					// label suffix: user u1 with getYhxm N1 in department D becomes u1 → N1/D. A
					// user found in several departments keeps the latest reply's label.
					for (int ii = 0; ii < temp.size() - 1; ii++) {

						Constants.choices_user.put(temp.get(ii).getYhm(), temp
								.get(ii).getYhxm()
								+ "/"
								+ temp.get(temp.size() - 1).getBmmc());
					}
					// The result goes out only when the replies equal the number of chosen
					// departments. choices_user still holds the preselected users, so they are
					// returned along with each department's members.
					if (num_person == Constants.choices.size()) {
						resultId = "";
						resultName = "";
						Set<String> key = Constants.choices_user.keySet();
						for (Iterator<String> it = key.iterator(); it
								.hasNext();) {
							String s = (String) it.next();
							resultId = resultId + s + ",";
							resultName = resultName
									+ Constants.choices_user.get(s) + ",";
						}
						if (resultId.length() > 0) {
							resultId = resultId.substring(0,
									resultId.length() - 1);
						}
						if (resultName.length() > 0) {
							resultName = resultName.substring(0, resultName
									.length() - 1);
						}
						Intent intent = new Intent();
						intent.putExtra("userId", resultId);
						intent.putExtra("userName", resultName);

						setResult(RESULT_OK, intent);
						closeDialog();
						finish();

					}
				} else {
					// One null reply finishes the screen without setting a result, dropping
					// replies already gathered.
					ToastUtil.showMsg(context, "获取部门人员数据失败!");
					closeDialog();
					finish();
				}

				break;
			}
		}
	};

	private void getRootDepartment() {
		GetRootTask task = new GetRootTask();
		task.execute();
	}

	private void getSeniorDept(String deptId, String deptName) {
		parentDm = deptId;
		GetDeptList task = new GetDeptList();
		task.execute(parentDm, deptName);

	}

	private void setListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.sure_choice))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// getAddUser fills resultId and resultName from Constants.choices first;
						// the multiUserPicker branch below replaces them before returning.
						getAddUser();
						
							if (type.equals("singleUserPicker")) {
								// 确定后返回ID和名称
								Intent intent = new Intent();
								intent.putExtra("userId", resultId);
								intent.putExtra("userName", resultName);
								// Only this mode echoes back the pos and relevance extras it was
								// started with.
								intent.putExtra("pos", pos);
								intent.putExtra("relevance", relevance);
								setResult(RESULT_OK, intent);
								finish();
							} else if (type.equals("multiUserPicker")) {
								// With no department in choices, the users in choices_user are
								// joined the same way as in getAddUser and returned at once, with
								// no lookups.
								if(Constants.choices.size()<=0)
								{
									resultId = "";
									resultName = "";
									Set<String> key = Constants.choices_user.keySet();
									for (Iterator<String> it = key.iterator(); it
											.hasNext();) {
										String s = (String) it.next();
										resultId = resultId + s + ",";
										resultName = resultName
												+ Constants.choices_user.get(s) + ",";
									}
									if (resultId.length() > 0) {
										resultId = resultId.substring(0,
												resultId.length() - 1);
									}
									if (resultName.length() > 0) {
										resultName = resultName.substring(0, resultName
												.length() - 1);
									}
								
										Intent intent = new Intent();
										intent.putExtra("userId", resultId);
										intent.putExtra("userName", resultName);

										setResult(RESULT_OK, intent);
										closeDialog();
										finish();

									
									
								
									return;
								}
								// One task per chosen department, passing the key as department id
								// and the value as its name; message 13 finishes the screen after
								// the last reply.
								showLoadDialog();
								Set<String> key = Constants.choices.keySet();
								for (Iterator<String> it = key.iterator(); it
										.hasNext();) {
									String s = (String) it.next();
									GetUserListByDept task = new GetUserListByDept();
									task.execute(s, Constants.choices.get(s));
								}

							} else if (type.equals("singleDeptPicker")) {

								// Department pickers return the ids and names from choices exactly
								// as getAddUser joined them.
								Intent intent = new Intent();
								intent.putExtra("userId", resultId);
								intent.putExtra("userName", resultName);

								setResult(RESULT_OK, intent);
								finish();

							} else if (type.equals("multiDeptPicker")) {

								Intent intent = new Intent();
								intent.putExtra("userId", resultId);
								intent.putExtra("userName", resultName);

								setResult(RESULT_OK, intent);
								finish();

							}
						

					}
				});
	}

	/**
	 * Joins the keys and values of Constants.choices in key-set order and trims the trailing
	 * comma: {d1=A, d2=B} gives "d1,d2" and "A,B"; an empty map leaves both strings empty.
	 */
	protected void getAddUser() {
		resultId = "";
		resultName = "";
		
		Set<String> key = Constants.choices.keySet();
		for (Iterator<String> it = key.iterator(); it.hasNext();) {
			String s = (String) it.next();
			resultId = resultId + s + ",";
			resultName = resultName + Constants.choices.get(s) + ",";
		}
		if (resultId.length() > 0) {
			resultId = resultId.substring(0, resultId.length() - 1);
		}
		if (resultName.length() > 0) {
			resultName = resultName.substring(0, resultName.length() - 1);
		}
		
	}

	/**
	 * Fetches the root departments for Constants.USER_NAME off the main thread.
	 */
	public class GetRootTask extends AsyncTask<Object, Integer, List<DeptInfo>> {

		@Override
		protected List<DeptInfo> doInBackground(Object... arg0) {

			// 获得人员账号并获得部门

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", Constants.USER_NAME);
			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
			List<DeptInfo> result = service.getRootDepartment(params);
			// 返回根部门获取下一级部门

			return result;
		}

		@Override
		protected void onPostExecute(List<DeptInfo> result) {
			// Posting from onPostExecute handles the reply on the main thread, where message 11
			// chains the sub-department request.
			Message msg = handler.obtainMessage(11, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * 
	 * 获取下一级部门信息
	 * 
	 */
	public class GetDeptList extends AsyncTask<Object, Integer, DeptInfo> {
		@Override
		protected DeptInfo doInBackground(Object... arg0) {
			// Expects the parent department's id and then its name, as passed by getSeniorDept.
			String parentCode = (String) arg0[0];
			String parentName = (String) arg0[1];

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", Constants.USER_NAME);
			params.put("deptId", parentCode);
			params.put("deptName", parentName);
			params.put("type", "0");

			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
			DeptInfo result = service.getDepartmentByParent(params);

			return result;
		}

		@Override
		protected void onPostExecute(DeptInfo result) {
			// Message 12 builds the tree rows from this subtree, or just closes the spinner when
			// it is null.
			Message msg = handler.obtainMessage(12, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	/**
	 * Fetches the users of the department id in arg0[0] and appends a placeholder PersonInfo whose
	 * only set field is the department name from arg0[1], which message 13 reads back.
	 */
	public class GetUserListByDept extends
			AsyncTask<Object, Integer, List<PersonInfo>> {
		@Override
		protected List<PersonInfo> doInBackground(Object... arg0) {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", Constants.USER_NAME);
			params.put("department", arg0[0]);
			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
			List<PersonInfo> result = service.getUserByDepartment(params);
			PersonInfo p = new PersonInfo();
			p.setBmmc((String) arg0[1]);
			result.add(p);
			return result;
		}

		@Override
		protected void onPostExecute(List<PersonInfo> result) {
			Message msg = handler.obtainMessage(13, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
}
