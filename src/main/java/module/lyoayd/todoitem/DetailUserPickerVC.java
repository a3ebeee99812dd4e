/*
 * Lets the user pick people from one department and returns the choice to the calling activity as
 * userId and userName extras. onCreate reads the department and mode from the intent, seeds the
 * checked lists from any preselected comma-separated ids and names, shows a loading dialog and
 * starts GetUserListByDept. The task's result reaches the Handler, which closes the dialog and
 * calls setData. Mode 0 picks one person through a confirm dialog on row tap; any other mode shows
 * a submit button that returns every checked id and name, comma-joined.
 */
package module.lyoayd.todoitem;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyoayd.todoitem.adapter.UserPickerAdapter;
import module.lyoayd.todoitem.data.TodoitemBLImpl;
import module.lyoayd.todoitem.entity.PersonInfo;

public class DetailUserPickerVC extends BaseVC {

	private LoadingView loadDialog;
	private ListView listview;
	private Button submit_btn;
	private Context context;
	UserPickerAdapter adapter;
	private TextView dept_name_text;
	
	String deptId;//部门Id
	String deptName;//部门名称
	
	int module_2;//打开模式：0为单选，其他为多选
	
	private String checkedUserId;
	private String checkedUserName;
	private ImageView imgBack;
	
	/**
	 * Submit joins whatever these lists hold when it is pressed; they start with the preselected
	 * values and, being public, can be changed from outside this class.
	 */
	public ArrayList<String> checkedUserIds = new ArrayList<String>();
	public ArrayList<String> checkedUserNames = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todoitem_detail_user_list);
		
		deptId = getIntent().getStringExtra("deptId");
		deptName = getIntent().getStringExtra("deptName");
		module_2 = getIntent().getIntExtra("module", 0);
		checkedUserId = getIntent().getStringExtra("checkedUserId");
		checkedUserName = getIntent().getStringExtra("checkedUserName");
		
		addUserIds();
		addUserNames();
		
		// context must be set before showLoadDialog, which builds the dialog with it, and initView
		// must run before the fetch so that setData finds the list view.
		context = this;
		initView();
		showLoadDialog();
		initData();
		setListener();
	}

	private void addUserIds() {
		if(checkedUserId != null && !"".equals(checkedUserId)){
			// String.split drops trailing empty strings, so "a,b," gives two ids, while "a,,b"
			// keeps an empty middle entry.
			String [] ids = checkedUserId.split(",");
			for (String string : ids) {
				checkedUserIds.add(string);
			}
		}else{
			return;
		}
	}
	private void addUserNames() {
		// Names are split separately from ids, so the two lists match by index only if the caller
		// passed both in the same order and count.
		if(checkedUserName != null && !"".equals(checkedUserName)){
			String [] names = checkedUserName.split(",");
			for (String string : names) {
				checkedUserNames.add(string);
			}
		}else{
			return;
		}
	}
	
	private void setListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	public String getPageName() {
		return null;
	}

	private void initData() {
		GetUserListByDept task = new GetUserListByDept();
		task.execute();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		submit_btn = (Button) findViewById(R.id.submit_btn);		
		dept_name_text = (TextView) findViewById(R.id.dept_name_text);	
		dept_name_text.setText(deptName);	
		
		 imgBack = (ImageView) findViewById(R.id.imgBack); 
		// Single mode hides submit because the choice is confirmed and returned directly from the
		// row tap.
		if(module_2 == 0){
			/**
			 * 0：单选
			 */
			submit_btn.setVisibility(View.GONE);
		}else{
			submit_btn.setVisibility(View.VISIBLE);
		}
	}

	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	protected void closeDialog() {
		// The isShowing check means nothing is dismissed if the user has already cancelled the
		// dialog, which setCancelable allows.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case Constants.REQUEST_GET_PERSON_BY_DEPT:
				closeDialog();
				// The dialog is closed first in either case; a null list means the fetch gave no
				// data and only a toast is shown.
				if(msg.obj != null){
					List<PersonInfo> userList = (List<PersonInfo>) msg.obj;
					setData(userList);
				}else{
					ToastUtil.showMsg(context, "获取部门人员数据失败!");
				}
				break;
			}
		};
	};

	protected void setData(final List<PersonInfo> userList) {
		
		// Only multi mode passes this activity to the adapter.
		if(module_2 == 0){
			/**
			 * 0：单选
			 */
			adapter = new UserPickerAdapter(context, userList);
		}else{
			adapter = new UserPickerAdapter(context, userList, this);
		}
		listview.setAdapter(adapter);
		
		if(module_2 == 0){
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					final PersonInfo user = userList.get(position);
					AlertDialog.Builder b = new AlertDialog.Builder(context);
					// Confirming returns yhm as userId and yhxm as userName; the cancel button
					// only closes the dialog and leaves the picker open.
					b.setMessage("选中的人员为:" + user.getYhxm() + "/" + user.getBmmc());
					b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.putExtra("userId", user.getYhm());
							intent.putExtra("userName", user.getYhxm());
							setResult(RESULT_OK, intent);
							finish();
						}
					});
					b.setNegativeButton("取消", null);
					b.create().show();
					
					
				}
			});
		}else{
			submit_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(adapter != null){
						// An empty selection keeps the activity open with a prompt instead of
						// returning an empty result.
						if(checkedUserIds.size() > 0){
							String ids = getCheckedUserId();
							String names = getCheckedName();
							Intent intent = new Intent();
							intent.putExtra("userId", ids);
							intent.putExtra("userName", names);
							setResult(RESULT_OK, intent);
							finish();
						}else{
							ToastUtil.showMsg(context, "请选择人员!");
						}
					}
					
				}
			});
		}
	}

	protected String getCheckedName() {
		String str = "";
		// Joins with commas and no trailing separator: a list of A, B and C gives "A,B,C", and an
		// empty list gives an empty string.
		for (int i = 0 ; i < checkedUserNames.size() ; i++) {
			str += checkedUserNames.get(i);
			if(i != checkedUserNames.size()-1){
				str += ",";
			}
		}
		return str;
	}

	protected String getCheckedUserId() {
		String str = "";
		for (int i = 0 ; i < checkedUserIds.size() ; i++) {
			str += checkedUserIds.get(i);
			if(i != checkedUserIds.size()-1){
				str += ",";
			}
		}
		return str;
	}

	/**
	 * 异步任务：初始化数据
	 */
	public class GetUserListByDept extends
			AsyncTask<Object, Integer, List<PersonInfo>> {
		@Override
		protected List<PersonInfo> doInBackground(Object... arg0) {
			Map<String,Object> params = new HashMap<String, Object>();
			params.put("userName", Constants.USER_NAME);
			params.put("department", deptId);
			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
			List<PersonInfo> userList = service.getUserByDepartment(params);
			return userList;
		}

		@Override
		protected void onPostExecute(List<PersonInfo> result) {
			// onPostExecute already runs on the main thread; sending the result through the
			// Handler under REQUEST_GET_PERSON_BY_DEPT routes it into handleMessage, which closes
			// the dialog and shows the list.
			Message msg = handler.obtainMessage(Constants.REQUEST_GET_PERSON_BY_DEPT, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

}
