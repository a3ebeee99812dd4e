/*
 * Keeps the home screen in step with MyApplication's shared static homeAppList. GetHomeAppTask
 * loads that list off the main thread and posts the result to the handler, which refills the list,
 * marks new versions and refreshes the grid adapter built on it. A tap on a grid cell goes to
 * openApp, which builds an intent by the app's type. An independent app needs a second server
 * call, GetIndependInfoTask, whose result comes back through the same handler to
 * openIndependentApp. handleIntent runs from both onCreate and onNewIntent, so extras can arrive
 * while the screen already exists.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.adapter.DragAdapter;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.ApplicationInfo;
import com.pelnevel.android.lyyd.app.bean.Constants;
import com.pelnevel.android.lyyd.app.bean.IndependentInfo;
import com.pelnevel.android.lyyd.app.bean.MessageInfo;
import com.pelnevel.android.lyyd.app.services.appmanger.AppServiceBLImpl;
import com.pelnevel.android.lyyd.app.util.IndependTipDialog;
import com.pelnevel.android.lyyd.app.util.LoginTipDialog;
import com.pelnevel.android.lyyd.app.util.LogoutDialog;

import common.core.BaseFragmentActivity;
import common.interfaces.BooleanListener;
import common.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen every path leads to: a grid of the user's home apps (a visitor's apps before
 * signing in), and the message centre and "my page" on the tabs of its bottom bar.
 * <p>
 * Extras, as StartVC and LoginVC send them: "isCanGetHomeApp" asks for the home apps again (after
 * signing in); "action" names a screen to open at once, with the other extras ("msg", "type",
 * "dataId", "owner", "ownername") passed on to it. A message ("msg") opens in the message
 * centre tab. Both need a signed-in user, so a visitor is sent to LoginVC with the extras first.
 */
public class HomeVC extends BaseFragmentActivity {

    /**
     * Page ids for showPage; PAGE_MY is never stored in page, because showPage returns before the
     * assignment for it.
     */
    private static final int PAGE_HOME = 0;
    private static final int PAGE_MESSAGE = 1;
    private static final int PAGE_MY = 2;

    private Context context;
    private GridView appGrid;
    private DragAdapter adapter;
    private LinearLayout bottomLayout;
    private TextView homeTab;
    private TextView msgTab;
    private TextView myTab;
    private MsgCenterFragment msgFragment;
    /**
     * Only ever PAGE_HOME or PAGE_MESSAGE; onKeyDown reads it to decide whether the message
     * fragment handles back.
     */
    private int page = PAGE_HOME;
    /**
     * apps and app_action are parallel arrays: the action at index i opens the built-in module
     * whose function code is apps[i].
     */
    private String[] apps;
    private String[] app_action;

    /**
     * Created as a field of the activity, so it runs on the main thread; both tasks post to it and
     * AppServiceBLImpl is also given it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case Constants.REQUEST_HOME_APP_ID:
                if (msg.obj != null) {
                    // The list is refilled in place, so the same list object handed to DragAdapter
                    // in initView is the one holding the new data.
                    MyApplication.homeAppList.clear();
                    MyApplication.homeAppList.addAll((List<ApplicationInfo>) msg.obj);
                    // Runs after the refill so that every loaded app gets its haveNew flag set.
                    markNewApps();
                    if (MyApplication.IS_REGISTER) {
                        // the order as loaded; saveAppSort sends it again only when it changed
                        MyApplication.homeAppSorts = getSorts();
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case Constants.REQUEST_GET_INDEPEND_APP_INFO_ID:
                if (msg.obj != null) {
                    openIndependentApp((IndependentInfo) msg.obj);
                }
                break;
            // Messages with what 1000 carry a text in obj, which is shown as a toast.
            case 1000:
                if (msg.obj != null) {
                    String code = getResources().getString(R.string.load_error);
                    // If the text equals the load_error string, the load_data_error message is
                    // shown instead; any other text is shown as it is.
                    ToastUtil.showMsg(context, code.equals(msg.obj.toString())
                            ? getResources().getString(R.string.load_data_error) : msg.obj.toString());
                }
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        context = this;
        apps = getResources().getStringArray(R.array.app_dm);
        app_action = getResources().getStringArray(R.array.app_action);
        // initView must come first, because handleIntent may call showPage, which uses the tabs,
        // the grid and bottomLayout.
        initView();
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that handleIntent's getIntent() reads the new extras, not the
        // ones this activity was started with.
        setIntent(intent);
        handleIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // apps added or removed in AppCenterVC
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        appGrid = (GridView) findViewById(R.id.app_grid);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        homeTab = (TextView) findViewById(R.id.index_home_page);
        msgTab = (TextView) findViewById(R.id.index_msg_page);
        myTab = (TextView) findViewById(R.id.index_more_page);
        homeTab.setSelected(true);
        adapter = new DragAdapter(this, MyApplication.homeAppList);
        appGrid.setAdapter(adapter);
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == MyApplication.homeAppList.size()) {
                    // the "添加" cell
                    startActivity(new Intent(context, AppCenterVC.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    openApp(MyApplication.homeAppList.get(position));
                }
            }
        });
        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(PAGE_HOME);
            }
        });
        msgTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(PAGE_MESSAGE);
            }
        });
        myTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(PAGE_MY);
            }
        });
    }

    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        // Apps are fetched when nothing is loaded yet or when the caller asks; this happens before
        // the action check, so it runs even without an "action".
        if (MyApplication.homeAppList.isEmpty()
                || (bundle != null && bundle.getBoolean("isCanGetHomeApp"))) {
            new GetHomeAppTask().execute();
        }
        if (bundle == null || bundle.getString("action") == null) {
            return;
        }
        if (!MyApplication.IS_REGISTER) {
            Intent intent = new Intent(context, LoginVC.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (bundle.getSerializable("msg") != null) {
            // a new MsgCenterFragment opens the message it finds in this activity's intent
            if (msgFragment != null) {
                msgFragment.openMsgDetail((MessageInfo) bundle.getSerializable("msg"));
            }
            showPage(PAGE_MESSAGE);
        } else {
            // The "action" extra is used as the intent action, and every extra, "action" included,
            // is copied onto the new intent.
            Intent intent = new Intent(bundle.getString("action"));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Shows the home grid or the message centre's fragment, only for a signed-in user. My page
     * is MyPageVC: its sign-out (MyApplication.saveAppSort) works from that activity.
     */
    private void showPage(int newPage) {
        // A visitor who taps messages gets LoginTipDialog, and the current page and tab state stay
        // as they were.
        if (newPage == PAGE_MESSAGE && !MyApplication.IS_REGISTER) {
            new LoginTipDialog(context, R.style.dialog).show();
            return;
        }
        if (newPage == PAGE_MY) {
            startActivity(new Intent(context, MyPageVC.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        page = newPage;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is created and added only on the first visit to messages; later switches
        // only show or hide it in the same container.
        if (msgFragment == null && page == PAGE_MESSAGE) {
            msgFragment = new MsgCenterFragment();
            msgFragment.setBoolListten(new BooleanListener() {
                @Override
                public void onSetResult(boolean b) {
                    // the bar gives way while messages are being chosen for deleting
                    bottomLayout.setVisibility(b ? View.VISIBLE : View.GONE);
                }
            });
            ft.add(R.id.fragment_layout, msgFragment);
        }
        // While msgFragment is still null, that is on home before messages were ever opened, show
        // does nothing and only the grid's visibility changes.
        show(ft, msgFragment, page == PAGE_MESSAGE);
        ft.commit();
        // The grid is not a fragment, so it is hidden and shown directly beside the transaction.
        appGrid.setVisibility(page == PAGE_HOME ? View.VISIBLE : View.GONE);
        homeTab.setSelected(page == PAGE_HOME);
        msgTab.setSelected(page == PAGE_MESSAGE);
    }

    private void show(FragmentTransaction ft, Fragment fragment, boolean visible) {
        if (fragment != null) {
            if (visible) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }
    }

    /** The staff number, else the student number; "" after signing out. */
    private String userName() {
        if (MyApplication.user == null) {
            return "";
        }
        return MyApplication.user.getZgh().equals("") ? MyApplication.user.getXh()
                : MyApplication.user.getZgh();
    }

    /**
     * Marks the apps whose version differs from the one last opened, as AppCenterVC does: on a
     * first visit every version counts as seen.
     */
    private void markNewApps() {
        // A missing key counts as a first run.
        boolean firstIn = MyApplication.sharedPreferences.getBoolean("user_isFirstIn", true);
        for (ApplicationInfo app : MyApplication.homeAppList) {
            // The flag is reset first, so an app marked earlier is cleared once its stored version
            // matches again.
            app.setHaveNew("0");
            // On a first login or first run, each version is stored as seen and nothing is marked.
            // Otherwise an app is marked when no version is stored for its gndm or the stored one
            // differs; for example, stored "1.0" against bb "1.1" gives "1".
            if (Constants.isFirstLogin || firstIn) {
                MyApplication.editor.putString(app.getGndm(), app.getBb());
            } else {
                String version = MyApplication.sharedPreferences.getString(app.getGndm(), null);
                if (version == null || !version.equals(app.getBb())) {
                    app.setHaveNew("1");
                }
            }
        }
        // One commit covers all the puts made in the loop.
        MyApplication.editor.commit();
    }

    /** The home order in the form saveAppSort sends: gndm:index,... */
    private String getSorts() {
        String sorts = "";
        for (int i = 0; i < MyApplication.homeAppList.size(); i++) {
            // For gndm values a, b and c the result is "a:0,b:1,c:2", the index being the position
            // in the current list.
            sorts += MyApplication.homeAppList.get(i).getGndm() + ":" + i;
            if (i < MyApplication.homeAppList.size() - 1) {
                sorts += ",";
            }
        }
        return sorts;
    }

    /**
     * Opens an app by its type, as AppCenterVC does: a built-in module by the action at its
     * function code's index in app_dm/app_action, light, CMS, dynamic-menu and HC apps by their
     * action strings, an independent app by the package the server names.
     */
    private void openApp(ApplicationInfo appInfo) {
        // Opening an app stores its current version as seen, so markNewApps will not mark it again
        // until the server reports a different bb.
        MyApplication.editor.putString(appInfo.getGndm(), appInfo.getBb());
        MyApplication.editor.commit();
        appInfo.setHaveNew("0");
        String appType = appInfo.getYylx();
        Intent intent;
        if (appType.equals(Constants.APP_TYPE_INNER)) {
            // A linear search of app_dm for the gndm; the index found picks the action from
            // app_action. No match shows a toast and opens nothing.
            int pos = -1;
            for (int i = 0; i < apps.length; i++) {
                if (apps[i].equals(appInfo.getGndm())) {
                    pos = i;
                    break;
                }
            }
            if (pos == -1) {
                ToastUtil.showMsg(context, "该应用不存在!");
                return;
            }
            intent = new Intent(app_action[pos]);
            // Built-in modules get userName only when signed in; the other types below always send
            // userName().
            if (MyApplication.IS_REGISTER) {
                intent.putExtra("userName", userName());
            }
            intent.putExtra("cs", appInfo.getCs());
            intent.putExtra("module_name", appInfo.getMc());
            intent.putExtra("dm", appInfo.getGndm());
        } else if (appType.equals(Constants.APP_TYPE_LIGHT)
                || appType.equals(Constants.APP_TYPE_CCUTAPP)) {
            intent = new Intent(getResources().getString(R.string.action_light_app));
            // A light app whose sfzcdddl is "0" gets its light URL directly. Every other light
            // app, and every ccut light app, gets its gndm instead.
            if (appType.equals(Constants.APP_TYPE_LIGHT) && "0".equals(appInfo.getSfzcdddl())) {
                intent.putExtra("url", appInfo.getLightUrl());
            } else {
                intent.putExtra("gndm", appInfo.getGndm());
            }
            if (appType.equals(Constants.APP_TYPE_CCUTAPP)) {
                intent.putExtra("ccutapp", "true");
            }
            intent.putExtra("lightName", appInfo.getMc());
        } else if (appType.equals(Constants.APP_TYPE_DYNAMIC)) {
            intent = new Intent(getResources().getString(R.string.action_dynamic));
            intent.putExtra("userName", userName());
            intent.putExtra("module_name", appInfo.getMc());
            // The second ':'-separated field of cs becomes the type; for example, cs "type:3"
            // gives "3".
            intent.putExtra("type", appInfo.getCs().split(":")[1]);
        } else if (appType.equals(Constants.APP_TYPE_CMSAPP)
                || appType.equals(Constants.APP_TYPE_HCAPP)) {
            String action = appType.equals(Constants.APP_TYPE_CMSAPP)
                    ? getResources().getString(R.string.action_cmsnews)
                    : getResources().getString(appInfo.getCs().contains("callType")
                            ? R.string.action_hc_calltype : R.string.action_hc);
            intent = new Intent(action);
            intent.putExtra("userName", userName());
            intent.putExtra("module_name", appInfo.getMc());
            intent.putExtra("cs", appInfo.getCs());
            intent.putExtra("dm", appInfo.getGndm());
        } else if (appType.equals(Constants.APP_TYPE_DEPEDENT)) {
            // An independent app opens later, from the handler, once getIndependentUrl has
            // answered.
            new GetIndependInfoTask().execute(appInfo.getGndm());
            return;
        } else {
            // A type matching none of the branches does nothing.
            return;
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Starts an independent app's package (package[:page[:key=value,...]]), or offers to install
     * it when it is missing.
     */
    private void openIndependentApp(IndependentInfo info) {
        // Only an sfzcAndroid value of "1" goes on; any other value shows a toast.
        if (!info.getSfzcAndroid().equals("1")) {
            ToastUtil.showMsg(context, "对不起，该应用暂时无android版本");
            return;
        }
        // Anything after the first '?' is dropped, then the rest is split at ':'; for example,
        // "pkg:pkg.Main:a=1,b" gives [pkg, pkg.Main, a=1,b].
        String[] pageInfo = info.getIndependentPackage().split("\\?")[0].split(":");
        // A null launch intent means the package is not installed, so the install dialog is
        // offered with the whole info object.
        Intent intent = getPackageManager().getLaunchIntentForPackage(pageInfo[0]);
        if (intent == null) {
            new IndependTipDialog(context, R.style.dialog, info).show();
            return;
        }
        // With page and parameters, the launcher intent is replaced by an explicit one to that
        // component, and each key=value becomes a string extra; "a=1,b" gives a="1" and b="". With
        // only package:page, the launcher intent is used and the page is ignored.
        if (pageInfo.length > 2) {
            intent = new Intent();
            intent.setComponent(new ComponentName(pageInfo[0], pageInfo[1]));
            for (String item : pageInfo[2].split(",")) {
                String[] pItem = item.split("=");
                intent.putExtra(pItem[0], pItem.length >= 2 ? pItem[1] : "");
            }
        }
        startActivity(intent);
    }

    /**
     * Loads the home apps: the signed-in user's own list, or the visitors' list.
     */
    public class GetHomeAppTask extends AsyncTask<Object, Integer, List<ApplicationInfo>> {
        @Override
        protected List<ApplicationInfo> doInBackground(Object... params) {
            AppServiceBLImpl service = new AppServiceBLImpl(handler, context);
            Map<String, Object> map = new HashMap<String, Object>();
            // A signed-in user gets their own arranged list, and a visitor gets the common list
            // under VISITOR_USERNAME.
            if (MyApplication.IS_REGISTER) {
                map.put("userName", userName());
                return service.getUserCustomItemList(map);
            }
            map.put("userName", Constants.VISITOR_USERNAME);
            return service.getCommonItemList(map);
        }

        @Override
        protected void onPostExecute(List<ApplicationInfo> result) {
            super.onPostExecute(result);
            // A null result is still sent; the handler then skips it and the old list stays.
            handler.sendMessage(handler.obtainMessage(Constants.REQUEST_HOME_APP_ID, result));
        }
    }

    /**
     * Fetches how to open one independent app, whose gndm comes in as params[0], and hands the
     * result to the handler, which ignores null.
     */
    public class GetIndependInfoTask extends AsyncTask<Object, Integer, IndependentInfo> {
        @Override
        protected IndependentInfo doInBackground(Object... params) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userName", userName());
            map.put("module", params[0]);
            return new AppServiceBLImpl(handler, context).getIndependentUrl(map);
        }

        @Override
        protected void onPostExecute(IndependentInfo result) {
            super.onPostExecute(result);
            handler.sendMessage(handler.obtainMessage(
                    Constants.REQUEST_GET_INDEPEND_APP_INFO_ID, result));
        }
    }

    /**
     * Back goes first to the message centre (leaving its choice mode), then asks before leaving
     * the app.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check keeps a held back key from opening the dialog repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // page only becomes PAGE_MESSAGE in the same showPage call that creates msgFragment.
            // If the fragment does not consume back, the exit dialog follows.
            if (page == PAGE_MESSAGE && msgFragment.onKeyDown(keyCode, event)) {
                return true;
            }
            LogoutDialog dialog = new LogoutDialog(this, R.style.dialog,
                    getResources().getString(R.string.drop_out_text), 2);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return "home";
    }
}
