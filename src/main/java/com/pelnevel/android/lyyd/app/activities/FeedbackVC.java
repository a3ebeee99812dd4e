/*
 * Feedback screen: the user writes an opinion and contact details, sets a star rating, and submits
 * after confirming in a dialog. Text watchers cap both fields at num characters and refresh the
 * counter. FeedbackTask builds the request map off the UI thread and calls
 * SupportBLImpl.addFeedback. Its result comes back through the handler as message 20, where a
 * non-null result shows a success toast and closes the screen. The handler also turns message 1000
 * into an error toast.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.PersonalInfoModifyResult;
import com.pelnevel.android.lyyd.app.services.support.SupportBLImpl;

import common.core.BaseVC;
import common.util.PhoneStateUtil;
import common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈 
 */ 
public class FeedbackVC extends BaseVC {
	
	/**
	 * Set to this in onCreate and used for the confirmation dialog, the toasts and the service
	 * built in FeedbackTask.
	 */
	Context context;
	/**
	 * 返回
	 */
	ImageView imgBack;
	/**
	 * 意见内容
	 */
	EditText feedback_content;
	/**
	 * 联系方式
	 */
	EditText contact_info;
	/**
	 * 提交
	 */
	Button feedback_submit;
	/**
	 * 多少字
	 */
	TextView hasnumTV;
	
	/**
	 * Rating changes are stored in score as a truncated int, which starts at 5 and is sent under
	 * the pf key.
	 */
	RatingBar scoreBar;
	
	/** 最大字数限制*/
	int num = 140;
	
	/** 评分 */
	protected int score = 5;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		context = this;
		// initView has to run before addListener, because every listener is attached to a view
		// that initView looks up.
		initView();
		addListener();

	}
	
	/**
	 * 初始化监听器
	 */
	private void addListener() {
		imgBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			
		});
		
		scoreBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast drops any fraction, so a rating of 3.5 is stored as 3.
				score=(int)rating;
				
			}
			
		});
		
		feedback_content.addTextChangedListener(new TextWatcher() {

			private CharSequence temp; // 监听前的文本
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// temp points at the text as it stands after the edit, so afterTextChanged
				// compares the new length with num.
				temp = s;
			}

			public void afterTextChanged(Editable s) {
				hasnumTV.setText(s.length() + "/" + num + getResources().getString(R.string.words));
				selectionStart = feedback_content.getSelectionStart();
				selectionEnd = feedback_content.getSelectionEnd();
				// Over the limit, the character before the cursor is removed: a 141st character
				// typed at the end puts the cursor at 141, so delete(140, 141) drops it. setText
				// runs this watcher again, but the text is then at num so this branch is skipped.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					feedback_content.setText(s);
					feedback_content.setSelection(tempSelection);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});
		contact_info.addTextChangedListener(new TextWatcher() {

			private CharSequence temp; // 监听前的文本
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			// This watcher is on the contact field but updates the feedback counter, so any edit
			// here shows the contact length in the feedback counter.
			public void afterTextChanged(Editable s) {
				hasnumTV.setText(s.length() + "/" + num + getResources().getString(R.string.words));
				selectionStart = contact_info.getSelectionStart();
				selectionEnd = contact_info.getSelectionEnd();
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					contact_info.setText(s);
					contact_info.setSelection(tempSelection);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});
		feedback_submit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Newlines become spaces so the pattern treats content made only of spaces and
				// line breaks, or nothing, as empty; such content is cleared and a tip toast is
				// shown instead of the dialog.
				if (!feedback_content.getText().toString().replace("\n", " ").matches("^ *$")) {
					new AlertDialog.Builder(context).setTitle(getResources().getString(R.string.submit_feedback)).setIcon(android.R.drawable.ic_dialog_info)
							.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Only the confirm button submits; the cancel button has a
									// null listener and just closes the dialog.
									submit();
								}

							}).setNegativeButton(getResources().getString(R.string.cancel), null).show();
				}else{
					feedback_content.setText("");
					ToastUtil.showMsg(context, getResources().getString(R.string.empty_feedback_tips));
				}
			}
    		
    	});
	}
	
	/**
	 * 提交
	 */
	private void submit(){
		// A new task is created per submission, since an AsyncTask instance can be executed only
		// once.
		FeedbackTask task=new FeedbackTask();
    	task.execute();
    }
	
	/**
	 * 异步提交反馈
	 *
	 */
	public class FeedbackTask extends AsyncTask<Object, Integer, PersonalInfoModifyResult>{

		@Override
		protected PersonalInfoModifyResult doInBackground(Object... args) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("bbh", PhoneStateUtil.appVersion);//应用版本号
			params.put("sbxh", PhoneStateUtil.getPhoneModel());//手机型号
			params.put("sbxt", PhoneStateUtil.getOsVersion());//手机系统
			//学号为空时使用职工号
			params.put("yhm", MyApplication.user.getXh() !=null && !MyApplication.user.getXh().equals("")
					?MyApplication.user.getXh():MyApplication.user.getZgh());//用户名
			params.put("yj", feedback_content.getText().toString().trim());//意见
			params.put("pf", score+"");//评分
			params.put("lxfs", contact_info.getText().toString().trim() == null?"":contact_info.getText().toString().trim());//联系方式
			params.put("yx", MyApplication.user.getYx()== null?"":MyApplication.user.getYx());
			params.put("imei", PhoneStateUtil.IMEI);//imei
			// xmd is read from shared preferences under project_place, defaulting to an empty
			// string.
			params.put("xmd", MyApplication.sharedPreferences.getString("project_place", ""));//项目地
			// The service is given the same handler that handleMessage runs on.
			SupportBLImpl service=new SupportBLImpl(handler,context);
			PersonalInfoModifyResult result=service.addFeedback(params);
			return result;
		}

		@Override
		protected void onPostExecute(PersonalInfoModifyResult result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread; the result travels as obj of a what-20 message
			// whatever its value, and a null result is ignored there, leaving the screen open.
			Message msg= handler.obtainMessage(20, result);
    		handler.sendMessage(msg);
		}
		
		
	}
	
	private void initView(){
		 imgBack=(ImageView)findViewById(R.id.imgBack);
		 feedback_content =(EditText)findViewById(R.id.feedback_content);
		 contact_info =(EditText)findViewById(R.id.contact_info);
		 hasnumTV=(TextView)findViewById(R.id.number_tip);
		 hasnumTV.setText("0/"+num+getResources().getString(R.string.words));
		 feedback_submit=(Button)findViewById(R.id.feedback_submit);
		 scoreBar=(RatingBar)findViewById(R.id.ratingBar);

	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override 
		public void handleMessage(Message msg) { 
			switch(msg.what){
			case 20:
				if(msg.obj !=null )
				{
					
						ToastUtil.showMsg(context, getResources().getString(R.string.submit_feedback_success));					
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					
				}
				break;

			case 1000:
				if(msg.obj !=null )
				{
					String error=getResources().getString(R.string.load_error);
					// When the message text equals the load_error string, the more general
					// load_data_error text is shown in its place; any other text is shown as it
					// is.
					if(!error.equals(msg.obj.toString()))
					{
						ToastUtil.showMsg(context,msg.obj.toString());
					}else{
						ToastUtil.showMsg(context,getResources().getString(R.string.load_data_error) );
					}
				}
				break;
				
			default:break;
			} 
			super.handleMessage(msg); 
		}
	};
	
	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
       // Only the first back event of a press (repeat count 0) finishes with the slide animation;
       // the event is still passed to super.
       if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)  
           {  
        	    finish();
        	    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
           }  
           return super.onKeyDown(keyCode,event);  
    } 

	@Override
	public String getPageName() {
		return null;
	}
	
}
