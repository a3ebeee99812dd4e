/*
 * Shows the list of applications offered to the user and opens whichever one is tapped, using a
 * different launch path for each application type. Background AsyncTasks fetch the full list,
 * subscribe or unsubscribe an entry, or look up how to start an independent app. Each task passes
 * its result to the single `handler` on the UI thread, keyed by `msg.what` (4 list, 8 add, 9
 * delete, 12 independent launch). The list lives in the shared `MyApplication.allAppList`, and
 * subscriptions live in `MyApplication.homeAppList`. The last seen version of each app is kept in
 * `MyApplication.sharedPreferences` under its function code, which drives the "new" marker.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.adapter.AppAdapter;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.ApplicationInfo;
import com.pelnevel.android.lyyd.app.bean.Constants;
import com.pelnevel.android.lyyd.app.bean.IndependentInfo;
import com.pelnevel.android.lyyd.app.bean.PersonalInfoModifyResult;
import com.pelnevel.android.lyyd.app.services.appmanger.AppServiceBLImpl;
import com.pelnevel.android.lyyd.app.util.IndependTipDialog;

import common.core.BaseVC;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//应用中心页面
public class AppCenterVC extends BaseVC {

	private Context context;
	private ListView appListView;
	private AppAdapter adapter;
	private ImageView img_back;
	/**
	 * Intent actions for built-in apps, aligned by index with `apps`: the function code found at
	 * `apps[i]` is started with `app_action[i]`, so both resource arrays must list entries in the
	 * same order.
	 */
	private String[] app_action;
	private String[] apps;
	/**
	 * 判断是否第一次进入页面
	 */
	boolean user_isFirstIn = MyApplication.sharedPreferences.getBoolean(
			"user_isFirstIn", true);
	/**
	 * Created only when the cached list is empty on entry, so `clearDialog` guards against null.
	 */
	private LoadingView loadingView;
	/**
	 * "1" when the tapped app carried a new-version marker; passed to the independent-app lookup
	 * so case 12 shows the tip dialog instead of launching.
	 */
	private String load_depend = "0";
	protected String lightName;
	/**
	 * Shared by `AddAppTask` and `DeleteAppTask`; the list and independent-info tasks build their
	 * own instance with the same handler and context.
	 */
	AppServiceBLImpl service;

	/**
	 * Rebinds or refreshes the list on every return to the page, so markers cleared by a launch or
	 * subscription changes made elsewhere show up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (adapter == null) {
			adapter = new AppAdapter(AppCenterVC.this, MyApplication.allAppList);
			appListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The list request starts before `initView`, yet `handler` only runs after `onCreate` returns
	 * on the UI thread, so `appListView` is set by the time case 4 uses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_page);
		context = AppCenterVC.this;
		app_action = getResources().getStringArray(R.array.app_action);
		apps = getResources().getStringArray(R.array.app_dm);
		service = new AppServiceBLImpl(handler, this.context);
		getAllAppList();
		// The loading dialog appears only when no list is cached from an earlier visit; with a
		// cached list, the old entries stay visible while the refresh runs.
		if (MyApplication.allAppList.size() == 0) {
			showDialog();
		}
		initView();
		setListener();
	}

	
	/**
	 * App currently being subscribed or unsubscribed; must be set before `addApp` or `deleteApp`,
	 * and cases 8 and 9 clear it after a successful reply.
	 */
	public ApplicationInfo op_app;
	/**
	 * Runs on the UI thread and receives every task result, so all changes to the shared lists and
	 * preferences made here happen on one thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4:
				// Dismisses the loading dialog before the list is refilled, since the dialog was
				// shown only when the list started empty.
				if (MyApplication.allAppList.size() == 0) {
					clearDialog();
				}
			
				// A null result means the request failed; an empty list is reported separately at
				// the toast in the inner else.
				if (msg.obj != null) {
					if (MyApplication.allAppList.size() != 0) {
						MyApplication.allAppList.clear();
					}
					// Replaces the whole shared list instead of merging, so the server's order and
					// content win.
					List<ApplicationInfo> app = (List<ApplicationInfo>) msg.obj;
					if (app != null && app.size() > 0) {
						MyApplication.allAppList.addAll(app);
						// Every entry is reset to not-new, then compared with the stored version.
						// On a first login or first page entry, versions are only recorded.
						// Otherwise, stored "1.0" against server "1.1", or no stored value, sets
						// the marker to "1".
						for (int i = 0; i < MyApplication.allAppList.size(); i++) {
							MyApplication.allAppList.get(i).setHaveNew("0");
							// `user_isFirstIn` is read once when the page is created; nothing
							// shown in this class writes it back.
							if (Constants.isFirstLogin||user_isFirstIn) {
								MyApplication.editor.putString(
										MyApplication.allAppList.get(i).getGndm(),
										MyApplication.allAppList.get(i).getBb());
								MyApplication.editor.commit();

							} else {
								String version = MyApplication.sharedPreferences
										.getString(MyApplication.allAppList.get(i).getGndm(), null);
								if (version == null
										|| !version.equals(MyApplication.allAppList.get(i).getBb()))
									MyApplication.allAppList.get(i).setHaveNew("1");
							}

						}
						MyApplication.REPUEST_ALL_APP_LIST_DONE = true;
						if (MyApplication.REPUEST_ALL_APP_LIST_DONE) {
							if (adapter == null) {
								adapter = new AppAdapter(AppCenterVC.this, MyApplication.allAppList);
							
								appListView.setAdapter(adapter);
							} else {

								adapter.notifyDataSetChanged();
							}
						}
					} else {
						ToastUtil.showMsg(context, "获取到的数据为空！");
						
					}
				} else {
					ToastUtil.showMsg(context, "获取数据失败！");
					
				}
				break;
			
			// Reply to `AddAppTask`: a sub-code of "0" means success, and the app is then appended
			// to the subscribed list locally without a reload.
			case 8:
			    if (msg.obj != null) {
		            PersonalInfoModifyResult result = (PersonalInfoModifyResult) msg.obj;
		            if (result.getSubCode().equals("0")) {
		                if (op_app != null) {
		                    MyApplication.homeAppList.add(op_app);
		                    adapter.notifyDataSetChanged();
		                    ToastUtil.toastShow(context, op_app.getMc() + "订阅成功!");
		                    op_app = null;
						}
	            	} else {
		            	ToastUtil.showMsg(context, result.getSubString());
	            	}
            	} else {
	            	ToastUtil.showMsg(context, "应用添加失败");
	            }
	        break;
		
			// Reply to `DeleteAppTask`: on success, removes only the first subscribed entry with
			// the same function code.
			case 9:
			    if (msg.obj != null) {
		            PersonalInfoModifyResult result = (PersonalInfoModifyResult) msg.obj;
		            if (result.getSubCode().equals("0")) {
		                if (op_app != null) {
		                    for (int i = 0; i < MyApplication.homeAppList.size(); i++) {
		                        if (op_app.getGndm().equals(MyApplication.homeAppList.get(i).getGndm())) {
		                            MyApplication.homeAppList.remove(i);
		                            break;
		                        }
		                    }
		                    adapter.notifyDataSetChanged();
		                    ToastUtil.toastShow(context, op_app.getMc() + "已取消订阅!");
		                    op_app = null;
		                }
	           	 	} else {
	            		ToastUtil.showMsg(context, result.getSubString());
		            }
	        	} else {
	            	ToastUtil.showMsg(context, "应用删除失败");
	        	}
		   	 break;
	        case 12:
			// Reply to `GetIndependInfoTask`. The package string has the form
			// `package[:activity[:params]][?k=v&k2=v2]`, and the part before `?` split on ':'
			// gives package, activity and parameters.
			if (msg.obj != null) {
				IndependentInfo info = (IndependentInfo) msg.obj;
				//如果可以在android终端打开
				if (info.getSfzcAndroid().equals("1")) {
					PackageManager packageManager = getPackageManager();
					// For example, "com.a.b:com.a.b.Main:x=1,y?u=2&t=3" gives pageInfo ["com.a.b",
					// "com.a.b.Main", "x=1,y"], and the launch intent is looked up for "com.a.b".
					String[] pageInfo = info.getIndependentPackage().split("\\?")[0].split(":");
					Intent intent = packageManager
							.getLaunchIntentForPackage(pageInfo[0]); 

					// 解析 ? 之后以 & 分隔的 key=value 参数
					String str=info.getIndependentPackage();
					// Query pairs go onto the launch intent only if the app is installed. Pairs
					// are added only when the query holds an '&', so "?u=2&t=3" adds u and t,
					// while "?u=2" adds nothing.
					if(intent != null && str.contains("?")){
						String [] one=str.split("\\?");
						if(one[1].contains("&")){
							String[] two=one[1].split("&");
							for(int i=0;i<two.length;i++){
								if(two[i].contains("=")){
									// The -1 limit keeps an empty value, so "k=" yields key "k"
									// with value "".
									String[] three=two[i].split("\\=", -1);// d=c
									String key=three[0];
									String value=three[1];
									intent.putExtra(key, value);
								}
							}
						}
				
					}

					// No launch intent means the package is not installed; the tip dialog also
					// appears when the app was flagged new at tap time.
					if (intent == null
							|| info.getLoad_depend().equals("1")) {
						ShowIndependDialog(info);
                        // Clears the flag on this result object so it does not carry over.
                        info.setLoad_depend("0");

					} else {
						// 包名:页面:参数 形式时直接启动指定页面
						if (pageInfo.length > 2) {
							// An explicit component bypasses the package's default entry activity.
							// Comma-separated parameters become string extras: "x=1,y" gives x="1"
							// and y="". Query pairs from the launch intent are not copied onto
							// this intent.
							Intent mIntent = new Intent();
							ComponentName comp = new ComponentName(pageInfo[0],pageInfo[1]);
							mIntent.setComponent(comp);
							String param[] = pageInfo[2].split(",");
							if (param != null) { // 参数以xx=xx,xx,xx,xx传参。
								for (String item : param) {
									String pItem[] = item.split("=");
									if (pItem != null) {
										if (pItem.length >= 2) {
											mIntent.putExtra(pItem[0], pItem[1]);
										} else {
											mIntent.putExtra(pItem[0], "");
										}
									}
								}
							}
							startActivity(mIntent);
							AppCenterVC.this.overridePendingTransition(
									android.R.anim.fade_in,
									android.R.anim.fade_out);
						}else {
						// 有准备好的可以启动的应用
							startActivity(intent);
						}
						// 取消新信息提醒
						for (int i = 0; i < MyApplication.homeAppList.size(); i++) {
							// After a launch, the server version is stored and the marker is
							// cleared in both lists. Stored versions stay blank on tap for
							// independent apps, so the "new" state survives until a launch
							// succeeds.
							if (MyApplication.homeAppList.get(i).getGndm()
									.equals(info.getGndm())) {
								MyApplication.homeAppList.get(i).setHaveNew("0");
								MyApplication.editor.putString(
										info.getGndm(),
										info.getBb());
								MyApplication.editor.commit();
							}
						}

						for (int i = 0; i < MyApplication.allAppList.size(); i++) {
							if (MyApplication.allAppList.get(i).getGndm()
									.equals(info.getGndm())) {
								MyApplication.allAppList.get(i).setHaveNew("0");
								MyApplication.editor.putString(
										info.getGndm(),
										info.getBb());
								MyApplication.editor.commit();
							}
						}

					}
				} else {
					ToastUtil.showMsg(context,"对不起，该应用暂时无android版本");
				}
			}

			break;
		case 1000:
				// Shows the error text carried in `msg.obj`, replacing it with a readable message
				// when it equals the `load_error` string.
				if (msg.obj != null) {
				String code = getResources().getString(R.string.load_error);
				if(code.equals(msg.obj.toString())){
					ToastUtil.showMsg(context,getResources().getString(R.string.load_data_error));}				else{
					ToastUtil.showMsg(context, msg.obj.toString());}
			}
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};


	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppCenterVC.this.finish();
				AppCenterVC.this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		// Dispatches on the app type from `getYylx`. Unknown types only record the version and
		// clear the marker.
		appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The position indexes `allAppList` directly, so the adapter must show that same
				// list in the same order.
				ApplicationInfo appInfo = MyApplication.allAppList.get(position);
				// 分析更多菜单点击事件
				analysisGndm(appInfo.getGndm());
				// Must be decided before the marker is cleared below, or it would always be "0".
				load_depend = "0";
				if (MyApplication.allAppList.get(position).getHaveNew().equals("1"))
					load_depend = "1";
				String appType = appInfo.getYylx();
				// 查看后，将他的当前版本记录
				MyApplication.editor.putString(appInfo.getGndm(),
						appInfo.getBb());
				// Records the version before launching, so the marker stays off on the next list
				// refresh unless the server version changes.
				MyApplication.editor.commit();
				MyApplication.allAppList.get(position).setHaveNew("0");
				 // Also clears duplicates that share the tapped entry's function code.
				 for(int i=0;i<MyApplication.allAppList.size();i++)
	             {
	             	if(MyApplication.allAppList.get(i).getGndm().equals(
	             			MyApplication.allAppList.get(position).getGndm()))
	             		{
	             		MyApplication.allAppList.get(i).setHaveNew("0");
	             		}
	             }
				// 内置App
				if (appType.equals("insideApp")) {
					// -1 means the function code is not in the `app_dm` array; the "app does not
					// exist" toast is shown then.
					int pos = getAppPos(appInfo.getGndm());
					if (pos != -1) {
						if(appInfo.getGndm().equals("campusMap")){
							ToastUtil.showMsg(context, "校园地图正在开发中，敬请期待!");
						}else{
						Intent intent = new Intent(app_action[pos]);
						// The user name goes in only when registered and logged in. It is the
						// staff number if non-empty, otherwise the student number.
						if (MyApplication.IS_REGISTER
								&& MyApplication.user != null) {
							String userName = "";
							if (MyApplication.user.getZgh() != null
									|| MyApplication.user.getXh() != null) {
								if (!MyApplication.user.getZgh().equals("")) {
									userName = MyApplication.user.getZgh();
								} else {
									userName = MyApplication.user.getXh();
								}
							}
							intent.putExtra("userName", userName);
						}
						intent.putExtra("cs", appInfo.getCs());
						intent.putExtra("module_name", appInfo.getMc());
						intent.putExtra("dm", appInfo.getGndm());
						startActivity(intent);
						AppCenterVC.this.overridePendingTransition(
								android.R.anim.fade_in,
								android.R.anim.fade_out);
						}
					} else {
						ToastUtil.showMsg(context, "该应用不存在!");

					}
					//第三方轻应用
				} else if (appType.equals("lightApp")) {
					// Both branches start the same light-app action, but with a URL extra or a
					// function-code extra.
					String sfzcdddl =appInfo.getSfzcdddl();
					// sfzcdddl "0" opens the light app by URL. Any other value opens it by
					// function code.
					if("0".equals(sfzcdddl)){
						lightName = appInfo.getMc();
						Intent intent = new Intent(getResources().getString(R.string.action_light_app));
						intent.putExtra("url", appInfo.getLightUrl());
						intent.putExtra("lightName", lightName);
						startActivity(intent);
						AppCenterVC.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

					}else{
					// 按功能代码打开轻应用
					lightName = appInfo.getMc();
					Intent intent = new Intent(getResources().getString(
							R.string.action_light_app));
					intent.putExtra("gndm", appInfo.getGndm());
					intent.putExtra("lightName", lightName);
					startActivity(intent);
					AppCenterVC.this.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);}
				} else if (appType.equals("ccutLightApp")) {
					// 按功能代码打开轻应用
					lightName = appInfo.getMc();
					// Same as the function-code light-app launch, plus a "ccutapp" flag.
					Intent intent = new Intent(getResources().getString(
							R.string.action_light_app));
					intent.putExtra("gndm", appInfo.getGndm());
					intent.putExtra("lightName", lightName);
					intent.putExtra("ccutapp", "true");
					startActivity(intent);
					AppCenterVC.this.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
					// 独立App
				} else if (appType.equals("independentApp")) {
					// Blanks the stored version and restores the marker, undoing the steps above.
					// The marker is cleared and the version stored only when case 12 actually
					// launches.
					MyApplication.editor.putString(appInfo.getGndm(), "");
					MyApplication.editor.commit();
					MyApplication.allAppList.get(position).setHaveNew("1");
					getIndepedentInfo(appInfo.getGndm(),load_depend);
				}
				// 动态菜单模块
				else if (appType.equals("dynamicApp")) {
					// `cs` must contain a ':'; the part after the first one becomes the type, so
					// "list:news" gives "news".
					Intent intent = new Intent(getResources().getString(
							R.string.action_dynamic));
					intent.putExtra("userName", MyApplication.user.getZgh()
							.equals("") ? MyApplication.user.getXh()
							: MyApplication.user.getZgh());
					intent.putExtra("module_name", appInfo.getMc());
					intent.putExtra("type", appInfo.getCs().split(":")[1]);
					startActivity(intent);
					AppCenterVC.this.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);

				}
				// 新闻模块
				else if (appType.equals("CMSModuleApp")) {
					Intent intent = new Intent(getResources().getString(
							R.string.action_cmsnews));
					intent.putExtra(
							"userName",
							MyApplication.user.getZgh().equals("") ? MyApplication.user
									.getXh() : MyApplication.user.getZgh());
					intent.putExtra("module_name", appInfo.getMc());
					intent.putExtra("cs", appInfo.getCs());
					intent.putExtra("dm", appInfo.getGndm());
					startActivity(intent);
					AppCenterVC.this.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
					// HC模块
				} else if (appType.equals("HCModuleApp")) {
					Intent intent = new Intent();
					// Any `cs` containing "callType" picks the call-type HC action instead of the
					// plain one.
					if (appInfo.getCs().contains("callType"))
						intent.setAction(getResources().getString(
								R.string.action_hc_calltype));
					else
						intent.setAction(getResources().getString(
								R.string.action_hc));
					intent.putExtra(
							"userName",
							MyApplication.user.getZgh().equals("") ? MyApplication.user
									.getXh() : MyApplication.user.getZgh());
					intent.putExtra("module_name", appInfo.getMc());
					intent.putExtra("cs", appInfo.getCs());
					intent.putExtra("dm", appInfo.getGndm());
					startActivity(intent);
					AppCenterVC.this.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		});
	}

    /**
     * 更多功能按钮点击事件统计分析
     */
    private void analysisGndm(String gndm){
        // Maps known function codes to statistics event names; codes not listed are not counted.
        // The codes are distinct, so at most one event is sent per tap.
        if("cmsnews".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_CMSnews");
        }
        if("lyoa_announcement".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_lyoa_announment");
        }
        if("lyoa_publicInformation".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_lyoa_public");
        }
        if("overview".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_overview");
        }
        if("schoolCalendar".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_calendar");
        }
        if("yellowPage".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_yellowpage");
        }
        if("contact".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_contact");
        }
        if("schedule".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_course");
        }
        if("exam".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_exam");
        }
        if("grade".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_score");
        }
        if("weekPlan".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_week");
        }
        if("LYOAtodoitem".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_todoitem");
        }
        if("lyoa_document".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_lyoa_receivedocument");
        }
        if("lyoa_send_document".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_lyoa_senddocument");
        }
        if("salary".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_salary");
        }
        if("charge".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_charge");
        }
        if("library".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_library");
        }
        if("card".equals(gndm)){
            StatisticAnalysisUtil.countKeyEvent(context, "subscribe_list_click_card");
        }
    }

	/**
	 * Linear search of the `app_dm` array; returns the first matching index, which also selects
	 * the action in `app_action`.
	 */
	private int getAppPos(String gndm) {

		for (int i = 0; i < apps.length; i++) {
			if (apps[i].equals(gndm))
				return i;
		}

		return -1;
	}

	/**
	 * Results come back through `handler` as message 12.
	 */
	protected void getIndepedentInfo(String gndm,String load_depend) {

		GetIndependInfoTask task = new GetIndependInfoTask();
		task.execute(gndm,load_depend);

	}

	/**
	 * Parameters are the function code and the `load_depend` flag. The flag is stored on the
	 * returned info so case 12 can read it.
	 */
	public class GetIndependInfoTask extends
			AsyncTask<Object, Integer, IndependentInfo> {

		@Override
		protected IndependentInfo doInBackground(Object... params) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Sends an empty user name when nobody is logged in; otherwise the staff number,
			// falling back to the student number.
			map.put("userName", MyApplication.user == null ? ""
					: (MyApplication.user.getZgh().equals("") ? MyApplication.user.getXh() : MyApplication.user.getZgh()));
			map.put("module", params[0]);
			AppServiceBLImpl service = new AppServiceBLImpl(handler, context);
			IndependentInfo result = service.getIndependentUrl(map);
			result.setLoad_depend((String)params[1]);
			return result;
		}

		/**
		 * Runs on the UI thread and forwards the result, even a null one, to case 12.
		 */
		@Override
		protected void onPostExecute(IndependentInfo result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(12,
					result);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Must run before `setListener`, which attaches listeners to these views.
	 */
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		appListView = (ListView) findViewById(R.id.app_list_layout);
	}

	private void showDialog() {
		loadingView = new LoadingView(AppCenterVC.this, R.style.dialog);

		loadingView.setCanceledOnTouchOutside(false);
		// The user can dismiss it with back, but not by touching outside.
		loadingView.setCancelable(true);
		loadingView.startAnim();
		loadingView.show();
	}

	private void clearDialog() {
		if (loadingView != null && loadingView.isShowing()) {
			loadingView.dismiss();
		}
	}

	private void getAllAppList() {
		GetAllAppList task = new GetAllAppList();
		task.execute();
	}

	/**
	 * Fetches the full list for the logged-in user; `MyApplication.user` must be non-null. The
	 * result, or null on failure, is delivered as message 4.
	 */
	public class GetAllAppList extends
			AsyncTask<Object, Integer, List<ApplicationInfo>> {
		@Override
		protected List<ApplicationInfo> doInBackground(Object... params) {
			AppServiceBLImpl service = new AppServiceBLImpl(handler, context);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userName",
					MyApplication.user.getZgh().equals("") ? MyApplication.user
							.getXh() : MyApplication.user.getZgh());
			return service.getItemList(map);
		}

		@Override
		protected void onPostExecute(List<ApplicationInfo> result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(4,
					result);
			handler.sendMessage(msg);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat count 0 reacts only to the first back press, not to a held key. The event still
		// goes to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AppCenterVC.this.finish();
			AppCenterVC.this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shown when the independent app is not installed or was flagged new; the dialog receives the
	 * looked-up info.
	 */
	protected void ShowIndependDialog(IndependentInfo info2) {

		IndependTipDialog dialog = new IndependTipDialog(AppCenterVC.this,
				R.style.dialog, info2);
		dialog.show();

	}

	// 判断是否已经订阅了该应用
	private boolean contains() {
		// Matches by function code against the subscribed list; `op_app` must be set.
		for (ApplicationInfo i : MyApplication.homeAppList) {
			if (op_app.getGndm().equals(i.getGndm()))
				return true;
		}
		return false;
	}

	// 添加一个新应用
	public void addApp() {
		// Skips the request if the app is already subscribed. The priority is padded to six digits
		// before it is sent.
		if (!contains()) {
			AddAppTask task = new AddAppTask();
			task.execute(
			        (MyApplication.user.getZgh().equals("") ? MyApplication.user.getXh() : MyApplication.user.getZgh()),
			        op_app.getGndm(), format(op_app.getYxj()));
		}
	}

	// 删除一个应用
	public void deleteApp() {
		// Only subscribed apps can be removed. The request also carries the subscription's `xlh`
		// from the matching home-list entry.
		if (contains()) {
			DeleteAppTask task = new DeleteAppTask();
			task.execute(
			        (MyApplication.user.getZgh().equals("") ? MyApplication.user.getXh() : MyApplication.user.getZgh()),
			        op_app.getGndm(), format(op_app.getYxj()), getXlh());

		}
	}

	/**
	 * Returns the `xlh` of the first subscribed entry matching `op_app`, or null when none
	 * matches.
	 */
	private String getXlh() {
		for (ApplicationInfo i : MyApplication.homeAppList) {
			if (i.getGndm().equals(op_app.getGndm()))
				return i.getXlh();
		}
		return null;
	}

	/**
	 * Left-pads with zeros to six characters: "42" becomes "000042". A value of six or more
	 * characters is returned unchanged.
	 */
	private String format(String yxj) {
		String s = "";
		if (yxj.length() < 6) {
			for (int i = 0; i < 6 - yxj.length(); i++) {
				s += "0";
			}
		}
		return s += yxj;
	}

	/**
	 * Parameters in order: user name, function code, padded priority. The reply is handled as
	 * message 8.
	 */
	public class AddAppTask extends
			AsyncTask<Object, Integer, PersonalInfoModifyResult> {
		@Override
		protected PersonalInfoModifyResult doInBackground(Object... params) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userName", params[0]);
			map.put("gndm", params[1]);
			map.put("yxj", params[2]);
			return service.addApp(map);
		}

		@Override
		protected void onPostExecute(PersonalInfoModifyResult result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(8, result);
			handler.sendMessage(msg);
		}

	}

	/**
	 * Parameters in order: user name, function code, padded priority, `xlh`. The reply is handled
	 * as message 9.
	 */
	public class DeleteAppTask extends
			AsyncTask<Object, Integer, PersonalInfoModifyResult> {
		@Override
		protected PersonalInfoModifyResult doInBackground(Object... params) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userName", params[0]);
			map.put("gndm", params[1]);
			map.put("yxj", params[2]);
			map.put("xlh", params[3]);
			return service.delApp(map);
		}

		@Override
		protected void onPostExecute(PersonalInfoModifyResult result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(9, result);
			handler.sendMessage(msg);
		}
	}

    @Override
    public String getPageName() {
        return "applications";
    }
}
