/*
 * Shows a user's mailbox as one pull-to-refresh list that switches among four folders (received,
 * sent, drafts, deleted), picked from a slide-out menu. Each load or change runs an AsyncTask that
 * calls MailBLImpl off the UI thread. The task then posts its result to one Handler, which
 * switches on a message code. The handler appends rows to that folder's list in mis and refreshes
 * or creates the folder's MailAdapter in mapAdapter. mail_type holds the current folder key
 * ("rec", "send", "dra", "del") and picks the task, message code and list for every action. Row
 * clicks store the row's ids and position in fields that the later delete, restore and detail
 * tasks read.
 */
package module.lyyd.mail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.CommonViewTitle;
import common.widget.LoadingView;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshBase.OnRefreshListener;
import common.widget.pullreflash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.mail.adapter.MailAdapter;
import module.lyyd.mail.data.MailBLImpl;
import module.lyyd.mail.data.OpResultBean;
import module.lyyd.mail.entity.MailInfo;

/**
 * 邮箱的主页面
 */
public class MailMainActivity extends BaseVC {
	/**
	 * The loading dialog most recently created by showLoadDialog; closeDialog dismisses only this
	 * instance.
	 */
	private LoadingView loadDialog;

	/**
	 * Set to this activity in onCreate; passed to adapters, toasts, intents and every MailBLImpl,
	 * and cast back to Activity for the empty-state views.
	 */
	protected Context context;

	/**
	 * Starts at 1 in onCreate and becomes 0 at the end of the first onResume. Later resumes then
	 * clear the current folder's rows before reloading page 1, so the same page is not appended
	 * twice.
	 */
	private int isFirst;

	/**
	 * Rows loaded so far, keyed by folder. Each list is the same object the folder's adapter
	 * displays, so the code edits it in place and then calls notifyDataSetChanged.
	 */
	Map<String, List<MailInfo>> mis = new HashMap<String, List<MailInfo>>();

	private PullToRefreshListView mPullListView;

	private SlideMenu slideMenu;

	private TextView receive_mail;// 收件箱

	private TextView send_mail;// 发件箱

	private TextView draft_mail;// 草稿箱

	private TextView delete_mail;// 已删除

	/**
	 * Account name taken from the launching intent; every request map and every started activity
	 * carries it.
	 */
	private String userName;

	/**
	 * Mail id of the last clicked or long-clicked row. For received mail it is the id sent as yjid
	 * on delete; it is also forwarded to SendMailActivity.
	 */
	private String emailId;

	/**
	 * Primary key of the last clicked or long-clicked row. The detail, mark-read, restore and most
	 * delete requests use it.
	 */
	private String pkId;

	/**
	 * Sender id of the last touched row; only the composite id for deleted-folder requests uses
	 * it.
	 */
	private String sendId;// 发送人的ID

	private RelativeLayout send_img;

	// 每页加载的数据数目
	private int pageSize = 10;

	private ListView listview;

	private View listbackView;

	private Button bn1;

	private Button bn2;

	/**
	 * Current folder key. It is set to "rec" at the end of onCreate and changed by the menu
	 * entries; each branch on it compares against exactly these four strings.
	 */
	private String mail_type;

	private CommonViewTitle head;

	private TextView centerText;

	/**
	 * Month-day hour:minute format for the list's last-updated label, e.g. "03-07 14:05".
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private Button clear_btn;// 清空回收站

	/**
	 * Deleted-folder count parsed from the latest count response; the clear button calls the
	 * server only when it is above zero.
	 */
	private int deleteCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Marks the coming onResume as the first one, so the empty initial list is not cleared.
		isFirst = 1;
		userName = getIntent().getStringExtra("userName");

		setContentView(R.layout.mail_main);
		context = this;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float mdensity = dm.density;

		initViews();
		setListener();

		// The inbox is the default folder. onResume runs after onCreate, so it sees "rec" and
		// loads inbox page 1.
		mail_type = "rec";
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Counters are refreshed on every resume, so they stay current after returning from the
		// detail or compose screens.
		getBaseCount();

		// On a return visit the current list is emptied before page 1 is fetched again, since the
		// handler appends with addAll.
		if (isFirst == 0 && mis.get(mail_type) != null) {
			mis.get(mail_type).clear();
		}
		if (mail_type.equals("rec")) {// 加载收件箱
			getReceiveMail(1);
		} else if (mail_type.equals("send")) {// 发件箱
			getSendMail(1);
		} else if (mail_type.equals("dra")) {// 草稿箱
			getDraftMail(1);
		} else if (mail_type.equals("del")) {// 已删除
			getDeteleMail(1);
		}

		// Cleared only after the first load has started, so this resume did not clear anything.
		isFirst = 0;
		// The handler closes this dialog when the matching list result arrives.
		showLoadDialog();

	}

	private void setListener() {

		// The title's right button toggles the slide menu: it opens when the main screen is
		// showing and closes otherwise.
		head.getRightBtn1().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (slideMenu.isMainScreenShowing()) {
					slideMenu.openMenu();
				} else {
					slideMenu.closeMenu();
				}
			}
		});

		receive_mail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				slideMenu.closeMenu();
				centerText.setText("收件箱");
				// Choosing the folder already shown only closes the menu and resets the title;
				// nothing is reloaded.
				if (!mail_type.equals("rec")) {
					mail_type = "rec";
					// First visit to this folder: no adapter exists yet, so setAdapter receives
					// null and the list goes blank until the handler builds the adapter from the
					// first page.
					if (mis.get(mail_type) == null) {
						listview.setAdapter(mapAdapter.get("rec"));
						getReceiveMail(1);
						showLoadDialog();
					} else {
						// On a later visit, the cached rows are dropped and page 1 is requested
						// again, and the folder's existing adapter is reattached.
						mis.get(mail_type).clear();
						getReceiveMail(1);
						listview.setAdapter(mapAdapter.get("rec"));

						// The fetch above is asynchronous, so the list is still empty here and
						// this sets hasMoreData to false. The handler recomputes it when the page
						// arrives.
						if (mis.get(mail_type).size() != 0 && mis.get(mail_type).size() % 10 == 0) {
							mPullListView.setHasMoreData(true);
						} else {
							mPullListView.setHasMoreData(false);
						}
						showLoadDialog();
					}
				}
			}
		});
		send_mail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				centerText.setText("发件箱");
				slideMenu.closeMenu();
				// Same flow as the inbox entry, with the sent folder's key, loader and adapter.
				if (!mail_type.equals("send")) {
					mail_type = "send";
					if (mis.get(mail_type) == null) {
						listview.setAdapter(mapAdapter.get("send"));
						getSendMail(1);
						showLoadDialog();
					} else {
						mis.get(mail_type).clear();
						getSendMail(1);
						listview.setAdapter(mapAdapter.get("send"));
						if (mis.get(mail_type).size() != 0 && mis.get(mail_type).size() % 10 == 0) {
							mPullListView.setHasMoreData(true);
						} else {
							mPullListView.setHasMoreData(false);
						}
						showLoadDialog();
					}
				}
			}
		});
		draft_mail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				slideMenu.closeMenu();
				centerText.setText("草稿箱");
				// Same flow as the inbox entry, with the drafts folder's key, loader and adapter.
				if (!mail_type.equals("dra")) {
					mail_type = "dra";
					if (mis.get(mail_type) == null) {
						listview.setAdapter(mapAdapter.get("dra"));
						getDraftMail(1);
						showLoadDialog();
					} else {
						mis.get(mail_type).clear();
						getDraftMail(1);
						listview.setAdapter(mapAdapter.get("dra"));

						if (mis.get(mail_type).size() != 0 && mis.get(mail_type).size() % 10 == 0) {
							mPullListView.setHasMoreData(true);
						} else {
							mPullListView.setHasMoreData(false);
						}
						showLoadDialog();
					}
				}

			}
		});
		delete_mail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				slideMenu.closeMenu();
				centerText.setText("已删除");
				// Same flow as the inbox entry, with the deleted folder's key, loader and adapter.
				if (!mail_type.equals("del")) {
					mail_type = "del";
					if (mis.get(mail_type) == null) {
						listview.setAdapter(mapAdapter.get("del"));
						getDeteleMail(1);
						showLoadDialog();
					} else {
						mis.get(mail_type).clear();
						getDeteleMail(1);
						listview.setAdapter(mapAdapter.get("del"));

						if (mis.get(mail_type).size() != 0 && mis.get(mail_type).size() % 10 == 0) {
							mPullListView.setHasMoreData(true);
						} else {
							mPullListView.setHasMoreData(false);
						}
						showLoadDialog();
					}
				}

			}
		});
		// Reacts on finger down rather than on a click. Returning false leaves the touch to the
		// button's normal handling.
		clear_btn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					slideMenu.closeMenu();
					// Uses the count from the last count response. With zero deleted mails no
					// request is sent; a toast tells the user there is nothing to delete.
					if (deleteCount > 0) {
						emptyDelMail();
					} else {
						ToastUtil.showMsg(context, "没有已删除邮件！");
					}

				} else if (event.getAction() == MotionEvent.ACTION_UP) {

				}
				return false;
			}

		});

		// A tap stores the row's ids and index first, so any task started below works on that row.
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sendId = mis.get(mail_type).get(position).getSenderid();
				pkId = mis.get(mail_type).get(position).getPkid();
				emailId = mis.get(mail_type).get(position).getMailid();

				posit = position;

				// While the menu is open, a tap on the list only closes the menu and opens
				// nothing.
				if (!slideMenu.isMainScreenShowing()) {
					slideMenu.closeMenu();
				} else {
					// Opening an inbox mail also sends a mark-read request; its reply is posted
					// with code 22.
					if (mail_type.equals("rec")) {
						MailMainActivity.GetChangeRead getChangeRead = new GetChangeRead();
						getChangeRead.execute();
					}
					// A draft is fetched in full (result code 9) and then reopened in the compose
					// screen. Every other folder goes straight to MailDetailVC with the ids and
					// names from the row.
					if (mail_type.equals("dra")) {
						GetMailDetail1 getdetail1 = new GetMailDetail1();
						getdetail1.execute();
						showLoadDialog();
					} else {
						Intent intent = new Intent(context, MailDetailVC.class);
						intent.putExtra("emailId", mis.get(mail_type).get(position).getPkid());
						intent.putExtra("emailType", mail_type);
						intent.putExtra("sendName", mis.get(mail_type).get(position).getSendername());
						intent.putExtra("receiveName", mis.get(mail_type).get(position).getToNames());
						intent.putExtra("receiveNameID", mis.get(mail_type).get(position).getToIds());
						intent.putExtra("userName", userName);
						startActivity(intent);
					}
				}
			}
		});
		// A long press stores the row's ids and index, then shows a two-button dialog whose labels
		// and actions depend on the folder.
		listview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
				listbackView = view;

				posit = position;

				pkId = mis.get(mail_type).get(position).getPkid();
				emailId = mis.get(mail_type).get(position).getMailid();
				sendId = mis.get(mail_type).get(position).getSenderid();
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				currentItemView = view;
				longClickPosition = position;

				// Built from the mail_more_dialog layout with no title bar. These bn1 and bn2 are
				// local and hide the fields of the same name.
				final Dialog myDialog = new Dialog(MailMainActivity.this, R.style.dialog);
				myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				myDialog.setContentView(R.layout.mail_more_dialog);

				Button bn1 = (Button) myDialog.findViewById(R.id.button100);

				Button bn2 = (Button) myDialog.findViewById(R.id.button200);
				// Labels per folder: inbox forward/delete, sent cancel/delete, drafts edit/delete,
				// deleted restore/delete permanently.
				if (mail_type.equals("rec")) {
					bn1.setText(" 转发 ");
					bn2.setText(" 删除 ");
				} else if (mail_type.equals("send")) {
					bn1.setText(" 取消 ");
					bn2.setText(" 删除 ");
				} else if (mail_type.equals("dra")) {
					bn1.setText(" 编辑 ");
					bn2.setText(" 删除 ");
				} else if (mail_type.equals("del")) {
					bn1.setText(" 还原 ");
					bn2.setText(" 彻底删除 ");
				}

				// First button: inbox forwards and drafts edit, both through the detail fetch and
				// handler code 9. The sent folder's cancel does nothing but close the dialog.
				// Deleted mail is restored through rebackDelEmail (code 17).
				bn1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mail_type.equals("rec")) {// 转发新的邮件
							MailMainActivity.GetMailDetail1 getdetail1 = new GetMailDetail1();
							getdetail1.execute();
							showLoadDialog();

						} else if (mail_type.equals("send")) {// 取消

						} else if (mail_type.equals("dra")) {// 编辑草稿
							MailMainActivity.GetMailDetail1 getdetail1 = new GetMailDetail1();
							getdetail1.execute();
							showLoadDialog();
						} else if (mail_type.equals("del")) {// 还原邮件

							MailMainActivity.rebackDelEmail reback = new rebackDelEmail();
							reback.execute();
							showLoadDialog();
						}

						myDialog.dismiss();
					}
				});
				// Second button: every folder runs delEmail, which picks the service call and
				// result code from mail_type.
				bn2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (mail_type.equals("rec")) {// 删除
							MailMainActivity.delEmail del = new delEmail();
							del.execute();
							showLoadDialog();

						} else if (mail_type.equals("send")) {// 删除已发送邮件

							MailMainActivity.delEmail del = new delEmail();
							del.execute();
							showLoadDialog();

						} else if (mail_type.equals("dra")) {// 删除草稿

							MailMainActivity.delEmail del = new delEmail();
							del.execute();
							showLoadDialog();
						} else if (mail_type.equals("del")) {// 彻底删除

							MailMainActivity.delEmail del = new delEmail();
							del.execute();
							showLoadDialog();
						}

						myDialog.dismiss();
					}
				});

				myDialog.setCanceledOnTouchOutside(true);
				myDialog.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				myDialog.show();
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});

		// Pull-down drops the current folder's cached rows and reloads its page 1; the handler
		// appends into the emptied list.
		mPullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mis.get(mail_type) != null) {
					mis.get(mail_type).clear();
				}
				if (mail_type.equals("rec")) {// 加载收件箱
					getReceiveMail(1);
				} else if (mail_type.equals("send")) {// 发件箱
					getSendMail(1);
				} else if (mail_type.equals("dra")) {// 草稿箱
					getDraftMail(1);
				} else if (mail_type.equals("del")) {// 已删除
					getDeteleMail(1);
				}
				showLoadDialog();
			}

			// Loading more first trims any partial last page and then asks for the page after the
			// remaining full pages. For example, 23 rows: more = 3, rows 22, 21 and 20 are
			// removed, 20 remain, and current = 20/10 + 1 = 3. With 20 rows nothing is removed and
			// page 3 is requested. The divisor 10 matches pageSize.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				System.out.println("-----PullUp");
				System.out.println("-------" + mail_type);
				if (mis.get(mail_type) != null) {
					System.out.println("-----PullUp1");
					int num = mis.get(mail_type).size();

					// 去掉不满一页的尾部数据，重新加载该页
					int more = num % 10;
					System.out.println("-----PullUp2");
					// With no rows the loop is skipped and current becomes 0/10 + 1 = 1.
					if (num != 0) {
						System.out.println("-------pullup3");
						// Removes from the end backwards, so each index num - 1 - i is still valid
						// after the previous removal.
						for (int i = 0; i < more; i++) {
							mis.get(mail_type).remove(num - 1 - i);
						}
					}
					int current = (mis.get(mail_type).size()) / 10 + 1;
					if (mail_type.equals("rec")) {// 加载收件箱
						getReceiveMail(current);

					} else if (mail_type.equals("send")) {// 发件箱
						getSendMail(current);
					} else if (mail_type.equals("dra")) {// 草稿箱
						getDraftMail(current);
					} else if (mail_type.equals("del")) {// 已删除
						getDeteleMail(current);
					}
				}

				// The dialog is shown even when the folder has no list yet and nothing was
				// requested.
				showLoadDialog();

			}
		});

		// The compose button opens SendMailActivity with the user name and the emailId of the last
		// touched row, which is still null if no row has been touched.
		send_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SendMailActivity.class);
				intent.putExtra("userName", userName);
				intent.putExtra("emailId", emailId);
				startActivity(intent);
			}
		});

	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		// Header: back icon on the left, the folder title ("收件箱" at first) in the centre, and the
		// menu toggle as the right button.
		head = (CommonViewTitle) findViewById(R.id.mailViewTitle);
		head.addLeftText(0, 0, R.drawable.common_back, 1, "");
		head.addCenterText(0, 21, R.id.none, "收件箱");
		head.addRightBtn1(R.drawable.mail_list);
		centerText = head.getCenterTextView();

		send_img = (RelativeLayout) findViewById(R.id.write_let);

		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);
		receive_mail = (TextView) findViewById(R.id.receive_mail);
		send_mail = (TextView) findViewById(R.id.send_mail);
		draft_mail = (TextView) findViewById(R.id.draft_mail);
		delete_mail = (TextView) findViewById(R.id.delete_mail);
		// Button that empties the deleted folder; its listener is set in setListener.
		clear_btn = (Button) findViewById(R.id.clear_btn);
		// Pull-to-load is turned off and scroll-load is on; both kinds of loading reach the same
		// onPullUpToRefresh callback below.
		mPullListView = (PullToRefreshListView) findViewById(R.id.scenery_listview);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// The inner ListView. Adapters, click listeners and styling attach here, not to the
		// pull-to-refresh wrapper.
		listview = mPullListView.getRefreshableView();
		listview.setDividerHeight(0);
		listview.setCacheColorHint(0);
		// A transparent selector, cache hint and no divider, so the row layouts supply all the
		// visuals.
		listview.setSelector(new ColorDrawable(0));
	}

	/**
	 * Each call builds a new LoadingView with the shared dialog style. Back can cancel it; a touch
	 * outside cannot.
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);// 创建Dialog并设置样式主题
		loadDialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	/** 关闭 进度条 */
	protected void closeDialog() {
		// Dismisses only a dialog that exists and is still showing, so extra calls after a result
		// do nothing.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * 获取基本信息
	 */
	private void getBaseCount() {
		// The task posts the counter map with code 1.
		MailMainActivity.GetCount getCount = new GetCount();
		getCount.execute();

	}

	/**
	 * 获取收件箱邮件
	 */
	private void getReceiveMail(int currentPage) {
		// The page number is passed as a String because each list task casts args[0] to String.
		MailMainActivity.GetReciveMail getReciveMail = new GetReciveMail();
		getReciveMail.execute(currentPage + "");
	}

	/**
	 * 获取发件箱邮件
	 */
	private void getSendMail(int currentPage) {
		MailMainActivity.GetSendMail getSendMail = new GetSendMail();
		getSendMail.execute(currentPage + "");
	}

	/**
	 * 获取草稿箱邮件
	 */
	private void getDraftMail(int currentPage) {
		MailMainActivity.getDraftMail draftMail = new getDraftMail();
		draftMail.execute(currentPage + "");
	}

	/**
	 * 获取已删除的邮件
	 */
	private void getDeteleMail(int currentPage) {
		MailMainActivity.GetDeteleMail deteleMail = new GetDeteleMail();
		deteleMail.execute(currentPage + "");
	}

	/**
	 * 清空已删除邮件
	 */
	protected void emptyDelMail() {
		// On success the handler's code 14 empties the cached deleted list and refreshes counts.
		MailMainActivity.EmptyDelMail emptyDelMail = new EmptyDelMail();
		emptyDelMail.execute();

	}

	/**
	 * One adapter per folder key. The handler creates it on the folder's first non-empty page and
	 * afterwards only notifies it, so switching folders reattaches an existing adapter.
	 */
	Map<String, MailAdapter> mapAdapter = new HashMap<String, MailAdapter>();

	/**
	 * Index of the last long-pressed row, set together with posit.
	 */
	protected int longClickPosition;

	/**
	 * View of the last long-pressed row.
	 */
	protected View currentItemView;

	/**
	 * Index of the last touched row in the current folder's list. Delete and restore results
	 * remove the row at this index.
	 */
	private int posit;

	/** 更新标签文字 */
	private void setLastUpdateTime() {
		// Stamps the pull-to-refresh header with the current time, e.g. "03-07 14:05".
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 yields an empty label instead of a formatted date.
		return 0 == time ? "" : mDateFormat.format(new Date(time));
	}

	/**
	 * Created with the activity on the main thread, so every case runs there and can touch views.
	 * Each case maps one message code from the tasks below to one UI update.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 基本信息
				case 1:
					// Code 1: the count map. The inbox entry reads "收件箱:(unread/total)", e.g. 3
					// unread of 25 gives "收件箱:(3/25)"; drafts and deleted show one number each.
					if (msg.obj != null) {
						Map<String, Object> data = (Map<String, Object>) msg.obj;

						receive_mail.setText("收件箱:(" + data.get("receiveUnReadCount").toString() + "/" + data.get("receiveCount") + ")");
						draft_mail.setText("草稿箱:(" + data.get("draftCount").toString() + ")");
						delete_mail.setText("已删除:(" + data.get("deleteCount").toString() + ")");
						// The deleted count is also kept numerically to gate the clear button.
						deleteCount = Integer.parseInt(data.get("deleteCount").toString());
					}

					break;
				// 收件箱列表
				case 2:
					// 检测处理消息
					if (msg.obj != null) {
						// Code 2: an inbox page. A non-empty page shows the list and hides the
						// empty-state panel.
						if (((List<MailInfo>) msg.obj).size() > 0) {
							mPullListView.setVisibility(View.VISIBLE);
							((LinearLayout) ((Activity) context).findViewById(R.id.none)).setVisibility(View.GONE);
							if (mis.get("rec") != null) {
								mis.get("rec").addAll((List<MailInfo>) msg.obj);
							} else {
								// On the first page the returned list itself becomes the cache.
								// Later pages are appended to that same object, which the adapter
								// also holds.
								mis.put("rec", (List<MailInfo>) msg.obj);
							}
							if (mapAdapter.get("rec") != null) {
								mapAdapter.get("rec").notifyDataSetChanged();
							} else {
								// The adapter is created once, on the first non-empty inbox page,
								// and kept in mapAdapter for reuse.
								MailAdapter adp = new MailAdapter(context, mis.get("rec"), "rec");
								listview.setAdapter(adp);
								mapAdapter.put("rec", adp);
							}

							// Both refresh states are ended because either a pull-down or a
							// load-more may have started this load.
							mPullListView.onPullDownRefreshComplete();
							mPullListView.onPullUpRefreshComplete();
							// A total that is a non-zero multiple of 10 means the last page was
							// full, so more may exist. For example, 20 rows gives true and 23
							// gives false.
							if (mis.get("rec").size() != 0 && mis.get("rec").size() % 10 == 0) {
								mPullListView.setHasMoreData(true);
							} else {
								mPullListView.setHasMoreData(false);
							}
							setLastUpdateTime();

						} else if (mis.get("rec") != null && mis.get("rec").size() > 0) {
							// An empty later page keeps the rows already shown.
							mPullListView.onPullDownRefreshComplete();
							mPullListView.onPullUpRefreshComplete();
							mPullListView.setHasMoreData(false);
						} else {
							// No rows at all: the list is hidden and the shared empty panel shows
							// the "无数据" text and image.
							mPullListView.setVisibility(View.GONE);
							((LinearLayout) ((Activity) context).findViewById(R.id.none)).setVisibility(View.VISIBLE);
							((ImageView) ((Activity) context).findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
							((TextView) ((Activity) context).findViewById(R.id.none_content)).setText("无数据");
						}
					}
					// Runs for every inbox result, including a null one, so the loading dialog
					// never stays up.
					closeDialog();

					break;
				// 发件箱列表
				case 3:
					// 检测处理消息
					if (msg.obj != null) {
						// Code 3: a sent page, handled like the inbox. Here an empty page always
						// switches to the empty panel, even when earlier pages are cached.
						if (((List<MailInfo>) msg.obj).size() > 0) {
							mPullListView.setVisibility(View.VISIBLE);
							((LinearLayout) ((Activity) context).findViewById(R.id.none)).setVisibility(View.GONE);
							if (mis.get("send") != null) {
								mis.get("send").addAll((List<MailInfo>) msg.obj);
							} else {
								mis.put("send", (List<MailInfo>) msg.obj);
							}

							if (mapAdapter.get("send") != null) {
								mapAdapter.get("send").notifyDataSetChanged();
							} else {
								MailAdapter adp = new MailAdapter(context, mis.get("send"), "send");
								listview.setAdapter(adp);
								mapAdapter.put("send", adp);
							}
							mPullListView.onPullDownRefreshComplete();
							mPullListView.onPullUpRefreshComplete();
							if (mis.get("send").size() != 0 && mis.get("send").size() % 10 == 0) {
								mPullListView.setHasMoreData(true);
							} else {
								mPullListView.setHasMoreData(false);
							}
							setLastUpdateTime();

						} else {
							mPullListView.setVisibility(View.GONE);
							((LinearLayout) ((Activity) context).findViewById(R.id.none)).setVisibility(View.VISIBLE);
							((ImageView) ((Activity) context).findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
							((TextView) ((Activity) context).findViewById(R.id.none_content)).setText("无数据");
						}

					}
					closeDialog();

					break;
				// 草稿箱列表
				case 4:
					// 检测处理消息
					if (msg.obj != null) {
						// Code 4: a drafts page, handled like the sent folder.
						if (((List<MailInfo>) msg.obj).size() > 0) {
							mPullListView.setVisibility(View.VISIBLE);
							((LinearLayout) ((Activity) context).findViewById(R.id.none)).setVisibility(View.GONE);
							if (mis.get("dra") != null) {
								mis.get("dra").addAll((List<MailInfo>) msg.obj);
							} else {
								mis.put("dra", (List<MailInfo>) msg.obj);
							}
							if (mapAdapter.get("dra") != null) {
								mapAdapter.get("dra").notifyDataSetChanged();
							} else {
								MailAdapter adp = new MailAdapter(context, mis.get("dra"), "dra");
								listview.setAdapter(adp);
								mapAdapter.put("dra", adp);
							}
							mPullListView.onPullDownRefreshComplete();
							mPullListView.onPullUpRefreshComplete();
							if (mis.get("dra").size() != 0 && mis.get("dra").size() % 10 == 0) {
								mPullListView.setHasMoreData(true);
							} else {
								mPullListView.setHasMoreData(false);
							}
							setLastUpdateTime();

						} else {
							mPullListView.setVisibility(View.GONE);
							((LinearLayout) ((Activity) context).findViewById(R.id.none)).setVisibility(View.VISIBLE);
							((ImageView) ((Activity) context).findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
							((TextView) ((Activity) context).findViewById(R.id.none_content)).setText("无数据");
						}

					}
					closeDialog();

					break;
				// 已删除箱列表
				case 5:
					// 检测处理消息
					if (msg.obj != null) {
						// Code 5: a deleted-folder page, handled like the sent folder.
						if (((List<MailInfo>) msg.obj).size() > 0) {
							mPullListView.setVisibility(View.VISIBLE);
							((LinearLayout) ((Activity) context).findViewById(R.id.none)).setVisibility(View.GONE);
							if (mis.get("del") != null) {
								mis.get("del").addAll((List<MailInfo>) msg.obj);
							} else {
								mis.put("del", (List<MailInfo>) msg.obj);
							}
							if (mapAdapter.get("del") != null) {
								mapAdapter.get("del").notifyDataSetChanged();
							} else {
								MailAdapter adp = new MailAdapter(context, mis.get("del"), "del");
								listview.setAdapter(adp);
								mapAdapter.put("del", adp);
							}
							mPullListView.onPullDownRefreshComplete();
							mPullListView.onPullUpRefreshComplete();
							if (mis.get("del").size() != 0 && mis.get("del").size() % 10 == 0) {
								mPullListView.setHasMoreData(true);
							} else {
								mPullListView.setHasMoreData(false);
							}
							setLastUpdateTime();

						} else {
							mPullListView.setVisibility(View.GONE);
							((LinearLayout) ((Activity) context).findViewById(R.id.none)).setVisibility(View.VISIBLE);
							((ImageView) ((Activity) context).findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
							((TextView) ((Activity) context).findViewById(R.id.none_content)).setText("无数据");
						}

					}
					closeDialog();

					break;
				// 邮件详情
				case 9:
					// Code 9: the full mail from GetMailDetail1. Both branches open
					// SendMailActivity with the body and title.
					if (msg.obj != null) {
						final MailInfo mi = (MailInfo) msg.obj;

						if (msg.obj != null) {
							// Editing a draft also passes its receivers and departments, so the
							// compose screen is prefilled.
							if (mail_type.equals("dra")) {
								Intent intent = new Intent(context, SendMailActivity.class);
								intent.putExtra("userName", userName);
								intent.putExtra("emailId", emailId);
								intent.putExtra("emailType", mail_type);
								intent.putExtra("Type", "dra");
								intent.putExtra("content", mi.getContent());
								intent.putExtra("title", mi.getTitle());
								intent.putExtra("receiverId", mi.getToIds());
								intent.putExtra("receiverName", mi.getToNames());
								intent.putExtra("deptName", mi.getToDeptNames());
								intent.putExtra("deptId", mi.getToDeptIds());
								startActivity(intent);

							}
							// Forwarding an inbox mail passes the body, title and departments but
							// no receiver ids or names.
							if (mail_type.equals("rec")) {
								Intent intent = new Intent(context, SendMailActivity.class);
								intent.putExtra("userName", userName);
								intent.putExtra("emailId", emailId);
								intent.putExtra("emailType", mail_type);
								intent.putExtra("Type", "rec");
								intent.putExtra("content", mi.getContent());
								intent.putExtra("title", mi.getTitle());
								intent.putExtra("deptName", mi.getToDeptNames());
								intent.putExtra("deptId", mi.getToDeptIds());
								startActivity(intent);
							}

						}

					}
					closeDialog();

					break;
				// 发送草稿
				case 11:
					// Code 11, the draft-send result, only closes the dialog.
					Object obj = msg.obj;
					closeDialog();
					break;
				// 删除收件箱邮件
				case 13:
					if (msg.obj != null) {
						// Success is decided only by the exact message text "操作成功". On success the
						// row at posit leaves the inbox cache and the counters are reloaded.
						if ("操作成功".equals(((OpResultBean) msg.obj).getMsg())) {
							mis.get("rec").remove(posit);
							if (mapAdapter.get("rec") != null) mapAdapter.get("rec").notifyDataSetChanged();
							getBaseCount();
							ToastUtil.showMsg(context, "删除成功！");

						} else {
							ToastUtil.showMsg(context, "删除失败！");
						}
					}
					closeDialog();
					break;
				// 清空已删除邮件:
				case 14:
					if (msg.obj != null) {

						if (msg.obj != null) {
							// Code 14: after the deleted folder is emptied on the server, the
							// cached rows go too, if that folder was ever loaded.
							if ("操作成功".equals(((OpResultBean) msg.obj).getMsg())) {
								if (mis.get("del") != null) {
									mis.get("del").clear();
									if (mapAdapter.get("del") != null) mapAdapter.get("del").notifyDataSetChanged();
								}
								getBaseCount();
								ToastUtil.showMsg(context, "删除成功！");

							} else {
								ToastUtil.showMsg(context, "删除失败！");
							}
						} else {
							ToastUtil.showMsg(context, "删除失败！");
						}

					}
					closeDialog();
					break;
				// 彻底删除邮件
				case 15:

					// 检测处理消息
					if (msg.obj != null) {
						// Code 15: the permanently deleted row is removed from the deleted
						// folder's cache at posit.
						if ("操作成功".equals(((OpResultBean) msg.obj).getMsg())) {
							mis.get("del").remove(posit);// 删除当前位置的item;
							if (mapAdapter.get("del") != null) mapAdapter.get("del").notifyDataSetChanged();
							getBaseCount();
							ToastUtil.showMsg(context, "删除成功！");

						} else {
							ToastUtil.showMsg(context, "删除失败！");
						}
					} else {
						ToastUtil.showMsg(context, "删除失败！");
					}
					closeDialog();
					break;
				// 删除发件箱邮件
				case 16:

					// 检测处理消息
					if (msg.obj != null) {
						// Code 16: the deleted sent mail is removed from the sent cache at posit.
						if ("操作成功".equals(((OpResultBean) msg.obj).getMsg())) {
							mis.get("send").remove(posit);// 删除当前位置的item;
							if (mapAdapter.get("send") != null) mapAdapter.get("send").notifyDataSetChanged();
							getBaseCount();
							ToastUtil.showMsg(context, "删除成功！");

						} else {
							ToastUtil.showMsg(context, "删除失败！");
						}
					} else {
						ToastUtil.showMsg(context, "删除失败！");
					}
					closeDialog();
					break;
				// 还原邮件
				case 17:
					if (msg.obj != null) {
						// Code 17: a restored mail leaves the deleted folder's cache. It does not
						// go into any other cached folder; that folder shows it only after a
						// reload.
						if ("操作成功".equals(((OpResultBean) msg.obj).getMsg())) {
							mis.get("del").remove(posit);// 删除当前位置的item;
							if (mapAdapter.get("del") != null) mapAdapter.get("del").notifyDataSetChanged();
							getBaseCount();
							ToastUtil.showMsg(context, "还原成功！");
						} else {
							ToastUtil.showMsg(context, "还原失败！");
						}
					} else {
						ToastUtil.showMsg(context, "还原失败！");
					}
					closeDialog();
					break;
				// 删除草稿
				case 18:

					// 检测处理消息
					if (msg.obj != null) {
						// Code 18: the deleted draft is removed from the drafts cache at posit.
						if ("操作成功".equals(((OpResultBean) msg.obj).getMsg())) {
							mis.get("dra").remove(posit);// 删除当前位置的item;
							if (mapAdapter.get("dra") != null) mapAdapter.get("dra").notifyDataSetChanged();
							getBaseCount();
							ToastUtil.showMsg(context, "删除成功！");

						} else {
							ToastUtil.showMsg(context, "删除失败！");
						}
					}
					closeDialog();

					break;
				// Code 1000 carries an error. A message equal to the load_error resource is
				// replaced by load_data_error; any other text is shown as it is. The list is then
				// swapped for the service-error panel.
				case 1000:
					// 检测处理消息
					if (msg.obj != null) {
						String code = getResources().getString(R.string.load_error);
						if (!code.equals(msg.obj.toString())) {
							ToastUtil.showMsg(context, msg.obj.toString());
						} else {
							ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
						}

					}

					mPullListView.setVisibility(View.GONE);
					((LinearLayout) ((Activity) context).findViewById(R.id.none)).setVisibility(View.VISIBLE);
					((ImageView) ((Activity) context).findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
					((TextView) ((Activity) context).findViewById(R.id.none_content)).setText(getResources().getString(R.string.service_error));

					closeDialog();
					break;
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press with the menu open only closes the menu. Skipping super keeps the
		// activity open.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!slideMenu.isMainScreenShowing()) {
				slideMenu.closeMenu();
				return false;
			} else {
				// Otherwise the activity finishes with a slide-right transition, and super still
				// handles the key.
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches one inbox page, using the string page number and the page size of 10, then posts the
	 * list with code 2.
	 */
	public class GetReciveMail extends AsyncTask<Object, Integer, List<MailInfo>> {

		@Override
		protected List<MailInfo> doInBackground(Object... args) {
			String currentPage = (String) args[0];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("currentPage", currentPage);
			params.put("pageSize", pageSize);

			// MailBLImpl receives the handler and context as well as the parameters.
			MailBLImpl service = new MailBLImpl(handler, context);
			List<MailInfo> infolist = service.getReceiveMail(params);
			return infolist;
		}

		@Override
		protected void onPostExecute(List<MailInfo> result) {
			// The result is posted to the handler instead of being handled here, so every list
			// update goes through the same switch.
			Message msg = handler.obtainMessage(2, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches one sent page; posts code 3.
	 */
	public class GetSendMail extends AsyncTask<Object, Integer, List<MailInfo>> {

		@Override
		protected List<MailInfo> doInBackground(Object... args) {
			String currentPage = (String) args[0];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("currentPage", currentPage);
			params.put("pageSize", pageSize);

			MailBLImpl service = new MailBLImpl(handler, context);
			List<MailInfo> infolist = service.getSendMail(params);
			return infolist;
		}

		@Override
		protected void onPostExecute(List<MailInfo> result) {
			Message msg = handler.obtainMessage(3, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches one drafts page; posts code 4.
	 */
	public class getDraftMail extends AsyncTask<Object, Integer, List<MailInfo>> {

		@Override
		protected List<MailInfo> doInBackground(Object... args) {
			String currentPage = (String) args[0];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("currentPage", currentPage);
			params.put("pageSize", pageSize);

			MailBLImpl service = new MailBLImpl(handler, context);
			List<MailInfo> infolist = service.getDraftMail(params);
			return infolist;
		}

		@Override
		protected void onPostExecute(List<MailInfo> result) {
			Message msg = handler.obtainMessage(4, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches one deleted-folder page; posts code 5.
	 */
	public class GetDeteleMail extends AsyncTask<Object, Integer, List<MailInfo>> {

		@Override
		protected List<MailInfo> doInBackground(Object... args) {
			String currentPage = (String) args[0];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("currentPage", currentPage);
			params.put("pageSize", pageSize);

			MailBLImpl service = new MailBLImpl(handler, context);
			List<MailInfo> infolist = service.getDeleteMail(params);
			return infolist;
		}

		@Override
		protected void onPostExecute(List<MailInfo> result) {
			Message msg = handler.obtainMessage(5, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * Loads the full mail for pkId in the inbox and drafts folders and posts it with code 9. For
	 * the sent folder mi stays null, so code 9 only closes the dialog.
	 */
	class GetMailDetail1 extends AsyncTask<Object, Integer, MailInfo> {

		@Override
		protected MailInfo doInBackground(Object... args) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("emailId", pkId);
			MailInfo mi = null;
			MailBLImpl service = new MailBLImpl(handler, context);
			if (mail_type.equals("rec")) {// 获得收件箱邮件详情
				mi = service.getDetail(params);
			} else if (mail_type.equals("send")) {

				bn1.setText(" 回执 ");
				bn2.setText(" 删除 ");

			} else if (mail_type.equals("dra")) {// 获得草稿箱邮件详情
				mi = service.getDetail(params);
			}

			return mi;
		}

		@Override
		protected void onPostExecute(MailInfo result) {
			Message msg = handler.obtainMessage(9, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * Restores the row's deleted mail. The id is built as "undefined,<sendId>,<pkId>,undefined",
	 * e.g. sendId "u1" and pkId "42" give "undefined,u1,42,undefined". The result is posted with
	 * code 17.
	 */
	class rebackDelEmail extends AsyncTask<Object, Integer, OpResultBean> {

		@Override
		protected OpResultBean doInBackground(Object... args) {
			Map<String, Object> params = new HashMap<String, Object>();
			String pkid = "undefined" + "," + sendId + "," + pkId + "," + "undefined";
			params.put("userName", userName);
			params.put("yjid", pkid);
			MailBLImpl service = new MailBLImpl(handler, context);
			return service.rebackDelEmail(params);
		}

		@Override
		protected void onPostExecute(OpResultBean result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(17, result);
			handler.sendMessage(msg);

		}

	}

	/**
	 * Sends the draft keyed by pkId and posts the result with code 11.
	 */
	class sendDraftEmail extends AsyncTask<Object, Integer, OpResultBean> {

		@Override
		protected OpResultBean doInBackground(Object... args) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("yjid", pkId);
			MailBLImpl service = new MailBLImpl(handler, context);
			return service.sendDraftEmail(params);
		}

		@Override
		protected void onPostExecute(OpResultBean result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(11, result);
			handler.sendMessage(msg);
		}

	}

	/**
	 * Marks the mail keyed by pkId as read. The handler has no branch for code 22, so this reply
	 * changes nothing on screen.
	 */
	class GetChangeRead extends AsyncTask<Object, Integer, OpResultBean> {

		@Override
		protected OpResultBean doInBackground(Object... args) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("pkId", pkId);

			MailBLImpl service = new MailBLImpl(handler, context);
			return service.getChangeRead(params);
		}

		@Override
		protected void onPostExecute(OpResultBean result) {
			Message msg = handler.obtainMessage(22, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * Deletes the touched row with the id form each folder needs: the inbox uses emailId, sent and
	 * drafts use pkId, and the deleted folder uses the same composite id as a restore.
	 */
	public class delEmail extends AsyncTask<Object, Integer, OpResultBean> {

		@Override
		protected OpResultBean doInBackground(Object... args) {
			MailBLImpl service = new MailBLImpl(handler, context);
			OpResultBean infobean = null;
			Map<String, Object> params = new HashMap<String, Object>();
			if (mail_type.equals("rec")) {
				params.put("yjid", emailId);
				params.put("userName", userName);
				infobean = service.delReceiveEmail(params);
			} else if (mail_type.equals("send")) {
				params.put("yjid", pkId);
				params.put("userName", userName);
				infobean = service.delSendEmail(params);
			} else if (mail_type.equals("dra")) {
				params.put("yjid", pkId);
				params.put("userName", userName);
				infobean = service.delDraftEmail(params);
			} else if (mail_type.equals("del")) {
				String pkid = "undefined" + "," + sendId + "," + pkId + "," + "undefined";
				params.put("yjid", pkid);
				params.put("userName", userName);
				infobean = service.delDel(params);
			}
			return infobean;
		}

		@Override
		protected void onPostExecute(OpResultBean result) {
			Message msg = null;
			// mail_type is read again here, so the result code follows the folder current when the
			// task finishes: inbox 13, sent 16, drafts 18, deleted 15.
			if (mail_type.equals("rec")) {
				msg = handler.obtainMessage(13, result);
			} else if (mail_type.equals("send")) {
				msg = handler.obtainMessage(16, result);
			} else if (mail_type.equals("dra")) {
				msg = handler.obtainMessage(18, result);
			} else if (mail_type.equals("del")) {
				msg = handler.obtainMessage(15, result);
			}

			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * Loads the per-folder counters for userName and posts the map with code 1.
	 */
	public class GetCount extends AsyncTask<Object, Integer, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Object... args) {
			MailBLImpl service = new MailBLImpl(handler, context);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			Map<String, Object> infolist = service.getCount(params);
			return infolist;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * Empties the deleted folder on the server and posts the result with code 14.
	 */
	public class EmptyDelMail extends AsyncTask<Object, Integer, OpResultBean> {

		@Override
		protected OpResultBean doInBackground(Object... args) {
			MailBLImpl service = new MailBLImpl(handler, context);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			OpResultBean result = service.emptyDelEmail(params);
			return result;
		}

		@Override
		protected void onPostExecute(OpResultBean result) {
			Message msg = handler.obtainMessage(14, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	@Override
	public String getPageName() {
		return null;
	}

}
