/*
 * Shows the contacts of one department passed in through the launching intent. onCreate reads the
 * extras, builds the views, wires the import icon and starts a GetContactList task. That task
 * queries ContactBLImpl off the main thread and posts its result to the handler as message 3. The
 * handler then swaps the data field and switches between the list, an empty notice and a service
 * error notice. The handler is also given to ContactBLImpl, and message 1000 shows an error toast
 * before the error notice. The data field is shared by the handler and the import dialog.
 */
package module.lyyd.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.widget.CommonViewTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.contact.adpater.ContactsListAdapter;
import module.lyyd.contact.data.ContactBLImpl;
import module.lyyd.contact.entity.ContactInfo;

@SuppressLint("HandlerLeak")
public class ContactsListVC extends BaseVC  {
	private Context context;

	private ListView contactListview;
	private LinearLayout mNoneLinearLayout;
	
	private CommonViewTitle head;
	
	private TextView departmentText;
	private String userName,departmentName,departmentCode;
	private String moduleName;
    /**
     * Starts as an empty list and is replaced, not filled, by each result message, so it may hold
     * null after a failed load.
     */
    List<ContactInfo> data = new ArrayList<ContactInfo>();
	private ContactsListAdapter adapter ;

	/**
	 * Bound to the thread that creates the activity, so the view changes made here run on the UI
	 * thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// What 3 carries: the loader's result from onPostExecute. A null result shows the
			// service error layout. The adapter keeps the list it was first built with, so a
			// later reload swaps data but notifyDataSetChanged still shows the old list.
			case 3:
				data =(List<ContactInfo>) msg.obj;
				if(msg.obj != null){
					
					if(data.size()>0){
						((ImageView)findViewById(R.id.contact_import_icon)).setImageResource(R.drawable.contact_import_icon);
						showNoneLayout(contactListview, mNoneLinearLayout ,"Data");
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}else{
							adapter = new ContactsListAdapter(ContactsListVC.this, data,moduleName);	
							contactListview.setAdapter(adapter);
						}
					}
					else{
						showNoneLayout(contactListview, mNoneLinearLayout ,"noneData");
						ToastUtil.showMsg(context, departmentName +"暂无联系人");
					}
				} else {
					showNoneLayout(contactListview, mNoneLinearLayout ,"serviceError");
				}
				break;
			// Carries an error text in obj. If it equals the load_error resource string, the
			// load_data_error text is shown instead. A null obj shows no toast, but the error
			// notice is shown in every case.
			case 1000:
				
				if(msg.obj !=  null)
				{
					String code = getResources().getString(R.string.load_error);
					if(!code.equals(msg.obj.toString())){
						ToastUtil.showMsg(context, msg.obj.toString());
					}else{
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					}
					
				}
				showNoneLayout(contactListview, mNoneLinearLayout ,"serviceError");
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_detail_list1);
		context =this;
		// The extras are read before initViews because the title and the department label are set
		// from them there.
		userName= this.getIntent().getStringExtra("userName");
		
		departmentName = this.getIntent().getStringExtra("departName");
		departmentCode = this.getIntent().getStringExtra("departCode");
		moduleName = this.getIntent().getStringExtra("module_name");
		initViews();
        setListener();
        getContactList();
	}
	private void initViews(){
		head = (CommonViewTitle)findViewById(R.id.ContactsTitle);
		head.addLeftText(0, 0, R.drawable.common_back, 1, "");
		// Falls back to a fixed staff-directory title when no module_name extra was passed.
		head.addCenterText(0, 21, R.id.none, moduleName == null?"教职工通讯录":moduleName);
		
		departmentText = (TextView) findViewById(R.id.depart_text);
		departmentText.setText(departmentName);
		contactListview = (ListView)findViewById(R.id.contact_detail_listview);
		mNoneLinearLayout = (LinearLayout) findViewById(R.id.none_contact_list);
		
	}
/**
 * 设置监听器
 */
	private void setListener(){
		
		((ImageView)findViewById(R.id.contact_import_icon)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				StatisticAnalysisUtil.countKeyEvent(context, "contact_department_click_import");
				// The dialog gets whatever data holds at click time: the initial empty list before
				// any result arrives, and the latest result after.
				ImportDialog dialog = new ImportDialog(context, R.style.dialog,data,departmentName);
				dialog.show();
			}
		});
	}
		
	private void getContactList(){
		GetContactList getContact = new GetContactList();
		getContact.execute();
	}
	
	public  class GetContactList extends AsyncTask<Object, Integer, List<ContactInfo>>{

		@Override
		protected List<ContactInfo> doInBackground(Object... arg0) {
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("userName", userName);
			params.put("department", departmentCode);
			ContactBLImpl service = new ContactBLImpl(handler,context);
			List<ContactInfo> list = service.getContatListByDepart(params);
			return list;
		}

		@Override
		protected void onPostExecute(List<ContactInfo> result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(3, result);
			handler.sendMessage(msg);
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);	
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Toggles between the list and the shared empty-state layout. For "noneData" and
	 * "serviceError" it also sets that layout's image and text, and any other cmd string changes
	 * nothing.
	 */
	private void showNoneLayout(View DataLayout,View noneDataLayout, String cmd){
		if("noneData".equals(cmd)){
			findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.none_content);
			((TextView)findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.none_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
			
		}else if("serviceError".equals(cmd)){
			findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.service_error);
			((TextView)findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		}else if("Data".equals(cmd)){
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public String getPageName() {
		return null;
	}

}
