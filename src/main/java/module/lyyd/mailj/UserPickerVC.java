/*
 * Lets the user pick people or departments from a department tree and hands the picks back to the
 * caller as comma-joined id and name strings. onCreate clears the shared static selection maps in
 * Constants1 and seeds them from the checkedUserId and checkedUserName extras, then starts
 * GetRootTask. Its result reaches the handler as message 11, which starts GetDeptList for the
 * first root; that result, message 12, builds the row lists and the tree adapter. The confirm
 * button reads Constants1.choices. In multi-person mode it starts one GetUserListByDept per chosen
 * key, and message 13 finishes the screen after every reply has arrived. All three tasks post from
 * onPostExecute, so the handler updates lists and maps on the main thread.
 */
package module.lyyd.mailj;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import module.lyyd.mailj.adapter.TreeViewAdapter;
import module.lyyd.mailj.data.MailBLImpl;
import module.lyyd.mailj.entity.DeptInfo;
import module.lyyd.mailj.entity.Element;
import module.lyyd.mailj.entity.PersonInfo;

/**
 * Picker screen whose mode comes from the "type" extra: single_person, mulit_person, single_dept
 * or mulit_dept. The mode decides which rows get checkboxes, which tree levels can expand and how
 * the result strings are built.
 */
public class UserPickerVC extends BaseVC {
    /** 按部门获取人员请求标识 */
    protected static final int REQUEST_USER_BY_DEPT = 1;
    /** 树形View */
    ListView treeview;
    int num = 0;
    /**
     * Counts the department user lists received in message 13 and is compared with
     * Constants1.choices.size() to tell when every department has answered; the code here only
     * increments it.
     */
    int num_person = 0;
    int over = 0;
    /**
     * Rows handed to the adapter as the top list; only level-0 departments are added here.
     */
    private ArrayList<Element> elements ;
    /**
     * Every row in insertion order: each level-0 department followed by its children. The adapter
     * receives both this list and elements.
     */
    private ArrayList<Element> elementsData;
    LayoutInflater inflater;
    String checkedUserId; /* 被选中用户帐号 */
    String checkedUserName; /* 被选中用户姓名 */
    String resultId; /* 选中用户（结果）帐号 */
    String resultName; /* 选中用户（结果）姓名 */
    private ImageView imgBack;
    private String userName;
    String type; /* 传入值，单选人、多选人、单选部门、多选部门 */
    /**
     * single_dept also sets this to true; only single_person sets it false.
     */
    boolean showType; /* 显示类型，单选为false，复选为true */
    int pos; /* 传入值，添加人员适配器位置 */
    String relevance; /* 传入值 */
    private Context context;
    private LoadingView loadDialog;
    /** 最高级部门列表 */ 
    protected List< DeptInfo> roots;
    /**最高级部门Code **/
    protected String parentDm;
    private LinearLayout dept_layout; /* 面包屑导航 */
    private LinearLayout[] joirDeptLayout;
    /**
     * Dispatches task results by their what code: 11 is the root list, 12 is one department with
     * its sub-departments, and 13 is the user list of one chosen department.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                /* 获取最高级部门返回 */ 
                case 11:
                    // A null or empty root list closes the dialog with an error toast. Otherwise
                    // only the first root is expanded, and its name travels with its id.
                    if (msg.obj != null && ((List<DeptInfo>) msg.obj).size() > 0) {
                        roots = (List<DeptInfo>) msg.obj;
                        // 获取二级部门
                        getSeniorDept(roots.get(0).getDeptId(), roots.get(0).getDeptName());
                    } else {
                        closeDialog();
                        ToastUtil.showMsg(context, "获取根部门失败!");
                    }
                    break;
                /* 获取具体部门返回 */
                case 12:
                    if (msg.obj != null) {
                        // Stored in shared static state, which onCreate resets to null on each
                        // opening.
                        Constants1.sorDeptList = (DeptInfo) msg.obj;
                        boolean checked = true;
                        for (int i = 0; i < Constants1.sorDeptList.getSubDeptList().size(); i++) {
                            DeptInfo dept = (DeptInfo) Constants1.sorDeptList.getSubDeptList().get(i);
                        	
                            // Constants1.tag is a running counter that numbers each row. onCreate
                            // does not reset it, so the numbers keep rising across openings of the
                            // picker.
                            Constants1.tag++;
                            // hasChild starts true and is cleared only for a department without
                            // sub-departments in the two department modes. In person modes such a
                            // department stays expandable.
                            boolean hasChild = true;
                            if (dept.getSubDeptList().size() > 0) {
                                hasChild = true;
                            } else if (type.equals("single_dept") || type.equals("mulit_dept")) {
                                hasChild = false;
                            }
                            
                            // A department row starts checked when its id is already in
                            // Constants1.choices. In non-multi-person modes that happens when the
                            // id was passed in through checkedUserId.
                            checked = Constants1.choices.containsKey(dept.getDeptId()) ? true : false;
                            Element e = new Element(checked, showType, dept.getDeptId(),
                                    dept.getDeptName(), 0, Constants1.tag, -1,
                                    hasChild, false);
                            // The parent's tag is passed to each child row in the slot where the
                            // level-0 row passes -1, and the child rows pass 1 where it passes 0.
                            int tag_value = Constants1.tag;
                            // Level-0 rows go into both lists, while level-1 rows go only into
                            // elementsData.
                            elements.add(e);
                            elementsData.add(e);
                            
                            for (int j = 0; j < dept.getSubDeptList().size(); j++) {
                                DeptInfo dept_ = (DeptInfo) dept.getSubDeptList().get(j);
                                Constants1.tag++;
                                checked = Constants1.choices.containsKey(dept.getDeptId()) ? true : false;
                                boolean checkable = true;
                                // Child rows get no checkbox in single_person mode; in every other
                                // mode they are checkable.
                                if (type.equals("single_person")) {
                                    checkable = false;
                                } else {
                                    checkable = true;
                                }
                                // Child rows are expandable only in the two person modes; in the
                                // department modes they are leaves.
                                if (type.equals("single_person")
                                    || type.equals("mulit_person")) {
                                    hasChild = true;
                                } else {
                                    hasChild = false;
                                }
                                Element e_ = new Element(checked, checkable, dept_.getDeptId(),
                                        dept_.getDeptName(), 1, Constants1.tag, tag_value,
                                        hasChild, false);
                                elementsData.add(e_);
                            }
                        }
                        // The adapter and click listener are rebuilt from the accumulated lists
                        // each time message 12 arrives. The listener also receives the caller's
                        // userName.
                        TreeViewAdapter treeViewAdapter = new TreeViewAdapter(context, elements,
                                 elementsData, inflater);
                        TreeViewItemClickListener treeViewItemClickListener = new TreeViewItemClickListener(treeViewAdapter,context,userName);
                        treeview.setAdapter(treeViewAdapter);
                        treeview.setOnItemClickListener(treeViewItemClickListener);
                        closeDialog();
                    } else {
                        closeDialog();
                    }

                    break;
                /* 获取部门人员数据 */
                case 13:
                    if (msg.obj != null) {
                        // Each message 13 counts as one department's reply, whether or not it adds
                        // any user.
                        num_person++;
                        List<PersonInfo> tempPerson= (List<PersonInfo>) msg.obj;
                        // The last item is the marker PersonInfo appended by GetUserListByDept,
                        // which carries only the department name. The loop therefore stops before
                        // it and labels each real user as name plus "/" plus that department name.
                        for (int i = 0; i < tempPerson.size() - 1; i++) { /* 被选部门人员数据添加到map */
                            // Keyed by user account, so a user found under two chosen departments
                            // appears once. Users seeded from checkedUserId stay in the map
                            // alongside the fetched ones.
                            Constants1.choices_user.put(tempPerson.get(i)
                                    .getYhm(),
                                    tempPerson.get(i).getYhxm() + "/" + tempPerson.get(tempPerson.size() - 1).getBmmc());
                        }
                        // Replies may arrive in any order, so the result is sent only once the
                        // number of replies equals the number of chosen departments.
                        if (num_person == Constants1.choices.size()) { /* 被选部门都处理完 */
                            resultId = "";resultName = "";
                            Set<String> key_user = Constants1.choices_user.keySet();
                            Iterator<String> it_user = key_user.iterator();
                            while (it_user.hasNext()) {
                                String s_user = it_user.next();
                                // Appends a trailing comma and trims it below; for example, keys a
                                // and b give "a,b". Ids and names come from the same key in one
                                // pass, so their positions match.
                                resultId += s_user + ",";
                                resultName += Constants1.choices_user.get(s_user) + ",";
                            }
                            if (resultId.length() > 0) {
                                resultId = resultId.substring(0, resultId.length() - 1);
                            }
                            if(resultName.length() > 0){
                                resultName = resultName.substring(0, resultName.length() - 1);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("userId", resultId);
                            intent.putExtra("userName", resultName);
                            setResult(RESULT_OK, intent);
                            closeDialog();
                            finish();
                        }
                    } else {
                        ToastUtil.showMsg(context, "获取部门人员数据失败!");
                        closeDialog();
                        finish();
                    }
                    break;
                default:
                    break;
            }
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The shared selections are cleared before anything else, so picks from an earlier picker
        // do not carry into this one.
        super.onCreate(savedInstanceState);
        /* 权限 组 用户名  人员  部门 信息  清空 */
        Constants1.choices.clear();
        Constants1.choices_temp.clear();
        Constants1.choices_user.clear();
        Constants1.jiorDeptMap.clear();
        Constants1.userList.clear();
        Constants1.sorDeptList = null;
        
        /* 集合（树形节点、树形数据） */
        this.elements = new ArrayList<Element>();
        this.elementsData = new ArrayList<Element>();
        
        setContentView(R.layout.todoitem_todo_user_picker);
        /* 读取传入参数 */
        this.pos = this.getIntent().getIntExtra("pos", 0);
        this.type = this.getIntent().getStringExtra("type");
        this.userName = this.getIntent().getStringExtra("userName");
        if (this.type.equals("single_person")) { /* 单选人 */
            this.showType = false;
            Constants1.type = "single_person";
        } else if (this.type.equals("mulit_person")) { /* 多选人 */
            this.showType = true;
            Constants1.type = "mulit_person";
        } else if (this.type.equals("single_dept")) { /* 单选部门 */
            this.showType = true;
            Constants1.type = "single_dept";
        } else if (this.type.equals("mulit_dept")) { /* 多选部门 */
            this.showType = true;
            Constants1.type = "mulit_dept";
        }
        /* 接收被选择人数据，id、姓名  ---------"模块标题"*/
        this.checkedUserId = this.getIntent().getStringExtra("checkedUserId");
        // An empty module_name keeps the title defined in the layout.
        if (!this.getIntent().getStringExtra("module_name").equals("")) {
        	((TextView) this.findViewById(R.id.todo_detail_title)).setText(this.getIntent().getStringExtra("module_name"));
        }
        this.checkedUserName = this.getIntent().getStringExtra("checkedUserName");
        // Both strings are split on commas and paired by position, and a missing name becomes "".
        // The loops stop at the first empty id, so an empty checkedUserId seeds nothing, because
        // "".split(",") yields one empty element.
        String[] userId = this.checkedUserId.split(",");
        String[] userName = this.checkedUserName.split(",");
        // Outside multi-person mode, the preset ids also go into choices, so they start checked
        // and getAddUser returns them. In multi-person mode the keys of choices are later fetched
        // as departments, so presets go only into choices_temp and choices_user.
        if (!this.type.equals("mulit_person")) { /* 存储被选人（非多选人） */
            for (int i = 0; i < userId.length; i++) {
                if (!userId[i].equals("")) {
                    if (userName.length > i) {
                        Constants1.choices.put(userId[i], userName[i]); /* name/id */
                        Constants1.choices_temp.put(userId[i], userName[i]);
                        Constants1.choices_user.put(userId[i], userName[i]);
                    } else {
                        Constants1.choices.put(userId[i], "");
                        Constants1.choices_temp.put(userId[i], "");
                        Constants1.choices_user.put(userId[i], "");
                    }
                } else {
                    break;
                }
            }
        } else { /* 多选人 */
            for (int i = 0; i < userId.length; i++) {
                if (!userId[i].equals("")) {
                    if (userName.length > i) {
                        Constants1.choices_temp.put(userId[i], userName[i]);
                        Constants1.choices_user.put(userId[i], userName[i]);
                    } else {
                        Constants1.choices_temp.put(userId[i], "");
                        Constants1.choices_user.put(userId[i], "");
                    }
                } else {
                    break;
                }
            }
        }
        this.relevance = this.getIntent().getStringExtra("relevance");
        this.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.treeview = (ListView) findViewById(R.id.treeview);
        // context must be set before initDate, because the dialog and the tasks that initDate
        // starts all read it.
        context = this;
        initView();
        initDate();
        setListener();
    }
    @Override
    public String getPageName() {
        return null;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key finishes with the slide-out animation; the event
        // is still passed on to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * initView:初始化控件 .
     */
    private void initView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        dept_layout = (LinearLayout) findViewById(R.id.dept_layout);
    }
    /**
     * 设置加载dialog.
     */
    private void showLoadDialog() {
        // Each call creates a new dialog, and closeDialog acts only on the most recent one.
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }
    /**
     * closeDialog:关闭等待框 .
     */
    protected void closeDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
    /**
     * 处理数据 .
     */
    private void initDate() {
        this.showLoadDialog(); /* 等待对话框 */
        // Starts the chain 11 then 12; the dialog stays up until message 12 or a failed message 11
        // closes it.
        this.getRootDepartment();
    }
    
    /**
     * getRootDepartment:获取一级部门 .
     */
    private void getRootDepartment() {
        GetRootTask getRootTask = new GetRootTask();
        getRootTask.execute();
    }
    
    /**
     * 获取二级部门. 部门编号、名称
     * 
     * @param parentCode
     *            上级部门编号
     * @param parentName
     *            上级部门名称
     */
    private void getSeniorDept(String parentCode, String parentName) {
        // parentDm keeps the code of the last parent department requested.
        parentDm = parentCode;
        // 启动线程，获取二级部门
        GetDeptList task = new GetDeptList();
        task.execute(parentDm, parentName);
    }
    /**
     * setListener:(设置监听). <br/>
     */
    private void setListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
       
        
        ( (TextView) findViewById(R.id.sure_choice)).setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View v) {
				// Builds resultId and resultName from choices. The single-person mode and both
				// department modes return these values unchanged.
				getAddUser();
                if (type.equals("single_person")) { /* 单选人 */
                    Intent intent = new Intent();
                    intent.putExtra("userId", resultId);
                    intent.putExtra("userName", resultName);
                    // Only single-person results carry pos and relevance back to the caller.
                    intent.putExtra("pos", pos);
                    intent.putExtra("relevance", relevance);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (type.equals("mulit_person")) { /* 多选人 */
                    // With no departments chosen, the result is just the users in choices_user,
                    // which here are the users preset through checkedUserId.
                    if (Constants1.choices.size() <= 0) {
                        resultId = "";
                        resultName = "";
                        Set<String> key_user = Constants1.choices_user.keySet();
                        Iterator<String> it_user = key_user.iterator();
                        while (it_user.hasNext()) {
                            String s_user = it_user.next();
                            resultId += s_user + ",";
                            resultName += Constants1.choices_user.get(s_user) + ",";
                        }
                        if (resultId.length() > 0) {
                            resultId = resultId.substring(0, resultId.length() - 1);
                        }
                        if (resultName.length() > 0) {
                            resultName = resultName.substring(0, resultName.length() - 1);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("userId", resultId);
                        intent.putExtra("userName", resultName);
                        setResult(RESULT_OK, intent);
                        closeDialog();
                        finish();
                    } else {
                    	// One task runs per chosen department. Message 13 collects their users and
                    	// finishes the screen after the last reply, so this branch returns nothing
                    	// itself.
                    	showLoadDialog();
                        Set<String> key = Constants1.choices.keySet();
                        Iterator<String> it = key.iterator();
                        while (it.hasNext()) {
                            String s = it.next();
                            GetUserListByDept task = new GetUserListByDept();
                            task.execute(s, Constants1.choices.get(s));
                        }
                    }
                } else if (type.equals("single_dept")) { /*  单选部门 */
                    Intent intent = new Intent();
                    intent.putExtra("userId", resultId);
                    intent.putExtra("userName", resultName);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (type.equals("mulit_dept")) {/*  多选部门 */
                    Intent intent = new Intent();
                    intent.putExtra("userId", resultId);
                    intent.putExtra("userName", resultName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
				
			}
		});
    }
    /**
     * getAddUser:获取选中结果(部门,人). <br/>
     */
    protected void getAddUser() {
        // Reset first, so that repeated confirm presses do not append to an older result.
        resultId = "";
        resultName = "";
        Set<String> key = Constants1.choices.keySet();
        Iterator<String> it = key.iterator();
        while (it.hasNext()) {
            String s = it.next();
            resultId += s + ",";
            resultName += Constants1.choices.get(s) + ",";
        }
        if (resultId.length() > 0) {
            resultId = resultId.substring(0, resultId.length() - 1);
        }
        if(resultName.length() > 0){
            resultName = resultName.substring(0, resultName.length() - 1);
        }
    }
    /** 
     * 根据上级部门获取下级部门
     */
    public class GetDeptList extends AsyncTask<Object, Integer, DeptInfo> {
        @Override
        protected DeptInfo doInBackground(Object... params) {
            // Expects (deptId, deptName) in the order getSeniorDept passes them; the type value
            // "0" is sent as given.
            String deptId = (String) params[0];
            String deptName = (String) params[1];
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userName", userName);
            map.put("deptId", deptId);
            map.put("deptName", deptName);
            map.put("type", "0");
            // A new MailBLImpl is created on the background thread for each request, given the
            // handler and context.
            MailBLImpl dataService = new MailBLImpl(handler, context);
            return dataService.getDepartmentByParent(map);
        }
        @Override
        protected void onPostExecute(DeptInfo result) {
            // A null result still posts message 12, which then only closes the dialog.
            Message message = handler.obtainMessage(12, result);
            handler.sendMessage(message);
            super.onPostExecute(result);
        } 
    }

    /**
     * 获取根部门
     */
    public class GetRootTask extends AsyncTask<Object, Integer, List<DeptInfo>> {

        @Override
        protected List<DeptInfo> doInBackground(Object... params) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userName", userName);
            MailBLImpl dataService = new MailBLImpl(handler, context);
            // A null or empty list is handled by message 11, which shows the failure toast.
            return dataService.getRootDepartment(map);
        }
        @Override
        protected void onPostExecute(List<DeptInfo> result) {
            Message message = handler.obtainMessage(11, result);
            handler.sendMessage(message);
            super.onPostExecute(result);
        }
    }
    /** 
     * 根据一级部门获取人员
     */
    public class GetUserListByDept extends AsyncTask<Object, Integer, List<PersonInfo>> {
        @Override
        protected List<PersonInfo> doInBackground(Object... params) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userName", userName);
            // params are (key, value) pairs taken from Constants1.choices: the department id and
            // its stored name.
            map.put("department", params[0]);
            MailBLImpl dataService = new MailBLImpl(handler, context);
            List<PersonInfo> tempList = dataService.getUserByDepartment(map);
            // Appended last to carry the department name. Message 13 reads the name from this
            // entry and leaves it out of the user loop.
            PersonInfo personInfo = new PersonInfo(); /* 记录部门名称 */
            personInfo.setBmmc((String) params[1]);
            tempList.add(personInfo);
            return tempList;
        }
        @Override
        protected void onPostExecute(List<PersonInfo> result) {
            Message message = handler.obtainMessage(13, result);
            handler.sendMessage(message);
            super.onPostExecute(result);
        }
    }
}
