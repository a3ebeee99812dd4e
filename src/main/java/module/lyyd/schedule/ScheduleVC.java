/*
 * Shows one user's weekly course timetable as seven swipeable pages, one per weekday from Sunday
 * to Saturday, with a matching row of tabs. onCreate reads the user name and optional semester
 * settings into Constants.cs, builds the tabs and pages, shows a loading dialog and starts a
 * GetListTask for today. Each task captures the selected day, fetches that day's list in the
 * background through ScheduleBLImpl, and posts it to the handler. The handler fills the page's
 * ListView or shows an empty or error panel. Selecting a page, by swipe or tab tap, moves the tab
 * highlight, updates the shared pos field and starts a fetch unless that day is the one cached in
 * tempList.
 */
package module.lyyd.schedule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.schedule.adapter.ScheduleAdapter;
import module.lyyd.schedule.data.ScheduleBLImpl;
import module.lyyd.schedule.entity.Schedule;

@SuppressLint({"SimpleDateFormat", "HandlerLeak", "InflateParams"})
public class ScheduleVC extends BaseVC{
	// Weekday labels where index i matches Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday
	// and 6 is Saturday; the same index serves as page, tab and request day.
	private String[] dayStr = new String[]{"日","一","二","三","四","五","六"};
	// Filled lazily per day by the handler, and replaced with a fresh array in initViewPager.
	private ScheduleAdapter[] adapters = new ScheduleAdapter[dayStr.length];
	private LoadingView loadDialog;
	private CommonViewTitle head; 
	private LinearLayout typeLayout;
	private ViewPager vp;
	private MyPagerAdapter myAdapter;
	// Format of the date shown on a day page that has no courses.
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private Calendar calendar = Calendar.getInstance();  
	private Context context;  
	// Fixed at seven entries, so it must stay the same length as dayStr.
	private ListView[] listviews = new ListView[7];
	private int today;

	private View[] views; 
	// Holds the seven page views in day order; MyPagerAdapter reads pages from here by position,
	// so a view survives while it is off screen.
	private List<View> vessel = new ArrayList<View>();
	private LinearLayout[] tab_txts;
	// Keyed by the day index as a string.
	private Map<String,List<Schedule>> tempList = new HashMap<String,List<Schedule>>();
	private String userName;
	private  ImageView[] none_image;
	private  TextView[] none_text;
	private  LinearLayout[] none_linear;
	
	// Runs on the main thread. what 1 carries one day's result from GetListTask, and what 1000
	// carries an error text and marks the currently selected page.
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if(msg.obj != null){
					// Handles a result even if its day is no longer on screen; the day is the one
					// captured when the request was made, carried in arg1.
					int pos = msg.arg1;
					List<Schedule> listdata = (List<Schedule>) msg.obj;	
					// Clearing first means tempList holds only the most recently loaded day, so
					// onPageSelected fetches again for any other day.
					tempList.clear();
					if(listdata != null){
						tempList.put(pos+"", listdata);
					}
					// An empty list shows the dated no-course panel instead of the list.
					if (listdata.size() > 0) {
						showNoneLayout(listviews[pos], none_linear[pos], "Data", pos);
						// A page's adapter is built once, on the first non-empty result for that
						// day.
						if (adapters[pos] == null) {
							adapters[pos] = new ScheduleAdapter(context, listdata);
							listviews[pos].setAdapter(adapters[pos]);
						} else {
							adapters[pos].notifyDataSetChanged();
						}
					} else {
						showNoneLayout(listviews[pos], none_linear[pos], "noneData", pos);
					}
				}
				closeDialog();
		        break;
			case 1000:
				if(msg.obj != null){
					String code = getResources().getString(R.string.load_error);
					// Shows the message text itself unless it equals the load_error string, in
					// which case the more general load_data_error text is shown.
					if(!code.equals(msg.obj.toString())){
						ToastUtil.showMsg(context, msg.obj.toString());
					}else{
						ToastUtil.showMsg(context,getResources().getString(R.string.load_data_error));
					}
					
				}
				
				// Uses the selected day pos, not a day carried in the message, so the error panel
				// appears on whichever page is on screen.
				showNoneLayout(listviews[pos], none_linear[pos], "serviceError", pos);
				closeDialog();
				break;
			}
		}
	};

	// Index 0 to 6 of the selected day, shared by the tabs, the page listener, the handler and
	// each new GetListTask.
	int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_course_view_page);
		
		userName = getIntent().getStringExtra("userName");
		context = this;
		calendar.setTime(new Date());
		if ((getIntent().getStringExtra("cs") != null) && !getIntent().getStringExtra("cs").equals("")) {
			// Expects "key:value" pairs joined by ';'. A pair without ':' is skipped, and a later
			// duplicate key overwrites an earlier one.
			String[] s = getIntent().getStringExtra("cs").split(";");
			for (int i = 0; i < s.length; i++) {
				String[] child = s[i].split(":", -1);
				if (child.length > 1) {
					Constants.cs.put(child[0], child[1]);
				}
			}
		}

		// Calendar gives 1 for Sunday and 7 for Saturday; for example a Tuesday (3) yields 2, the
		// index of the third label.
		today = calendar.get(Calendar.DAY_OF_WEEK)-1;
		// pos must be set before initView so the right tab is highlighted and the pager opens on
		// today, and before initData because the task copies pos when it is constructed.
		pos = today;
		initView();
		showLoadDialog();
		initData();
	}
	
	private void initData() {
		GetListTask task = new GetListTask();
		task.execute();
	}

	private void initView() {
		head = (CommonViewTitle) findViewById(R.id.ScheduleTitle);
		head.addLeftText(0, 0, R.drawable.common_back, 1,"");
		// The plain title is used only when both xn and xq are absent. Example: xn 2015-2016 and
		// xq 1 give a title built from 15-16 and 1.
		head.addCenterText(0, 21, R.id.none, Constants.cs.get("xn") == null && Constants.cs.get("xq") == null ? "课程表" : formatTileName(Constants.cs.get("xn")) + "年第" + Constants.cs.get("xq") + "学期课程表");
		
		// An optional note from the cs extra goes into a banner that otherwise stays hidden.
		String addComment = Constants.cs.get("addComment");
		if(addComment != null && !"".equals(addComment)){
			LinearLayout dataLL = (LinearLayout) findViewById(R.id.sync_date_layout);
			TextView dataTv = (TextView) findViewById(R.id.sync_date_tip_tv);
			dataLL.setVisibility(View.VISIBLE);
			dataTv.setText(addComment);
		}
		
        typeLayout= (LinearLayout) this.findViewById(R.id.category_layout);
        initType();
        vp= (ViewPager) findViewById(R.id.viewpagerLayout);
        initViewPager();
	}

	private void initType() {
		typeLayout.removeAllViews();
		tab_txts = new LinearLayout[7];
		// Zero width with weight 1 splits the row evenly among the seven tabs.
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		for (int i = 0; i<7; i++) {
			tab_txts[i] = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.type_tab_item, null);
			tab_txts[i].setLayoutParams(lp);
			final TextView text = (TextView) tab_txts[i]
					.findViewById(R.id.type_tab_text);
			final int id1 = i;
			text.setText(dayStr[i]);
			text.setTag(i);
			final View line = tab_txts[i].findViewById(R.id.type_tab_line);
			if (i == pos) {
				line.setBackgroundColor(Color.parseColor("#0068b6"));
				text.setTextColor(Color.parseColor("#0068b6"));
			} else {
				line.setBackgroundColor(Color.parseColor("#cccccc"));
				text.setTextColor(Color.parseColor("#848484"));
			}
            typeLayout.addView(tab_txts[i]);
            tab_txts[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int tag = (Integer)text.getTag();
					// Only a different day moves the pager; the resulting onPageSelected call does
					// the highlighting and the loading.
					if(pos != tag){
						vp.setCurrentItem(id1);
					}
				}
			});
		}
	}

	private void initViewPager(){
		views = new View[dayStr.length];
		adapters = new ScheduleAdapter[dayStr.length];
	    none_linear = new LinearLayout[dayStr.length];
		none_image = new ImageView[dayStr.length];
		none_text = new TextView[dayStr.length];
 		for (int i = 0; i < dayStr.length; i++) {
			views[i] = getLayoutInflater().inflate(R.layout.schedule_list_layout,null);
			listviews[i] = (ListView) views[i].findViewById(R.id.listView);
			none_linear[i] = (LinearLayout) views[i].findViewById(R.id.none_schedule_list);
			none_image[i] = (ImageView) views[i].findViewById(R.id.common_none_image);
			none_text[i] = (TextView) views[i].findViewById(R.id.common_none_text);
			vessel.add(views[i]);
		}
		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		// Called before the listener is attached, so opening on today fires no onPageSelected; the
		// first load comes from onCreate instead.
		vp.setCurrentItem(pos);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	// Highlights tab id and greys the tab at pos, so it must run before pos changes to the new
	// day. It expects id to differ from pos, since for the same tab the grey colours are applied
	// last.
	protected void updateDaysBg(int id){
		tab_txts[id].findViewById(R.id.type_tab_line)
				.setBackgroundColor(Color.parseColor("#0068b6"));
		tab_txts[pos].findViewById(R.id.type_tab_line).setBackgroundColor(
				Color.parseColor("#cccccc"));
		((TextView)tab_txts[id].findViewById(R.id.type_tab_text)).setTextColor(
				Color.parseColor("#0068b6"));
		((TextView)tab_txts[pos].findViewById(R.id.type_tab_text)).setTextColor(
				Color.parseColor("#848484"));
	}
	
	// Serves the fixed views from vessel: each view is its own key, added on instantiate and
	// removed on destroy but kept in vessel for reuse, and no state is saved.
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			Log.d("k", "destroyItem");
			((ViewPager) arg0).removeView(vessel.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
			Log.d("k", "finishUpdate");
		}

		@Override
		public int getCount() {
			Log.d("k", "getCount");
			return vessel.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			 Log.d("k", "instantiateItem");
			 ((ViewPager) arg0).addView(vessel.get(arg1), 0);

			 return vessel.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			 Log.d("k", "isViewFromObject");
			 // An identity check is enough because instantiateItem returns the page view itself as
			 // its key.
			 return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			 Log.d("k", "restoreState");
		}

		@Override
		public Parcelable saveState() {
			 Log.d("k", "saveState");
			 return null;
		}

		@Override
		public void startUpdate(View arg0) {
			 Log.d("k", "startUpdate");
		}
	}
	
	// Gives the date of the weekday day within the current week. Example: today is Wednesday
	// (3) and day is Monday (1), so it returns the date two days ago. This also replaces the
	// shared calendar field.
	public String getDAYStr(int day) {
		calendar = new GregorianCalendar();  
		calendar.setTime(new Date());  
		calendar.add(Calendar.DATE, (day-today)) ;
		Date posDate = calendar.getTime();
		String posDateStr =sdf.format(posDate);
		return posDateStr;
	}
	// Switches a page between its list and its panel by cmd: noneData shows the dated no-course
	// text, serviceError shows the error image and text, and Data shows the list. Any other cmd
	// changes nothing.
	private void showNoneLayout(View DataLayout, View noneDataLayout, String cmd,int index){
		if("noneData".equals(cmd)){
			String selectDay = getDAYStr(index);
			none_image[index].setBackgroundResource(R.drawable.none_class);
			// Html.fromHtml turns the br tag into a line break, putting the date above the
			// message.
			none_text[index].setText(Html.fromHtml(selectDay + "<br/>" + " 无课程安排!"));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		}else if("serviceError".equals(cmd)){
			none_image[index].setBackgroundResource(R.drawable.service_error);
			none_text[index].setText(getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		}else if("Data".equals(cmd)){
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
		}
	}

	// Back can cancel the dialog but a touch outside cannot. It is shown only from onCreate, so
	// later page loads run without it.
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	
	protected void closeDialog() {
		// Does nothing when no dialog exists or it is already dismissed; every handled message
		// calls this.
		if(loadDialog != null && loadDialog.isShowing()){
			loadDialog.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes with the slide-right animation, and super still runs
        // afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
	}

	public class GetListTask extends AsyncTask<Object, Integer, List<Schedule>> {
		
		/**
		 * Copied from pos when the task is created on the main thread, so the request and its
		 * result stay tied to that day even if the user switches pages in the meantime.
		 */
		private final int day = pos;

		@Override
		protected List<Schedule> doInBackground(Object... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			// Sent as the day index string 0 to 6, with 0 for Sunday.
			params.put("dayOfWeek", day+"");
			params.put("xn", Constants.cs.get("xn"));
			params.put("xq", Constants.cs.get("xq"));
			// The service also receives the handler and the context.
			ScheduleBLImpl service = new ScheduleBLImpl(handler,context);
			return service.getScheduleList(params);
		}

		@Override
		protected void onPostExecute(List<Schedule> result) {
			// arg1 carries the captured day. A null result gives obj null, and the handler then
			// only closes the dialog.
			Message msg = handler.obtainMessage(1, day, 0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// updateDaysBg reads the old pos, so it must run before pos is overwritten.
			updateDaysBg(arg0);
            pos = arg0;
            // Fetches unless this day is the one held in tempList.
            if(tempList.get(pos+"") == null){
            	initData();
            }
		}
	}
	
	// Keeps the last two characters of each dash-separated part. Example: 2015-2016 splits into
	// 2015 and 2016, builds 15-16- and drops the trailing dash to give 15-16. Each part needs at
	// least two characters; a value without a dash, including null, is returned unchanged.
	private String formatTileName(String tileName){
		if(tileName != null && tileName.contains("-")){
			String[] years = tileName.split("-");
			String resultStr = "";
			for(String year : years){
				resultStr += year.charAt(year.length() - 2);
				resultStr += year.charAt(year.length() - 1);
				resultStr += "-";
			}
			resultStr = resultStr.substring(0,resultStr.length() - 1);
			tileName = resultStr;
		}
		
		return tileName;
	}

	@Override
	public String getPageName() {
		return "course";
	}
}
