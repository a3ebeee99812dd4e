/*
 * Paged list of school-service items of one type, opened with `userName`, `typeName` and the type
 * key "xlh" from the intent. `onCreate` shows a loading dialog and fetches page 1. After that,
 * pull-down resets `currentPage` to 1 and pull-up advances it, and each fetch runs in a
 * `GetServiceList` task that calls `SchoolServicesBLImpl` and posts the list as a what=1 message.
 * The handler merges pages into `serviceList`, or shows an empty or service-error panel, and uses
 * the size of the last page to decide whether more remain. Tapping a row opens the detail screen
 * for that item's xlh.
 */
package module.lyyd.campusservices;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.DensityUtil;
import common.util.ToastUtil;
import common.widget.LoadingView;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大学范项目列表
 */
public class SchoolServicesListVC extends BaseVC {

	private Context context;
	private ImageView img_back;
	private LinearLayout none_service;
	private ListView serviceListView;
	protected List<SchoolServicesInfo> serviceList = new ArrayList<SchoolServicesInfo>();
	private PullToRefreshListView mPullListView;
	private LoadingView loadDialog;
	
	private SchoolServicesBLImpl service;
	private int pageSize = 10;
	private int currentPage = 1;
	private String userName = "";
	private String typeId = "";
	private String typeName = "";
	private SchoolServicesListViewAdapter adapter;
	
	private TextView serviceType;
	
	/**
	 * The pattern gives month-day and 24-hour time without a year, used for the pull list's
	 * last-updated label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.campusservices_list);
		// `context` is set before the service and dialog are created, since both use it; `handler`
		// is a field built at construction, so it is already non-null when passed in.
		context = this;
		userName = getIntent().getStringExtra("userName");
		typeName = getIntent().getStringExtra("typeName");
		// This type key is sent as the "typeId" request parameter.
		typeId = getIntent().getStringExtra("xlh");
		
		service = new SchoolServicesBLImpl(handler,context);
		// Only this first load shows the dialog; later pull refreshes rely on the pull list's own
		// indicators.
		showLoadDialog() ;
		initViews();
		setListeners();
		getServiceList();
	}

	private String formatDateTime(long mileseconds) {
		// A value of 0 yields an empty label instead of a formatted date.
		if (0 == mileseconds) {
			return "";
		}
		return mDateFormat.format(new Date(mileseconds));
	}

	private void getServiceList() {
		GetServiceList task = new GetServiceList();
		// The page values go in as boxed `Integer`s, matching the `(Integer)` casts in
		// `doInBackground`; passing strings here would break those casts.
		task.execute(userName, typeId,currentPage,pageSize);
	}

	private void initViews() {
		img_back = (ImageView) findViewById(R.id.img_back);
		serviceType = (TextView) findViewById(R.id.type_name_txt);
		serviceType.setText(typeName);
		mPullListView = (PullToRefreshListView)findViewById(R.id.service_listview);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		serviceListView = mPullListView.getRefreshableView();
		 // 12 dp is converted to pixels for the current screen density, so the padding scales
		 // across devices.
		 int padding = DensityUtil.dip2px(context, 12);
		 serviceListView.setPadding(padding, padding, padding, padding);
		 serviceListView.setBackgroundResource(R.drawable.list_border);
		 
		// 0x000000 has alpha 0, so the cache colour hint is fully transparent.
		serviceListView.setCacheColorHint(0x000000);
		 
		 serviceListView.setDivider(context.getResources().getDrawable(R.drawable.divider));
		 // The divider height is in pixels, not dp.
		 serviceListView.setDividerHeight(2);
		 none_service = (LinearLayout) findViewById(R.id.none_service_list);
	}
	
	private void setListeners() {
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SchoolServicesListVC.this.finish();
				// The slide-out animation is set right after `finish` so it applies to this
				// closing transition.
				SchoolServicesListVC.this.overridePendingTransition(R.anim.push_right_in,                R.anim.push_right_out);
			}
		});
		
		serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
			       Intent intent = new Intent(context,SchoolServicesDetailVC.class);
					intent.putExtra("userName", userName);
					// `position` indexes `serviceList` directly, so the list and the adapter must
					// stay in the same order.
					intent.putExtra("xlh", serviceList.get(position).getXlh());
                    startActivity(intent);
			
			}
		});
		
		 mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	                @Override
	                public void onPullDownToRefresh(
	                        PullToRefreshBase<ListView> refreshView) {
	                    // Page 1 makes the handler clear earlier rows before adding the fresh
	                    // page.
	                    currentPage = 1;
	                    getServiceList();
	                }
	                @Override
	                public void onPullUpToRefresh(
	                        PullToRefreshBase<ListView> refreshView) {
	                    // The page number advances before the fetch, and the handler appends the
	                    // rows it returns.
	                    currentPage++;
	                    getServiceList();
	                }
	            });
	}
	
	public class GetServiceList extends AsyncTask<Object, Integer, List<SchoolServicesInfo>> {
		@Override
		protected List<SchoolServicesInfo> doInBackground(Object... args) {
			 String userName = (String) args[0];
			 String xlh = (String) args[1];
			 int currentPage = (Integer)args[2];
			 int pageSize = (Integer)args[3];
			Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName",userName);
            params.put("typeId", xlh);
            params.put("currentPage", currentPage);
            params.put("pageSize", pageSize);
			// Returns null if the service call throws, which the handler shows as a service error.
			return service.getServicesList(params);
			
		}

		@Override
		protected void onPostExecute(List<SchoolServicesInfo> result) {
			super.onPostExecute(result);
			Message msg =null;
            // The result is posted even when it is null, so the handler handles both success and
            // failure.
            msg =handler.obtainMessage(1, result);
            handler.sendMessage(msg);
		}
	}
	
	
	Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                	if(msg.obj != null) {
                    	// Only page 1 clears; later pages are appended to the rows already shown.
                    	if(currentPage == 1) {
                    		serviceList.clear();
                    	}
                    	serviceList.addAll((List<SchoolServicesInfo>)msg.obj);
                    	
                    	if(serviceList.size() > 0){
                    		none_service.setVisibility(View.GONE);
                    		mPullListView.setVisibility(View.VISIBLE);
                    		if(adapter == null){
                    			adapter = new SchoolServicesListViewAdapter(SchoolServicesListVC.this, serviceList); 
                    			serviceListView.setAdapter(adapter);
                    		}else{
                    			adapter.notifyDataSetChanged();
                    		}
                    		mPullListView.onPullDownRefreshComplete();
	                    	mPullListView.onPullUpRefreshComplete();
	                    	// The check uses this page's size, not the total; e.g. with `pageSize`
	                    	// 10, a page of 10 rows keeps loading on and a page of 7 marks the
	                    	// end.
	                    	if (((List<SchoolServicesInfo>)msg.obj).size() == pageSize) {
	                            mPullListView.setHasMoreData(true);
	                        } else {
	                        	mPullListView.setHasMoreData(false);
	                        }
	                    	
	                    	// 设置最后一次刷新的时间
	                        String lable = formatDateTime(System.currentTimeMillis());
	                        mPullListView.setLastUpdatedLabel(lable);
                    	}else {
                    		// A successful but empty result shows the "no data" panel in place of
                    		// the list.
                    		mPullListView.setVisibility(View.GONE);
                    		((ImageView)findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
                    		((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.none_data));
        					none_service.setVisibility(View.VISIBLE);
                        }
                		
                	}else {
                		// A null result, which includes an exception in the service, shows the
                		// service-error panel.
                		mPullListView.setVisibility(View.GONE);
                		((ImageView)findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
                		((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
    					none_service.setVisibility(View.VISIBLE);
                    }
                	closeDialog();
                    break;
                case 1000:
                	// If the text equals the `load_error` resource, a generic load-failure toast
                	// is shown; any other text is shown as it is.
                	if(msg.obj != null) {
                    String code =getResources().getString(R.string.load_error);
                    if (!code.equals(msg.obj.toString())) {
                    	ToastUtil.showMsg(context, msg.obj.toString());
                    } else {
                    	ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
                    }
                 }
                	mPullListView.setVisibility(View.GONE);
            		((ImageView)findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
            		((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
					none_service.setVisibility(View.VISIBLE);
                	closeDialog();
                    break;
            }
        }
    };
    
    private void showLoadDialog() {
        // Each call builds a new dialog and overwrites the reference; it can be cancelled with
        // back but not by touching outside.
        loadDialog = new LoadingView(context,R.style.dialog);//创建自定义对话框
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }
    
    protected void closeDialog() {
        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.dismiss();
    }

	@Override
	public String getPageName() {
		// Returns null; no page name is supplied for this screen.
		return null;
	}
}
