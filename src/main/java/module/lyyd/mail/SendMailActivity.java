/*
 * Lets the user write a new mail, reply, forward or edit a draft, then send it or save it as a
 * draft. onCreate reads the mail fields from the launching intent, fills the form and wires the
 * buttons. Each send or save path builds a parameter map from the form and starts one AsyncTask,
 * which calls MailBLImpl off the main thread. Every task posts its OpResultBean to the shared
 * handler under its own code; the handler shows the server message, closes the loading dialog and
 * finishes the screen on success. Sending an edited draft takes two steps: the update (code 20)
 * must succeed before the draft send (code 11) runs.
 */
package module.lyyd.mail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.HashMap;
import java.util.Map;

import module.lyyd.mail.data.MailBLImpl;
import module.lyyd.mail.data.OpResultBean;

public class SendMailActivity extends BaseVC {

    EditText title_edit, content_edit;
    ImageButton depart_btn, person_btn, groups_btn;
    Button send_btn;
    ImageView img_back;
    /**
     * The recipient labels double as state: the text holds display names and the tag holds the
     * matching ids, and the send and save methods read both back.
     */
    TextView depart_text, person_text, groups_text;

    Context context;

    private LoadingView loadDialog;

    /**
     * Filled from the intent in onCreate; emailId names the mail being replied to or the draft
     * being updated and sent.
     */
    private String deptName, deptId, receiverName, receiverId, title, content,
            emailId;

    /**
     * Mode from the intent: 'rec', 'dra' and 'resend' pick the title bar text, 'dra' routes send
     * and save through the draft update, and 'resend' prefills a reply subject.
     */
    private String Type;

    /**
     * When true, the recipient check is skipped, the person picker is hidden and sending goes
     * through submitReply with the intent's recipient.
     */
    private boolean isReply = false;

    /**
     * Set only on the draft send path, and cleared by the handler's code 20 branch whatever the
     * outcome.
     */
    private boolean sendAfterUpdate; // 草稿发送：修改存入草稿后再发送

    /**
     * The sender's name, sent as both userName and fjr in every request and passed to the person
     * picker.
     */
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_send_mail_layout);
        context = this;
        // All extras are read before initViews and fillData, which copy them into the views;
        // reading them later would fill the form with nulls.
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
        // equals is called on the literal, so a missing Type (null) falls through to the default
        // 写信 label without an exception.
        if ("rec".equals(Type)) {
            ((TextView) findViewById(R.id.title_bar_name1)).setText("转发");
        } else if ("dra".equals(Type)) {
            ((TextView) findViewById(R.id.title_bar_name1)).setText("写信");
        } else if ("resend".equals(Type)) {
            ((TextView) findViewById(R.id.title_bar_name1)).setText("回复");
        } else {
            ((TextView) findViewById(R.id.title_bar_name1)).setText("写信");
        }
        initViews();
        fillData();
        setListener();
    }

    private void setListener() {

        // The back arrow opens the save prompt instead of closing directly, the same as the
        // hardware back key in onKeyDown.
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowSaveDiolg();
            }
        });

        send_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty title, then no
                // department and no person unless replying, then empty content. For example, a
                // reply whose recipient labels are both blank still passes the second check.
                if (title_edit.getText().toString().equals("")) {
                    ToastUtil.showMsg(context, "请输入标题！");
                } else if (depart_text.getText().toString().equals("")
                        && person_text.getText().toString().equals("")
                        && (isReply == false)) {
                    ToastUtil.showMsg(context, "请选择接收人员！");
                } else if (content_edit.getText().toString().equals("")) {
                    ToastUtil.showMsg(context, "请输入内容！");
                } else if (Type != null && Type.equals("dra")) {// 草稿箱发信
                    // 先把修改存入草稿，case 20 保存成功后再按草稿 id 发送
                    sendAfterUpdate = true;
                    editDraftUpdateEmail();
                } else {
                    // Both paths show the loading dialog before starting the task; the handler
                    // closes it when the result code arrives.
                    if (isReply == true) {
                        showLoadDialog();
                        submitReply(1);

                    } else {
                        showLoadDialog();
                        submitSendMail(1);
                    }
                }
            }
        });

        depart_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        person_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 2 routes the picker's result to case 2 of onActivityResult, which
                // replaces both the text and the tag of person_text.
                Intent intent = new Intent(context, UserEditVC.class);
                intent.putExtra("module_name", "人员");
                intent.putExtra("userName", userName);
                intent.putExtra("type", "mulit_person");
                intent.putExtra("checkedUserName", person_text.getText());
                intent.putExtra("checkedUserId",
                        (String) person_text.getTag());
                startActivityForResult(intent, 2);
            }
        });
    }

    /*
     * 发邮件
     */
    protected void submitSendMail(int sendType) {
        // Builds the full request for a new mail: subject, body and sender from the form,
        // recipient names and ids from person_text, and department ids and names from depart_text.
        // Copy and blind-copy fields are empty. The map goes to SendMail, whose result comes back
        // as handler code 10.
        Map<String, Object> params = new HashMap<String, Object>();
        // 发送用户
        params.put("userName", userName);
        params.put("bt", title_edit.getText().toString());
        params.put("nr", content_edit.getText().toString());
        params.put("fjr", userName);
        // No attachment is ever sent from this screen; fj is always empty.
        params.put("fj", "");
        // 收件人.
        params.put("sjrmz", person_text.getText().toString());
        String receiverIds = person_text.getTag() == null ? "" : person_text
                .getTag().toString();
        // With no tag, receiverId from the intent is sent instead. Because initViews copies
        // receiverId into the tag, that fallback only applies when the intent carried no
        // receiverId, and then sends "".
        params.put("sjrid", person_text.getTag() == null ? (receiverId == null ? "" : receiverId)
                : receiverIds);
        // A null department tag becomes an empty id, while the department text is sent as shown.
        params.put("sjrbmid", depart_text.getTag() == null ? "" : depart_text.getTag().toString());
        params.put("sjrmbm", depart_text.getText().toString());
        params.put("csrid", "");
        params.put("csrm", "");
        params.put("csbmid", "");
        params.put("csbmm", "");
        params.put("msrid", "");
        params.put("msrm", "");
        params.put("msbmid", "");
        params.put("msbmm", "");
        // These flags are fixed for every mail from this screen. Going by the labels in
        // submitReply, they mean no SMS, message or IM reminder, normal urgency, receipt requested
        // and no scheduled send.
        params.put("dxtz", "0");
        params.put("xxtz", "0");
        params.put("imtz", "0");
        params.put("sffs", "0");
        params.put("transmitPkid", "");
        // 紧急程度 0一般 1紧急
        params.put("jjcd", "0");
        // 是否回执 1是 0否
        params.put("sfhz", "1");
        // 是否定时发送 1是 0否
        params.put("sfdsfs", "0");
        // 计划时间
        params.put("jtsj", "0");
        SendMail task = new SendMail();
        task.execute(params);
    }

    /*
     * 回复邮件
     */
    protected void submitReply(int sendType) {
        // Unlike submitSendMail, the recipient comes from the intent's receiverId and
        // receiverName, not from person_text, and pkid carries emailId. The result comes back as
        // handler code 21.
        Map<String, Object> params = new HashMap<String, Object>();
        // 发送用户
        params.put("userName", userName);
        // 回复邮件PKID
        params.put("pkid", emailId);
        params.put("bt", title_edit.getText().toString());
        params.put("nr", content_edit.getText().toString());
        params.put("fjr", userName);
        params.put("fj", "");
        // 收件人.
        params.put("sjrid", receiverId);
        params.put("sjrmz", receiverName);
        params.put("sjrbmid", "");
        params.put("sjrmbm", "");
        params.put("csrid", "");
        params.put("csrm", "");
        params.put("csbmid", "");
        params.put("csbmm", "");
        params.put("msrid", "");
        params.put("msrm", "");
        params.put("msbmid", "");
        params.put("msbmm", "");
        // 短信提醒 1是 0否
        params.put("dxtz", "0");
        // 消息提醒 1是 0否
        params.put("xxtz", "0");
        // 即时通信提醒 1是 0否
        params.put("imtz", "0");
        // 是否发送全部附件 1是 0否
        params.put("sffs", "0");
        params.put("transmitPkid", "");
        // 紧急程度 0一般 1紧急
        params.put("jjcd", "0");
        // 是否回执 1是 0否
        params.put("sfhz", "1");
        // 是否定时发送 1是 0否
        params.put("sfdsfs", "0");
        // 计划时间
        params.put("jtsj", "0");
        ReplyMail task = new ReplyMail();
        task.execute(params);
    }

    /*
     * 保存邮件
     */
    protected void saveEditEmail(int saveType) {
        // Sends the same field set as submitSendMail but runs the saveEditEmail task, whose result
        // arrives as handler code 12. The save button in ShowSaveDiolg reaches it for any Type
        // other than 'dra'.
        Map<String, Object> params = new HashMap<String, Object>();
        // 发送用户
        params.put("userName", userName);
        params.put("bt", title_edit.getText().toString());
        params.put("nr", content_edit.getText().toString());
        params.put("fjr", userName);
        params.put("fj", "");
        String receiverIds = person_text.getTag() == null ? "" : person_text
                .getTag().toString();
        // 收件人.
        params.put("sjrmz", person_text.getText().toString());
        // The rule here matches submitSendMail. The ids picked in the dialog are used, and
        // receiverId from the intent only when no tag is set.
        params.put("sjrid", person_text.getTag() == null ? (receiverId == null ? "" : receiverId) : receiverIds);
        params.put("sjrbmid", depart_text.getTag() == null ? "" : depart_text.getTag().toString());
        params.put("sjrmbm", depart_text.getText().toString());
        params.put("csrid", "");
        params.put("csrm", "");
        params.put("csbmid", "");
        params.put("csbmm", "");
        params.put("msrid", "");
        params.put("msrm", "");
        params.put("msbmid", "");
        params.put("msbmm", "");
        params.put("dxtz", "0");
        params.put("xxtz", "0");
        params.put("imtz", "0");
        params.put("sffs", "0");
        params.put("transmitPkid", "");
        // 紧急程度 0一般 1紧急
        params.put("jjcd", "0");
        // 是否回执 1是 0否
        params.put("sfhz", "1");
        // 是否定时发送 1是 0否
        params.put("sfdsfs", "0");
        // 计划时间
        params.put("jtsj", "0");
        saveEditEmail task = new saveEditEmail();
        task.execute(params);
    }

    /*
     * 草稿箱更新保存
     */
    private void editDraftUpdateEmail() {
        // Updates the existing draft named by emailId (pkid) with the current form. Here sjrid
        // comes from the tag alone, with no fallback to receiverId. The result arrives as handler
        // code 20, where sendAfterUpdate decides whether a draft send follows.
        Map<String, Object> params = new HashMap<String, Object>();
        // 发送用户
        params.put("userName", userName);
        params.put("pkid", emailId);
        params.put("bt", title_edit.getText().toString());
        params.put("nr", content_edit.getText().toString());
        params.put("fjr", userName);
        params.put("fj", "");
        // 收件人.
        params.put("sjrid", person_text.getTag() == null ? "" : person_text
                .getTag().toString());
        params.put("sjrmz", person_text.getText().toString());

        params.put("sjrbmid", depart_text.getTag() == null ? "" : depart_text.getTag().toString());
        params.put("sjrmbm", depart_text.getText().toString());
        params.put("csrid", "");
        params.put("csrm", "");
        params.put("csbmid", "");
        params.put("csbmm", "");
        params.put("msrid", "");
        params.put("msrm", "");
        params.put("msbmid", "");
        params.put("msbmm", "");
        params.put("dxtz", "0");
        params.put("xxtz", "0");
        params.put("imtz", "0");
        params.put("sffs", "0");
        params.put("transmitPkid", "");
        // 紧急程度 0一般 1紧急
        params.put("jjcd", "0");
        // 是否回执 1是 0否
        params.put("sfhz", "1");
        // 是否定时发送 1是 0否
        params.put("sfdsfs", "0");
        // 计划时间
        params.put("jtsj", "0");
        editDraftUpdateEmail task = new editDraftUpdateEmail();
        task.execute(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results land here. The text gets the names and the tag gets the ids, so a later
        // send or save reads the new choice.
        switch (requestCode) {
            case 1:// 获取部门
                if (resultCode == RESULT_OK) {
                    String checkedDeptId = data.getExtras().getString(
                            "checkedDeptId");
                    String checkedDeptName = data.getExtras().getString(
                            "checkedDeptName");
                    depart_text.setText(checkedDeptName);
                    depart_text.setTag(checkedDeptId);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The person picker's ids and names are read under the checkedDeptId and
                    // checkedDeptName keys, the same keys case 1 reads.
                    String userIds = data.getExtras().getString("checkedDeptId");
                    String userNames = data.getExtras().getString(
                            "checkedDeptName");
                    person_text.setText(userNames);
                    person_text.setTag(userIds);
                }
                break;
            default:
                break;
        }
    }

    private void fillData() {
        // In 'resend' mode the subject gets the 回复： prefix and the body starts empty; for example,
        // title "Plan" becomes "回复：Plan".
        if ("resend".equals(Type)) {
            title_edit.setText("回复：" + title);
            content_edit.setText("");
        } else {

            title_edit.setText(title);
            // Content is treated as HTML and rendered as styled text; a null content leaves the
            // body as the layout defines it.
            if (content != null)
                content_edit.setText(Html.fromHtml(content));
        }
    }

    /**
     * 功能：初始化控件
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
        // Tags are cleared and then set from the intent. After this, person_text's tag equals
        // receiverId and depart_text's tag equals deptId, either possibly null, and the send
        // methods turn a null tag into an empty id.
        depart_text.setTag(null);
        person_text = (TextView) findViewById(R.id.person_text);
        person_text.setTag(null);
        person_text.setText(receiverName);
        person_text.setTag(receiverId);
        groups_text = (TextView) findViewById(R.id.groups_text);
        depart_text.setText(deptName);
        depart_text.setTag(deptId);
        // In reply mode the person picker is hidden but keeps its layout space, since the reply
        // always goes to the intent's recipient.
        if (isReply == true) {
            this.findViewById(R.id.person_btn).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press opens the save prompt and returns false without calling super, so the
        // key does not close the screen. Repeat events from a held key, and all other keys, get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ShowSaveDiolg();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void ShowSaveDiolg() {
        // Builds a new dialog on each call, as wide as the window and as tall as its content. 'Not
        // save' finishes with a slide animation. 'Save' checks the title, then the content, then
        // updates the draft in 'dra' mode or saves a new draft otherwise; the handler finishes the
        // screen on success.
        final Dialog myDialog = new Dialog(SendMailActivity.this, R.style.dialog); // 实例化对话框
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置去除对话框的标题栏
        myDialog.setContentView(R.layout.mail_mail_ask_save); // 设置对话框的界面资源
        ViewGroup.LayoutParams params = myDialog.getWindow().getAttributes(); // 获得对话框的布局参数
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT; // 设置对话框的高度
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT; // 设置对话框的宽度为填充父窗口
        myDialog.getWindow().setAttributes((WindowManager.LayoutParams) params); // 将设置好的属性应用到对话框
        Button notSaveBtn = (Button) myDialog.findViewById(R.id.notSave);
        Button beSaveBtn = (Button) myDialog.findViewById(R.id.beSave);
        notSaveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SendMailActivity.this.finish();
                SendMailActivity.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        beSaveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (title_edit.getText().toString().equals("")) {
                    ToastUtil.showMsg(context, "标题不能为空！");
                } else if (content_edit.getText().toString().equals("")) {
                    ToastUtil.showMsg(context, "内容不能为空！");
                } else if (Type != null && Type.equals("dra")) {
                    // With sendAfterUpdate false, code 20 only shows the message and finishes on
                    // success, with no send. No loading dialog is shown here, so closeDialog has
                    // nothing to dismiss.
                    editDraftUpdateEmail();
                    return;
                } else {
                    showLoadDialog();
                    saveEditEmail(0);
                }
            }
        });
        myDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        myDialog.show(); // 显示对话框
    }

    private void showLoadDialog() {
        // Each call creates a new LoadingView and replaces the field, so closeDialog reaches only
        // the latest one. The back key can cancel it, but a touch outside cannot.
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    protected void closeDialog() {
        // Does nothing when no loading dialog exists or it is already hidden, so every handler
        // branch can call it unconditionally.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Receives results from the tasks below on the main thread. Codes 10, 11, 12, 20 and 21 finish
     * the screen only when the message text equals "操作成功" exactly. A null result leaves the
     * screen open and only closes the loading dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Codes pair with tasks: 10 SendMail, 21 ReplyMail, 11 sendDraftEmail, 20
            // editDraftUpdateEmail, 12 saveEditEmail.
            switch (msg.what) {

                case 20:// 草稿更新保存结果

                    if (msg.obj != null) {
                        OpResultBean result = (OpResultBean) msg.obj;
                        // A draft send continues only after a successful update. The flag is
                        // cleared first so the chain runs once, and the break skips closeDialog
                        // because the send result, code 11, closes it.
                        if (sendAfterUpdate && result.getMsg().equals("操作成功")) {
                            sendAfterUpdate = false;
                            sendDraftEmail task = new sendDraftEmail();
                            task.execute();
                            break;
                        }
                        // A failed update during a draft send also lands here: the message is
                        // shown, the screen stays open and the flag is reset below.
                        ToastUtil.showMsg(context, result.getMsg());
                        if (result.getMsg().equals("操作成功")) {
                            finish();
                        }
                    }
                    sendAfterUpdate = false;
                    closeDialog();
                    break;
                case 21:// 回复邮件回执
                    if (msg.obj != null) {
                        OpResultBean result = (OpResultBean) msg.obj;
                        ToastUtil.showMsg(context, result.getMsg());
                        if (result.getMsg().equals("操作成功")) {
                            finish();
                        }
                    }
                    closeDialog();
                    break;
                // None of the tasks here posts 1000, but each hands this handler to MailBLImpl. If
                // the text equals the load_error string, load_data_error is shown in its place;
                // any other text is shown as given.
                case 1000:// 操作失败
                    if (msg.obj != null) {
                        String code = getResources().getString(
                                R.string.load_error);
                        if (!code.equals(msg.obj.toString())) {

                            ToastUtil.showMsg(context, msg.obj.toString());
                        } else {
                            ToastUtil.showMsg(
                                    context,
                                    getResources().getString(
                                            R.string.load_data_error));
                        }
                    }
                    closeDialog();
                    break;

                case 10:
                    if (msg.obj != null) {
                        OpResultBean result = (OpResultBean) msg.obj;
                        ToastUtil.showMsg(context, result.getMsg());
                        if (result.getMsg().equals("操作成功")) {
                            finish();
                        }
                    }
                    closeDialog();
                    break;

                case 11:
                    if (msg.obj != null) {
                        OpResultBean result = (OpResultBean) msg.obj;
                        ToastUtil.showMsg(context, result.getMsg());
                        if (result.getMsg().equals("操作成功")) {
                            finish();
                        }
                    }
                    closeDialog();
                    break;
                case 12:
                    if (msg.obj != null) {
                        OpResultBean result = (OpResultBean) msg.obj;
                        ToastUtil.showMsg(context, result.getMsg());

                        if (result.getMsg().equals("操作成功")) {
                            finish();
                        }
                    }
                    closeDialog();
                    break;

            }
        }
    };

    /**
     * Runs sendEmail on a background thread. onPostExecute already runs on the main thread and
     * forwards the result to the handler as code 10 rather than handling it directly.
     */
    public class SendMail extends AsyncTask<Object, Integer, OpResultBean> {

        @Override
        protected OpResultBean doInBackground(Object... params) {
            MailBLImpl service = new MailBLImpl(handler, context);
            return service.sendEmail((Map<String, Object>) params[0]);
        }

        @Override
        protected void onPostExecute(OpResultBean result) {
            System.out.println("-----onPost");
            Message msg = handler.obtainMessage(10, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    /**
     * Makes the same service call as SendMail, but with the reply map that includes pkid; the
     * result is posted as code 21.
     */
    public class ReplyMail extends AsyncTask<Object, Integer, OpResultBean> {

        @Override
        protected OpResultBean doInBackground(Object... params) {
            MailBLImpl service = new MailBLImpl(handler, context);
            return service.sendEmail((Map<String, Object>) params[0]);
        }

        @Override
        protected void onPostExecute(OpResultBean result) {
            System.out.println("-----onPost");
            Message msg = handler.obtainMessage(21, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    /**
     * Sends the stored draft by its id alone (yjid = emailId), without the form fields. That is
     * why the update must succeed first, so the edits are on the server before sending. The result
     * is posted as code 11.
     */
    class sendDraftEmail extends AsyncTask<Object, Integer, OpResultBean> {

        @Override
        protected OpResultBean doInBackground(Object... arg0) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            params.put("yjid", emailId);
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

    public class editDraftUpdateEmail extends
            AsyncTask<Object, Integer, OpResultBean> {
        @Override
        protected OpResultBean doInBackground(Object... params) {
            MailBLImpl service = new MailBLImpl(handler, context);
            // The map carries pkid, so this updates that draft. The result is posted as code 20,
            // which may chain into sendDraftEmail.
            return service.editDraftUpdateEmail((Map<String, Object>) params[0]);
        }

        @Override
        protected void onPostExecute(OpResultBean result) {
            Message msg = handler.obtainMessage(20, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    public class saveEditEmail extends AsyncTask<Object, Integer, OpResultBean> {
        @Override
        protected OpResultBean doInBackground(Object... params) {
            MailBLImpl service = new MailBLImpl(handler, context);
            // Saves the form as a new draft; the result is posted as code 12, which finishes the
            // screen on success.
            return service.saveEditEmail((Map<String, Object>) params[0]);
        }

        @Override
        protected void onPostExecute(OpResultBean result) {
            Message msg = handler.obtainMessage(12, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

}
