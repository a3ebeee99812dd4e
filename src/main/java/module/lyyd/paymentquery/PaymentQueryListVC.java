/*
 * Screen that loads one page of payment items for the user passed in the intent and shows their
 * total arrears. onCreate builds the business object with this screen's handler, starts a
 * background task, then shows a loading dialog. The task's result comes back through the handler
 * as a message tagged REQUEST_GET_PAYMENTQUERY_LIST_ID. The handler closes the dialog, appends the
 * rows, sums the arrears and picks one of three views: the list, an empty notice or an error
 * notice.
 */
package module.lyyd.paymentquery;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缴费查询
 */
public class PaymentQueryListVC extends Activity {
	PaymentQueryBLImpl service;
	/**
	 * Rows accumulate here across results; the adapter holds this same list, so it must be changed
	 * in place and not replaced after the adapter exists.
	 */
	List<PaymentQuery> data = new ArrayList<PaymentQuery>();
	ListView paymentquery_listview;
	private String userName;
	private ImageView img_back;
	PaymentQueryListAdapter adapter;
	Context context;
	/**
	 * Sent as the page size of each request; only page 1 is requested here.
	 */
	private int pageSize = 10;
	private TextView payall;
	private LoadingView loadDialog;
	private String moduleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_list);
		data = new ArrayList<PaymentQuery>();
		userName = this.getIntent().getStringExtra("userName");
		moduleName = this.getIntent().getStringExtra("module_name");
		context = this;
		service = new PaymentQueryBLImpl(handler, context);
		initViews();
		setListener();
		getPaymentQueryList(1);
		// The dialog is shown after the task starts and is still in place in time: onPostExecute
		// runs on the main thread, so it cannot fire before onCreate returns.
		showLoadDialog();
	}

	private void initViews() {
		((TextView) findViewById(R.id.module_name_txt)).setText(moduleName==null?"缴费查询":moduleName);
		img_back = (ImageView) findViewById(R.id.imgBack);
		paymentquery_listview = (ListView) findViewById(R.id.paymentquerylist);
		payall = (TextView) findViewById(R.id.payall);
	}

	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PaymentQueryListVC.this.finish();
				PaymentQueryListVC.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	/**
	 * 获取缴费列表
	 * 
	 * @param showPage 显示第几页
	 * @return void
	 */
	private void getPaymentQueryList(int showPage) {
		GetPaymentQueryListTask task = new GetPaymentQueryListTask();
		// The page goes as a String because doInBackground casts args[0] to String.
		task.execute(showPage + "");
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constants.REQUEST_GET_PAYMENTQUERY_LIST_ID:
				closeDialog();
				if (msg.obj != null) {
					// addAll appends, so the total below covers every row received so far, not
					// only the latest page.
					data.addAll((List<PaymentQuery>) msg.obj);
					// Arrears per row are ysjine minus yjje; for example rows (120.5, 100) and
					// (50, 50) give 20.5 + 0 = 20.5.
					double num1 = 0;
					for (int i = 0; i < data.size(); i++) {
						num1 = num1 + 
								Double.parseDouble(data.get(i)
									.getYsjine()
									.toString()) - 
								Double.parseDouble(data.get(i)
									.getYjje()
									.toString());
					}
					// data is never null here, so only the size check matters: rows show the list,
					// and zero rows show the empty-content notice.
					if (data != null && data.size() > 0) {
					    findViewById(R.id.none_pay).setVisibility(View.GONE);
					    paymentquery_listview.setVisibility(View.VISIBLE);
					    // The adapter is created once on the first non-empty result; later results
					    // only notify it of the grown list.
					    if (adapter == null) {
    						adapter = new PaymentQueryListAdapter(
    								PaymentQueryListVC.this, data);
    						paymentquery_listview.setAdapter(adapter);
    					} else {
    						adapter.notifyDataSetChanged();
    					}
    					payall.setText("合计：欠费" + String.valueOf(num1) + "元");
					} else {
					    paymentquery_listview.setVisibility(View.GONE);
                        ((ImageView)findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
                        ((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.none_data));
                        findViewById(R.id.none_pay).setVisibility(View.VISIBLE);
					}
				} else {
				    // A null result, which the business object returns after any exception, shows
				    // the service-error notice.
				    paymentquery_listview.setVisibility(View.GONE);
				    ((ImageView)findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
                    ((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
                    findViewById(R.id.none_pay).setVisibility(View.VISIBLE);
				}
				break;
			case 1000:
				// If the message text equals the generic load_error string, the more specific
				// load_data_error text is shown in its place; any other text is shown as is.
				if(msg.obj != null){
					String tips = getResources().getString(R.string.load_error); 
					if(!tips.equals(msg.obj.toString())){
						ToastUtil.showMsg(context, msg.obj.toString());
					}else{
						ToastUtil.showMsg(context, getResources().getString(
	                            R.string.load_data_error));
					}
				}
				paymentquery_listview.setVisibility(View.GONE);
                ((ImageView)findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
                ((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
                findViewById(R.id.none_pay).setVisibility(View.VISIBLE);
                closeDialog();
				break;
			}
			super.handleMessage(msg);
		}
	};

	class GetPaymentQueryListTask extends
			AsyncTask<Object, Integer, List<PaymentQuery>> {
		@Override
		protected List<PaymentQuery> doInBackground(Object... args) {
			String currentPage = (String) args[0];
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("userName", userName);
			paramsMap.put("currentPage", currentPage);
			// Put as an Integer, unlike currentPage, which is a String.
			paramsMap.put("pageSize", pageSize);
			return service.getPaymentQueryList(paramsMap);
		}

		@Override
		protected void onPostExecute(List<PaymentQuery> result) {
			// The result, even when null, goes through the handler so the UI is updated in one
			// place.
			Message msg = handler.obtainMessage(
					Constants.REQUEST_GET_PAYMENTQUERY_LIST_ID, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) finishes with the slide animation; the event
		// is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			PaymentQueryListVC.this.finish();
			PaymentQueryListVC.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showLoadDialog() {
        loadDialog = new LoadingView(context, R.style.dialog);
        // Touching outside does not close the dialog, but back does.
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    protected void closeDialog() {
        // The check makes closing harmless when the dialog was never shown or is already closed.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
	
}
