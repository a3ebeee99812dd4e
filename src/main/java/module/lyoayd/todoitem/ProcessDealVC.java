/*
 * Runs the screen where a user handles one workflow to-do item. The user picks the following nodes
 * and the people for each node, can pick a stock remark, and then sends an action to the server.
 * onCreate reads the intent extras, binds the views, shows the loading dialog and starts
 * OpenProcessTask. That task's result comes back through handler code 7 into initData, which
 * rebuilds the node rows and the action buttons. An action button calls submit, which builds a
 * parameter map for RunProcess; handler code 8 then sets the activity result and finishes. The
 * shared state is nextNodes, choiceNode (indexes of the shown nodes within nextNodes), choicedUser
 * (keyed by node id), nextChoice (node names picked in the dialog) and isFirst, which decides
 * whether initData uses server defaults or the user's picks.
 */
package module.lyoayd.todoitem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.interfaces.DialogValues;
import common.util.DensityUtil;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.widget.LoadingView;
import common.widget.MultiSingleSelectDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import module.lyoayd.todoitem.adapter.NodeUserAdapter;
import module.lyoayd.todoitem.data.TodoitemBLImpl;
import module.lyoayd.todoitem.entity.Node;
import module.lyoayd.todoitem.entity.NodeUser;
import module.lyoayd.todoitem.entity.ProcessBean;
import module.lyoayd.todoitem.entity.TodoDealResult;
import module.lyoayd.todoitem.wight.ActionButton;

/**
 * 待办事宜详情和处理
 * 
 */
public class ProcessDealVC extends BaseVC {
	/**
	 * These action strings are compared case-insensitively against ActionButton actions, both in
	 * setCurrentNodeButtonList and in submit.
	 */
	private static final String ACTION_GOTO_FISRT_NODE = "gotofirstnode";
	private static final String ACTION_GOTO_NEXT_NODE = "GoToNextNode";
	private static final String ACTION_GOTO_PRVUSER_NODE = "gotoprvuser";
	private static final String ACTION_GOTO_REASS_NODE = "GoToReassignment";
	/**
	 * Request code used to start UserPickerVC; onActivityResult matches it as the literal 1.
	 * Request code 4 belongs to UserEditVC, which the user rows start.
	 */
	private static final int ACTION_USER_PICKER = 1;
	/**
	 * Key of the extra put into the result Intent; its value is "success" or "faile", and
	 * RESULT_OK is sent in both cases.
	 */
	public static String DEAL_SUBMIT_RESULT = "deal_submit_result";
	Context context;
	String processUNID;
	String docUNID;
	String docXMLMap;
	protected String bigTypeName;
	protected String bigTypeNum;
	protected String smTypeName;
	protected long smypeNum;
	ImageView imgBack;
	TextView next_node_radio;
	LinearLayout next_node_layout;
	private LinearLayout msm_notice_layout;
	private CheckBox msm_notice_box;
	private LinearLayout opinion_layout;
	private EditText opinion_edit;
	private LinearLayout deal_btn_layout;
	private LoadingView loadDialog;
	private ScrollView scrollView;
	private LinearLayout add_view; // 被选择视图的根布局
	private NodeUserAdapter adapter;
	/**
	 * Stays true until the next-node dialog is opened once. While it is true, initData takes its
	 * defaults from each node's checked flag and user type; after that it uses nextChoice.
	 */
	private boolean isFirst = true;
	/**
	 * initData sets this to 1 when any entry of the next-node list has disAbled "false", and
	 * initData never resets it. With 0, the next-node row gets no click listener, and submit's
	 * last branch may proceed without any shown node.
	 */
	int tag = 0;
	/**
	 * Set to false when a user selection breaks a node's minimum or maximum count.
	 */
	boolean isRightToSubmin = true;
	private List<View> editLinear = new ArrayList<View>(); // 步骤的对象集合

	/**
	 * Keys are the node names chosen in the next-node dialog; every value is "true". Only the key
	 * set is used.
	 */
	private HashMap<String, String> nextChoice = new HashMap<String, String>();// 存储后继点名称
	/**
	 * Indexes into nextNodes of the nodes whose user rows are shown, in nextNodes order. submit
	 * builds copyUser and nextNodeId from these indexes.
	 */
	private List<Integer> choiceNode = new ArrayList<Integer>(); // 选择nextNodeList的位置

	/**
	 * Runs on the main thread. Each background task posts its result with a fixed code: 7 for
	 * loading the process, 8 for running an action, 10 for stock remarks.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 查看/加载流程
			case 7:
				closeDialog();
				if (null != msg.obj) {
					// The bean must be stored before initData runs, because initData reads the
					// node list from it.
					processBean = (ProcessBean) msg.obj;
					initData();
				} else {
					ToastUtil.showMsg(context, "数据加载失败");
					// Finishing on a null result means the screen never stays open without a
					// loaded process.
					finish();
				}
				break;

			// 执行流程
			case 8:
				closeDialog();
				if (null != msg.obj) {
					TodoDealResult result = (TodoDealResult) msg.obj;
					if (result.isSuccess()) {
						ToastUtil.showMsg(context, result.getMsg());
						Intent intent = new Intent();
						intent.putExtra(DEAL_SUBMIT_RESULT, "success");
						// All three outcomes return RESULT_OK, so the caller can only tell success
						// from failure through the DEAL_SUBMIT_RESULT extra.
						setResult(RESULT_OK, intent);
						finish();
					} else {
						ToastUtil.showMsg(context, "处理结果提交失败!");
						Intent intent = new Intent();
						intent.putExtra(DEAL_SUBMIT_RESULT, "faile");
						setResult(RESULT_OK, intent);
						finish();
					}

				} else {
					ToastUtil.showMsg(context, "处理结果提交失败!");
					Intent intent = new Intent();
					intent.putExtra(DEAL_SUBMIT_RESULT, "faile");
					setResult(RESULT_OK, intent);
					finish();
				}
				break;

			// 获得常用意见
			case 10:
				closeDialog();
				if (null != msg.obj) {
					// The server returns the remarks as one '#'-separated string, so
					// "Agree#Return" gives two entries. Caching them here lets later clicks skip
					// the network.
					dealPositon = ((String) msg.obj).split("#");
					showRemarkChoiceDialog();
				} else {
					ToastUtil.showMsg(context, "获取常用意见失败!");
				}
				break;

			default:
				break;
			}
		}
	};
	private ProcessBean processBean;
	/**
	 * setChoicedUser fills this map. getNextUsersParams only produces output when the number of
	 * entries equals the number of shown nodes.
	 */
	private HashMap<String, ArrayList<NodeUser>> choicedUser = new HashMap<String, ArrayList<NodeUser>>(); // 存放用户选择记录的hashMap,//
																											// 该hashMap的第一个String代表nodeId类型，第二个String代表用户的id和姓名
	List<Node> nextNodeList;// 后继节点集合
	/**
	 * Inside initData this holds names each followed by a comma, for example "A,B,". After the
	 * trailing comma is trimmed it is shown in next_node_radio as "A,B".
	 */
	String nextNodeText;// 保存选择的节点的名称
	int checked = 0;
	/**
	 * Stays null until GetMyRemark has returned, then holds the split remarks.
	 */
	String[] dealPositon = null;
	String[] nextNodeStr = null;
	/**
	 * The entries of the next-node list whose isCurrentNode is "0". Every position stored in
	 * choiceNode, editTexts and the "pos" extra refers to this list.
	 */
	ArrayList<Node> nextNodes = new ArrayList<Node>(); // 存储后继节点
	/**
	 * Parallel to nextNodes: initData adds one field per next node in the same order, even for
	 * rows it does not show.
	 */
	ArrayList<EditText> editTexts = new ArrayList<EditText>();
	/**
	 * Index preselected in the remark dialog. It changes when the current text matches an entry or
	 * when the user picks a remark.
	 */
	int currentCheck = 0; // 常用意见默认值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todoitem_todo_process_deal);

		context = this;
		processUNID = getIntent().getStringExtra("processUNID");
		docUNID = getIntent().getStringExtra("docUNID");
		docXMLMap = getIntent().getStringExtra("docXMLMap");
		bigTypeName = getIntent().getStringExtra("bigTypeName");
		bigTypeNum = getIntent().getStringExtra("bigTypeNum");
		smTypeName = getIntent().getStringExtra("smTypeName");
		// Falls back to 1 when the caller passes no value.
		smypeNum = getIntent().getLongExtra("smypeNum", 1);
		// The views must be bound before openProcess, because the handler's code 7 path calls
		// initData, which writes to them.
		initView();
		showLoadDialog();
		openProcess();// 查看/加载流程
	}

	private void showLoadDialog() {
		// Each call creates a new dialog and stores it in loadDialog, which is the one closeDialog
		// dismisses.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		// The back key can close the dialog, but a touch outside cannot.
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		next_node_radio = (TextView) findViewById(R.id.next_node_text);
		next_node_layout = (LinearLayout) findViewById(R.id.next_node_layout);
		msm_notice_layout = (LinearLayout) findViewById(R.id.msm_notice_layout);
		msm_notice_box = (CheckBox) findViewById(R.id.msm_notice_box);
		opinion_layout = (LinearLayout) findViewById(R.id.deal_positon_layout);
		opinion_edit = (EditText) findViewById(R.id.opinion_edit);
		deal_btn_layout = (LinearLayout) findViewById(R.id.deal_btn_layout);
		add_view = (LinearLayout) findViewById(R.id.show_all_choice_layout);
	}

	/**
	 * 查看/加载流程操作
	 */
	protected void openProcess() {
		OpenProcessTask task = new OpenProcessTask();
		task.execute();
	}

	/**
	 * 在最初的时候获取后继节点中的userList
	 * 
	 * @return
	 */
	private String getUserList() {
		// Joins, with commas, the user list of each shown node that has users, using the list's
		// own string form. For two such nodes the result looks like "[..],[..]". Returns null when
		// no shown node has users.
		String s = "";
		for (int i = 0; i < choiceNode.size(); i++) {
			if (nextNodes.get(choiceNode.get(i)).getUserList().size() != 0 && nextNodes.get(choiceNode.get(i)).getUserList() != null) {
				s += nextNodes.get(choiceNode.get(i)).getUserList() + ",";
			}

		}
		if (s.length() > 0) {
			s = s.substring(0, s.length() - 1);
		} else {
			s = null;
		}
		return s;
	}

	/**
	 * 提单时获取后继节点中的userList
	 * 
	 * @return
	 */
	private String getUserListWhenSubmit() {
		// Works like getUserList, except it returns "" as soon as a shown node has
		// selOtherUserFlag "1". submit treats null as "no preset users"; returning "" sends the
		// action down the branch that requires chosen users.
		String s = "";
		for (int i = 0; i < choiceNode.size(); i++) {
			if (nextNodes.get(choiceNode.get(i)).getUserList().size() != 0 && nextNodes.get(choiceNode.get(i)).getUserList() != null) {
				s += nextNodes.get(choiceNode.get(i)).getUserList() + ",";
			}
			if ("1".equals(nextNodes.get(choiceNode.get(i)).getSelOtherUserFlag())) {
				s = "";
				return s;
			}
		}
		if (s.length() > 0) {
			s = s.substring(0, s.length() - 1);
		} else {
			s = null;
		}
		return s;
	}

	/**
	 * 提交时的操作
	 */
	protected void submit(String action) {
		// The branches are: return to the first node sends no next node and no users; reassignment
		// opens a user picker; other actions with no preset users (null from
		// getUserListWhenSubmit) send node ids only; returning to the previous user sends node ids
		// only; everything else must carry users chosen for every shown node.
		if (action.equalsIgnoreCase(ACTION_GOTO_FISRT_NODE)) { // 退回至首节点
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", Constants.USER_NAME);
			params.put("processUNID", processUNID);
			params.put("docUNID", docUNID);
			String s = "";
			for (int i = 0; i < choiceNode.size(); i++) {
				// Comma-joined copyUserItem of each shown node, with the trailing comma trimmed.
				// With no shown nodes it stays "".
				s = s + nextNodes.get(choiceNode.get(i)).getCopyUserItem() + ",";
			}
			if (s.length() > 0) {
				s = s.substring(0, s.length() - 1);
			}
			params.put("copyUser", s);
			params.put("nextNodeId", "");
			params.put("action", action);
			params.put("nextUserList", "");
			params.put("autoRunFlag", "0");
			params.put("param", "");
			params.put("remark", opinion_edit.getText().toString());
			params.put("sendSMS", msm_notice_box.isChecked() ? "1" : "0");
			params.put("docXMLMap", docXMLMap == null ? "" : docXMLMap);
			params.put("isCirculate", "0");
			params.put("copyTo", "0");
			params.put("bigTypeName", bigTypeName == null ? "" : bigTypeName);
			params.put("bigTypeNum", bigTypeNum == null ? "" : bigTypeNum);
			params.put("smTypeName", smTypeName == null ? "" : smTypeName);
			params.put("smypeNum", smypeNum);
			showLoadDialog();
			RunProcess task = new RunProcess();
			task.execute(params);
		} else if(action.equalsIgnoreCase(ACTION_GOTO_REASS_NODE)) { // 转他人
			// The picked user comes back under request code 1 in onActivityResult, which asks for
			// confirmation before submitting.
			Intent intent = new Intent(context, UserPickerVC.class);
			intent.putExtra("module", 0);
			startActivityForResult(intent, ACTION_USER_PICKER);
		} else if (!action.equalsIgnoreCase(ACTION_GOTO_PRVUSER_NODE) && getUserListWhenSubmit() == null) {
			// *******************判断是否选择了后继节点*************************
			if ((nextNodes.size() != 0 && "".equals(nextNodeText))) {
				ToastUtil.showMsg(context, "必须选择后继节点！");
				return;
			} else {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("userName", Constants.USER_NAME);
				params.put("processUNID", processUNID);
				params.put("docUNID", docUNID);
				String s = "";
				String s1 = "";
				// s collects copy users and s1 collects node ids, both in choiceNode order.
				for (int i = 0; i < choiceNode.size(); i++) {
					s = s + nextNodes.get(choiceNode.get(i)).getCopyUserItem() + ",";
					s1 = s1 + nextNodes.get(choiceNode.get(i)).getNodeId() + ",";
				}

				// Node ids whose names appear in the comma-joined nextNodeText, and which are not
				// already in choiceNode, are appended after the ids taken from choiceNode. A name
				// is matched only as a whole entry. So for the text "A,B", both A and B match.
				for (int i = 0; i < nextNodes.size(); i++) {
					if (!choiceNode.contains(i) && Arrays.asList(nextNodeText.split(",")).contains(nextNodes.get(i).getNodeName())) {
						s1 = s1 + nextNodes.get(i).getNodeId() + ",";
					}
				}
				if (s.length() > 0) {
					s = s.substring(0, s.length() - 1);
				}
				if (s1.length() > 0) {
					s1 = s1.substring(0, s1.length() - 1);
				}
				params.put("copyUser", s);
				params.put("nextNodeId", s1);
				params.put("action", action);
				params.put("nextUserList", "");
				params.put("autoRunFlag", "0");
				params.put("param", "");
				params.put("remark", opinion_edit.getText().toString());
				params.put("sendSMS", msm_notice_box.isChecked() ? "1" : "0");
				params.put("docXMLMap", docXMLMap == null ? "" : docXMLMap);
				params.put("isCirculate", "0");
				params.put("copyTo", "0");
				params.put("bigTypeName", bigTypeName == null ? "" : bigTypeName);
				params.put("bigTypeNum", bigTypeNum == null ? "" : bigTypeNum);
				params.put("smTypeName", smTypeName == null ? "" : smTypeName);
				params.put("smypeNum", smypeNum);
				showLoadDialog();
				RunProcess task = new RunProcess();
				task.execute(params);
			}
		} else if (action.equalsIgnoreCase(ACTION_GOTO_PRVUSER_NODE)) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", Constants.USER_NAME);
			params.put("processUNID", processUNID);
			params.put("docUNID", docUNID);
			String s = "";
			String s1 = "";
			for (int i = 0; i < choiceNode.size(); i++) {
				s = s + nextNodes.get(choiceNode.get(i)).getCopyUserItem() + ",";
				s1 = s1 + nextNodes.get(choiceNode.get(i)).getNodeId() + ",";
			}
			if (s.length() > 0) {
				s = s.substring(0, s.length() - 1);
			}
			if (s1.length() > 0) {
				s1 = s1.substring(0, s1.length() - 1);
			}
			params.put("copyUser", s);
			params.put("nextNodeId", s1);
			params.put("action", action);
			params.put("nextUserList", "");
			params.put("autoRunFlag", "0");
			params.put("param", "");
			params.put("remark", opinion_edit.getText().toString());
			params.put("sendSMS", msm_notice_box.isChecked() ? "1" : "0");
			params.put("docXMLMap", docXMLMap == null ? "" : docXMLMap);
			params.put("isCirculate", "0");
			params.put("copyTo", "0");
			params.put("bigTypeName", bigTypeName == null ? "" : bigTypeName);
			params.put("bigTypeNum", bigTypeNum == null ? "" : bigTypeNum);
			params.put("smTypeName", smTypeName == null ? "" : smTypeName);
			params.put("smypeNum", smypeNum);
			showLoadDialog();
			RunProcess task = new RunProcess();
			task.execute(params);
		} else {
			// Holds "userId$nodeId" pairs, or "" when some shown node has no chosen users.
			String nextUser = getNextUsersParams();// 返回后继节点的参与人列表
			if (nextUser != null && !nextUser.equals("") && !nextUser.equalsIgnoreCase("null")) {// 做了上面的非空判断后，根据返回的值作相应的操作
				// When node choice is possible (tag 1), at least one node must be shown. When tag
				// is 0, any non-empty user string is enough.
				if (tag == 0 || (tag == 1 && choiceNode.size() > 0)) {
					Map<String, Object> params = new HashMap<String, Object>();

					params.put("userName", Constants.USER_NAME);
					params.put("processUNID", processUNID);
					params.put("docUNID", docUNID);
					String s = "";
					String s1 = "";
					for (int i = 0; i < choiceNode.size(); i++) {
						s = s + nextNodes.get(choiceNode.get(i)).getCopyUserItem() + ",";
						s1 = s1 + nextNodes.get(choiceNode.get(i)).getNodeId() + ",";
					}

					if (s.length() > 0) {
						s = s.substring(0, s.length() - 1);
					}
					if (s1.length() > 0) {
						s1 = s1.substring(0, s1.length() - 1);
					}
					params.put("copyUser", s);
					params.put("nextNodeId", s1);
					params.put("action", action);
					params.put("nextUserList", nextUser);
					params.put("autoRunFlag", "0");
					params.put("param", "");
					params.put("remark", opinion_edit.getText().toString());
					params.put("sendSMS", msm_notice_box.isChecked() ? "1" : "0");
					params.put("docXMLMap", docXMLMap == null ? "" : docXMLMap);
					params.put("isCirculate", "0");
					params.put("copyTo", "0");
					params.put("bigTypeName", bigTypeName == null ? "" : bigTypeName);
					params.put("bigTypeNum", bigTypeNum == null ? "" : bigTypeNum);
					params.put("smTypeName", smTypeName == null ? "" : smTypeName);
					params.put("smypeNum", smypeNum);
					showLoadDialog();
					RunProcess task = new RunProcess();
					task.execute(params);
				} else {
					ToastUtil.showMsg(context, "所有后继节点都要有参与人!");
				}
			} else {
				ToastUtil.showMsg(context, "所有后继节点都要有参与人!");
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1: { // 转他人处理
			// -1 is the value of Activity.RESULT_OK.
			if (resultCode == -1) {
				final String userId = data.getStringExtra("userId");
				final String userName = data.getStringExtra("userName");
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("转他人处理");
				builder.setMessage("您确定要将该文档转交给" + userName + "/" + userId + "来处理吗?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("userName", Constants.USER_NAME);
						params.put("processUNID", processUNID);
						params.put("docUNID", docUNID);
						params.put("copyUser", "");
						// Reassignment keeps the current node and sends the single picked user as
						// nextUserList.
						params.put("nextNodeId", processBean.getCurrentNodeId());
						params.put("action", ACTION_GOTO_REASS_NODE);
						params.put("nextUserList", userId);
						params.put("autoRunFlag", "0");
						params.put("param", "");
						params.put("remark", opinion_edit.getText().toString());
						params.put("sendSMS", msm_notice_box.isChecked() ? "1" : "0");
						params.put("docXMLMap", docXMLMap == null ? "" : docXMLMap);
						params.put("isCirculate", "0");
						params.put("copyTo", "0");
						params.put("bigTypeName", bigTypeName == null ? "" : bigTypeName);
						params.put("bigTypeNum", bigTypeNum == null ? "" : bigTypeNum);
						params.put("smTypeName", smTypeName == null ? "" : smTypeName);
						params.put("smypeNum", smypeNum);
						showLoadDialog();
						RunProcess task = new RunProcess();
						task.execute(params);
					}
				});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
			break;
		}
		// Result from UserEditVC, which a user row starts with request code 4. The pos extra is
		// the node's index in nextNodes.
		case 4:// 改变参与人
			if (resultCode == -1) {

				String userIds = data.getExtras().getString("checkedDeptId");
				String userNames = data.getExtras().getString("checkedDeptName");
				int maxUserNum = 0;
				int minUserNum = 0;
				int pos = data.getExtras().getInt("pos");
				data.getExtras().getString("relevance");
				List<NodeUser> list = new ArrayList<NodeUser>();

				// Ids and names are paired by position, so the names string must split into at
				// least as many entries as the ids string, or this loop throws.
				String[] ids = userIds.split(",");
				String[] names = userNames.split(",");
				for (int i = 0; i < ids.length; i++) {
					NodeUser user = new NodeUser();
					user.setUserId(ids[i]);
					user.setUserName(names[i]);
					list.add(user);
				}
				// If either parse throws, the maximum falls back to 0 and the minimum keeps
				// whatever it held. For example, max "3" with min "" gives max 3, then the min
				// parse throws, leaving max 0 and min 0, so no limit is checked.
				try {
					maxUserNum = Integer.parseInt(nextNodes.get(pos).getMaxUserNum());
					minUserNum = Integer.parseInt(nextNodes.get(pos).getMinUserNum());
				} catch (Exception e) {
					maxUserNum = 0;
				}
				// The old selection and its text are cleared before the checks, so a rejected
				// selection leaves the node with no users.
				choicedUser.remove(nextNodes.get(pos).getNodeId());
				editTexts.get(pos).setText("");
				// A maximum of 0 means there is no upper bound. For example, with a minimum of 2
				// and one picked user, the toast is shown and the node stays empty.
				if (maxUserNum == 0) { // 去掉判断参与人数
					if (minUserNum != 0) { // 最小人数
						if (list.size() >= minUserNum) {
							setChoicedUser(pos, list);
							editTexts.get(pos).setText(getUsersName(pos));
						} else {
							isRightToSubmin = false;
							ToastUtil.showMsg(context, "选择人员不能少于" + minUserNum + "人");
							break;
						}
					} else { // 不判断
						setChoicedUser(pos, list);
						editTexts.get(pos).setText(getUsersName(pos));
					}
				} else {
					// The upper limit is enforced whenever a maximum is set.
					if (list.size() > maxUserNum) {
						isRightToSubmin = false;
						ToastUtil.showMsg(context, "选择人员不能多于" + maxUserNum + "人");
						break;
					}
					setChoicedUser(pos, list);
					editTexts.get(pos).setText(getUsersName(pos));
				}

			}
			break;
		}
	}

	/**
	 * 通过后继节点和参与人，产生String值，用于接口的访问
	 * 
	 * @return 返回后继节点和参与人String
	 */
	private String getNextUsersParams() {
		// Emits one "userId$nodeId" entry per chosen user, joined with commas; node N1 with users
		// u1 and u2 gives "u1$N1,u2$N1". Node order follows HashMap iteration, not choiceNode. If
		// the entry count differs from the shown-node count, the result is "".
		String params = "";
		if (choicedUser.size() == choiceNode.size()) {
			Set<String> key = choicedUser.keySet(); // 获取所有的nodeId
			Iterator<String> it = key.iterator();
			while (it.hasNext()) {
				String s = it.next();
				for (int i = 0; i < choicedUser.get(s).size(); i++) {
					params += choicedUser.get(s).get(i).getUserId();
					params += "$";
					params += s;
					params += ",";
				}
			}
			if (params.length() > 0) {
				params = params.substring(0, params.length() - 1);
			}
		}
		return params;
	}

	/**
	 * 填充流程数据
	 */
	protected void initData() {
		// Rebuilds every list and row from processBean. It runs after loading and after each
		// confirmed next-node dialog, so clearing choicedUser here drops earlier user picks.
		List<NodeUser> userList = new ArrayList<NodeUser>();
		add_view.removeAllViews();
		editLinear.clear();
		nextNodeList = processBean.getNextNodeList();
		choicedUser.clear();
		choiceNode.clear();
		nextNodes.clear();
		editTexts.clear();
		for (int i = 0; i < nextNodeList.size(); i++) {
			Node node = nextNodeList.get(i);
			// Only nodes marked "0" become candidates. The node marked "1" supplies the action
			// buttons in setCurrentNodeButtonList.
			if (node.getIsCurrentNode().equalsIgnoreCase("0")) {
				nextNodes.add(node);
			}
			if (node.getDisAbled().equals("false")) {
				tag = 1;
			}

		}

		nextNodeText = ""; // 将来存储节点
		// After the dialog has been opened, the names in nextChoice seed the text. On the first
		// pass, the checked flags do it below.
		if (!isFirst) {
			for (String key : nextChoice.keySet()) {
				nextNodeText += key + ",";
			}
		}

		if (nextNodes != null && nextNodes.size() > 0) {
			next_node_radio.setTextColor(getResources().getColor(R.color.item_blue));

			for (int i = 0; i < nextNodes.size(); i++) {
				// For example, if nodes A and C are checked on the first pass, the text becomes
				// "A,C,".
				if (nextNodes.get(i).getChecked().equals("true") && isFirst) {
					nextNodeText += nextNodes.get(i).getNodeName() + ",";
				}
				userList.clear();
				// userList is a copy used for the visibility test further down. userList1 is the
				// node's own list, captured by the click listeners.
				userList.addAll(nextNodes.get(i).getUserList());
				final List<NodeUser> userList1 = nextNodes.get(i).getUserList();
				// Captured for the listeners; it indexes nextNodes and editTexts.
				final int index = i;
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(R.layout.todoitem_choose_user, null);
				final TextView showText = (TextView) view.findViewById(R.id.person_tip1);
				showText.setText("选择用户(" + nextNodes.get(i).getNodeName() + "):");
				ImageView choiceImage = (ImageView) view.findViewById(R.id.canChoiceUser1);
				EditText userEdit = (EditText) view.findViewById(R.id.choice_person_edit1);
				editTexts.add(userEdit);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog opens only when the node lists users or allows picking users
						// outside its list.
						if ((userList1 != null && userList1.size() > 0) || "1".equals(nextNodes.get(index).getSelOtherUserFlag())) {
							String userid = "";
							String choiceuserid = "";
							List<Spanned> data = new ArrayList<Spanned>();
							for (int i = 0; i < userList1.size(); i++) {
								// Rows are the listed users in list order. The dialog reports
								// ticked rows as index strings such as "0" or "2".
								data.add(Html.fromHtml("<font color=\"#0068b6\">" + userList1.get(i).getUserName() + "</font>"));
								if (i == 0) {
									userid += userList1.get(i).getUserId();
								} else {
									userid += "," + userList1.get(i).getUserId();
								}
							}
							boolean chooseMore;
							if ("1".equals(nextNodes.get(index).getSelOtherUserFlag())) {
								chooseMore = true;
							} else {
								chooseMore = false;
							}
							List<Spanned> button_text = new ArrayList<Spanned>();
							button_text.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
							button_text.add(Html.fromHtml("<font color=\"#333333\">取消</font>"));
							DialogValues myReturn = new DialogValues() {
								@Override
								public void refreshActivity(Object obj) {
									// A first entry of "Others" means the user wants people
									// outside the list. The current selection is merged into a map
									// and handed to UserEditVC under request code 4.
									if (((List<String>) obj).size() > 0 && ((List<String>) obj).get(0).equals("Others")) {
										HashMap<String, String> resultMap = new HashMap<String, String>();
										String result = "";
										String resultId = "";
										if (choicedUser != null) {
											for (int i = 0; choicedUser.containsKey(nextNodes.get(index).getNodeId()) && i < choicedUser.get(nextNodes.get(index).getNodeId()).size(); i++) {
												try {
													// Only names in "a/b" form are carried over, as
													// their first two parts. A name without '/' throws
													// inside the try and is skipped.
													resultMap.put(choicedUser.get(nextNodes.get(index).getNodeId()).get(i).getUserId(), choicedUser.get(nextNodes.get(index).getNodeId()).get(i).getUserName().split("/")[0]
															+ "/" + choicedUser.get(nextNodes.get(index).getNodeId()).get(i).getUserName().split("/")[1]);
												} catch (Exception e) {

												}
											}

										}
										// Listed users that are ticked are added and unticked ones
										// removed, so the editor opens with the merged set.
										for (int i = 0; i < userList1.size(); i++) {
											if (((List<String>) obj).contains(String.valueOf(i))) {
												resultMap.put(userList1.get(i).getUserId(), userList1.get(i).getUserName());
											} else {
												resultMap.remove(userList1.get(i).getUserId());
											}
										}
										// Both strings keep a trailing comma when not empty.
										Iterator iterator = resultMap.keySet().iterator();
										while (iterator.hasNext()) {
											String key = iterator.next().toString();
											resultId += key + ",";
											result += resultMap.get(key) + ",";
										}

										Intent intent = new Intent(context, UserEditVC.class);
										intent.putExtra("module_name", "人员");
										intent.putExtra("type", "mulit_person");
										intent.putExtra("checkedUserName", result);
										intent.putExtra("checkedUserId", resultId);
										intent.putExtra("pos", index);
										startActivityForResult(intent, 4);
									} else {
										List<String> choices = new ArrayList<String>();
										choices = (List<String>) obj;
										// 去除重复
										HashSet h = new HashSet(choices);
										choices.clear();
										choices.addAll(h);
										List<NodeUser> list = new ArrayList<NodeUser>();
										// Starts from a copy of this node's current selection, so
										// users added through the editor survive.
										for (int i = 0; choicedUser.containsKey(nextNodes.get(index).getNodeId()) && i < choicedUser.get(nextNodes.get(index).getNodeId()).size(); i++) {
											NodeUser user = new NodeUser();
											user.setUserId(choicedUser.get(nextNodes.get(index).getNodeId()).get(i).getUserId());
											user.setUserName(choicedUser.get(nextNodes.get(index).getNodeId()).get(i).getUserName());
											list.add(user);
										}
										// Ticked listed users are added if missing, unticked
										// listed users are removed, and users not on the list are
										// kept. For example, current {x, u0} with list [u0, u1]
										// and choices {"1"} gives {x, u1}.
										if (choices.size() > 0) {
											for (int i = 0; i < userList1.size(); i++) {
												if (choices.contains(String.valueOf(i))) {
													int j = 0;
													for (j = 0; j < list.size(); j++) {
														if (userList1.get(i).getUserId().equals(list.get(j).getUserId())) {
															break;
														}
													}
													if (j == list.size()) {
														list.add(userList1.get(i));
													}
												} else { // remove not choosed
													for (int j = 0; j < list.size(); j++) {
														if (userList1.get(i).getUserId().equals(list.get(j).getUserId())) {
															list.remove(j);
														}
													}
												}
											}
										} else { // remove not choosed
											// With nothing ticked, every listed user is removed
											// and only users from outside the list remain.
											for (int i = 0; i < userList1.size(); i++) {
												for (int j = 0; j < list.size(); j++) {
													if (userList1.get(i).getUserId().equals(list.get(j).getUserId())) {
														list.remove(j);
													}
												}
											}
										}
										// The same count rules as the request-code-4 path in
										// onActivityResult.
										int maxUserNum = 0;
										int minUserNum = 0;
										try {
											maxUserNum = Integer.parseInt(nextNodes.get(index).getMaxUserNum());
											minUserNum = Integer.parseInt(nextNodes.get(index).getMinUserNum());
										} catch (Exception e) {
											maxUserNum = 0;
										}
										choicedUser.remove(nextNodes.get(index).getNodeId());
										editTexts.get(index).setText("");
										if (maxUserNum == 0) { // 去掉判断参与人数
											if (minUserNum != 0) { // 最小人数
												if (list.size() >= minUserNum) {
													setChoicedUser(index, list);
													editTexts.get(index).setText(getUsersName(index));
												} else {
													isRightToSubmin = false;
													ToastUtil.showMsg(context, "选择人员不能少于" + minUserNum + "人");
												}
											} else { // 不判断
												setChoicedUser(index, list);
												editTexts.get(index).setText(getUsersName(index));
											}
										} else if (list.size() > maxUserNum) {
											isRightToSubmin = false;
											ToastUtil.showMsg(context, "选择人员不能多于" + maxUserNum + "人");
										} else {
											setChoicedUser(index, list);
											editTexts.get(index).setText(getUsersName(index));
										}

									}

								}
							};
							Spanned title = Html.fromHtml(showText.getText().toString());
							List<String> extra = new ArrayList<String>();
							boolean isChoice = false;
							// User type "2" preselects every listed user and passes isChoice
							// false. Type "3" on the first pass, or type "1" with exactly one user
							// on the first pass, preselects all listed users. Any other case
							// preselects the users currently chosen for this node.
							if (nextNodes.get(index).getNodeUserType().equals("2")) { // 不能选择
								choiceuserid = userid;
								isChoice = false;
							} else if (isFirst && nextNodes.get(index).getNodeUserType().equals("3")) { // 默认选择所有人员
								choiceuserid = userid;
								isChoice = true;
							} else if (isFirst && nextNodes.get(index).getNodeUserType().equals("1") && data.size() == 1) {
								choiceuserid = userid;
								isChoice = true;
							} else {
								for (int i = 0; choicedUser.containsKey(nextNodes.get(index).getNodeId()) && i < choicedUser.get(nextNodes.get(index).getNodeId()).size(); i++) {
									if (i == 0) {
										choiceuserid += choicedUser.get(nextNodes.get(index).getNodeId()).get(i).getUserId();
									} else {
										choiceuserid += "," + choicedUser.get(nextNodes.get(index).getNodeId()).get(i).getUserId();
									}
								}
								isChoice = true;
							}

							// First the ids of all listed users, then the preselected ids, each as
							// a comma-joined string.
							extra.add(userid);
							extra.add(choiceuserid);

							// chooseMore is true only when the node allows users outside its list,
							// which lets the dialog return "Others".
							MultiSingleSelectDialog a = new MultiSingleSelectDialog(context, R.style.dialog, title, data, 2, button_text, myReturn, extra, isChoice,
									chooseMore, "");
							a.show();
						}
					}
				});

				// For nodes picked in the dialog, type "2" or "3" gets every listed user, and type
				// "1" gets its single listed user. On the first pass, single-user type "1" nodes
				// are filled whether picked or not.
				if (nextChoice.containsKey(nextNodes.get(i).getNodeName()) && (nextNodes.get(i).getNodeUserType().equals("2") || nextNodes.get(i).getNodeUserType().equals("3"))) {
					setChoicedUser(i, userList1);
				}
				if (nextChoice.containsKey(nextNodes.get(i).getNodeName()) && nextNodes.get(i).getNodeUserType().equals("1") && userList1.size() == 1) {
					setChoicedUser(i, userList1);
				} else if (isFirst && nextNodes.get(i).getNodeUserType().equals("1") && userList1.size() == 1) {
					setChoicedUser(i, userList1);
				}
				editTexts.get(i).setText(getUsersName(i));

				// userItemFlag "0" makes the row not clickable and shows the no-click icon; "1"
				// makes it clickable. Other values leave the row unchanged.
				if (nextNodes.get(i).getUserItemFlag().equals("0")) {
					choiceImage.setImageResource(R.drawable.todoitem_no_click);
					view.setClickable(false);
				} else if (nextNodes.get(i).getUserItemFlag().equals("1")) {
					view.setClickable(true);
				}

				// The trailing comma is still present here, so a listed node name is found as
				// "name,". For example, with "A,B," the nodes A and B are shown if they have users
				// or allow outside users. The equals and leading-comma tests do not require users.
				if (((userList.size() > 0 || "1".equals(nextNodes.get(i).getSelOtherUserFlag())) && nextNodeText.contains(nextNodes.get(i).getNodeName() + ",")) || nextNodeText.equals(nextNodes.get(i).getNodeName())
						|| nextNodeText.contains("," + nextNodes.get(i).getNodeName())) {
					editLinear.add(view);
					add_view.addView(view);
					// Indexes are added in nextNodes order, which fixes the order of copyUser and
					// nextNodeId in submit.
					choiceNode.add(i);
				}
			}
			// Trimmed only after the matching above, which relies on the trailing comma.
			if (nextNodeText.length() > 0) {
				nextNodeText = nextNodeText.substring(0, nextNodeText.length() - 1);
			}

			next_node_radio.setText(nextNodeText);
			// With tag 0 the next-node choice is shown as disabled and no listener is set.
			if (tag == 0) {
				((ImageView) ((Activity) context).findViewById(R.id.canChoiceNode)).setImageResource(R.drawable.todoitem_no_click);
			} else {
				((ImageView) ((Activity) context).findViewById(R.id.canChoiceNode)).setImageResource(R.drawable.todoitem_deal_contact);
				next_node_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String type = ""; // 节点定位
						String isChoose = ""; // 是否默认选中
						String canChoose = ""; // 是否可选
						List<String> extra = new ArrayList<String>();
						boolean isChoice = false;
						List<Spanned> data = new ArrayList<Spanned>();
						// Builds three comma-joined strings aligned with nextNodes: node types,
						// default-checked flags and disabled flags. Empty values become "null", so
						// the positions stay aligned.
						for (int i = 0; i < nextNodes.size(); i++) {
							data.add(Html.fromHtml("<font color=\"#0068b6\">" + nextNodes.get(i).getNodeName() + "</font>"));
							if (i == 0) {
								type += nextNodes.get(i).getNodeType().equals("") ? "null" : nextNodes.get(i).getNodeType();
								canChoose += nextNodes.get(i).getDisAbled().equals("") ? "null" : nextNodes.get(i).getDisAbled();
							} else {
								type += "," + (nextNodes.get(i).getNodeType().equals("") ? "null" : nextNodes.get(i).getNodeType());
								canChoose += "," + (nextNodes.get(i).getDisAbled().equals("") ? "null" : nextNodes.get(i).getDisAbled());
							}
							// On the first open the server's checked flags are used; on later
							// opens, nodes in nextChoice are marked "true".
							if (isFirst) {
								if (i == 0) {
									isChoose += nextNodes.get(i).getChecked().equals("") ? "null" : nextNodes.get(i).getChecked();
								} else {
									isChoose += "," + (nextNodes.get(i).getChecked().equals("") ? "null" : nextNodes.get(i).getChecked());
								}
							} else {
								if (nextChoice.containsKey(nextNodes.get(i).getNodeName())) {
									if (i == 0) {
										isChoose += "true";
									} else {
										isChoose += ",true";
									}
								} else {
									if (i == 0) {
										isChoose += "null";
									} else {
										isChoose += ",null";
									}
								}
							}
						}

						List<Spanned> button_text = new ArrayList<Spanned>();
						button_text.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
						button_text.add(Html.fromHtml("<font color=\"#333333\">取消</font>"));
						DialogValues myReturn = new DialogValues() {
							@Override
							public void refreshActivity(Object obj) {
								List<String> choices = new ArrayList<String>();
								choices = (List<String>) obj;
								// 去除重复
								HashSet h = new HashSet(choices);
								choices.clear();
								choices.addAll(h);
								// The first choice holds comma-separated node names. For example,
								// "A,B" replaces nextChoice with {A, B}, and initData then
								// rebuilds the rows.
								if (choices.size() > 0) {
									System.out.println("---sayhello" + choices.get(0));
									nextChoice.clear();
									String[] a = choices.get(0).split(",");
									for (int i = 0; i < a.length; i++) {
										nextChoice.put(a[i], "true");
									}
									initData();
								}
							}
						};
						Spanned title = Html.fromHtml("后继节点");
						// 依次为节点类型、是否默认选中、是否可选
						extra.add(type);
						extra.add(isChoose);
						extra.add(canChoose);
						MultiSingleSelectDialog a = new MultiSingleSelectDialog(context, R.style.dialog, title, data, 5, button_text, myReturn, extra, isChoice, false,
								"");
						a.show();
						// Cleared when the dialog opens, not on confirm, so even a cancelled
						// dialog switches initData to nextChoice mode.
						isFirst = false;
					}
				});
			}

		}

		// Reattached on every initData. Remarks are fetched once, and later clicks reuse
		// dealPositon.
		opinion_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("-----" + dealPositon);
				if (dealPositon != null && (dealPositon.length > 0)) {// 已获取到的数据
					showRemarkChoiceDialog();
				} else {
					showLoadDialog();
					System.out.println("----loading");
					getMyRemark();
				}

			}
		});

		if (choiceNode.size() > 0) {
			Log.d("Message", nextNodes.get(choiceNode.get(0)).getNodeId());
		}
		// The buttons are rebuilt on each initData, so repeated runs do not pile up buttons.
		setCurrentNodeButtonList();

	}

	/**
	 * 获取常用意见
	 */
	protected void getMyRemark() {
		GetMyRemark task = new GetMyRemark();
		task.execute();
	}

	/**
	 * 弹出对话框，常用意见选择
	 */
	private void showRemarkChoiceDialog() {
		// If the current text matches an entry, ignoring case, that index is preselected;
		// otherwise the previous currentCheck is kept.
		String creentSelect = opinion_edit.getText().toString();
		if (creentSelect != null && !creentSelect.equalsIgnoreCase("null") && !creentSelect.equalsIgnoreCase("")) {
			for (int index = 0; index < dealPositon.length; index++) {
				if (creentSelect.equalsIgnoreCase(dealPositon[index])) {
					currentCheck = index;
					break;
				}
			}
		} 
		List<Spanned> data = new ArrayList<Spanned>();
		for (int i = 0; i < dealPositon.length; i++) {
			data.add(Html.fromHtml("<font color=\"#0068b6\">" + dealPositon[i] + "</font>"));
		}
		List<Spanned> button_text = new ArrayList<Spanned>();
		button_text.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
		button_text.add(Html.fromHtml("<font color=\"#333333\">取消</font>"));
		DialogValues myReturn = new DialogValues() {
			@Override
			public void refreshActivity(Object obj) {
				List<String> choices = new ArrayList<String>();
				choices = (List<String>) obj;
				// 去除重复
				HashSet h = new HashSet(choices);
				choices.clear();
				choices.addAll(h);
				if (choices.size() > 0) {
					// The dialog returns the picked row as an index string, and the remark at that
					// index replaces the opinion text.
					currentCheck = Integer.parseInt(choices.get(0)); 
					opinion_edit.setText(dealPositon[currentCheck]);
				}
			}
		};
		Spanned title = Html.fromHtml("处理意见");
		List<String> extra = new ArrayList<String>();
		// With no remarks the extra list stays empty, so nothing is preselected.
		if (data.size() > 0) {
			extra.add(String.valueOf(currentCheck));
		}
		MultiSingleSelectDialog a = new MultiSingleSelectDialog(context, R.style.dialog, title, data, 1, button_text, myReturn, extra, true, false, "");
		a.show();
	}

	/**
	 * 当前办理人员的按钮
	 */
	private void setCurrentNodeButtonList() {
		// Only the first node marked "1" supplies buttons; the break ends the search after it.
		deal_btn_layout.removeAllViews();
		for (int i = 0; i < processBean.getNextNodeList().size(); i++) {
			Node node = processBean.getNextNodeList().get(i);
			if (node.getIsCurrentNode().equalsIgnoreCase("1")) {
				List<ActionButton> buttons = node.getButtonList();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				lp.setMargins(0, DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5));
				for (ActionButton btn : buttons) {
					final Button button1 = new Button(context);
					button1.setLayoutParams(lp);
					button1.setBackgroundResource(R.drawable.todoitem_textview_style);
					button1.setPadding(0, DensityUtil.dip2px(context, 13), 0, DensityUtil.dip2px(context, 13));
					// The action is stored as the tag and passed to submit on click.
					button1.setTag(btn.getAction());
					button1.setText(btn.getValue());
					button1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					deal_btn_layout.addView(button1);

					// A button with a null action is added but gets no listener.
					if (btn.getAction() != null) {
						if (btn.getAction().equalsIgnoreCase(ACTION_GOTO_REASS_NODE)) {

							// The reassignment button works only when reaSSFlag is "1"; otherwise
							// it is hidden.
							if (null != node.getReaSSFlag() && node.getReaSSFlag().equals("1")) {
								button1.setTextColor(Color.WHITE);
								button1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// 提交操作
										submit((String) button1.getTag());
									}
								});
							} else {
								button1.setTextColor(Color.GRAY);
								button1.setClickable(false);
								button1.setVisibility(View.GONE);
							}
						} else {
							button1.setTextColor(Color.WHITE);
							button1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									StatisticAnalysisUtil.countKeyEvent(context,"todoitem_process_click_sumbit");
									// 提交操作
									submit((String) button1.getTag());
								}
							});
						}

					}
				}

				break;
			}
		}
	}

	/**
	 * Replaces the node's selection. An empty list leaves no entry at all, which lowers the entry
	 * count that getNextUsersParams compares.
	 */
	public void setChoicedUser(int index, List<NodeUser> userInfo) {
		Node nextNode = nextNodes.get(index);
		choicedUser.remove(nextNode.getNodeId());
		for (int i = 0; i < userInfo.size(); i++) {
			if (!choicedUser.containsKey(nextNode.getNodeId())) {
				choicedUser.put(nextNode.getNodeId(), new ArrayList<NodeUser>());
			}
			choicedUser.get(nextNode.getNodeId()).add(userInfo.get(i));
		}
	}

	/**
	 * Joins the node's chosen user names with commas and no trailing comma. Returns "" when
	 * nothing is chosen.
	 */
	public String getUsersName(int index) {// 知道nodeId即可获得人
		String result = "";
		if (choicedUser != null) {
			for (int i = 0; choicedUser.containsKey(nextNodes.get(index).getNodeId()) && i < choicedUser.get(nextNodes.get(index).getNodeId()).size(); i++) {
				result += choicedUser.get(nextNodes.get(index).getNodeId()).get(i).getUserName();
				if (i != choicedUser.get(nextNodes.get(index).getNodeId()).size() - 1) {
					result += ",";
				}
			}
		}
		return result;
	}

	public class OpenProcessTask extends AsyncTask<Object, Integer, ProcessBean> {

		@Override
		protected ProcessBean doInBackground(Object... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", Constants.USER_NAME);
			params.put("processUNID", processUNID);
			params.put("docUNID", docUNID);
			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
			return service.openProcess(params);
		}

		@Override
		protected void onPostExecute(ProcessBean result) {
			Message msg = handler.obtainMessage(7, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	public class RunProcess extends AsyncTask<Object, Integer, TodoDealResult> {

		@Override
		protected TodoDealResult doInBackground(Object... arg0) {

			@SuppressWarnings("unchecked")
			Map<String, Object> params = (Map<String, Object>) arg0[0];
			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
			return service.runProcess(params);
		}

		@Override
		protected void onPostExecute(TodoDealResult result) {

			// Code 8 covers both a null result and a failed result; the handler finishes the
			// screen in every case.
			Message msg = handler.obtainMessage(8, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches the current user's stock remarks. Handler code 10 splits and caches them, then shows
	 * the choice dialog.
	 */
	public class GetMyRemark extends AsyncTask<Object, Integer, String> {

		@Override
		protected String doInBackground(Object... arg0) {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", Constants.USER_NAME);
			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
			return service.getMyRemark(params);
		}

		@Override
		protected void onPostExecute(String result) {

			Message msg = handler.obtainMessage(10, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	@Override
	public String getPageName() {
		return "todoitem_process";
	}

}
