/*
 * Shows the contacts of one department named in the launching Intent and loads them off the main
 * thread. onCreate reads the extras and builds the views. If a connection exists, it starts a
 * GetContactList task and a loading dialog. The task calls ContactBLImpl.getContatList in the
 * background and hands the result to the handler as message 3. On the main thread the handler
 * fills the list, shows the empty view or reports a failure, then closes the dialog.
 */
package module.lyoayd.contact;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.NetStateUtil;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsListVC extends BaseVC {
    private Context context;
    private TextView departmentText;
    private TextView moduleText;
    private ImageView img_back;
    private ListView contactListview;
    private LoadingView loadDialog;
    private LinearLayout contact_layout;
    private TextView none_contact;
    private String userName;
    private String departmentName;
    private String departmentCode;
    private String module_name;
    private ContactsListAdapter adapter;
    /**
     * Holds the last result given to the handler, including null after a failed load, and is
     * passed as-is to ImportDialog.
     */
    List<ContactInfo> data;

    private void showLoadDialog() {
        // Each call creates a new dialog and replaces the reference. The dialog can be cancelled
        // with back, but not by touching outside it.
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    protected void closeDialog() {
        // The guard makes this harmless when no dialog exists or it was already cancelled.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.contact_detail_list);
        context = this;
        userName = this.getIntent().getStringExtra("userName");
        departmentName = this.getIntent().getStringExtra("departName");
        departmentCode = this.getIntent().getStringExtra("departCode");
        module_name = this.getIntent().getStringExtra("module_name");
        initViews();
        setListener();
        //判断网络
        if (NetStateUtil.getNetType(context).getConnType() != 0) {
            // The task starts before the dialog is shown, but its result cannot reach the UI
            // first. onPostExecute and the handler both run on the main thread, which is busy
            // until onCreate returns.
            getContactList();
            showLoadDialog();
        } else {
            ToastUtil.showMsg(context, "网络连接不通!");
        }
    }

    private void initViews() {
        img_back = (ImageView) this.findViewById(R.id.img_back);
        moduleText = (TextView) this.findViewById(R.id.module_name_txt);
        // Falls back to the default title when the extra is missing or empty.
        if (module_name != null && !module_name.equals("")) {
            moduleText.setText(module_name);
        } else {
            moduleText.setText("教职工通讯录");
        }
        departmentText = (TextView) this.findViewById(R.id.depart_text);
        departmentText.setText(departmentName);
        contactListview = (ListView) this.findViewById(R.id.contact_detail_listview);
        contact_layout = (LinearLayout) this.findViewById(R.id.contact_layout);
        none_contact = (TextView) this.findViewById(R.id.none_contact_list);
    }

    /**
     * 设置响应事件
     */
    private void setListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsListVC.this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        departmentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on each tap from the current data, which is null until a
                // result arrives.
                ImportDialog import_dialog = new ImportDialog(context, R.style.dialog, data, departmentName);
                import_dialog.show();
            }
        });
    }

    /**
     * 获取指定部门下的联系人
     */
    private void getContactList() {
        GetContactList list = new GetContactList();
        list.execute();
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // data is assigned before the null check, so a failed load also sets it to
                    // null.
                    data = (List<ContactInfo>) msg.obj;
                    if (msg.obj != null) {
                        List<ContactInfo> dataArrays = (List<ContactInfo>) msg.obj;
                        if (dataArrays.size() != 0) {
                            contact_layout.setVisibility(View.VISIBLE);
                            none_contact.setVisibility(View.GONE);
                            // The first non-empty result builds the adapter around its list; later
                            // results only ask the existing adapter to refresh.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new ContactsListAdapter(ContactsListVC.this, (List<ContactInfo>) msg.obj, module_name);
                                contactListview.setAdapter(adapter);
                            }
                        } else {
                            // An empty list means the department has no contacts, and the toast
                            // includes its name.
                            contact_layout.setVisibility(View.GONE);
                            none_contact.setVisibility(View.VISIBLE);
                            ToastUtil.showMsg(context, departmentName + "暂无联系人");
                        }
                    } else {
                        // A null result comes from the service returning null or from an exception
                        // caught in doInBackground.
                        contact_layout.setVisibility(View.GONE);
                        none_contact.setVisibility(View.VISIBLE);
                        ToastUtil.showMsg(context, "数据加载失败!");
                    }
                    closeDialog();
                    break;
            }
        }
    };

    public class GetContactList extends AsyncTask<Object, Integer, List<ContactInfo>> {
        @Override
        protected List<ContactInfo> doInBackground(Object... params) {
            // Either extra may be null if the launching Intent omitted it.
            Map<String, Object> condition = new HashMap<String, Object>();
            condition.put("userName", userName);
            condition.put("department", departmentCode);
            ContactBLImpl service = new ContactBLImpl(handler, context);
            try {
                List<ContactInfo> list = service.getContatList(condition);
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<ContactInfo> result) {
            super.onPostExecute(result);
            // Routing the result through the handler keeps all UI updates in handleMessage.
            Message msg = handler.obtainMessage(3, result);
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key finishes with the slide-right animation,
        // matching the back arrow. The event still goes to the superclass afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return null;
    }

}
