/*
 * Shows one user's mail in four boxes keyed by type code ("1" drafts, "2" outbox, "3" inbox, "4"
 * deleted), with a slide menu to switch boxes, pull-down refresh, scroll paging and long-press
 * actions. Each server call runs in an AsyncTask whose onPostExecute posts the result to the
 * shared handler under a message code, and handleMessage updates caches and views on the main
 * thread. Per-box state sits in three maps keyed by the type code: loaded rows, the adapter built
 * for them, and the last requested page. mMailType names the visible box; tasks read it when
 * building requests, and posit holds the row a later delete or restore removes.
 */
package module.lyyd.mailj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import common.widget.pullreflash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.mail.SlideMenu;
import module.lyyd.mailj.adapter.MailAdapter;
import module.lyyd.mailj.data.MailBLImpl;
import module.lyyd.mailj.data.OpResultBean;
import module.lyyd.mailj.entity.MailDetailInfo;
import module.lyyd.mailj.entity.MailItemInfo;
import module.lyyd.mailj.entity.MailListInfo;

/**
 * getPageName overrides a BaseVC method and returns null here.
 */
public class MailMainActivity extends BaseVC
{

    /** 头部标题 */
    private CommonViewTitle head;

    /** 收件箱 */
    private TextView receive_mail;
    /** 发件箱 */
    private TextView send_mail;
    /** 草稿箱 */
    private TextView draft_mail;
    /** 已删除 */
    private TextView delete_mail;
    /** 清空已删除按钮 */
    private Button clear_btn;
    /** 侧滑栏 */
    private SlideMenu slideMenu;

    /** 头部文字控制 */
    private TextView centerText;

    /** 下拉刷新控件 */
    private PullToRefreshListView mPullListView;

    /** 邮件展示的Listview对象 */
    private ListView listview;

    /** 写信按钮 */
    private RelativeLayout send_img;

    /** 加載 */
    private LoadingView loadDialog;

    /** 点击item的层级 */
    private int posit;

    private Button bn1;

    private Button bn2;

    private View listbackView;

    /**
     * Row view captured by the most recent long press.
     */
    protected View currentItemView;

    /**
     * List position captured by the most recent long press.
     */
    protected int longClickPosition;

    /**
     * Loaded rows per mailbox type code. A key stays absent until the first list reply for that
     * type, and its list is the one handed to that type's adapter, so addAll, clear and remove are
     * followed by notifyDataSetChanged to redraw.
     */
    Map<String, List<MailItemInfo>> mailBoxMap = new HashMap<String, List<MailItemInfo>>();

    /**
     * One adapter per type, created on the first list reply for that type and reused afterwards;
     * before that reply, get returns null, and that null is what setAdapter receives when
     * switching to a box not yet loaded.
     */
    Map<String, MailAdapter> mapAdapter = new HashMap<String, MailAdapter>();

    /** 对应不同的邮件板块的当前页数 */
    Map<String, Integer> mCurrentMap = new HashMap<String, Integer>();
    /** 每页显示个数 */
    private int pageSize = 10;

    /**
     * Label format for the last-refresh time: month-day, then hour:minute on a 24-hour clock.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /** 邮件的类型【1:草稿 ; 2:发件箱; 3:收件箱; 4:已删除;】 */
    private String mMailType;

    /**
     * Trash count from the latest count reply (message 1); the clear button starts the empty-trash
     * task only when this is above zero, and it stays 0 until the first count reply arrives.
     */
    private int deleteCount = 0;

    /**
     * Set to 1 in onCreate and to 0 by the first onResume, so onResume skips a reload on first
     * start, since initViews has already requested the list, and reloads on every later return.
     */
    private int isFirst;

    /**
     * Read from the launching intent's "userName" extra; sent with every request and passed on to
     * the detail and compose screens.
     */
    private String userName;

    /**
     * The activity itself, assigned in onCreate before any task or dialog uses it.
     */
    protected Context context;

    /**
     * initData must run before initViews, because initViews requests the list with mMailType and
     * its page from mCurrentMap; without them mCurrentMap.get would return null and unboxing it to
     * int would throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        isFirst = 1;
        userName = getIntent().getStringExtra("userName");
        setContentView(R.layout.mail_main);
        context = MailMainActivity.this;
        initData();
        initViews();
        setListener();
    }

    /**
     * Refreshes the box counts on every resume; on later resumes it also reloads the visible box
     * from page 1, for example after returning from the compose or detail screen.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs before the isFirst check, so counts load even on the first start, where no list
        // reload happens here.
        getBaseCount();
        if ( 0 == isFirst )
        {
            if ( null != mailBoxMap.get(mMailType) )
            {
                // The cached list is emptied before reloading so the reply does not duplicate
                // rows. The stored page number is reset to 1, so the list reloads from page 1.
                mailBoxMap.get(mMailType).clear();
            }
            mCurrentMap.put(mMailType, 1);
            getMailList(mMailType, 1);
            showLoadDialog();
        }
        else
        {
            isFirst = 0;
        }
    }

    /**
     * Starts on the inbox and sets page 1 for all four type codes, so later mCurrentMap.get calls
     * for these keys never return null.
     */
    private void initData()
    {

        mMailType = "3";
        mCurrentMap.put("1", 1);
        mCurrentMap.put("2", 1);
        mCurrentMap.put("3", 1);
        mCurrentMap.put("4", 1);
    }

    /**
     * 加载控件
     */
    private void initViews()
    {

        head = (CommonViewTitle) findViewById(R.id.mailViewTitle);
        head.addLeftText(0, 0, R.drawable.common_back, 1, "");
        head.addRightBtn1(R.drawable.mail_list);
        head.addCenterText(0, 21, R.id.none, "收件箱");
        head.addRightBtn1(R.drawable.mail_list);
        // Kept so the box switch handlers can retitle the screen.
        centerText = head.getCenterTextView();

        slideMenu = (SlideMenu) this.findViewById(R.id.slide_menu);
        receive_mail = (TextView) this.findViewById(R.id.receive_mail);
        send_mail = (TextView) this.findViewById(R.id.send_mail);
        draft_mail = (TextView) this.findViewById(R.id.draft_mail);
        delete_mail = (TextView) this.findViewById(R.id.delete_mail);
        clear_btn = (Button) this.findViewById(R.id.clear_btn);
        mPullListView = (PullToRefreshListView) findViewById(R.id.scenery_listview);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);

        listview = mPullListView.getRefreshableView();// 将上面的listview赋给这个对象
        listview.setDividerHeight(0);
        listview.setCacheColorHint(0x00000000);
        listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        send_img = (RelativeLayout) this.findViewById(R.id.write_let);

        // Initial request for the inbox page 1; no loading dialog is shown for it, and its reply
        // arrives as message 2.
        getMailList(mMailType, mCurrentMap.get(mMailType));
    }

    /**
     * 设置监听
     */
    private void setListener()
    {
        // Toggles the slide menu that holds the four box entries and the clear button.
        head.getRightBtn1().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if ( slideMenu.isMainScreenShowing() )
                {
                    slideMenu.openMenu();
                }
                else
                {
                    slideMenu.closeMenu();
                }
            }
        });
        // 收件箱回调函数
        receive_mail.setOnClickListener(new View.OnClickListener()
        {

            // Inbox entry. If the inbox is already shown it only closes the menu. A first visit
            // binds the cached adapter (null until a reply arrives) and requests the stored page;
            // a later visit clears the cached rows, resets the page to 1 and requests it. Because
            // the rows were just cleared, the size test below sees 0 and sets no more data; the
            // reply at message 2 sets it again from the loaded size.
            @Override
            public void onClick(View v)
            {
                slideMenu.closeMenu();
                centerText.setText("收件箱");
                if ( mMailType.equals("3") )
                {
                    // 已在当前邮箱，无需切换
                }
                else
                {
                    // Set before the request so the reply handler sees this box as visible and
                    // binds a newly built adapter to the list.
                    mMailType = "3";
                    if ( null == mailBoxMap.get(mMailType) )
                    {
                        listview.setAdapter(mapAdapter.get("3"));
                        getMailList("3", mCurrentMap.get(mMailType));
                        showLoadDialog();
                    }
                    else
                    {
                        mailBoxMap.get(mMailType).clear();
                        mCurrentMap.put(mMailType, 1);
                        getMailList(mMailType, 1);
                        listview.setAdapter(mapAdapter.get("3"));
                        if ( 0 == mailBoxMap.get(mMailType).size()
                                || 0 != mailBoxMap.get(mMailType).size() % 10 )
                        {
                            // 没有数据的时候 或者 已经加载完所有的页面时
                            mPullListView.setHasMoreData(false);
                        }
                        else
                        {
                            mPullListView.setHasMoreData(true);
                        }
                        showLoadDialog();
                    }
                }
            }
        });

        // 发件箱回调函数
        send_mail.setOnClickListener(new View.OnClickListener()
        {

            // Outbox entry, same flow as the inbox entry for type "2".
            @Override
            public void onClick(View v)
            {
                centerText.setText("发件箱");
                slideMenu.closeMenu();
                if ( mMailType.equals("2") )
                {
                    // 已在当前邮箱，无需切换
                }
                else
                {
                    mMailType = "2";
                    if ( null == mailBoxMap.get(mMailType) )
                    {
                        listview.setAdapter(mapAdapter.get("2"));
                        getMailList(mMailType, mCurrentMap.get(mMailType));
                        showLoadDialog();
                    }
                    else
                    {
                        mailBoxMap.get(mMailType).clear();
                        mCurrentMap.put(mMailType, 1);
                        getMailList(mMailType, 1);
                        listview.setAdapter(mapAdapter.get("2"));
                        if ( 0 == mailBoxMap.get(mMailType).size()
                                || 0 != mailBoxMap.get(mMailType).size() % 10 )
                        {
                            // 没有数据的时候 或者 已经加载完所有的页面时
                            mPullListView.setHasMoreData(false);
                        }
                        else
                        {
                            mPullListView.setHasMoreData(true);
                        }
                        showLoadDialog();
                    }
                }
            }
        });

        // 草稿箱回调函数
        draft_mail.setOnClickListener(new View.OnClickListener()
        {

            // Drafts entry, same flow as the inbox entry for type "1".
            @Override
            public void onClick(View v)
            {

                slideMenu.closeMenu();
                centerText.setText("草稿箱");
                if ( mMailType.equals("1") )
                {
                    // 已在当前邮箱，无需切换
                }
                else
                {
                    mMailType = "1";
                    if ( null == mailBoxMap.get(mMailType) )
                    {
                        listview.setAdapter(mapAdapter.get("1"));
                        getMailList(mMailType, mCurrentMap.get(mMailType));
                        showLoadDialog();
                    }
                    else
                    {
                        mailBoxMap.get(mMailType).clear();
                        mCurrentMap.put(mMailType, 1);
                        getMailList(mMailType, 1);
                        listview.setAdapter(mapAdapter.get("1"));
                        if ( 0 == mailBoxMap.get(mMailType).size()
                                || 0 != mailBoxMap.get(mMailType).size() % 10 )
                        {
                            // 没有数据的时候 或者 已经加载完所有的页面时
                            mPullListView.setHasMoreData(false);
                        }
                        else
                        {
                            mPullListView.setHasMoreData(true);
                        }
                        showLoadDialog();
                    }
                }
            }
        });

        // 已删除回调函数
        delete_mail.setOnClickListener(new View.OnClickListener()
        {

            // Deleted box entry, same flow as the inbox entry for type "4".
            @Override
            public void onClick(View v)
            {
                slideMenu.closeMenu();
                centerText.setText("已删除");
                if ( mMailType.equals("4") )
                {
                    // 已在当前邮箱，无需切换
                }
                else
                {
                    mMailType = "4";
                    if ( null == mailBoxMap.get(mMailType) )
                    {
                        listview.setAdapter(mapAdapter.get("4"));
                        getMailList(mMailType, mCurrentMap.get(mMailType));
                        showLoadDialog();
                    }
                    else
                    {
                        mailBoxMap.get(mMailType).clear();
                        mCurrentMap.put(mMailType, 1);
                        getMailList(mMailType, 1);
                        listview.setAdapter(mapAdapter.get("4"));
                        if ( 0 == mailBoxMap.get(mMailType).size()
                                || 0 != mailBoxMap.get(mMailType).size() % 10 )
                        {
                            // 没有数据的时候 或者 已经加载完所有的页面时
                            mPullListView.setHasMoreData(false);
                        }
                        else
                        {
                            mPullListView.setHasMoreData(true);
                        }
                        showLoadDialog();
                    }
                }
            }
        });

        // 彻底删除回调函数
        clear_btn.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Acts on ACTION_DOWN only, so one touch triggers one request; deleteCount comes
                // from the latest count reply.
                if ( event.getAction() == MotionEvent.ACTION_DOWN )
                {
                    slideMenu.closeMenu();
                    if ( deleteCount > 0 )
                    {
                        emptyDelMail();
                    }
                    else
                    {
                        ToastUtil.showMsg(context, "没有已删除邮件！");
                    }
                }

                // Returning false leaves the touch unconsumed, so the button's own touch handling
                // also runs.
                return false;
            }
        });

        // A tap while the menu is open only closes it. Otherwise, for the inbox it first marks the
        // row read, then, since the drafts test is a separate if, falls to the else and opens
        // MailDetailVC too. Drafts fetch the detail instead, and message 9 opens the compose
        // screen for editing. Outbox and deleted rows open MailDetailVC directly with the row's
        // ids, names and time.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                // 草稿箱按照原来方式打开
                String pkId = mailBoxMap.get(mMailType).get(position).getPkid();
                // Recorded for later row removal by delete and restore replies.
                posit = position;
                if ( !slideMenu.isMainScreenShowing() )
                {
                    slideMenu.closeMenu();
                }
                else
                {
                    if ( mMailType.equals("3") )
                    {
                        GetChangeRead task = new GetChangeRead();
                        task.execute(pkId);
                    }

                    if ( mMailType.equals("1") )
                    {
                        GetMailDetail1 task = new GetMailDetail1();
                        task.execute(pkId);
                        showLoadDialog();
                    }
                    else
                    {
                        Intent intent = new Intent(MailMainActivity.this.context,
                                MailDetailVC.class);
                        intent.putExtra(
                                "emailId",
                                mailBoxMap.get(mMailType).get(position).getEmailId());
                        intent.putExtra(
                                "PkId",
                                mailBoxMap.get(mMailType).get(position).getPkid());
                        intent.putExtra("emailType", mMailType);
                        intent.putExtra(
                                "sendName",
                                mailBoxMap.get(mMailType).get(position).getSenderName());
                        intent.putExtra(
                                "receiveName",
                                mailBoxMap.get(mMailType).get(position).getToNames());
                        intent.putExtra("receiveNameID",
                                mailBoxMap.get(mMailType).get(position).getToIds());
                        intent.putExtra("userName", userName);
                        intent.putExtra(
                                "time",
                                mailBoxMap.get(mMailType).get(position).getUpdateTime());
                        startActivity(intent);
                    }
                }
            }
        });

        // Copies the row's ids into finals for the dialog callbacks, then shows a two-button
        // dialog whose labels depend on the box: inbox forward/delete, outbox cancel/delete,
        // drafts edit/delete, deleted restore/permanent delete. Returning true consumes the long
        // press so the item click does not also fire.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3)
            {
                final String pkId = mailBoxMap.get(mMailType).get(position).getPkid();
                final String emailId = mailBoxMap.get(mMailType).get(position).getEmailId();
                final String sendId = mailBoxMap.get(mMailType).get(position).getSenderId();
                final String readerId = mailBoxMap.get(mMailType).get(position).getReaderId();
                listbackView = view;
                // The delete (13) and restore (17) replies remove the row at this position from
                // the cache.
                posit = position;

                int[] location = new int[2];
                view.getLocationOnScreen(location);

                currentItemView = view;
                longClickPosition = position;

                final Dialog myDialog = new Dialog(MailMainActivity.this, R.style.dialog);
                myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                myDialog.setContentView(R.layout.mail_more_dialog);

                Button bn1 = (Button) myDialog.findViewById(R.id.button100);
                Button bn2 = (Button) myDialog.findViewById(R.id.button200);
                if ( mMailType.equals("3") )
                {
                    // 收件箱
                    bn1.setText(" 转发 ");
                    bn2.setText(" 删除 ");
                }
                else if ( mMailType.equals("2") )
                {

                    bn1.setText(" 取消 ");
                    bn2.setText(" 删除 ");

                }
                else if ( mMailType.equals("1") )
                {
                    // 草稿箱
                    bn1.setText(" 编辑 ");
                    bn2.setText(" 删除 ");
                }
                else if ( mMailType.equals("4") )
                {
                    // 已删除
                    bn1.setText(" 还原 ");
                    bn2.setText(" 彻底删除 ");
                }
                bn1.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // Inbox forward and drafts edit both fetch the full detail, and message 9
                        // opens the compose screen from it. The outbox choice only dismisses.
                        // Restore passes pkId, emailId, sendId, readerId in that order, which
                        // rebackDelEmail reorders into its composite id.
                        if ( mMailType.equals("3") )
                        {
                            // 收件箱
                            GetMailDetail1 task = new GetMailDetail1();
                            task.execute(pkId);
                            showLoadDialog();

                        }
                        else if ( mMailType.equals("2") )
                        {
                            // 发件箱：仅关闭对话框
                        }
                        else if ( mMailType.equals("1") )
                        {
                            GetMailDetail1 task = new GetMailDetail1();
                            task.execute(pkId);
                            showLoadDialog();
                        }
                        else if ( mMailType.equals("4") )
                        {
                            rebackDelEmail task = new rebackDelEmail();
                            task.execute(pkId, emailId, sendId, readerId);
                            showLoadDialog();

                        }
                        myDialog.dismiss();
                    }
                });

                bn2.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Arguments go in the order pkId, emailId, sendId, readerId; delEmail
                        // picks from them by mMailType.
                        delEmail task = new delEmail();
                        task.execute(pkId, emailId, sendId, readerId);
                        showLoadDialog();
                        myDialog.dismiss();
                    }
                });
                // A tap outside the dialog dismisses it without action.
                myDialog.setCanceledOnTouchOutside(true);

                myDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                    }
                });

                myDialog.show();
                return true;
            }
        });

        // Pull-down clears the visible box's rows and requests page 1, then stores page 1. The
        // load-more callback runs only after the box has loaded once; it requests the stored page
        // plus one and stores that number, e.g. stored page 2 requests and stores 3.
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if ( null != mailBoxMap.get(mMailType) )
                {
                    mailBoxMap.get(mMailType).clear();
                }
                showLoadDialog();
                getMailList(mMailType, 1);
                mCurrentMap.put(mMailType, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if ( null != mailBoxMap.get(mMailType) )
                {
                    showLoadDialog();
                    getMailList(mMailType, mCurrentMap.get(mMailType) + 1);
                    mCurrentMap.put(mMailType, mCurrentMap.get(mMailType) + 1);
                }
            }
        });
        // 设置写信的事件
        send_img.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(context, SendMailActivity.class);
                intent.putExtra("userName", userName);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on the main thread and receives every task result by code: 1000 load error, 1 counts, 2
     * list page, 9 mail detail, 11 draft send, 13 delete, 14 empty trash, 17 restore. Each case
     * except 1 closes the loading dialog. None of the tasks in this class posts 1000; each task
     * passes this handler to MailBLImpl.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // 加载出错
                case 1000:
                {
                    // Shows the reply text, except when it equals the load_error resource, where
                    // the load_data_error text is shown instead; either way the list is hidden and
                    // the error placeholder shown.
                    if ( null != msg.obj )
                    {
                        if ( !getResources().getString(R.string.load_error)
                                .equals(msg.obj.toString()) )
                        {
                            ToastUtil.showMsg(context, msg.obj.toString());
                        }
                        else
                        {

                            ToastUtil.showMsg(context,
                                    getResources().getString(R.string.load_data_error));
                        }
                    }
                    mPullListView.setVisibility(View.GONE);
                    ((LinearLayout) ( (Activity) context ).findViewById(R.id.none))
                            .setVisibility(View.VISIBLE);
                    ( (ImageView) ( (Activity) context ).findViewById(R.id.none_image) )
                            .setBackgroundResource(R.drawable.service_error);
                    ( (TextView) ( (Activity) context ).findViewById(R.id.none_content) )
                            .setText(getResources().getString(R.string.service_error));
                    closeDialog();
                    break;

                }
                case 1:
                {
                    // Counts arrive as a map with keys unreadCount, inboxCount, outboxCount,
                    // draftboxCount and trashCount; e.g. unread 2 and inbox 15 give "收件箱:(2/15)".
                    // trashCount must parse as an int, otherwise parseInt throws.
                    if ( null != msg.obj )
                    {
                        Map<String, Object> data = (Map<String, Object>) msg.obj;
                        receive_mail.setText("收件箱:(" + data.get("unreadCount").toString() + "/"
                                + data.get("inboxCount") + ")");
                        send_mail.setText("发件箱:(" + data.get("outboxCount").toString() + ")");
                        draft_mail.setText("草稿箱:(" + data.get("draftboxCount").toString() + ")");
                        delete_mail.setText("已删除:(" + data.get("trashCount").toString() + ")");
                        deleteCount = Integer.parseInt(data.get("trashCount").toString());
                    }
                    break;
                }
                // 从邮件列表获取返回
                case 2:
                {
                    // Routed by the list type carried in the reply, not by mMailType, so a reply
                    // for a box the user has since left still fills that box's cache. The first
                    // reply stores its list, later replies append to it. An adapter is built on
                    // the first reply and bound only if that box is still visible.
                    if ( null != msg.obj )
                    {
                        MailListInfo mailListInfo = (MailListInfo) msg.obj;
                        String mailListType = mailListInfo.getListType();
                        mPullListView.setVisibility(View.VISIBLE);
                        ((LinearLayout) ( (Activity) context ).findViewById(R.id.none))
                                .setVisibility(View.GONE);
                        if ( null != mailBoxMap.get(mailListType) )
                        {
                            mailBoxMap.get(mailListType).addAll(mailListInfo.getEmailList());
                        }
                        else
                        {
                            // 首次加载时放入集合
                            mailBoxMap.put(mailListType, mailListInfo.getEmailList());
                        }
                        if ( null != mapAdapter.get(mailListType) )
                        {
                            // 当对应的listview适配器存在的时候
                            mapAdapter.get(mailListType).notifyDataSetChanged();
                        }
                        else
                        { // 当适配器为空时，需要进行如下的操作
                            MailAdapter adp = new MailAdapter(context,
                                    mailBoxMap.get(mailListType), mailListType);
                            if ( mMailType.equals(mailListType) )
                            {
                                listview.setAdapter(adp);
                            }
                            mapAdapter.put(mailListType, adp);
                        }
                        mPullListView.onPullDownRefreshComplete();
                        mPullListView.onPullUpRefreshComplete();
                        // More pages are assumed only when the loaded count is a nonzero multiple
                        // of 10 (the pageSize): 20 rows allow more, 23 or 0 do not.
                        if ( 0 == mailBoxMap.get(mailListType).size() || 0 != mailBoxMap
                                .get(mailListType).size() % 10 )
                        {
                            // 没有数据的时候 或者 已经加载完所有的页面时
                            mPullListView.setHasMoreData(false);
                        }
                        else
                        {
                            mPullListView.setHasMoreData(true);
                        }
                        setLastUpdateTime();
                    }
                    else
                    {
                        // A null reply hides the list and shows the "无数据" empty placeholder.
                        mPullListView.setVisibility(View.GONE);
                        ((LinearLayout) ( (Activity) context ).findViewById(R.id.none))
                                .setVisibility(View.VISIBLE);
                        ( (ImageView) ( (Activity) context ).findViewById(R.id.none_image) )
                                .setBackgroundResource(R.drawable.none_content);
                        ( (TextView) ( (Activity) context ).findViewById(R.id.none_content) )
                                .setText("无数据");
                    }
                    closeDialog();
                    break;
                }
                case 9:
                {
                    // Which screen opens depends on mMailType when the reply arrives. Drafts open
                    // the compose screen with Type "1", prefilled with recipients, departments and
                    // attachment; the inbox opens it with Type "3" and the original emailId,
                    // without recipients, for forwarding. Both also pass the whole detail object
                    // as the serializable "info" extra.
                    MailDetailInfo mi = (MailDetailInfo) msg.obj;
                    if ( null != msg.obj )
                    {
                        if ( mMailType.equals("1") )
                        {
                            Intent intent = new Intent(context, SendMailActivity.class);
                            intent.putExtra("userName", userName);
                            intent.putExtra("emailId", mi.getPkid());
                            intent.putExtra("emailType", mMailType);
                            intent.putExtra("Type", "1");
                            intent.putExtra("content", mi.getContent());
                            intent.putExtra("title", mi.getTitle());
                            intent.putExtra("receiverId", mi.getToIds());
                            intent.putExtra("receiverName", mi.getToNames());
                            intent.putExtra("deptName", mi.getToDeptNames());
                            intent.putExtra("deptId", mi.getToDeptIds());
                            intent.putExtra("attachId", mi.getAttachId());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("info", mi);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        if ( mMailType.equals("3") )
                        {
                            Intent intent = new Intent(context, SendMailActivity.class);
                            intent.putExtra("userName", userName);
                            intent.putExtra("emailId", mi.getEmailId());
                            intent.putExtra("emailType", mMailType);
                            intent.putExtra("Type", "3");
                            intent.putExtra("content", mi.getContent());
                            intent.putExtra("title", mi.getTitle());
                            intent.putExtra("deptName", mi.getToDeptNames());
                            intent.putExtra("deptId", mi.getToDeptIds());
                            intent.putExtra("attachId", mi.getAttachId());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("info", mi);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    closeDialog();
                    break;
                }
                // Draft send result; only the loading dialog is closed.
                case 11:
                {
                    closeDialog();
                    break;
                }
                case 13:
                {
                    // The reply message is used as the mailbox key whose row at posit is removed;
                    // any non-null message counts as success and triggers a count refresh.
                    if ( null != msg.obj )
                    {
                        OpResultBean result = (OpResultBean) msg.obj;
                        if ( null != result.getMsg() )
                        {
                            mailBoxMap.get(result.getMsg()).remove(posit);
                            if ( null != mapAdapter.get(result.getMsg()) )
                            {
                                mapAdapter.get(result.getMsg()).notifyDataSetChanged();
                            }
                            getBaseCount();
                            ToastUtil.showMsg(context, "删除成功！");
                        }
                        else
                        {
                            ToastUtil.showMsg(context, "删除失败！");
                        }
                    }
                    closeDialog();
                    break;
                }
                case 14:
                {
                    // Success only when the message equals "操作成功"; then the deleted box cache is
                    // emptied, if loaded, and counts refresh.
                    if ( null != msg.obj )
                    {
                        if ( null != msg.obj )
                        {
                            OpResultBean result = (OpResultBean) msg.obj;
                            if ( "操作成功".equals(result.getMsg()) )
                            {
                                if ( null != mailBoxMap.get("4") )
                                {
                                    mailBoxMap.get("4").clear();
                                    if ( null != mapAdapter.get("4") )
                                    {
                                        mapAdapter.get("4").notifyDataSetChanged();
                                    }
                                }
                                getBaseCount();
                                ToastUtil.showMsg(context, "删除成功！");
                            }
                            else
                            {
                                ToastUtil.showMsg(context, "删除失败！");
                            }
                        }
                        else
                        {
                            ToastUtil.showMsg(context, "删除失败！");
                        }
                    }
                    closeDialog();
                    break;
                }
                case 17:
                {
                    // Success only when the message equals "操作成功"; the row at posit leaves the
                    // deleted box cache, and counts refresh so the restored mail shows in its box
                    // totals.
                    if ( null != msg.obj )
                    {
                        OpResultBean result = (OpResultBean) msg.obj;
                        if ( "操作成功".equals(result.getMsg()) )
                        {
                            mailBoxMap.get("4").remove(posit);
                            if ( null != mapAdapter.get("4") )
                            {
                                mapAdapter.get("4").notifyDataSetChanged();
                            }
                            getBaseCount();
                            ToastUtil.showMsg(context, "还原成功！");
                        }
                        else
                        {
                            ToastUtil.showMsg(context, "还原失败！");
                        }
                    }
                    else
                    {
                        ToastUtil.showMsg(context, "还原失败！");
                    }
                    closeDialog();
                    break;
                }

            }

        }
    };

    /**
     * 弹出提示框
     */
    private void showLoadDialog()
    {
        // Builds a new dialog on every call and keeps only the newest in loadDialog, which is the
        // one closeDialog dismisses. Back can cancel it; an outside touch cannot.
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    /**
     * 关闭提示框
     */
    protected void closeDialog()
    {
        // The null check covers replies that arrive before any dialog was shown, such as the first
        // list request from initViews.
        if ( loadDialog != null && loadDialog.isShowing() )
        {
            loadDialog.dismiss();
        }
    }

    /**
     * 获取邮件总数
     */
    private void getBaseCount()
    {
        GetCount task = new GetCount();
        task.execute();
    }

    /**
     * 获取邮件列表
     */
    private void getMailList(String emailListType, int currentPage)
    {
        // The page goes to the task as a String, e.g. page 2 is sent as "2".
        GetMailList task = new GetMailList();
        task.execute(emailListType, "" + currentPage);
    }

    /**
     * 清空所有已删除邮件
     */
    protected void emptyDelMail()
    {
        EmptyDelMail task = new EmptyDelMail();
        task.execute();
    }

    private void setLastUpdateTime()
    {
        // Stamps the pull-to-refresh label with the current time after each list reply.
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time)
    {
        // Returns an empty label for time 0; the current clock time passed in above is never 0.
        if ( 0 == time )
        {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * 判断按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back press counts, not repeats while held. With the menu open, back just
        // closes it and returns false; otherwise the activity finishes with a slide-right
        // animation.
        if ( ( keyCode == KeyEvent.KEYCODE_BACK ) && event.getRepeatCount() == 0 )
        {
            if ( !slideMenu.isMainScreenShowing() )
            {
                slideMenu.closeMenu();
                return false;
            }
            this.finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取列表
     */
    public class GetMailList extends AsyncTask<Object, Integer, MailListInfo>
    {

        /**
         * Expects the type code in arg0[0] and the page string in arg0[1]; pageSize is 10.
         */
        @Override
        protected MailListInfo doInBackground( Object... arg0 )
        {

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            params.put("listType", arg0[0]);// 1:草稿 ; 2:发件箱; 3:收件箱; 4:已删除;
            params.put("currentPage", arg0[1]);
            params.put("pageSize", pageSize);
            MailBLImpl service = new MailBLImpl(handler, context);
            return service.getMailList(params);
        }

        /**
         * A null result still posts message 2, where it shows the empty placeholder.
         */
        @Override
        protected void onPostExecute( MailListInfo result )
        {
            // 更新Ui
            Message msg = handler.obtainMessage(2, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    /**
     * 获取邮件总数
     */
    public class GetCount extends AsyncTask<Object, Integer, Map<String, Object>>
    {

        /**
         * Fetches the per-box counts for this user; posted as message 1.
         */
        @Override
        protected Map<String, Object> doInBackground( Object... arg0 )
        {
            MailBLImpl service = new MailBLImpl(handler, context);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            return service.getCount(params);
        }

        @Override
        protected void onPostExecute( Map<String, Object> result )
        {
            // 更新Ui
            Message msg = handler.obtainMessage(1, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    /**
     * 清空所有已删除邮件
     */
    public class EmptyDelMail extends AsyncTask<Object, Integer, OpResultBean>
    {

        /**
         * Empties the deleted box on the server; posted as message 14.
         */
        @Override
        protected OpResultBean doInBackground( Object... arg0 )
        {

            MailBLImpl service = new MailBLImpl(handler, context);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            return service.emptyDelEmail(params);
        }

        @Override
        protected void onPostExecute( OpResultBean result )
        {
            // 更新Ui
            Message msg = handler.obtainMessage(14, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    /**
     * 删除邮件
     */
    public class delEmail extends AsyncTask<Object, Integer, OpResultBean>
    {

        @Override
        protected OpResultBean doInBackground( Object... arg0 )
        {

            MailBLImpl service = new MailBLImpl(handler, context);

            Map<String, Object> params = new HashMap<String, Object>();
            // Picks the id by mMailType as it stands when the task runs. The inbox sends emailId
            // (arg0[1]); outbox and drafts send pkId (arg0[0]); the deleted box sends
            // "readerId,sendId,pkid,emailId", e.g. pkId p, emailId e, sendId s, readerId r give
            // "r,s,p,e". Any other type returns null, and message 13 then only closes the dialog.
            if ( mMailType.equals("3") )
            {
                // 收件箱
                params.put("pkid", arg0[1]);
                params.put("listType", "3");
                params.put("userName", userName);
                return service.delEmail(params);
            }
            else if ( mMailType.equals("2") )
            {
                // 发件箱
                params.put("pkid", arg0[0]);
                params.put("listType", "2");
                params.put("userName", userName);
                return service.delEmail(params);
            }
            else if ( mMailType.equals("1") )
            {
                // 草稿箱
                params.put("pkid", arg0[0]);
                params.put("listType", "1");
                params.put("userName", userName);
                return service.delEmail(params);
            }
            else if ( mMailType.equals("4") )
            {

                // 格式：readerId,sendId,pkid,emailId
                String pkid = arg0[3] + "," + arg0[2] + "," + arg0[0] + "," + arg0[1];
                params.put("pkid", pkid);
                params.put("listType", "4");
                params.put("userName", userName);
                return service.delEmail(params);
            }

            return null;
        }

        @Override
        protected void onPostExecute( OpResultBean result )
        {
            // 更新Ui
            Message msg = handler.obtainMessage(13, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    @Override
    public String getPageName()
    {
        // No page name is supplied to BaseVC.
        return null;
    }

    /**
     * 还原已删除邮件
     */
    class rebackDelEmail extends AsyncTask<Object, Integer, OpResultBean>
    {

        @Override
        protected OpResultBean doInBackground( Object... arg0 )
        {
            Map<String, Object> params = new HashMap<String, Object>();
            // Same composite order as a permanent delete: readerId, sendId, pkId, emailId taken
            // from arguments 3, 2, 0, 1.
            String pkid = arg0[3] + "," + arg0[2] + "," + arg0[0] + "," + arg0[1];
            params.put("userName", userName);
            params.put("pkid", pkid);
            MailBLImpl service = new MailBLImpl(handler, context);
            return service.rebackDelEmail(params);
        }

        @Override
        protected void onPostExecute( OpResultBean result )
        {
            // Calls super before posting message 17.
            super.onPostExecute(result);
            // 更新Ui
            Message msg = handler.obtainMessage(17, result);
            handler.sendMessage(msg);
        }

    }

    /**
     * 获取邮件详情(收件箱+草稿箱)
     */
    class GetMailDetail1 extends AsyncTask<Object, Integer, MailDetailInfo>
    {
        @Override
        protected MailDetailInfo doInBackground( Object... arg0 )
        {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            params.put("pkid", arg0[0]);
            MailBLImpl service = new MailBLImpl(handler, context);
            // Inbox and drafts fetch the detail by the row's pkId; for any other type the result
            // is null, and message 9 then only closes the dialog.
            if ( mMailType.equals("3") )
            {
                return service.getDetail(params);
            }
            else if ( mMailType.equals("2") )
            {
                bn1.setText(" 回执 ");
                bn2.setText(" 删除 ");
                return null;
            }
            else if ( mMailType.equals("1") )
            {
                return service.getDetail(params);
            }
            return null;
        }

        @Override
        protected void onPostExecute( MailDetailInfo result )
        {
            // 更新Ui
            Message msg = handler.obtainMessage(9, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    /**
     * 获取草稿箱邮件详情
     */
    class GetDraftMailDetail extends AsyncTask<Object, Integer, MailDetailInfo>
    {

        @Override
        protected MailDetailInfo doInBackground( Object... arg0 )
        {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            params.put("pkid", arg0[0]);

            // Fetches a draft's detail by pkid and posts it as message 23.
            MailBLImpl service = new MailBLImpl(handler, context);
            return service.getDraftDetail(params);
        }

        @Override
        protected void onPostExecute( MailDetailInfo result )
        {
            // 更新Ui
            Message msg = handler.obtainMessage(23, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    /**
     * 发送草稿箱邮件
     */
    class sendDraftEmail extends AsyncTask<Object, Integer, OpResultBean>
    {

        @Override
        protected OpResultBean doInBackground( Object... arg0 )
        {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            params.put("pkid", arg0[0]);
            // Sends a saved draft by pkid; the result is posted as message 11.
            MailBLImpl service = new MailBLImpl(handler, context);
            return service.sendDraftEmail(params);
        }

        @Override
        protected void onPostExecute( OpResultBean result )
        {
            super.onPostExecute(result);
            // 更新Ui
            Message msg = handler.obtainMessage(11, result);
            handler.sendMessage(msg);
        }

    }

    /**
     * 标记邮件为已读
     */
    class GetChangeRead extends AsyncTask<Object, Integer, OpResultBean>
    {

        /**
         * Marks the tapped inbox row read by its pkid; started from the item click just before the
         * detail screen opens.
         */
        @Override
        protected OpResultBean doInBackground( Object... arg0 )
        {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            params.put("pkid", arg0[0]);
            MailBLImpl service = new MailBLImpl(handler, context);
            return service.getChangeRead(params);
        }

        @Override
        protected void onPostExecute( OpResultBean result )
        {
            // 更新Ui
            Message msg = handler.obtainMessage(22, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

}
