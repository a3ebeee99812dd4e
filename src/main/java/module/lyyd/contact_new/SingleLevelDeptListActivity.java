/*
 * Shows one department's contents as a single expandable list. The department arrives serialized
 * in the intent, and a background task asks ContactBLImpl for its sub-departments and staff. The
 * result goes to the shared handler, which swaps in the loaded department and fills
 * SingleLevelDeptListAdapter. A loading dialog is shown before the task starts and closed when the
 * handler gets the result or message 1000. Tapping a sub-department that has members opens another
 * instance of this activity for it, and tapping a staff row opens the contact detail screen.
 */
package module.lyyd.contact_new;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.widget.CommonViewTitle;
import common.widget.LoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.contact_new.adpater.SingleLevelDeptListAdapter;
import module.lyyd.contact_new.data.ContactBLImpl;
import module.lyyd.contact_new.entity.ContactInfo;
import module.lyyd.contact_new.entity.Department;

public class SingleLevelDeptListActivity extends BaseVC {
	
	/**
	 * Intent key for the Department this screen shows; the same key is used when a sub-department
	 * opens a new instance of this screen.
	 */
	public static final String INTENT_KEY_NAME_SERIALIZABLE_DEPARTMENT = "department";
	
	private Context context;
	private CommonViewTitle head;
	private LoadingView loadingView;
	private String moduleName;
	private String userName;
	/**
	 * Starts as the department from the intent and is replaced by the loaded one in the handler;
	 * the request reads its bmdm and the import dialog its bmmc.
	 */
	private Department department;
	/**
	 * Staff of the loaded department; stays null until the handler receives a result with both
	 * lists present.
	 */
	private List<ContactInfo> contactInfoList;
	
	/**
	 * Created on the first successful load; later loads only give it new data.
	 */
	private SingleLevelDeptListAdapter adapter;

	TextView mDeptNameTV;

	ExpandableListView mExpandListView;
	
	ImageView mPeopleIV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_contact_list);
		context = this;
		
		moduleName = getIntent().getStringExtra("module_name");
		userName = getIntent().getStringExtra("userName");
		
		// Views and listeners must exist before the task starts, because the handler writes to
		// mExpandListView and mPeopleIV when the result arrives.
		initViews();
		setListener();
		showLoadingDialog();
		getContactList();
	}
	
	public void initViews(){
    	head = (CommonViewTitle)findViewById(R.id.ContactsTitle);
    	head.addLeftText(0, 0, R.drawable.common_back, 1,"");
    	// Sub-screens opened from this one pass no module_name, so they show this default title.
    	head.addCenterText(0, 21, R.id.none, moduleName == null?"教职工通讯录":moduleName);
    	
    	department = (Department)getIntent().getSerializableExtra(INTENT_KEY_NAME_SERIALIZABLE_DEPARTMENT);
    	
    	mExpandListView=(ExpandableListView)findViewById(R.id.class_contact_list_tv_people_num_expandlv);
    	mPeopleIV=(ImageView)findViewById(R.id.class_contact_list_iv_people);
    	mDeptNameTV = (TextView)findViewById(R.id.class_contact_list_tv_department);
    	// A null department from the intent leaves the name label empty.
    	mDeptNameTV.setText(department==null?"":department.getBmmc());
    	// Forces the list to fill its parent, whatever height the layout gives it.
    	mExpandListView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
    	mExpandListView.setDividerHeight(0);
    }
	
	private void getContactList(){
		GetContactList task = new GetContactList();
		task.execute();
	}
	
	public void setListener(){
	
		mExpandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			/**
			 * 展开操作时，其他已经展开的listitem自动收起
			 */
			@Override
			public void onGroupExpand(int groupPosition) {
				// This runs after the group has opened, so the check on groupPosition holds and
				// every other group is collapsed, leaving only one open.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {
							if(mExpandListView.isGroupExpanded(groupPosition)){
							mExpandListView.collapseGroup(i);
						}
					}
				}
			}
		});
		
		mExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			/**
			 * 点击二级部门与联系人会跳转
			 */
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				Object item = adapter.getGroup(groupPosition);
				// getCount is parsed as a decimal integer and throws NumberFormatException if it
				// is not numeric; a sub-department with zero members does nothing on tap.
				if(item instanceof Department && Integer.parseInt(((Department) item).getCount())>0){
					Intent intent = new Intent(context, SingleLevelDeptListActivity.class);
					// The tapped sub-department becomes the new screen's department, so that
					// screen's load fetches its contents.
					intent.putExtra(INTENT_KEY_NAME_SERIALIZABLE_DEPARTMENT, (Department) item);
					intent.putExtra("userName", userName);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else if(item instanceof ContactInfo){
					StatisticAnalysisUtil.countKeyEvent(context, "contact_department_click_detail");
					Intent intent = new Intent(context, ContactsDetailVC.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("contact", (ContactInfo) item);
					intent.putExtras(bundle);
		        	startActivity(intent);
		        	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				// Returning true marks the click as handled, so tapping a group never expands or
				// collapses it through the default behaviour.
				return true;
			}
		});
		
		mPeopleIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context, "contact_department_click_import");
				// contactInfoList is still null until a load succeeds, so the dialog gets null
				// before then.
				ImportDialog dialog = new ImportDialog(context,
						R.style.dialog, contactInfoList,department.getBmmc());
				dialog.show();
			}
		});
	}
	
	/**
	 * 打开加载动画
	 */
	private void showLoadingDialog() {
		if (loadingView == null) {
			loadingView = new LoadingView(context, R.style.dialog);
		}
		loadingView.setCanceledOnTouchOutside(false);// 不可通过点击外部关闭
		loadingView.setCancelable(true);
		loadingView.startAnim();
		loadingView.show();
		// 可以通过默认返回键关闭
	}
	
	/**
	 * 关闭加载动画
	 */
	private void closeDialog() {
		if(loadingView != null && loadingView.isShowing()){
			loadingView.dismiss();
		}
	}

	/**
	 * 加载二级部门异步更新
	 */
	public class GetContactList extends AsyncTask<Object, Integer, Department> {
		@Override
		protected Department doInBackground(Object... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("bmdm", department.getBmdm());
			params.put("level", "2");
			ContactBLImpl service = new ContactBLImpl(handler, context);
			Department department = service.getContatByDepart(params);
			
			return department;
		}

		@Override
		protected void onPostExecute(Department result) {
			super.onPostExecute(result);
			// Routes the result, which may be null, to the handler under code 4222, where it is
			// applied.
			Message msg = handler.obtainMessage(4222,result);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * deal with result data.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On message 1000 the dialog closes and msg.obj is shown as a toast. If msg.obj equals
			// the load_error text, the load_data_error text is shown in its place, and a null obj
			// shows nothing.
			case 1000:
				closeDialog();
				if(msg.obj != null){
					String code =getResources().getString(R.string.load_error);
					if(!code.equals(msg.obj.toString())){
						ToastUtil.showMsg(context, msg.obj.toString());
					}else{
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					}
				}
				break;
			case 4222:
				// The loaded department replaces the one from the intent when it is not null.
				if (msg.obj != null) {
					department = (Department) msg.obj;
					// The adapter is built or refreshed only when both lists are non-null;
					// otherwise the list keeps its old rows, although department has already
					// changed.
					if (null != department.getStaffList()) {
						if(null != department.getDeptList()){
							if (adapter == null) {
								adapter = new SingleLevelDeptListAdapter(context, department);
								mExpandListView.setAdapter(adapter);
							} else {
								adapter.setData(department);
								adapter.notifyDataSetChanged();
							}
							contactInfoList = department.getStaffList();
							// The import icon changes only when there is at least one staff
							// member, and it is never reset by a later empty load.
							if (contactInfoList.size() > 0) {
								mPeopleIV.setImageResource(R.drawable.contact_import_icon);
							}
						}
					}
				}
				
				// Closed in every case, including a null result, so the loading dialog does not
				// stay up after the task ends.
				closeDialog();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
		
	};

	@Override
	public String getPageName() {
		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first back event, not auto-repeats, finishes the screen with the
			// slide-right animation; the event is still passed on to the superclass.
			if (event.getRepeatCount() == 0) {
				finish();
				overridePendingTransition(R.anim.push_right_in,		R.anim.push_right_out);
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
