/*
 * Activity that shows the six-digit code as digit images and renews it every 30 seconds with a
 * visible countdown. onCreate reads the intent extras, binds views, shows a first code and starts
 * a daemon Timer whose task posts message 1 every second. The handler decrements timeout on the
 * main thread and, at zero, resets it and regenerates the code. Tapping the time area regenerates
 * at once and restarts the countdown. onDestroy cancels the timer and drops queued ticks.
 */
package module.lyyd.treasure;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.PhoneStateUtil;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 数字宝令Activity
 * 
 * 
 */
public class TreasureVC extends BaseVC {
	private Context context;
	private LoadingView loadDialog;

	private ImageView imgBack;
	private ImageView[] numbersView;
	private TextView moduleText;
	private String moduleName;
	
	private String phonenumber;// 手机号
	private String userName;// 学生信息
	
	/**
	 * Drawable for each digit, indexed by digit value, so the order must stay 0 through 9.
	 */
	int[] numbers = new int[] { R.drawable.treasure_number_0,
			R.drawable.treasure_number_1, R.drawable.treasure_number_2,
			R.drawable.treasure_number_3, R.drawable.treasure_number_4,
			R.drawable.treasure_number_5, R.drawable.treasure_number_6,
			R.drawable.treasure_number_7, R.drawable.treasure_number_8,
			R.drawable.treasure_number_9 };
	TelephonyManager phoneMgr;// 手机
	private TextView time_text;
	private RelativeLayout time_layout;
	private Timer timer;

	/**
	 * Seconds left before the next automatic renewal, shared by the handler and the tap listener,
	 * both running on the main thread.
	 */
	int timeout = 30;
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				timeout = timeout - 1;
				time_text.setText(timeout + "");

				// Starting from 30, the thirtieth tick brings timeout to 0, which restarts the
				// count and shows a new code.
				if (timeout == 0) {
					timeout = 30;
					getDynamicPwd();
				}
				break;
			}

			super.handleMessage(msg);
		}
	};
	/**
	 * Runs on the timer's own thread, so it only posts a message; the view change happens in the
	 * handler.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treasure_main);
		context = this;

        phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phonenumber = phoneMgr.getLine1Number();
		
		userName = this.getIntent().getStringExtra("userName");
		moduleName = this.getIntent().getStringExtra("module_name");

		initViews();
		setListener();
		getDynamicPwd();

		// 创建任务
		timer = new Timer(true);
		timer.schedule(task, 1000, 1000);

	}
	/**
	 * The code comes from PhoneStateUtil.IMEI; on any exception a toast appears and the shown
	 * digits stay as they were.
	 */
	private void getDynamicPwd(){
 		try {
			String pwd = DynamicPasswordUtil
					.createPassword(PhoneStateUtil.IMEI);
			setPwd(pwd);
		} catch (Exception e) {
			ToastUtil.showMsg(context, "生成动态密码异常！");
			e.printStackTrace();
		}
	}
	private void initViews() {

		// 模块名称
		imgBack = (ImageView) findViewById(R.id.img_back);
		moduleText = (TextView) findViewById(R.id.module_name_txt);
		moduleText.setText(moduleName==null||moduleName.equals("") ? "数字宝令" : moduleName);

		numbersView = new ImageView[6];
		numbersView[0] = (ImageView) findViewById(R.id.number1);
		numbersView[1] = (ImageView) findViewById(R.id.number2);
		numbersView[2] = (ImageView) findViewById(R.id.number3);
		numbersView[3] = (ImageView) findViewById(R.id.number4);
		numbersView[4] = (ImageView) findViewById(R.id.number5);
		numbersView[5] = (ImageView) findViewById(R.id.number6);
		time_text = (TextView) findViewById(R.id.time_text);
		time_layout = (RelativeLayout) findViewById(R.id.time_layout);

	}


	private void setListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TreasureVC.this.finish();
				TreasureVC.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		time_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getDynamicPwd();
				// Restarting at 30 puts the next automatic renewal a full 30 seconds after the
				// tap.
				timeout = 30;
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			TreasureVC.this.finish();
			TreasureVC.this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 弹出等待框
	 */
	private void showLoadDialog() {

		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	/**
	 * 关闭
	 */
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * Each character is parsed as a digit and used as an index into numbers, so it must be '0' to
	 * '9'; a longer string shows only its first six, a shorter one leaves the remaining images
	 * unchanged.
	 */
	protected void setPwd(String pwd) {
		char[] pwds = pwd.toCharArray();

		if (pwds.length <= 6) {
			for (int i = 0; i < pwds.length; i++) {
				numbersView[i].setImageResource(numbers[Integer.parseInt(String
						.valueOf(pwds[i]))]);
			}
		} else {
			for (int i = 0; i < 6; i++) {
				numbersView[i].setImageResource(numbers[Integer.parseInt(String
						.valueOf(pwds[i]))]);
			}

		}
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// Drops ticks already queued so the handler does not touch views after the activity is
		// destroyed.
		handler.removeMessages(1);
		super.onDestroy();
	}

	@Override
	public String getPageName() {
		return null;
	}

}
