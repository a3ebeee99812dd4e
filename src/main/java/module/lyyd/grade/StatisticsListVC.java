/*
 * Shows grade statistics: total and average grade points in a header, plus a list of per-term
 * statistics. onCreate builds the GradeBLImpl service with this screen's handler, then starts two
 * AsyncTasks that call the service off the UI thread. Each task posts its result back through the
 * handler: message 2 carries the header map and message 1 carries the list. The handler also
 * accepts message 1000, whose object is read as error text, and switches the screen between the
 * list and an empty-or-error layout.
 */
package module.lyyd.grade;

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
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsListVC extends BaseVC {

	
	private Context context;
	private ImageView img_back;
	private ListView listViews;
	protected StatisticsAdapter adapters;
	private LoadingView loadDialog;
	private LinearLayout none_content;

	public  String userName;
	private GradeBLImpl service;
	private TextView total_grad;

	private TextView var_grad;

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grade_statistics_list);

		context = StatisticsListVC.this;
		// The service receives the handler field, which the field initializer has already set by
		// the time onCreate runs; the tasks started below need service to exist first.
		service = new GradeBLImpl(handler,context);
        // Both tasks send this value as the "userName" parameter.
        userName = getIntent().getStringExtra("userName");
        initView();
		// initView must run before setListener, because the listener is attached to img_back,
		// which initView looks up.
		setListener();
		getStaticData();
		getGradeList();
	} 
	/**
	 * @description 获取总绩点、平均绩点
	 * @return:void
	 */
	private void getStaticData() {
		GetStaticTask task = new GetStaticTask();
		task.execute();
		
	}
	/**
	 * @description 获取列表数据
	 * @return:void
	 */
	private void getGradeList() {
		GetNewsListTask task = new GetNewsListTask();
		task.execute();
	}

	/**
	 * @description 设置监听
	 */
	private void setListener() {

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				StatisticsListVC.this.overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
			}
		});
	}  

	/**
	 * @description 绑定id
	 */
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		listViews = (ListView) findViewById(R.id.statistics_list);
		none_content = (LinearLayout) findViewById(R.id.none_statistics_list);
		total_grad = (TextView) findViewById(R.id.total_grad);

		var_grad = (TextView) findViewById(R.id.var_grad);

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event acts, so holding the key does not finish the screen
		// repeatedly; the event is still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			StatisticsListVC.this.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	
	/**
	 * @Title: showLoadDialog
	 * @Description: 加载对话框
	 */
	private void showLoadDialog() {

		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}


	/**
	 * @Title: closeDialog
	 * @Description: 关闭对话框
	 */
	protected void closeDialog() {
		// Does nothing when no dialog exists or it is already hidden, so the handler can call it
		// on every result.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}

	}
 
	private void showNoneLayout(View noneDataLayout,String cmd) {

		// cmd picks the image and text: "noneData" for an empty result and "serviceError" for a
		// failure; any other value only makes the layout visible with its current content.
		if ("noneData".equals(cmd)) {
			ImageView none_img = (ImageView) findViewById(R.id.none_image);
			none_img.setBackgroundResource(R.drawable.grade_no_grad);
			TextView none_text = (TextView) findViewById(R.id.none_text);
			none_text.setText(getResources().getString(R.string.none_data));
		}
		
		else if("serviceError".equals(cmd)){
				
			ImageView none_img = (ImageView) findViewById(R.id.none_image);
			none_img.setBackgroundResource(R.drawable.service_error);
			TextView none_text = (TextView) findViewById(R.id.none_text);
			none_text.setText(getResources().getString(R.string.service_error));
		}

		noneDataLayout.setVisibility(View.VISIBLE);
		
	}

	/**
	 * (统计列表数据)
	 */
	public class GetNewsListTask extends  AsyncTask<Object, Integer, List<StatisticsList>> { 

		@Override
		protected List<StatisticsList> doInBackground(Object... arg) {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			
			// Runs on a background thread; the result, which may be null, is handed to
			// onPostExecute on the UI thread.
			return (List<StatisticsList>) service.getStatisticeList(params);
			
		}

		@Override
		protected void onPostExecute(List<StatisticsList> result) {

			// Message 1 carries the list, or null on failure, to the handler.
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);

			super.onPostExecute(result);
		}
	}
	/**
	 * <p>Title: GetStaticTask</p> 
	 * <p>Description: 总绩点和平均绩点数据</p> 
	 */
	public class GetStaticTask extends AsyncTask<Object, Integer, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Object... arg) {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			
			return (Map<String, Object>) service.getStatisticeData(params);
			
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {

			// Message 2 carries the summary map to the handler, which fills the header.
			Message msg = handler.obtainMessage(2, result);
			handler.sendMessage(msg);

			super.onPostExecute(result);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
		    case 1:
		    	closeDialog();
				// A null result shows the service-error layout, while an empty list shows the
				// no-data layout instead.
				if (msg.obj != null) {

					@SuppressWarnings("unchecked")
					List<StatisticsList> data_list = (List<StatisticsList>) msg.obj;
			
					if (data_list != null && data_list.size() > 0) {

						// 加载数据成功，显示内容区域，展现数据
						none_content.setVisibility(View.GONE);
						listViews.setVisibility(View.VISIBLE);

						// On later results the existing adapter is only told to refresh; the first
						// result creates the adapter with this list.
						if (adapters != null) {	
							adapters.notifyDataSetChanged();	
						} else 	
						{
							adapters = new StatisticsAdapter(context, data_list);
							
							listViews.setAdapter(adapters);

						}

					} else {

						// 没有数据
						listViews.setVisibility(View.GONE);
						showNoneLayout(none_content,"noneData");
					}
                 
				} else {

					// 加载数据出错
					listViews.setVisibility(View.GONE);
					showNoneLayout(none_content,"serviceError");
				}

				break;
			case 1000:
				
				closeDialog();
				if(msg.obj != null)
		               {

		            	    // When the error text equals the generic load_error string, the
		            	    // load_data_error message is shown instead; any other text is shown as
		            	    // received. In both cases the list is hidden and the error layout
		            	    // shown.
		            	    String code=getResources().getString(R.string.load_error);
		                    
		             		if(!code.equals(msg.obj.toString()))
		             		{
		             			ToastUtil.showMsg(context,msg.obj.toString());
		             		}
		             		else
		             		{
		             	    	ToastUtil.showMsg(context,getResources().getString(R.string.load_data_error));
		             		}          		
		               }	
				listViews.setVisibility(View.GONE);
				showNoneLayout(none_content,"serviceError");
				break;
			case 2:
				if (msg.obj != null) {


					Map<String,Object> c =(Map<String,Object>) msg.obj;
					// Each key is checked on its own, so a map holding only zjd fills only the
					// total.
					if (c!= null && c.get("zjd") != null) {
						total_grad.setText("总绩点:" + c.get("zjd").toString());
					} 
					if (c != null && c.get("pjjd") != null) {
						String d = c.get("pjjd").toString();
						// The average is cut to five characters, e.g. "3.14159265" shows as
						// "3.141".
						if(d.length() > 5)
						{
							var_grad.setText("平均绩点:" + d.substring(0,5));
						} else
						{
							var_grad.setText("平均绩点:" +d );
						}
					}

				} else {

					// A null summary only produces a toast; the list area is left as it is.
					ToastUtil.showMsg(context,"未获取到总绩点和平均绩点数据!");
				}

				break;

			}
			super.handleMessage(msg);
		};
	};
}
