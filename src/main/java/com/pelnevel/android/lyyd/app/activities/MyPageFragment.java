/*
 * Shows the settings page: the signed-in user's name, department and photo (or a login prompt),
 * the cache size and app version, and rows that open the profile, login, help, file, share and
 * feedback screens. initView runs on every onStart. It picks the logged-in or logged-out layout
 * from MyApplication.IS_REGISTER and attaches every click listener. The version check runs
 * GetClientVersionTask off the main thread and posts the result to handler as message 13, which
 * closes the progress dialog and then either offers the newer version or reports that the current
 * one is latest. Confirming a cache clean deletes the cache and attachment directories and every
 * stored message, then broadcasts so message counts refresh.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.ClientVersion;
import com.pelnevel.android.lyyd.app.bean.MessageInfo;
import com.pelnevel.android.lyyd.app.services.message.MessageBLImpl;
import com.pelnevel.android.lyyd.app.services.support.SupportBLImpl;
import com.pelnevel.android.lyyd.app.util.CondimentDialog;
import com.pelnevel.android.lyyd.app.util.LogoutDialog;
import com.pelnevel.android.lyyd.app.util.VersionInfoDialog;
import com.pelnevel.android.lyyd.app.view.HeadTitleActionbar;

import common.core.BaseFragment;
import common.core.Constants;
import common.util.FeedbackUtil;
import common.util.FileUtil;
import common.util.PhoneStateUtil;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.widget.LYNetImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPageFragment extends BaseFragment{

	/**
	 * Application context, set in onCreateView and used for toasts, analytics and the message
	 * service, so none of them holds the activity itself.
	 */
	private Context context;
	
	public LYNetImageView mUserPhoto;
	public TextView mUserName;
	public TextView mDepartment;
	public ImageButton mLogout;
	public LinearLayout mHelp;
	public LinearLayout mClearUp;
	public LinearLayout mFeedback;
	public LinearLayout mUpdateVersion;
	public LinearLayout file_layout;
	public LinearLayout share_layout;
	public TextView mCurCache;
	public TextView mCurVersion;
	/**
	 * Sum of FileUtil.getDirSize for the cache dir and ATTMENT_PATH; it is recomputed in initView
	 * and on each tap of the clean-up row.
	 */
	public double mCurCacheSize; 
	
	/**
	 * 当前版本号
	 */
	public String mCurVersionNum;
	
	/**
	 * Progress dialog for the version check; a new one is created on each tap of the version
	 * label, and message 13 closes it.
	 */
	private CondimentDialog versionCheckDialog;
	
	public HeadTitleActionbar mHeadTitleBar;
	
	private LogoutDialog mLogoutDialog;
	
	/**
	 * Message store used by deleteAllMessage; it is built in onCreateView with this fragment's
	 * handler.
	 */
	private MessageBLImpl service;
	
	/**
	 * Runs on the main thread, so background tasks post results here instead of touching views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1000 carries an error text in obj. When that text equals the generic load_error
			// string, the load_data_error text is shown instead; otherwise the text is shown as it
			// is.
			case 1000:
				if (msg.obj != null) {
					String code = getResources().getString(R.string.load_error);
					if (!code.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					}
				}
				break;
			case 13:
				// The progress dialog is closed first, so it goes away whether or not a version
				// came back.
				if (versionCheckDialog != null && versionCheckDialog.isShowing()) {
					versionCheckDialog.dismiss();
				}
				// obj is null when the fetch threw, because doInBackground swallows the exception
				// and returns null; that case gives the get_version_failed toast.
				if(msg.obj != null){
					ClientVersion version = (ClientVersion)msg.obj;
					String  current_version = PhoneStateUtil.getAppVersion();
					// This compares the version names part by part, numerically where both parts
					// are numbers, so "1.10" sorts after "1.9".
					if(PhoneStateUtil.compareVersion(current_version, version.getBbh()) < 0){
						// Only a server version newer than the installed one opens the update
						// dialog; an equal or older one ends in the "already latest" toast.
						showVersionDioalog((ClientVersion)msg.obj);
					}else{
						ToastUtil.showMsg(getActivity(), getResources().getString(R.string.current_version) + current_version + getResources().getString(R.string.latest_version));
					}
				} else {
					ToastUtil.showMsg(getActivity(), getResources().getString(R.string.get_version_failed));
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are looked up once here; their listeners are attached later in initView.
		View view = inflater.inflate(R.layout.mypage_frag, container, false);
		// 初始化控件
		mUserPhoto = (LYNetImageView) view.findViewById(R.id.photo);
		mUserName = (TextView) view.findViewById(R.id.name);
		mDepartment = (TextView) view.findViewById(R.id.department);
		mLogout = (ImageButton) view.findViewById(R.id.logout);
		mClearUp = (LinearLayout) view.findViewById(R.id.clean_up);
		mFeedback = (LinearLayout) view.findViewById(R.id.feedback);
		mUpdateVersion = (LinearLayout) view.findViewById(R.id.version_update);
		mHelp = (LinearLayout) view.findViewById(R.id.help_layout);
		file_layout = (LinearLayout) view.findViewById(R.id.file_layout);
		share_layout = (LinearLayout) view.findViewById(R.id.share_layout);
		mCurCache = (TextView) view.findViewById(R.id.current_cache);
		mCurVersion = (TextView) view.findViewById(R.id.current_version);
		mCurVersion.setText(getResources().getString(R.string.current_version) + PhoneStateUtil.getAppVersion());
		// Must be set before the service below, which is built with it.
		context = getActivity().getApplicationContext();
		service = new MessageBLImpl(handler,context);
		return view;
	}

	@Override
    public void onStart() {
	    super.onStart();
	    // Calling initView from onStart rather than onCreateView refreshes the profile and cache
	    // size after returning from the login or profile screens.
	    initView();
    }
	
	private void initView(){
		if (MyApplication.IS_REGISTER) {
			initViewWhenRegister();
		}else{
			initViewWhenLogout();
		}
		mUserPhoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The login state is read at click time, so the same photo opens the profile when
				// logged in and the login screen otherwise.
				if(MyApplication.IS_REGISTER){
					StatisticAnalysisUtil.countKeyEvent(context, "settings_list_click_profile");
					Intent intent = new Intent(getActivity(), PersonVC.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else{
					StatisticAnalysisUtil.countKeyEvent(context, "settings_list_click_login");
					Intent intent = new Intent(getActivity(), LoginVC.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		mLogout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context, "settings_list_click_logout");
				// The last argument 1 selects this dialog's mode; MyPageVC's back key opens the
				// same dialog class with 2.
				mLogoutDialog = new LogoutDialog(getActivity(), R.style.dialog, getResources().getString(R.string.login_out_text), 1);
				mLogoutDialog.setCanceledOnTouchOutside(false);
				mLogoutDialog.show();
			}
		});
		mClearUp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context, "settings_list_click_CleanCache");
				/**
				 * 清除默认路径webview.db和webviewcache.db
				 */
				getActivity().deleteDatabase("WebView.db");
				// Both WebView databases are deleted at once, before the size is measured and
				// before the user confirms anything.
				getActivity().deleteDatabase("WebViewCache.db");
				
				// The size covers the cache dir and ATTMENT_PATH, the dirs deleted on confirm.
				mCurCacheSize = FileUtil.getDirSize(getActivity().getCacheDir()) 
						+ FileUtil.getDirSize(new File(Constants.ATTMENT_PATH));
				
				// With a size of zero no dialog appears, only the no_junk_files toast.
				if (mCurCacheSize >0) {
					final Dialog d = new Dialog(getActivity(), R.style.dialog);
					LinearLayout layout1 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.clear_chece, null);
					d.setContentView(layout1);
					d.setCanceledOnTouchOutside(true);
					d.show();
					TextView content = (TextView) layout1.findViewById(R.id.requestTitle);
					content.setText(getString(R.string.is_clear_all_caches));
					Button sureBtn = (Button) layout1.findViewById(R.id.sure);
					Button cancle = (Button) layout1.findViewById(R.id.cancle);
					sureBtn.setOnClickListener(new OnClickListener() {
						@SuppressLint("SdCardPath")
						@Override
						public void onClick(View v) {
							// Besides the two measured directories, this also deletes
							// FileUtil.getAttachmentDir(), which the size does not count.
							FileUtil.deleteFile(getActivity().getCacheDir());
							FileUtil.deleteFile(new File(Constants.ATTMENT_PATH));
							FileUtil.deleteFile(new File(FileUtil.getAttachmentDir()));
							deleteAllMessage();
							// The label is reset directly instead of measuring again.
							mCurCache.setText("0.0M");
							d.dismiss();
						}
					});
					cancle.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							d.dismiss();
						}
					});
				}else{
					ToastUtil.showMsg(getActivity(), getResources().getString(R.string.no_junk_files));
				}
			}
		});
		mCurVersion.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context, "settings_list_click_update");
				versionCheckDialog = new CondimentDialog(getActivity(), R.style.dialog, getResources().getString(R.string.retrieving_version));
				versionCheckDialog.setCanceledOnTouchOutside(false);
				versionCheckDialog.startAnim();
				versionCheckDialog.show();
				// Returns at once; the result arrives later through handler as message 13.
				getClientVersion();
			}
		});
		mFeedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context, "settings_list_click_feedback");
				FeedbackUtil.startFeedback(getActivity(), MyApplication.user.getZgh(),MyApplication.user.getNc(),MyApplication.user.getXb());
			}
		});
		mHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context, "settings_list_click_help");
				Intent intent = new Intent(getActivity(), HelpVC.class);
				intent.putExtra("m_from", "Help");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		file_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), FileManageVC.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		share_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ShareAppVC.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		File file = getActivity().getCacheDir();
		mCurCacheSize = FileUtil.getDirSize(file)
				+ FileUtil.getDirSize(new File(Constants.ATTMENT_PATH));
		// The size is cut to its first four characters of text, e.g. 3.14159 becomes "3.14" and
		// 12.3456 becomes "12.3", before "M" is appended.
		String cacheSizeStr = mCurCacheSize + "";
		if(cacheSizeStr.length() > 4){
			cacheSizeStr= cacheSizeStr.substring(0, 4);
		}
		mCurCache.setText(cacheSizeStr+"M");
		
	}
	
	/**
	 * The name shown is Zgxm, or Xm when Zgxm is empty. The department is Bmmc, or else Bjmc, and
	 * a value that starts with 默认 is shown as empty.
	 */
	private void initViewWhenRegister(){
		if(!TextUtils.isEmpty(MyApplication.user.getZgxm())){
			mUserName.setText(MyApplication.user.getZgxm());
		}else{
			mUserName.setText(MyApplication.user.getXm());
		}
		if (!TextUtils.isEmpty(MyApplication.user.getBmmc())) {
			mDepartment.setText(MyApplication.user.getBmmc().matches("^默认.*")? "" :MyApplication.user.getBmmc());
		}else if(!"".equals(MyApplication.user.getBjmc())){
			mDepartment.setText(MyApplication.user.getBjmc().matches("^默认.*")? "" :MyApplication.user.getBjmc());
		}
		mDepartment.setVisibility(View.VISIBLE);
	
		// The photo loads from the Tx URL, with the woman placeholder when Xb equals "女" and the
		// man placeholder otherwise.
		mUserPhoto.setImageUrl(MyApplication.user.getTx(),true, true, true,MyApplication.user.getXb()!=null && MyApplication.user.getXb().toString().equals("女")?R.drawable.woman_portrait:R.drawable.man_portrait);
		mLogout.setVisibility(View.VISIBLE);
		mUserPhoto.setImageUrl(MyApplication.user.getTx(),true, true, true,MyApplication.user.getXb()!=null && MyApplication.user.getXb().toString().equals("女")?R.drawable.woman_portrait:R.drawable.man_portrait);
		
	}
	
	/**
	 * The logged-out layout shows the login prompt and a neutral portrait, and hides the
	 * department and logout button.
	 */
	private void initViewWhenLogout(){
		mUserName.setText(getResources().getString(R.string.user_oncliced_login));
		mUserPhoto.setBackgroundResource(R.drawable.noman_portrait);
		mDepartment.setVisibility(View.GONE);
		mLogout.setVisibility(View.GONE);
	}
	

	/**
	 * The update dialog can be closed by back or by tapping outside it.
	 */
	protected void showVersionDioalog(ClientVersion clientVersion) {
		VersionInfoDialog versionDialog = new VersionInfoDialog(getActivity(),R.style.dialog,clientVersion);
		versionDialog.setCanceledOnTouchOutside(true);
		versionDialog.setCancelable(true);
		versionDialog.show();
	}
	
	/** 获取云端版本号
	 */
	protected void getClientVersion() {
		// A new task is built for each check because an AsyncTask instance can only be executed
		// once.
		GetClientVersionTask task = new GetClientVersionTask();
		task.execute();
	}
	
	/**
	 * 获取应用最新版本信息的异步任务.
	 */
	class GetClientVersionTask extends AsyncTask<Object, Integer, ClientVersion> {
		@Override
		protected ClientVersion doInBackground(Object... params) {
			// The request asks the support service for the Android client's version.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("type", "Android");
			SupportBLImpl service = new SupportBLImpl(handler, context);
			ClientVersion cv = null;
			try {
				cv = service.getVersion(map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cv;
		}
		
		@Override
		protected void onPostExecute(ClientVersion result) {
			super.onPostExecute(result);
			// The result goes through the handler even though onPostExecute already runs on the
			// main thread, so a result and a null both reach case 13.
			Message msg = handler.obtainMessage(13,result);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Deletes every stored message one by one by id, then broadcasts action_update_message_count
	 * even when there was nothing to delete.
	 */
	private void deleteAllMessage(){
		List<MessageInfo> infoList = service.getAllMessage();
		if(infoList!=null&&infoList.size() !=0){
			for(MessageInfo info: infoList){
				service.deleteMessage(info.getId());
			}
		}
		Intent intent = new Intent();
		intent.setAction("action_update_message_count");
		getActivity().sendBroadcast(intent,null);
	} 
	
	@Override
    public String getPageName() {
	    // Fixed page name "settings" returned for BaseFragment.
	    return "settings";
    }
}
