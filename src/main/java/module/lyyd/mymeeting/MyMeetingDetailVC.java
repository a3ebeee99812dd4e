/*
 * Shows one meeting's details and lets the user confirm whether they will attend. onCreate reads
 * userName, JoinId and ModuleName from the intent, shows a loading dialog, and starts a background
 * task chosen by ModuleName; the task posts the detail to the handler, which fills the views and
 * builds one row per attachment. The confirm label works in two steps: a first tap, or any tap on
 * the status image, only records 参加 or 不参加 and a reason in fields. A later tap on the label turns
 * that text into SubmitStatus and runs ChangeFlagTask, whose result the handler reports with a
 * toast. An attachment opens from the local attachment folder when the file is there; otherwise it
 * is fetched through a download dialog.
 */
package module.lyyd.mymeeting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.FileUtil;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.util.download.DownLoadAttachment;
import common.widget.AttmentDownDialog;
import common.widget.LoadingView;
import common.widget.NewDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.mymeeting.data.MyMeetingBLImpl;
import module.lyyd.mymeeting.entity.Attachment;
import module.lyyd.mymeeting.entity.DetailInfo;
import module.lyyd.mymeeting.entity.FlagInfo;

public class MyMeetingDetailVC extends BaseVC {

	/**
	 * Set only in the handler's case 2, so it stays null until the detail arrives.
	 */
	protected DetailInfo DetailInfo;

	protected FlagInfo FlagInfo;

	public Context context;

	private ImageView back_img;

	private TextView title_txt;

	private ImageView status_img;

	private TextView time, department, site, compere, linkman, phone;

	private TextView lead, people, others;

	private TextView confirm_txt;

	private LinearLayout fj_layout;

	private LinearLayout fj_list;

	private DownLoadAttachment attachmentOperator;

	/**
	 * Filled in step with the attachment loop, with separator lines left out, so index i matches
	 * attachment i when the handler's case 889 looks up a row.
	 */
	private List<LinearLayout> attchmentView;

	private LoadingView loadingView;

	/**
	 * Set by setData from IsJoin and by the dialog buttons. While false, a tap on the label opens
	 * the choice dialog; once true, the next tap submits.
	 */
	private boolean Is_Confirm = false;

	/**
	 * Compared with 待参加 to choose the detail request and with 已过期 to block submission. It is read
	 * without a null check, so the intent must carry it.
	 */
	private String ModuleName;

	private String SubmitStatus = "0"; // 学生提交的参加状态，1参加，0不参加

	/**
	 * Sent as "reason" by ChangeFlagTask; set from the dialog's reason field when 参加 or 不参加 is
	 * pressed.
	 */
	private String SubmitReason = ""; // 提交参加状态的原因

	private String JoinId;

	private String userName;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mymeeting_detail);
		context = this;
		
		userName = getIntent().getStringExtra("userName");
		JoinId = getIntent().getStringExtra("JoinId");
		ModuleName = getIntent().getStringExtra("ModuleName");

		// Views must be bound before the handler's setData fills them, and the loading dialog must
		// exist before the result arrives to close it.
		initViews();
		showDialog();
		fillData();
		setListener();
	}

	@SuppressLint("JavascriptInterface")
	public void initViews() {

		back_img = (ImageView) findViewById(R.id.back_img);

		title_txt = (TextView) findViewById(R.id.title_txt);

		status_img = (ImageView) findViewById(R.id.status_img);

		time = (TextView) findViewById(R.id.time);
		department = (TextView) findViewById(R.id.department);
		site = (TextView) findViewById(R.id.site);
		compere = (TextView) findViewById(R.id.compere);
		linkman = (TextView) findViewById(R.id.linkman);
		phone = (TextView) findViewById(R.id.phone);

		lead = (TextView) findViewById(R.id.lead);
		people = (TextView) findViewById(R.id.people);
		others = (TextView) findViewById(R.id.others);
		confirm_txt = (TextView) findViewById(R.id.confirm_txt);

		fj_layout = (LinearLayout) findViewById(R.id.attachment_layout);

		// 附件下载操作对象
		attachmentOperator = new DownLoadAttachment();
	}

	private void showDialog() {
		loadingView = new LoadingView(context, R.style.dialog);
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.startAnim();
		loadingView.show();
	}

	private void closeDialog() {
		if (loadingView != null && loadingView.isShowing()) {
			loadingView.dismiss();
		}
	}

	private void setListener() {

		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		confirm_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first choice is kept only in local fields and the label text; nothing is
				// sent to the server until the label is tapped again.
				if (!Is_Confirm) {
					final NewDialog.Builder builder = new NewDialog.Builder(
							MyMeetingDetailVC.this);
					builder.setTitle("会议确认");
					builder.setPositiveButton("参加",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									confirm_txt.setText("参加");
									Is_Confirm = true;
									// The reason comes from the dialog's text field; the toast
									// only repeats what was typed.
									SubmitReason = builder.getEditTextValues();
									Toast.makeText(MyMeetingDetailVC.this,
											builder.getEditTextValues(), 0)
											.show();
								}
							});
					builder.setNegativeButton("不参加",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									confirm_txt.setText("不参加");
									Is_Confirm = true;
									SubmitReason = builder.getEditTextValues();
									Toast.makeText(MyMeetingDetailVC.this,
											builder.getEditTextValues(), 0)
											.show();
								}
							});
					builder.create().show();
				} else {
					// An expired meeting cannot be submitted, even after a choice has been made.
					if (ModuleName.equalsIgnoreCase("已过期")) {
						Toast.makeText(MyMeetingDetailVC.this, "活动已经过期", 0)
								.show();
					} else {
						// The status is taken from the label text: label 参加 gives SubmitStatus
						// "1", and any other text gives "0".
						if (confirm_txt.getText().toString()
								.equalsIgnoreCase("参加")) {
							SubmitStatus = "1";
						} else {
							SubmitStatus = "0";
						}
						changeFlag();
					}
				}
			}
		});

		// Unlike the label, the status image always reopens the dialog, so a recorded choice can
		// be changed before the next submit tap.
		status_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final NewDialog.Builder builder = new NewDialog.Builder(
						MyMeetingDetailVC.this);
				builder.setTitle("会议确认");
				builder.setPositiveButton("参加",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								confirm_txt.setText("参加");
								Is_Confirm = true;
								SubmitReason = builder.getEditTextValues();
								Toast.makeText(MyMeetingDetailVC.this,
										builder.getEditTextValues(), 0).show();
							}
						});
				builder.setNegativeButton("不参加",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								confirm_txt.setText("不参加");
								Is_Confirm = true;
								SubmitReason = builder.getEditTextValues();
								Toast.makeText(MyMeetingDetailVC.this,
										builder.getEditTextValues(), 0).show();
							}
						});
				builder.create().show();
			}
		});

	}

	/**
	 * Only ModuleName 待参加 uses the to-join detail request; every other value, including 已过期, uses
	 * the joined one. Both tasks post their result as case 2.
	 */
	public void fillData() {
		if (ModuleName.equalsIgnoreCase("待参加")) {
			GetToJoinDetailTask task = new GetToJoinDetailTask();
			task.execute();
		} else {
			GetJoinedDetailTask task = new GetJoinedDetailTask();
			task.execute();
		}

	}

	public void changeFlag() {
		ChangeFlagTask task = new ChangeFlagTask();
		task.execute();
	}

	/**
	 * Runs on the main thread, so it may update views. Case 1000 closes the loader and shows a
	 * message text. Case 889 carries a Bundle holding filePath and fileUrl.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 2:
				// A null result still closes the loading dialog but leaves the views unfilled.
				if (msg.obj != null) {
					DetailInfo = (DetailInfo) msg.obj;
					setData();
				}
				closeDialog();
				break;
			case 5:
				if (msg.obj != null) {
					FlagInfo = (FlagInfo) msg.obj;
					// Only the value suc, in any letter case, counts as success.
					if (FlagInfo.getValue().equalsIgnoreCase("suc")) {
						Toast.makeText(MyMeetingDetailVC.this, "提交成功", 0).show();
					} else {
						Toast.makeText(MyMeetingDetailVC.this, "提交失败，请稍后再试",
								0).show();
					}
				}
				break;
			case 1000:
				closeDialog();
				if (msg.obj != null) {
					String code = getResources()
							.getString(R.string.load_error);
					// If the text equals the generic load_error string, the load_page_error text
					// is shown in its place; any other text is shown as it was sent.
					if (!code.equals(msg.obj.toString())) {
						ToastUtil.showMsg(
								context,
								msg.obj.toString());
					} else {
						ToastUtil.showMsg(
								context,
								getResources().getString(
										R.string.load_page_error));
					}
				}
				break;
			case 889:
				if (msg != null) {
					Bundle bundle = (Bundle) msg.obj;
					// A row icon changes only when the file now exists and the row's download URL
					// equals fileUrl; every matching row is updated.
					File file = new File(bundle.getString("filePath"));
					if (file.exists()) {
						for (int i = 0; i < DetailInfo.getAttachment().size(); i++) {
							if (DetailInfo.getAttachment().get(i)
									.getDownloadUrl()
									.equals(bundle.getString("fileUrl"))) {
								LinearLayout icon_layout = attchmentView.get(i);
								ImageView attment_op_icon = (ImageView) icon_layout
										.findViewById(R.id.attment_op_icon);
								attment_op_icon
										.setBackgroundResource(R.drawable.app_exit_btn);
							}
						}
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void setData() {

		title_txt.setText(DetailInfo.getMeetingTopic());
		// An empty IsJoin selects the sign-in icon. Any other value, including 2, selects the
		// signed-in icon.
		if (DetailInfo.getIsJoin().equalsIgnoreCase("")) {
			status_img.setImageResource(R.drawable.signin_icon);
		} else {
			status_img.setImageResource(R.drawable.signined_iocn);
		}
		time.setText(DetailInfo.getSttm());
		department.setText(DetailInfo.getDepartment());
		site.setText(DetailInfo.getBuildingName());
		compere.setText(DetailInfo.getModeratorName());
		linkman.setText(DetailInfo.getMeetingContacts());
		phone.setText(DetailInfo.getMeetingContactsTel());
		lead.setText(DetailInfo.getJoinleadername());
		people.setText(DetailInfo.getJoinUserName());
		others.setText(DetailInfo.getOutJoinUserName());

		// IsJoin 2 means undecided and leaves the first tap free to open the choice dialog. 1
		// shows 参加. Any other value, empty included, shows 不参加 and counts as confirmed.
		if (DetailInfo.getIsJoin().equalsIgnoreCase("2")) {
			confirm_txt.setText("未确定");
			Is_Confirm = false;
		} else if (DetailInfo.getIsJoin().equalsIgnoreCase("1")) {
			confirm_txt.setText("参加");
			Is_Confirm = true;
		} else {
			confirm_txt.setText("不参加");
			Is_Confirm = true;
		}

		initAttment();
	}

	/** 初始化附件数据，加载附件模块布局文件，并将其当做一个单独布局加入到表单选项中 */
	@SuppressLint("InflateParams")
	private void initAttment() {
		/** 判断是否有关联的附件 */
		if (DetailInfo.getAttachment() != null
				&& DetailInfo.getAttachment().size() > 0) {

			attchmentView = new ArrayList<LinearLayout>();

			/** 有附件，则显示附件模块 */
			fj_layout.setVisibility(View.VISIBLE);

			/** 初始化附件列表 */
			fj_list = (LinearLayout) findViewById(R.id.attachment_list);

			LayoutInflater inflater = LayoutInflater.from(context);

			for (int i = 0; i < DetailInfo.getAttachment().size(); i++) {
				// 将每个附件作为附件模块的一个子条目加到对应的上级中
				final Attachment att = DetailInfo.getAttachment().get(i);

				// 加载附件子布局文件
				LinearLayout att_layout = (LinearLayout) inflater.inflate(
						R.layout.info_attment_item, null);

				// 填充附件图标源
				ImageView fjIcon = (ImageView) att_layout
						.findViewById(R.id.attment_icon);
				String typeStr = "";
				// Drops any path prefix and writes the short name back into the attachment, so
				// docs/sub/plan.pdf becomes plan.pdf for the title, the local lookup and the
				// download dialog.
				String[] typeName = att.getFileName().split("/");
				String typeNameString = typeName[typeName.length - 1];
				att.setFileName(typeNameString);

				// plan.pdf gives type pdf. A name without a dot yields the whole name as the type.
				// A name made only of dots splits into nothing and keeps the empty type.
				String[] nameParts = att.getFileName().split("\\.");

				if (nameParts.length > 0) {
					typeStr = nameParts[nameParts.length - 1];
				}

				int icon = attachmentOperator.SetAttachmentSource(typeStr);

				fjIcon.setImageResource(icon);

				// 设置附件名称
				TextView fjText = (TextView) att_layout
						.findViewById(R.id.attment_title);
				fjText.setText(att.getFileName());

				// 设置附件大小
				TextView sizeText = (TextView) att_layout
						.findViewById(R.id.attment_size);
				// The size text is left blank.
				sizeText.setText("");

				final ImageView attment_op_icon = (ImageView) att_layout
						.findViewById(R.id.attment_op_icon);

				String fileName = att.getFileName();
				// Local copies are looked up by short name alone under the shared attachment
				// folder, so attachments with the same name share one local file.
				final File f = new File(common.core.Constants.ATTMENT_PATH
						+ fileName);
				if (f.exists()) {
					attment_op_icon
							.setBackgroundResource(R.drawable.downloaded_icon);
				} else {
					attment_op_icon
							.setBackgroundResource(R.drawable.download_icon);
				}

				// 增加监听器
				att_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 统计下载点击事件
						StatisticAnalysisUtil.countKeyEvent(context,
								"lyoa_receiveDocument_list_detail_click_download");
						// Checked at click time, so a file downloaded after the row was built
						// opens directly without another download.
						if (f.exists()) {
							// 如果已经下过了，就直接打开，不用再下载
							// 获得附件类型
							String mimetype = FileUtil.getFileType(f
									.getAbsolutePath());
							// 用默认程序打开
							try {
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(android.content.Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(f), mimetype);
								// If no installed app handles the MIME type, startActivity throws
								// and the toast asks the user to install one.
								context.startActivity(intent);
							} catch (Exception e) {
								ToastUtil.showMsg(
										context,
										"请安装可以打开该文件格式的第三方应用");
							}
						} else {
							// The dialog receives ATT_MODULE, the short name and the URL. When the
							// download succeeds, only this row's icon is changed.
							AttmentDownDialog dialog = new AttmentDownDialog(
									context, R.style.dialog,
									Constants.ATT_MODULE, att.getFileName(),
									att.getDownloadUrl());
							dialog.setAttmentDownListener(new AttmentDownDialog.AttmentDownListener() {

								@Override
								public void downResult(boolean result) {
									if (result) {
										attment_op_icon
												.setBackgroundResource(R.drawable.app_exit_btn);
									}

								}
							});
							dialog.show();
						}
					}
				});
				// 加入到下面的列表中
				fj_list.addView(att_layout);
				// 加入到附件布局列表中
				attchmentView.add(att_layout);

				// A 2-pixel separator follows every row, the last one included.
				View line = new View(context);
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 2);
				line.setLayoutParams(lineParams);
				line.setBackgroundColor(getResources().getColor(
						R.color.lyyd_light_gray));
				fj_list.addView(line);
			}
		} else {
			/** 显示无附件 */
			fj_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back event finishes the screen with the slide animation;
		// the event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches the detail off the main thread for the 待参加 case. MyMeetingBLImpl also receives the
	 * handler, and onPostExecute sends the result, which may be null, as case 2.
	 */
	public class GetToJoinDetailTask extends
			AsyncTask<Object, Integer, DetailInfo> {

		@Override
		protected DetailInfo doInBackground(Object... params) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("userName", userName);

			map.put("joinId", JoinId);

			MyMeetingBLImpl service = new MyMeetingBLImpl(handler, context);
			return service.getToJoinDetail(map);

		}

		@Override
		protected void onPostExecute(DetailInfo result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(
					Constants.REQUEST_INFO_DETAIL_ID, result);
			handler.sendMessage(msg);

		}
	}

	/**
	 * Same flow as the to-join task, but uses the joined-detail request; its result also arrives
	 * as case 2.
	 */
	public class GetJoinedDetailTask extends
			AsyncTask<Object, Integer, DetailInfo> {

		@Override
		protected DetailInfo doInBackground(Object... params) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("userName", userName);

			map.put("joinId", JoinId);

			MyMeetingBLImpl service = new MyMeetingBLImpl(handler, context);
			return service.getJoinedDetail(map);

		}

		@Override
		protected void onPostExecute(DetailInfo result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(
					Constants.REQUEST_INFO_DETAIL_ID, result);
			handler.sendMessage(msg);

		}
	}

	/**
	 * Reads SubmitStatus and SubmitReason when it runs, so both must be set before execute. It
	 * sends val as "1" or "0" together with reason, and the result arrives as case 5.
	 */
	public class ChangeFlagTask extends AsyncTask<Object, Integer, FlagInfo> {

		@Override
		protected FlagInfo doInBackground(Object... params) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("userName", userName);

			map.put("joinId", JoinId);

			map.put("val", SubmitStatus);

			map.put("reason", SubmitReason);

			MyMeetingBLImpl service = new MyMeetingBLImpl(handler, context);
			return service.ChangeFlag(map);

		}

		@Override
		protected void onPostExecute(FlagInfo result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(Constants.REQUEST_ChangeFlag_ID,
					result);
			handler.sendMessage(msg);

		}
	}

	@Override
	public String getPageName() {
		return "lyoa_receivedocument_detail";
	}

}
