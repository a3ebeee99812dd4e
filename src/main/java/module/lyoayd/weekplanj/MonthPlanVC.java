/*
 * Shows one month's schedule for the user passed in the intent and lists the plans of a single day
 * below it. The month is chosen by the offset num, which the previous and next buttons change and
 * a tap on the header date resets to zero. Each change calls initData, which shows a loading
 * dialog and starts GetListTask to fetch the month in the background. The task passes its result
 * to handler as message 1, and the handler closes the dialog, rebuilds the day adapter and fills
 * the day list. Message 1000 shows an error toast instead.
 */
package module.lyoayd.weekplanj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.CommonViewTitle;
import common.widget.LoadingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyoayd.weekplanj.adapter.DateAdapter;
import module.lyoayd.weekplanj.adapter.PlanAdapter;
import module.lyoayd.weekplanj.data.WeekPlanBLImpl;
import module.lyoayd.weekplanj.entity.DatePlanInfo;
import module.lyoayd.weekplanj.entity.PlanInfo;

/**
 * 周程安排
 */
@SuppressLint("SimpleDateFormat")
public class MonthPlanVC extends BaseVC {

	
	private Context context;
	
	private CommonViewTitle head; //标题
	private TextView mTopdate;//头部日期
	private ImageButton btn_pre_month;
	private ImageButton btn_next_month;
	private ListView planlist;
	private TextView none;
	private String moduleName;//模块名称
	
	private LoadingView loadDialog;
	SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
	/*-------------viewpage---------------*/
	private int num = 0;
	private DateAdapter adapter;                             //每页显示内容适配器 ，显示月视图每日内容
	private ListView dateDayCellList;                        //每页内容显示的列表
	/*------------------------------------*/
	private String userName;//用户名
	
	private List<DatePlanInfo> monthPlanList = new ArrayList<DatePlanInfo>();//月程安排列表
	private List<PlanInfo> detailDatePlanList = new ArrayList<PlanInfo>();//日程安排
	private PlanAdapter planAdapter;//日程安排适配器
	/**
	 * The day shown in the detail list when the loaded month has no entries. Each month switch
	 * resets it to the first of the new month.
	 */
	private String chooseData = s.format(new Date());

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;		
		setContentView(R.layout.weekplanj_month_plan);
		userName = getIntent().getStringExtra("userName");
		moduleName = (String) getIntent().getStringExtra("module_name");
		// initViews must run before initData, because the result handler writes to
		// dateDayCellList, planlist and none, which are found there.
		this.initViews();
		this.initData();		
		this.setListener();
	}
	
	
	/**
	 * 
	 * 初始化控件
	 */
	private void initViews(){
		head = (CommonViewTitle)findViewById(R.id.weekPlanTitle);
		head.addLeftText(0, 0f, R.drawable.common_back, 1, "");
		head.addCenterText(0, 21f, R.id.none, moduleName==null?"周程会议":moduleName);		
		
		mTopdate = (TextView) this.findViewById(R.id.top_date);
		Calendar calendar = Calendar.getInstance();
		mTopdate.setText(this.monthFormat(calendar));
		this.planlist = (ListView) this.findViewById(R.id.weekplan_listview);
		this.none = (TextView) this.findViewById(R.id.none);
		btn_pre_month = (ImageButton) this.findViewById(R.id.btn_pre_month);
		btn_next_month = (ImageButton) this.findViewById(R.id.btn_next_month);
		//初始化viewpage
		mTopdate.postDelayed(new Runnable(){

			@Override
			public void run() {
				initViewPager();
			}

		}, 100);
		dateDayCellList = (ListView) this.findViewById(R.id.ViewPager1);
	}
	private void setListener(){
		//btn_pre_month点击上一个月
		btn_pre_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss any open loading dialog first, because showLoadDialog replaces the
				// loadDialog reference and an older dialog could no longer be closed.
				MonthPlanVC.this.closeDialog();
				num--;
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.MONTH, num);
				// The day is set after the month shift, so chooseData becomes the first day of the
				// target month. For example, num -1 gives the first of the previous month.
				calendar.set(Calendar.DAY_OF_MONTH, 1);

				String monthStr = MonthPlanVC.this.monthFormat(calendar);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				MonthPlanVC.this.chooseData = dateFormat.format(calendar
						.getTime());//默认选择第一天
				mTopdate.setText(monthStr);
				// Both are hidden until the handler decides which one shows the new month's
				// selected day.
				none.setVisibility(View.GONE);
				planlist.setVisibility(View.GONE);
				
				MonthPlanVC.this.initData();

			}
		});

		//btn_next_month点击下一个月
		btn_next_month.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MonthPlanVC.this.closeDialog();
				
				num++;
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.MONTH, num);
				calendar.set(Calendar.DAY_OF_MONTH, 1);

				String monthStr = MonthPlanVC.this.monthFormat(calendar);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				MonthPlanVC.this.chooseData = dateFormat.format(calendar
						.getTime());//默认选择第一天
				mTopdate.setText(monthStr);
				none.setVisibility(View.GONE);
				planlist.setVisibility(View.GONE);
				
				MonthPlanVC.this.initData();

			}
		});
		//点击头部日期回到当前月份
		mTopdate.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				MonthPlanVC.this.closeDialog();
				
				Calendar cl = Calendar.getInstance();
				String dateStr = MonthPlanVC.this.monthFormat(cl);
				mTopdate.setText(dateStr);
				// With the offset back at 0, initData loads the current month.
				MonthPlanVC.this.num = 0;

				MonthPlanVC.this.initData();
			}});
		
		this.planlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}


		});
	}
	
	/**
	 * 添加销毁页面的动画
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking the repeat count 0 acts only on the first event of a held key. super still runs
		// after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// The dialog opened here is closed by the handler in case 1 or case 1000.
		showLoadDialog();
		//请求当月的日程安排
		initMonthPlan();
	}
	
	/**
	 * 显示当前选择的月份
	 */
	private void initViewPager(){
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, num);

		String monthStr = monthFormat(calendar);
		mTopdate.setText(monthStr);
	}
	
	/**
	 * 内容加载数据的等待动画
	 */
	private void showLoadDialog(){
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	
	/**
	 * 关闭加载数据的等待动画
	 */
	protected void closeDialog(){
		// The guard lets this be called whether the dialog was never shown or is already
		// dismissed.
		if(loadDialog != null && loadDialog.isShowing()){
			loadDialog.dismiss();
		}
	}


	/**把月份里没有达到两位的月份改造成一位
	 * @param calendar传入calendar参数，把年月提取出来，格式化一下
	 * @return拼接年份和月份加上“年月”汉字，留着设置日期用
	 */
	private String monthFormat(Calendar calendar) {
		// A leading zero is dropped from the month: "07" becomes "7" and "12" stays, giving
		// "<year>年7月".
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
		String str = dateFormat.format(calendar.getTime());
		String[] strs = str.split("-");
			String monthStr = "";
			char[] charArray = strs[1].toCharArray();
			if (charArray[0] == '0') {
				strs[1] = charArray[1] + "";
			} 
			monthStr = strs[0] + "年" + strs[1] + "月";
		return monthStr;
	}
	
	/**
	 * 显示指定日期的日程安排
	 * @param dateStr
	 */
	public void initPlanList(String dateStr){
		// Cleared and refilled in place, because planAdapter keeps a reference to this same list.
		this.detailDatePlanList.clear();
		// Only the first entry with a matching date is used.
		for (DatePlanInfo dpi : this.monthPlanList) {
			if (dpi.getDate().equals(dateStr)) {
				this.detailDatePlanList.addAll(dpi.getPlanList());
				break;
			}
		}
		
		if (detailDatePlanList.size() == 0) {
			this.planlist.setVisibility(View.GONE);
			this.none.setVisibility(View.VISIBLE);
			// Html.fromHtml turns <br/> into a line break between the date and the message.
			this.none.setText(Html.fromHtml(getYMD(dateStr)+"<br/>"+"没有日程安排!"));
		} else {									
			 this.planlist.setVisibility(View.VISIBLE);
			 this.none.setVisibility(View.GONE);
			 // The adapter is created once; later calls only notify it, since the list it wraps
			 // was changed in place.
			 if(planAdapter == null){
				 planAdapter = new PlanAdapter(this, this.detailDatePlanList); 
				 planlist.setAdapter(planAdapter);
			 }else{
				 planAdapter.notifyDataSetChanged();
			 }
			
		}
	}
	
	/**
	 * Expects at least three dash-separated parts and appends 年, 月 and 日 to them unchanged, so
	 * leading zeros stay, unlike in monthFormat.
	 */
	private String getYMD(String dateStr){
		String ymdStr = "";
		if(dateStr != null){
			String[] strd = dateStr.split("-"); 
			String year="";
			if(strd[0]==null){
				year = "";
			}else{
				year = strd[0]+"年";
			}
			String month="";
			if(strd[1]==null){
				month = "";
			}else{
				month = strd[1]+"月";
			}
			String date="";
			if(strd[2]==null){
				date = "";
			}else{
				date = strd[2]+"日";
			}
			ymdStr = year+month+date;
		}
		return ymdStr;
	}
	
	/**
	 * Returns the second dash-separated part as it is, or "" for a null input.
	 */
	private String getMonth(String dateStr){
		String monthStr = "";
		if(dateStr != null){
			String[] strd = dateStr.split("-"); 
			if(strd[1]==null){
				monthStr = "";
			}else{
				monthStr = strd[1];
			}
		}
		return monthStr;
	}
	
	/**
	 * 初始化方法获取该月日程
	 */
	public void initMonthPlan(){	
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, num);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
		int month = calendar.get(Calendar.MONTH);
		// The month is sent as yyyy-MM, using the same num offset as the header.
		String date = dateFormat.format(calendar.getTime());
		//调用月程
		GetListTask getList = new GetListTask();
		// Each call starts a new task, and its result reaches the screen only through handler
		// message 1.
		getList.execute(date);		
	}
	
	/**
	 * 异步加载月程安排
	 */
	public class GetListTask extends AsyncTask<Object, Integer, List<DatePlanInfo>> {
		
		@Override
		protected List<DatePlanInfo> doInBackground(Object... params) {			
			String date = (String) params[0];
			WeekPlanBLImpl service = new WeekPlanBLImpl(handler, context);
			Map<String,Object> parm = new HashMap<String,Object>();
			parm.put("userName", userName);
			parm.put("month",date);
			List<DatePlanInfo> ListDatePlan = service.getListByMonth(parm);
			return ListDatePlan;
		}
		@Override
		protected void onPostExecute(List<DatePlanInfo> result) {
			// The result, including null, is routed through the handler so that all result
			// handling lives in handleMessage.
			Message message = handler.obtainMessage(1, result);
			handler.sendMessage(message); 
			super.onPostExecute(result);
		}
	}
	
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				closeDialog();
				if(msg.obj != null){	
					monthPlanList.clear();
					monthPlanList.addAll((List<DatePlanInfo>)msg.obj);
					adapter = new DateAdapter(context, num,monthPlanList);
					dateDayCellList.setAdapter(adapter);
										// The month's first entry becomes the selected day. An
										// empty month falls back to chooseData, which shows the
										// "没有日程安排" text.
										if(monthPlanList != null && monthPlanList.size() > 0){
						DatePlanInfo datePlanInfo = monthPlanList.get(0);
						initPlanList(datePlanInfo.getDate());
					}else{
						initPlanList(chooseData);  
					}
				}else{
					ToastUtil.showMsg(context, "获取数据失败");
				}
				break;
			case 1000:
				if(msg.obj != null){
					String load_error = getResources().getString(R.string.load_error);
					// Any other error text is shown as is. A text equal to the load_error resource
					// is replaced by load_data_error.
					if(!load_error.equals(msg.obj.toString())){
						ToastUtil.showMsg(context, msg.obj.toString());
					}else{
						ToastUtil.showMsg(context,getResources().getString(R.string.load_data_error));
					}
				}
				closeDialog();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public String getPageName() {
		return null;
	}
}
