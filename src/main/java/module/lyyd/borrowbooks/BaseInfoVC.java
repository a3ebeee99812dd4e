/*
 * Shows a library user's borrowing summary. onCreate reads the userName extra, binds the views,
 * opens a loading dialog and starts GetRecordsListTask, which calls BookBLImpl.getUserInfo in the
 * background. When the task ends it posts message 2 with the result to the handler, which fills
 * the text views, shows the content layout and closes the dialog. The handler also takes message
 * 1000, which shows a toast and the service-error layout.
 */
package module.lyyd.borrowbooks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.CommonViewTitle;
import common.widget.LoadingView;

import java.util.HashMap;
import java.util.Map;

import module.lyyd.borrowbooks.data.BookBLImpl;
import module.lyyd.borrowbooks.entity.BaseInfo;

/**
 * 图书馆个人信息
 */
@SuppressLint("HandlerLeak")
public class BaseInfoVC extends BaseVC {
	Context context;
	private LinearLayout mNoneLinearLayout;// 无信息提示布局
	// 加载布局
	private LoadingView loadDialog;
	// 标题布局
	private CommonViewTitle head;
	// 用户名
	private String userName;
	private ScrollView mScorllView;
	// 2：数据加载完成标识
	// 1000：加载出错标识
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message 2 with a null result leaves both layouts as they are but still closes the
			// dialog.
			switch (msg.what) {
			case 2:
				if (msg.obj != null) {
					initData((BaseInfo) msg.obj);
					// 显示内容布局
					showNoneLayout(mScorllView, mNoneLinearLayout, "Data");
				}
				closeDialog();
				break;
			case 1000:
				if (msg.obj != null) {
					String code = getResources().getString(R.string.load_error);

					// When the text equals the generic load_error string, the load_page_error text
					// is shown instead; any other text is shown as it came.
					if (!code.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(context,
								getResources().getString(
										R.string.load_page_error));
					}
				}
				// 显示服务器错误布局
				showNoneLayout(mScorllView, mNoneLinearLayout, "serviceError");
				closeDialog();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.borrowbooks_baseinfo_layout);
		context = this;
		// A missing extra leaves userName null, and it goes into the request parameters unchanged.
		userName = this.getIntent().getStringExtra("userName");
		initView();
		// The views must be bound before the task starts, because the handler uses mScorllView and
		// mNoneLinearLayout.
		getData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		head = (CommonViewTitle) this.findViewById(R.id.BorrowbooksTitle);
		head.addLeftText(0, 0, R.drawable.common_back, 1, "");
		head.addCenterText(0, 21, R.id.none, "图书馆个人信息");
		mNoneLinearLayout = (LinearLayout) findViewById(R.id.none_borrow_detail);
		mScorllView = (ScrollView) findViewById(R.id.showbaseinfo);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		showLoadDialog();
		GetRecordsListTask task = new GetRecordsListTask();
		task.execute();
	}

	/**
	 * Each value is trimmed before display, so a null field throws here. For example, yjsl " 3 "
	 * and kjsl "10" make jyqk "3/10", kjsl "10本" and yjsl "3本".
	 */
	protected void initData(BaseInfo obj) {
		((TextView) findViewById(R.id.jyqk)).setText(new StringBuilder(
				String.valueOf(obj.getYjsl().trim())).append("/").append(
				obj.getKjsl().trim()).toString());
		((TextView) findViewById(R.id.kjsl)).setText(new StringBuilder(
				String.valueOf(obj.getKjsl().trim())).append("本").toString());
		((TextView) findViewById(R.id.yjsl)).setText(new StringBuilder(
				String.valueOf(obj.getYjsl().trim())).append("本").toString());
		try {
			// The amount turns red only when it parses to a nonzero number and is not one of the
			// listed zero spellings, so "1.50" is red and "0.00" is grey. A parse failure is
			// caught, which leaves the colour unchanged while the text below is still set.
			if ((Double.valueOf(obj.getQkje()) - 0) != 0
					&& !obj.getQkje().trim().equals("0.00")
					&& !obj.getQkje().trim().equals("0")
					&& !obj.getQkje().trim().equals("0.0")) {
				((TextView) findViewById(R.id.qkje)).setTextColor(getResources()
						.getColor(R.color.item_red));
			} else {
				((TextView) findViewById(R.id.qkje)).setTextColor(getResources()
						.getColor(R.color.font_grey));
			}
		} catch (Exception e) {

		}
		((TextView) findViewById(R.id.qkje)).setText(new StringBuilder(
				String.valueOf(obj.getQkje().trim())).append("元").toString());
	}

	// 开启加载动画
	private void showLoadDialog() {
		// Each call creates a new dialog. Back can cancel it, but a touch outside cannot.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	// 关闭加载动画
	protected void closeDialog() {
		// This does nothing if the dialog was never created or is already dismissed.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}

	}

	/*
	 * 异步任务获取数据
	 */
	class GetRecordsListTask extends AsyncTask<Object, Integer, BaseInfo> {

		@Override
		protected BaseInfo doInBackground(Object... arg) {
			BookBLImpl service = new BookBLImpl(handler, context);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			return service.getUserInfo(params);
		}

		@Override
		protected void onPostExecute(BaseInfo result) {
			// onPostExecute runs on the main thread and sends message 2 even when the result is
			// null.
			Message msg = handler.obtainMessage(2, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * 页面加载结果布局处理
	 * 
	 * @param DataLayout
	 *            数据加载成功时显示的布局
	 * @param noneDataLayout
	 *            无数据布局
	 * @param cmd
	 *            结果布局标识："noneData" 无数据，"serviceError" 服务器错误，"Data" 有数据
	 */
	private void showNoneLayout(View DataLayout, View noneDataLayout,
			String cmd) {
		// The cmd values are compared exactly, and any other value changes nothing.
		if ("noneData".equals(cmd)) {
			// 修改提示图片和文字
			this.findViewById(R.id.common_none_image).setBackgroundResource(
					R.drawable.none_content);
			((TextView) this.findViewById(R.id.common_none_text))
					.setText(getResources().getString(R.string.none_data));

			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		} else if ("serviceError".equals(cmd)) {
			// 修改提示图片和文字
			this.findViewById(R.id.common_none_image).setBackgroundResource(
					R.drawable.service_error);
			((TextView) this.findViewById(R.id.common_none_text))
					.setText(getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		} else if ("Data".equals(cmd)) {
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
		}
	}

	/* 按返回键关闭页面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of zero makes a held key finish the page only once. The
		// event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getPageName() {
		// This fixed identifier names the page to BaseVC.
		return "library_personalinfo";
	}

}
