/*
 * Shows the people of one department, fetched in the background, and returns a chosen user ID and
 * name to the calling activity as an OK result. onCreate reads the department, mode and any
 * preselected users from the intent, shows a loading dialog and starts GetUserListByDept. Its
 * result reaches the handler as message 13, which closes the dialog and binds the list. With
 * module 0 a tapped row is confirmed and returned alone; otherwise the submit button returns the
 * checked lists joined with commas.
 */
package module.lyoayd.todoitemj.wight;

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

import module.lyoayd.todoitemj.Constants;
import module.lyoayd.todoitemj.adapter.UserPickerAdapter;
import module.lyoayd.todoitemj.data.TodoitemBLImpl;
import module.lyoayd.todoitemj.entity.PersonInfo;

public class DetailUserPickerVC extends BaseVC {

	/**
	 * Sent as the "department" query value; deptName is only shown in the header text.
	 */
	String deptId;
	String deptName;
	
	private Context context;
	
	private LoadingView loadDialog;
	UserPickerAdapter adapter;
	
	private ListView listview;
	private Button submit_btn;
	private TextView dept_name_text;
	private ImageView imgBack;
	private String checkedUserId;
	private String checkedUserName;
	
	/**
	 * 0, also the default when the extra is absent, means single pick by row tap; any other value
	 * means multi-pick with the submit button.
	 */
	int module;
	/**
	 * Filled from the comma-separated intent extras. In multi mode the activity itself is passed
	 * to the adapter, and the submit handler returns these lists.
	 */
	public ArrayList<String> checkedUserIds =new ArrayList<String>();
	public ArrayList<String> checkedUserNames =new ArrayList<String>();
	/**
	 * Created on the main thread, so handleMessage runs where views may be touched.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 13:
				closeDialog();
				// A null result is reported as a failed fetch: a toast is shown and no adapter is
				// set.
				if(msg.obj != null){
					List<PersonInfo> userList = (List<PersonInfo>)msg.obj;
					setData(userList);
				}else{
					ToastUtil.showMsg(context, "获取部门人员数据失败!");
				}
				break;

			default:
				break;
			}
		}
		
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todoitem_detail_user_list);
		
		deptId = getIntent().getStringExtra("deptId");
		deptName = getIntent().getStringExtra("deptName");
		module = getIntent().getIntExtra("module", 0);
		checkedUserId = getIntent().getStringExtra("checkedUserId");
		checkedUserName = getIntent().getStringExtra("checkedUserName");
		// Parsing runs before setData can build the adapter from these lists.
		addUserIds();
		addUserNames();
		// Must be set before showLoadDialog, which builds the LoadingView with this context.
		context = this;
		
		
		initView();
		
		// Back can cancel the dialog, but an outside touch cannot; closeDialog dismisses it once
		// data arrives.
		showLoadDialog();
		
		initData();
		
		setListener();
	}

	/**
	 * For example "u1,u2" gives [u1, u2]; null or "" leaves the list empty, and String.split drops
	 * trailing empty pieces, so "u1," gives [u1].
	 */
	private void addUserIds() {
		if(checkedUserId != null && !"".equals(checkedUserId)){
			String[] ids = checkedUserId.split(",");
			for(String id : ids){
				checkedUserIds.add(id);
			}
		}
	}
	
	private void addUserNames() {
		if(checkedUserName != null && !"".equals(checkedUserName)){
			String[] names = checkedUserName.split(",");
			for(String name : names){
				checkedUserNames.add(name);
			}
		}
	}

	private void setListener() {

		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DetailUserPickerVC.this.finish();
				
			}
		});
	}

	private void initData() {
		//查询数据
		GetUserListByDept task = new GetUserListByDept();
		// doInBackground runs off the UI thread, and onPostExecute hands its result to the
		// handler.
		task.execute();
				
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		dept_name_text = (TextView) findViewById(R.id.dept_name_text);
		dept_name_text.setText(deptName);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		// The button is hidden in single-pick mode because a row tap returns the result there.
		if(module == 0){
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
	
	public class GetUserListByDept extends AsyncTask<Object, Integer, List<PersonInfo>>{
		@Override
		protected List<PersonInfo> doInBackground(Object... params) {
			Map<String,Object> QueryMap =new HashMap<String,Object>();
			QueryMap.put("userName", Constants.USER_NAME);
			QueryMap.put("department", deptId);
			TodoitemBLImpl TodoitemBLImpl =new TodoitemBLImpl(handler,context);
			return TodoitemBLImpl.getUserByDepartment(QueryMap);
		}

		@Override
		protected void onPostExecute(List<PersonInfo> result) {
			// Message 13 carries the list, or null, as obj; the handler's switch ignores other
			// codes.
			Message msg = handler.obtainMessage(13, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
		
	}

	protected void closeDialog() {
		// The isShowing check skips a dialog already dismissed, for example one cancelled with
		// back.
		if(loadDialog!=null&&loadDialog.isShowing()){	
			loadDialog.dismiss();
		}
		
	}

	protected void setData(final List<PersonInfo> userList) {
		if(module == 0){
			adapter = new UserPickerAdapter(context,userList);
		}else{
			adapter = new UserPickerAdapter(context,userList , this);
		}
		listview.setAdapter(adapter);
		if(module == 0){
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes the same list given to the adapter, so row and person
					// match.
					final PersonInfo user = userList.get(position);
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("选中的人员为:"+user.getYhxm()+"/"+user.getBmmc());
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							// Returns the person's getYhm value as "userId" and getYhxm as
							// "userName".
							intent.putExtra("userId", user.getYhm());
							intent.putExtra("userName", user.getYhxm());
							setResult(RESULT_OK,intent);
							finish();
						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();

				}
			});
		}else{
			submit_btn.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View v) {
					if(adapter != null){
						// With nothing checked a toast is shown and the activity stays open.
						if(checkedUserIds.size() >0){
							String ids = getCheckedUserId();
							String names = getCheckedName();
							Intent intent = new Intent();
							intent.putExtra("userId", ids);
							intent.putExtra("userName", names);
							setResult(RESULT_OK,intent);
							finish();
						}else{
							ToastUtil.showMsg(context, "请选择人员!");
						}
						
					}
				}
			});
		}
		
	}

	/**
	 * Joins with commas and no trailing separator: [a, b, c] gives "a,b,c"; an empty list gives
	 * "".
	 */
	protected String getCheckedName() {
		String str="";
		for(int i=0;i<checkedUserNames.size();i++){
			str=str+checkedUserNames.get(i);
			if(i != checkedUserNames.size()-1)str=str+",";
		}
		return str;
	}

	/**
	 * Same joining as getCheckedName, so both strings keep list order.
	 */
	protected String getCheckedUserId() {
		String str="";
		for(int i=0;i<checkedUserIds.size();i++){
			str=str+checkedUserIds.get(i);
			if(i != checkedUserIds.size()-1)str=str+",";
		}
		return str;
	}

	@Override
	public String getPageName() {
		return null;
	}

}
