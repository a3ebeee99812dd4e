/*
 * Runs the screen for writing, replying to, forwarding and saving a mail. onCreate reads the
 * intent extras, sets the title bar from Type, then runs initViews, fillData and setListener in
 * that order. The send button and the save dialog check the input and choose one of four paths:
 * update the draft and then send it, reply, send new, or save. Each path builds a parameter map
 * and runs an AsyncTask that calls MailBLImpl off the main thread. Each task posts its result to
 * the shared handler under its own code, and the handler shows the message and closes the screen
 * on "操作成功". Attachment downloads report through the same handler via DownloadManager.
 */
package module.lyyd.mailj;

import android.app.Activity;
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
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import common.widget.LoadingView;
import common.widget.dialog.SureOrCancelWithCustomTipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.mailj.data.MailBLImpl;
import module.lyyd.mailj.data.OpResultBean;
import module.lyyd.mailj.entity.MailDetailInfo;

public class SendMailActivity extends BaseVC {
	ImageView img_back;
	EditText title_edit; // 标题
	EditText content_edit; // 内容
	Button send_btn; // 发送按钮
	ImageButton depart_btn; // 部门添加按钮
	ImageButton person_btn; // 个人添加按钮
	ImageButton groups_btn; // 群组添加按钮
	TextView depart_text; // 部门列表
	TextView person_text; // 人员列表
	TextView groups_text; // 群组列表
	Context context; 
	LinearLayout fujian_layout; // 附件layout
	/**
	 * Holds one download or open icon for each attachment row, in attachment order. The handler
	 * looks up an entry by the attachment id, which initViews sets to the row index.
	 */
	private List<ImageView> attchmentView;// 附件图标
	/**
	 * All of these come from intent extras and may be null. receiverId and deptId also seed the
	 * tags of person_text and depart_text.
	 */
	private String receiverId, deptId, userName, deptName, receiverName,
			emailId, title, content;
	private boolean isReply;
	/**
	 * Set only by the send button on a draft. Case 20 reads it to decide whether a successful
	 * draft update is followed by sendDraftEmail.
	 */
	private boolean sendAfterUpdate; // 草稿发送：修改存入草稿后再发送
	/**
	 * Values the code checks are "1" (draft), "3" (forward, shows attachments) and "resend" (reply
	 * title). Any other value or null is treated as writing a new mail.
	 */
	private String Type; // 写信的状态 1：草稿
	private LoadingView loadDialog;
	private MailDetailInfo detatilInfo;
	/**
	 * Created only when a download starts in initViews' onSure. Both download cases of the handler
	 * dismiss it.
	 */
	private Dialog mDialog;
	private String attachId;
	private DownloadManager downloadManager;
	private DownLoadAttachment attachmentOperator;
	/** 消息处理实例 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 发送邮件
				case 10:
					// A null result still falls through to closeDialog, so the loading dialog goes
					// away even when no result came back.
					if (msg.obj != null) {
						OpResultBean result = (OpResultBean) msg.obj;
						ToastUtil.showMsg(context, result.getMsg());
						// Success is decided only by an exact match on the returned message text.
						// Any other text leaves the screen open for another try.
						if (result.getMsg().equals("操作成功"))
							finish();
					}
					closeDialog();
					break;
				// 发送草稿
				case 11:
					if (msg.obj != null) {
						OpResultBean result = (OpResultBean) msg.obj;
						ToastUtil.showMsg(context, result.getMsg());
						if (result.getMsg().equals("操作成功"))
							finish();
					}
					closeDialog();
					break;
				// 保存带编辑邮件内容
				case 12:
					if (msg.obj != null) {
						OpResultBean result = (OpResultBean) msg.obj;
						ToastUtil.showMsg(context, result.getMsg());
						// Like the other result codes, saving a mail closes the screen only when
						// the server reports success.
						if (result.getMsg().equals("操作成功"))
							finish();
					}
					closeDialog();
					break;
				// 编辑草稿更新
				case 20:
					if (msg.obj != null) {
						OpResultBean result = (OpResultBean) msg.obj;
						// On a successful update made from the send button, the draft is now sent.
						// The break skips closeDialog, so the loading dialog stays up until case
						// 11 closes it.
						if (sendAfterUpdate && result.getMsg().equals("操作成功")) {
							sendAfterUpdate = false;
							sendDraftEmail task = new sendDraftEmail();
							task.execute();
							break;
						}
						ToastUtil.showMsg(context, result.getMsg());
						if (result.getMsg().equals("操作成功"))
							finish();
					}
					// The flag is cleared on every other outcome, so a later plain save is not
					// followed by a send.
					sendAfterUpdate = false;
					closeDialog();
					break;
				// 回复邮件
				case 21:
					if (msg.obj != null) {
						OpResultBean result = (OpResultBean) msg.obj;
						ToastUtil.showMsg(context, result.getMsg());
						if (result.getMsg().equals("操作成功"))
							finish();
					}
					closeDialog();
					break;
				// 请求失败
				case 1000:
					// If the text equals load_error, the more general load_data_error string is
					// shown. Any other text is shown as it is.
					if (msg.obj != null) {
						String code2 = getResources().getString(
								R.string.load_error);
						if (!code2.equals(msg.obj.toString())) {
							ToastUtil.showMsg(context, msg.obj.toString());
						} else {
							ToastUtil.showMsg(context, getResources()
									.getString(R.string.load_data_error));
						}
					}
					closeDialog();
					break;
				// 附件下载状态
				case 198749849:
	
					// arg1 2 marks a finished download and 3 a failed one. Other values are
					// ignored and leave mDialog showing.
					switch (msg.arg1) {
						// 下载完成
						case 2:
							ToastUtil.showMsg(
									SendMailActivity.this.context,
									getResources().getString(
											R.string.app_downfinish));
							mDialog.dismiss();
							// msg.obj carries the id passed to download(), which initViews set to
							// the row index. For example "1" selects the second attachment and its
							// icon in attchmentView.
							int id = Integer.parseInt(msg.obj.toString());
							if (detatilInfo.getAttachment().size() >= id) {
								Attachment attachment = detatilInfo
										.getAttachment().get(id);
								File attachmentFile = new File(downloadManager
										.getDownloadDir(), attachment
										.getAttachmentName());
								String mimetype = FileUtil
										.getFileType(attachmentFile
												.getAbsolutePath());
								// Switches the row's icon to the same "open" drawable that
								// initViews uses for files already on disk.
								if (attachmentFile.exists())
									attchmentView.get(id).setBackgroundResource(
											R.drawable.app_exit_btn);

								if (attachmentFile.exists()) {
									try {
										Intent intent = new Intent();
										// NEW_TASK is added because the intent is started through
										// the stored context field.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setAction(android.content.Intent.ACTION_VIEW);
										intent.addCategory("android.intent.category.DEFAULT");
										intent.setDataAndType(Uri
												.fromFile(attachmentFile),
												mimetype);
										
										SendMailActivity.this.context
												.startActivity(intent);
									} catch (ActivityNotFoundException e) {
										e.printStackTrace();
										ToastUtil
												.showMsg(
														SendMailActivity.this.context,
														getResources()
																.getString(
																		R.string.app_other_open));
									}
								}
							}
	
							break;
						// 下载失败
						case 3:
							ToastUtil.showMsg(SendMailActivity.this.context,
									getResources().getString(
											R.string.download_faield));
							mDialog.dismiss();
							break;
					}
					break;
				}
			}
		};
	/**
	 * Extras must be read before initViews, which fills the text views from receiverName,
	 * receiverId, deptName and deptId. downloadManager must exist before initViews, whose
	 * attachment rows call getDownloadDir.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_send_mail_layout);
		context = this;

		isReply = getIntent().getBooleanExtra("isReply", false);
		receiverId = getIntent().getStringExtra("receiverId");
		receiverName = getIntent().getStringExtra("receiverName");
		deptId = getIntent().getStringExtra("deptId");
		deptName = getIntent().getStringExtra("deptName");
		content = getIntent().getStringExtra("content");
		title = getIntent().getStringExtra("title");
		emailId = getIntent().getStringExtra("emailId");
		userName = getIntent().getStringExtra("userName");

		Type = getIntent().getStringExtra("Type");
		attachId = getIntent().getStringExtra("attachId");

		// Needed only when Type is "3"; initViews dereferences it only in that branch.
		detatilInfo = (MailDetailInfo) getIntent().getSerializableExtra("info");

		attachmentOperator = new DownLoadAttachment();
		downloadManager = new DownloadManager(handler);

		if ("3".equals(Type)) {
			((TextView) findViewById(R.id.title_bar_name1)).setText("转发");
			// fujian_layout is looked up only here, so it is non-null only for Type "3", the only
			// case in which initViews adds views to it.
			fujian_layout = (LinearLayout) findViewById(R.id.fujian_layout);
			fujian_layout.setVisibility(View.VISIBLE);
		} else if ("1".equals(Type))
			((TextView) findViewById(R.id.title_bar_name1)).setText("写信");
		else if ("resend".equals(Type))
			((TextView) findViewById(R.id.title_bar_name1)).setText("回复");
		else
			((TextView) findViewById(R.id.title_bar_name1)).setText("写信");

		// initViews must run first, because fillData and setListener use the views it looks up.
		initViews();
		fillData();
		setListener();

	}

	private void setListener() {
		img_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The back arrow and the hardware back key both lead to the same save-or-discard
				// dialog.
				ShowSaveDiolg();
			}
		});

		send_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Checks run in order (title, then recipients, then content) and stop at the first
				// one that fails, with a toast.
				if (title_edit.getText().toString().equals(""))
					ToastUtil.showMsg(context, "请输入标题！");
				else {
					// Replies skip the recipient check because submitReply addresses the mail by
					// emailId and sends no toIds.
					if (depart_text.getText().toString().equals("")
							&& person_text.getText().toString().equals("")
							&& !isReply)
						ToastUtil.showMsg(context, "请选择接收人员！");
					else {
						if (content_edit.getText().toString().equals(""))
							ToastUtil.showMsg(context, "请输入内容！");
						else {
							// Type "1" means an existing draft: sending goes by its pkid on the
							// server, so the edits are saved into the draft first and case 20
							// sends it once that has worked.
							if (Type != null && Type.equals("1")) { // 存储了发送人和接收人的ID，点击提交的时候，把这些邮件发送。

								// The flag must be set before the update task starts, because case
								// 20 reads it when the result arrives.
								sendAfterUpdate = true;
								editDraftUpdateEmail();

							} else {
								if (isReply) {
									showLoadDialog();
									submitReply(1);
								} else {
									showLoadDialog();
									submitSendMail(1);
								}
							}
						}
					}
				}
			}
		});

		depart_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});

		person_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Passes the current names and the ids stored in the tag, so the picker can start
				// with the current choice checked. Request code 2 routes the result to the second
				// case of onActivityResult.
				Intent btn2_intent = new Intent();
				btn2_intent.setClass(context,
						UserEditVC.class);
				btn2_intent.putExtra("module_name", "人员");
				btn2_intent.putExtra("userName", userName);
				btn2_intent.putExtra("type", "mulit_person");
				btn2_intent.putExtra("checkedUserName",
						person_text.getText());
				btn2_intent.putExtra("checkedUserId",
						(String) person_text.getTag());
				startActivityForResult(btn2_intent, 2);
			}
		});
	}

	/** 发送邮件 */
	protected void submitSendMail(int action) {
		// Builds the parameter map for a new mail and runs SendMail, whose result arrives in the
		// handler as code 10. The action argument is not read here.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", userName);
		params.put("title", title_edit.getText().toString());
		params.put("content", content_edit.getText().toString());
		params.put("senderId", userName);
		params.put("attachment", "");
		String toIds = "";
		
		// Names come from the visible text and ids from the tag. These stay paired because
		// onActivityResult and initViews always set both together.
		params.put("toNames", person_text.getText().toString());
		
		// With no tag the intent's receiverId is used as toIds; initViews already set the tag to
		// receiverId, so this branch applies only when that extra was absent, and sends "".
		if (person_text.getTag() == null) {
			toIds = "";
		} else {
			toIds = (String) person_text.getTag().toString();
		}
		if (person_text.getTag() == null) {
			params.put("toIds", receiverId == null ? "" : receiverId);
		} else {
			params.put("toIds", toIds);
		}
		// Department ids live in the tag, set from the deptId extra or the department picker
		// result.
		params.put("toDeptIds", depart_text.getTag() == null ? "" : depart_text.getTag().toString());
		params.put("toDeptNames", depart_text.getText().toString());
		// Carbon copy and blind copy fields are always sent empty, with flags "0" and
		// isNeedRecepit "1". The same constants appear in every map built on this screen.
		params.put("ccIds", "");
		params.put("ccNames", "");
		params.put("ccDeptIds", "");
		params.put("ccDeptNames", "");
		params.put("bccIds", "");
		params.put("bccNames", "");
		params.put("bccDeptIds", "");
		params.put("bccDeptNames", "");
		params.put("isSms", "0");
		params.put("isSysMsg", "0");
		params.put("isImMsg", "0");
		params.put("isDistinguish", "0");
		params.put("transmitPkid", "");
		params.put("urgentType", "0");
		params.put("isNeedRecepit", "1");
		params.put("isDelayed", "0");
		params.put("delayedTime", "0");
		SendMail task = new SendMail();
		task.execute(params);

	}

	/** 回复邮件 */
	protected void submitReply(int action) {
		// A reply sends no title or recipients; the server is given emailId to identify the mail
		// being answered. The result arrives in the handler as code 21.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", userName);
		params.put("senderId", userName);
		params.put("emailId", emailId);
		params.put("content", content_edit.getText().toString());
		params.put("attachment", "");
		params.put("toDeptIds", "");
		params.put("toDeptNames", "");
		params.put("ccIds", "");
		params.put("ccNames", "");
		params.put("ccDeptIds", "");
		params.put("ccDeptNames", "");
		params.put("bccIds", "");
		params.put("bccNames", "");
		params.put("bccDeptIds", "");
		params.put("bccDeptNames", "");
		params.put("isSms", "0");
		params.put("isSysMsg", "0");
		params.put("isImMsg", "0");
		params.put("isDistinguish", "0");
		params.put("transmitPkid", "");
		params.put("urgentType", "0");
		params.put("isNeedRecepit", "1");
		params.put("isDelayed", "0");
		params.put("delayedTime", "0");
		ReplyMail task = new ReplyMail();
		task.execute(params);

	}

	/** 保存编辑邮件 */
	protected void saveEditEmail() {

		// Builds the same map as submitSendMail but runs saveEditEmail, whose result arrives in
		// the handler as code 12.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", userName);
		params.put("title", title_edit.getText().toString());
		params.put("content", content_edit.getText().toString());
		params.put("senderId", userName);
		params.put("attachment", "");
		
		String toIds = "";
		
		if (person_text.getTag() == null) {
			toIds = "";
		} else {
			toIds = (String) person_text.getTag().toString();
		}
		params.put("toNames", person_text.getText().toString());
		
		// Unlike submitSendMail, a non-null receiverId from the intent takes precedence over the
		// tag. For example, with receiverId "u1" and a picker result of "u2,u3", toIds is "u1"
		// while toNames shows the picked names.
		if (receiverId == null) {
			params.put("toIds", toIds);
		} else {
			params.put("toIds", receiverId);
		}
		params.put("toDeptIds", depart_text.getTag() == null ? "" : depart_text.getTag().toString());
		params.put("toDeptNames", depart_text.getText().toString());
		params.put("ccIds", "");
		params.put("ccNames", "");
		params.put("ccDeptIds", "");
		params.put("ccDeptNames", "");
		params.put("bccIds", "");
		params.put("bccNames", "");
		params.put("bccDeptIds", "");
		params.put("bccDeptNames", "");
		params.put("isSms", "0");
		params.put("isSysMsg", "0");
		params.put("isImMsg", "0");
		params.put("isDistinguish", "0");
		params.put("transmitPkid", "");
		params.put("urgentType", "0");
		params.put("isNeedRecepit", "1");
		params.put("isDelayed", "0");
		params.put("delayedTime", "0");
		saveEditEmail task = new saveEditEmail();
		task.execute(params);

	}

	/***
	 * 编辑草稿并保存
	 */
	private void editDraftUpdateEmail() {
		// Sends emailId as pkid so the server updates that draft in place. toIds comes only from
		// the tag, with "" when the tag is null. The result arrives in the handler as code 20.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", userName);
		params.put("pkid", emailId);
		params.put("title", title_edit.getText().toString());
		params.put("content", content_edit.getText().toString());
		params.put("senderId", userName);
		params.put("attachment", "");
		params.put("toIds",
				person_text.getTag() == null ? "" : person_text.getTag()
						.toString());
		params.put("toNames", person_text.getText().toString());
		params.put("toDeptIds", depart_text.getTag() == null ? "" : depart_text.getTag().toString());
		params.put("toDeptNames", depart_text.getText().toString());
		params.put("ccIds", "");
		params.put("ccNames", "");
		params.put("ccDeptIds", "");
		params.put("ccDeptNames", "");
		params.put("bccIds", "");
		params.put("bccNames", "");
		params.put("bccDeptIds", "");
		params.put("bccDeptNames", "");
		params.put("isSms", "0");
		params.put("isSysMsg", "0");
		params.put("isImMsg", "0");
		params.put("isDistinguish", "0");
		params.put("transmitPkid", "");
		params.put("urgentType", "0");
		params.put("isNeedRecepit", "1");
		params.put("isDelayed", "0");
		params.put("delayedTime", "0");
		editDraftUpdateEmail task = new editDraftUpdateEmail();
		task.execute(params);

	}
	
	/**
	 * 发送草稿Task
	 */
	class sendDraftEmail extends AsyncTask<Object, Integer, OpResultBean> {
		/**
		 * Only pkid and the sender are sent; the title, body and recipients are what the preceding
		 * draft update stored.
		 */
		protected OpResultBean doInBackground(Object... params) {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("userName", userName);
			param.put("pkid", emailId); 
			param.put("senderId", userName);

			MailBLImpl service = new MailBLImpl(handler, context); 
			return service.sendDraftEmail(param);
		}

		protected void onPostExecute(OpResultBean result) {
			super.onPostExecute(result);
			
			// Code 11 lets the handler show the result and close the loading dialog kept open
			// since case 20.
			Message msg = handler.obtainMessage(
					11, result);
			handler.sendMessage(msg);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both pickers return their ids and names under the keys "checkedDeptId" and
		// "checkedDeptName". For request 2 those keys carry user ids and user names.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {

				// With RESULT_OK the returned intent is used without a null check.
				Bundle b = data.getExtras(); // data为B中回传的Intent
				// 获取数据
				String checkedDeptId = b.getString("checkedDeptId");
				String checkedDeptName = b.getString("checkedDeptName");
				depart_text.setText(checkedDeptName);
				// The tag holds the ids that every send or save reads, so text and tag are always
				// replaced together.
				depart_text.setTag(checkedDeptId);
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {

				Bundle b = data.getExtras(); // data为B中回传的Intent
				// 获取数据
				String userIds = b.getString("checkedDeptId");
				String userNames = b.getString("checkedDeptName");
				person_text.setText(userNames);
				person_text.setTag(userIds);
			}
			break;
		default:
			break;
		}

	}

	private void fillData() {
		// A reply starts with an empty body and a title prefixed with "回复：". Otherwise the body
		// extra is parsed as HTML, so tags show as formatting, not as raw markup.
		if ("resend".equals(Type)) {
			content_edit.setText("");
			title_edit.setText("回复：" + title);
		} else {
			if (content != null)
				content_edit.setText(Html.fromHtml(content));

			title_edit.setText(title);
		}
	}

	/**
	 * Looks up the views, seeds the recipient text and tags from the intent extras and, for Type
	 * "3" only, builds one clickable row per attachment.
	 */
	private void initViews() {
		img_back = (ImageView) findViewById(R.id.img_back);
		title_edit = (EditText) findViewById(R.id.title_edit);
		content_edit = (EditText) findViewById(R.id.content_edit);
		send_btn = (Button) findViewById(R.id.send_btn);
		depart_btn = (ImageButton) findViewById(R.id.depart_btn);
		person_btn = (ImageButton) findViewById(R.id.person_btn);
		groups_btn = (ImageButton) findViewById(R.id.groups_btn);
		depart_text = (TextView) findViewById(R.id.depart_text);
		depart_text.setTag(null);
		person_text = (TextView) findViewById(R.id.person_text);
		person_text.setTag(null);
		person_text.setText(receiverName);
		person_text.setTag(receiverId);
		groups_text = (TextView) findViewById(R.id.groups_text);
		depart_text.setText(deptName);
		depart_text.setTag(deptId);

		attchmentView = new ArrayList<ImageView>();

		// The person picker is hidden for replies, since a reply's recipients come from the
		// original mail.
		if (isReply)
			findViewById(R.id.person_btn).setVisibility(View.INVISIBLE);

		if ("3".equals(Type)) {
			// With no attachments the method returns before adding any row, so attchmentView stays
			// empty.
			if (detatilInfo.getAttachment().size() != 0) {
				LinearLayout fjTabLayout = new LinearLayout(context);
				fjTabLayout.setOrientation(LinearLayout.HORIZONTAL);

				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(
						context, 26), DensityUtil.dip2px(context, 26)));
				imageView
						.setImageResource(R.drawable.mail_detail_attach_icon);
				imageView.setPadding(8, 8, 8, 8);
				fjTabLayout.addView(imageView);

				TextView v = new TextView(context);
				v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				v.setText("附件列表");
				v.setPadding(8, 8, 8, 8);

				fjTabLayout.addView(v);

				fujian_layout.addView(fjTabLayout);
			} else
				return;

			for (int i = 0; i < detatilInfo.getAttachment().size(); i++) {
				final Attachment attachment = detatilInfo.getAttachment()
						.get(i);

				LinearLayout layout = new LinearLayout(context);
				layout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				layout.setPadding(10, 20, 0, 0);
				layout.setOrientation(LinearLayout.HORIZONTAL);

				ImageView fjIcon = new ImageView(context);

				String typeStr = "";
				// The split is on a literal dot and the last piece is taken as the type. For
				// example "report.final.pdf" gives "pdf", and a name with no dot gives the whole
				// name. A name made only of dots splits into an empty array, so typeStr stays "".
				String fileName[] = attachment.getAttachmentName().split(
						"\\.");
				if (fileName.length > 0)
					typeStr = fileName[fileName.length - 1];

				int icon = attachmentOperator.SetAttachmentSource(typeStr);

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(context, 26), DensityUtil.dip2px(
								context, 26));
				params1.gravity = Gravity.CENTER_VERTICAL;
				fjIcon.setLayoutParams(params1);
				fjIcon.setImageResource(icon);
				layout.addView(fjIcon);

				TextView fjText = new TextView(context);
				android.widget.LinearLayout.LayoutParams lpForTextView = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT);
				lpForTextView.gravity = Gravity.CENTER_VERTICAL;
				// A zero width with weight 1 makes the name take all leftover width, which pushes
				// the download icon to the right edge.
				lpForTextView.weight = 1.0f;
				fjText.setLayoutParams(lpForTextView);
				fjText.setTextSize(16);
				fjText.setTextColor(Color.BLUE);
				fjText.setText(attachment.getAttachmentName());
				layout.addView(fjText);

				ImageView downIcon = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_VERTICAL;
				downIcon.setLayoutParams(params);
				layout.addView(downIcon);

				fujian_layout.addView(layout);

				// The id is the row index as a string. The handler uses it to index both the
				// attachment list and attchmentView.
				attachment.setAttachmentId(i + "");
				final File attachmentFile = new File(
						downloadManager.getDownloadDir(), attachment
								.getAttachmentName());
				// The icon shows "open" if the file is already in the download folder, and
				// "download" otherwise.
				if (attachmentFile.exists())
					downIcon.setBackgroundResource(R.drawable.app_exit_btn);
				else
					downIcon.setBackgroundResource(R.drawable.app_download_btn);

				attchmentView.add(downIcon);

				layout.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						StatisticAnalysisUtil
								.countKeyEvent(
										SendMailActivity.this.context,
										"lyoa_annoucement_list_detail_click_download");
						String mimetype = FileUtil
								.getFileType(attachmentFile
										.getAbsolutePath());
						// A file already on disk is opened at once and the method returns, so no
						// download dialog appears.
						if (attachmentFile.exists()) {
							try {
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(android.content.Intent.ACTION_VIEW);
								intent.addCategory("android.intent.category.DEFAULT");
								intent.setDataAndType(Uri
										.fromFile(attachmentFile),
										mimetype);
								SendMailActivity.this.context
										.startActivity(intent);
								return;
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
								ToastUtil.showMsg(
										SendMailActivity.this.context,
										getResources().getString(
												R.string.app_other_open));
								return;
							}
						}

						// A confirm dialog is offered only when no download is running for this
						// attachment. Otherwise the click does nothing.
						if (!attachment.isDownloading()) {
							new SureOrCancelWithCustomTipsDialog(context,
									"下载 " + attachment.getAttachmentName()
											+ attachment.getFileExtension(),
									new OnSureListener() {

										public void onSure() {
											int ret = SendMailActivity.this.downloadManager
													.download(attachment
															.getDownloadUrl(),
															attachment
																	.getAttachmentName(),
															attachment
																	.getAttachmentId());
											// 0 means the download started and a progress dialog
											// is shown until the handler dismisses it. 1 shows a
											// toast. Other return values do nothing.
											switch (ret) {
												case 0:
													mDialog = new DownloadDialog(
															SendMailActivity.this.context,
															R.style.dialog);
													mDialog.setCanceledOnTouchOutside(false);
													((TextView) mDialog
															.findViewById(R.id.download_name))
															.setText("下载中。。。");
													mDialog.findViewById(
															R.id.download_show)
															.setVisibility(
																	View.GONE);
													mDialog.show();
													return;
												case 1:
													ToastUtil
															.showMsg(
																SendMailActivity.this.context,
																"enpty");
													break;
											}
										}
									}).show();

						}
					}

				});

			}
		} else
			return;

	}

	/**
	 * The first back press opens the save dialog and super is not called, so the key does not
	 * close the screen by itself.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) // 重写onKeyDown方法
	{
		boolean r = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) // 判断所按键是否为返回键
		{ // 如果是

			ShowSaveDiolg();
			r = false;

		} else {
			r = super.onKeyDown(keyCode, event); // 交给父类处理
		}

		return r;
	}

	/**
	 * "notSave" closes the screen with a slide animation. "beSave" checks title, content and
	 * recipients in that order, then updates the draft or saves a new one.
	 */
	private void ShowSaveDiolg() {
		final Dialog myDialog = new Dialog(this, R.style.dialog);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题栏
		myDialog.setContentView(R.layout.mail_mail_ask_save);
		WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		myDialog.getWindow().setAttributes(params);

		Button bn1 = (Button) myDialog.findViewById(R.id.notSave);
		Button bn2 = (Button) myDialog.findViewById(R.id.beSave);

		bn1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				SendMailActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		bn2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (title_edit.getText().toString().equals(""))
					ToastUtil.showMsg(context, "标题不能为空！");
				else {
					if (content_edit.getText().toString().equals(""))
						ToastUtil.showMsg(context, "内容不能为空！");
					else {
						if (depart_text.getText().toString().equals("")
								&& person_text.getText().toString()
								.equals(""))
							ToastUtil.showMsg(context, "请选择接收信件对象！");
						else {
							// sendAfterUpdate stays false on this path, so case 20 only shows the
							// result and closes on success. No loading dialog is opened here, and
							// closeDialog only dismisses one that is showing.
							if (Type != null && Type.equals("1")) { // 草稿：更新已有草稿
								editDraftUpdateEmail();
							} else {
								showLoadDialog();
								saveEditEmail();
							}
						}
					}
				}
			}
		});

		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();
	}

	/**
	 * Each call creates a new dialog and overwrites the field, so closeDialog can dismiss only the
	 * most recent one.
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/** 发送邮件 */
	public class SendMail extends AsyncTask<Object, Integer, OpResultBean> {
		/**
		 * doInBackground runs off the main thread with a new MailBLImpl built on the shared
		 * handler. onPostExecute runs on the main thread and posts the result as code 10.
		 * ReplyMail, editDraftUpdateEmail and saveEditEmail work the same way with codes 21, 20
		 * and 12.
		 */
		protected OpResultBean doInBackground(Object... params) {
			MailBLImpl service = new MailBLImpl(handler, context);
			return service.sendEmail((Map<String, Object>) params[0]);
		}

		protected void onPostExecute(OpResultBean result) {
			System.out.println("-----onPost");
			Message msg = handler
					.obtainMessage(10, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	/** 回复邮件 */
	public class ReplyMail extends AsyncTask<Object, Integer, OpResultBean> {
		protected OpResultBean doInBackground(Object... params) {
			MailBLImpl service = new MailBLImpl(handler, context);
			return service.replyMail((Map<String, Object>) params[0]);
		}

		protected void onPostExecute(OpResultBean result) {
			System.out.println("-----onPost");
			Message msg = handler.obtainMessage(21,
					result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/** 保存编辑更新邮件 */
	public class editDraftUpdateEmail extends
			AsyncTask<Object, Integer, OpResultBean> {
		protected OpResultBean doInBackground(Object... params) {
			MailBLImpl service = new MailBLImpl(handler, context);
			return service
					.editDraftUpdateEmail((Map<String, Object>) params[0]);
		}

		protected void onPostExecute(OpResultBean result) {
			Message msg = handler.obtainMessage(
					20, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/** 保存带编辑邮件 */
	public class saveEditEmail extends AsyncTask<Object, Integer, OpResultBean> {
		protected OpResultBean doInBackground(Object... params) {
			MailBLImpl service = new MailBLImpl(handler, context);
			return service.saveEditEmail((Map<String, Object>) params[0]);
		}

		protected void onPostExecute(OpResultBean result) {
			Message msg = handler
					.obtainMessage(12, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	@Override
	public String getPageName() {
		// Returns null as this screen's page name.
		return null;
	}
}
