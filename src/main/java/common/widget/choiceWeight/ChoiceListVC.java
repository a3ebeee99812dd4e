/*
 * Lets the user pick departments or members from a department tree that loads in the background,
 * then returns the picks to the caller. onCreate reads the intent extras and builds the list,
 * whose TreeViewAdapter and click listener share one Operator holding every node. It then requests
 * the root departments. Each AsyncTask calls the service off the UI thread and posts its result to
 * the handler, which loads the nodes into the Operator. The confirm button joins the selected
 * nodes' ids and names into comma-terminated strings, chosen by the "type" extra, and returns them
 * through setResult.
 */
package common.widget.choiceWeight;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.widget.LoadingView;
import common.widget.choiceWeight.Constants.ChoiceType;
import common.widget.choiceWeight.adapter.TreeViewAdapter;
import common.widget.choiceWeight.data.ContactBLImpl;
import common.widget.choiceWeight.entity.Contact;
import common.widget.choiceWeight.listen.TreeViewItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceListVC extends BaseVC {
	private LoadingView loadDialog;
	private Context context;
	private Operator mOperator;
	private ContactBLImpl service;
	private TreeViewAdapter mTreeViewAdapter;
	private ListView treeview;
	private ImageView imgBack;
	private TextView but_result;
	private String checkedUserId;
	private String checkedUserName;
	private String type;
    private String userNames;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case Constants.REQUEST_CONTACT_ROOTDEP_LIST_ID: {//获取根节点信息
					if (msg.obj != null) {
						List<Contact> nodes = (List<Contact>) msg.obj;
						// Only the first root is expanded. An empty list expands nothing.
						if (!nodes.isEmpty()) {
							// Requests the first root's children with position 0, level 0, reflesh
							// 1 and an empty bmmc. While the tree is still empty, the child case
							// below loads them with initData2.
							getChildNodesAsnyTask(nodes.get(0).getBmdm(), 0, 0, 1,"");
						}
					}
					// This closes the dialog opened by getRootDepartment; the child request
					// started above opens none of its own.
					closeDialog();
					break;
				}
				case Constants.REQUEST_CONTACT_CHILDNODES_LIST_ID: {//获取子节点信息
					List<Contact> childnodes = null;
					// The map always holds the keys result, department, position and reflesh, put
					// there by GetChildNodesAsnyTask. A null result skips all tree changes.
					Map<String, Object> m = (Map<String, Object>) msg.obj;
					childnodes = (List<Contact>) m.get("result");
					if (childnodes != null) {
						// The first batch becomes the whole tree; later batches are merged under
						// their department.
						if (mOperator.getAllNodes().size() == 0) {
							mOperator.initData2(childnodes);
						} else {
							int position = (Integer) m.get("position");
							int reflesh = (Integer) m.get("reflesh");
							String department = (String) m.get("department");
							// With reflesh 1, the row at position is refreshed after the merge,
							// but only for a non-empty batch. With reflesh 0, the batch is merged
							// without a refresh; any other value changes nothing.
							if (reflesh == 1) {
								Contact n = (Contact) mTreeViewAdapter.getItem(position);
								if (childnodes.size() != 0) {
									mOperator.addData2(childnodes, department);
									mOperator.reflesh(n, position);
								}
							} else if(reflesh == 0){
								mOperator.addData2(childnodes, department);
							}
						}
					}
					closeDialog();
					break;
				}
				case Constants.REQUEST_CONTACT_ALLUSERSOFDEPT_LIST_ID: {//获取指定部门成员信息
					List<Contact> childnodes = null;
					// Position and reflesh are carried in this map but go unused; the members are
					// merged under the department only.
					Map<String, Object> m = (Map<String, Object>) msg.obj;
					childnodes = (List<Contact>) m.get("result");
					if (childnodes != null) {
						String department = (String) m.get("department");
						mOperator.addData2(childnodes, department);
					}
					closeDialog();
					break;
				}
			}
		}
	};
    protected void initData(){
    	
    }
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.todoitem_todo_user_picker);
		context = this;
		// The service is given this handler, so it must exist before any task runs.
		service = new ContactBLImpl(handler, context);
		checkedUserId = getIntent().getStringExtra("checkedUserId");
		checkedUserName = getIntent().getStringExtra("checkedUserName");
		// The confirm handler calls type.equals, so type must be one of the ChoiceType strings.
		type = getIntent().getStringExtra(("type"));
        userNames = getIntent().getStringExtra("userNames");
        // initView must run before getRootDepartment, because the handler cases use mOperator and
        // mTreeViewAdapter.
        initView();
        setListener();
        getRootDepartment();
    }
	/**
	 * 初始化组件
	 */
	private void initView() {
		 but_result = (TextView) findViewById(R.id.sure_choice);
		 imgBack = (ImageView) findViewById(R.id.imgBack);
		 mOperator = new Operator();
		 treeview = (ListView) findViewById(R.id.treeview);
		 LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 mTreeViewAdapter = new TreeViewAdapter(mOperator, mInflater, this);
		 TreeViewItemClickListener mTreeViewItemClickListener = new TreeViewItemClickListener( mTreeViewAdapter, mOperator, this);
		 treeview.setAdapter(mTreeViewAdapter);
		 treeview.setOnItemClickListener(mTreeViewItemClickListener);
		 mOperator.setTreeViewAdapter(mTreeViewAdapter);
		 // The prior selection is handed to the Operator, which the confirm handler reads back as
		 // the old ids and names.
		 mOperator.setChoicesListId(checkedUserId);
		 mOperator.setmCheckedUserName(checkedUserName);
		 mOperator.setmType(type);
	}
	/**
	 * 设置监听
	 */
	private void setListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		but_result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These old strings are rebuilt inside each branch before use.
				List<Contact> tempNodes = mOperator.getAllNodes();
				String OldresultName = "";
				String OldresultId = "";
				String resultName = "";
				String resultId = "";
				for (String id : mOperator.getChoicesListId()) {
					OldresultId += (id + ",");
				}
				for (String name : mOperator.getmCheckedUserName()) {
					OldresultName += (name + ",");
				}
				// Member pickers take selected nodes where getIsChild is true, as name/bmmc. For
				// example, members A in X and B in Y give resultName "A/X,B/Y," and resultId
				// "idA,idB,".
				if (type.equals(ChoiceType.GET_SINGLE) || type.equals(ChoiceType.GET_ALL)) {
					for (int i = 0; i < tempNodes.size(); i++) {
						Contact n = tempNodes.get(i);
						if (n.getIsChild() && n.isSelect()) {
							resultName += (n.getName() + "/" + n.getBmmc() + ",");
							resultId += (n.getUqid() + ",");
						}
					}
					// These loops rebuild the prior ids and names used in the fallback and merge
					// cases.
					OldresultId = "";
					OldresultName = "";
					for (String id : mOperator.getChoicesListId()) {
						OldresultId += (id + ",");
					}
					for (String name : mOperator.getmCheckedUserName()) {
						OldresultName += (name + ",");
					}
					if (type.equals(ChoiceType.GET_SINGLE)) {
						// If nothing new is selected, the prior selection is returned unchanged.
						if ("".equals(resultId)) {
							resultId = OldresultId;
							resultName = OldresultName;
						}
						resultId = resultId.substring(0, resultId.length());
						resultName = resultName.substring(0, resultName.length());
						// The caller receives comma-terminated strings under the keys userId and
						// userName.
						Intent intent = new Intent();
						intent.putExtra("userId", resultId);
						intent.putExtra("userName", resultName);
						setResult(RESULT_OK, intent);
						finish();
					} else if (type.equals(ChoiceType.GET_ALL)) {
						// New picks come first, then prior ones: new "3," and prior "1,2," give
						// "3,1,2,".
						resultId += OldresultId;
						resultName += OldresultName;
						resultId = resultId.substring(0, resultId.length());
						resultName = resultName.substring(0, resultName.length());
						Intent intent = new Intent();
						intent.putExtra("userId", resultId);
						intent.putExtra("userName", resultName);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
				// Department pickers take selected nodes where getIsChild is false, written as
				// bmmc/name, which is the reverse of the member format. When bmmc is empty, the
				// name is written alone.
				if (type.equals(ChoiceType.GET_IS_NO_CHILD) || type.equals(ChoiceType.GET_MULTI_NO_CHILD)) {
					for (int i = 0; i < tempNodes.size(); i++) {
						Contact n = tempNodes.get(i);
						if (!n.getIsChild() && n.isSelect()) {
							if (!"".equals(n.getBmmc())) {
								resultName += (n.getBmmc() + "/"+ n.getName() + ",");
								resultId += (n.getUqid() + ",");
							} else {
								resultName += (n.getName() + ",");
								resultId += (n.getUqid() + ",");
							}
						}
					}
					OldresultId = "";
					OldresultName = "";
					for (String id : mOperator.getChoicesListId()) {
						OldresultId += (id + ",");
					}
					for (String name : mOperator.getmCheckedUserName()) {
						OldresultName += (name + ",");
					}
					if (type.equals(ChoiceType.GET_IS_NO_CHILD)) {
						if ("".equals(resultId)) {
							resultId = OldresultId;
							resultName = OldresultName;
						}
						resultId = resultId.substring(0, resultId.length());
						resultName = resultName.substring(0, resultName.length());
						Intent intent = new Intent();
						intent.putExtra("userId", resultId);
						intent.putExtra("userName", resultName);
						setResult(RESULT_OK, intent);
						finish();
					} else if (type.equals(ChoiceType.GET_MULTI_NO_CHILD)) {
						// As with the single picker, an empty new selection falls back to the
						// prior one. Otherwise the prior one is appended, as with members.
						if ("".equals(resultId)) {
							resultId = OldresultId;
							resultName = OldresultName;
						} else {
							resultId += OldresultId;
							resultName += OldresultName;
						}
						resultId = resultId.substring(0, resultId.length());
						resultName = resultName.substring(0, resultName.length());
						Intent intent = new Intent();
						intent.putExtra("userId", resultId);
						intent.putExtra("userName", resultName);
						setResult(RESULT_OK, intent);
						finish();
					}
				}

			}
		});
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back-key press closes the screen with the slide-out animation, and the event
		// still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 根节点任务
	 */
	public class GetRootDepartmentAsnyTask extends AsyncTask<Object, Integer, List<Contact>> {
		@Override
		protected List<Contact> doInBackground(Object... args) {
			String userName = args[0].toString();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			return service.getRootDepartment(params);
		}
		@Override
		protected void onPostExecute(List<Contact> result) {
			super.onPostExecute(result);
			// onPostExecute already runs on the UI thread, so sending through the handler only
			// defers processing to a later turn of the message loop.
			Message msg = handler. obtainMessage(Constants.REQUEST_CONTACT_ROOTDEP_LIST_ID, result);
			handler.sendMessage(msg);
		}
	}
	/**
	 * 子节点任务
	 */
	public class GetChildNodesAsnyTask extends AsyncTask<Object, Integer, List<Contact>> {
        /**
         * These fields hold the request arguments from doInBackground so that onPostExecute can
         * echo them back to the handler.
         */
        private String department;
        private String bmmc;
        private int position;
        private int level;
        private int reflesh;
		@Override
		protected List<Contact> doInBackground(Object... args) {
			// The argument order is userNames, department, position, level, reflesh, bmmc,
			// matching getChildNodesAsnyTask. The boxed ints are parsed back from their toString
			// form.
			department = args[1].toString();
			position = Integer.parseInt(args[2].toString());
			level = Integer.parseInt(args[3].toString());
			reflesh = Integer.parseInt(args[4].toString());
			bmmc = args[5].toString();
			String userName = args[0].toString();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("department", department);

			// Level and bmmc go to the service apart from the request params.
			return service.getChildNodes(params,level,bmmc);

		}
		@Override
		protected void onPostExecute(List<Contact> result) {
			super.onPostExecute(result);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("result", result);
			map.put("department", department);
			map.put("position", position);
			map.put("reflesh", reflesh);
			Message msg = handler.obtainMessage(Constants.REQUEST_CONTACT_CHILDNODES_LIST_ID, map);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 获取指定部门所有人员任务
	 */
	public class GetAllUsersOfDept extends AsyncTask<Object, Integer, List<Contact>> {
        /**
         * Arguments are laid out as in GetChildNodesAsnyTask, and the same fields are echoed back.
         */
        private String department;
        private String bmmc;
        private int position;
        private int level;
        private int reflesh;

		@Override
		protected List<Contact> doInBackground(Object... args) {
			department = args[1].toString();
			position = Integer.parseInt(args[2].toString());
			level = Integer.parseInt(args[3].toString());
			reflesh = Integer.parseInt(args[4].toString());
			bmmc = args[5].toString();
			String userName = args[0].toString();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("department", department);
			return service.getAllUsersOfDept(params,level,bmmc);
		}
		@Override
		protected void onPostExecute(List<Contact> result) {
			super.onPostExecute(result);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("result", result);
			map.put("department", department);
			map.put("position", position);
			map.put("reflesh", reflesh);
			Message msg = handler.obtainMessage(Constants.REQUEST_CONTACT_ALLUSERSOFDEPT_LIST_ID, map);
			handler.sendMessage(msg);
		}
	}

	@Override
	public String getPageName() {
		return null;
	}

	/**
     * 获取根节点数据
	 */
	public void getRootDepartment() {
		// The dialog is shown before the task starts, and the handler's root case dismisses it.
		showLoadDialog();
		GetRootDepartmentAsnyTask mGetRootDepartmentAsnyTask = new GetRootDepartmentAsnyTask();
		mGetRootDepartmentAsnyTask.execute(userNames);
	}

	/**
     * 获取子节点数据
	 */
	public void getChildNodesAsnyTask(String deparment, int post, int level, int reflesh,String bmmc) {
		// No dialog is shown here, unlike in getAllUsersOfDept; the handler's closeDialog call
		// only dismisses one that is still showing.
		GetChildNodesAsnyTask mGetChildNodesAsnyTask = new GetChildNodesAsnyTask();
		mGetChildNodesAsnyTask.execute(userNames, deparment, post,level, reflesh,bmmc);
	}

	/**
     *  获取指定部门下所有成员
	 */
	public void getAllUsersOfDept(String deparment, int post, int level, int reflesh,String bmmc) {
        GetAllUsersOfDept mGetAllUsersOfDept = new GetAllUsersOfDept();
		showLoadDialog();
        mGetAllUsersOfDept.execute(userNames, deparment, post, level, reflesh,bmmc);
	}
	/**
	 * 显示dialog
	 */
	private void showLoadDialog() {
		// Each call creates a new dialog, and the field keeps only the latest. It can be cancelled
		// with back but not by touching outside it.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	protected void closeDialog() {
		// The null check covers a closeDialog call made before any dialog has been created.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
}
