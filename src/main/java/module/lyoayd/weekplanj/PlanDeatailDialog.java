/*
 * Dialog that shows the details of one PlanInfo, with every null field shown as empty text. The
 * cancel button only dismisses it. The import button first inserts the plan into the system
 * calendar through CalendarUtil, using its title and its start date and time, and then dismisses.
 */
package module.lyoayd.weekplanj;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.CalendarUtil;

import module.lyoayd.weekplanj.entity.PlanInfo;

/**
 * 自定义dialog用来显示日程详情信息，其中参数：
 * @param context,theme显示风格，
 * @param p即为选中的planinfo详情页信息
 *
 */
public class PlanDeatailDialog extends Dialog {

	public Context mContext;
	public PlanDeatailDialog(Context context, int theme, final PlanInfo p) {
		super(context, theme);
		this.mContext = context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉头部
		this.setContentView(R.layout.weekplan_detail_dialog);
		// getAttributes returns WindowManager.LayoutParams, so the cast back in setAttributes is
		// valid. Both sizes are set to wrap content so the dialog fits its layout.
		ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//设置dialog高  
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;;//设置dialog宽
		getWindow().setAttributes(
				(WindowManager.LayoutParams) layoutParams);
		this.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();//让对话框消失掉
			}
		});
		this.findViewById(R.id.import_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is inserted when there is no start date, but the dialog is dismissed
				// either way.
				if(p.getKsrq() !=null && !p.getKsrq().equals("")){//将计划安排插入到系统日历中
					CalendarUtil cu = new CalendarUtil();
					String str = getDateTime(p.getKsrq(), p.getKssj());//开始日期和开始时间按要求构造出来了
					cu.insert(mContext, p.getBt(), null, str, "");
				}
				dismiss();//让对话框消失掉
				}
		});
		String kjk = "";
		if(p.getKsrq() !=null && !p.getKsrq().equals("")){//进行第一个开始日期的验证如果不为空，拼接给kjk
			kjk = kjk +p.getKsrq() ;
			if(p.getJsrq()!=null && !p.getJsrq().equals("")){//拼接完kjk的开始日期后，在进一步进行第二个数据结束日期的验证
				kjk = kjk + "~~" + p.getJsrq();//先进行拼接当然要第一个判断存在才允许后面进行添加
			}
		}
				
		TextView title = (TextView) findViewById(R.id.plan_title_text);
		TextView bt = (TextView) findViewById(R.id.plan_begin_date_text);
		//如果任何一个有值，就可以把它的值显示出来，如果没有值那就直接返回空值
		title.setText(p.getBt()==null?"":p.getBt()); 
		bt.setText(p.getKsrq()==null?"":p.getKsrq()); 
		
		TextView et = (TextView) findViewById(R.id.plan_end_text);
		et.setText(p.getJsrq()==null?"":p.getJsrq()); 
		
		TextView kst = (TextView) findViewById(R.id.plan_begin_time_text);
		kst.setText(p.getKssj()==null?"":p.getKssj()); 
		
		TextView hqt = (TextView) findViewById(R.id.plan_long_text);
		hqt.setText(p.getHq()==null?"":p.getHq()); 
		
		TextView ddt = (TextView) findViewById(R.id.plan_place_text);
		ddt.setText(p.getDd()==null?"":p.getDd()); 
		
		TextView cbt = (TextView) findViewById(R.id.plan_comp_text);
		cbt.setText(p.getCbdw()==null?"":p.getCbdw());
		TextView xldt = (TextView) findViewById(R.id.plan_lead_text);
		xldt.setText(p.getXld()==null?"":p.getXld()); 
		
		TextView cyryt = (TextView) findViewById(R.id.plan_people_text);
		cyryt.setText(p.getCyry()==null?"":p.getCyry());
	}
	
	
	/**
	 * Joins date and time with a space. When the time is null or empty it uses "00:00" instead, so
	 * the calendar insert always receives a time.
	 */
	protected String getDateTime(String date, String time) {
		if (time == null || time.equals("")) {
			String[] dates = date.split("-");
			for(String s:dates){
				if(s.length()==1){
					s="0"+s;
				}
			}
			return date + " " + "00:00";
		} else {
			String[] dates = date.split("-");
			for(String s:dates){
				if(s.length()==1){
					s="0"+s;
				}
			}
			return date + " " + time;
		}
	}
}
