/*
 * Shows one internal mail's detail screen: the launching intent supplies the mail key, the mailbox
 * type and the display names, and an AsyncTask fetches the detail off the main thread. The result
 * comes back through the shared handler as message 9, which stores it in mi and builds the title,
 * the sender or receiver line, the HTML body and one row per attachment. Tapping an attachment row
 * either opens the file already in the download directory or asks to download it. Download
 * progress comes back through the same handler and can open the finished file. The forward button,
 * shown only for type "3", copies mi into the compose screen.
 */
package module.lyyd.mailj;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.interfaces.OnSureListener;
import common.module.download.Attachment;
import common.module.download.DownloadManager;
import common.util.DensityUtil;
import common.util.DownloadDialog;
import common.util.FileUtil;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.util.download.DownLoadAttachment;
import common.widget.CommonViewTitle;
import common.widget.LoadingView;
import common.widget.dialog.SureOrCancelWithCustomTipsDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.mailj.data.MailBLImpl;
import module.lyyd.mailj.entity.MailDetailInfo;

/**
 * 邮件详情界面
 */
public class MailDetailVC extends BaseVC{
	/**
	 * Forward button taken from the title bar; its click handler does nothing until mi has been
	 * filled in.
	 */
	private ImageView replyView;
	private String PkId;
	private Context context;
	private TextView title,person,time;
	private WebView webView;
	/**
	 * Fetched mail detail; null until handler message 9 delivers a non-null result, and every
	 * later use relies on that.
	 */
	private MailDetailInfo mi;
	private ScrollView mailScrollview;
	private LinearLayout mNoneLinearLayout,des_layout;
    private ImageView mNoneImage;
    private TextView mNoneText;
    /**
     * Display values copied from the launching intent in onCreate; sendName and receiveName feed
     * the header line, and userName is also sent with the fetch request.
     */
    private String sendName, userName, receiveName, email_time, emailId;
    private String recName;
    private WebSettings webSettings ;
    private DownloadManager downloadManager;
	private DownLoadAttachment attachmentOperator;
	private CommonViewTitle head;
	/**
	 * Download progress dialog created when a download starts and dismissed by the handler's
	 * download-status branch, so the two share this field.
	 */
	private Dialog mDialog;
	/**
	 * Mailbox type from the intent; initViews calls equals on it, so the "emailType" extra must be
	 * present.
	 */
	private String mail_type;
	/**
	 * Download icons in the same order as the attachments, so an attachment's index also indexes
	 * its icon here.
	 */
	private List<ImageView> attchmentView;
    private LoadingView loadDialog;
    public String ATT_MODULE = "/LYOA_INNERMAIL/";
	
    /**
     * The order matters: the download manager needs the handler, and initViews must run before
     * setListener and fillData because both use the views it finds.
     */
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	context = this;
    	setContentView(R.layout.mail_detail);
    	emailId = getIntent().getStringExtra("emailId");
    	PkId = getIntent().getStringExtra("PkId");
    	mail_type=getIntent().getStringExtra("emailType");
    	sendName =getIntent().getStringExtra("sendName");
    	userName=getIntent().getStringExtra("userName");
    	receiveName=getIntent().getStringExtra("receiveName");
    	email_time = getIntent().getStringExtra("time");
    	attachmentOperator = new DownLoadAttachment();
    	downloadManager = new DownloadManager(handler);
    	initViews();
    	setListener();
    	fillData();
        // The loading dialog is shown after the task starts. onPostExecute runs on the main thread
        // only after onCreate returns, so loadDialog is set before closeDialog can run.
        showLoadDialog();
    }

    private void showLoadDialog(){
    
        loadDialog = new LoadingView(this, R.style.dialog);
        // Touching outside does not close the dialog, but the back key can, because the dialog
        // stays cancelable.
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    
    /**
     * 关闭正在刷新Dialog
     */
    protected void closeDialog() {
        // Safe to call when the dialog was never created or is already closed, so both handler
        // branches call it unconditionally.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
    

    /**
	 * 初始化视图
	 */
	private void initViews(){
		head = (CommonViewTitle) findViewById(R.id.mail_Title);
		head.addLeftText(0, 0, R.drawable.common_back, 1, "");
		head.addCenterText(0, 21, com.pelnevel.android.lyyd.app.R.id.none, "邮件详情");
		head.addRightBtn1(R.drawable.mail_forward);
		title = (TextView)findViewById(R.id.mail_title);
		person = (TextView)findViewById(R.id.mail_person);
		time = (TextView)findViewById(R.id.mail_time);
		webView = (WebView)findViewById(R.id.mail_content);  
		replyView = head.getRightBtn1();
		// Only type "3" keeps the forward button; every other type hides it.
		if(!mail_type.equals("3")){
			replyView.setVisibility(View.GONE);
		}
		webSettings = webView.getSettings();
		// 不执行邮件内容中的js
		webSettings.setJavaScriptEnabled(false);
		// 设置不能缩放
		webSettings.setBuiltInZoomControls(false);

		mNoneLinearLayout = (LinearLayout) findViewById(R.id.none_mail_detail);
        mNoneImage        = (ImageView) findViewById(R.id.common_none_image);
        mNoneText         = (TextView) findViewById(R.id.common_none_text);
        mailScrollview    = (ScrollView) findViewById(R.id.mail_scrollview);
        des_layout        = (LinearLayout) findViewById(R.id.des_layout);
        
        // Filled later by initData, one entry per attachment row.
        attchmentView = new ArrayList<ImageView>();

	}
	
	/**
	 * 设置监听器
	 */	
	private void setListener(){
		replyView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if (mi == null) {
            		return;
            	}
            	Intent intent = new Intent(MailDetailVC.this, SendMailActivity.class);
            	intent.putExtra("isReply", true);
            	intent.putExtra("receiverId",mi.getSenderId());
            	intent.putExtra("deptName",mi.getToDeptNames());
            	intent.putExtra("deptId",mi.getToDeptIds());
            	intent.putExtra("userName", userName);
            	intent.putExtra("content",mi.getContent());
            	intent.putExtra("title", mi.getTitle());
            	// This reuses the "receiverId" key set above, so the recipient ids from getToIds
            	// replace the sender id. The same happens for the repeated deptName, deptId and
            	// attachId keys.
            	intent.putExtra("receiverId", mi.getToIds());
            	intent.putExtra("emailId", emailId);
            	intent.putExtra("receiverName", mi.getToNames());
            	intent.putExtra("deptName", mi.getToDeptNames());
            	intent.putExtra("deptId", mi.getToDeptIds());
            	intent.putExtra("attachId", mi.getAttachId());
            	intent.putExtra("Type","resend");
            	intent.putExtra("attachId", mi.getAttachId());
    	    	Bundle bundle = new Bundle();
    	    	// The whole detail object also travels as a Serializable extra under "info".
    	    	bundle.putSerializable("info", mi);
    	    	intent.putExtras(bundle);
            	startActivity(intent);
            }
        });
	}
	
	/**
	 * 填充数据
	 */
	private void fillData(){
    	// A new task is created for each call because an AsyncTask instance can execute only once.
    	GetMailDetail task = new GetMailDetail();
    	task.execute();
    }
	
	
	/**
	 * 初始化页面数据
	 */
    protected void initData() {
		// Runs only from handler message 9 after mi was checked for null, so mi can be used
		// directly.
		title.setText(mi.getTitle());
		// Types "3" and "4" label the sender and types "1" and "2" label the receiver. Commas are
		// removed from the intent's name, so "Li,Wang" is shown as "LiWang". Any other type leaves
		// the line unchanged.
		if(mail_type.equals("3")){
			if(sendName==null){
				person.setText("发送者:"+sendName);
			}else{
				person.setText("发送者:"+sendName.replace(",", ""));
			}
		}else if(mail_type.equals("2")){
			if(mi.getToDeptNames()==null){
				person.setText("接收者:"+mi.getToDeptNames());
			}else{
				person.setText("接收者:"+receiveName.replace(",", ""));
			}
		}else if(mail_type.equals("1")){
				if(mi.getToDeptNames()==null){
					person.setText("接收者:"+mi.getToDeptNames());
				}else{
					person.setText("接收者:"+receiveName.replace(",", ""));
				}
		}else if(mail_type.equals("4")){
			if(sendName==null){
				person.setText("发送者:"+sendName);
			}else{
				person.setText("发送者:"+sendName.replace(",", ""));
			}
		}
		// The time is shortened by formatDateTime, for example "09:30:15" becomes "09:30".
		time.setText(formatDateTime(email_time));
		// With a null base URL the HTML is loaded as data, and any relative links in the body have
		// nothing to resolve against.
		webView.loadDataWithBaseURL(null,mi.getContent(),  "text/html", "utf-8", null);
		/* 附件显示 */
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(20, 8, 20, 8);
        LinearLayout fujian_layout = ((LinearLayout) findViewById(R.id.fujian_layout));
        // The "附件列表" header and the rows below are added only when at least one attachment exists.
        if (mi.getAttachment().size()!= 0) {
        	LinearLayout fjTabLayout = new LinearLayout(context);
            fjTabLayout.setOrientation(LinearLayout.HORIZONTAL);
            
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 26), DensityUtil.dip2px(context, 26)));
            imageView.setImageResource(R.drawable.mail_detail_attach_icon);
            imageView.setPadding(8, 8, 8, 8);
            fjTabLayout.addView(imageView);
            
            TextView v = new TextView(context);
            v.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
            v.setText("附件列表");
            v.setPadding(8, 8, 8, 8);
            fjTabLayout.addView(v);
            
            
            fujian_layout.addView(fjTabLayout);
            
            // Each iteration adds one row (type icon, name, status icon) and adds the status icon
            // to attchmentView, so row i and icon i stay aligned.
            for (int i = 0; i < mi.getAttachment().size(); i++) {
            	final Attachment attachment = (Attachment) mi.getAttachment().get(i);
            	LinearLayout layout = new LinearLayout(context);
            	layout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.setPadding(10, 20, 0, 0);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                
                ImageView fjIcon = new ImageView(context);
                String typeStr = "";
                // Takes the text after the last dot as the type, so "report.final.pdf" gives "pdf"
                // and a name with no dot gives the whole name. A name made only of dots splits
                // into an empty array, and the guard then leaves typeStr empty.
                String[] strl = attachment.getAttachmentName().split("\\.");
                if(strl.length > 0){
                	typeStr = strl[strl.length -1];
                }
                int icon = attachmentOperator.SetAttachmentSource(typeStr); 
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 26), DensityUtil.dip2px(context, 26));
                params1.gravity = Gravity.CENTER_VERTICAL;
                fjIcon.setLayoutParams(params1);
                fjIcon.setImageResource(icon);
                layout.addView(fjIcon);
                
                TextView fjText = new TextView(context);
                LinearLayout.LayoutParams lpForTextView = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                lpForTextView.gravity = Gravity.CENTER_VERTICAL;
                lpForTextView.weight = 1;
                fjText.setLayoutParams(lpForTextView);
                fjText.setTextSize(16);
                fjText.setTextColor(Color.BLUE);
                fjText.setText(attachment.getAttachmentName());
                layout.addView(fjText);
                
                ImageView downIcon = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                downIcon.setLayoutParams(params);
                layout.addView(downIcon);
                
                fujian_layout.addView(layout);
                // The list index becomes the attachment id and is passed to the download manager.
                // The handler parses it back to find both the attachment and its icon; for
                // example, the third attachment gets "2".
                attachment.setAttachmentId(i + "");
                
                // A local file counts as downloaded when a file with the attachment's name exists
                // in the download directory.
                final File attachmentFile = new File(downloadManager.getDownloadDir(),attachment.getAttachmentName());
                // The status icon shows which state the attachment starts in; the handler switches
                // it once a download finishes.
                if(attachmentFile.exists()){
                	downIcon.setBackgroundResource(R.drawable.app_exit_btn);
                } else{
                	downIcon.setBackgroundResource(R.drawable.app_download_btn);
                }
                attchmentView.add(downIcon);
                layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	StatisticAnalysisUtil.countKeyEvent(context, "lyoa_annoucement_list_detail_click_download");
                    	
                    	// The MIME type comes from the file path and lets the system choose a
                    	// viewer.
                    	String mimetype = FileUtil.getFileType(attachmentFile.getAbsolutePath());
            			// The existence check runs again at click time, so a file downloaded after
            			// the rows were built opens directly.
            			if(attachmentFile.exists()){
            				try {
            					Intent intent = new Intent();		
        						// NEW_TASK is added because the intent is started through the
        						// stored context.
        						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        						intent.setAction(android.content.Intent.ACTION_VIEW);
        						intent.addCategory(Intent.CATEGORY_DEFAULT);
        						intent.setDataAndType(Uri.fromFile(attachmentFile),mimetype);
        					    context.startActivity(intent);
    						} catch (ActivityNotFoundException e) {
    							e.printStackTrace();
    							ToastUtil.showMsg(context,getResources().getString(R.string.app_other_open));
    						}
            			} 
            			else {
                            // Clicks during a running download are ignored; otherwise a
                            // confirmation dialog comes first.
                            if(!attachment.isDownloading()) {
                                new SureOrCancelWithCustomTipsDialog(context, "下载 " + attachment.getAttachmentName() + attachment.getFileExtension(), new OnSureListener() {
                                            @Override
                                            public void onSure() {
                                                        int ret = downloadManager.download(attachment.getDownloadUrl(), attachment.getAttachmentName(), attachment.getAttachmentId());
                                                        // A return of 0 starts the progress dialog kept in
                                                        // mDialog for the handler to dismiss, and 1 shows a
                                                        // short toast; any other value does nothing.
                                                        switch (ret){
                                                            case 0:
                                                                mDialog =  new DownloadDialog(context, R.style.dialog);
                                                                mDialog.setCanceledOnTouchOutside(false);
                                                                ((TextView) mDialog.findViewById(R.id.download_name)).setText("下载中。。。");
                                                                mDialog.findViewById(R.id.download_show).setVisibility(View.GONE);
                                                                mDialog.show();
                                                                break;
                                                            case 1:
                                                                ToastUtil.showMsg(context,
                                                                        "enpty");
                                                                break;
                                                        }
                                            }
                                        }
                                ).show();
                            }
            			}
                    }
                });
			}
        }
	}	
	/**
	 * 格式化时间
	 * @param time
	 */
	private static String formatDateTime(String time){
        // The formatter is created but the result comes only from string trimming.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Null or empty input gives an empty string. Any other input needs at least three
        // characters, because the last three are always removed.
        if(time == null || "".equals(time))return "";
        time = time.substring(0, time.length()-3);
        return time;
    }
	
	/**
	 * Runs the detail request on a worker thread and passes the result back to the activity
	 * through its handler.
	 */
	public class GetMailDetail extends AsyncTask<Object, Integer, MailDetailInfo> {

		@Override
		protected MailDetailInfo doInBackground(Object... arg0) {
			// The request carries the mail key as "pkid" plus the current user name; the handler
			// is also passed to the data layer.
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("pkid", PkId);
			params.put("userName", userName);
			MailBLImpl service = new MailBLImpl(handler,context);
			MailDetailInfo result =service.getDetail(params);
			return result;
		}
		
		/**
		 * The result is sent as message 9 even when it is null; the handler ignores a null result
		 * but still closes the loading dialog.
		 */
		@Override
	    protected void onPostExecute(MailDetailInfo result) {
	        // 执行完成后更新UI
			Message msg=handler.obtainMessage(9,result);
			handler.sendMessage(msg);
	        super.onPostExecute(result);
	    }
	}


	@Override
	public String getPageName() {
		// Returns no page name for this screen.
		return null;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event finishes the activity with the slide-out animation; the
        // key is still passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
    

    /**
     * 根据cmd切换数据布局与空布局的显示
     * @param DataLayout, DataLayout1, noneDataLayout, cmd - 无数据时 "noneData"，服务异常时 "serviceError"，有数据时 "Data"
     */
    private void showNoneLayout(View DataLayout, View DataLayout1,View noneDataLayout, String cmd){
    
        //当无数据时
        if ("noneData".equals(cmd)) {

            // Empty-data case: shows the empty image and text and hides both data views.
            mNoneImage.setBackgroundResource(R.drawable.none_content);
            mNoneText.setText(getResources().getString(R.string.none_data));
            noneDataLayout.setVisibility(View.VISIBLE);
            DataLayout.setVisibility(View.GONE);
            DataLayout1.setVisibility(View.GONE);
            
        }
        //当服务异常时
        else if ("serviceError".equals(cmd)) {
            // Service-error case: same as the empty case but with the error image and text.
            mNoneImage.setBackgroundResource(R.drawable.service_error);
            mNoneText.setText(getResources().getString(R.string.service_error));
            noneDataLayout.setVisibility(View.VISIBLE);
            DataLayout.setVisibility(View.GONE);
            DataLayout1.setVisibility(View.GONE);
        }
        else if ("Data".equals(cmd)) {
            noneDataLayout.setVisibility(View.GONE);
            DataLayout.setVisibility(View.VISIBLE);
            DataLayout1.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Runs on the main thread and receives the fetch result (what 9), the error case (what 1000)
     * and download status (the large what code), where arg1 picks the state and obj holds the
     * attachment id.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    showNoneLayout(des_layout, mailScrollview,mNoneLinearLayout, "serviceError");
                    // If the message text equals the load_error string, the load_page_error string
                    // is shown instead; any other text is shown as it is.
                    if(msg.obj!=null){
                    	 String code= getResources().getString(R.string.load_error);
                         if(!code.equals(msg.obj.toString())){
                         	ToastUtil.showMsg(context, msg.obj.toString());
                         }else{
                        	ToastUtil.showMsg(context, getResources().getString(R.string.load_page_error));
                         }
                    }
                    closeDialog();
                    break;
                case 9:
                	 if(msg.obj!=null){
                		 // The data views become visible before mi is stored and initData builds
                		 // their content.
                		 showNoneLayout(des_layout, mailScrollview,mNoneLinearLayout, "Data");
                		 mi=(MailDetailInfo)msg.obj;
                		 initData();
                     }
                	 closeDialog();
                	break;
                // 下载状态消息
                case 198749849:{
                    // Both handled states dismiss mDialog, which the attachment click sets when a
                    // download starts. Other arg1 values are ignored here.
                    switch (msg.arg1){
                        case 3:
                            ToastUtil.showMsg(context,getResources().getString(R.string.download_faield));
                            mDialog.dismiss();
                            break;
                        case 2:
                            ToastUtil.showMsg(context,getResources().getString(R.string.app_downfinish));
                            mDialog.dismiss();
                            // obj carries the attachment id given at row creation, which is the
                            // list index, so the same number selects the attachment and its status
                            // icon.
                            int id = Integer.parseInt(msg.obj.toString());
                            if(mi.getAttachment().size() >= id){
                                Attachment attachment = (Attachment) mi.getAttachment().get(id);
                                File file = new File(downloadManager.getDownloadDir(),attachment.getAttachmentName());
                                String mimetype = FileUtil.getFileType(file.getAbsolutePath());

                                if(file.exists()){
                                    // Switches the row's icon to the downloaded state, then opens
                                    // the file in the same way as a click on a downloaded row.
                                    attchmentView.get(id).setBackgroundResource(R.drawable.app_exit_btn);
                                }
                                if(file.exists()){
                                    try {
                                        Intent intent = new Intent();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction(android.content.Intent.ACTION_VIEW);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setDataAndType(Uri.fromFile(file), mimetype);
                                        context.startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                        ToastUtil.showMsg(context, getResources().getString(R.string.app_other_open));
                                    }
                                }
                            }
                            break;
                    }

                    break;
                }
            }
            
        };
    };
}
