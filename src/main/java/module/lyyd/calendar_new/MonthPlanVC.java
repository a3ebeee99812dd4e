/*
 * Shows a school-calendar month grid and, below it, the plans that cover one chosen day. onCreate
 * sets the chosen day to today, builds the views, filters the current calendarList and starts
 * GetListTask, whose result reaches the handler as message 0x00; that replaces calendarList,
 * rebuilds the DateAdapter and filters again. The previous, next and title controls move the
 * shared calendar and month offset num, reset chooseData and chooseMonthData from it, and repeat
 * the filter and grid rebuild. Filtering uses CalendarLogic.checkPlanTime to fill
 * detailDatePlanList, the list PlanAdapter displays.
 */
package module.lyyd.calendar_new;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.calendar_new.adapter.DateAdapter;
import module.lyyd.calendar_new.data.CalendarPlanBLImpl;
import module.lyyd.calendar_new.entity.CalendarInfo;
import module.lyyd.calendar_new.entity.PlanInfo;

/**
 * 校历
 */
public class MonthPlanVC extends BaseVC{

	/**服务类*/
	private CalendarPlanBLImpl service;
	/**上下文*/
	public Context context;
	/**在数据加载中，展示loading*/
	private LoadingView loadDialog;
	
	/**头部当前时间*/
	private TextView mTopTV;
	/**跳月用的时间*/
	private int num;
	/**上个月按钮*/
	private ImageButton btn_pre_month;
	/**后个月按钮*/
	private ImageButton btn_next_month;
	/**日历信息实体类*/
	private CalendarInfo calendarList = new CalendarInfo();
	/**月份视图*/
	private MyListView mPlanLV;
	/**天计划视图*/
	private MyListView mDayLV;
	/**绑定月份适配器*/
	private DateAdapter dateAdapter;
	/**绑定计划适配器*/
	private PlanAdapter planAdapter;
	/**计划数据工具实体*/
	private CalendarLogic planLogic;
	/**被选中时间*/
	private String chooseData;
	/**被选中月份*/
	private String chooseMonthData;//只包含月份，无“0”
	private TextView mNoneTV;
	
	SimpleDateFormat dateFormatYMD = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat dateFormatYM = new SimpleDateFormat("yyyy-MM");
	/**实例化日历*/
	private Calendar calendar = Calendar.getInstance();
	/**用户名*/
	private String userName;
	
	private LinearLayout mNoneLL;
	private ImageView mNoneIV;
	private TextView mNoneTextTV;
	private ImageView mBackIV;
	private ScrollView mSmoothSSV;
	private TextView mNameTV;
	
	/**dialog停止*/
	protected void closeDialog () {
		// Dismisses only the dialog last stored by showLoadDialog, which replaces loadDialog on
		// each call.
		if(loadDialog!=null&&loadDialog.isShowing()){
			loadDialog.dismiss();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendarnew_month_plan);
		this.context = this;
		userName = getIntent().getStringExtra("userName");
		service = new CalendarPlanBLImpl(handler,context);
		// Today in yyyy-MM-dd; chooseMonthData stays null until a month control is used, which
		// makes initMonthPlan filter by this day.
		chooseData = dateFormatYMD.format(new Date());
		// planLogic must exist before initView, which uses it for the header text.
		planLogic=new CalendarLogic();
		initView();
		// This pass runs before the task's result arrives; the handler repeats it once
		// calendarList is replaced.
		initData();
		setListener();
		GetListTask task = new GetListTask();
		task.execute();
	}

	private void setListener() {
		btn_pre_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
				// num counts months away from the current one and is passed to DateAdapter;
				// calendar.add keeps the day of month where it exists, e.g. day 31 moving into a
				// 30-day month becomes 30.
				num--;
				calendar.add(Calendar.MONTH, -1);
				String monthStr = planLogic.monthFormat(calendar);
				// chooseData becomes the shifted calendar's full date, and initMonthPlan decides
				// which day's plans to show.
				chooseData = dateFormatYMD.format(calendar.getTime());
				chooseMonthData = planLogic.onlyMonthFormat(calendar);
				mTopTV.setText(monthStr);
				// Hiding both views first leaves initPlanList to show exactly one of them.
				mNoneTV.setVisibility(View.GONE);
				mDayLV.setVisibility(View.GONE);
				initData();
				// The grid is rebuilt from the already loaded calendarList; no new request is
				// made.
				dateAdapter = new DateAdapter(context,num, calendarList);
				mPlanLV.setAdapter(dateAdapter);
			}
		});

		btn_next_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
				num++;
				calendar.add(Calendar.MONTH, 1);
				String monthStr = planLogic.monthFormat(calendar);
				chooseData = dateFormatYMD.format(calendar.getTime());
				chooseMonthData = planLogic.onlyMonthFormat(calendar);
				mTopTV.setText(monthStr);
				mNoneTV.setVisibility(View.GONE);
				mDayLV.setVisibility(View.GONE);
				initData();
				dateAdapter = new DateAdapter(context, num, calendarList);
				mPlanLV.setAdapter(dateAdapter);
			}
		});
		
		mTopTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the current month and today's date, the same state the screen had at
				// start.
				num = 0;
				calendar = Calendar.getInstance();
				String monthStr = planLogic.monthFormat(calendar);
				mTopTV.setText(monthStr);
				chooseData = dateFormatYMD.format(calendar.getTime());
				chooseMonthData = planLogic.onlyMonthFormat(calendar);
				mNoneTV.setVisibility(View.GONE);
				mDayLV.setVisibility(View.GONE);
				initData();
				dateAdapter = new DateAdapter(context,num, calendarList);
				mPlanLV.setAdapter(dateAdapter);
			}
		});

		mDayLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		
		mBackIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MonthPlanVC.this.finish();
				MonthPlanVC.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the right-slide animation, and the key event still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK    
                && event.getRepeatCount() == 0) {
			this.finish();  
			MonthPlanVC.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);  
	}

	
	private void initData() {
		showLoadDialog();
		initMonthPlan();
	}

	/**初始化控件*/
	private void initView() {
		mTopTV = (TextView) findViewById(R.id.calendar_top_date);
		mDayLV = (MyListView) findViewById(R.id.calendar_listview);
		mNoneTV = (TextView) findViewById(R.id.calendar_none);
		btn_pre_month = (ImageButton) findViewById(R.id.calendar_btn_pre_month);
		mBackIV = (ImageView) findViewById(R.id.calendar_img_back);
		btn_next_month = (ImageButton) findViewById(R.id.calendar_btn_next_month);
		mPlanLV = (MyListView) findViewById(R.id.calendar_item_VP);
		mNoneLL = (LinearLayout)findViewById(R.id.calendar_none_list);
		mNoneIV = (ImageView)findViewById(R.id.calendar_none_image);
		mNoneTextTV = (TextView)findViewById(R.id.calendar_none_text);
		mSmoothSSV = (ScrollView)findViewById(R.id.calendar_smoothscrollView);
		mNameTV = (TextView)findViewById(R.id.calendar_module_name_txt);
		// Falls back to 校历 when the intent carries no module_name or an empty one.
		mNameTV.setText((getIntent().getStringExtra("module_name")!=null&&!getIntent().getStringExtra("module_name").equals(""))?getIntent().getStringExtra("module_name"):"校历");
		mTopTV.setText(planLogic.monthFormat(calendar));
		//固定高度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);       
		int width = wm.getDefaultDisplay().getWidth();
		// Makes the grid's height the screen width less 120 pixels, e.g. 1080 wide gives 960 high.
		mPlanLV.setLayoutParams(new LinearLayout.LayoutParams(width, width-120));
	}

	private void showLoadDialog() {
		loadDialog = new LoadingView(context,R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	/**
	 * Refills detailDatePlanList with each plan whose start and end, compared by day, contain
	 * yymmdd, ends included; the list is cleared rather than replaced because PlanAdapter holds
	 * the same object.
	 */
	public void initPlanList(String yymmdd,boolean flag) {
		String chooseData = yymmdd;
		detailDatePlanList.clear();
		if (calendarList != null) {
			List<PlanInfo> planList = calendarList.getPlanList();
			if(planList!=null&&planList.size()>0){
				for(PlanInfo plan :planList){
					if(planLogic.checkPlanTime(chooseData, plan.getKsrq(), plan.getJsrq(),2)){
						detailDatePlanList.add(plan);
					}
				}
			}
		}
		// With no match the plan list is hidden; flag false puts the day, formatted by getYMD, on
		// a line above the no-plans text.
		if(detailDatePlanList.size()<=0){
			mDayLV.setVisibility(View.GONE);
			mNoneTV.setVisibility(View.VISIBLE);
			if(flag){
				mNoneTV.setText(Html.fromHtml("没有日程安排!"));
			}else{
				mNoneTV.setText(Html.fromHtml(new StringBuilder(String.valueOf(planLogic.getYMD(chooseData))).append("<br/>").append("没有日程安排!").toString()));
			}
		}else{
			mDayLV.setVisibility(View.VISIBLE);
			mNoneTV.setVisibility(View.GONE);
			// The adapter is created once; later passes only notify it, since it reads the same
			// list object.
			if (planAdapter == null) {
				planAdapter = new PlanAdapter(this, detailDatePlanList);
				mDayLV.setAdapter(planAdapter);
			} else {
				planAdapter.notifyDataSetChanged();
			}
		}
	}

	/**日程安排*/
	public void initMonthPlan() {
		Date date=new Date();
		// Before any month change the field is null and today is used; in the current month the
		// chosen day is shown with its date, in other months the first day of that month.
		if(chooseMonthData==null){
			initPlanList(chooseData,true);
		}else{
			int sss=Integer.parseInt(chooseMonthData);
			// Date.getMonth is zero-based, so adding 1 matches the unpadded month in
			// chooseMonthData.
			int nowMonth=1+date.getMonth();
			if((sss)==(nowMonth)){
				initPlanList(chooseData,false);
			}else{
				initPlanList(planLogic.getWeekFirstDay(chooseData),true);
			}
		}
		closeDialog();
	}


	/**
	 * Set when the instance is built, before onCreate, so initPlanList and PlanAdapter can use it
	 * from the first pass.
	 */
	private List<PlanInfo> detailDatePlanList = new ArrayList<PlanInfo>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Result of GetListTask: a non-null CalendarInfo shows the content and filters again,
			// null shows a toast and the no-data layout.
			case 0x00:
				if (msg.obj != null) {
					mSmoothSSV.setVisibility(View.VISIBLE);
					mNoneLL.setVisibility(View.GONE);
					calendarList = (CalendarInfo) msg.obj;
					dateAdapter = new DateAdapter(context,num, calendarList);
					mPlanLV.setAdapter(dateAdapter);
					initData();
				} else {
					mSmoothSSV.setVisibility(View.GONE);
					ToastUtil.showMsg(context, "获取数据失败");
					showNoneLayout(mNoneLL,"noneData");
				}
				closeDialog ();
				break;
			// Code 1000 with a non-null object shows the service-error layout; the dialog is
			// closed in either case.
			case 1000:
				if (msg.obj != null) {
					mSmoothSSV.setVisibility(View.GONE);
					showNoneLayout(mNoneLL,"serviceError");
				}
				closeDialog ();
				break;
			default:
				break;
			}
			
		}
	};

	
	/**
	 * 获取校历线程
	 */
	public class GetListTask extends AsyncTask<Object, Integer, CalendarInfo> {

		@Override
		protected CalendarInfo doInBackground(Object... params) {
			Map<String, Object> param = new HashMap<String, Object>();
			return service.getListByMonth(param);
		}
    
		@Override
		protected void onPostExecute(CalendarInfo value) {
			// The result goes through the handler as message 0x00 even when null, so one place
			// handles success and failure.
			Message msg = handler.obtainMessage(0x00,value);
			handler.sendMessage(msg);
			super.onPostExecute(value);
		}
	}
	
	private void showNoneLayout(View noneDataLayout,String cmd) {
		// noneData and serviceError pick the image and text; any other command only makes the
		// layout visible.
		if("noneData".equals(cmd)){
			mNoneIV.setBackgroundResource(R.drawable.none_content);
			mNoneTextTV.setText(getResources().getString(R.string.none_data));
		}else if("serviceError".equals(cmd)){
			mNoneIV.setBackgroundResource(R.drawable.service_error);
			mNoneTextTV.setText(getResources().getString(R.string.service_error));
		}
		noneDataLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public String getPageName() {
		return null;
	}
}
