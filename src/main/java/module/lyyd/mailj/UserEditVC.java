/*
 * Screen for editing a list of chosen users or departments passed in as comma-separated id and
 * name strings. initData splits them into parallel lists and marks each id true in the static
 * state map, which is read whenever results are built. The add icon opens UserPickerVC with the
 * checked ids and names and replaces both lists with what it returns. The confirm button returns
 * the checked ids and names, joined by commas, as checkedDeptId and checkedDeptName together with
 * pos and relevance.
 */
package module.lyyd.mailj;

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

import module.lyyd.mailj.adapter.UserEditAdapter;

public class UserEditVC extends BaseVC {
	private ListView listView;
	private ImageView imgAdd;
	private ImageView imgBack;
	protected Context context;

	private ArrayList<String> userIdsList = new ArrayList<String>();
	private ArrayList<String> userNamesList = new ArrayList<String>();

	private UserEditAdapter adapter;

	private String userIds;
	private String userNames;
	/**
	 * Static, so shared by every instance; keyed by id, true meaning the entry is kept.
	 */
	public static Map<String, Boolean> state = new HashMap<String, Boolean>();
	private String relevance;

	private String userName;

	int pos;

	private String type;

	private String module_name;

	int module_2 = 1;

	protected static final int ADD_USER_ACTION = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Handed back unchanged in the result so the caller knows which field this edit was for.
		pos = getIntent().getIntExtra("pos", 0);
		userName =getIntent().getStringExtra("userName");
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
		// A null or empty id string shows the empty view instead of the list.
		if(userIds != null && !"".equals(userIds)){
			// Plain split drops trailing empty strings; empty ids in between are skipped below.
			String [] userIdArr = userIds.split(",");
			for(int i = 0; i < userIdArr.length; i++) {
				if (!"".equals(userIdArr[i])) {
					userIdsList.add(userIdArr[i]);
					state.put(userIdArr[i],true);
				}
			}

			// Limit -1 keeps trailing empty names: "A,,C," gives four entries, where plain split
			// would give three.
			String [] userNameArr = userNames.split(",", -1);

			// A name is taken at the index of its id, so an empty name keeps the two lists in line.
			for(int i = 0; i < userNameArr.length; i++){
				// Names beyond the last id are ignored.
				if (i < userIdArr.length && !"".equals(userIdArr[i])) {
					userNamesList.add(userNameArr[i]);
				}
			}

			adapter = new UserEditAdapter(context, userIdsList, userNamesList);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			((LinearLayout)findViewById(R.id.none)).setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.none)).setVisibility(View.VISIBLE);

			// Department modules get a different hint in the empty view.
			if (module_name.contains("部门")) {
				((TextView)findViewById(R.id.none_content)).setText("点击右上角图标，添加部门!");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat count 0 means a held key finishes the screen only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			finish();
			this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,UserPickerVC.class);
				intent.putExtra("module_name", module_name);
				intent.putExtra("userName", userName);
				// Same join as getResultUserIdCheck, kept inline here.
				String userResult = "";
				ArrayList<String> userResultList = new ArrayList<String>();
				for(int i = 0; i < userIdsList.size();i++){
					if(state.get(userIdsList.get(i))){
						userResultList.add(userIdsList.get(i));
					}
				}
				for(int i = 0; i < userResultList.size();i++){
					userResult += userResultList.get(i);
					if(i != userResultList.size() -1){
						userResult += ",";
					}
				}
				intent.putExtra("checkedUserId", userResult);
				intent.putExtra("checkedUserName", getResultUserNameCheck());
				intent.putExtra("type", type);
				startActivityForResult(intent, ADD_USER_ACTION);
			}
		});

		((LinearLayout)findViewById(R.id.todoitem_picker_todoBtn)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no adapter nothing was loaded, so no result is set and the caller gets
				// RESULT_CANCELED.
				if(adapter!=null){
					Intent intent = new Intent();
					intent.putExtra("checkedDeptId", getResultUserIdCheck());
					intent.putExtra("checkedDeptName", getResultUserNameCheck());
					intent.putExtra("pos", pos);
					if(relevance != null){
						intent.putExtra("relevance", relevance);
					}
					setResult(Activity.RESULT_OK,intent);
				}
				finish();
			}
		});
	}

	/**
	 * Keeps the order of userIdsList, dropping ids marked false; e.g. [a,b,c] with b false gives
	 * "a,c".
	 */
	protected String getResultUserIdCheck(){
		String userResult = "";
		ArrayList<String> userResultList = new ArrayList<String>();
		for(int i = 0; i < userIdsList.size();i++){
			if(state.get(userIdsList.get(i))){
				userResultList.add(userIdsList.get(i));
			}
		}
		for(int i = 0; i < userResultList.size();i++){
			userResult += userResultList.get(i);
			if(i != userResultList.size() -1){
				userResult += ",";
			}
		}
		return userResult;
	}

	protected String getResultUserNameCheck(){
		String userResult = "";
		ArrayList<String> userResultList = new ArrayList<String>();
		for(int i = 0; i < userIdsList.size();i++){
			if(state.get(userIdsList.get(i))){
				// The name is taken at the id's index, so both lists must stay the same length and
				// order.
				userResultList.add(userNamesList.get(i));
			}
		}
		for(int i = 0; i < userResultList.size();i++){
			userResult += userResultList.get(i);
			if(i != userResultList.size() -1){
				userResult += ",";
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
		if(requestCode == ADD_USER_ACTION && resultCode == Activity.RESULT_OK){
			// The picker returns its selection under the keys userId and userName.
			String userIds = data.getExtras().getString("userId");
			String userNames = data.getExtras().getString("userName");
			ArrayList<String> addUserIdList = getAddUser(userIds);
			ArrayList<String> addUserNameList = getAddUser(userNames);
			// Null means the picker returned an empty selection, which clears the list.
			if(addUserIdList != null){
				userIdsList.clear();
				userIdsList.addAll(addUserIdList);
				userNamesList.clear();
				userNamesList.addAll(addUserNameList);
				// State is rebuilt so that only the returned ids are checked.
				state.clear();
				for(int i = 0; i < addUserIdList.size(); i++){
					String id1 = addUserIdList.get(i);
					state.put(id1,true);
				}
				if(adapter == null){
					adapter = new UserEditAdapter(context, userIdsList, userNamesList);
					listView.setAdapter(adapter);
				}else{
					// The lists were refilled in place rather than replaced, so the existing
					// adapter is notified instead of rebuilt.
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
				if (module_name.contains("部门")) {
					((TextView)findViewById(R.id.none_content)).setText("点击右上角图标，添加部门!");
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private ArrayList<String> getAddUser(String userId){
		if(userId != null && !"".equals(userId)){
			ArrayList<String> list = new ArrayList<String>();
			// Trailing empty entries are dropped here, unlike the name split in initData.
			String [] addUserId = userId.split(",");
			for(int i = 0; i < addUserId.length; i++){
				String item = addUserId[i];
				list.add(item);
			}
			return list;
		}else{
			return null;
		}
	}

	@Override
	public String getPageName() {
		return null;
	}
}
