/*
 * Shows an editable list of chosen users or departments, received from the caller as
 * comma-separated id and name strings, and returns the ones still checked. The static state map
 * holds each id's checked flag. The add button sends the checked ids and names to UserPickerVC,
 * and the picker's result replaces both lists and the map. The confirm button joins the checked
 * entries back into comma strings and returns them, with pos and relevance, as the activity
 * result.
 */
package module.lyyd.mail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import module.lyyd.mail.adapter.UserEditAdapter;

public class UserEditVC extends BaseVC {

	private ListView listView; // 内容列表
	/**
	 * Static, so it is shared by every instance of this screen and outlives it; picker results
	 * clear and refill it, while initData only adds entries.
	 */
	public static Map<String,Boolean> state = new HashMap<String, Boolean>(); // 选中状态
	private ImageView imgAdd; // 添加按钮
	private ImageView imgBack; // 返回按钮
	/** 启动添加用户的代号 */
	protected static final int ADD_USER_ACTION = 1;
	
	protected Context context; //上下文
	private String userIds,userNames,userName; //已经存在的用户（去重使用）
	private String relevance,type,module_name; //关联编号
	/**
	 * The two lists are matched by index: the name for userIdsList.get(i) is userNamesList.get(i),
	 * so both must keep the same order and length.
	 */
	private ArrayList<String> userIdsList = new ArrayList<String>(); // 用户id
	private ArrayList<String> userNamesList = new ArrayList<String>(); // 用户姓名

	private UserEditAdapter adapter;
	int moduleIndex = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// pos and relevance are only read here so they can be handed back unchanged on confirm.
		pos = getIntent().getIntExtra("pos", 0);
		userName = getIntent().getStringExtra("userName");
		userIds = getIntent().getStringExtra("checkedUserId");
		userNames = getIntent().getStringExtra("checkedUserName");
		relevance = getIntent().getStringExtra("relevance");
		type=getIntent().getStringExtra("type");
		module_name=this.getIntent().getStringExtra("module_name");
		setContentView(R.layout.todoitem_user_edit_list);
		TextView todo_detail_title = (TextView) findViewById(R.id.todo_detail_title);
		todo_detail_title.setText(module_name);
		initViews();
		setListener();
		initData();
	}

	private void initData()
	{
		// Empty pieces are skipped, so "34,,55" yields ids 34 and 55, both checked. Names are
		// filtered separately, so they pair with ids only if the caller's two strings line up.
		if(userIds!=null&&!"".equals(userIds))
		 {
			String[] userIdArr = userIds.split(",");
			for (int i = 0; i < userIdArr.length; i++) {
				String string = userIdArr[i];
				if(!"".equals(string))
				{
					userIdsList.add(string);
					state.put(string, true);
				}
			}
			
			String[] userNameArr = userNames.split(",");
			for (String string : userNameArr) {
				if(!"".equals(string))
				{
					userNamesList.add(string);
				}
			}
			
			 adapter = new UserEditAdapter(context, userIdsList, userNamesList);
			listView.setAdapter(adapter);
			
			listView.setVisibility(View.VISIBLE);
			((LinearLayout)findViewById(R.id.none)).setVisibility(View.GONE);
		 }
		else
		{
			listView.setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.none)).setVisibility(View.VISIBLE);
			if(module_name.contains("部门"))
			((TextView)findViewById(R.id.none_content)).setText("点击右上角图标，添加部门!");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back press finishes with the slide-right animation; the event still goes
		// to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			 finish();
			 overridePendingTransition(R.anim.push_right_in,
	     				R.anim.push_right_out);
		 }
		 return super.onKeyDown(keyCode, event);
	}
	private void setListener() 
	{
		imgBack.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
				
			}
		});
		imgAdd.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(context, UserPickerVC.class);
				intent.putExtra("module_name", module_name);
				intent.putExtra("userName", userName);
				// Only ids whose state is true are sent, so the picker opens with the current
				// checks.
				String userResult = "";
				ArrayList<String> userResultList = new ArrayList<String>();
				for (int i = 0; i < userIdsList.size(); i++) 
				{
					if(UserEditVC.state.get(userIdsList.get(i))){
						userResultList.add(userIdsList.get(i));
					}
				}
				for (int i = 0; i < userResultList.size(); i++) {
					userResult += userResultList.get(i);
					if(i!=userResultList.size()-1){
						userResult +=",";
					}
				}
				intent.putExtra("checkedUserId", userResult);
				intent.putExtra("checkedUserName", getResultUserNameCheck());
				intent.putExtra("type",type);
				startActivityForResult(intent, ADD_USER_ACTION);
			}
		});
		
		LinearLayout ll = (LinearLayout)findViewById(R.id.todoitem_picker_todoBtn);
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Without an adapter no list was ever shown, so the screen closes without setting
				// a result and the caller gets the default cancelled code.
				if(adapter!= null){
					
					Intent intent = new Intent();
					intent.putExtra("checkedDeptId", getResultUserIdCheck());
					intent.putExtra("checkedDeptName", getResultUserNameCheck());
					intent.putExtra("pos", pos);
					if(relevance!=null){
						intent.putExtra("relevance", relevance);
					}
					UserEditVC.this.setResult(Activity.RESULT_OK, intent);
				}
				finish();
				
			}
		});
	}
	
	/**
	 * Keeps the checked ids in list order, joined by commas with no trailing comma. Example: ids
	 * 34, 55, 23 with 55 unchecked give "34,23", and no checks give an empty string.
	 */
	protected String getResultUserIdCheck() {
		String userResult = "";
		ArrayList<String> userResultList = new ArrayList<String>();
		for (int i = 0; i < userIdsList.size(); i++) 
		{
			if(UserEditVC.state.get(userIdsList.get(i))){
				userResultList.add(userIdsList.get(i));
			}
		}
		for (int i = 0; i < userResultList.size(); i++) {
			userResult += userResultList.get(i);
			if(i!=userResultList.size()-1){
				userResult +=",";
			}
		}
		return userResult;
	}

	protected String getResultUserNameCheck() {
		String userResult = "";
		ArrayList<String> userResultList = new ArrayList<String>();
		for (int i = 0; i < userIdsList.size(); i++) 
		{
			if(UserEditVC.state.get(userIdsList.get(i))){
				
				userResultList.add(userNamesList.get(i));
			}
		}
		for (int i = 0; i < userResultList.size(); i++) {
			userResult += userResultList.get(i);
			if(i!=userResultList.size()-1){
				userResult +=",";
			}
		}
		return userResult;
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		imgAdd = (ImageView) findViewById(R.id.imgAdd);
		imgBack = (ImageView) findViewById(R.id.imgBack);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == ADD_USER_ACTION && resultCode == Activity.RESULT_OK) {

			String userId = data.getExtras().getString("userId");
			String userName = data.getExtras().getString("userName");
			
			ArrayList<String> addUserIdList = getAddUser(userId);
			ArrayList<String> addUserNameList = getAddUser(userName);

			// The picker returns the whole new selection, so both lists and state are replaced and
			// every returned id starts checked. A null from getAddUser means a missing or empty id
			// string and empties the screen.
			if(addUserIdList!= null) {
				userIdsList.clear();
				userIdsList.addAll(addUserIdList);
				
				userNamesList.clear();
				userNamesList.addAll(addUserNameList);
				
				UserEditVC.state.clear();
				for (int i = 0; i < addUserIdList.size(); i++) {
					String id = addUserIdList.get(i);
					UserEditVC.state.put(id, true);
				}
				// If initData found nothing, the adapter is created here. Later it still holds the
				// same list objects, so notifying it is enough.
				if(adapter== null){
					adapter = new UserEditAdapter(
							context, userIdsList, userNamesList);
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				listView.setVisibility(View.VISIBLE);
				((LinearLayout)findViewById(R.id.none)).setVisibility(View.GONE);
			}else{
				
				userIdsList.clear();
				userNamesList.clear();
				UserEditVC.state.clear();
				listView.setVisibility(View.GONE);
				((LinearLayout)findViewById(R.id.none)).setVisibility(View.VISIBLE);
				if(module_name.contains("部门"))
				((TextView)findViewById(R.id.none_content)).setText("点击右上角图标，添加部门!");
			}
			}

		super.onActivityResult(requestCode, resultCode, data);
	}
	int pos;
	/**
	 * 获取用户id集合
	 * 34,55,23
	 * @param userId
	 * @return
	 */
	private ArrayList<String> getAddUser(String userId) {
		// Unlike initData, this keeps empty pieces between commas; String.split drops only
		// trailing ones. Example: "34,55,23" gives [34, 55, 23].
		if(userId != null && !"".equals(userId)){
			ArrayList<String> list = new ArrayList<String>();
			String[] addUserId = userId.split(",");
			for(int i=0; i<addUserId.length; i++){
				String item = addUserId[i];
				list.add(item);
			}
			return list;
		}
		return null;
	}
	
	@Override
	public String getPageName() {
		return null;
	}
}
