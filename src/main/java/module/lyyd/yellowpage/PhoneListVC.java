/*
 * Shows a phone directory screen with two parts: a list of common numbers, and departments that
 * expand to show their own numbers. Loading runs as a chain of AsyncTasks whose results come back
 * to the shared handler as messages 1, 2 and 3. The common list is fetched at start, its result
 * triggers the department fetch, and tapping a department fetches that department's phones once.
 * phoneList, deparmenList, childIsInit and the group views in phone_listview all share the same
 * department index. A single number is dialled directly, and several numbers are offered in a
 * dialog.
 */
package module.lyyd.yellowpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.imageload.cache.ImageLoader;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.widget.CommonViewTitle;
import common.widget.LYNetImageView;
import common.widget.LoadingView;
import common.widget.PhoneDialog;
import common.widget.PhoneOPOptionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.yellowpage.data.PhoneBLImpl;
import module.lyyd.yellowpage.entity.CommonPhone;
import module.lyyd.yellowpage.entity.Department;
import module.lyyd.yellowpage.entity.Phone;

@SuppressLint({"HandlerLeak", "InflateParams"})
public class PhoneListVC extends BaseVC {

	private CommonViewTitle head;//标题
	// 常用电话布局
	private LinearLayout common_phone_layout;
	// 科室电话布局
	private LinearLayout phone_listview;
	
	Context context;
	
	// Built in onCreate with the handler and this context, and called from each task's
	// doInBackground.
	private PhoneBLImpl service;
	
	// Replaced by the list from message 1; its size decides whether the empty or error layout
	// appears when the department fetch returns nothing.
	private List<CommonPhone> commonPhoneList = new ArrayList<CommonPhone>();
	
	// One entry per department in the order received; its index is shared with phoneList,
	// childIsInit and the group views.
	protected List<Department> deparmenList = new ArrayList<Department>();
	// Gets one empty placeholder per department in initPhoneListView, and message 3 swaps the
	// placeholder at the fetched index for the real list.
	private List<List<Phone>> phoneList = new ArrayList<List<Phone>>();
	
	// 当前显示科室索引
	private int currentIndex = 0;
	// Holds only the most recently shown dialog, because showLoadDialog builds a new one on each
	// call.
	private LoadingView loadDialog;
    private ScrollView phone_scrollview;
	private LinearLayout mNoneLinearLayout;
	private ImageLoader mImageLoader;
	// Read from the launching intent, used as the title when present, and forwarded to the search
	// screen.
	private String moduleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yellowpage_phone_main);
		context = this;
		// Field initialisers run before onCreate, so the handler passed here already exists.
		service = new PhoneBLImpl(handler,context);
		moduleName = getIntent().getStringExtra("module_name");
		mImageLoader = new ImageLoader(this, false);
		initViews();
		setListener();
		// Starts the load chain; the department fetch waits for the common result, so the dialog
		// shown next stays up across both fetches.
		getCommonPhone();
		this.showLoadDialog();
	}
	
	private void initViews(){
		// 实例化标题栏
		head = (CommonViewTitle)this.findViewById(R.id.yellowPageViewTitle);
		head.addLeftText(0, 0, R.drawable.common_back, 1, ""); // 添加左边文字，或图片
		head.addRightBtn1(R.drawable.search); // 添加右边按钮
		// Falls back to a fixed title when the intent carried no module name.
		head.addCenterText(0, 21, R.id.none, moduleName == null ?"校园黄页": moduleName); // 添加中间标题
		common_phone_layout = (LinearLayout) this.findViewById(R.id.common_phone_layout);
		phone_listview = (LinearLayout) this.findViewById(R.id.phone_listview);
		phone_scrollview = (ScrollView)this.findViewById(R.id.phone_scrollview);
		mNoneLinearLayout = (LinearLayout)this.findViewById(R.id.none_phone_list);
	}
	
	private void setListener(){
		// 标题栏的搜索按钮
		head.getRightBtn1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context,"yellowPage_list_click_search");
				Intent intent = new Intent(context,SearchVC.class);
				intent.putExtra("module_name", moduleName);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		
	}
	
	// 获取常用电话列表
	private void getCommonPhone(){
		GetCommonListTask task = new GetCommonListTask();
		task.execute();
	}
	
	// 获取科室列表
	private void getDepartList(){
		GetDeparmentListTask task = new GetDeparmentListTask();
		task.execute();
	}
	
	// 获取电话列表(针对科室)
	protected void getPhoneList(){
		GetPhoneListTask task = new GetPhoneListTask();
		task.execute();
	}
	
	// 常用联系电话视图初始化
	protected void initCommonPhoneLayout() {
		// Rows are appended to common_phone_layout without clearing it first.
		LayoutInflater inflater = LayoutInflater.from(context);
		// 设置界面内容
		for (int i = 0; i < commonPhoneList.size(); i++) {
			LinearLayout common_phone_item = (LinearLayout) inflater.inflate(R.layout.yellowpage_common_phone_item, null);
			LYNetImageView img = (LYNetImageView) common_phone_item.findViewById(R.id.img_icon);
			TextView deparmentText = (TextView) common_phone_item.findViewById(R.id.depart_name_text);
			TextView phoneNumText = (TextView) common_phone_item.findViewById(R.id.number_text);
			ImageButton phone_icon = (ImageButton) common_phone_item.findViewById(R.id.phone_icon);
			// 常用电话条目
			final CommonPhone appInfo = commonPhoneList.get(i);
			// The no_photo drawable is passed as the fallback image.
			mImageLoader.DisplayImage(appInfo.getTp(), img, false, true,R.drawable.no_photo);
			deparmentText.setText(appInfo.getMc());
			phoneNumText.setText(appInfo.getDh());
			// 多个号码以逗号分隔
			final String phones[] = appInfo.getDh().split(",");
			phone_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticAnalysisUtil.countKeyEvent(context,"yellowPage_office_click_call");
					// Several numbers open a picker dialog, while exactly one goes to the dialler
					// through a tel: URI with ACTION_DIAL, which fills in the number but does not
					// place the call.
					if (phones.length != 1) {
						List<String> ps = new ArrayList<String>();
						for (String str : phones) {
							ps.add(str);
						}
						PhoneDialog dialog = new PhoneDialog(context,R.style.dialog,appInfo.getMc(),ps);
						dialog.show();
					} else {
						Intent phoneIntent = new Intent("android.intent.action.DIAL",Uri.parse("tel:" + phones[0]));
						startActivity(phoneIntent);
					}

				}
			});

			common_phone_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap on the row itself opens the options dialog tagged "common" with every
					// split number.
					if (phones.length > 0) {
						List<String> ps = new ArrayList<String>();
						for (String str : phones) {
							ps.add(str);
						}
						PhoneOPOptionDialog opd = new PhoneOPOptionDialog(context, R.style.dialog, appInfo.getMc(), ps, "common");
						opd.setCanceledOnTouchOutside(true);
						opd.show();
					}
				}
			});
			common_phone_layout.addView(common_phone_item);

			// A 1-pixel grey divider goes only between rows, so 3 rows get 2 dividers.
			if (i < commonPhoneList.size() - 1) {
				View line = new View(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				line.setLayoutParams(lp);
				line.setBackgroundColor(Color.parseColor("#cccccc"));

				common_phone_layout.addView(line);
			}
		}
	}
	
	// 电话列表视图初始化
	protected void initPhoneListView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Sized to the department count and all false, so each group fetches its phones on its
		// first expand.
		childIsInit = new boolean[deparmenList.size()];
		// 设置界面内容
		for (int i = 0; i < deparmenList.size(); i++) {
			LinearLayout groupItem = (LinearLayout) inflater.inflate(R.layout.yellowpage_depart_group, null);
			List<Phone> phone = new ArrayList<Phone>();
			// The placeholder keeps phoneList index-aligned with deparmenList before any phones
			// arrive.
			phoneList.add(phone);
			// 科室名称
			TextView textView = (TextView) groupItem.findViewById(R.id.group_name);
			textView.setText(deparmenList.get(i).getMc());
			// 展开/收起箭头
			final ImageView imageView = (ImageView) groupItem.findViewById(R.id.group_icon);
			final LinearLayout phone_child_list = (LinearLayout) groupItem.findViewById(R.id.phone_child_list);
			imageView.setImageResource(R.drawable.yellowpage_arrow_top);

			final int pos = i;
			groupItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Set before getPhoneList so the new task's field initialiser captures this
					// group's index.
					currentIndex = pos;
					if (!phone_child_list.isShown()) {
						phone_child_list.setVisibility(View.VISIBLE);
						imageView.setImageResource(R.drawable.yellowpage_arrow_down);
						// Only a group not yet built fetches; later expands reuse the rows already
						// added.
						if (!childIsInit[pos]) {
							showLoadDialog();
							getPhoneList();
						}
					} else {
						phone_child_list.setVisibility(View.GONE);
						imageView.setImageResource(R.drawable.yellowpage_arrow_top);
					}

				}
			});

			phone_listview.addView(groupItem);
		}
	}
	
	/** 子视图是否已经初始化 */
	private boolean[] childIsInit;
	
	// Marks the group as built, then appends one row per phone of phoneList at pos to the given
	// child container.
	private void chilePhoneViewInit(LinearLayout group,int pos){
		childIsInit[pos] = true;
		LayoutInflater inflater =LayoutInflater.from(context);
		for(int j=0;j<phoneList.get(pos).size();j++){
			final Phone num = phoneList.get(pos).get(j);
			LinearLayout chileItem = (LinearLayout) inflater.inflate(R.layout.yellowpage_depart_child, null);
			TextView tv = (TextView) chileItem.findViewById(R.id.depart_txt);
			tv.setText(num.getMc());
			final TextView numText = (TextView) chileItem.findViewById(R.id.num_txt);
			final List<PhoneBean> numlist = num.getPhoneList();
			// Joins the numbers with commas, e.g. "111","222","333" becomes "111,222,333".
			String numStr = "";
			for(int m=0;m<numlist.size();m++){
				numStr+=numlist.get(m).getPhone();
				if(m<numlist.size()-1){
					numStr+=",";
				}
			}
			numText.setText(numStr);
			ImageButton phone_icon = (ImageButton)chileItem.findViewById(R.id.child_phone_icon);
			phone_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// One number dials directly, several open a picker, and none shows a toast.
					if(numlist.size()==1){
						Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+numlist.get(0).getPhone()));
						context.startActivity(phoneIntent);
					}else if(numlist.size()>1){
						PhoneDialog dialog = new PhoneDialog(context,R.style.dialog,num.getMc(),getPhoneStr(numlist));
						dialog.show();
					}else {
						ToastUtil.showMsg(context,"无电话号码!");
					}
				}
			});
			
			chileItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The "office" options dialog opens only when the entry has at least one
					// number.
					if(numlist.size()>0){
						PhoneOPOptionDialog opd = new PhoneOPOptionDialog(context, R.style.dialog,num.getMc(),getPhoneStr(numlist),"office");
						opd.setCanceledOnTouchOutside(true);
						opd.show();
					}
				}
			});
			group.addView(chileItem);
		}
	}
	
	// Returns the phone strings in the same order as the list.
	protected List<String> getPhoneStr(List<PhoneBean> numlist){
		List<String> arr = new ArrayList<String>();
		for(int i=0;i<numlist.size();i++){
			arr.add(numlist.get(i).getPhone());
		}
		return arr;
	}
	
	// The back key can cancel this dialog, but a touch outside it cannot.
	private void showLoadDialog(){
		loadDialog = new LoadingView(context,R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	
	// Does nothing when no dialog has been built yet or the latest one is already hidden.
	protected void closeDialog(){
		if(loadDialog!=null && loadDialog.isShowing()){
			loadDialog.dismiss();
		}
	}
	
	// Created as a field while the activity is constructed on the main thread, so handleMessage
	// runs there; the tasks post to it from onPostExecute, and the same handler is given to the
	// service.
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 常用电话列表初始化
				if (msg.obj != null) {
					commonPhoneList = (List<CommonPhone>) msg.obj;
					if(commonPhoneList.size()>0){
						initCommonPhoneLayout();
					}
				}
				// Runs whatever the common result was, so a null or empty common list still leads
				// to the department fetch.
				getDepartList();
				break;
			case 2:// 科室列表初始化
				if(msg.obj!=null){
					deparmenList.clear();
					deparmenList.addAll((List<Department>) msg.obj);
					// When there are no departments, the empty layout appears only if there are no
					// common phones either; otherwise the common rows stay visible.
					if(deparmenList.size()>0){
						initPhoneListView();
						closeDialog();
					}else {
						if(commonPhoneList.size()<=0){
							showNoneLayout(phone_scrollview, mNoneLinearLayout, "noneData");
						}
						closeDialog();
					}
				}else{
					// A null department result counts as a service error, but the error layout
					// replaces the list only when there are no common phones to show.
					if(commonPhoneList.size()<=0){
						showNoneLayout(phone_scrollview, mNoneLinearLayout, "serviceError");
					}
					closeDialog();
				}
				break;
			case 3:// 获取到科室对应的电话
				// A null result leaves the placeholder in place and childIsInit false, so the next
				// expand of that group fetches again.
				if (msg.obj != null) {
					// phoneList holds one slot per department, filled with an empty list by
					// initPhoneListView; the slot at the requested index (msg.arg1) is swapped for
					// the fetched list so indexes stay aligned with deparmenList and the group views.
					phoneList.remove(msg.arg1);
					phoneList.add(msg.arg1, (List<Phone>) msg.obj);
					// The group view at msg.arg1 is the one whose phones were requested,
					// because group children were added to phone_listview in department order.
					chilePhoneViewInit((LinearLayout)phone_listview.getChildAt(msg.arg1).findViewById(R.id.phone_child_list), msg.arg1);
					closeDialog();
				}
				break;
			case 1000:// 服务器错误
				// Shows the message text unless it equals the load_error string, in which case the
				// load_data_error string is shown; the error layout replaces the list in both
				// cases.
				if(msg.obj!=null){
					String code = getResources().getString(R.string.load_error);
					if(!code.equals(msg.obj.toString())){
						ToastUtil.showMsg(context,msg.obj.toString());
					}else {
						ToastUtil.showMsg(context,getResources().getString(R.string.load_data_error));
					}
				}
				showNoneLayout(phone_scrollview, mNoneLinearLayout, "serviceError");
				closeDialog();
				break;
			}
			super.handleMessage(msg);
		}

	};
	
	/** 获取常用电话列表 */
	class GetCommonListTask extends AsyncTask<Object,Integer,List<CommonPhone>>{

		@Override
		protected List<CommonPhone> doInBackground(Object... params) {
			// No parameters are passed for the common list.
			return service.getCommonList(null);
		}

		@Override
		protected void onPostExecute(List<CommonPhone> result) {
			// Posts the result as message 1 even when it is null; the handler then decides.
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
		
	}
	
	/** 获取所有科室列表 */
	class GetDeparmentListTask extends AsyncTask<Object,Integer,List<Department>>{

		@Override
		protected List<Department> doInBackground(Object... params) {
			return service.getDepartList(null);
		}
		@Override
		protected void onPostExecute(List<Department> result) {
			Message msg = handler.obtainMessage(2, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	/** 根据科室获取号码 */
	class GetPhoneListTask extends AsyncTask<Object,Integer,List<Phone>>{

		// The group index is taken when the task is created, on the main thread.
		private final int index = currentIndex;

		@Override
		protected List<Phone> doInBackground(Object... arg) {
			// Builds a map with a single "type" entry set to the department's getDm() value.
			Map<String, Object> params = new HashMap<String, Object>();
			// This uses the group index captured when the task was created.
			params.put("type", deparmenList.get(index).getDm());
			return service.getPhoneList(params);
		}
		
		@Override
		protected void onPostExecute(List<Phone> result) {
			// arg1 carries the captured index back, so message 3 fills the right slot and group
			// even if currentIndex has since moved to another group.
			Message msg = handler.obtainMessage(3, index, 0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	// Switches between the data view and the empty view and sets the shared empty image and text;
	// any other cmd value changes nothing.
	private void showNoneLayout(View DataLayout ,View noneDataLayout, String cmd){
		// 暂无内容
		if("noneData".equals(cmd)){
			findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.none_content);
			((TextView)findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.none_data));
			
			noneDataLayout.setVisibility(View.VISIBLE);
			
			DataLayout.setVisibility(View.GONE);
		}
		
		// 服务器异常
		else if("serviceError".equals(cmd)){
			findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.service_error);
			((TextView)findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.service_error));
			
			noneDataLayout.setVisibility(View.VISIBLE);
			
			DataLayout.setVisibility(View.GONE);
		}
		
		// 显示可用数据
		else if("Data".equals(cmd)){
			
			noneDataLayout.setVisibility(View.GONE);
			
			DataLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first, non-repeated back press finishes the screen with the slide-out animation,
		// and the event is still passed to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount()== 0){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getPageName() {
		return "yellowpage_search";
	}
	
}
