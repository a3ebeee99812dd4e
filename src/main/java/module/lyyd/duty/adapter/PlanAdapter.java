/*
 * Downloaded duty plan rows are shown in a list, and each row's check view opens a scrolling
 * dialog table for one whole month. The list rows come from dataList, while the dialog reads
 * dialogDataList and gives its i-th entry the i-th day of the month chosen by the month offset.
 * The calendar set in the constructor, or later by SetCalendarMonth, is shared by the dialog's
 * date labels and its title. Because getTime moves that calendar, the title is formatted only
 * after the date loop has run.
 */
package module.lyyd.duty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.GeneralInfoBean;
import common.widget.DialogWithScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import module.lyyd.duty.entity.PlanInfo;

/** 值班Adapter
 */
@SuppressLint("SimpleDateFormat")
public class PlanAdapter extends BaseAdapter {
	
	/**
	 * dateFormat labels each day row of the dialog, and dateFormat1 builds the year-month part of
	 * the dialog title.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
	SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM");
	LayoutInflater inflater;
	Context context;
	List<PlanInfo> dataList;
    List<PlanInfo> dialogDataList;
    Calendar calendar;
	
	/**
	 * mouthNum is an offset in months from the current date: 0 keeps this month, -1 goes back one
	 * month and 1 goes forward one.
	 */
	public PlanAdapter(Context context, List<PlanInfo> temp_list, List<PlanInfo> dialogDataList, int mouthNum){
		dataList = temp_list;
		this.dialogDataList = dialogDataList;
		this.context = context;
		SetCalendarMonth(mouthNum);
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// A new row view is inflated and its listener attached only here; recycled views reuse the
		// holder from their tag and keep that listener. The listener ignores position, so every
		// row's check view opens the same month table.
		if (convertView == null){
			
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.duty_plan_item, null);
			
			holder.time_text = (TextView) convertView.findViewById(R.id.plan_time);
			holder.place_text = (TextView) convertView.findViewById(R.id.plan_address);
			holder.person_text = (TextView) convertView.findViewById(R.id.plan_person);
			holder.person_text1 = (TextView) convertView.findViewById(R.id.plan_person_1);
			
			holder.plan_check = (TextView) convertView.findViewById(R.id.plan_check);
			holder.plan_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击值班表时弹出对话框，两列：第一列为日期，第二列为值班人员
					
					//调用ScrollView工具
					List<GeneralInfoBean> GeneralINfoBeanlist = new ArrayList<GeneralInfoBean>();
					
					// This entry is the table's header row, so the list holds one entry more than
					// dialogDataList.
					GeneralInfoBean generalInfoBean = new GeneralInfoBean();
					generalInfoBean.key = "日期";
					generalInfoBean.value = Html.fromHtml("值班人员");
					GeneralINfoBeanlist.add(generalInfoBean);
					
					for(int i = 0; i < dialogDataList.size(); i++){
						PlanInfo planInfo = dialogDataList.get(i);
						GeneralInfoBean generalInfoBean1 = new GeneralInfoBean();
						// Entry i is dated i days after the first of the month, so i=0 gives the
						// 1st and i=9 gives the 10th.
						generalInfoBean1.key = getTime(i);
						// Fields three, two and one are joined with commas, the reverse of their
						// order in the row.
						generalInfoBean1.value = Html.fromHtml(planInfo.getThree()+","+planInfo.getTwo()+","+planInfo.getOne());
						GeneralINfoBeanlist.add(generalInfoBean1);
					}
					
					// The month in the title is read from the calendar after getTime has moved it
					// inside the loop.
					DialogWithScrollView dialogWithScroller = new DialogWithScrollView(context, R.style.dialog, GeneralINfoBeanlist, dateFormat1.format(calendar.getTime())+"值班表");
					dialogWithScroller.show();
				}
			});
			
			convertView.setTag(holder);
			
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		PlanInfo plan_item = dataList.get(position);
		
		// A null field becomes empty text, so a recycled row never keeps the text of the row it
		// showed before.
		holder.time_text.setText(plan_item.getOne() == null ? "" : plan_item.getOne());
		holder.place_text.setText(plan_item.getTwo() == null ? "" : plan_item.getTwo());
		holder.person_text.setText(plan_item.getThree() == null ? "" : plan_item.getThree());
		holder.person_text1.setText(plan_item.getZero() == null ? "" : plan_item.getZero());
		
		return convertView;
	}
	
	/**
	 * The day is reset to 1 within the calendar's current month, and then position days are added.
	 * The shared calendar is changed in place, and the changed date is formatted as month and day.
	 */
	private String getTime(int position){
		
		calendar.set(Calendar.DATE, 1);
		calendar.add(Calendar.DATE, position);
		return dateFormat.format(calendar.getTime());
	}
	
	/**
	 * A fresh calendar is created at the current time and shifted by mouthNum months, so -1 in
	 * March yields February.
	 */
	public void SetCalendarMonth(int mouthNum){
		calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, mouthNum);
	}
	
	/**
	 * The row's subviews are cached here so that findViewById runs only once for each inflated
	 * row.
	 */
	public class ViewHolder{
		
		public TextView time_text;//time
		public TextView place_text;
		public TextView person_text;
		public TextView person_text1;
		public TextView plan_check;
	}
}
