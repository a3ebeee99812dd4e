/*
 * Shows a checked list of people or departments passed in as comma-separated ids and names, lets
 * the user open UserPickerVC to replace that list, and returns the checked entries to the caller.
 * initData fills two index-aligned lists from the intent and marks each id true in the static
 * state map. The add button and the confirm button both rebuild comma-separated strings from the
 * ids whose state is true. A picker result replaces both lists and resets state so every returned
 * id is checked.
 */
package module.lyoayd.todoitem;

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

import module.lyoayd.todoitem.adapter.UserEditAdapter;

/**
 * @introduction 编辑模块联系人(添加删除)
 */
public class UserEditVC extends BaseVC {

	private String userIds;
	private String userNames;
	private ArrayList<String> userIdsList = new ArrayList<String>();
	private ArrayList<String> userNamesList = new ArrayList<String>();
	private String type;
	private String module_name;
	private String relevance;//是否关联
	int pos; //传递列表当前位置
	
	private ListView listView;
	private UserEditAdapter adapter;
	private ImageView imgAdd;
	private ImageView imgBack;
	protected Context context;
	
	protected static final int ADD_USER_ACTION = 1;

	/**
	 * <CheckedId,true/false>
	 */
	public static Map<String, Boolean> state = new HashMap<String, Boolean>();

	@Override
	public String getPageName() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// pos and relevance are only carried through and returned with the result.
		pos = getIntent().getIntExtra("pos", 0);
		userIds = getIntent().getStringExtra("checkedUserId");
		userNames = getIntent().getStringExtra("checkedUserName");
		relevance = getIntent().getStringExtra("relevance");
		type = getIntent().getStringExtra("type");
		module_name = getIntent().getStringExtra("module_name");
		setContentView(R.layout.todoitem_user_edit_list);
		
		((TextView)findViewById(R.id.todo_detail_title)).setText(module_name);

		initViews();
		setListener();
		initData();		
	}
	
	private void initData() {
		//不为空处理添加人员
		if(userIds!=null && !"".equals(userIds)){
			// Empty pieces are skipped, so "a,,b" yields ids a and b. Names are split the same
			// way, and both lists must end up the same length because names are looked up by the
			// id's index.
			String[] userId = userIds.split(",");
			for (int i = 0; i < userId.length; i++) {
				if(!"".equals(userId[i])){
					userIdsList.add(userId[i]);
					state.put(userId[i], true);
				}
			}
			String[] userName = userNames.split(",");
			for (String str : userName) {
				if(!"".equals(str)){
					userNamesList.add(str);
				}
			}

			adapter = new UserEditAdapter(context, userIdsList, userNamesList);
			listView.setAdapter(adapter);
			
			listView.setVisibility(View.VISIBLE);
			((LinearLayout)findViewById(R.id.none)).setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.none)).setVisibility(View.VISIBLE);
			
			// With no ids, a module name containing 部门 switches the empty-state hint to one asking
			// the user to add a department from the top-right icon.
			if(module_name.contains("部门")){
				((TextView)findViewById(R.id.none_content)).setText("点击右上角图标，添加部门!");
			}

		}
	}
	
	/**
	 * 实现返回键功能监听
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without repeat finishes with a slide-right animation, and the event is still passed
		// to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			this.finish();/* 结束当前activity */
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	int module_2=1;
	
	private void setListener() {
		
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		imgAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, UserPickerVC.class);
				intent.putExtra("module_name", module_name);
				//处理过滤条件
				String userResult = "";
				ArrayList<String> userResultList = new ArrayList<String>();
				// Only ids whose state is true go to the picker as its preselection. Every listed
				// id needs an entry in state for this lookup.
				for (int i = 0; i < userIdsList.size(); i++) {
					if(state.get(userIdsList.get(i))){
						userResultList.add(userIdsList.get(i));
					}				
				}
				for (int i = 0; i < userResultList.size(); i++) {
					userResult+=userResultList.get(i);
					if(i!=userResultList.size()-1){
						userResult+=",";
					}
				}
				intent.putExtra("checkedUserId",userResult);
				
				intent.putExtra("checkedUserName", getResultUserNameCheck());
				intent.putExtra("type", type);
				startActivityForResult(intent, ADD_USER_ACTION);
			}
		});

		((LinearLayout)findViewById(R.id.todoitem_picker_todoBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without an adapter nothing was ever loaded, so the activity finishes without
				// setting a result. Otherwise the checked ids and names go back under the dept
				// keys, along with pos.
				if(adapter!=null){
					Intent intent = new Intent();
					intent.putExtra("checkedDeptId", getResultUserIdCheck());
					intent.putExtra("checkedDeptName", getResultUserNameCheck());
					intent.putExtra("pos", pos);
					if(relevance!=null){
						intent.putExtra("relevance", relevance);
					}
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		});
	}

	protected String getResultUserIdCheck() {
		String userResult = "";
		ArrayList<String> userResultList = new ArrayList<String>();
		// Example: ids [a, b, c] with state a=true, b=false, c=true gives "a,c". No checked ids
		// gives an empty string.
		for (int i = 0; i < userIdsList.size(); i++) {
			if(state.get(userIdsList.get(i))){
				userResultList.add(userIdsList.get(i));
			}
		}
		for (int i = 0; i < userResultList.size(); i++) {
			userResult+=userResultList.get(i);
			if(i!=userResultList.size()-1){
				userResult+=",";
			}
		}
		return userResult;
	}
	
	protected String getResultUserNameCheck() {
		String userResult = "";
		ArrayList<String> userResultList = new ArrayList<String>();
		for (int i = 0; i < userIdsList.size(); i++) {
			// Names are picked by the id's index, so the name at i must belong to the id at i.
			if(state.get(userIdsList.get(i))){
				userResultList.add(userNamesList.get(i));
			}
		}
		for (int i = 0; i < userResultList.size(); i++) {
			userResult+=userResultList.get(i);
			if(i!=userResultList.size()-1){
				userResult+=",";
			}
		}
		return userResult;
	}

	private void initViews() {
		listView = (ListView)findViewById(R.id.listView);
		imgAdd = (ImageView)findViewById(R.id.imgAdd);
		imgBack = (ImageView)findViewById(R.id.imgBack);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ADD_USER_ACTION) {// 添加联系人
			if (resultCode == RESULT_OK) {
				// The picker returns its whole selection, which replaces the current lists instead
				// of being appended to them.
				String userIds = data.getExtras().getString("userId");
				String userNames = data.getExtras().getString("userName");
				ArrayList<String> addUserIdList = getAddUser(userIds);
				ArrayList<String> addUserNameList = getAddUser(userNames);
				// A null list means the picker returned no ids, which empties the lists, state and
				// the screen.
				if(addUserIdList!=null){
					userIdsList.clear();
					userIdsList.addAll(addUserIdList);
					userNamesList.clear();
					userNamesList.addAll(addUserNameList);
					// state is cleared so ids dropped by the picker no longer count as checked.
					state.clear();
					for (int i = 0; i < addUserIdList.size(); i++) {
						String id = addUserIdList.get(i);
						state.put(id, true);					
					}
					if(adapter==null){
						adapter = new UserEditAdapter(context, userIdsList, userNamesList);
						listView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
					listView.setVisibility(View.VISIBLE);
					((LinearLayout)findViewById(R.id.none)).setVisibility(View.GONE);
				}else{
					userIdsList.clear();
					userNamesList.clear();
					state.clear();
					listView.setVisibility(View.GONE);
					((LinearLayout)findViewById(R.id.none)).setVisibility(View.VISIBLE);
					
					if(module_name.contains("部门")){
						((TextView)findViewById(R.id.none_content)).setText("点击右上角图标，添加部门!");
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);// 调用父Activity的方法
	}
	
	/**
	 * 获取取添加人员
	 */
	private ArrayList<String> getAddUser(String userId) {
		// Unlike initData, empty pieces are kept, and split drops trailing empty strings: "u1,,u2"
		// gives [u1, "", u2] while "u1," gives [u1]. Null or empty input returns null, not an
		// empty list.
		if(userId!=null&&!"".equals(userId)){
			ArrayList<String> list = new ArrayList<String>();
			String[] addUserId = userId.split(",");
			for (int i = 0; i < addUserId.length; i++) {
				String item = addUserId[i];
				list.add(item);		
			}
			return list;
		}else{
			return null;
		}
	}
}
