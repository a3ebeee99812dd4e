/*
 * Shows the signed-in user's profile from MyApplication.user and lets the user edit the mobile
 * number, office phone and email in place, or log out. Each save runs an AsyncTask. Its
 * doInBackground calls PersonalBLImpl, and its onPostExecute updates MyApplication.user on a
 * non-null result and posts a coded Message to handler, which shows a toast. Logout either posts
 * its result directly or runs LogoutAsnyTask. On success the handler then clears cookies, the
 * saved password and the shared lists in MyApplication before closing the page. The message codes
 * 14, 16, 17, 18 and 1000 are interpreted only in handler, so a new task must post one of them or
 * add a case.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.PersonalInfoModifyResult;
import com.pelnevel.android.lyyd.app.services.authentication.AuthenticationBLImpl;
import com.pelnevel.android.lyyd.app.services.personal.PersonalBLImpl;
import com.pelnevel.android.lyyd.app.util.LogoutDialog;

import common.core.BaseVC;
import common.core.SessionManager;
import common.util.DensityUtil;
import common.util.ToastUtil;
import common.widget.LYNetImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息页面
 */
@SuppressLint("HandlerLeak")
public class PersonVC extends BaseVC {

    /**
     * Runs on the main thread and turns result codes into toasts or the logout sequence: 16 is
     * email, 17 is office phone, 18 is mobile, 14 is logout and 1000 carries error text. service
     * and the AuthenticationBLImpl in LogoutAsnyTask are both given this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:// 网络或服务器异常错误
                    if (msg.obj != null) {
                        // If the error text equals the load_error string, the generic
                        // load_data_error message is shown instead; any other text is shown as it
                        // is, and a null obj shows nothing.
                        String code = getResources().getString(
                                R.string.load_error);
                        if (!code.equals(msg.obj.toString())) {
                            ToastUtil.showMsg(context, msg.obj.toString());
                        } else {
                            ToastUtil.showMsg(context, getResources()
                                    .getString(R.string.load_data_error));
                        }
                    }
                    break;
                // Posted by PhoneTask after mobileModify returns.
                case 18:// 手机修改结果
                    // A null result means the save failed; the task has then left
                    // MyApplication.user unchanged, so a later cancel restores the old value.
                    if (msg.obj == null) {
                        ToastUtil.showMsg(context, "修改失败！");
                    } else {
                        ToastUtil.showMsg(context, "修改成功！");
                    }
                    break;
                // Posted by MobileTask after phoneModify saves the office phone.
                case 17:// 办公室电话修改结果
                    if (msg.obj == null) {
                        ToastUtil.showMsg(context, "修改失败！");
                    } else {
                        ToastUtil.showMsg(context, "修改成功！");
                    }
                    break;
                // Posted by EmailTask after emailModify returns.
                case 16:// 邮箱修改结果
                    if (msg.obj == null) {
                        ToastUtil.showMsg(context, "修改失败！");
                    } else {
                        ToastUtil.showMsg(context, "修改成功！");
                    }
                    break;
                case 14:// 注销结果
                    // The dialog is dismissed here because finish() follows in both branches;
                    // logoutDialog is null when logout ran without the button having opened it.
                    if (logoutDialog != null && logoutDialog.isShowing()) {
                        logoutDialog.dismiss();
                    }
                    // msg.obj is the Boolean from LogoutAsnyTask, or the literal true posted by
                    // logout() in mode 1.
                    Boolean fl = (Boolean) msg.obj;
                    if (fl) {
                        // Cookies in MyApplication.cookieManager are cleared only in login mode 0;
                        // every successful logout still clears user state below.
                        if (SessionManager.newInstance().getLoginMode() == 0) {// 清除session
                            clearSession();
                        }

                        // 清空用户相关状态
                        clearUserState();

                        // is_logout is committed so that the flag stays in MyApplication.editor's
                        // preferences after this activity closes.
                        MyApplication.IS_REGISTER = false;
                        MyApplication.editor.putBoolean("is_logout", true);
                        MyApplication.editor.commit();
                    } else {
                        ToastUtil.showMsg(context, "注销失败！");
                    }
                    // The page closes whether logout succeeded or failed.
                    finish();
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private Button logout_btn;
    private TextView user_des_txt, user_des_tip;
    private EditText mobile_text, phone_text, mailbox_text;
    private TextView address_text;
    private TextView user_name_txt;
    private ImageView img_back;
    private ImageView mobile_image, phone_image, mail_image;
    private LYNetImageView user_photo;
    private LinearLayout mobile_liner, mail_liner;
    /**
     * Set to this activity in onCreate; the tasks, the dialog and the toasts use it.
     */
    protected Context context;
    /**
     * Created again on each tap of the logout button, and read by the handler on code 14.
     */
    protected LogoutDialog logoutDialog;
    /**
     * Built in onCreate with handler, so it exists only after onCreate; the three save tasks share
     * it.
     */
    private PersonalBLImpl service;
    private LinearLayout office_phone_layout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info);
        context = this;
        // context must be assigned before service is built. initView must run before setListener,
        // because the listeners attach to views that initView looks up.
        service = new PersonalBLImpl(handler, context);
        initView();
        setListener();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        user_photo = (LYNetImageView) findViewById(R.id.user_photo);
        // Loads getTx() into the photo. The placeholder is the woman portrait only when getXb() is
        // "女", and the man portrait otherwise, including when it is null.
        user_photo.setImageUrl(
                MyApplication.user.getTx(), true, true,
                true,
                (MyApplication.user.getXb() != null && MyApplication.user.getXb().toString().equals("女")) ? R.drawable.woman_portrait
                        : R.drawable.man_portrait);
        user_name_txt = (TextView) findViewById(R.id.user_name_txt);
        // Shows getZgxm() unless it is the empty string, falling back to getXm().
        if (!("").equals(MyApplication.user.getZgxm())) {
            user_name_txt.setText(MyApplication.user.getZgxm());
        } else {
            user_name_txt.setText(MyApplication.user.getXm());
        }

        user_des_tip = (TextView) findViewById(R.id.user_des_tip);
        // An empty getZgh() selects the grade label and a non-empty one the department label; the
        // value below follows the same test.
        user_des_tip
                .setText(MyApplication.user.getZgh().equals("") ? getResources()
                        .getString(R.string.grade) : getResources().getString(
                        R.string.department));
        user_des_txt = (TextView) findViewById(R.id.user_des_txt);
        if (!("").equals(MyApplication.user.getZgh())) {
            // Shows getBmmc() when getZgh() is non-empty and getBjmc() otherwise; either value is
            // shown blank when it matches ^默认.*.
            user_des_txt.setText(MyApplication.user.getBmmc().matches(
                    "^默认.*") ? "" : MyApplication.user.getBmmc());
        } else {
            user_des_txt.setText(MyApplication.user.getBjmc().matches(
                    "^默认.*") ? "" : MyApplication.user.getBjmc());
        }

        mobile_text = (EditText) findViewById(R.id.mobile_text);
        mobile_text.setText(MyApplication.user.getSjhm());
        // The fields start read-only; the edit images wired in setListener enable one field at a
        // time.
        mobile_text.setEnabled(false);

        office_phone_layout = (LinearLayout) findViewById(R.id.office_phone_layout);
        // The office phone row is forced visible, and this layout also receives that row's ok and
        // cancel images in edit mode.
        office_phone_layout.setVisibility(View.VISIBLE);
        phone_text = (EditText) findViewById(R.id.phone_text);
        phone_text.setText(MyApplication.user.getBgdh());
        phone_text.setEnabled(false);
        mailbox_text = (EditText) findViewById(R.id.mailbox_text);
        mailbox_text.setText(MyApplication.user.getYx());
        mailbox_text.setEnabled(false);
        address_text = (TextView) findViewById(R.id.address_text);
        address_text.setText(MyApplication.user.getBgdz());
        address_text.setEnabled(false);
        logout_btn = (Button) findViewById(R.id.logout_btn);
        mobile_liner = (LinearLayout) findViewById(R.id.mobile_liner);
        mail_liner = (LinearLayout) findViewById(R.id.mail_liner);
        mobile_image = (ImageView) findViewById(R.id.mobile_image);
        phone_image = (ImageView) findViewById(R.id.phone_image);
        mail_image = (ImageView) findViewById(R.id.mail_image);
    }

    /**
     * The three edit rows follow one pattern. Tapping the edit image hides it, enables the field
     * and appends ok and cancel images to the row. Either button reverts the row, and ok also
     * starts the save task with the field's text.
     */
    private void setListener() {
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        logout_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A new dialog is stored on each tap so that the handler can dismiss it when the
                // logout result arrives; touches outside it do not cancel it.
                logoutDialog = new LogoutDialog(context, R.style.dialog,
                        getResources().getString(R.string.login_out_text),
                        1);
                logoutDialog.setCanceledOnTouchOutside(false);
                logoutDialog.show();
            }
        });
        mobile_image.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                mobile_image.setVisibility(View.GONE);
                mobile_text.setEnabled(true);
                // The ok and cancel images are created on each tap and captured as finals, so the
                // listeners remove exactly these views.
                final ImageView okImage = new ImageView(context);
                okImage.setBackground(getResources().getDrawable(R.drawable.ok));
                final ImageView cancleImage = new ImageView(context);
                cancleImage.setBackground(getResources().getDrawable(
                        R.drawable.cancle));
                // Both buttons are 25 dp squares converted to pixels and share one LayoutParams.
                int l = DensityUtil.dip2px(context, 25);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(l, l);
                okImage.setLayoutParams(lp);
                cancleImage.setLayoutParams(lp);
                mobile_liner.addView(okImage);
                mobile_liner.addView(cancleImage);
                okImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mobile_image.setVisibility(View.VISIBLE);
                        mobile_text.setEnabled(false);
                        mobile_liner.removeView(okImage);
                        mobile_liner.removeView(cancleImage);
                        PhoneTask task = new PhoneTask();
                        // The mobile number goes to PhoneTask, which saves it through mobileModify
                        // and reports code 18.
                        task.execute(mobile_text.getText().toString());
                    }
                });
                cancleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mobile_image.setVisibility(View.VISIBLE);
                        mobile_text.setEnabled(false);
                        mobile_liner.removeView(okImage);
                        mobile_liner.removeView(cancleImage);
                        // Restores the last successfully saved value, because MyApplication.user
                        // changes only when a task gets a non-null result.
                        mobile_text.setText(MyApplication.user.getSjhm());
                    }
                });
            }
        });
        phone_image.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                phone_image.setVisibility(View.GONE);
                phone_text.setEnabled(true);
                final ImageView okImage = new ImageView(context);
                okImage.setBackground(getResources().getDrawable(R.drawable.ok));
                final ImageView cancleImage = new ImageView(context);
                cancleImage.setBackground(getResources().getDrawable(
                        R.drawable.cancle));
                int l = DensityUtil.dip2px(context, 25);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(l, l);
                okImage.setLayoutParams(lp);
                cancleImage.setLayoutParams(lp);
                office_phone_layout.addView(okImage);
                office_phone_layout.addView(cancleImage);
                okImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phone_image.setVisibility(View.VISIBLE);
                        phone_text.setEnabled(false);
                        office_phone_layout.removeView(okImage);
                        office_phone_layout.removeView(cancleImage);
                        // The office phone goes to MobileTask, which calls phoneModify and reports
                        // code 17.
                        MobileTask task = new MobileTask();
                        task.execute(phone_text.getText().toString());
                    }
                });
                cancleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phone_image.setVisibility(View.VISIBLE);
                        phone_text.setEnabled(false);
                        office_phone_layout.removeView(okImage);
                        office_phone_layout.removeView(cancleImage);
                        phone_text.setText(MyApplication.user.getBgdh());
                    }
                });
            }
        });

        mail_image.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                mail_image.setVisibility(View.GONE);
                mailbox_text.setEnabled(true);
                final ImageView okImage = new ImageView(context);
                okImage.setBackground(getResources().getDrawable(R.drawable.ok));
                final ImageView cancleImage = new ImageView(context);
                cancleImage.setBackground(getResources().getDrawable(
                        R.drawable.cancle));
                int l = DensityUtil.dip2px(context, 25);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(l, l);
                okImage.setLayoutParams(lp);
                cancleImage.setLayoutParams(lp);
                mail_liner.addView(okImage);
                mail_liner.addView(cancleImage);
                okImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mail_image.setVisibility(View.VISIBLE);
                        mailbox_text.setEnabled(false);
                        mail_liner.removeView(okImage);
                        mail_liner.removeView(cancleImage);
                        // EmailTask saves through emailModify and reports code 16.
                        EmailTask task = new EmailTask();
                        task.execute(mailbox_text.getText().toString());
                    }
                });
                cancleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mail_image.setVisibility(View.VISIBLE);
                        mailbox_text.setEnabled(false);
                        mail_liner.removeView(okImage);
                        mail_liner.removeView(cancleImage);
                        mailbox_text.setText(MyApplication.user.getYx());
                    }
                });
            }
        });
    }

    /**
     * 返回键关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event closes the page with the slide-out animation; the event is
        // still passed to the base class afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 注销
     */
    public void logout() {
        // Mode 1 needs no server call, so a success result is posted straight to handler.
        // Otherwise the server logout runs with getZgh(), or with getXh() when getZgh() is empty.
        int mode = SessionManager.newInstance().getLoginMode();

        if (mode == 1) {
            Message msg = handler.obtainMessage(
                    14,
                    true);
            handler.sendMessage(msg);
        } else {
            // call logout
            LogoutAsnyTask task = new LogoutAsnyTask();
            task.execute(!("").equals(MyApplication.user
                    .getZgh()) ? MyApplication.user.getZgh() : MyApplication.user.getXh());
        }
    }

    /**
     * class EmailTask extends AsyncTask<Object,Integer,PersonalInfoModifyResult>
     * 描述：邮箱信息异步更新任务
     */
    public class EmailTask extends
            AsyncTask<Object, Integer, PersonalInfoModifyResult> {

        /**
         * Saved in doInBackground so that onPostExecute can copy it into MyApplication.user; an
         * AsyncTask instance runs only once, so the field belongs to a single save.
         */
        private String email;

        @Override
        protected PersonalInfoModifyResult doInBackground(Object... args) {
            Map<String, Object> map = new HashMap<String, Object>();
            // The account key is getZgh() unless it is empty, then getXh(); the other save tasks
            // and logout() use the same rule.
            map.put("userName", !("").equals(MyApplication.user.getZgh()) ? MyApplication.user.getZgh() : MyApplication.user.getXh());
            email = (String) args[0];
            map.put("email", email);
            PersonalInfoModifyResult result = service.emailModify(map);
            return result;
        }

        @Override
        protected void onPostExecute(PersonalInfoModifyResult result) {
            super.onPostExecute(result);

            Message msg = handler.obtainMessage(
                    16, result);
            // The cached user is updated before the message is sent, so cancel restores this value
            // from then on.
            if (result != null) {
                MyApplication.user.setYx(email);
            }
            handler.sendMessage(msg);

        }
    }

    /**
     * class MobileTask extends
     * AsyncTask<Object,Integer,PersonalInfoModifyResult>
     * 描述：办公室电话异步更新任务
     */
    public class MobileTask extends
            AsyncTask<Object, Integer, PersonalInfoModifyResult> {

        /**
         * Holds the office phone text, sent under the key officePhone to phoneModify.
         */
        private String officePhone;

        @Override
        protected PersonalInfoModifyResult doInBackground(Object... args) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userName", !("").equals(MyApplication.user.getZgh()) ? MyApplication.user.getZgh() : MyApplication.user.getXh());
            officePhone = args[0].toString();
            map.put("officePhone", officePhone);
            PersonalInfoModifyResult result = service.phoneModify(map);
            return result;
        }

        @Override
        protected void onPostExecute(PersonalInfoModifyResult result) {
            super.onPostExecute(result);

            Message msg = handler.obtainMessage(
                    17, result);
            if (result != null) {
                MyApplication.user.setBgdh(officePhone);
            }
            handler.sendMessage(msg);

        }
    }

    /**
     * class PhoneTask extends AsyncTask<Object,Integer,PersonalInfoModifyResult>
     * 描述：手机信息异步更新任务
     */
    public class PhoneTask extends
            AsyncTask<Object, Integer, PersonalInfoModifyResult> {
        /**
         * Despite its name, holds the mobile number, which is sent under the key phone to
         * mobileModify.
         */
        private String officePhone;

        @Override
        protected PersonalInfoModifyResult doInBackground(Object... args) {

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userName", !("").equals(MyApplication.user.getZgh()) ? MyApplication.user.getZgh() : MyApplication.user.getXh());
            officePhone = args[0].toString();
            map.put("phone", officePhone);
            PersonalInfoModifyResult result = service.mobileModify(map);
            return result;
        }

        @Override
        protected void onPostExecute(PersonalInfoModifyResult result) {
            super.onPostExecute(result);
            Message msg = handler.obtainMessage(
                    18, result);
            if (result != null) {
                MyApplication.user.setSjhm(officePhone);
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * class LogoutAsnyTask extends AsyncTask<Object,Integer,Boolean>
     * 描述：注销异步任务
     */
    public class LogoutAsnyTask extends AsyncTask<Object, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Object... args) {
            // args[0] is the account key chosen in logout(), sent under the key user.
            String userName = (String) args[0];
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("user", userName);
            // A separate AuthenticationBLImpl is built for each run, with the same handler and
            // context.
            AuthenticationBLImpl service = new AuthenticationBLImpl(handler,
                    context);
            Boolean fl = service.logout(map);
            return fl;
        }

        @Override
        protected void onPostExecute(Boolean fl) {
            super.onPostExecute(fl);
            // The Boolean reaches handler as code 14, which clears state on true and closes the
            // page in either case.
            Message msg = handler.obtainMessage(
                    14, fl);
            handler.sendMessage(msg);
        }
    }


    /**
     * 清空会话
     */
    private void clearSession() {
        // Removes the cookies held by MyApplication.cookieManager; it is called only on a
        // successful logout in login mode 0.
        MyApplication.cookieManager.removeAllCookie();
    }

    /**
     * 清空用户相关状态
     */
    private void clearUserState() {
        // 清空用户信息
        clearUserInfo();

        // 清空个人中心状态
        MyApplication.user = null;

        // 清空首页列表状态
        MyApplication.homeAppList.clear();

        // 清空应用列表状态
        MyApplication.allAppList.clear();

        // 消息列表状态
        MyApplication.allMessageSubList.clear();

        // 消息提示数量
        MyApplication.msgNum = 0;

        // 清空WebView上的数据
        CookieSyncManager.createInstance(getApplicationContext());
        // CookieSyncManager.createInstance is called first so that the WebView cookie store exists
        // before its cookies are removed; this runs on every successful logout, whatever the mode.
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * 清空用户信息，并删除保存的密码
     */
    private void clearUserInfo() {
        // MyApplication.user is set to null here and again in clearUserState, so nothing may read
        // it after a successful logout.
        MyApplication.user = null;
        // Only the saved password is removed, with a synchronous commit; the other stored
        // preferences remain.
        SharedPreferences.Editor edtor = MyApplication.sharedPreferences.edit();
        edtor.remove("password");
        edtor.commit();
    }

    @Override
    public String getPageName() {
        // Fixed identifier that this page returns through BaseVC's getPageName.
        return "porfile";
    }
}
