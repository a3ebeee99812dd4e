/*
 * Activity screen for acting on one step of a workflow document. On creation it reads process and
 * document identifiers from the launching Intent, shows a loading dialog and runs OpenProcessTask,
 * whose ProcessInfo comes back through the shared handler and drives initData. initData rebuilds
 * the next-node choices, one user-choice row per selected node, and the current node's action
 * buttons; the next-node and user dialogs write into nextChoice and choicedUser and call initData
 * again or update rows. An action button calls submit, which builds a parameter map from these
 * fields and runs RunProcess, whose result the handler turns into an Activity result before
 * finishing.
 */
package module.lyoayd.todoitemj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.interfaces.DialogValues;
import common.util.DensityUtil;
import common.util.ToastUtil;
import common.widget.LoadingView;
import common.widget.MultiSingleSelectDialogJ;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import module.lyoayd.todoitemj.data.TodoitemBLImpl;
import module.lyoayd.todoitemj.entity.ButtonList;
import module.lyoayd.todoitemj.entity.CurrentNode;
import module.lyoayd.todoitemj.entity.NextNode;
import module.lyoayd.todoitemj.entity.NodeUser;
import module.lyoayd.todoitemj.entity.ProcessInfo;
import module.lyoayd.todoitemj.entity.TodoDealResult;
import module.lyoayd.todoitemj.wight.UserEditVC;
import module.lyoayd.todoitemj.wight.UserPickerVC;

public class ProcessDealVC extends BaseVC{

	LinearLayout next_node_layout;    		// 后继节点布局
	TextView next_node_radio;				// 后继节点选择控件
	private LinearLayout msm_notice_layout; 		// 短信提醒布局
	private CheckBox msm_notice_box;        		// 短信提醒插件
	private LinearLayout opinion_layout;
	private EditText opinion_edit;
	ImageView imgBack;
	
	private LinearLayout deal_btn_layout; 			// 处理按钮布局
	private LinearLayout add_view;

	/**
	 * Set to this activity in onCreate; it is passed to dialogs, toasts and the service objects.
	 */
	Context context;
	private LoadingView loadDialog; 				// 加载框
	private ProcessInfo processInfo; 				// 初始化数据

	// 后继节点
	List<NextNode> nextNodeList;
	/**
	 * Comma-joined names of the next nodes currently selected; built in initData, with the
	 * trailing comma trimmed, and matched against node names in initData and submit.
	 */
	String nextNodeText;
	
	// 其它参数
	String tProcessUNID; // 流程ID
	String tDocUNID; // 文档ID
	String tPocXMLMap; // 文档XML数据
	private String tUserName; // 用户ID
	protected String tBigTypeName; // 文档大类名称
	protected String tBigTypeNum; // 文档大类型号
	protected String tSmTypeName; // 文档小类名称
	protected long tSmypeNum; // 文档小类类型号
	
	private boolean isFirst = true;		// 判定用户第一次是否选择后继节点
	// 后继节点 + 选中的人员
	private HashMap<String, ArrayList<NodeUser>> choicedUser = new HashMap<String, ArrayList<NodeUser>>();

	int checked = 0;							

	/**
	 * Common remarks loaded by GetMyRemark; once the list is non-empty, later clicks on the
	 * opinion row reuse it without another request.
	 */
	List<String> dealPositon = new ArrayList<String>();
	
	String[] nextNodeStr = null;
	
	/**
	 * Copy of the ProcessInfo next-node list; its positions are the indexes used by editTexts,
	 * choiceNextNode, setChoicedUser and getUsersName.
	 */
	ArrayList<NextNode> nextNodes = new ArrayList<NextNode>();
	/**
	 * One EditText per entry in nextNodes in the same order, including rows that are built but not
	 * added to the layout, so a position from nextNodes is always a valid index here.
	 */
	ArrayList<EditText> editTexts = new ArrayList<EditText>();
	
	/**
	 * initData only ever raises this to 1, when some node reports gateway disabled as "false";
	 * InitNextNodeUI reads it to decide whether the next-node row can be clicked, and submit reads
	 * it when checking selected users.
	 */
	int tag = 0; // 判读当前的后继节点是否可以选择的标志

	/**
	 * Set to false when a user selection breaks a node's minimum or maximum user count.
	 */
	boolean isRightToSubmin = true;        // 返回值是否正确
	
	/**
	 * The user-choice rows that initData actually added to add_view; cleared together with
	 * add_view on each rebuild.
	 */
	private List<View> editLinear = new ArrayList<View>();
	/**
	 * Keys are node names picked in the next-node dialog, each mapped to "true"; after the first
	 * use of that dialog these keys decide which nodes count as selected.
	 */
	private HashMap<String, String> nextChoice = new HashMap<String, String>();
	/**
	 * Indexes into nextNodes of the rows shown for selected nodes; submit builds the nextNodeId
	 * parameter from them.
	 */
	private List<Integer> choiceNextNode = new ArrayList<Integer>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todoitem_todo_process_deal_new);
		context = ProcessDealVC.this;
		tUserName = getIntent().getStringExtra("userName");
		tProcessUNID = getIntent().getStringExtra("processUNID");
		tDocUNID = getIntent().getStringExtra("docUNID");
		tPocXMLMap = getIntent().getStringExtra("docXMLMap");
		tBigTypeName = getIntent().getStringExtra("bigTypeName");
		tBigTypeNum = getIntent().getStringExtra("bigTypeNum");
		tSmTypeName = getIntent().getStringExtra("smTypeName");
		// The long extra falls back to 1 when the Intent does not carry it.
		tSmypeNum = getIntent().getLongExtra("smypeNum", 1);
		
		// Views must be bound before openProcess, because the handler callback that follows uses
		// them in initData.
		initView();
		
		showLoadDialog();
		openProcess();
		
	}
	
	
	/**
	 * 处理回调
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 123126, 123127 and 123128 are the codes posted by OpenProcessTask, RunProcess and
			// GetMyRemark; 1000 carries an error payload to show before the screen closes.
			switch (msg.what) {
			case 123126:
				closeDialog();//开流程后 关闭框
				// A null ProcessInfo only closes the dialog, leaving the screen without next nodes
				// or buttons.
				if(msg.obj!=null){
					processInfo=(ProcessInfo) msg.obj;
					//初始化数据
					initData();
				}
				
				break;
			case 1000:
				// 请求出错
				if(msg.obj!=null){
					String code = getResources().getString(R.string.load_error);
					// The payload is shown as is unless it equals the generic load_error text,
					// which is swapped for the load_data_error text.
					if(!code.equals(msg.obj.toString())){
						ToastUtil.showMsg(context, msg.obj.toString());
					}else{
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					}
					
					// The screen closes only when an error payload is present; a null payload
					// leaves it open.
					finish();
				}
				break;
				
			case 123127:
				closeDialog();//提交后 关闭框
				if(msg.obj!=null){
					TodoDealResult result=(TodoDealResult) msg.obj;
					// Only a success flag of "1" counts as success; the document and process ids
					// from the result are handed back to the caller.
					if("1".equals(result.getSucessFlag())){
						ToastUtil.showMsg(context, result.getMsg());
						Intent intent=new Intent();
						intent.putExtra("deal_submit_result", "success");
						intent.putExtra("orUnid", result.getOrUnid());
						intent.putExtra("processId", result.getProcessId());
						setResult(RESULT_OK,intent);
						finish();
					}else{
						// Failures also return RESULT_OK, so the caller tells them apart only by
						// the "deal_submit_result" extra.
						ToastUtil.showMsg(context, "处理结果提交失败!");
						Intent intent=new Intent();
						intent.putExtra("deal_submit_result", "faile");
						setResult(RESULT_OK,intent);
						finish();
					}
					
				}else{
					ToastUtil.showMsg(context, "处理结果提交失败!");
					Intent intent=new Intent();
					intent.putExtra("deal_submit_result", "faile");
					setResult(RESULT_OK,intent);
					finish();
				}
				break;
				
			case 123128:
				closeDialog();//获取处理意见 
				if(msg.obj!=null){
					// The list is cached in dealPositon so the next click on the opinion row opens
					// the dialog directly.
					dealPositon = (List<String>) msg.obj;
					showRemarkChoiceDialog();

				}else{
					ToastUtil.showMsg(context, "获取常用意见失败!");
				}
				break;

			}
		
		}
	};
	
	/**
	 * 显示加载框
	 */
	private void showLoadDialog() {
		// Each call creates a new dialog and overwrites the field, so closeDialog can dismiss only
		// the most recently shown one.
		loadDialog=new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		// The back key can cancel the dialog, but a touch outside it cannot.
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}		
	
	/**
	 * 关闭加载框
	 */
	protected void closeDialog() {
		if(loadDialog!=null&&loadDialog.isShowing()){
			loadDialog.dismiss();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		imgBack=(ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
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
	 * 打开流程
	 */
	protected void openProcess() {
		OpenProcessTask opt = new OpenProcessTask();
		opt.execute();
	}

	/**
	 * 获取用户选择的后继节点
	 * @return
	 */
	private String getSelectUserMapList() {
		// Appends the string form of each selected node's candidate list followed by a comma, then
		// trims the last comma; returns null when no selected node has candidates.
		String userid = "";
		for(int i = 0;i<choiceNextNode.size();i++){
			if (nextNodes.get(choiceNextNode.get(i)).getSelectUserMapList().size() != 0
					&& nextNodes.get(choiceNextNode.get(i)).getSelectUserMapList() != null) {
				userid += nextNodes.get(choiceNextNode.get(i)).getSelectUserMapList() + ",";
			}
		}
		if (userid.length() > 0) {
			userid = userid.substring(0, userid.length() - 1);
		}else{
			userid=null;
		}
		return userid;
	}
	

	/**
	 * Like getSelectUserMapList, but returns "" as soon as a selected node allows free selection
	 * (flag "1"); submit treats null as "no selected node offers users" and any other value, ""
	 * included, as the user-selection path.
	 */
	private String getUserListWhenSubmit() {
		String userid = "";

		for(int i = 0;i<choiceNextNode.size();i++){
			if (nextNodes.get(choiceNextNode.get(i)).getSelectUserMapList().size() != 0
					&& nextNodes.get(choiceNextNode.get(i)).getSelectUserMapList() != null) {
				userid += nextNodes.get(choiceNextNode.get(i)).getSelectUserMapList() + ",";
			}
			// Checked after the append, so a flagged node with candidates still ends the loop with
			// "".
			if("1".equals(nextNodes.get(choiceNextNode.get(i)).getOwnerSelectFlag())){
				userid="";
				return userid;
			}
		}
		if (userid.length() > 0) {
			userid = userid.substring(0, userid.length() - 1);
		}else{
			userid=null;
		}
		return userid;
	}

	/**
	 * 处理提交意见
	 * @param action
	 */
	protected void submit(String action){
		//流程退回到第一个节点
		if(action.equalsIgnoreCase("gotofirstnode")){
			// Going back to the first node sends no next node and no user list, so it needs no
			// selection on this screen.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", tUserName);
			params.put("processId", tProcessUNID);
			params.put("orUnid", tDocUNID);
			params.put("nextNodeId", "");
			params.put("actionId", action);
			params.put("nextUserList","");
			params.put("autoRunFlag", "0");
			params.put("param", "");
			params.put("remark", opinion_edit.getText().toString());
			params.put("sendSMS", msm_notice_box.isChecked()?"1":"0");
			params.put("docXMLMap", tPocXMLMap==null?"":tPocXMLMap); 
			params.put("isCirculate", "0");
			params.put("copyTo",	"0");
			params.put("bigTypeName", tBigTypeName==null?"":tBigTypeName);
			params.put("bigTypeNum",  tBigTypeNum==null?"":tBigTypeNum);
			params.put("smTypeName",  tSmTypeName==null?"":tSmTypeName);
			params.put("smypeNum",    tSmypeNum);
			//开遮罩
			showLoadDialog();
			RunProcess rp = new RunProcess();
			rp.execute(params);
			
			//流程转交
		}else if(action.equalsIgnoreCase("GoToReassignment")){
			// Reassignment does not submit here; the picker's result, request code 1, is confirmed
			// and sent in onActivityResult.
			Intent intent = new Intent(context,UserPickerVC.class);
			intent.putExtra("module_name", "人员");
			intent.putExtra("type", "singleUserPicker");
			intent.putExtra("checkedUserName", "");
			intent.putExtra("checkedUserId", "");
			startActivityForResult(intent, 1);
		}else{
			// Reached when no selected node has candidates and none allows free selection, so no
			// users are sent.
			if(getUserListWhenSubmit() == null){
				// Submission goes ahead when the process has no next nodes or some node name is
				// selected; otherwise the user must pick a next node first.
				if(nextNodes.size() == 0 || !"".equals(nextNodeText)){
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("userName", tUserName);
					params.put("processId", tProcessUNID);
					params.put("orUnid", tDocUNID);
					String nextNodeIds = "";
					// Ids come first from the shown rows and then from nodes whose names match
					// nextNodeText.
					for(int i = 0;i<choiceNextNode.size();i++){
						nextNodeIds = nextNodeIds+nextNodes.get(choiceNextNode.get(i)).getNodeId() + ",";
					}
				
					for(int i = 0;i<nextNodes.size();i++){
						// A name matches when it is the whole text, is followed by a comma, or is
						// preceded by one; for "A,B", "A" matches through "A," and "B" through
						// ",B".
						if(nextNodeText.contains(nextNodes.get(i).getNodeName()+",")|| nextNodeText.equals(nextNodes.get(i).getNodeName()) ||nextNodeText.contains(","+nextNodes.get(i).getNodeName())){
							nextNodeIds = nextNodeIds + nextNodes.get(i).getNodeId() + ",";
						}
					}
					
					
					// Removes the trailing comma left by the loops above.
					if(nextNodeIds.length()>0){
						nextNodeIds = nextNodeIds.substring(0, nextNodeIds.length() -1);
					}			
					params.put("nextNodeId",nextNodeIds);
					params.put("actionId", action);
					params.put("nextUserList","");
					params.put("autoRunFlag", "0");
					params.put("param", "");
					params.put("remark", opinion_edit.getText().toString());
					params.put("sendSMS", msm_notice_box.isChecked()?"1":"0");
					params.put("docXMLMap", tPocXMLMap==null?"":tPocXMLMap); 
					params.put("isCirculate", "0");
					params.put("copyTo",	"0");
					params.put("bigTypeName", tBigTypeName==null?"":tBigTypeName);
					params.put("bigTypeNum",  tBigTypeNum==null?"":tBigTypeNum);
					params.put("smTypeName",  tSmTypeName==null?"":tSmTypeName);
					params.put("smypeNum",    tSmypeNum);
					//开遮罩
					showLoadDialog();
					RunProcess rp = new RunProcess();
					rp.execute(params);
				}
				else{
					ToastUtil.showMsg(context, "必须选择后继节点！");
				}
				
				
			}else {
				// Sending back to the previous user passes the chosen node ids but no user list.
				if(action.equalsIgnoreCase("gotoprvuser")) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("userName", tUserName);
					params.put("processId", tProcessUNID);
					params.put("orUnid", tDocUNID);
					String nextNodeIds = "";
					for(int i = 0;i<choiceNextNode.size();i++){
						nextNodeIds = nextNodeIds+nextNodes.get(choiceNextNode.get(i)).getNodeId() + ",";
					}
					if(nextNodeIds.length()>0){
						nextNodeIds = nextNodeIds.substring(0, nextNodeIds.length() -1);
					}			
					params.put("nextNodeId",nextNodeIds);
					params.put("actionId", action);
					params.put("nextUserList","");
					params.put("autoRunFlag", "0");
					params.put("param", "");
					params.put("remark", opinion_edit.getText().toString());
					params.put("sendSMS", msm_notice_box.isChecked()?"1":"0");
					params.put("docXMLMap", tPocXMLMap==null?"":tPocXMLMap); 
					params.put("isCirculate", "0");
					params.put("copyTo",	"0");
					params.put("bigTypeName", tBigTypeName==null?"":tBigTypeName);
					params.put("bigTypeNum",  tBigTypeNum==null?"":tBigTypeNum);
					params.put("smTypeName",  tSmTypeName==null?"":tSmTypeName);
					params.put("smypeNum", tSmypeNum);
					//开遮罩
					showLoadDialog();
					RunProcess rp = new RunProcess();
					rp.execute(params);
				} else {
					// Builds "userId$nodeId" pairs; the result is "" unless every shown row has
					// users in choicedUser.
					String nextUserList = getNextUsersParams();
					
					// Blocked when no pairs were built, or when tag is 1 and no next-node row is
					// selected; for example tag 1 with an empty choiceNextNode shows the toast
					// even if pairs exist.
					if(nextUserList == null || nextUserList.equals("") || nextUserList.equalsIgnoreCase("null") || !(tag == 0 || (tag == 1 && choiceNextNode.size()>0))){
						ToastUtil.showMsg(context, "所有后继节点都要有参与人!");
					}
					else{
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("userName", tUserName);
						params.put("processId", tProcessUNID);
						params.put("orUnid", tDocUNID);
						String nextNodeIds = "";
						
						
						for(int i = 0;i<choiceNextNode.size();i++){
							nextNodeIds =nextNodeIds+nextNodes.get(choiceNextNode.get(i)).getNodeId() + ",";
						}
						
						
						if(nextNodeIds.length()>0){
							nextNodeIds = nextNodeIds.substring(0, nextNodeIds.length() -1);
						}
						params.put("nextNodeId",nextNodeIds);
						params.put("actionId", action);
						params.put("nextUserList",nextUserList);
						params.put("autoRunFlag", "0");
						params.put("param", "");
						params.put("remark", opinion_edit.getText().toString());
						params.put("sendSMS", msm_notice_box.isChecked()?"1":"0");
						params.put("docXMLMap", tPocXMLMap==null?"":tPocXMLMap); 
						params.put("isCirculate", "0");
						params.put("copyTo",	"0");
						params.put("bigTypeName", tBigTypeName==null?"":tBigTypeName);
						params.put("bigTypeNum",  tBigTypeNum==null?"":tBigTypeNum);
						params.put("smTypeName",  tSmTypeName==null?"":tSmTypeName);
						params.put("smypeNum",    tSmypeNum);
						//开遮罩
						showLoadDialog();
						RunProcess rp = new RunProcess();
						rp.execute(params);
					}					
				}
			}
		}
	}
	
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1://转交其他人处理
			if(resultCode==RESULT_OK){
				// 用户ID
				final String userId=data.getStringExtra("userId");
				String userName=data.getStringExtra("userName");
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("转他人处理");
				builder.setMessage("您确定要将该文档转交给"+userName+"/"+userId+"来处理吗?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Map<String, Object> params = new HashMap<String, Object>();
								params.put("userName", tUserName);
								params.put("processUNID", tProcessUNID);
								params.put("docUNID", tDocUNID);
								params.put("copyUser", "");
								// This request uses processUNID, docUNID and action as keys
								// instead of the keys used in submit, and sends the current node
								// id as the next node.
								params.put("nextNodeId",processInfo.getCurrentNodeId());
								params.put("action", "GoToReassignment");
								params.put("nextUserList",userId);
								params.put("autoRunFlag", "0");
								params.put("param", "");
								params.put("remark", opinion_edit.getText()
										.toString());
								params.put("sendSMS", msm_notice_box.isChecked()?"1":"0");
								params.put("docXMLMap", tPocXMLMap==null?"":tPocXMLMap); 
								params.put("isCirculate", "0");
								params.put("copyTo",	"0");
								params.put("bigTypeName", tBigTypeName==null?"":tBigTypeName);
								params.put("bigTypeNum",  tBigTypeNum==null?"":tBigTypeNum);
								params.put("smTypeName",  tSmTypeName==null?"":tSmTypeName);
								params.put("smypeNum",    tSmypeNum);
								//开遮罩
								showLoadDialog();
								RunProcess rp = new RunProcess();
								rp.execute(params);
							}
						});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
			break;

		case 4:
			//选择人员后返回的列表
			if (resultCode == -1) {
				// Ids and names come comma-joined and are paired by position, so both strings must
				// split into the same number of parts.
				String result = data.getExtras().getString("checkedDeptId");
				String result1 = data.getExtras().getString("checkedDeptName");
				// The row position passed to UserEditVC in the intent, used to find the node and
				// its EditText.
				int pos = data.getExtras().getInt("pos");
				data.getExtras().getString("relevance");
				
				List<NodeUser> userList = new ArrayList<NodeUser>();
				String[] a = result.split(",");
				String[] b = result1.split(",");
				for(int i=0;i<a.length;i++){
					NodeUser user = new NodeUser();
					user.setUserId(a[i]);
					user.setUserName(b[i]);
					userList.add(user);
				}
				
				int maxNum = 0;
				int minNum = 0;
				
				// A parse failure resets the maximum to 0; for max "3" and min "", max parses to
				// 3, min throws, and max becomes 0, so neither limit applies.
				try {
					maxNum = Integer.parseInt(nextNodes.get(pos).getOwnerMaxUserNum());
					minNum = Integer.parseInt(nextNodes.get(pos).getOwnerMinUserNum());
				} catch (Exception e) {
					 maxNum = 0;
				}
				
				// The old selection is cleared before the check, so a rejected pick leaves the
				// node with no users and an empty field.
				choicedUser.remove(nextNodes.get(pos).getNodeId());	
				editTexts.get(pos).setText("");
				
				// A max of 0 means no upper bound, and only the minimum is checked. Otherwise only
				// the maximum is checked and the minimum is not applied.
				if(maxNum == 0){
					if(minNum == 0||userList.size()>=minNum){
						setChoicedUser(pos,userList);
						editTexts.get(pos).setText(getUsersName(pos));	
					}else{
						// Mirrors the maximum case below; the toast reports the limit that was
						// broken.
						isRightToSubmin = false;
						ToastUtil.showMsg(context, "选择人员不能少于"+minNum+"人");
					}
				}else{
					if(userList.size()<=maxNum){
						setChoicedUser(pos,userList);
						editTexts.get(pos).setText(getUsersName(pos));	
					}else{
						isRightToSubmin = false;
						ToastUtil.showMsg(context, "选择人员不能多于"+maxNum+"人");
					}
				}
				
				
				
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 后继节点参与人参数（用户ID$节点ID,...）
	 * @return
	 */
	private String getNextUsersParams() {
		// Returns "" unless choicedUser has as many entries as there are shown rows; otherwise
		// each user of each node gives "userId$nodeId", comma-joined. Node N1 with users u1 and u2
		// gives "u1$N1,u2$N1". Node order follows HashMap iteration.
		String returnStr = "";
		if(choicedUser.size()==choiceNextNode.size()){
			Set<String> key = choicedUser.keySet();
			for (Iterator it = key.iterator(); it.hasNext();) {
				String s = (String) it.next();
				for(int i = 0;i<choicedUser.get(s).size();i++)
				{
					returnStr += choicedUser.get(s).get(i).getUserId();
					returnStr += "$";
					returnStr += s;
					returnStr += ",";
				}
			}
			if(returnStr.length() > 0)
				returnStr = returnStr.substring(0,returnStr.length()-1);
		}
		
		return returnStr;
	}
	

	/**
	 * 初始化数据
	 */
	@SuppressWarnings("deprecation")
	protected void initData() {
		// Rebuilds the whole next-node section from processInfo; it runs after loading and again
		// each time the next-node dialog is confirmed.
		List<NodeUser> userList = new ArrayList<NodeUser>();
		add_view.removeAllViews();
		editLinear.clear();
		nextNodeList = processInfo.getNextNodeList();
		// Selections are dropped on each rebuild and then restored only by the automatic rules
		// further down.
		choicedUser.clear();
		choiceNextNode.clear();
		
		nextNodes.clear();
		editTexts.clear();
		
		// The loop copies the nodes and raises tag when any node's gateway disabled value is
		// "false".
		for(int i =0;i<nextNodeList.size();i++){
			NextNode nextNode = processInfo.getNextNodeList().get(i);
			nextNodes.add(nextNode);
			if(nextNode.getGatewayType_disabled().equals("false")){
				tag = 1;
			}
		}
		
		nextNodeText = "";          //文本框赋值
		
		// After the next-node dialog has been opened, the selected names come from nextChoice keys
		// in HashMap order instead of from server defaults.
		if(!isFirst){
			Iterator it = nextChoice.keySet().iterator();
			while(it.hasNext()){
				nextNodeText += it.next() +",";
			}
		}
		
		//节点的赋值
		if(nextNodes != null && nextNodes.size() > 0)
		{
			next_node_radio.setTextColor(getResources().getColor(R.color.item_blue));
			
			for(int i =0;i<nextNodes.size();i++){
				//第一次进入时选中默认节点
				if((nextNodes.get(i).getGatewayType_defaultChecked().equals("true"))&&isFirst){
					nextNodeText += nextNodes.get(i).getNodeName() +",";
				}
				
				// userList is reused for every node, so it holds only the current node's
				// candidates when checked below.
				userList.clear();
				userList.addAll(nextNodes.get(i).getSelectUserMapList());
				List<NodeUser> userList1 = nextNodes.get(i).getSelectUserMapList();
				
				View view = LayoutInflater.from(context).inflate(R.layout.todoitem_choose_user,null);
				TextView tvShowText = (TextView) view.findViewById(R.id.person_tip1);
				String a = "选择用户(" + nextNodes.get(i).getNodeName() + "):";
				// Labels longer than 10 characters are cut to 10 and closed with "...):" so the
				// row text stays short.
				if (a.length() > 10) {
					a = a.substring(0, 10);
					a += "...):";
					tvShowText.setText(a);
				} else{
					tvShowText.setText("选择用户(" + nextNodes.get(i).getNodeName()
							+ "):");
				}

				ImageView iv = (ImageView) view.findViewById(R.id.canChoiceUser1);
				final EditText editText = (EditText) view.findViewById(R.id.choice_person_edit1);
				editTexts.add(editText);
				final int index =i;
				
				// Opens the user dialog for this row; index fixes which node the row belongs to.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//有可选人员或允许自选人员
						if (userList1 != null
								&& userList1.size() > 0||"1".equals(nextNodes.get(index).getOwnerSelectFlag())) {

							// Comma-joined ids of all candidates, passed to the dialog as its
							// first extra.
							String userid="";
							List<Spanned> data = new ArrayList<Spanned>();
							for (int i = 0; i < userList1.size(); i++) {
								data.add(Html.fromHtml("<font color=\"#0068b6\">" + userList1.get(i).getUserName() + "</font>"));
								if(i==0){
									userid+=userList1.get(i).getUserId();
								}else{
									userid+=","+userList1.get(i).getUserId();
								}
							}
							
							String choiceuserid="";   //默认选中的人员
							boolean isChoice;
							boolean chooseMore;		// 是否可以多选人员
							
							if("1".equals(nextNodes.get(index).getOwnerSelectFlag())){
								chooseMore = true;
							}else{
								chooseMore = false;
							}
							
							List<Spanned> button_text = new ArrayList<Spanned>();
							button_text.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
							button_text.add(Html.fromHtml("<font color=\"#333333\">取消</font>"));

							DialogValues myReturn = new DialogValues() {
								public void refreshActivity(Object obj) {
									// A first choice of "Others" sends the current selection to
									// UserEditVC and handles its answer as request code 4 in
									// onActivityResult.
									if (((List<String>) obj).size() > 0
											&& ((List<String>) obj).get(0)
													.equals("Others")) {
										HashMap<String, String> resultMap = new HashMap<String, String>();
										String result = "";
										String resultId = "";
										if (choicedUser != null) {
											for (int i = 0; choicedUser
													.containsKey(nextNodes.get(
															index).getNodeId())
													&& i < choicedUser
															.get(nextNodes.get(
																	index)
																	.getNodeId())
															.size(); i++) {
												try
												{
												// Only names that split on "/" into at least two
												// parts are kept, as their first two parts; other
												// names throw and are skipped.
												resultMap.put(
														choicedUser
																.get(nextNodes
																		.get(index)
																		.getNodeId())
																.get(i)
																.getUserId(),
														choicedUser
																.get(nextNodes
																		.get(index)
																		.getNodeId())
																.get(i)
																.getUserName()
																.split("/")[0]
																+ "/"
																+ choicedUser
																		.get(nextNodes
																				.get(index)
																				.getNodeId())
																		.get(i)
																		.getUserName()
																		.split("/")[1]);
												}
												catch (Exception e) {
												}
											}
										}

										// Ticked candidates are added by id and unticked ones
										// removed, so users from the other picker stay in the map.
										for (int j = 0; j < userList1.size(); j++) {
											if (((List<String>) obj)
													.contains(String.valueOf(j))) {
												resultMap.put(
														userList1.get(j)
																.getUserId(),
														userList1.get(j)
																.getUserName());
											} else {
												resultMap.remove(userList1.get(
														j).getUserId());
											}
										}
										Iterator iterator = resultMap.keySet()
												.iterator();
										while (iterator.hasNext()) {
											String key = iterator.next()
													.toString();
											resultId = resultId + key + ",";
											result = result
													+ resultMap.get(key) + ",";
										}

										Intent intent = new Intent(ProcessDealVC.this.context,UserEditVC.class);
										intent.putExtra("module_name", "人员");
										intent.putExtra("type", "multiUserPicker");
										intent.putExtra("checkedUserName", result);
										intent.putExtra("checkedUserId", resultId);
										intent.putExtra("pos", index);
										startActivityForResult(intent, 4);

									} else {
										// Otherwise the choices are candidate positions as
										// strings; the HashSet removes duplicates and drops their
										// order.
										List<String> choices = new ArrayList<String>();
										choices = ((List<String>) obj);
										HashSet h = new HashSet(choices);
										choices.clear();
										choices.addAll(h);

										List<NodeUser> list = new ArrayList<NodeUser>();
										int i = 0;

										// The new list starts as a copy of the node's current
										// selection.
										for (i = 0; choicedUser
												.containsKey(nextNodes.get(
														index).getNodeId())
												&& i < choicedUser.get(
														nextNodes.get(index)
																.getNodeId()).size(); i++) {
											NodeUser nodeUser = new NodeUser();

											nodeUser.setUserId(choicedUser.get(
													nextNodes.get(index)
															.getNodeId()).get(
													i).getUserId());
											nodeUser.setUserName(choicedUser
													.get(nextNodes.get(index)
															.getNodeId()).get(i)
													.getUserName());
											list.add(nodeUser);
										}

										// Each ticked candidate is appended unless its id is
										// already in the list; each unticked candidate is removed.
										if (choices.size() > 0) {
											for (i = 0; i < userList1.size(); i++) {
												if (choices
														.contains(String
																.valueOf(i))) {

													int j = 0;
													for (j = 0; j < list.size()
															&& !userList1
																	.get(i)
																	.getUserId()
																	.equals(list
																			.get(j)
																			.getUserId()); j++) {
													}

													if (j == list.size())
														list.add(userList1.get(i));
												} else {
													for (int j = 0; j < list
															.size(); j++) {
														if (userList1
																.get(i)
																.getUserId()
																.equals(list
																		.get(j)
																		.getUserId()))
															list.remove(j);
													}
												}
											}
										} else {
											// With nothing ticked, every candidate is removed,
											// leaving only users added through UserEditVC.
											for (i = 0; i < userList1.size(); i++) {
												for (int j = 0; j < list.size(); j++) {
													if (userList1.get(i)
															.getUserId()
															.equals(list.get(j)
																	.getUserId()))
														list.remove(j);
												}
											}
										}
										
										// Same count rules as request code 4 in onActivityResult:
										// with a maximum of 0 only the minimum is checked,
										// otherwise only the maximum.
										int maxNum = 0;
										int minNum = 0;
										
										try {
											maxNum = Integer.parseInt(nextNodes.get(index).getOwnerMaxUserNum());
											minNum = Integer.parseInt(nextNodes.get(index).getOwnerMinUserNum());
										} catch (Exception e) {
											 maxNum = 0;
										}
										
										// As in onActivityResult, the old selection is cleared
										// before validation, so a rejected choice empties the
										// node.
										choicedUser.remove(nextNodes.get(index).getNodeId());	
										editTexts.get(index).setText("");
										
										if(maxNum == 0){
											if(minNum == 0||list.size()>=minNum){
												setChoicedUser(index,list);
												editTexts.get(index).setText(getUsersName(index));	
											}else{
												isRightToSubmin = false;
												ToastUtil.showMsg(context, "选择人员不能少于"+minNum+"人");
											}
										}else{
											if(list.size()<=maxNum){
												setChoicedUser(index,list);
												editTexts.get(index).setText(getUsersName(index));	
											}else{
												isRightToSubmin = false;
												ToastUtil.showMsg(context, "选择人员不能多于"+maxNum+"人");
											}
										}
										
										
									}
								}
							};
							// The dialog title reuses the row label, truncated or not.
							String ss = tvShowText.getText().toString();
							Spanned title = Html.fromHtml(ss);
							List<String> extra = new ArrayList<String>();
							
							// Select type "2" preselects all candidates with isChoice false; on
							// the first build "3" preselects all and "1" with exactly one
							// candidate preselects it; otherwise the node's current selection is
							// preselected.
							if(nextNodes.get(index).getOwnerSelectType().equals("2")){
								choiceuserid = userid;
								isChoice = false;
							}else{
								
								if(isFirst && nextNodes.get(index).getOwnerSelectType().equals("3")){
									choiceuserid = userid;
									isChoice = true;
								}else {
									if(isFirst && nextNodes.get(index).getOwnerSelectType().equals("1") && data.size() == 1){
										choiceuserid = userid;
										isChoice = true;
									}else{
										for (int i = 0; choicedUser
												.containsKey(nextNodes.get(
														index).getNodeId())
												&& i < choicedUser.get(
														nextNodes.get(index)
																.getNodeId()).size(); i++) {
											if(i == 0){
												choiceuserid += choicedUser.get(
														nextNodes.get(index).getNodeId()).get(i).getUserId();
											}else{
												choiceuserid += ","+choicedUser.get(
														nextNodes.get(index).getNodeId()).get(i).getUserId();
											}
										}
										isChoice = true;
									}
								}
							}
							

							// The dialog receives the candidate ids, then the preselected ids.
							extra.add(userid);
							extra.add(choiceuserid);
							
							MultiSingleSelectDialogJ a = new MultiSingleSelectDialogJ(context,R.style.dialog,title, data, 2,button_text, myReturn,extra,isChoice,chooseMore,"");
							a.show();
						}
					}
				});
				
				// For selected nodes, type "2" or "3" gets all candidates and type "1" gets its
				// only candidate; other cases start empty.
				if(nextChoice.containsKey(nextNodes.get(i).getNodeName())){
					if(nextNodes.get(i).getOwnerSelectType().equals("2") || nextNodes.get(i).getOwnerSelectType().equals("3")){
						setChoicedUser(i, userList1);
					}else{
						if(nextNodes.get(i).getOwnerSelectType().equals("1") && userList1.size() == 1){
							setChoicedUser(i, userList1);
						}
					}
				}else{
					// Before the dialog has been used, default-checked nodes get the same
					// automatic selection.
					if(isFirst && nextNodes.get(i).getGatewayType_defaultChecked().equals("true")){
						if(nextNodes.get(i).getOwnerSelectType().equals("2") || nextNodes.get(i).getOwnerSelectType().equals("3")){
							setChoicedUser(i, userList1);
						}else{
							if(nextNodes.get(i).getOwnerSelectType().equals("1") && userList1.size() == 1){
								setChoicedUser(i, userList1);
							}
						}
					}
				}
				
				// Shows the node's users, or "" when it has none.
				editTexts.get(i).setText(getUsersName(i));
				
				// Flag "0" greys the icon and disables the row; flag "1" keeps it clickable.
				if (nextNodes.get(i).getOwnerSelectFlag().equals("0")) {
					iv.setImageResource(R.drawable.todoitem_no_click);
					view.setClickable(false);
				} else if (nextNodes.get(i).getOwnerSelectFlag().equals("1")) {
					view.setClickable(true);
				}

				// The candidate/flag test guards only the "name," match; a name equal to the whole
				// text or preceded by a comma is shown even with no candidates, for example
				// nextNodeText "A" shows node A.
				if ((userList.size() > 0|| "1".equals(nextNodes.get(i).getOwnerSelectFlag())) && nextNodeText.contains(nextNodes.get(i).getNodeName()+",")
						|| nextNodeText.equals(nextNodes.get(i).getNodeName()) 
						|| nextNodeText.contains("," + nextNodes.get(i).getNodeName())) {
					editLinear.add(view);
					add_view.addView(view);
					choiceNextNode.add(i);
				} 
			}
	
			// Removes the trailing comma added while collecting names.
			if (nextNodeText.length() > 0) {
				nextNodeText = nextNodeText.substring(0,
						nextNodeText.length() - 1);
			}
			// With no selected node the label keeps the text it had before.
			if(!"".equals(nextNodeText))
				next_node_radio.setText(nextNodeText);

			InitNextNodeUI();
		}
		else
		{
			// A process with no next nodes hides the whole next-node section.
			next_node_layout.setVisibility(View.GONE);
		}
				
		// Uses the cached remarks when present; otherwise shows the loading dialog and fetches
		// them, and the handler opens the dialog when they arrive.
		opinion_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("-----" + dealPositon);
				if (dealPositon != null && dealPositon.size() > 0) {
					showRemarkChoiceDialog();

				} else {
					showLoadDialog();
					System.out.println("----loading");
					getMyRemark();
				}
			}

		});
		
		//按钮的显示
		setCurrentNodeButtonList();

	}
	
	/**
	 * 获取处理意见
	 */
	protected void getMyRemark() {
		GetMyRemark gmr = new GetMyRemark();
		gmr.execute();

	}
	
	private void showRemarkChoiceDialog() {
		// Preselects the remark equal to the current text, ignoring case; if none matches,
		// currentCheck keeps its last value.
		String creentSelect = opinion_edit.getText().toString();
		if (creentSelect != null
				&& !creentSelect.equalsIgnoreCase("null")
				&& !creentSelect.equalsIgnoreCase("")) {
			for (int i = 0; i < dealPositon.size(); i++) {
				if (creentSelect.equalsIgnoreCase(dealPositon.get(i))) {
					currentCheck = i;
					break;
				}
			}
		}
		List<Spanned> data = new ArrayList<Spanned>();
		for (int i = 0; i < dealPositon.size(); i++) {
			data.add(Html.fromHtml("<font color=\"#0068b6\">" + dealPositon.get(i)
					+ "</font>"));
		}

		List<Spanned> button_text = new ArrayList<Spanned>();
		button_text.add(Html
				.fromHtml("<font color=\"#0068b6\">确定</font>"));
		button_text.add(Html
				.fromHtml("<font color=\"#333333\">取消</font>"));

		DialogValues myReturn = new DialogValues() {
			public void refreshActivity(Object obj) {
				List<String> choices = new ArrayList<String>();
				choices = ((List<String>) obj);
				HashSet h = new HashSet(choices);
				choices.clear();
				choices.addAll(h);

				// Only the first choice is used; its index selects the remark copied into the
				// opinion field.
				if (choices.size() > 0) {
					currentCheck = Integer.parseInt(choices.get(0));
					opinion_edit.setText(dealPositon.get(currentCheck));
				}
			}
		};

		Spanned title = Html.fromHtml("处理意见");

		List<String> extra = new ArrayList<String>();
		// The preselected index is passed only when there are remarks to choose from.
		if (data.size() > 0) {
			extra.add(String.valueOf(currentCheck));
		}

		MultiSingleSelectDialogJ a = new MultiSingleSelectDialogJ(context,
				R.style.dialog, title, data, 1, button_text, myReturn,
				extra, true, false,"");
		a.show();
	}
	
	/**
	 * 当前节点的处理按钮
	 */
	
	private void setCurrentNodeButtonList() {
		// Old buttons are removed first because initData can run more than once.
		deal_btn_layout.removeAllViews();
		CurrentNode currentNode = processInfo.getCurrentNode();
		// A process without a current node has no action buttons.
		if (currentNode == null) {
			return;
		}
		List<ButtonList> buttonList = currentNode.getButtonMapList();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		lp.setMargins(0, DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5));
		for (final ButtonList btn : buttonList) {
			Button button=new Button(context);
			button.setLayoutParams(lp);
			button.setBackgroundResource(R.drawable.todoitem_textview_style);
			button.setPadding(0, DensityUtil.dip2px(context, 13), 0, DensityUtil.dip2px(context, 13));
			button.setTag(btn.getActionId());
			button.setText(btn.getButtonName());
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			deal_btn_layout.addView(button);
			// A button without an action id is still shown but gets no listener and keeps its
			// default text color.
			if(btn.getActionId()!=null){
				button.setTextColor(0xffffffff);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag holds the action id that submit branches on.
						submit((String) button.getTag());
					}
				});
			}
		}
		
	}

	/**
	 * 保存已选择人员的信息
	 * 
	 * @param pos
	 * @param userInfo
	 */
	public void setChoicedUser(int pos, List<NodeUser> userInfo) {
		// Replaces the node's selection; an empty list leaves no entry at all, which makes
		// getNextUsersParams return "" because the counts then differ.
		NextNode nptr = nextNodes.get(pos);

		choicedUser.remove(nptr.getNodeId());
		
		for (int i = 0; i < userInfo.size(); i++) {
			if (!choicedUser.containsKey(nptr.getNodeId())) {
				choicedUser.put(nptr.getNodeId(), new ArrayList<NodeUser>());
			}
			choicedUser.get(nptr.getNodeId()).add(userInfo.get(i));
		}
	}

	/**
	 * 将选择的人员放到文本框
	 * 
	 * @param pos
	 * @return
	 */
	public String getUsersName(int pos) {
		// Joins the node's user names with commas; a node without an entry gives "".
		String result = "";
		if (choicedUser != null) {
			for (int i = 0; choicedUser.containsKey(nextNodes.get(pos)
					.getNodeId())
					&& i < choicedUser.get(nextNodes.get(pos).getNodeId())
							.size(); i++) {
				result = result
						+ choicedUser.get(nextNodes.get(pos).getNodeId())
								.get(i).getUserName();
				if (i != choicedUser.get(nextNodes.get(pos).getNodeId())
						.size() - 1) {
					result = result + ",";
				}
			}
		}
		return result;
	}
	
	/**
	 * 打开流程
	 *
	 */
	public class OpenProcessTask extends AsyncTask<Object,Integer, ProcessInfo>{

		@Override
		protected ProcessInfo doInBackground(Object... arg0) {
			// Opens the process for the current user and document; the result, even null, is
			// posted to the handler as 123126.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", tUserName);
			params.put("processId", tProcessUNID);
			params.put("orUnid", tDocUNID);
			TodoitemBLImpl service=new TodoitemBLImpl(handler,context);
			return service.getOpenProcess(params);
			
		}
		
		@Override
		protected void onPostExecute(ProcessInfo result) {
			// onPostExecute runs on the main thread, and the handler handles the message there
			// too.
			Message msg = handler.obtainMessage(123126, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}

	}
	
	/**
	 * 处理流程
	 *
	 */
	public class RunProcess extends AsyncTask<Object,Integer, TodoDealResult>{

		@Override
		protected TodoDealResult doInBackground(Object... arg0) {

			@SuppressWarnings("unchecked")
			Map<String, Object> params = (Map<String, Object>) arg0[0];
			TodoitemBLImpl service=new TodoitemBLImpl(handler,context);
			return service.runProcess(params);
		}
		
		@Override
		protected void onPostExecute(TodoDealResult result) {
			Message msg = handler.obtainMessage(123127, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}

	}
	
	/**
	 * 获取常用意见
	 * 
	 */
	public class GetMyRemark extends AsyncTask<Object, Integer, List<String>> {

		@Override
		protected List<String> doInBackground(Object... arg0) {
			// Only the user name is sent; the list returned is posted as 123128.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", tUserName);
			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
			return service.GetMyRemark(params);
			
		}

		@Override
		protected void onPostExecute(List<String> result) {
			Message msg = handler.obtainMessage(123128, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}

	}

	/**
	 * Index of the remark picked last; shared between opening the remark dialog and its callback.
	 */
	int currentCheck = 0;

	@Override
	public String getPageName() {
		return "todoitem_process";
	}
	
	/**
	 * 初始化后继节点的UI
	 */
	private void InitNextNodeUI() {
		// With tag 0 the icon is greyed and no listener is attached, so the next-node row does
		// nothing when clicked.
		if(tag == 0){
			ImageView canChoice=((ImageView)((Activity)context).findViewById(R.id.canChoiceNode));
			canChoice.setImageResource(R.drawable.todoitem_no_click);
		}else{
			ImageView canChoice=((ImageView)((Activity)context).findViewById(R.id.canChoiceNode));
			canChoice.setImageResource(R.drawable.todoitem_deal_contact);
			
			next_node_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog gets three comma-joined strings parallel to nextNodes: gateway
					// types, default-checked flags and disabled flags, with empty values written
					// as "null"; types "" and "x" give "null,x".
					String defaultChecked = "";
					String disabled = "";
					String type = "";
					List<String> extra = new ArrayList<String>();
					boolean isChoice = false;
					
					List<Spanned> data = new ArrayList<Spanned>();
					for (int i = 0; i < nextNodes.size(); i++) {
						data.add(Html.fromHtml("<font color=\"#0068b6\">"
								+ nextNodes.get(i).getNodeName() + "</font>"));
						if (i == 0) {
							type += nextNodes.get(i).getGatewayType().equals("") ? "null"
									: nextNodes.get(i).getGatewayType();

							disabled += nextNodes.get(i)
									.getGatewayType_disabled().equals("") ? "null"
									: nextNodes.get(i).getGatewayType_disabled();
						} else {
							type += ",";
							type += nextNodes.get(i).getGatewayType().equals("") ? "null"
									: nextNodes.get(i).getGatewayType();

							disabled += ",";
							disabled += nextNodes.get(i)
									.getGatewayType_disabled().equals("") ? "null"
									: nextNodes.get(i).getGatewayType_disabled();
						}
						
						// The first opening uses the server defaults and records them in
						// nextChoice; later openings mark exactly the names already in nextChoice.
						if(isFirst){
							if (i == 0) {
								defaultChecked += nextNodes.get(i).getGatewayType_defaultChecked().equals("") ? "null"
										: nextNodes.get(i).getGatewayType_defaultChecked();
							} else {
								defaultChecked += ",";
								defaultChecked += nextNodes.get(i).getGatewayType_defaultChecked().equals("") ? "null"
										: nextNodes.get(i).getGatewayType_defaultChecked();
							}
							
							if("true".equals(nextNodes.get(i).getGatewayType_defaultChecked())){
								nextChoice.put(nextNodes.get(i).getNodeName(), "true");
							}
						}else{
							if(nextChoice.containsKey(nextNodes.get(i).getNodeName())){
								if (i == 0) {
									defaultChecked += "true";
								} else {
									defaultChecked += ",true";
								}
							}else {
								if (i == 0) {
									defaultChecked += "null";
								} else {
									defaultChecked += ",null";
								}
							}
						}
					}

					List<Spanned> button_text = new ArrayList<Spanned>();
					button_text.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
					button_text.add(Html.fromHtml("<font color=\"#333333\">取消</font>"));

					DialogValues myReturn = new DialogValues() {
						public void refreshActivity(Object obj) {
							List<String> choices = new ArrayList<String>();
							choices = (List<String>) obj;
							HashSet h = new HashSet(choices);
							choices.clear();
							choices.addAll(h);
							// The first choice holds the picked node names comma-joined; they
							// replace nextChoice and the section is rebuilt from them.
							if (choices.size() > 0) {
								System.out.println("---sayhello"+choices.get(0));
								nextChoice.clear();
								String[] a = choices.get(0).split(",");
								for (int i = 0; i < a.length; i++) {
									nextChoice.put(a[i],"true");
								}
								initData();
							}
						}
					};

					Spanned title = Html.fromHtml("后继节点");

					extra.add(type);
					extra.add(defaultChecked);
					extra.add(disabled);
					
					MultiSingleSelectDialogJ a = new MultiSingleSelectDialogJ(context,
							R.style.dialog, title, data, 5, button_text, myReturn,
							extra, isChoice, false,"");
					a.show();
					
					// Cleared as soon as the dialog opens, even if it is cancelled, so later
					// rebuilds take the selection from nextChoice.
					isFirst = false;
				}
			});
		}
	}	
	
	
	
}
