/*
 * Loads the user's grades off the main thread and shows them as an expandable list or as a
 * placeholder. onCreate builds the views, shows a loading dialog and starts GetGradeListTask; the
 * task queries GradeBLImpl with the userName extra and posts its result as message 1, on which the
 * handler closes the dialog and picks the list, the empty view or the error view. The same handler
 * is given to GradeBLImpl, and message 1000, carrying an error text, is handled as well by a toast
 * and the error placeholder.
 */
package module.lyyd.grade;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.CommonViewTitle;
import common.widget.LoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的成绩: the user's grades grouped by term (ExpandableAdapter), a tap on a course opening its
 * detail (GradeDeatailDialog); the title's right button opens the statistics (StatisticsListVC).
 */
public class GradeListVC extends BaseVC {

    private Context context;
    private String userName;
    private String moduleName;
    private GradeBLImpl service;
    private ExpandableListView gradeListView;
    private LinearLayout noneLayout;
    private LoadingView loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grade_list);
        context = this;
        userName = getIntent().getStringExtra("userName");
        moduleName = getIntent().getStringExtra("module_name");
        // The handler field is set when the instance is created, so it already exists here and is
        // passed into the business layer and its DAO.
        service = new GradeBLImpl(handler, context);
        initViews();
        // Shown before the task starts; both handler cases close it, whatever the result.
        showLoadDialog();
        new GetGradeListTask().execute();
    }

    private void initViews() {
        CommonViewTitle head = (CommonViewTitle) findViewById(R.id.gradeTitle);
        head.addLeftText(0, 0, R.drawable.common_back, 1, "");
        // The module_name extra, when present, replaces the default title.
        head.addCenterText(0, 21, R.id.none, moduleName == null ? "我的成绩" : moduleName);
        head.addRightBtn1(R.drawable.grade_count);
        head.getRightBtn1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StatisticsListVC.class);
                intent.putExtra("userName", userName);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        gradeListView = (ExpandableListView) findViewById(R.id.grade_listview);
        noneLayout = (LinearLayout) findViewById(R.id.none_grade_list);
    }

    /**
     * "Data" shows the list; "noneData" and "serviceError" show the placeholder with their image
     * and text instead.
     */
    private void showNoneLayout(String cmd) {
        // Any cmd other than "Data" and "noneData" ends up with the error image and text, since
        // only "noneData" selects the empty ones.
        if ("Data".equals(cmd)) {
            noneLayout.setVisibility(View.GONE);
            gradeListView.setVisibility(View.VISIBLE);
            return;
        }
        boolean noneData = "noneData".equals(cmd);
        findViewById(R.id.common_none_image).setBackgroundResource(
                noneData ? R.drawable.grade_no_grad : R.drawable.service_error);
        ((TextView) findViewById(R.id.common_none_text)).setText(
                getResources().getString(noneData ? R.string.none_data : R.string.service_error));
        noneLayout.setVisibility(View.VISIBLE);
        gradeListView.setVisibility(View.GONE);
    }

    private void showLoadDialog() {
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog but a tap outside cannot; cancelling does not stop the task,
        // so its result still arrives and is shown.
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    protected void closeDialog() {
        // Guards against dismissing twice, as when both a 1000 message and the task's result
        // arrive, or the user has already cancelled the dialog.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /** 1: the terms' grades (null when the request failed); 1000: the server's error text. */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                closeDialog();
                // Null means the business layer caught an exception or the DAO returned null; an
                // empty list shows the no-data picture instead of the error one.
                if (msg.obj == null) {
                    showNoneLayout("serviceError");
                } else if (((List<GradeList>) msg.obj).isEmpty()) {
                    showNoneLayout("noneData");
                } else {
                    showNoneLayout("Data");
                    // A new adapter is built on each result, so the list is replaced, not updated.
                    gradeListView.setAdapter(new ExpandableAdapter(context, (List<GradeList>) msg.obj));
                }
                break;
            case 1000:
                closeDialog();
                if (msg.obj != null) {
                    String loadError = getResources().getString(R.string.load_error);
                    // An error text equal to the generic load_error string is swapped for
                    // load_data_error, any other text is shown as received; a null obj skips the
                    // toast but still shows the error placeholder.
                    ToastUtil.showMsg(context, loadError.equals(msg.obj.toString())
                            ? getResources().getString(R.string.load_data_error) : msg.obj.toString());
                }
                showNoneLayout("serviceError");
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    class GetGradeListTask extends AsyncTask<Object, Integer, List<GradeList>> {

        @Override
        protected List<GradeList> doInBackground(Object... arg) {
            // Only userName is sent; if the extra is missing the map holds null for it.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            return service.getGradeList(params);
        }

        @Override
        protected void onPostExecute(List<GradeList> result) {
            // onPostExecute already runs on the main thread; sending through the handler queues
            // the view update as message 1, with a null result passed on as obj.
            handler.sendMessage(handler.obtainMessage(1, result));
        }
    }

    @Override
    public String getPageName() {
        return "score";
    }
}
