/*
 * Shows one workflow item on a single screen: its basic facts, a form built at run time from field
 * configs, its attachments and its handling record, and lets the user edit form fields before
 * moving on to processing. onCreate reads the ids from the launching intent. When they arrive
 * packed in "extra", the item type is fetched first and the handler starts view setup and the
 * detail load only after the type arrives; otherwise the type comes from the intent and setup
 * starts at once. The detail result goes through the handler, which fills each section in turn.
 * Editable widgets write into docXMLMap, either directly from dialog callbacks or from picker
 * screens whose results return through onActivityResult with a position into formShowTexts and
 * formViewFieldTag. The process button checks required fields and the document number, then hands
 * docXMLMap, serialized, to ProcessDealVC and forwards a success result to this screen's caller.
 */
package module.lyoayd.todoitemj;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.interfaces.DialogValues;
import common.interfaces.OnSureListener;
import common.module.download.Attachment;
import common.module.download.DownloadManager;
import common.module.download.DownloadRequestMethod;
import common.util.DownloadDialog;
import common.util.FileUtil;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.util.download.DownLoadAttachment;
import common.widget.LoadingView;
import common.widget.MultiSingleSelectDialogJ;
import common.widget.dialog.SureOrCancelWithCustomTipsDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import module.lyoayd.todoitemj.data.TodoitemBLImpl;
import module.lyoayd.todoitemj.entity.ConfigList;
import module.lyoayd.todoitemj.entity.ItemBasicInfo;
import module.lyoayd.todoitemj.entity.ProcessList;
import module.lyoayd.todoitemj.entity.TodoitemDetail;
import module.lyoayd.todoitemj.wight.DocNoPickerVC;
import module.lyoayd.todoitemj.wight.UserEditVC;

/**
 * 待办详情页面
 */
public class TodoitemDetailVC extends BaseVC {

    /**
     * Set to this activity in onCreate and used as the Context for every view, dialog, toast and
     * intent built here, including those built inside anonymous listeners where "this" would mean
     * the listener.
     */
    private Context context;
    private ImageView imgBack;
    private TextView todoitem_detail_title;
    private LinearLayout todoitem_detail_todoBtn;
    private TextView base_end_time;
    private TextView base_current_statu;
    private TextView base_apply_time;
    private TextView base_apply_person;
    private LinearLayout todoitem_detail_conent_base;
    private TextView showtext1;
    private LinearLayout base_apply_time_layout;
    private LinearLayout base_person_layout;
    private TextView showtext2;
    private LinearLayout todoitem_detail_conent_form;

    /**
     * Used only in initFileData, to turn an attachment's file extension into the icon resource
     * shown beside its name.
     */
    private DownLoadAttachment attachmentOperator;
    /**
     * Download progress dialog, created each time a download starts successfully. The handler
     * dismisses it for both download outcomes it handles, so it must exist before those messages
     * can arrive.
     */
    private Dialog mDialog;
    /**
     * Loading spinner shown while the detail request runs; replaced by a new instance on each
     * showLoadDialog call and dismissed by closeDialog when the detail result arrives.
     */
    private LoadingView loadDialog;
    /**
     * Built in onCreate with the shared handler; supplies the local download directory checked
     * before opening an attachment and starts downloads.
     */
    private DownloadManager downloadManager;
    /**
     * Item state that drives the whole page. Value 0 shows the process button, labels the basic
     * rows as application and arrival time, and makes form fields editable; any other value hides
     * the button, relabels the rows and shows every field as view-only.
     */
    private int tToDoType = 0;
    /**
     * The last detail result received by the handler; null until the detail task finishes.
     */
    private TodoitemDetail info;
    private String newDate = "";
    private int mHour = 0;
    private int mMin = 0;
    /**
     * Date shape options of a date field, read from its optional values. These two are shared by
     * every date field on the form, so each picker click reads them again for its own field before
     * building the dialog.
     */
    private String dataTypeMatch = null;
    private String datePickerMatch = null;
    // 参数
    private String tProcessUNID;
    /**
     * Together with tProcessUNID, identifies the item in both background requests and is passed on
     * to ProcessDealVC.
     */
    private String tDocUNID;
    private String tUserName;
    /**
     * Optional packed form of the two ids, "docId||processId"; when present it replaces the
     * separate processId and orUnid extras and forces the item type to be fetched from the server.
     */
    private String tExtra;
    /**
     * Target shapes for formatDate. Their lengths are 10, 16, 19 and 5 characters, and those
     * lengths decide when text is cut or padded.
     */
    private String date_format_1 = "yyyy-MM-dd";
    private String date_format_2 = "yyyy-MM-dd HH:mm";
    private String date_format_3 = "yyyy-MM-dd HH:mm:ss";
    private String date_format_4 = "HH:mm";

    /**
     * Field name to value map sent to ProcessDealVC. Widgets seed it with the original values
     * while the form is built; edits replace them, and several editors remove the key when the
     * user returns to the original value.
     */
    public Map<String, String> docXMLMap = new HashMap<String, String>();

    /**
     * Required widgets, in the order they were built; checkNotNullView stops at the first one
     * whose text is blank.
     */
    private List<View> notNullView = new ArrayList<View>();

    /**
     * Widgets filled by picker screens. The index of a widget here is the "pos" sent to the
     * picker, and it matches the entry at the same index in formViewFieldTag.
     */
    protected List<TextView> formShowTexts = new ArrayList<TextView>();

    /**
     * Field names parallel to formShowTexts; onActivityResult uses pos to find which docXMLMap key
     * a picker result belongs to.
     */
    protected List<String> formViewFieldTag = new ArrayList<String>();

    /**
     * Count of widgets registered in formShowTexts; each registration increments it and takes
     * exCount - 1 as that widget's pos, so after n registrations the positions are 0 to n-1.
     */
    private int exCount = 0;

    /**
     * Attachment section container; shown only when the detail carries at least one attachment.
     */
    private LinearLayout fujian_layout;

    /**
     * Set when an editable document number field is marked not nullable; checkDocNoPikcer then
     * blocks processing until docNoPicked is also true.
     */
    private boolean isNeedChoiceDocNo = false;

    /**
     * Set to the field's raw value each time a user picker is opened.
     */
    protected String defalutUser;

    /**
     * True once a document number is known, either because the field already had a non-empty value
     * or because the doc number picker returned a result.
     */
    private boolean docNoPicked;

    /**
     * The four type values come back from the doc number picker (request 5) and are forwarded to
     * ProcessDealVC. Null strings are sent as empty strings, and smypeNum is sent as 0 until a
     * number is picked.
     */
    private String bigTypeName;

    private String smTypeName;

    private String bigTypeNum;

    private long smypeNum;

    /**
     * Index of the current choice for select and radio fields, shared by every such field and
     * reset to 0 on each dialog open before the shown text is matched against the option labels.
     */
    int seletcPos = 0;

    /**
     * Colour text of the field being built; each field overwrites it before its widgets use it,
     * and the value must be a string Color.parseColor accepts, such as "#333333".
     */
    private static String content_color;

    /**
     * Holds the deduplicated result of the most recent input, select, radio or date dialog; each
     * callback replaces it with the list the dialog hands back.
     */
    List<String> choices = new ArrayList<String>();

    /**
     * Labels currently shown in the checkbox field being edited, split on commas when its dialog
     * opens.
     */
    String[] hadchoices;
    TextView currentSelected;

    /**
     * Entry point. View setup, the detail request and the button listener all depend on tToDoType,
     * so both branches below run them only once the type is known.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 自动隐藏输入键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The layout must be set before any findViewById call in initView.
        setContentView(R.layout.todoitem_detail_new);

        context = this;

        downloadManager = new DownloadManager(handler);
        attachmentOperator = new DownLoadAttachment();

        // The user name is kept here for requests and forwarded to ProcessDealVC, and it is also
        // stored in Constants.USER_NAME.
        Constants.USER_NAME = tUserName = getIntent().getStringExtra("userName");

        // 流程id和待办id
        tExtra = this.getIntent().getStringExtra("extra");
        // With "extra", only the type request starts here; initView, the detail load and
        // setListener run later from the handler when the type arrives.
        if (tExtra != null) {
            try {
                // Splits "docId||processId"; for example "A1||P9" gives tDocUNID "A1" and
                // tProcessUNID "P9". Text without "||" has no second element, so the index throws
                // before getToDoType is called.
                tDocUNID = tExtra.split("\\|\\|")[0];
                tProcessUNID = tExtra.split("\\|\\|")[1];
                getToDoType();// 启动新的线程去加载单据类型
            } catch (Exception e) {
                // On any failure in this branch nothing else starts, so the screen stays on its
                // bare layout with no data and no listeners.
                e.printStackTrace();
            }
        } else {
            // Without "extra" the type defaults to 0, which makes the page editable and shows the
            // process button.
            tToDoType = this.getIntent().getIntExtra("type", 0);
            tProcessUNID = this.getIntent().getStringExtra("processId");
            tDocUNID = this.getIntent().getStringExtra("orUnid");
            initView();
            showLoadDialog();
            getDetailTask();// 启动新的线程去加载数据
            setListener();
        }
    }

    /**
     * Binds the static views of the layout. It must run before initBaseData and the other fill
     * methods, since they write into these fields.
     */
    private void initView() {
        // 顶部空间
        imgBack = (ImageView) findViewById(R.id.imgBack);

        // 基本数据
        todoitem_detail_title = (TextView) findViewById(R.id.todoitem_detail_title);
        todoitem_detail_todoBtn = (LinearLayout) findViewById(R.id.todoitem_detail_todoBtn);
        base_end_time = (TextView) findViewById(R.id.base_end_time);
        base_current_statu = (TextView) findViewById(R.id.base_current_statu);
        base_apply_time = (TextView) findViewById(R.id.base_apply_time);
        base_apply_person = (TextView) findViewById(R.id.base_apply_person);
        todoitem_detail_conent_base = (LinearLayout) findViewById(R.id.todoitem_detail_conent_base);

        showtext1 = (TextView) findViewById(R.id.showtext1);
        base_apply_time_layout = (LinearLayout) findViewById(R.id.base_apply_time_layout);
        base_person_layout = (LinearLayout) findViewById(R.id.base_person_layout);
        showtext2 = (TextView) findViewById(R.id.showtext2);
        // 表单数据
        todoitem_detail_conent_form = (LinearLayout) findViewById(R.id.todoitem_detail_conent_form);
        // 附件列表
        fujian_layout = (LinearLayout) findViewById(R.id.todoitem_fujian_conent_form);
        // 点击返回上级
        imgBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setListener() {
        // 按钮点击跳入待办办理页面
        todoitem_detail_todoBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticAnalysisUtil.countKeyEvent(context, "todoitem_detail_click_process");
                // Both checks must pass. The required-field check runs first, so a blank required
                // field is reported before a missing document number.
                if (checkNotNullView() && checkDocNoPikcer()) {
                    Intent intent = new Intent(context, ProcessDealVC.class);
                    intent.putExtra("userName", tUserName);
                    intent.putExtra("processUNID", tProcessUNID);
                    intent.putExtra("docUNID", tDocUNID);


                    // Null type values are sent as empty strings so the next screen never reads a
                    // missing extra; smypeNum is a primitive and is sent as 0 until picked.
                    intent.putExtra("bigTypeName", bigTypeName == null ? "" : bigTypeName);
                    intent.putExtra("smTypeName", smTypeName == null ? "" : smTypeName);
                    intent.putExtra("bigTypeNum", bigTypeNum == null ? "" : bigTypeNum);
                    intent.putExtra("smypeNum", smypeNum);

                    // Flattens docXMLMap into one string that starts and ends each entry with
                    // "!##!" and puts "!#!1280!#!" between key and value. For example {A=1, B=2}
                    // gives "!##!A!#!1280!#!1!##!B!#!1280!#!2!##!", in HashMap iteration order. A
                    // null value is appended as "null". The extra is left out entirely when the
                    // map is empty.
                    if (docXMLMap.size() > 0) {
                        String s = "!##!";
                        Set<String> set = docXMLMap.keySet();
                        Iterator<String> iter = set.iterator();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            String value = docXMLMap.get(key);
                            s += key;
                            s += "!#!1280!#!";
                            s += value;
                            s += "!##!";
                        }
                        intent.putExtra("docXMLMap", s);
                    }
                    // Request code 1 lets onActivityResult tell the processing screen's result
                    // apart from the picker results (2 to 6).
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * Routes results by request code: 1 comes from ProcessDealVC; 2 and 6 from the single and
     * multi department pickers; 3 and 4 from the single and multi user pickers; 5 from the
     * document number picker. Each picker result carries the "pos" it was launched with, which
     * selects the widget and field name to update.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 办理提交成功后，将结果返回给上一页面
        switch (requestCode) {
            // Only a "success" result, matched ignoring case, closes this screen; any other result
            // keeps it open so the user can try again.
            case 1:
                if (resultCode == RESULT_OK) {
                    // Expects the returned intent to carry extras; RESULT_OK without data would
                    // fail on getExtras.
                    String result = data.getExtras().getString("deal_submit_result");
                    if (result != null && result.equalsIgnoreCase("success")) {
                        Intent intent = new Intent();
                        intent.putExtra("orUnid", data.getExtras().getString("orUnid"));
                        intent.putExtra("processId", data.getExtras().getString("processId"));
                        intent.putExtra("todoitem_deal_result", "success");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            // Single department result. The shown name goes into the widget's text, the id into
            // its tag (read again as checkedUserId if the picker is reopened), and the id into
            // docXMLMap under the field's name.
            case 2:
                if (resultCode == RESULT_OK) {
                    String checkedDeptId = data.getExtras().getString("checkedDeptId");
                    String checkedDeptName = data.getExtras().getString("checkedDeptName");
                    int pos = data.getExtras().getInt("pos");
                    // pos must be an index registered in initFormData; formShowTexts and
                    // formViewFieldTag are read at the same index so the text and the map key stay
                    // paired.
                    formShowTexts.get(pos).setText(checkedDeptName);
                    formShowTexts.get(pos).setTag(checkedDeptId);
                    docXMLMap.put(formViewFieldTag.get(pos), checkedDeptId);

                    // A relevance key, when the picker sends one back, stores the display name
                    // under a second field so the name travels with the id.
                    String relevance = data.getExtras().getString("relevance");
                    if (relevance != null) {
                        docXMLMap.put(relevance, checkedDeptName);
                    }
                }
                break;
            // Single user result, handled like a department result; the local tUserName here is
            // the chosen user's name and hides the field of the same name.
            case 3:
                if (resultCode == RESULT_OK) {
                    String userId = data.getExtras().getString("checkedDeptId");
                    String tUserName = data.getExtras().getString("checkedDeptName");
                    int pos = data.getExtras().getInt("pos");
                    formShowTexts.get(pos).setText(tUserName);
                    formShowTexts.get(pos).setTag(userId);
                    docXMLMap.put(formViewFieldTag.get(pos), userId);

                    String relevance = data.getExtras().getString("relevance");
                    if (relevance != null) {
                        docXMLMap.put(relevance, tUserName);
                    }
                }
                break;
            // Multi user result; the ids and names arrive already joined by the picker and are
            // stored as given.
            case 4:
                if (resultCode == RESULT_OK) {
                    String userIds = data.getExtras().getString("checkedDeptId");
                    String userNames = data.getExtras().getString("checkedDeptName");
                    int pos = data.getExtras().getInt("pos");
                    formShowTexts.get(pos).setText(userNames);
                    formShowTexts.get(pos).setTag(userIds);
                    docXMLMap.put(formViewFieldTag.get(pos), userIds);

                    String relevance = data.getExtras().getString("relevance");
                    if (relevance != null) {
                        docXMLMap.put(relevance, userNames);
                    }
                }
                break;
            // Document number result. Besides the four type values, it sets docNoPicked so
            // checkDocNoPikcer passes. It sets no tag and no relevance key.
            case 5:
                if (resultCode == RESULT_OK) {
                    bigTypeName = data.getExtras().getString("bigTypeName");
                    bigTypeNum = data.getExtras().getString("bigTypeNum");
                    smTypeName = data.getExtras().getString("smTypeName");
                    smypeNum = data.getExtras().getLong("smypeNum");
                    // Without this flag a required document number field would keep blocking the
                    // process button even after a number is shown.
                    docNoPicked = true;
                    String docNo = data.getExtras().getString("docNo");
                    int pos = data.getExtras().getInt("pos");
                    formShowTexts.get(pos).setText(docNo);
                    docXMLMap.put(formViewFieldTag.get(pos), docNo);
                }
                break;
            // Multi department result; handled exactly like request 2.
            case 6:
                if (resultCode == RESULT_OK) {
                    String checkedDeptId = data.getExtras().getString("checkedDeptId");
                    String checkedDeptName = data.getExtras().getString("checkedDeptName");
                    int pos = data.getExtras().getInt("pos");
                    formShowTexts.get(pos).setText(checkedDeptName);
                    formShowTexts.get(pos).setTag(checkedDeptId);
                    docXMLMap.put(formViewFieldTag.get(pos), checkedDeptId);

                    String relevance = data.getExtras().getString("relevance");
                    if (relevance != null) {
                        docXMLMap.put(relevance, checkedDeptName);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when every registered required widget has non-blank text after trimming. On the
     * first blank one it shows a toast, moves focus there and returns false, so later blanks are
     * reported on later presses. An empty list returns true.
     */
    protected boolean checkNotNullView() {
        for (int i = 0; i < notNullView.size(); i++) {
            View v = notNullView.get(i);
            // Only TextViews are checked; every widget that initFormData registers is one, so this
            // check passes for all of them.
            if (v instanceof TextView) {
                if (((TextView) v).getText().toString().trim().equals("")) {
                    ToastUtil.showMsg(context, "注意:带*的项为必填项!");
                    v.requestFocus();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Fails only when the form has a required, editable document number field and no number has
     * been picked or preset; in every other case it returns true.
     */
    protected boolean checkDocNoPikcer() {
        boolean ok = true;
        if (isNeedChoiceDocNo) {
            if (docNoPicked) {
                ok = true;
            } else {
                ok = false;
                ToastUtil.showMsg(context, "请选择文号!");
            }
        } else {
            ok = true;
        }
        return ok;
    }

    /**
     * 启动后台任务去加载数据
     */
    private void getDetailTask() {
        // Each call creates a new AsyncTask, because a task instance can only be executed once.
        GetDetailTask task = new GetDetailTask();
        task.execute();
    }

    /**
     * 启动后台任务去加载待办类型
     */
    private void getToDoType() {
        // Same single-use rule; the type result is delivered to the handler as message 123129.
        GetToDoTypeTask task = new GetToDoTypeTask();
        task.execute();
    }

    /**
     * 异步加载数据
     *
     */
    public class GetDetailTask extends AsyncTask<Object, Integer, TodoitemDetail> {
        // 加载后台数据的方法
        @Override
        protected TodoitemDetail doInBackground(Object... params) {

            // Sends the same three keys as the type request; the service is given the handler as
            // well as the context.
            Map<String, Object> urlParams = new HashMap<String, Object>();
            urlParams.put("userName", tUserName);
            urlParams.put("processId", tProcessUNID);
            urlParams.put("orUnid", tDocUNID);

            TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
            TodoitemDetail result = null;

            // A null result is passed on unchanged; the handler treats null as a failed load.
            result = service.getDetail(urlParams);
            return result;
        }

        // 下载结束后触发的事件
        @Override
        protected void onPostExecute(TodoitemDetail result) {
            // Posts the result as message 123125 rather than using it here, so all UI updates stay
            // in handleMessage.
            Message msg = handler.obtainMessage(123125, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    /**
     * 异步获取待办类型
     *
     */
    public class GetToDoTypeTask extends AsyncTask<Void, Void, Integer> {
        // 加载后台数据的方法
        @Override
        protected Integer doInBackground(Void... params) {

            // Same request parameters as GetDetailTask, sent to the type endpoint.
            Map<String, Object> urlParams = new HashMap<String, Object>();
            urlParams.put("userName", tUserName);
            urlParams.put("processId", tProcessUNID);
            urlParams.put("orUnid", tDocUNID);

            TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
            Integer result = null;

            result = service.getToDoType(urlParams);
            return result;
        }

        // 下载结束后触发的事件
        @Override
        protected void onPostExecute(Integer result) {
            // Message 123129 tells the handler to start the normal page setup with this type.
            Message msg = handler.obtainMessage(123129, result);
            handler.sendMessage(msg);
        }
    }

    // 异步任务结束后在此更新UI
    private Handler handler = new Handler() {
        // Runs on the main thread for every message posted by the two tasks and for the download
        // results handled in the third case.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Continues the "extra" branch of onCreate. The result must be non-null, since the
                // cast unboxes it into the int field.
                case 123129:
                    // Sets the type before initView and the detail request, so initBaseData and
                    // initFormData see the fetched value and not the default 0.
                    tToDoType = (Integer) msg.obj;
                    initView();
                    showLoadDialog();
                    getDetailTask();// 启动新的线程去加载数据
                    setListener();
                    break;
                // Detail result. The spinner is closed first in every case, so a failed load does
                // not leave it on screen.
                case 123125:
                    closeDialog();
                    // Sections are filled in order: base info only when present, then form,
                    // attachments and record. The last three each hide their own section when
                    // their list is null or empty.
                    if (msg.obj != null) {
                        info = (TodoitemDetail) msg.obj;
                        // 加载基本数据
                        if (info.getItemBasicInfo() != null) {
                            initBaseData(info.getItemBasicInfo());
                        }
                        // 加载表单数据
                        initFormData(info.getFormFieldConfigList());
                        // 加载附件数据
                        initFileData(info.getBpmAttachList());
                        // 加载办理记录
                        initRecordData(info.getProcessFlowDocList());
                    } else {
                        // A null detail shows an error toast and leaves every section in its
                        // layout state.
                        ToastUtil.showMsg(context, "访问出错!");
                    }
                    break;
                // Download outcomes, picked by arg1: 2 shows the download-finished string and 3
                // the download-failed string, and both dismiss mDialog. Other arg1 values are
                // ignored.
                case 198749849:
                    switch (msg.arg1) {
                        case 2:
                            ToastUtil.showMsg(context, getResources().getString(R.string.app_downfinish));
                            mDialog.dismiss();
                            break;
                        case 3:
                            ToastUtil.showMsg(context, getResources().getString(R.string.download_faield));
                            mDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * 初始化基本信息数据
     *
     */
    private void initBaseData(final ItemBasicInfo info) {
        // A null subject hides the title view; an empty subject still shows it, with no text.
        if (null == info.getSubject()) {
            todoitem_detail_title.setVisibility(View.GONE);
        } else {
            todoitem_detail_title.setText(info.getSubject());
        }
        // The process button appears only for type 0.
        if (tToDoType == 0) {
            // 待办任务
            todoitem_detail_todoBtn.setVisibility(View.VISIBLE);
        } else {
            // 已办、办结等
            todoitem_detail_todoBtn.setVisibility(View.GONE);
        }
        // When add name, node name, creation time and notice time are all null and there is no
        // author either, the whole base section is hidden and no click listeners are attached.
        if (info.getAddName_cn() == null && info.getNodeName() == null && info.getDocCreated() == null && info.getNoticeTime() == null) {
            if (info.getAuthor_cn() == null) {
                todoitem_detail_conent_base.setVisibility(View.GONE);
                return;
            }
        }
        // 待办任务，显示申请时间和到达时间
        if (tToDoType == 0) {
            // Type 0 rows: the first row shows the creation time and the second shows the notice
            // time. Each row is hidden when its value is null.
            if ((info.getDocCreated() == null)) {
                base_apply_time_layout.setVisibility(View.GONE);
            } else {
                base_apply_time.setText(info.getDocCreated());
            }
            if ((info.getNoticeTime() == null)) {
                base_person_layout.setVisibility(View.GONE);
            } else {
                base_end_time.setText(info.getNoticeTime());
            }
        }
        // 已办/办结，显示当前处理人和申请时间
        else {
            // Other types reuse the same two rows with new labels: the first row shows the current
            // handler (author) and the second shows the creation time.
            if ((info.getAuthor_cn() == null)) {
                base_apply_time_layout.setVisibility(View.GONE);
            } else {
                showtext1.setText("当前处理人:");
                base_apply_time.setText(info.getAuthor_cn());
            }
            if ((info.getDocCreated() == null)) {
                base_person_layout.setVisibility(View.GONE);
            } else {
                showtext2.setText("申请时间:");
                base_end_time.setText(info.getDocCreated());
            }
        }
        // Tapping the first value opens a view-only dialog with the full text, since the row may
        // cut it off. The value and title follow the same type switch as the row, and the callback
        // does nothing.
        base_apply_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Spanned> data = new ArrayList<Spanned>();
                // Html.fromHtml renders any markup in the value and decodes entities.
                data.add(Html.fromHtml(tToDoType == 0 ? info.getDocCreated() : info.getAuthor_cn()));
                List<Spanned> button_text = new ArrayList<Spanned>();
                button_text.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
                DialogValues myReturn = new DialogValues() {
                    @Override
                    public void refreshActivity(Object obj) {
                    }
                };
                Spanned title = Html.fromHtml(tToDoType == 0 ? "申请时间" : "当前处理人");

                List<String> extra = new ArrayList<String>();
                // 创建当前dialog的对象
                MultiSingleSelectDialogJ dialog = new MultiSingleSelectDialogJ(context, R.style.dialog, title, data, 6,
                        button_text, myReturn, extra, true, false, "");
                dialog.show();
            }

        });
        // The second row's popup follows the same rule: notice time for type 0, creation time
        // otherwise.
        base_end_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Spanned> data = new ArrayList<Spanned>();
                // Chooses the same value the second row showed for the current type.
                data.add(Html.fromHtml(tToDoType == 0 ? info.getNoticeTime() : info.getDocCreated()));
                List<Spanned> button_text = new ArrayList<Spanned>();
                button_text.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
                DialogValues myReturn = new DialogValues() {
                    @Override
                    public void refreshActivity(Object obj) {
                    }
                };
                Spanned title = Html.fromHtml(tToDoType == 0 ? "到达时间" : "申请时间");

                List<String> extra = new ArrayList<String>();
                // 创建当前dialog的对象
                MultiSingleSelectDialogJ dialog = new MultiSingleSelectDialogJ(context, R.style.dialog, title, data, 6,
                        button_text, myReturn, extra, true, false, "");
                dialog.show();
            }

        });
        // A null node name hides the whole base section, not only the status row, even when other
        // rows have values.
        if (info.getNodeName() == null) {
            todoitem_detail_conent_base.setVisibility(View.GONE);
        } else {
            base_current_statu.setText(info.getNodeName());
            base_current_statu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Spanned> data = new ArrayList<Spanned>();
                    data.add(Html.fromHtml(info.getNodeName()));
                    List<Spanned> button_text = new ArrayList<Spanned>();
                    button_text.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
                    DialogValues myReturn = new DialogValues() {
                        @Override
                        public void refreshActivity(Object obj) {
                        }
                    };
                    Spanned title = Html.fromHtml("当前状态");

                    List<String> extra = new ArrayList<String>();
                    // 创建当前dialog的对象
                    MultiSingleSelectDialogJ dialog = new MultiSingleSelectDialogJ(context, R.style.dialog, title, data, 6,
                            button_text, myReturn, extra, true, false, "");
                    dialog.show();
                }

            });
        }

        // The applicant row is found by id here because initView does not bind its layout.
        if (info.getAddName_cn() == null) {
            findViewById(R.id.base_apply_person_layout).setVisibility(View.GONE);
        } else {
            base_apply_person.setText(info.getAddName_cn());
            base_apply_person.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Spanned> data = new ArrayList<Spanned>();
                    data.add(Html.fromHtml(info.getAddName_cn()));
                    List<Spanned> button_text = new ArrayList<Spanned>();
                    button_text.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
                    DialogValues myReturn = new DialogValues() {
                        @Override
                        public void refreshActivity(Object obj) {
                        }
                    };
                    Spanned title = Html.fromHtml("申请人");

                    List<String> extra = new ArrayList<String>();
                    // 创建当前dialog的对象
                    MultiSingleSelectDialogJ dialog = new MultiSingleSelectDialogJ(context, R.style.dialog, title, data, 6,
                            button_text, myReturn, extra, true, false, "");
                    dialog.show();
                }

            });
        }
    }

    /**
     * 初始化办理记录信息
     *
     */
    @SuppressLint("NewApi")
    private void initRecordData(List<ProcessList> processRecordList) {
        // Builds one inflated row per handling record, appending them in list order. Each call
        // appends again, so it is meant to run once per load.
        LinearLayout record_list = (LinearLayout) findViewById(R.id.todoitem_conent_record_form);
        // A null or empty list hides the record section.
        if ((processRecordList != null && processRecordList.size() > 0)) {
            record_list.setVisibility(View.VISIBLE);
            LayoutInflater inflater;
            ProcessList record;
            for (int i = 0; i < processRecordList.size(); i++) {
                // Gets an inflater on each pass from the activity context; the row is inflated
                // without a parent and added to record_list at the end of the loop.
                inflater = LayoutInflater.from(context);
                record = processRecordList.get(i);

                LinearLayout detailLayout = (LinearLayout) inflater.inflate(R.layout.todoitem_todo_record_detail, null);


                TextView num_record = (TextView) detailLayout.findViewById(R.id.num_record);


                // The badge number is 1-based, so the first record shows "1".
                num_record.setText(String.valueOf(i + 1));


                TextView record_deal_person = (TextView) detailLayout.findViewById(R.id.record_deal_person);
                // Department and user are joined with two spaces; String.valueOf turns a null
                // department into "null".
                record_deal_person
                        .setText(new StringBuilder(String.valueOf(record.getDeptName())).append("  ").append(record.getUserName()).toString());

                TextView record_node = (TextView) detailLayout.findViewById(R.id.record_node);

                record_node.setText(record.getNodeName());

                TextView record_arr_time = (TextView) detailLayout.findViewById(R.id.record_arr_time);
                record_arr_time.setText("到达:" + record.getStartTime());

                TextView record_complete_time = (TextView) detailLayout.findViewById(R.id.record_complete_time);
                record_complete_time.setText("完成:" + record.getEndTime());

                TextView record_deal_remark = (TextView) detailLayout.findViewById(R.id.record_deal_opinion_detail);

                record_deal_remark.setText(record.getRemark());

                TextView record_deal_option = (TextView) detailLayout.findViewById(R.id.record_deal_position);

                // "Y" gives a green 【同意】 label and badge and "N" a red 【不同意】 one. Any other value,
                // including null, leaves the label and badge as the layout defines them.
                if (record.getAgreeOrNot() != null && record.getAgreeOrNot().equals("Y")) {
                    record_deal_option.setText("【同意】");
                    record_deal_option.setTextColor(getResources().getColor(R.color.lyyd_green));
                    num_record.setBackgroundDrawable(getResources().getDrawable(R.drawable.todoitem_tag_num_green));
                } else if (record.getAgreeOrNot() != null && record.getAgreeOrNot().equals("N")) {
                    record_deal_option.setText("【不同意】");
                    record_deal_option.setTextColor(getResources().getColor(R.color.lyyd_red));
                    num_record.setBackgroundDrawable(getResources().getDrawable(R.drawable.todoitem_tag_num_red));
                }

                // 添加到办理记录列表
                record_list.addView(detailLayout);
            }

        } else {
            // Nothing to show, so the whole record section is hidden.
            record_list.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化表单数据
     *
     */
    @SuppressLint("ResourceAsColor")
    private void initFormData(List<ConfigList> formItemList) {
        // Builds one row per field config, choosing the editor from the field type, the read-only
        // flag and tToDoType. While building, it seeds docXMLMap and registers widgets for
        // required checks and picker results. A null or empty list hides the form section.
        if (formItemList != null && formItemList.size() > 0) {
            todoitem_detail_conent_form.setVisibility(View.VISIBLE);

            // Rows are added to this inner container; the outer section only controls visibility.
            LinearLayout form_data_show_layout = (LinearLayout) findViewById(R.id.form_data_show_layout);

            // One shared layout params object gives every row the same margins of 4 horizontal and
            // 10 vertical pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(4, 10, 4, 10);

            for (int m = 0; m < formItemList.size(); m++) {
                final ConfigList form = formItemList.get(m);
                // Entries with no screen name are skipped completely: no row, no docXMLMap entry
                // and no registration.
                if (form.getFieldScreenName() == null || "".equals(form.getFieldScreenName())) {
                    continue;
                }
                // Every type except photo leaves this true; only shown rows get the marker, the
                // separator and the hidden check.
                boolean isShow = true;
                LinearLayout layout = new LinearLayout(context);
                layout.setLayoutParams(lp);
                layout.setOrientation(LinearLayout.HORIZONTAL);

                TextView nameText = new TextView(context);
                // Label and value share the row in a 1:2 ratio by weight.
                nameText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                nameText.setText(form.getFieldScreenName() + "");
                nameText.setGravity(Gravity.CENTER_VERTICAL);
                nameText.setPadding(8, 6, 8, 6);
                nameText.setSingleLine(true);
                nameText.setEllipsize(TruncateAt.END);
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

                LinearLayout valueLayout = new LinearLayout(context);
                // Holds the value widget plus any action icon the branch adds.
                valueLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));

                valueLayout.setPadding(8, 6, 8, 6);
                valueLayout.setGravity(Gravity.CENTER_VERTICAL);
                // Must be set before the branch below, since every value widget calls
                // Color.parseColor on it.
                content_color = form.getFieldTextColor();
                // 字段类型
                String fieldType = form.getFieldType();
                // 类型可选参数值
                final Map<String, Object> detailData = form.getFieldOptionalValues();
                /**
                 * 输入框 input / textarea
                 * 下拉框 select
                 * 单选框 radio
                 * 复选框 checkbox
                 * 日期 date
                 * 只读 read
                 * 拍照 photo
                 */

                if (form.getFieldName().equalsIgnoreCase("WH") && form.getFieldType().equals("docNumberPicker")
                        && "false".equals(form.getFieldReadOnly()) && tToDoType == 0) {
                    // A not-nullable document number field makes the process button require a
                    // picked number.
                    if (form.getFieldNullable().equals("false")) {
                        isNeedChoiceDocNo = true;
                    }
                    // A preset value counts as already picked. The value must be non-null here,
                    // since equals is called on it.
                    if (!form.getFieldValue().equals("")) {
                        docNoPicked = true;
                    }
                    // 内容显示控件
                    final TextView inputEdit = new TextView(context);
                    inputEdit.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                    inputEdit.setPadding(8, 6, 8, 6);
                    inputEdit.setGravity(Gravity.CENTER_VERTICAL);
                    // getCheckedUserName turns "id|name" pairs into names, so a stored "1|A" shows
                    // as "A".
                    inputEdit.setText(Html.fromHtml(getCheckedUserName(form
                            .getFieldValue())));
                    inputEdit.setTextColor(Color.parseColor(content_color));
                    inputEdit.setSingleLine(true);
                    inputEdit.setEllipsize(TruncateAt.END);
                    valueLayout.addView(inputEdit);

                    // 输入框右侧的小图标点击按钮
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(46, 46);
                    p.gravity = Gravity.CENTER_VERTICAL;
                    p.setMargins(8, 8, 8, 8);
                    final ImageView inputIcon = new ImageView(context);
                    inputIcon.setLayoutParams(p);
                    inputIcon.setScaleType(ScaleType.FIT_CENTER);
                    valueLayout.addView(inputIcon);

                    // Required document number widgets also join the blank-text check, so an empty
                    // number is caught by checkNotNullView first.
                    if (form.getFieldNullable().equalsIgnoreCase("false")) {
                        notNullView.add(inputEdit);
                    }

                    // Registration order matters: the text and field name are added at the same
                    // index, and pos is computed from exCount right after.
                    formShowTexts.add(inputEdit);
                    formViewFieldTag.add(form.getFieldName());

                    // With two earlier registrations, exCount becomes 3 and this widget's pos is
                    // 2.
                    exCount++;
                    // Seeds the map with the original number so it is submitted even if the user
                    // never opens the picker.
                    docXMLMap.put(form.getFieldName(), form.getFieldValue());
                    final int pos = exCount - 1;
                    inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

                    // Tapping the text does the same as tapping the icon.
                    inputEdit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inputIcon.performClick();
                        }
                    });
                    inputIcon.setImageResource(R.drawable.todoitem_form_input_icon);
                    inputIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the number picker with request code 5; onActivityResult writes
                            // its answer back at pos.
                            Intent intent = new Intent(context, DocNoPickerVC.class);
                            intent.putExtra("pos", pos);
                            // The current text is sent so the picker can start from it.
                            intent.putExtra("formShowText", formShowTexts.get(pos).getText().toString());
                            startActivityForResult(intent, 5);
                        }
                    });

                } else if (fieldType.equalsIgnoreCase("read")) {
                    final TextView valueText = new TextView(context);
                    valueText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                    valueText.setPadding(8, 6, 8, 6);
                    valueText.setGravity(Gravity.CENTER_VERTICAL);

                    // Shows the option label when the raw value matches an option key; see
                    // getShowValue.
                    valueText.setText(Html.fromHtml(getShowValue(form.getFieldValue(), detailData)));
                    valueText.setTextColor(Color.parseColor(content_color));
                    valueText.setSingleLine(true);
                    valueText.setEllipsize(TruncateAt.END);
                    valueLayout.addView(valueText);

                    valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                    // Read fields are still sent, with their raw value, so the server receives
                    // them unchanged.
                    docXMLMap.put(form.getFieldName(), form.getFieldValue());

                    // Tapping shows the full value in a view-only dialog; the row itself is
                    // single-line and ellipsized.
                    valueText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<Spanned> data = new ArrayList<Spanned>();
                            data.add(Html.fromHtml(valueText.getText()
                                    .toString()));
                            List<Spanned> button_text = new ArrayList<Spanned>();
                            button_text.add(Html
                                    .fromHtml("<font color=\"#0068b6\">确定</font>"));
                            DialogValues myReturn = new DialogValues() {
                                @Override
                                public void refreshActivity(Object obj) {
                                }
                            };
                            Spanned title = Html
                                    .fromHtml(nameText.getText().toString());
                            List<String> extra = new ArrayList<String>();
                            // 创建当前dialog的对象
                            MultiSingleSelectDialogJ dialog = new MultiSingleSelectDialogJ(
                                    context, R.style.dialog, title, data,
                                    6, button_text, myReturn,
                                    extra, true, false, "");
                            dialog.show();
                        }
                    });
                } else if (fieldType.equalsIgnoreCase("input") || fieldType.equalsIgnoreCase("textarea")) {
                    // 输入框
                    final TextView valueInputEdit = new TextView(context);
                    valueInputEdit.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                    valueInputEdit.setPadding(8, 6, 8, 6);
                    valueInputEdit.setGravity(Gravity.CENTER_VERTICAL);

                    // The initial text is set before the TextWatcher is added below, so building
                    // the form does not trigger the watcher.
                    valueInputEdit.setText(Html.fromHtml(getShowValue(form.getFieldValue(), detailData)));
                    valueInputEdit.setTextColor(Color.parseColor(content_color));
                    valueInputEdit.setSingleLine(true);
                    valueInputEdit.setEllipsize(TruncateAt.END);
                    valueLayout.addView(valueInputEdit);

                    valueInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                    // Seeds the map with the raw value so an untouched field is still submitted.
                    docXMLMap.put(form.getFieldName(), form.getFieldValue());

                    if ((tToDoType == 0) && "false".equals(form.getFieldReadOnly())) {

                        // 输入框右侧的小图标点击按钮
                        final ImageView inputIcon = new ImageView(context);
                        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(46, 46);
                        p.gravity = Gravity.CENTER_VERTICAL;
                        p.setMargins(6, 6, 6, 6);
                        inputIcon.setLayoutParams(p);
                        inputIcon.setImageResource(R.drawable.todoitem_form_input_icon);
                        valueLayout.addView(inputIcon);

                        // Editable only for type 0 and a read-only flag of exactly "false". The
                        // text then forwards taps to the icon.
                        valueInputEdit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputIcon.performClick();
                            }
                        });
                        // Opens an input dialog: mode 3 for textarea, prefilled with the raw
                        // value, and mode 7 for input, with no preset text.
                        inputIcon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<Spanned> data = new ArrayList<Spanned>();
                                // The dialog data holds the value as displayed, mapped through the
                                // options like the row text.
                                data.add(Html.fromHtml(getShowValue(form.getFieldValue(), detailData)));
                                List<Spanned> button_text = new ArrayList<Spanned>();
                                button_text.add(Html.fromHtml("<font color=\"#0068b6\">完成</font>"));
                                button_text.add(Html.fromHtml("<font color=\"#333333\">取消</font>"));
                                // The callback receives the dialog's strings. After removing
                                // duplicates, the first entry becomes the new text, and the
                                // watcher then updates docXMLMap.
                                DialogValues myReturn = new DialogValues() {
                                    @Override
                                    public void refreshActivity(Object obj) {
                                        // Clears the previous result list, then takes the dialog's
                                        // list itself as the new one.
                                        choices.clear();
                                        choices = (List<String>) obj;
                                        // Passing through a HashSet removes duplicates but does
                                        // not keep order, so with two or more distinct entries
                                        // which one ends up first is not fixed.
                                        HashSet<String> h = new HashSet<String>(choices);
                                        choices.clear();
                                        choices.addAll(h);
                                        if (choices.size() > 0) {
                                            // An empty result leaves the text unchanged.
                                            valueInputEdit.setText((choices.size() > 0) ? choices.get(0) : "");
                                        }
                                    }
                                };
                                Spanned title = Html.fromHtml(nameText.getText().toString());
                                List<String> extra = new ArrayList<String>();
                                // The two ifs are exclusive, since this branch only runs for input
                                // or textarea.
                                if (fieldType.equalsIgnoreCase("textarea")) {
                                    MultiSingleSelectDialogJ dialog = new MultiSingleSelectDialogJ(context, R.style.dialog, title, data,
                                            3, button_text, myReturn, extra, true, false, form.getFieldValue());
                                    dialog.show();
                                }
                                if (fieldType.equalsIgnoreCase("input")) {
                                    MultiSingleSelectDialogJ dialog = new MultiSingleSelectDialogJ(context, R.style.dialog, title, data,
                                            7, button_text, myReturn, extra, true, false, "");
                                    dialog.show();
                                }
                            }
                        });
                    } else {
                        // View-only case: tapping shows the value in a mode 3 dialog whose
                        // callback does nothing.
                        valueInputEdit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<Spanned> data = new ArrayList<Spanned>();
                                data.add(Html.fromHtml(valueInputEdit.getText().toString()));
                                List<Spanned> button_text = new ArrayList<Spanned>();
                                button_text.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
                                DialogValues myReturn = new DialogValues() {
                                    @Override
                                    public void refreshActivity(Object obj) {
                                    }
                                };
                                Spanned title = Html.fromHtml(nameText.getText().toString());
                                List<String> extra = new ArrayList<String>();
                                // 创建当前dialog的对象
                                MultiSingleSelectDialogJ dialog = new MultiSingleSelectDialogJ(context, R.style.dialog, title, data, 3,
                                        button_text, myReturn, extra, true, false, form.getFieldValue());
                                dialog.show();
                            }
                        });
                    }

                    // Input fields join the required check whether they are editable or not.
                    if (form.getFieldNullable().equalsIgnoreCase("false")) {
                        notNullView.add(valueInputEdit);
                    }
                    // Keeps docXMLMap in step with the text. When the trimmed text differs from
                    // the original value it is stored; when it equals the original the key is
                    // removed, even though it was seeded at build time. For example, typing "abc"
                    // over "old" stores "abc", and typing "old" back removes the key.
                    valueInputEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // The comparison uses trimmed text, so "old " counts as equal to
                            // "old".
                            if (!valueInputEdit.getText().toString().trim().equals(form.getFieldValue())) {
                                docXMLMap.put(form.getFieldName(), valueInputEdit.getText().toString().trim());
                            } else {
                                docXMLMap.remove(form.getFieldName());
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                } else if (fieldType.equalsIgnoreCase("select") || fieldType.equalsIgnoreCase("radio") || fieldType.equalsIgnoreCase("checkbox")) {
                    // Builds the option lists from the optional values map, using an empty map
                    // when there is none.
                    Map<String, Object> data;
                    if (form.getFieldOptionalValues() != null) {
                        data = (Map<String, Object>) form.getFieldOptionalValues();
                    } else {
                        // 重新new一个空的Map对象来避免从OptionalValues中get到null
                        data = new HashMap<String, Object>();
                    }
                    // 内容显示控件
                    final TextView inputEdit = new TextView(context);
                    inputEdit.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                    inputEdit.setPadding(8, 6, 8, 6);
                    inputEdit.setGravity(Gravity.CENTER_VERTICAL);

                    // Shows the label the options map gives for the raw value. If the map is null
                    // the lookup throws, and the raw value is shown instead.
                    try {
                        inputEdit.setText(Html.fromHtml((String) detailData.get(form.getFieldValue())));
                    } catch (Exception e) {
                        inputEdit.setText(form.getFieldValue());
                    }
                    inputEdit.setTextColor(Color.parseColor(content_color));
                    inputEdit.setSingleLine(true);
                    inputEdit.setEllipsize(TruncateAt.END);
                    inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

                    valueLayout.addView(inputEdit);

                    // keys and values are filled in one pass over the map, so index i pairs option
                    // key i with label i. The dialogs return these indices.
                    final ArrayList<String> keys = new ArrayList<String>();
                    final ArrayList<String> values = new ArrayList<String>();
                    // data is never null here, because of the fallback above.
                    if (data != null) {
                        Iterator<String> iter = data.keySet().iterator();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            keys.add(key);
                            String value = (String) data.get(key);
                            values.add(value);
                        }
                    }

                    // The raw key value is seeded so an untouched choice is still submitted.
                    docXMLMap.put(form.getFieldName(), form.getFieldValue());

                    // Only editable choice fields get an icon, a required check and a choice
                    // dialog; the rest show a view-only dialog.
                    if ((tToDoType == 0) && "false".equals(form.getFieldReadOnly())) {
                        // 选择框右侧的小图标点击按钮
                        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(46, 46);
                        p.gravity = Gravity.CENTER_VERTICAL;
                        p.setMargins(8, 8, 8, 8);
                        final ImageView inputIcon = new ImageView(context);
                        inputIcon.setLayoutParams(p);
                        inputIcon.setScaleType(ScaleType.FIT_CENTER);
                        // The icon tells the three types apart; any type that is not select or
                        // checkbox here is radio.
                        if (fieldType.equalsIgnoreCase("select")) {
                            // 下拉框
                            inputIcon.setImageResource(R.drawable.todoitem_form_select_icon);
                        } else if (fieldType.equalsIgnoreCase("checkbox")) {
                            // 多选框
                            inputIcon.setImageResource(R.drawable.todoitem_form_checkbox_icon);
                        } else {
                            // 单选框
                            inputIcon.setImageResource(R.drawable.todoitem_form_radio_icon);
                        }
                        valueLayout.addView(inputIcon);

                        // Required choice fields are checked only when editable.
                        if (form.getFieldNullable().equalsIgnoreCase("false")) {
                            notNullView.add(inputEdit);
                        }

                        inputEdit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputIcon.performClick();
                            }
                        });

                        // Kept in a final local so the listeners can test whether any options
                        // exist.
                        final Map<String, Object> data1 = data;

                        // Single choice: select and radio share one dialog (mode 1) that returns
                        // the picked index.
                        if (fieldType.equalsIgnoreCase("radio") || fieldType.equalsIgnoreCase("select")) {
                            // A copy of the labels, taken once, so inputEdit text comes from the
                            // same list the dialog shows.
                            final String[] shows = getShowValues(values);
                            inputIcon.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Kept for the callback, which compares the picked key with
                                    // the text shown before the dialog opened.
                                    final String creentSelect = inputEdit.getText().toString();
                                    // Reset before matching, so a text that matches no label
                                    // preselects the first option.
                                    seletcPos = 0;
                                    // 确定当前选择项,默认为0
                                    if (creentSelect != null && !creentSelect.equalsIgnoreCase("null") && !creentSelect.equalsIgnoreCase("")) {
                                        // Matches the shown text against labels, ignoring case;
                                        // the first match wins. For example, labels ["Yes","No"]
                                        // with "no" shown preselect index 1.
                                        for (int i = 0; i < values.size(); i++) {
                                            if (creentSelect.equalsIgnoreCase(values.get(i))) {
                                                seletcPos = i;
                                                break;
                                            }
                                        }
                                    }
                                    // Each option is shown as a blue label, in the same index
                                    // order as keys and values.
                                    List<Spanned> data = new ArrayList<Spanned>();
                                    for (int i = 0; i < values.size(); i++) {
                                        Spanned choice = Html.fromHtml("<font color=\"#0068b6\">" + values.get(i) + "</font>");
                                        data.add(choice);
                                    }
                                    List<Spanned> button_text = new ArrayList<Spanned>();
                                    button_text.add(Html.fromHtml("<font color=\"#0068b6\">完成</font>"));
                                    button_text.add(Html.fromHtml("<font color=\"#333333\">取消</font>"));
                                    // The first returned entry is read as a decimal index into
                                    // shows and keys.
                                    DialogValues myReturn = new DialogValues() {
                                        @Override
                                        public void refreshActivity(Object obj) {
                                            // The dialog's list is deduplicated in place before
                                            // use.
                                            choices.clear();
                                            choices = (List<String>) obj;
                                            HashSet<String> h = new HashSet<String>(choices);
                                            choices.clear();
                                            choices.addAll(h);
                                            if (choices.size() > 0) {
                                                // For example, "1" with keys ["a","b"] and labels
                                                // ["Yes","No"] shows "No". Key "b" differs from the
                                                // earlier text, so docXMLMap gets "b".
                                                seletcPos = Integer.parseInt(choices.get(0));
                                                inputEdit.setText(shows[seletcPos]);
                                                // When the picked key equals, ignoring case, the
                                                // text shown before the dialog opened, the field is
                                                // removed from docXMLMap instead of being stored.
                                                if (!keys.get(seletcPos).equalsIgnoreCase(creentSelect)) {
                                                    docXMLMap.put(form.getFieldName(),
                                                            (keys.get(seletcPos)));
                                                } else {
                                                    docXMLMap.remove(form.getFieldName());
                                                }
                                            }

                                        }

                                    };
                                    Spanned title = Html.fromHtml(nameText.getText().toString());
                                    List<String> extra = new ArrayList<String>();
                                    // The preselected index is passed only when there are options;
                                    // otherwise extra stays empty.
                                    if (data1.size() > 0) {
                                        extra.add(String.valueOf(seletcPos));
                                    }
                                    // Mode 1 with two buttons: 完成 confirms and 取消 cancels.
                                    MultiSingleSelectDialogJ dialog = new MultiSingleSelectDialogJ(context, R.style.dialog, title, data,
                                            1, button_text, myReturn, extra, true, false, "");
                                    dialog.show();
                                }
                            });
                        } else if (fieldType.equalsIgnoreCase("checkbox")) {
                            // Multi choice: the dialog (mode 2) gets all labels and the current
                            // labels as comma-joined strings and returns the picked indices.
                            inputIcon.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Despite their names, these two strings hold option labels,
                                    // not user ids.
                                    String userid = "";
                                    String choiceuserid = "";
                                    // 内容字符串
                                    List<Spanned> data = new ArrayList<Spanned>();
                                    // 加入所有的选项名称
                                    for (int i = 0; i < values.size(); i++) {
                                        Spanned choice = Html.fromHtml("<font color=\"#0068b6\">" + values.get(i) + "</font>");
                                        data.add(choice);
                                        // Joins labels with commas and no spaces; ["A","B","C"]
                                        // gives "A,B,C".
                                        if (i == 0) {
                                            userid = userid + values.get(i);
                                        } else {
                                            userid = userid + "," + values.get(i);
                                        }
                                    }
                                    // 获得已选名称
                                    hadchoices = inputEdit.getText().toString().split(",");
                                    // 按钮字符串
                                    List<Spanned> button_text = new ArrayList<Spanned>();
                                    button_text.add(Html.fromHtml("<font color=\"#0068b6\">完成</font>"));
                                    button_text.add(Html.fromHtml("<font color=\"#333333\">取消</font>"));
                                    // Builds the new text and the key list from the picked
                                    // indices, then decides whether the field changed.
                                    DialogValues myReturn = new DialogValues() {
                                        @Override
                                        public void refreshActivity(Object obj) {
                                            // A local list that hides the choices field; duplicate
                                            // indices are dropped in place.
                                            List<String> choices = (List<String>) obj;
                                            HashSet<String> h = new HashSet<String>(choices);
                                            choices.clear();
                                            choices.addAll(h);
                                            String result = "";
                                            String key = "";
                                            // For example, labels ["A","B","C"] with keys
                                            // ["1","2","3"] and picks {"0","2"} give result "A,C"
                                            // and key "1,3". The order follows the HashSet, not
                                            // the order of the picks.
                                            if (choices.size() > 0) {
                                                for (int i = 0; i < choices.size(); i++) {
                                                    if (i == (choices.size() - 1)) {
                                                        result += values.get(Integer.valueOf(choices.get(i)));
                                                        key += keys.get(Integer.valueOf(choices.get(i)));
                                                    } else {
                                                        result += values.get(Integer.valueOf(choices.get(i))) + ",";
                                                        key += keys.get(Integer.valueOf(choices.get(i))) + ",";
                                                    }
                                                }
                                            }
                                            // The comparison ignores case. An unchanged selection
                                            // removes the field from docXMLMap; a changed one
                                            // stores the comma-joined keys. Picking nothing gives
                                            // "" for both.
                                            if (!result.equalsIgnoreCase(inputEdit.getText().toString())) {
                                                // 值发生变化
                                                docXMLMap.put(form.getFieldName(), key);
                                            } else {
                                                docXMLMap.remove(form.getFieldName());
                                            }
                                            // The text is updated after the comparison, because
                                            // the comparison needs the old text.
                                            inputEdit.setText(result);
                                        }

                                    };
                                    Spanned title = Html.fromHtml(nameText.getText().toString());
                                    List<String> extra = new ArrayList<String>();
                                    // Rejoins the split current labels with commas, which gives
                                    // back the shown text.
                                    for (int i = 0; i < hadchoices.length; i++) {
                                        if (i == 0) {
                                            choiceuserid += hadchoices[i];
                                        } else {
                                            choiceuserid = choiceuserid + "," + hadchoices[i];
                                        }

                                    }
                                    // With no options, two empty strings are sent so the dialog
                                    // always receives both entries.
                                    if (data1.size() == 0) {
                                        extra.add("");
                                        extra.add("");
                                    } else {
                                        extra.add(userid);
                                        extra.add(choiceuserid);
                                    }

                                    // Mode 2 with 完成 and 取消 buttons.
                                    MultiSingleSelectDialogJ dialog = new MultiSingleSelectDialogJ(context, R.style.dialog, title, data,
                                            2, button_text, myReturn, extra, true, false, "");
                                    dialog.show();
                                }
                            });
                        }
                    } else {
                        // View-only choice: tapping shows the current label in a mode 6 dialog
                        // that writes nothing back.
                        inputEdit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<Spanned> data = new ArrayList<Spanned>();
                                data.add(Html.fromHtml(inputEdit.getText().toString()));
                                List<Spanned> button_text = new ArrayList<Spanned>();
                                button_text.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
                                DialogValues myReturn = new DialogValues() {
                                    @Override
                                    public void refreshActivity(Object obj) {
                                    }
                                };
                                Spanned title = Html.fromHtml(nameText.getText().toString());
                                List<String> extra = new ArrayList<String>();
                                // 创建当前dialog的对象
                                MultiSingleSelectDialogJ dialog = new MultiSingleSelectDialogJ(context, R.style.dialog, title, data, 6,
                                        button_text, myReturn, extra, true, false, "");
                                dialog.show();
                            }
                        });
                    }
                } else if (fieldType.equalsIgnoreCase("singleUserPicker") || fieldType.equalsIgnoreCase("singleDeptPicker") || fieldType.equalsIgnoreCase("multiDeptPicker")) {
                    // 单选的用户、单选部门、多选部门

                    final String showValue = form.getFieldAnotherValue();

                    // 内容显示控件
                    final TextView inputEdit = new TextView(context);
                    // Pickers for one user, one department or several departments. The display
                    // name comes from the field's other value when present, and the raw value is
                    // kept as the tag for the picker to preselect.
                    inputEdit.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                    inputEdit.setPadding(8, 6, 8, 6);
                    inputEdit.setGravity(Gravity.CENTER_VERTICAL);

                    // A non-empty other value is shown as the name.
                    if (showValue != null && !"".equals(showValue)) {
                        inputEdit.setText(Html.fromHtml(showValue));
                        // The tag always holds the raw value, whichever text is shown.
                        inputEdit.setTag(form.getFieldValue());
                    } else {
                        // Without a separate name, "id|name" pairs are reduced to names;
                        // "u1|Alice,u2|Bob" shows "Alice,Bob".
                        inputEdit.setText(Html.fromHtml(getCheckedUserName(form
                                .getFieldValue())));
                        inputEdit.setTag(form.getFieldValue());
                    }

                    inputEdit.setTextColor(Color.parseColor(content_color));
                    inputEdit.setSingleLine(true);
                    inputEdit.setEllipsize(TruncateAt.END);
                    valueLayout.addView(inputEdit);

                    inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

                    // The field's own key is not seeded here; it reaches docXMLMap only when a
                    // picker returns a result. When the options carry a non-empty relevance key,
                    // the display name is seeded under that key at once.
                    if (detailData != null) {
                        // When the table has no "relevance" entry, no related field is set. The
                        // related field gets the display name so it is sent alongside the id.
                        String relevance = detailData.get("relevance") == null ? null : detailData.get("relevance").toString();
                        // showValue may be null here, and is stored as is.
                        if (relevance != null && !"".equals(relevance)) {
                            docXMLMap.put(relevance, showValue);
                        }
                    }

                    // Only editable pickers get an icon, a required check and a position in
                    // formShowTexts.
                    if ((tToDoType == 0) && "false".equals(form.getFieldReadOnly())) {
                        // 输入框右侧的小图标点击按钮
                        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(46, 46);
                        p.gravity = Gravity.CENTER_VERTICAL;
                        p.setMargins(8, 8, 8, 8);
                        final ImageView inputIcon = new ImageView(context);
                        inputIcon.setLayoutParams(p);
                        inputIcon.setScaleType(ScaleType.FIT_CENTER);
                        valueLayout.addView(inputIcon);

                        // Required pickers are checked through their display text.
                        if (form.getFieldNullable().equalsIgnoreCase("false")) {
                            notNullView.add(inputEdit);
                        }

                        // Registers the widget so the picker result can find it by pos.
                        formShowTexts.add(inputEdit);
                        formViewFieldTag.add(form.getFieldName());

                        // pos is fixed now, at build time; the listener below captures it.
                        exCount++;
                        final int pos = exCount - 1;

                        // Single user: the picker opens with request code 3.
                        if (fieldType.equalsIgnoreCase("singleUserPicker")) {
                            // 单选用户
                            inputEdit.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    inputIcon.performClick();
                                }
                            });
                            inputIcon.setImageResource(R.drawable.todoitem_form_user_single_icon);
                            inputIcon.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Stores the raw value before the picker opens.
                                    defalutUser = form.getFieldValue();
                                    Intent intent = new Intent(context, UserEditVC.class);
                                    intent.putExtra("module_name", nameText.getText());
                                    intent.putExtra("pos", pos);
                                    intent.putExtra("type", "singleUserPicker");

                                    // The relevance key is seeded again and also sent to the
                                    // picker, so its result can refresh the name under that key.
                                    if (detailData != null) {
                                        String relevance = detailData.get("relevance") == null ? null : detailData.get("relevance").toString();
                                        if (relevance != null && !"".equals(relevance)) {
                                            docXMLMap.put(relevance, showValue);
                                            intent.putExtra("relevance", relevance);
                                        }
                                    }

                                    // The current name and id go to the picker as its starting
                                    // selection; the id comes from the tag that onActivityResult
                                    // keeps up to date.
                                    intent.putExtra("checkedUserName", inputEdit
                                            .getText().toString());
                                    // The tag is always a String here, set from the field value or
                                    // from a picker result.
                                    if (inputEdit.getTag() != null) {
                                        intent.putExtra("checkedUserId", (String) inputEdit.getTag());
                                    }
                                    // Request 3 is handled in onActivityResult as a single user
                                    // result.
                                    startActivityForResult(intent, 3);
                                }
                            });
                        } else if (fieldType.equalsIgnoreCase("singleDeptPicker") || fieldType.equalsIgnoreCase("multiDeptPicker")) {
                            // Both department types share the icon; the listener picks the request
                            // code.
                            inputIcon.setImageResource(R.drawable.todoitem_form_dept_icon);
                            // 单选部门、多选部门

                            inputEdit.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    inputIcon.performClick();
                                }
                            });

                            inputIcon.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Single department uses request 2 and multi department uses
                                    // request 6. The extras are otherwise the same.
                                    if (fieldType.equalsIgnoreCase("singleDeptPicker")) {
                                        Intent intent = new Intent(context, UserEditVC.class);
                                        intent.putExtra("module_name", nameText.getText());
                                        intent.putExtra("pos", pos);
                                        intent.putExtra("type", "singleDeptPicker");

                                        if (detailData != null) {
                                            String relevance = detailData.get("relevance") == null ? null : detailData.get("relevance").toString();
                                            if (relevance != null && !"".equals(relevance)) {
                                                docXMLMap.put(relevance, showValue);
                                                intent.putExtra("relevance", relevance);
                                            }
                                        }

                                        intent.putExtra("checkedUserName", inputEdit
                                                .getText().toString());
                                        if (inputEdit.getTag() != null) {
                                            intent.putExtra("checkedUserId", (String) inputEdit.getTag());
                                        }
                                        // Request 2 is handled in onActivityResult as a single
                                        // department result.
                                        startActivityForResult(intent, 2);
                                    } else if (fieldType.equalsIgnoreCase("multiDeptPicker")) {
                                        Intent intent = new Intent(context, UserEditVC.class);
                                        intent.putExtra("module_name", nameText.getText());
                                        intent.putExtra("pos", pos);
                                        intent.putExtra("type", "multiDeptPicker");

                                        if (detailData != null) {
                                            String relevance = detailData.get("relevance") == null ? null : detailData.get("relevance").toString();
                                            if (relevance != null && !"".equals(relevance)) {
                                                docXMLMap.put(relevance, showValue);
                                                intent.putExtra("relevance", relevance);
                                            }
                                        }

                                        intent.putExtra("checkedUserName", inputEdit
                                                .getText().toString());
                                        if (inputEdit.getTag() != null) {
                                            intent.putExtra("checkedUserId", (String) inputEdit.getTag());
                                        }
                                        // Request 6 is handled in onActivityResult like request 2.
                                        startActivityForResult(intent, 6);
                                    }
                                }
                            });
                        }
                    } else {
                        // View-only picker: tapping shows the names in a dialog that writes
                        // nothing back.
                        inputEdit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<Spanned> data = new ArrayList<Spanned>();
                                data.add(Html.fromHtml(inputEdit.getText().toString()));
                                List<Spanned> button_text = new ArrayList<Spanned>();
                                button_text.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
                                DialogValues myReturn = new DialogValues() {
                                    @Override
                                    public void refreshActivity(Object obj) {
                                    }
                                };
                                Spanned title = Html.fromHtml(nameText.getText().toString());
                                List<String> extra = new ArrayList<String>();
                                // 创建当前dialog的对象
                                MultiSingleSelectDialogJ dialog = new MultiSingleSelectDialogJ(context, R.style.dialog, title, data, 6,
                                        button_text, myReturn, extra, true, false, "");
                                dialog.show();
                            }
                        });
                    }
                } else if (fieldType.equalsIgnoreCase("multiUserPicker")) {
                    // 多选用户

                    final TextView showText = new TextView(context);
                    // Multi user field. It uses weight 1, unlike the weight 2 of the other value
                    // widgets, so the icon fits beside it.
                    showText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    showText.setPadding(8, 6, 8, 6);
                    showText.setTextColor(Color.parseColor(content_color));
                    showText.setGravity(Gravity.CENTER_VERTICAL);
                    // The display comes only from the other value; the raw value is kept as the
                    // tag and passed to the picker.
                    final String showValue = form.getFieldAnotherValue();
                    // Both branches show the other value; when it is null or empty the text is
                    // left blank.
                    if (showValue != null && !"".equals(showValue)) {
                        showText.setText(showValue);
                        showText.setTag(form.getFieldValue());
                    } else {
                        // Reached only when the other value is null or empty, so setText gets that
                        // same value.
                        showText.setText(form.getFieldAnotherValue());
                        showText.setTag(form.getFieldValue());
                    }
                    showText.setTextColor(Color.parseColor(content_color));
                    showText.setSingleLine(true);
                    showText.setEllipsize(TruncateAt.END);
                    showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                    valueLayout.addView(showText);

                    // Like the single pickers, only the relevance key is seeded here; the field's
                    // own key comes from the picker result (request 4).
                    if (detailData != null) {
                        String relevance = detailData.get("relevance") == null ? null : detailData.get("relevance").toString();
                        if (relevance != null && !"".equals(relevance)) {
                            docXMLMap.put(relevance, showValue);
                        }
                    }

                    // Editable only for type 0 with a read-only flag of "false".
                    if ((tToDoType == 0) && "false".equals(form.getFieldReadOnly())) {
                        // 输入框右侧的小图标点击按钮
                        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(46, 46);
                        p.gravity = Gravity.CENTER_VERTICAL;
                        p.setMargins(8, 8, 8, 8);
                        final ImageView imageButton = new ImageView(context);
                        imageButton.setLayoutParams(p);
                        imageButton.setScaleType(ScaleType.FIT_CENTER);
                        imageButton.setImageResource(R.drawable.todoitem_form_user_mulit_icon);

                        // Registered before pos is taken, as in the other picker branches.
                        formShowTexts.add(showText);
                        formViewFieldTag.add(form.getFieldName());

                        // pos is the index this widget just got in formShowTexts.
                        exCount++;
                        final int pos = exCount - 1;

                        showText.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageButton.performClick();
                            }
                        });
                        // Opens the user picker in multi mode with request code 4 and the current
                        // names and ids as its starting selection.
                        imageButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                defalutUser = form.getFieldValue();
                                Intent intent = new Intent(context, UserEditVC.class);
                                intent.putExtra("module_name", nameText.getText());
                                intent.putExtra("pos", pos);
                                intent.putExtra("type", "multiUserPicker");
                                if (detailData != null) {
                                    String relevance = detailData.get("relevance") == null ? null : detailData.get("relevance").toString();
                                    if (relevance != null && !"".equals(relevance)) {
                                        docXMLMap.put(relevance, showValue);
                                        intent.putExtra("relevance", relevance);
                                    }
                                }
                                intent.putExtra("checkedUserName", showText.getText()
                                        .toString());
                                if (showText.getTag() != null) {
                                    intent.putExtra("checkedUserId", (String) showText.getTag());
                                }

                                // Request 4 is handled in onActivityResult as a multi user result.
                                startActivityForResult(intent, 4);
                            }
                        });

                        // Added after the text, so the icon sits to its right.
                        valueLayout.addView(imageButton);

                        // Required multi user fields are checked through the display text.
                        if (form.getFieldNullable().equalsIgnoreCase("false")) {
                            notNullView.add(showText);
                        }
                    } else {
                        // View-only: tapping shows the names in a dialog that writes nothing back.
                        showText.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<Spanned> data = new ArrayList<Spanned>();
                                data.add(Html.fromHtml(showText.getText().toString()));
                                List<Spanned> button_text = new ArrayList<Spanned>();
                                button_text.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
                                DialogValues myReturn = new DialogValues() {
                                    @Override
                                    public void refreshActivity(Object obj) {
                                    }
                                };
                                Spanned title = Html.fromHtml(nameText.getText().toString());
                                List<String> extra = new ArrayList<String>();
                                // 创建当前dialog的对象
                                MultiSingleSelectDialogJ dialog = new MultiSingleSelectDialogJ(context, R.style.dialog, title, data, 6,
                                        button_text, myReturn, extra, true, false, "");
                                dialog.show();
                            }
                        });
                    }
                } else if (fieldType.equalsIgnoreCase("date")) {
                    // Date field. The row shows the raw value or "", and only editable fields get
                    // the picker.
                    final TextView showText = new TextView(context);
                    showText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    showText.setPadding(8, 6, 8, 6);
                    showText.setGravity(Gravity.CENTER_VERTICAL);
                    // A null value shows as empty rather than "null".
                    showText.setText(Html.fromHtml(form.getFieldValue() == null ? "" : form.getFieldValue()));
                    showText.setTextColor(Color.parseColor(content_color));
                    showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                    valueLayout.addView(showText);

                    // 按日期格式设置初始提交值
                    if (form.getFieldOptionalValues() != null) {
                        // Reads this field's shape options into the shared fields; they stay set
                        // until another date field is built or clicked.
                        Map<String, Object> dataMap = (Map<String, Object>) form.getFieldOptionalValues();
                        // Both options come from the same optional values map as the isHidden flag
                        // checked later.
                        dataTypeMatch = (dataMap.get("dataType") == null) ? null : dataMap.get("dataType").toString();
                        datePickerMatch = (dataMap.get("datePicker") == null) ? null : dataMap.get("datePicker").toString();
                        // Seeds the submitted value in the field's own shape. For example,
                        // "2020-01-02 08:30" with dataType "yyyy-MM-dd" is stored as "2020-01-02".
                        // A field without optional values is not seeded here.
                        docXMLMap.put(form.getFieldName(), formatDate(showText.getText().toString(), dataTypeMatch));
                    }

                    // Editable only for type 0 with a read-only flag of "false".
                    if ((tToDoType == 0) && "false".equals(form.getFieldReadOnly())) {
                        // 输入框右侧的小图标点击按钮
                        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(46, 46);
                        p.gravity = Gravity.CENTER_VERTICAL;
                        p.setMargins(8, 8, 8, 8);
                        final ImageView imageButton = new ImageView(context);
                        imageButton.setLayoutParams(p);
                        imageButton.setScaleType(ScaleType.FIT_CENTER);
                        imageButton.setImageResource(R.drawable.todoitem_form_date_icon);

                        showText.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageButton.performClick();
                            }
                        });

                        // Builds the date dialog. Its type comes from this field's shape options
                        // and its callback writes the chosen value back.
                        imageButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the options again because the shared fields may hold
                                // another date field's values; without options both are cleared so
                                // the full picker is used.
                                if (form.getFieldOptionalValues() != null) {
                                    Map<String, Object> dataMap = (Map<String, Object>) form.getFieldOptionalValues();
                                    dataTypeMatch = (dataMap.get("dataType") == null) ? null : dataMap.get("dataType").toString();
                                    datePickerMatch = (dataMap.get("datePicker") == null) ? null : dataMap.get("datePicker").toString();
                                } else {
                                    dataTypeMatch = null;
                                    datePickerMatch = null;
                                }

                                // The calendar uses the China locale for its field values.
                                Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
                                int mYear;
                                int mMonth;
                                int mDay;

                                // The shown text is parsed as "yyyy-MM-dd HH:mm". Empty text, and
                                // text that does not parse, fall back to the current time.
                                String dateTime = showText.getText().toString();
                                newDate = dateTime;
                                // A fixed pattern: shorter shapes such as "2020-01-02" or "08:30"
                                // fail to parse here and use the current time.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                // Empty or blank text starts from now.
                                if (dateTime == null || dateTime.trim().equals("")) {
                                    Date mydate = new Date();
                                    newDate = sdf.format(mydate);
                                    mycalendar.setTime(mydate);
                                    mYear = mycalendar.get(Calendar.YEAR);
                                    mMonth = mycalendar.get(Calendar.MONTH);
                                    mDay = mycalendar.get(Calendar.DAY_OF_MONTH);
                                } else {
                                    // A full "yyyy-MM-dd HH:mm" value also fills mHour and mMin.
                                    try {
                                        // Trailing text after a match is ignored by parse, so
                                        // "2020-01-02 08:30:45" reads as 08:30.
                                        Date mydate = sdf.parse(dateTime);
                                        mycalendar.setTime(mydate);
                                        mYear = mycalendar.get(Calendar.YEAR);
                                        mMonth = mycalendar.get(Calendar.MONTH);
                                        mDay = mycalendar.get(Calendar.DAY_OF_MONTH);
                                        mHour = mycalendar.get(Calendar.HOUR_OF_DAY);
                                        mMin = mycalendar.get(Calendar.MINUTE);
                                    } catch (ParseException e) {
                                        // A parse failure uses the current time like the empty
                                        // case, after printing the trace.
                                        Date mydate = new Date();
                                        newDate = sdf.format(mydate);
                                        mycalendar.setTime(mydate);
                                        mYear = mycalendar.get(Calendar.YEAR);
                                        mMonth = mycalendar.get(Calendar.MONTH);
                                        mDay = mycalendar.get(Calendar.DAY_OF_MONTH);
                                        e.printStackTrace();
                                    }
                                }

                                // Picks the dialog type: "0" for time only, "1" for date only, and
                                // "2" for date and time.
                                String timeType;
                                // Either match string may be null. When neither of them names
                                // HH:mm or a date-only format, the field gets the full date-time
                                // picker. The second check uses upper-case "YYYY-MM-DD",
                                // unlike dataType.
                                if ("HH:mm".equals(dataTypeMatch) || "HH:mm".equals(datePickerMatch))
                                    timeType = "0";
                                else if ("yyyy-MM-dd".equals(dataTypeMatch) || "YYYY-MM-DD".equals(datePickerMatch))
                                    timeType = "1";
                                else
                                    timeType = "2";


                                List<Spanned> data = new ArrayList<Spanned>();
                                List<Spanned> button_text = new ArrayList<Spanned>();
                                button_text.add(Html.fromHtml("<font color=\"#0068b6\">设置</font>"));
                                button_text.add(Html.fromHtml("<font color=\"#333333\">取消</font>"));
                                // Deduplicates the dialog's strings, shows the first one in this
                                // field's shape and updates docXMLMap.
                                DialogValues myReturn = new DialogValues() {
                                    @Override
                                    public void refreshActivity(Object obj) {
                                        choices.clear();
                                        choices = (List<String>) obj;
                                        HashSet<String> h = new HashSet<String>(choices);
                                        choices.clear();
                                        choices.addAll(h);
                                        if (choices.size() > 0) {
                                            // The first entry after deduplication; with one entry
                                            // this is the picked value.
                                            String showTxt = choices.get(0);
                                            System.out.println("----" + showTxt);
                                            // Uses the shared dataTypeMatch, which this click set
                                            // for this field.
                                            showText.setText(formatDate(showTxt, dataTypeMatch));
                                            // The raw picked text is compared with the original
                                            // value. Equal removes the key, even though it was
                                            // seeded; a different value stores the formatted text.
                                            if (!showTxt.equals(form.getFieldValue())) {
                                                docXMLMap.put(form.getFieldName(), formatDate(showTxt, dataTypeMatch));
                                            } else {
                                                docXMLMap.remove(form.getFieldName());
                                            }
                                        }
                                    }
                                };
                                Spanned title = Html.fromHtml(nameText.getText().toString());
                                List<String> extra = new ArrayList<String>();
                                // The type chosen above is the only extra entry; the dialog
                                // receives no data items.
                                extra.add(timeType);
                                // Mode 4 with 设置 and 取消 buttons.
                                MultiSingleSelectDialogJ dialog = new MultiSingleSelectDialogJ(context, R.style.dialog, title, data, 4,
                                        button_text, myReturn, extra, true, false, "");
                                dialog.show();


                            }
                        });


                        // The icon goes after the text, so it sits to its right.
                        valueLayout.addView(imageButton);

                        // Required date fields are checked through the shown text.
                        if (form.getFieldNullable().equalsIgnoreCase("false")) {
                            notNullView.add(showText);
                        }
                    } else {
                        // View-only date: tapping shows the value in a dialog that writes nothing
                        // back.
                        showText.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<Spanned> data = new ArrayList<Spanned>();
                                data.add(Html.fromHtml(showText.getText().toString()));
                                List<Spanned> button_text = new ArrayList<Spanned>();
                                button_text.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
                                DialogValues myReturn = new DialogValues() {
                                    @Override
                                    public void refreshActivity(Object obj) {
                                    }
                                };
                                Spanned title = Html.fromHtml(nameText.getText().toString());
                                List<String> extra = new ArrayList<String>();
                                // 创建当前dialog的对象
                                MultiSingleSelectDialogJ dialog = new MultiSingleSelectDialogJ(context, R.style.dialog, title, data, 6,
                                        button_text, myReturn, extra, true, false, "");
                                dialog.show();
                            }
                        });
                    }

                } else if (fieldType.equalsIgnoreCase("photo")) {
                    // Photo fields only get an image holder, and because isShow becomes false the
                    // row is never added. No value is seeded into docXMLMap.
                    ImageView iv = new ImageView(context);
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(30, 30);
                    iv.setLayoutParams(iconParams);
                    iv.setScaleType(ScaleType.FIT_CENTER);
                    valueLayout.addView(iv);
                    // Skips the marker, separator and hidden handling below.
                    isShow = false;
                } else {

                    // Any other type, including docNumberPicker when its editable branch did not
                    // apply, is shown like a read field.
                    final TextView valueText = new TextView(context);
                    valueText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                    valueText.setPadding(8, 6, 8, 6);
                    valueText.setGravity(Gravity.CENTER_VERTICAL);

                    // Option keys are mapped to labels through getShowValue.
                    valueText.setText(Html.fromHtml(getShowValue(form.getFieldValue(), detailData)));
                    valueText.setTextColor(Color.parseColor(content_color));
                    valueText.setSingleLine(true);
                    valueText.setEllipsize(TruncateAt.END);
                    valueLayout.addView(valueText);

                    valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                    // The raw value is still submitted.
                    docXMLMap.put(form.getFieldName(), form.getFieldValue());

                    valueText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<Spanned> data = new ArrayList<Spanned>();
                            data.add(Html.fromHtml(valueText.getText().toString()));
                            List<Spanned> button_text = new ArrayList<Spanned>();
                            button_text.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
                            DialogValues myReturn = new DialogValues() {
                                @Override
                                public void refreshActivity(Object obj) {
                                }
                            };
                            Spanned title = Html.fromHtml(nameText.getText().toString());
                            List<String> extra = new ArrayList<String>();
                            // 创建当前dialog的对象
                            MultiSingleSelectDialogJ dialog = new MultiSingleSelectDialogJ(context, R.style.dialog, title, data, 6,
                                    button_text, myReturn, extra, true, false, "");
                            dialog.show();
                        }
                    });
                }
                // Adds the row in order: required marker, label, value. A not-nullable field gets
                // the not-null drawable; the others get an empty 30 by 30 spacer, so labels line
                // up.
                if (isShow) {
                    ImageView img = new ImageView(context);
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(30, 30);
                    p.gravity = Gravity.CENTER_VERTICAL;
                    img.setLayoutParams(p);
                    img.setPadding(4, 4, 4, 4);
                    // The marker follows the nullable flag only; it shows even when the field is
                    // view-only.
                    if (form.getFieldNullable().equalsIgnoreCase("false")) {
                        img.setImageResource(R.drawable.todoitem_remark_not_null);
                    }
                    // The marker view is added in every case, so all rows start at the same place.
                    layout.addView(img);

                    layout.addView(nameText);
                    layout.addView(valueLayout);
                    form_data_show_layout.addView(layout);

                    // 分隔线
                    View line = null;
                    // The separator is judged by position in the full config list, so a skipped
                    // entry at the end still leaves a line after the last shown row.
                    if (m < formItemList.size() - 1) {
                        line = new View(context);
                        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                        line.setBackgroundColor(Color.parseColor("#e0e0df"));
                        form_data_show_layout.addView(line);
                    }

                    // An isHidden value whose text is "1" hides the row and its separator but
                    // keeps the field in the submitted map.
                    if (form.getFieldOptionalValues() != null
                            && form.getFieldOptionalValues() != null) {
                        if (form.getFieldOptionalValues().get("isHidden") != null) {
                            // Compared as text, so a number option 1 also matches once converted
                            // with toString.
                            if (form.getFieldOptionalValues().get("isHidden").toString().equals("1")) {
                                layout.setVisibility(View.GONE);
                                // Overwrites any seeded value with the raw one; a hidden date
                                // field is therefore sent unformatted.
                                docXMLMap.put(form.getFieldName(), form.getFieldValue());
                                if (line != null) {
                                    line.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }

        } else {
            // No form fields, so the form section is hidden.
            todoitem_detail_conent_form.setVisibility(View.GONE);
        }
    }

    /**
     * The display text is converted into the shape given by dataTypeMatch. Examples: "2020-01-02
     * 08:30" becomes "2020-01-02" for yyyy-MM-dd, "2020-01-02 08:30:00" for yyyy-MM-dd HH:mm:ss,
     * and "08:30" for HH:mm. Empty text becomes a single space. Text already in the target shape,
     * or too short to cut, is kept as it is.
     */
    private String formatDate(String showTxt, String dataTypeMatch) {
        // Any text counts; only dataTypeMatch decides the shape, and a null dataTypeMatch returns
        // the text unchanged.
        if (showTxt.equals("") || showTxt == null)
            showTxt = " ";
        else if (dataTypeMatch != null) {
            // Shapes are matched ignoring case. The date shape keeps the first 10 characters once
            // the text is at least 10 long.
            if (dataTypeMatch.equalsIgnoreCase(date_format_1)) {
                // A 19-character "yyyy-MM-dd HH:mm:ss" value also becomes its first 10 characters.
                showTxt = (showTxt.length() >= date_format_1.length()) ? showTxt.substring(0, 10) : showTxt;
            } else if (dataTypeMatch.equalsIgnoreCase(date_format_2)) {
                // The date-and-minutes shape is kept as given.
                ;
            } else if (dataTypeMatch.equalsIgnoreCase(date_format_3)) {
                // Adds seconds only to text of exactly 16 characters; a 19-character value already
                // has them and is kept.
                showTxt = (showTxt.length() == date_format_2.length()) ? showTxt + ":00" : showTxt;
            } else if (dataTypeMatch.equalsIgnoreCase(date_format_4)) {
                // Takes characters 11 to 15, the hours and minutes after the date and the space; a
                // 19-character value with seconds also becomes "HH:mm".
                showTxt = (showTxt.length() >= date_format_2.length()) ? showTxt.substring(11, 16) : showTxt;
            }
        }
        // Unknown shapes also fall through to here unchanged.
        return showTxt;
    }

    /**
     * Keeps the id part of each "id|name" pair. For example, "u1|Alice,u2|Bob" gives "u1,u2" and a
     * bare "u3" gives "u3"; null gives null. Entries are joined by commas and no spaces.
     */
    private String getCheckedUserId(String fieldValue) {
        if (fieldValue != null) {
            String s = "";
            String[] parts = fieldValue.split(",");
            for (int i = 0; i < parts.length; i++) {
                String cutpart = parts[i];
                // The bar is escaped because split takes a regular expression.
                String[] cutparts = cutpart.split("\\|");
                // Split always returns at least one element here, so every entry adds its first
                // piece.
                if (cutparts.length >= 1) {
                    s += cutparts[0];
                    if (i != parts.length - 1) {
                        s = s + ",";
                    }
                }
            }
            return s;
        }
        return null;
    }

    /**
     * Keeps the name part of each "id|name" pair and bare entries as they are. For example,
     * "u1|Alice,u2" gives "Alice,u2" and null gives null. An entry with three or more parts adds
     * nothing; if it is last, a trailing comma remains, as in "d,a|b|c" giving "d,".
     */
    private String getCheckedUserName(String fieldValue) {
        if (fieldValue != null) {
            String s = "";
            String[] parts = fieldValue.split(",");
            for (int i = 0; i < parts.length; i++) {
                String cutpart = parts[i];
                String[] cutparts = cutpart.split("\\|");
                // A bare entry, or an "id|" entry whose empty tail split drops, is kept as it is.
                if (cutparts.length == 1) {
                    s += cutparts[0];
                    if (i != parts.length - 1) {
                        s = s + ",";
                    }
                } else if (cutparts.length == 2) {
                    // The second piece is the name.
                    s += cutparts[1];
                    if (i != parts.length - 1) {
                        s = s + ",";
                    }
                }
            }
            return s;
        }
        return null;
    }

    /**
     * Copies the labels into an array in the same order, so index i still matches keys.get(i).
     */
    private String[] getShowValues(ArrayList<String> values) {
        String[] shows = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            shows[i] = values.get(i);
        }
        return shows;
    }

    /**
     * Turns a stored value into the label to show. With no options map, the value is returned as
     * is.
     */
    private String getShowValue(String fieldValue, Map<String, Object> detailData) {
        if (detailData != null) {
            Iterator<String> iter = detailData.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                // For an empty or null value, the label under key "0" is returned, or else the
                // label of the first key in iteration order. With an empty map the loop never runs
                // and the value comes back unchanged.
                if (fieldValue == null || fieldValue.equals("")) {
                    // Checked inside the loop, so this needs at least one key to run.
                    return detailData.get("0") == null ? detailData.get(key).toString()
                            : detailData.get("0").toString();
                }
                // A value may hold several keys joined by "|"; the first map key, in iteration
                // order, that matches any piece ignoring case wins. For example,
                // {"1":"Yes","2":"No"} with "2" gives "No".
                String[] s = fieldValue.split("\\|");
                for (int i = 0; i < s.length; i++) {
                    String string = s[i];
                    // Keys are compared ignoring case, so key "A" matches a stored "a".
                    if (key.equalsIgnoreCase(string)) {
                        String value = (String) detailData.get(key).toString();
                        return value;
                    }
                }
            }
        }
        // No matching key, or no map, returns the stored value, so unknown keys are shown as they
        // are.
        return fieldValue;
    }

    /**
     * Copies the list into an array of the same length and order.
     */
    private String[] getStringArray(ArrayList<String> values) {
        String[] strs = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            strs[i] = values.get(i);
        }
        return strs;
    }

    /**
     * Scales a value by the screen density and rounds to the nearest whole number: 10 at density
     * 2.0 gives 20, and 10 at density 1.5 gives 15.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest value instead of
        // cutting them down.
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * Builds one clickable row per attachment: an icon from the extension, then the name, then a
     * size column. A tap opens a file already in the download directory, or asks to download it
     * first. A null or empty list hides the section.
     */
    private void initFileData(List<Attachment> fileList) {
        if ((fileList != null && fileList.size() > 0)) {
            fujian_layout.setVisibility(View.VISIBLE);
            // Rows go into the inner list; fujian_layout only controls visibility.
            LinearLayout fujian_list = (LinearLayout) findViewById(R.id.att_list);
            for (int i = 0; i < fileList.size(); i++) {
                final Attachment attachment = fileList.get(i);
                LinearLayout layout = new LinearLayout(context);
                LinearLayout.LayoutParams layout_p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Margins of 10 are scaled by density through px2dip, so they keep their size
                // across screens.
                layout_p.setMargins(px2dip(this, 10), px2dip(this, 10), px2dip(this, 10), px2dip(this, 10));
                layout.setLayoutParams(layout_p);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);

                ImageView fjIcon = new ImageView(context);
                fjIcon.setLayoutParams(new LayoutParams(50, 50));
                fjIcon.setScaleType(ScaleType.FIT_CENTER);
                fjIcon.setPadding(4, 4, 4, 4);
                String typeStr = "";
                // The extension is the text after the last dot: "a.b.pdf" gives "pdf". A name with
                // no dot gives the whole name, and "." splits to an empty array, which leaves
                // typeStr empty.
                String[] nameParts = attachment.getAttachmentName().split("\\.");
                // The length check covers names made only of dots, for which split returns no
                // elements.
                if (nameParts.length > 0) {
                    typeStr = nameParts[nameParts.length - 1];
                }
                // The extension alone picks the icon resource.
                int icon = attachmentOperator.SetAttachmentSource(typeStr);
                fjIcon.setImageResource(icon);
                layout.addView(fjIcon);
                TextView fjText = new TextView(context);
                fjText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

                fjText.setPadding(4, 4, 4, 4);
                fjText.setGravity(Gravity.CENTER_VERTICAL);
                fjText.setTextSize(15);
                fjText.setText(attachment.getAttachmentName() + "");
                fjText.setSingleLine(true);
                fjText.setEllipsize(TruncateAt.END);
                layout.addView(fjText);

                TextView sizeText = new TextView(context);
                sizeText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                sizeText.setPadding(4, 4, 4, 4);
                sizeText.setGravity(Gravity.CENTER_VERTICAL);
                sizeText.setTextSize(15);
                sizeText.setTextColor(Color.BLACK);
                sizeText.setSingleLine(true);
                layout.addView(sizeText);
                fujian_list.addView(layout);

                // 分隔线
                if (i < fileList.size() - 1) {
                    // A separator follows every row except the last.
                    View line = new View(context);
                    LinearLayout.LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
                    lineParams.setMargins(4, 10, 4, 10);
                    line.setLayoutParams(lineParams);
                    line.setBackgroundColor(Color.parseColor("#e0e0df"));
                    fujian_list.addView(line);
                }

                // Each click decides again between opening and downloading, so a file downloaded
                // after the page opened is opened on the next tap.
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mimetype;
                        // Only the last path part of the name is used, so "x/y/report.pdf" becomes
                        // "report.pdf" and a download can't be written outside the download
                        // directory.
                        final String localName = new File(attachment.getAttachmentName()).getName();
                        // Names that reduce to "." or ".." are refused with the download-failed
                        // toast.
                        if (localName.equals(".") || localName.equals("..")) {
                            ToastUtil.showMsg(context, getResources().getString(R.string.download_faield));
                            return;
                        }
                        // The local copy is looked up by name alone; two attachments with the same
                        // name share one local file.
                        File localFileName = new File(downloadManager.getDownloadDir(), localName);
                        // The MIME type comes from the local path and is used only when the file
                        // is opened.
                        mimetype = FileUtil.getFileType(localFileName.getAbsolutePath());
                        // An existing file is opened at once, without downloading again.
                        if (localFileName.exists()) {

                            // 已下载，调用其他应用打开
                            try {
                                // Hands the file to any app that can view its type; if none can,
                                // the catch shows the other-app toast.
                                Intent intent = new Intent();
                                // The new-task flag lets the view intent be started from any
                                // context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setDataAndType(Uri.fromFile(localFileName), mimetype);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                ToastUtil.showMsg(context, getResources().getString(R.string.app_other_open));
                            }

                        } else {
                            // Asks before downloading; nothing is fetched unless the user
                            // confirms.
                            new SureOrCancelWithCustomTipsDialog(context, "下载 " + attachment.getAttachmentName(), new OnSureListener() {
                                @Override
                                public void onSure() {
                                    String url = attachment.getDownloadUrl();
                                    // Only the last URL segment is encoded: "a/b/年报 1.pdf" becomes
                                    // "a/b/" plus the encoded name, where the space becomes "+". A
                                    // URL with no slash encodes the whole string.
                                    int index = url.lastIndexOf("/");
                                    // head keeps the trailing slash, since the cut is at index +
                                    // 1.
                                    String head = url.substring(0, index + 1);
                                    String tail = url.substring(index + 1, url.length());
                                    String strUTF = "";
                                    try {
                                        // UTF-8 is a charset every Java platform must support, so
                                        // this encoding does not fail in practice; if it did,
                                        // strUTF would stay empty.
                                        strUTF = head + URLEncoder.encode(tail, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    // Downloads by POST with no form parameters into the download
                                    // directory under localName, which is the name the existence
                                    // check above uses.
                                    int ret = downloadManager.download(DownloadRequestMethod.POST, strUTF, new HashMap(), localName, null);
                                    // Only return codes 0 and 1 are handled; any other code shows
                                    // nothing.
                                    switch (ret) {
                                        // Code 0: the progress dialog is created and shown here,
                                        // and the handler dismisses it when the download finishes
                                        // or fails.
                                        case 0:
                                            // 弹出下载中对话框
                                            mDialog = new DownloadDialog(context, R.style.dialog);
                                            mDialog.setCanceledOnTouchOutside(false);
                                            ((TextView) mDialog.findViewById(R.id.download_name)).setText("下载中。。。");
                                            mDialog.findViewById(R.id.download_show).setVisibility(View.GONE);
                                            mDialog.show();
                                            break;
                                        // Code 1 shows a short message toast and no dialog.
                                        case 1:
                                            // 空数据
                                            ToastUtil.showMsg(context, "enpty");
                                            break;
                                    }

                                }
                            }).show();
                        }
                    }
                });

            }
        } else {
            fujian_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Every key, back included, is passed to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int count = event.getRepeatCount();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        String pageName = "todoitem_detail";
        return pageName;
    }

    /**
     * 加载dialog
     */
    private void showLoadDialog() {
        // Starts the spinner before the detail request. Touches outside the dialog don't close it,
        // but the back key does.
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        // Back still cancels the spinner, so the user is not stuck while the request is slow.
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    /**
     * 关闭加载效果DIALOG
     */
    protected void closeDialog() {
        // Safe to call when the spinner was never shown or is already gone, since both cases are
        // checked.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
