/*
 * Shows an editable list of selected users or departments passed in through intent extras, lets
 * the person pick more on ChoiceListVC, and hands the checked selection back to the caller.
 * onCreate reads the extras, binds the views, wires the listeners and then fills two lists, ids
 * and names, that stay aligned by index. The static state map holds a checked flag per id; both
 * loads set every id to true, and the result builders keep only ids whose flag is true. A picker
 * result replaces the lists and the map wholesale rather than merging into them.
 */
package module.lyoayd.todoitemj.wight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.widget.choiceWeight.ChoiceListVC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import module.lyoayd.todoitemj.Constants;
import module.lyoayd.todoitemj.adapter.UserEditAdapter;

public class UserEditVC extends BaseVC {

    private ListView listView;
    private ImageView imgAdd;
    private ImageView imgBack;
    /**
     * Parallel to userNamesList: the name at index i belongs to the id at index i, and
     * getResultUserNameCheck relies on this when it filters names by the id's flag.
     */
    private ArrayList<String> userIdsList = new ArrayList<String>();
    private ArrayList<String> userNamesList = new ArrayList<String>();
    private UserEditAdapter adapter;
    /** 用户勾选状态，以用户 id 为键 */
    public static Map<String, Boolean> state = new HashMap<String, Boolean>();
    private String userIds, userNames;
    private String type;
    private String module_name;
    private String relevance;
    /**
     * Request code for the ChoiceListVC launch, matched again in onActivityResult.
     */
    protected static final int ADD_USER_ACTION = 1;
    /**
     * Caller-supplied position, returned untouched with the result so the caller can tell which of
     * its entries was edited.
     */
    int pos;
    protected Context context;
    int module_2 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        pos = getIntent().getIntExtra("pos", 0);
        userIds = getIntent().getStringExtra("checkedUserId");
        userNames = getIntent().getStringExtra("checkedUserName");
        relevance = getIntent().getStringExtra("relevance");
        type = getIntent().getStringExtra("type");
        module_name = getIntent().getStringExtra("module_name");
        // The content view has to be set before initViews looks up views, and initViews has to run
        // before setListener and initData, which use those fields.
        setContentView(R.layout.todoitem_user_edit_list);

        TextView title = (android.widget.TextView) findViewById(R.id.todo_detail_title);
        title.setText(module_name);
        initViews();
        setListener();
        initData();
    }

    private void initData() {
        // With no ids the list is hidden and the empty placeholder is shown instead; adapter stays
        // null in this case.
        if (userIds == null || "".equals(userIds)) {
            listView.setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.none)).setVisibility(View.VISIBLE);
            // When the module name contains the word for department, the placeholder hint text is
            // replaced.
            if (module_name.contains("部门")) {
                ((TextView) findViewById(R.id.none_content)).setText("点击右上角图标，添加部门!");
            }
        } else {
            // Empty pieces are skipped, so "a,,b" gives two ids. Names are taken at the same index
            // as the ids they belong to, so the two lists line up by index.
            String[] userIdArr = userIds.split(",");
            for (int i = 0; i < userIdArr.length; i++) {
                if (!"".equals(userIdArr[i])) {
                    userIdsList.add(userIdArr[i]);
                    state.put(userIdArr[i], true);
                }
            }
            // The -1 limit keeps trailing empty names, so a name slot is not lost at the end and
            // indexes keep matching the id array.
            String[] userNameArr = userNames.split(",", -1);
            for (int i = 0; i < userNameArr.length; i++) {
                if (i < userIdArr.length && !"".equals(userIdArr[i])) {
                    userNamesList.add(userNameArr[i]);
                }
            }
            adapter = new UserEditAdapter(context, userIdsList, userNamesList);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.none)).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first key event of a press, so holding Back does
        // not act again on repeats.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChoiceListVC.class);
                intent.putExtra("module_name", module_name);
                // Joins the checked ids with commas and no trailing comma, e.g. checked [a, c]
                // gives "a,c"; this is the same string getResultUserIdCheck builds.
                String userResult = "";
                ArrayList<String> userResultList = new ArrayList<String>();
                for (int i = 0; i < userIdsList.size(); i++) {
                    if (state.get(userIdsList.get(i))) {
                        userResultList.add(userIdsList.get(i));
                    }
                }
                for (int i = 0; i < userResultList.size(); i++) {
                    userResult += userResultList.get(i);
                    if (i != userResultList.size() - 1) {
                        userResult += ",";
                    }
                }
                intent.putExtra("checkedUserId", userResult);
                intent.putExtra("checkedUserName", getResultUserNameCheck());
                intent.putExtra("type", type);
                intent.putExtra("userNames", Constants.USER_NAME);
                startActivityForResult(intent, ADD_USER_ACTION);
            }
        });

        ((LinearLayout) findViewById(R.id.todoitem_picker_todoBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter is null only when the screen opened empty and the picker never returned
                // ids; then no result is set and the caller sees the finish as a cancel.
                if (adapter != null) {
                    Intent intent = new Intent();
                    intent.putExtra("checkedDeptId", getResultUserIdCheck());
                    intent.putExtra("checkedDeptName", getResultUserNameCheck());
                    intent.putExtra("pos", pos);
                    if (relevance != null) {
                        intent.putExtra("relevance", relevance);
                    }
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    /**
     * Walks userIdsList in order and keeps ids whose flag in state is true, then joins them; e.g.
     * ids [a, b, c] with b unchecked gives "a,c", and none checked gives "".
     */
    protected String getResultUserIdCheck() {
        String userResult = "";
        ArrayList<String> userResultList = new ArrayList<String>();
        for (int i = 0; i < userIdsList.size(); i++) {
            if (state.get(userIdsList.get(i))) {
                userResultList.add(userIdsList.get(i));
            }
        }
        for (int i = 0; i < userResultList.size(); i++) {
            userResult += userResultList.get(i);
            if (i != userResultList.size() - 1) {
                userResult += ",";
            }
        }
        return userResult;
    }

    /**
     * Same filtering as getResultUserIdCheck, but it emits the name at the matching index, so the
     * two result strings list the same entries in the same order.
     */
    protected String getResultUserNameCheck() {
        String userResult = "";
        ArrayList<String> userResultList = new ArrayList<String>();
        for (int i = 0; i < userIdsList.size(); i++) {
            if (state.get(userIdsList.get(i))) {
                userResultList.add(userNamesList.get(i));
            }
        }
        for (int i = 0; i < userResultList.size(); i++) {
            userResult += userResultList.get(i);
            if (i != userResultList.size() - 1) {
                userResult += ",";
            }
        }
        return userResult;
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        imgAdd = (ImageView) findViewById(R.id.imgAdd);
        imgBack = (ImageView) findViewById(R.id.imgBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed return from the add launch is handled; a cancel leaves the current
        // lists and flags as they were.
        if (requestCode == ADD_USER_ACTION && resultCode == RESULT_OK) {

            String userIds = data.getExtras().getString("userId");
            String userNames = data.getExtras().getString("userName");
            // Names are split the same way as ids, so the two lists come back aligned by index.
            ArrayList<String> addUserIdList = getAddUser(userIds);
            ArrayList<String> addUserNameList = getAddUser(userNames);
            // A null id list means the picker returned nothing, which clears the selection and
            // shows the empty placeholder.
            if (addUserIdList != null) {
                userIdsList.clear();
                userIdsList.addAll(addUserIdList);
                userNamesList.clear();
                userNamesList.addAll(addUserNameList);
                // state is cleared, not merged, so ids dropped in the picker do not keep old
                // flags; every returned id starts checked.
                state.clear();
                for (int i = 0; i < addUserIdList.size(); i++) {
                    String id = addUserIdList.get(i);
                    state.put(id, true);
                }
                // The adapter is created here when the screen started empty; otherwise the lists
                // it already holds were changed in place and only a refresh is needed.
                if (adapter == null) {
                    adapter = new UserEditAdapter(context, userIdsList, userNamesList);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.none)).setVisibility(View.GONE);
            } else {
                userIdsList.clear();
                userNamesList.clear();
                state.clear();
                listView.setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.none)).setVisibility(View.VISIBLE);
                if (module_name.contains("部门")) {
                    ((TextView) findViewById(R.id.none_content)).setText("点击右上角图标，添加部门!");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Splits a comma-joined string and keeps empty pieces, except the one after a trailing comma
     * (ChoiceListVC ends each list with one). Returns null, not an empty list, when
     * the input is null or "".
     */
    private ArrayList<String> getAddUser(String userId) {
        if (userId != null && !"".equals(userId)) {
            ArrayList<String> list = new ArrayList<String>();
            String[] addUserId = userId.split(",", -1);
            // Drops only the last piece after a trailing comma: "a,b," splits to [a, b, ""] and
            // count 2 keeps [a, b], while ",a" keeps ["", a].
            int count = userId.endsWith(",") ? addUserId.length - 1 : addUserId.length;
            for (int i = 0; i < count; i++) {
                String item = addUserId[i];
                list.add(item);
            }
            return list;
        }
        return null;
    }

    @Override
    public String getPageName() {
        return null;
    }
}
