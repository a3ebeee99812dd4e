/*
 * Shows one workflow to-do document, lets the user fill in its form, and hands the edits to
 * ProcessDealVC. The screen is opened in one of two ways. An "extra" string first asks the server
 * for the to-do type through GetToDoTypeTask. Explicit intent extras instead go straight to view
 * setup, the loading dialog, GetDetailTask and setListener. Every AsyncTask posts its result to
 * the shared handler under a message code, and the handler runs the next UI step: building the
 * header, the form rows, the attachments and the history. Form edits collect in docXMLMap, keyed
 * by field name. Picker activities find their row again through a position index into the parallel
 * formShowTexts and formViewFieldTag lists.
 */
package module.lyoayd.todoitem;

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
import android.view.ViewGroup;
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
import common.module.download.DownloadManager;
import common.module.download.DownloadRequestMethod;
import common.util.DownloadDialog;
import common.util.FileUtil;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.widget.LoadingView;
import common.widget.MultiSingleSelectDialog;
import common.widget.dialog.SureOrCancelWithCustomTipsDialog;

import java.io.File;
import java.io.IOException;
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

import module.lyoayd.todoitem.data.TodoitemBLImpl;
import module.lyoayd.todoitem.entity.BuildingItem;
import module.lyoayd.todoitem.entity.CampusItem;
import module.lyoayd.todoitem.entity.DocNoPickerVC;
import module.lyoayd.todoitem.entity.FieldDetailData;
import module.lyoayd.todoitem.entity.FileItem;
import module.lyoayd.todoitem.entity.FormItem;
import module.lyoayd.todoitem.entity.NameItem;
import module.lyoayd.todoitem.entity.PersonInfo;
import module.lyoayd.todoitem.entity.ProcessRecord;
import module.lyoayd.todoitem.entity.RoomItem;
import module.lyoayd.todoitem.entity.TodoitemDetailInfo;

public class TodoitemDetailVC extends BaseVC {

	/**
	 * Download progress dialog. It is created only when DownloadManager.download returns 0, and
	 * the handler's download case dismisses it when the download finishes or fails.
	 */
	private Dialog mDialog;

	private ImageView imgBack;

	/**
	 * NewFuntion reads my_inputEdit's current text to preselect an option and writes the chosen
	 * label back into it; my_nameText supplies that dialog's title.
	 */
	private TextView my_inputEdit,my_nameText;

	/**
	 * NewFuntion stores the chosen option key under this form item's field name in docXMLMap.
	 */
	private FormItem my_form;
	
	/**
	 * Loading spinner. showLoadDialog creates a new one on each call, and closeDialog dismisses
	 * whichever one was created last.
	 */
	private LoadingView loadDialog;

	/**
	 * Set only by the handler's detail case, from a non-null result. Until then the process
	 * button's click does nothing, because its guard checks info first.
	 */
	protected TodoitemDetailInfo info;

	/**
	 * Compact launch form "docUNID||processUNID". When it is present, the other header extras are
	 * not read.
	 */
	public String extra;

	/**
	 * Shared by attachment opening and downloading. Both the local path and the directory check in
	 * isInsideDownloadDir build on its download directory.
	 */
	private DownloadManager downloadManager;

	public String ATT_MODULE = "SDU_TODOITEM";

	/**
	 * Sent together with docUNID to every background request. It also forms part of each
	 * attachment's local file name.
	 */
	public String processUNID;

	public String docUNID;

	private String subject;

	private LinearLayout todoitem_detail_todoBtn;

	/**
	 * Position-row IDs. They are first filled with the displayed text of the campus, building and
	 * room rows. Later they are replaced by IDs chosen in NewFuntion, and the building, room and
	 * name tasks read them when their background step runs.
	 */
	private String CampusID, BuildingID, RoomID;

	/**
	 * References to the three position rows. InputTextChange fills them and InputTextClean clears
	 * them after a higher-level choice changes.
	 */
	private TextView CampusInputText,BuildingInputText,RoomInputText;

	/**
	 * Request codes for startActivityForResult. Each one has a matching case in onActivityResult.
	 */
	public static final int REQUEST_DEAL_DOC = 0x01;

	public static final int REQUEST_SINGLE_DEPT_PICKER = 0x02;

	public static final int REQUEST_SINGLE_USER_PICKER = 0x03;

	public static final int REQUEST_MULIT_USER_PICKER = 0x04;
	
	public static final int REQUEST_DOC_NO_PICKER = 0x05;

	public static final int REQUEST_MULTI_DEPT_PICKER = 0x06;

	public static final int TODO_NEW = 0;// 待办

	public static final int TODO_DONE = 1;// 已办

	/**
	 * Field-type names. They are compared case-insensitively with FormItem.getFieldType(), which
	 * picks the branch used to build each form row.
	 */
	public static final String FORM_FIELD_TYPE_READ = "read";
	
	public static final String FORM_FIELD_TYPE_POSITION = "position";

	public static final String FORM_FIELD_TYPE_INPUT = "input";
	
	public static final String FORM_FIELD_TYPE_TEXTAREA = "textarea";

	public static final String FORM_FIELD_TYPE_RADIO = "radio";

	public static final String FORM_FIELD_TYPE_PHOTO = "photo";

	public static final String FORM_FIELD_TYPE_SELECT = "select";
	
	public static final String FORM_FIELD_TYPE_CHECKBOX = "checkbox";
	
	/**
	 * Unlike most constants here, "single" and "multi" are compared with
	 * FieldDetailData.getDeptpicker() and not with the field type. That comparison chooses a
	 * single or multi department picker.
	 */
	public static final String FORM_FIELD_TYPE_SINGLE_DEPTPICKER = "single";

	public static final String FORM_FIELD_TYPE_SINGLE_USERPICKER = "singleUserPicker";

	public static final String FORM_FIELD_TYPE_DATE = "date";

	public static final String FORM_FIELD_TYPE_MULTI_USERPICKER = "multiUserPicker";
	
	public static final String FORM_FIELD_TYPE_MULTI_DEPTPICKER= "multi";
	
	
	/**
	 * Despite its name, this value is compared against the field type. Rows of type "deptPicker"
	 * share the single-user picker branch.
	 */
	public static final String FORM_FIELD_NAME_DEPTPICKER = "deptPicker";

	private int mToDoType = TODO_NEW;

	/**
	 * Static and reassigned for every form row from that row's color. The attachment list built
	 * afterwards reuses whatever color the last processed row set.
	 */
	private static String content_color = "#333333";

	/**
	 * Set to the date text (or the current time when that is empty or unparsable) when a date
	 * dialog opens.
	 */
	String newDate = "";

	/**
	 * Filled only when an existing date text parses successfully.
	 */
	int mHour, mMin;

	/**
	 * Date picker modes. DATE_PICKER_TYPE_2 selects the date-only dialog when it matches a row's
	 * "datePicker" entry.
	 */
	public static final String DATE_PICKER_TYPE_1 = "YYYY-MM-DD-HH-MM";

	public static final String DATE_PICKER_TYPE_2 = "YYYY-MM-DD";

	/**
	 * Shared by every date row. Building a date row overwrites both fields, and a click recomputes
	 * them for the clicked row before they are used.
	 */
	String dataTypeMatch = null;

	String datePickerMatch = null;

	/**
	 * Patterns compared with a date row's "dataType". They choose how formatDate cuts the value
	 * and which time type the dialog gets.
	 */
	String date_format_1 = "yyyy-MM-dd";

	String date_format_2 = "yyyy-MM-dd HH:mm";

	String date_format_3 = "yyyy-MM-dd HH:mm:ss";

	String date_format_4 = "HH:mm";

	private Context context;

	/**
	 * Field values to submit, keyed by field name. Rows seed initial values here, edits overwrite
	 * or remove entries, and setListener serialises the whole map into the ProcessDealVC intent.
	 */
	public Map<String, String> docXMLMap = new HashMap<>();

	/**
	 * True once a document number exists, either from a prefilled docNo field or from
	 * DocNoPickerVC.
	 */
	private boolean docNoPicked;

	/**
	 * Set when a docNo input row is marked required. checkDocNoPikcer then demands docNoPicked
	 * before processing.
	 */
	private boolean isNeedChoiceDocNo = false;
	
	/**
	 * Header values. They are read from intent extras only on the explicit-extras path and stay
	 * null on the "extra" string path.
	 */
	private String arrived;
	
	private String created;
	
	private String author;
	
	private String addName;

	/**
	 * Holds the raw field value of the user-picker row whose icon was tapped last, assigned just
	 * before the picker activity starts.
	 */
	protected String defalutUser;

	protected Map<String, List<PersonInfo>> userListMap;
	
	/**
	 * Document-number type chosen in DocNoPickerVC. These values are forwarded to ProcessDealVC,
	 * with nulls sent as empty strings.
	 */
	private String bigTypeName;
	private String bigTypeNum;
	private String smTypeName;
	private long smypeNum;
	/**
	 * Status text for the header. When it is null, initBaseData hides the whole base section.
	 */
	private String currentStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard hidden when the screen opens, since editing happens through
		// dialogs and pickers.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.todoitem_detail);
		context = this;
		extra = getIntent().getStringExtra("extra");

		// Passing the activity's handler lets download progress arrive as messages in the
		// handler's download case.
		downloadManager = new DownloadManager(handler);

		// Two launch forms. A non-null "extra" delays all view setup until the to-do type is
		// fetched; otherwise every value comes from separate extras.
		if (extra != null) {
			try {
				// Parse extra: docUNID||processUNID

				processUNID = extra.split("\\|\\|")[1];
				// split takes a regex, so the pipes are escaped to match a literal "||". For
				// "A||B", docUNID is "A" and processUNID is "B". A string without the separator
				// throws at index 1 before the type task starts, and the catch below leaves the
				// screen unbuilt.
				docUNID = extra.split("\\|\\|")[0];

				// Static user name read by every background task's request parameters.
				Constants.USER_NAME = getIntent().getStringExtra("userName");

				// get to do type , and execute async tasks
				getToDoType();

			} catch (Exception e) {
				// Any failure while parsing or starting the type task only prints the stack trace,
				// so the activity stays on its bare layout.
				e.printStackTrace();
			}

		} else {
			mToDoType = getIntent().getIntExtra("type", 0);
			subject = getIntent().getStringExtra("subject");
			processUNID = getIntent().getStringExtra("processUNID");
			docUNID = getIntent().getStringExtra("docUNID");
			addName = getIntent().getStringExtra("addName");
			currentStatus = getIntent().getStringExtra("currentStatus");
			created = getIntent().getStringExtra("created");
			arrived = getIntent().getStringExtra("arrived");
			// The type is already known here, so views, the loading dialog, the detail fetch and
			// the button listener run at once. setListener must come after initView because it
			// uses the button initView looks up.
			author = getIntent().getStringExtra("author");

			// Layout、listener
			initView();

			// show loading
			showLoadDialog();

			// execute async task
			fillData();

			// set listener
			setListener();
		}

	}

	/**
	 * Runs once per launch, after mToDoType is final, because the process button's visibility
	 * depends on it.
	 */
	private void initView() {
		// set back listener
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		TextView todoitem_detail_title = (TextView) findViewById(R.id.todoitem_detail_title);
		// On the "extra" launch path subject is never assigned, so the title is always hidden
		// there.
		if (subject == null) {
			todoitem_detail_title.setVisibility(View.GONE);
		} else {
			todoitem_detail_title.setText(subject);
		}

		todoitem_detail_todoBtn = (LinearLayout) findViewById(R.id.todoitem_detail_todoBtn);
		// Only pending items can be processed, so completed items hide the button entirely.
		if (mToDoType == TODO_NEW) {
			todoitem_detail_todoBtn.setVisibility(View.VISIBLE);
		} else {
			todoitem_detail_todoBtn.setVisibility(View.GONE);
		}

	}

	/**
	 * A new LoadingView is created on every call. The back key can cancel it, but a touch outside
	 * cannot.
	 */
	private void showLoadDialog() {
		
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();

	}

	@SuppressWarnings("unused")
	protected void closeDialog() {
		if (loadDialog != null) {
			if (loadDialog.isShowing()) {
				loadDialog.dismiss();
			}
		}
	}

	/**
	 * The detail arrives asynchronously as handler message 6, which closes the spinner and builds
	 * the content.
	 */
	private void fillData() {
		GetDetailTask task = new GetDetailTask();
		task.execute();

	}

	/**
	 * The to-do type arrives as handler message 15, which then performs the view setup that the
	 * "extra" path postponed.
	 */
	private void getToDoType() {
		GetToDoTypeTask task = new GetToDoTypeTask();
		task.execute();
	}

	/**
	 * Campus, building, room and name lookups post their results as messages 16, 17, 18 and 19
	 * respectively.
	 */
	private void GetCampus(){
		GetCampusTask task = new GetCampusTask();
		task.execute();
	}
	
	private void GetBuilding(){
		GetBuildingTask task = new GetBuildingTask();
		task.execute();
	}
	
	private void GetRoom(){
		GetRoomTask task = new GetRoomTask();
		task.execute();
	}
	
	private void GetName(){
		GetNameTask task = new GetNameTask();
		task.execute();
	}
	
	private void setListener() {
		// Click handler for processing. It validates the form, then starts ProcessDealVC with the
		// document identifiers, the document-number selection and the edited fields.
		todoitem_detail_todoBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// go to ProcessDealVC to deal this doc
				StatisticAnalysisUtil.countKeyEvent(context, "todoitem_detail_click_process");

				// The checks short-circuit in order: loaded detail, required fields, then document
				// number. The user therefore sees at most one warning per press.
				if (info != null && checkNotNullView()&&checkDocNoPikcer()) {
					Intent intent = new Intent(context, ProcessDealVC.class);
					intent.putExtra("processUNID", info.getProcessunid());
					intent.putExtra("docUNID", info.getDocunid());
					// Null strings become empty strings so ProcessDealVC always receives the keys.
					// smypeNum is a primitive long and is 0 until a document number is picked.
					intent.putExtra("bigTypeName",bigTypeName==null?"":bigTypeName);
					intent.putExtra("smTypeName", smTypeName==null?"":smTypeName);
					intent.putExtra("bigTypeNum",bigTypeNum==null?"":bigTypeNum);
					intent.putExtra("smypeNum", smypeNum);
					// Serialises the map as "!##!" + key + "!#!1280!#!" + value for each entry,
					// each followed by "!##!". For example {a=1} gives "!##!a!#!1280!#!1!##!".
					// Entry order follows HashMap iteration, and the extra is omitted entirely
					// when the map is empty.
					if (docXMLMap.size() > 0) {
						String xmlString = "!##!";
						Set<String> set = docXMLMap.keySet();
						Iterator<String> iter = set.iterator();
						while (iter.hasNext()) {
							String key = (String) iter.next();
							String value = docXMLMap.get(key);
							xmlString += key;
							xmlString += "!#!1280!#!";
							xmlString += value;
							xmlString += "!##!";
						}
						intent.putExtra("docXMLMap", xmlString);
					}
					// The outcome comes back through onActivityResult under REQUEST_DEAL_DOC.
					startActivityForResult(intent, REQUEST_DEAL_DOC);
				}
			}
		});
	}
	
	/**
	 * Applies results from ProcessDealVC and the pickers. Every picker case uses "pos" to find the
	 * row's TextView in formShowTexts and its field name at the same index in formViewFieldTag.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_DEAL_DOC:
			if (resultCode == RESULT_OK) {

				// Assumes that a RESULT_OK reply always carries extras.
				String result = data.getExtras().getString(
						ProcessDealVC.DEAL_SUBMIT_RESULT);

				// Only a case-insensitive "success" closes this screen and reports success to its
				// caller. Any other result leaves the document open for another attempt.
				if (result != null && result.equalsIgnoreCase("success")) {
					Intent intent = new Intent();
					intent.putExtra("todoitem_deal_result", "success");
					setResult(RESULT_OK, intent);
					finish();

				}

			}

			break;
			
		case REQUEST_SINGLE_DEPT_PICKER:
			if (resultCode == RESULT_OK) {

				// The department name is shown in the row and the ID is stored in its tag, so a
				// reopened picker can preselect it. docXMLMap receives the ID under the row's
				// field name.
				String checkedDeptId = data.getExtras().getString(
						"checkedDeptId");
				String checkedDeptName = data.getExtras().getString(
						"checkedDeptName");
				
				// getInt returns 0 when "pos" is missing, which would address the first registered
				// row.
				int pos = data.getExtras()
						.getInt("pos");

				formShowTexts.get(pos).setText(
						checkedDeptName);
				formShowTexts.get(pos).setTag(
						checkedDeptId);
				
				
				docXMLMap
						.put(formViewFieldTag.get(pos), checkedDeptId);
				
				// When the row declares a related field, that field receives the display name. The
				// row's own field keeps the ID.
				String relevance = data.getExtras().getString("relevance");
				if (relevance != null) {
					docXMLMap.put(relevance, checkedDeptName);
				}	

			}
			break;


		case REQUEST_SINGLE_USER_PICKER:
			if (resultCode == RESULT_OK) {

				// The user picker answers under the same "checkedDeptId" and "checkedDeptName"
				// keys as the department picker.
				String userId = data.getExtras().getString(
						"checkedDeptId");
				String userName = data.getExtras().getString(
						"checkedDeptName");
				
				int pos = data.getExtras()
						.getInt("pos");

				formShowTexts.get(pos).setText(
						userName);
				formShowTexts.get(pos).setTag(
						userId);
				
				
				docXMLMap
						.put(formViewFieldTag.get(pos), userId);
				
				String relevance = data.getExtras().getString("relevance");
				if (relevance != null) {
					docXMLMap.put(relevance, userName);
				}	

			}
			break;
			
		case REQUEST_MULIT_USER_PICKER:
			if (resultCode == RESULT_OK) {

				// The ID and name strings are stored exactly as the picker returns them, without
				// being split into separate people.
				String userIds = data.getExtras().getString(
						"checkedDeptId");
				String userNames = data.getExtras().getString(
						"checkedDeptName");
				
				int pos = data.getExtras()
						.getInt("pos");

				formShowTexts.get(pos).setText(
						userNames);
				formShowTexts.get(pos).setTag(
						userIds);
				
				
				docXMLMap
						.put(formViewFieldTag.get(pos), userIds);
				
				String relevance = data.getExtras().getString("relevance");
				if (relevance != null) {
					docXMLMap.put(relevance, userNames);
				}	

			}
			break;
			
		case REQUEST_DOC_NO_PICKER:
			if (resultCode == RESULT_OK) {

				// The document-number type values are kept for the ProcessDealVC intent. Setting
				// docNoPicked lets checkDocNoPikcer pass from now on.
				bigTypeName =data.getExtras().getString(
						"bigTypeName");
				 bigTypeNum=data.getExtras().getString(
						"bigTypeNum");
				
				 smTypeName = data.getExtras().getString(
						"smTypeName");
				 
				 smypeNum=data.getExtras().getLong("smypeNum");
				docNoPicked=true;
				
				String docNo=data.getExtras().getString(
						"docNo");
				
				int pos=data.getExtras().getInt(
						"pos");
				
				// Unlike the picker cases, the tag is not set here; the number itself is both
				// shown and submitted.
				formShowTexts.get(pos).setText(docNo);
				
				docXMLMap
						.put(formViewFieldTag.get(pos), docNo);

			}
			break;
		
		case REQUEST_MULTI_DEPT_PICKER:
			if (resultCode == RESULT_OK) {

				// The multi-department case handles its result exactly as the single-department
				// case does.
				String checkedDeptId = data.getExtras().getString(
						"checkedDeptId");
				String checkedDeptName = data.getExtras().getString(
						"checkedDeptName");
				
				int pos = data.getExtras()
						.getInt("pos");

				formShowTexts.get(pos).setText(
						checkedDeptName);
				formShowTexts.get(pos).setTag(
						checkedDeptId);
				
				
				docXMLMap
						.put(formViewFieldTag.get(pos), checkedDeptId);
				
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
	 * Checks the required rows in the order they were registered. The first whose trimmed text is
	 * empty gets focus and a required-field toast, and the loop stops there. An empty list returns
	 * true, and text made only of spaces counts as empty.
	 */
	protected boolean checkNotNullView() {
		// check not null form view
		boolean result = true;

		for (int i = 0; i < notNullView.size(); i++) {
			View v = notNullView.get(i);
			if (v instanceof TextView) {
				if (((TextView) v).getText().toString().trim().equals("")) {
					ToastUtil.showMsg(context, "注意:带*的项为必填项!");
					v.requestFocus();
					result = false;
					break;
				}
			}
		}

		return result;
	}
	
	/**
	 * Needed only when a required docNo row was built. Otherwise it always passes, and when it
	 * fails it shows a toast asking for a document number.
	 */
	protected boolean checkDocNoPikcer(){
		
		if (!isNeedChoiceDocNo) {
			return true;
		}else{
			
			if (!docNoPicked) {
				ToastUtil.showMsg(context, "请选择文号!");
			}
			
			return docNoPicked;
		}
		
	}

	private List<View> notNullView = new ArrayList<View>();

	/**
	 * Requires info to be non-null. The handler calls this only after checking the detail result.
	 */
	protected void initData() {

		// 初始化UI界面上的数据：基本数据，表单，文件列表，流转记录
		initBaseData();
		initFormData(info.getFormItemList());
		initFileData(info.getFileList());
		initRecordData(info.getProcessRecordList());

	}

	/**
	 * Fills the header. Pending items show creation and arrival times; completed items relabel the
	 * two slots to current handler and creation time. Tapping a value opens it in a read-only
	 * dialog, since the text views may be too small to show it fully.
	 */
	private void initBaseData() {
		TextView base_end_time = (TextView) findViewById(R.id.base_end_time);
		TextView base_current_statu = (TextView) findViewById(R.id.base_current_statu);
		TextView base_apply_time = (TextView) findViewById(R.id.base_apply_time);
		TextView base_apply_person = (TextView) findViewById(R.id.base_apply_person);
		
		// On the "extra" launch path all five values stay null, so the base section is always
		// hidden there.
		if (addName==null&&currentStatus==null&&created==null&&arrived==null&&author==null) {
			findViewById(R.id.todoitem_detail_conent_base).setVisibility(View.GONE);
		}else{
			
			// A pending item puts created in the first slot and arrived in the second. A completed
			// item rewrites both labels and shows author, then created.
			if (mToDoType==TODO_NEW) {
				
				if (created==null) {
					findViewById(R.id.base_apply_time_layout).setVisibility(View.GONE);
				}else{
					base_apply_time.setText(created);
				}
				
				if (arrived==null) {
					findViewById(R.id.base_person_layout).setVisibility(View.GONE);
				}else{
					base_end_time.setText(arrived);
				}
				
			}else{
				if (author==null) {
					findViewById(R.id.base_apply_time_layout).setVisibility(View.GONE);
				}else{
					((TextView)findViewById(R.id.showtext1)).setText("当前处理人:");
					base_apply_time.setText(author);
				}
				
				if (created==null) {
					findViewById(R.id.base_person_layout).setVisibility(View.GONE);
				}else{
					((TextView)findViewById(R.id.showtext2)).setText("申请时间:");
					base_end_time.setText(created);
				}
			}
			
			// The dialog text follows the same choice as the labels above: created or author
			// depending on whether the type is 0. Mode 6 with a single confirm button makes it
			// display-only.
			base_apply_time.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					List<Spanned> data = new ArrayList<Spanned>();

					data.add(Html.fromHtml(mToDoType==0?created:author));
					List<Spanned> button_text = new ArrayList<Spanned>();
					button_text
							.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
					/* need implements this interface */
					DialogValues myReturn = new DialogValues() {
						@Override
						public void refreshActivity(Object object) {
						}
					};
					Spanned title;
					if (mToDoType==0) {
						title=Html.fromHtml("申请时间");
					}else{
						title=Html.fromHtml("当前处理人");
					}
					List<String> extra = new ArrayList<String>();
					MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
							context, R.style.dialog, title, data, 6,
							button_text, myReturn, extra, true, false,  "");
					
					dialog.show();
				}
			});
			
			// Second slot: shows arrived for a pending item and created for a completed one, with
			// the matching title.
			base_end_time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					List<Spanned> data = new ArrayList<Spanned>();

					data.add(Html.fromHtml(mToDoType==0?arrived:created));
					
					
					List<Spanned> button_text = new ArrayList<Spanned>();
					button_text
					.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
					/* need implements this interface */
					DialogValues myReturn = new DialogValues() {
						@Override
						public void refreshActivity(Object object) {
						}
					};
					Spanned title;
					if (mToDoType == 0) {
						title=Html.fromHtml("到达时间");
					}else{
						title=Html.fromHtml("申请时间");
					}
					List<String> extra = new ArrayList<String>();
					MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
							context, R.style.dialog, title, data, 6,
							button_text, myReturn, extra, true, false,  "");
					
					dialog.show();
				}
			});
			
			// A missing status hides the entire base section, even when the other header values
			// are present.
			if (currentStatus==null) {
				
				findViewById(R.id.todoitem_detail_conent_base).setVisibility(View.GONE);
			}else{
				base_current_statu.setText(currentStatus);
				base_current_statu.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						List<Spanned> data = new ArrayList<Spanned>();

						data.add(Html.fromHtml(currentStatus));
						List<Spanned> button_text = new ArrayList<Spanned>();
						button_text
								.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
						/* need implements this interface */
						DialogValues myReturn = new DialogValues() {
							@Override
							public void refreshActivity(Object object) {
							}
						};
						Spanned title = Html.fromHtml("当前状态");
						List<String> extra = new ArrayList<String>();
						MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
								context, R.style.dialog, title, data, 6,
								button_text, myReturn, extra, true, false,  "");
						
						dialog.show();
					}
				});
					
			}
			
			// The applicant row is hidden on its own; the rest of the header is unaffected.
			if (addName==null) {
				findViewById(R.id.base_apply_person_layout).setVisibility(View.GONE);
			}else{
				base_apply_person.setText(addName);
				base_apply_person.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						List<Spanned> data = new ArrayList<Spanned>();

						data.add(Html.fromHtml(addName));
						List<Spanned> button_text = new ArrayList<Spanned>();
						button_text
								.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
						/* need implements this interface */
						DialogValues myReturn = new DialogValues() {
							@Override
							public void refreshActivity(Object object) {
							}
						};
						Spanned title = Html.fromHtml("申请人");
						List<String> extra = new ArrayList<String>();
						MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
								context, R.style.dialog, title, data, 6,
								button_text, myReturn, extra, true, false,  "");
						
						dialog.show();
					}
				});
			}
		}
	}

	/**
	 * Adds one inflated row per process record, numbered from 1. An empty or null list hides the
	 * history section.
	 */
	private void initRecordData(List<ProcessRecord> processRecordList) {

		LinearLayout record_list = (LinearLayout) findViewById(R.id.todoitem_conent_record_form);

		if (processRecordList != null && processRecordList.size() > 0) {
			record_list.setVisibility(View.VISIBLE);
			for (int i = 0; i < processRecordList.size(); i++) {
				LayoutInflater inflater = LayoutInflater.from(context);

				ProcessRecord record = processRecordList.get(i);

				LinearLayout detailLayout = (LinearLayout) inflater.inflate(
						R.layout.todoitem_todo_record_detail, null);

				TextView num_record = (TextView) detailLayout
						.findViewById(R.id.num_record);
				// Prints a 1-based sequence number: the first record shows "1".
				num_record.setText((i + 1) + "");

				TextView record_deal_person = (TextView) detailLayout
						.findViewById(R.id.record_deal_person);
				// The department and user name are joined by two spaces.
				record_deal_person.setText(record.getDeptName() + "  "
						+ record.getUsername());

				TextView record_node = (TextView) detailLayout
						.findViewById(R.id.record_node);
				record_node.setText(record.getCurrentNodeName());

				TextView record_arr_time = (TextView) detailLayout
						.findViewById(R.id.record_arr_time);
				record_arr_time.setText("到达:" + record.getStartTime());

				TextView record_complete_time = (TextView) detailLayout
						.findViewById(R.id.record_complete_time);
				record_complete_time.setText("完成:" + record.getEndTime());

				TextView record_deal_remark = (TextView) detailLayout
						.findViewById(R.id.record_deal_opinion_detail);
				record_deal_remark.setText(record.getRemark());

				TextView record_deal_option = (TextView) detailLayout
						.findViewById(R.id.record_deal_position);
				// A router action of "y" or "n", in any case, gets an agree or disagree label with
				// a green or red number badge. Any other value keeps the inflated layout's
				// defaults.
				if (record.getRouterActionId()!= null
						&& record.getRouterActionId().equalsIgnoreCase("y")) {
					record_deal_option.setText("【同意】");
					record_deal_option.setTextColor(getResources().getColor(
							R.color.lyyd_green));
					num_record.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.todoitem_tag_num_green));
				} else if (record.getRouterActionId() != null
						&& record.getRouterActionId().equalsIgnoreCase("n")) {
					record_deal_option.setText("【不同意】");
					record_deal_option.setTextColor(getResources().getColor(
							R.color.lyyd_red));
					num_record.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.todoitem_tag_num_red));
				}

				// Rows are appended, so calling this twice on the same layout would list the
				// records twice.
				record_list.addView(detailLayout);

			}

		} else {
			record_list.setVisibility(View.GONE);
		}

	}

	/**
	 * Parallel to formViewFieldTag and indexed by the "pos" given to pickers: entry i is a row's
	 * TextView and entry i of the other list is its field name. Only rows that can launch a picker
	 * are registered.
	 */
	protected List<TextView> formShowTexts = new ArrayList<TextView>();

	protected List<String> formViewFieldTag = new ArrayList<String>();
	
	/**
	 * Always equals the size of formShowTexts. Each registration increments it, so the new row's
	 * position is exCount - 1.
	 */
	private int exCount = 0;

	/**
	 * Builds one horizontal row per form item: required marker, field label, then a value area
	 * chosen by field type. Each row seeds docXMLMap with its initial value. Pending items also
	 * get edit icons that open dialogs or picker activities.
	 */
	@SuppressLint("ResourceAsColor")
	private void initFormData(List<FormItem> formItemList) {
		LinearLayout todoitem_detail_conent_form = (LinearLayout) findViewById(R.id.todoitem_detail_conent_form);

		if (formItemList != null && formItemList.size() > 0) {
			todoitem_detail_conent_form.setVisibility(View.VISIBLE);

			LinearLayout form_data_show_layout = (LinearLayout) findViewById(R.id.form_data_show_layout);

			// form控件的参数宽、高
			LayoutParams formParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Margins are raw pixel values, not density-scaled.
			formParams.setMargins(4, 10, 4, 10);

			// 遍历form中的每个表单
			for (int m = 0; m < formItemList.size(); m++) {

				// Items with a null or empty label are skipped. They get no view and no docXMLMap
				// entry.
				final FormItem form = formItemList.get(m);

				if (form.getFieldInfo() != null
						&& !"".equals(form.getFieldInfo())) {

					// Stays 1 except for photo rows, which set it to 0 so the row is never added
					// to the screen.
					int isShow = 1;
					// 初始化单个form
					LinearLayout layout = new LinearLayout(context);
					layout.setLayoutParams(formParams);
					layout.setOrientation(LinearLayout.HORIZONTAL);

					// save name
					final TextView nameText = new TextView(context);
					// With weights 1 for the label and 2 for the value area, the label takes about
					// a third of the row width.
					LinearLayout.LayoutParams nameTextParams = new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
					nameText.setLayoutParams(nameTextParams);
					nameText.setText(form.getFieldInfo());
					nameText.setGravity(Gravity.CENTER_VERTICAL);
					nameText.setPadding(8, 6, 8, 6);
					nameText.setSingleLine(true);
					nameText.setEllipsize(TruncateAt.END);
					nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

					// The color name is matched case-insensitively, so "RED" gives the red value.
					// Unknown names fall back to dark grey. getFieldColor() must not be null here.
					if (form.getFieldColor().equalsIgnoreCase("black")) {
						content_color = "#333333";
					} else if (form.getFieldColor().equalsIgnoreCase("red")) {
						content_color = "#fa1313";
					} else if (form.getFieldColor().equalsIgnoreCase("blue")) {
						content_color = "#0068b6";
					} else {
						content_color = "#333333";
					}

					// 内容部分
					LinearLayout valueLayout = new LinearLayout(context);
					LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f);
					valueLayout.setLayoutParams(valueLayoutParams);
					valueLayout.setPadding(8, 6, 8, 6);
					valueLayout.setGravity(Gravity.CENTER_VERTICAL);

					// 表单类型
					final String fieldType = form.getFieldType();

					// Field-specific options and settings. Several branches below dereference it
					// without a null check, so those paths assume the server always sends it.
					final FieldDetailData detailData = form.getFieldDataDetail();
					
					// Checked before the type branches, so a docNo input field always uses the
					// document-number picker and never the generic input dialog.
					if (form.getFieldName().equalsIgnoreCase("docNo")&&form.getFieldType().equals(FORM_FIELD_TYPE_INPUT)) {
						
						if (form.getFieldNull().equals("true")) {
							isNeedChoiceDocNo=true;
						}
						
						// A prefilled value counts as already picked, so the document-number check
						// passes without opening the picker.
						if (!form.getFieldValue().equals("")) {
							docNoPicked=true;
						}
						
						final TextView inputEdit = new TextView(context);
						inputEdit.setLayoutParams(new LinearLayout.LayoutParams(
								0, LayoutParams.WRAP_CONTENT, 2f));
						inputEdit.setPadding(8, 6, 8, 6);
						inputEdit.setGravity(Gravity.CENTER_VERTICAL);
						// Shows only the name part of an "id|name" value.
						inputEdit.setText(Html
								.fromHtml(getCheckedUserName(form.getFieldValue())));
						inputEdit.setTextColor(Color.parseColor(content_color));
						inputEdit.setSingleLine(true);
						inputEdit.setEllipsize(TruncateAt.END);
						valueLayout.addView(inputEdit);

						// Icons use a fixed 46×46 pixel size regardless of screen density.
						LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
								46, 46);
						btnParams.gravity = Gravity.CENTER_VERTICAL;
						btnParams.setMargins(8, 8, 8, 8);

						final ImageView inputIcon = new ImageView(context);
						inputIcon.setLayoutParams(btnParams);
						inputIcon.setScaleType(ScaleType.FIT_CENTER);
						valueLayout.addView(inputIcon);

						if (form.getFieldNull().equalsIgnoreCase("true")) {
							notNullView.add(inputEdit);
						}

						// Registering the row in both parallel lists and then taking exCount - 1
						// gives this row's index. For example, the third registered row gets pos
						// 2.
						formShowTexts.add(inputEdit);
						formViewFieldTag.add(form.getFieldName());
						exCount++;
						// Seeds the current text so the field is submitted even if the user never
						// changes it.
						docXMLMap.put(form.getFieldName(), inputEdit.getText()
								.toString().trim());
						final int pos = exCount - 1;
						inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

						inputEdit.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Tapping the text forwards to the icon, so both share one click
								// handler.
								inputIcon.performClick();
							}
						});

						inputIcon
								.setImageResource(R.drawable.todoitem_form_input_icon);
						inputIcon.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								// DocNoPickerVC receives the row position and the current number.
								// Its result is applied under REQUEST_DOC_NO_PICKER in
								// onActivityResult.
								Intent intent=new Intent(context, DocNoPickerVC.class);
								intent.putExtra("pos", pos);
								intent.putExtra("formShowText", formShowTexts
										.get(pos).getText().toString());
								startActivityForResult(intent, REQUEST_DOC_NO_PICKER);
								
								
							}
						});
						
					}else if (fieldType.equalsIgnoreCase(FORM_FIELD_TYPE_READ)) {
						// 只读类型只显示数据
						final TextView valueText = new TextView(context);
						// Read-only row: the raw value is translated through getShowValue, and the
						// displayed text, trimmed, is what gets seeded into docXMLMap.
						valueText.setLayoutParams(new LinearLayout.LayoutParams(
								0, LayoutParams.WRAP_CONTENT, 2f));
						valueText.setPadding(8, 6, 8, 6);
						valueText.setGravity(Gravity.CENTER_VERTICAL);
						valueText.setText(Html.fromHtml(getShowValue(form
								.getFieldValue(), detailData)));
						valueText.setTextColor(Color.parseColor(content_color));
						valueText.setSingleLine(true);
						valueText.setEllipsize(TruncateAt.END);
						valueLayout.addView(valueText);

						valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						docXMLMap.put(form.getFieldName(), valueText.getText()
								.toString().trim());

						// Single-line rows are ellipsized, so tapping opens the full text in a
						// display-only dialog.
						valueText.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								List<Spanned> data = new ArrayList<Spanned>();
								data.add(Html.fromHtml(valueText.getText()
										.toString()));
								List<Spanned> button_text = new ArrayList<Spanned>();
								button_text
										.add(Html.fromHtml("<font color=\"#0068b6\">确定</font>"));
								/* need implements this interface */
								DialogValues myReturn = new DialogValues() {
									@Override
									public void refreshActivity(Object object) {
									}
								};
								Spanned title = Html.fromHtml(nameText
										.getText().toString());
								List<String> extra = new ArrayList<String>();
								MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
										context, R.style.dialog, title, data, 6,
										button_text, myReturn, extra, true,
										false,  "");
								dialog.show();
							}
						});

					} else if (fieldType.equalsIgnoreCase(FORM_FIELD_TYPE_INPUT)) {
						// 输入框，如果是已办，没有输入图标，只显示数据，点击显示只读dialog

						final TextView valueInputEdit = new TextView(context);
						// Single-line input row. As with read-only rows, the seeded value is the
						// displayed text, not the raw field value.
						valueInputEdit.setLayoutParams(new LinearLayout.LayoutParams(
								0, LayoutParams.WRAP_CONTENT, 2f));
						valueInputEdit.setPadding(8, 6, 8, 6);
						valueInputEdit.setGravity(Gravity.CENTER_VERTICAL);
						valueInputEdit.setText(Html.fromHtml(getShowValue(
								form.getFieldValue(), detailData)));
						valueInputEdit.setTextColor(Color.parseColor(content_color));
						valueInputEdit.setSingleLine(true);
						valueInputEdit.setEllipsize(TruncateAt.END);
						valueLayout.addView(valueInputEdit);

						valueInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						docXMLMap.put(form.getFieldName(), valueInputEdit
								.getText().toString().trim());
						// Only pending items get the edit icon and the editing dialog. Completed
						// items fall through to a display-only dialog.
						if (mToDoType == TODO_NEW) {
							final ImageView inputIcon = new ImageView(context);
							LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
									46, 46);
							btnParams.gravity = Gravity.CENTER_VERTICAL;
							btnParams.setMargins(6, 6, 6, 6);
							inputIcon.setLayoutParams(btnParams);
							inputIcon.setImageResource(R.drawable.todoitem_form_input_icon);
							valueLayout.addView(inputIcon);

							valueInputEdit
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// 显示单行输入dialog
											inputIcon.performClick();
										}
									});

							// Opens the single-line edit dialog in mode 7, prefilled with the
							// current text and offering complete and cancel buttons.
							inputIcon.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									List<Spanned> data = new ArrayList<Spanned>();
									data.add(Html.fromHtml(valueInputEdit
											.getText().toString()));
									List<Spanned> button_text = new ArrayList<Spanned>();
									button_text
											.add(Html
													.fromHtml("<font color=\"#0068b6\">完成</font>"));
									button_text
											.add(Html
													.fromHtml("<font color=\"#333333\">取消</font>"));
									/* need implements this interface */
									final DialogValues myReturn = new DialogValues() {
										@Override
										public void refreshActivity(
												Object object) {

											// After this line the shared choices field refers to
											// the list returned by the dialog, not to its original
											// list.
											choices.clear();
											choices = (List<String>) object;
											// Passing the result through a HashSet removes
											// duplicates but loses their order, so "first" means
											// first in set order. For ["abc","abc"] the text
											// becomes "abc".
											HashSet<String> hashSet = new HashSet<String>(
													choices);
											choices.clear();
											choices.addAll(hashSet);

											if (choices.size() > 0) {
												valueInputEdit
														.setText(choices.size() > 0 ? choices
																.get(0)
																: "");
											}
										}
									};
									Spanned title = Html.fromHtml(nameText
											.getText().toString());
									List<String> extra = new ArrayList<String>();
									MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
											context, R.style.dialog, title,
											data, 7, button_text, myReturn,
											extra, true, false,  "");
									dialog.show();
								}
							});
						} else {
							valueInputEdit.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											List<Spanned> data = new ArrayList<Spanned>();

											data.add(Html
													.fromHtml(valueInputEdit
															.getText()
															.toString()));
											List<Spanned> button_text = new ArrayList<Spanned>();
											button_text
													.add(Html
															.fromHtml("<font color=\"#0068b6\">确定</font>"));
											/* need implements this interface */
											DialogValues myReturn = new DialogValues() {
												@Override
												public void refreshActivity(
														Object object) {
												}
											};
											Spanned title = Html.fromHtml(nameText
													.getText().toString());
											List<String> extra = new ArrayList<String>();
											MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
													context, R.style.dialog,
													title, data, 6, button_text,
													myReturn, extra, true,
													false, "");
											dialog.show();
										}
									});
						}

						if (form.getFieldNull().equalsIgnoreCase("true")) {
							notNullView.add(valueInputEdit);
						}
						// Keeps docXMLMap in step with the row: text that differs from the
						// original value is stored trimmed. Returning to the original removes the
						// key, even though it was seeded earlier. For original "x", typing "y"
						// stores "y", and changing back to "x" removes the entry.
						valueInputEdit
								.addTextChangedListener(new TextWatcher() {

									@Override
									public void onTextChanged(CharSequence s,
											int start, int before, int count) {
										if (!valueInputEdit
												.getText()
												.toString()
												.trim()
												.equals(form.getFieldValue())) {
											docXMLMap.put(
													form.getFieldName(),
													valueInputEdit.getText()
															.toString().trim());
										} else {
											docXMLMap.remove(form.getFieldName());
										}
									}

									@Override
									public void beforeTextChanged(
											CharSequence s, int start,
											int count, int after) {

									}

									@Override
									public void afterTextChanged(Editable s) {

									}
								});

					} else if (fieldType.equalsIgnoreCase(FORM_FIELD_TYPE_TEXTAREA)) {
						// 多行输入文本框

						final TextView valueInputEdit = new TextView(context);
						// Multi-line input row, shown on a single ellipsized line.
						valueInputEdit.setLayoutParams(new LinearLayout.LayoutParams(
								0, LayoutParams.WRAP_CONTENT, 2f));
						valueInputEdit.setPadding(8, 6, 8, 6);
						valueInputEdit.setGravity(Gravity.CENTER_VERTICAL);
						valueInputEdit.setText(Html.fromHtml(getShowValue(
								form.getFieldValue(), detailData)));
						valueInputEdit.setTextColor(Color
								.parseColor(content_color));
						valueInputEdit.setSingleLine(true);
						valueInputEdit.setEllipsize(TruncateAt.END);
						valueLayout.addView(valueInputEdit);

						valueInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						// Seeds the raw field value, whereas the single-line input seeds the
						// displayed, trimmed text.
						docXMLMap.put(form.getFieldName(), form.getFieldValue());

						if (mToDoType == TODO_NEW) {
							final ImageView inputIcon = new ImageView(context);
							LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
									46, 46);
							btnParams.gravity = Gravity.CENTER_VERTICAL;
							btnParams.setMargins(6, 6, 6, 6);
							inputIcon.setLayoutParams(btnParams);
							inputIcon.setImageResource(R.drawable.todoitem_form_input_icon);
							valueLayout.addView(inputIcon);
							valueInputEdit
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											inputIcon.performClick();
										}
									});

							// Opens the multi-line editor in mode 3. Both the shown data and the
							// last argument come from the original field value, not from the
							// current text.
							inputIcon.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// 显示多行输入dialog
											List<Spanned> data = new ArrayList<Spanned>();

											data.add(Html
													.fromHtml(getShowValue(
															form.getFieldValue(),
															detailData)));
											List<Spanned> button_text = new ArrayList<Spanned>();
											button_text
													.add(Html
															.fromHtml("<font color=\"#0068b6\">完成</font>"));
											button_text
													.add(Html
															.fromHtml("<font color=\"#333333\">取消</font>"));
											/* need implements this interface */
											DialogValues myReturn = new DialogValues() {
												// This callback does nothing, so the dialog's result
												// does not reach the row or docXMLMap through it.
												@Override
												public void refreshActivity(
														Object object) {
												}
											};
											Spanned title = Html.fromHtml(nameText
													.getText().toString());
											List<String> extra = new ArrayList<String>();
											MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
													context, R.style.dialog,
													title, data, 3, button_text,
													myReturn, extra, true,
													false, form.getFieldValue());
											dialog.show();
										}
									});
						} else {
							// Completed items get the same mode 3 dialog with only a confirm
							// button.
							valueInputEdit
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// 显示多行输入只读dialog
											List<Spanned> data = new ArrayList<Spanned>();
											data.add(Html.fromHtml(valueInputEdit
													.getText().toString()));
											List<Spanned> button_text = new ArrayList<Spanned>();
											button_text
													.add(Html
															.fromHtml("<font color=\"#0068b6\">确定</font>"));
											/* need implements this interface */
											DialogValues myReturn = new DialogValues() {
												@Override
												public void refreshActivity(
														Object object) {
												}
											};
											Spanned title = Html.fromHtml(nameText
													.getText().toString());
											List<String> extra = new ArrayList<String>();
											MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
													context, R.style.dialog,
													title, data, 3, button_text,
													myReturn, extra, true,
													false,  form.getFieldValue());
											dialog.show();
										}
									});
						}

						if (form.getFieldNull().equalsIgnoreCase("true")) {
							notNullView.add(valueInputEdit);
						}
						valueInputEdit
								.addTextChangedListener(new TextWatcher() {

									@Override
									public void onTextChanged(CharSequence s,
											int start, int before, int count) {
										if (!valueInputEdit
												.getText()
												.toString()
												.trim()
												.equals(form.getFieldValue())) {
											docXMLMap.put(form.getFieldName(),
													valueInputEdit.getText()
															.toString().trim());
										} else {
											docXMLMap.remove(form.getFieldName());
										}
									}

									@Override
									public void beforeTextChanged(
											CharSequence s, int start,
											int count, int after) {

									}

									@Override
									public void afterTextChanged(Editable s) {

									}
								});

					} else if (fieldType.equalsIgnoreCase(FORM_FIELD_TYPE_SELECT)||fieldType.equalsIgnoreCase(FORM_FIELD_TYPE_RADIO)||fieldType.equalsIgnoreCase(FORM_FIELD_TYPE_CHECKBOX)) {
						// Option rows: select and radio allow one choice, checkbox allows several.
						// Options come from the field detail's values map, with keys being the
						// stored codes and values the labels.
						Map<String, Object> data;

						if (form.getFieldDataDetail() != null) {
							data = form.getFieldDataDetail().getValues();
						} else {
							data = new HashMap<String, Object>();
						}

						final ArrayList<String> keys = new ArrayList<String>();
						if (data != null) {
							final ArrayList<String> values = new ArrayList<String>();
							// Index i links keys, values, shows and the dialog's returned indices.
							// For {"1":"Yes","2":"No"} iterated in that order, index 1 means key
							// "2" and label "No". The order follows the map's iteration.
							Iterator<String> iter = data.keySet().iterator();

							while (iter.hasNext()) {
								String key = (String) iter.next();
								keys.add(key);

								String value = (String) data.get(key);
								values.add(value);

							}
							final String[] shows = getStringArray(values);
							// 如果是已办，只显示数据；如果是待办，显示数据和下拉图标，点击显示下拉dialog
							
							final TextView inputEdit = new TextView(context);
							inputEdit.setLayoutParams(new LinearLayout.LayoutParams(
									0, LayoutParams.WRAP_CONTENT, 2f));
							inputEdit.setPadding(8, 6, 8, 6);
							inputEdit.setGravity(Gravity.CENTER_VERTICAL);
							// Shows the label for the stored key. Any exception, for instance when
							// detailData is null, falls back to showing the raw value.
							try {
								inputEdit.setText(Html.fromHtml((String)detailData.getValues().get(form.getFieldValue())));
							} catch (Exception e) {
								inputEdit.setText(form.getFieldValue());
							}
							inputEdit.setTextColor(Color.parseColor(content_color));
							inputEdit.setSingleLine(true);
							inputEdit.setEllipsize(TruncateAt.END);
							valueLayout.addView(inputEdit);

							inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
							// Seeds the displayed label, untrimmed, not the key. A later selection
							// replaces it with the key.
							docXMLMap.put(form.getFieldName(), inputEdit.getText()
									.toString());

							if (mToDoType == TODO_NEW) {
								LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
										46, 46);
								btnParams.gravity = Gravity.CENTER_VERTICAL;
								btnParams.setMargins(8, 8, 8, 8);

								final ImageView inputIcon = new ImageView(context);
								inputIcon.setLayoutParams(btnParams);
								inputIcon.setScaleType(ScaleType.FIT_CENTER);

								if (fieldType
										.equalsIgnoreCase(FORM_FIELD_TYPE_SELECT)) {
									inputIcon.setImageResource(R.drawable.todoitem_form_select_icon);
								} else {
									inputIcon.setImageResource(R.drawable.todoitem_form_radio_icon);
								}
								valueLayout.addView(inputIcon);
								// Option rows count as required only for pending items.
								if (form.getFieldNull().equalsIgnoreCase("true")) {
									notNullView.add(inputEdit);
								}
								inputEdit.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										inputIcon.performClick();
									}
								});
								final Map<String, Object> data1=data;
								// Select and radio fields take the single-choice dialog here;
								// checkbox fields take the multi-choice branch.
								if (fieldType.equalsIgnoreCase(FORM_FIELD_TYPE_RADIO)||fieldType.equalsIgnoreCase(FORM_FIELD_TYPE_SELECT)) {
									// 单选类型
									inputIcon.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											
											// Finds the current label's index, ignoring case, so
											// the dialog can preselect it. An empty, "null" or
											// unmatched text leaves index 0.
											String creentSelect=inputEdit.getText().toString();
											
											seletcPos = 0;
											if (creentSelect == null
													|| creentSelect.equalsIgnoreCase("null")||creentSelect.equalsIgnoreCase("")) {
											} else {
												for (int i = 0; i < values.size(); i++) {
													if (creentSelect
															.equalsIgnoreCase(values.get(i))) {
														seletcPos = i;
														break;
													}
												}
											}
											
											List<Spanned> data = new ArrayList<Spanned>();

											for (int i = 0; i < values.size(); i++) {
												data.add(Html
														.fromHtml("<font color=\"#0068b6\">"
																+ values.get(i)
																+ "</font>"));
											}

											List<Spanned> button_text = new ArrayList<Spanned>();
											button_text
													.add(Html
															.fromHtml("<font color=\"#0068b6\">完成</font>"));
											button_text
													.add(Html
															.fromHtml("<font color=\"#333333\">取消</font>"));
											/* need implements this interface */
											final DialogValues myReturn = new DialogValues() {
												@Override
												public void refreshActivity(
														Object object) {

													// The dialog returns index strings. The first is
													// parsed, and its label replaces the text. Its key
													// is stored when it differs from the previously
													// shown label, otherwise the field is removed.
													// Choosing index "1" in the example above shows "No"
													// and stores "2".
													choices.clear();
													choices = (List<String>) object;
													HashSet<String> hashSet = new HashSet<String>(
															choices);
													choices.clear();
													choices.addAll(hashSet);

													if (choices.size() > 0) {
														seletcPos = Integer
																.parseInt(choices
																		.get(0));
														inputEdit
																.setText(shows[seletcPos]);

														if (!((String) keys
																.get(seletcPos))
																.equalsIgnoreCase(creentSelect)) {
															docXMLMap
																	.put(form
																			.getFieldName(),
																			(String) keys
																					.get(seletcPos));
														} else {
															docXMLMap
																	.remove(form
																			.getFieldName());
														}

													}
												}
											};
											Spanned title = Html.fromHtml(nameText
													.getText().toString());
											List<String> extra = new ArrayList<String>();
											// The preselected index is passed only when there are
											// options, since mode 1 would otherwise point at
											// nothing.
											if (data1.size()>0) {
												extra.add(String.valueOf(seletcPos));
											}
											MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
													context, R.style.dialog,
													title, data, 1, button_text,
													myReturn, extra, true,
													false,  "");
											dialog.show();

										}
									});

								} else {
									// 多选类型
									inputIcon
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											
											// Builds two comma lists for the multi-choice dialog:
											// all option labels, and the labels currently shown.
											// With labels A, B, C and text "A,C", extra becomes
											// ["A,B,C","A,C"].
											String userid="";
											String choiceuserid="";
											List<Spanned> data = new ArrayList<Spanned>();

											for (int i = 0; i < values.size(); i++) {
												data.add(Html
														.fromHtml("<font color=\"#0068b6\">"
																+ values.get(i)
																+ "</font>"));
												if (i==0) {
													userid+=values.get(i);
												}else{
													userid+=","+values.get(i);
												}
												
											}
											
											// Shared field, overwritten on every multi-choice
											// open.
											hadchoices = inputEdit.getText()
											.toString().split(",");

											List<Spanned> button_text = new ArrayList<Spanned>();
											button_text
													.add(Html
															.fromHtml("<font color=\"#0068b6\">完成</font>"));
											button_text
													.add(Html
															.fromHtml("<font color=\"#333333\">取消</font>"));
											/* need implements this interface */
											final DialogValues myReturn = new DialogValues() {
												@Override
												public void refreshActivity(
														Object object) {

													// Deduplicates the returned indices, losing their
													// order, then joins labels and keys with commas.
													// Indices ["0","2"] give labels "A,C" and keys
													// "k0,k2". The keys are stored when the label string
													// changed, otherwise the field is removed. Finally
													// the text is updated.
													List<String> choiceStrings=new ArrayList<String>();
													choiceStrings = (List<String>) object;
													HashSet<String> hashSet = new HashSet<String>(
															choiceStrings);
													choiceStrings.clear();
													choiceStrings.addAll(hashSet);
													String result = "";
													String key = "";
													if (choiceStrings.size() > 0) {
														for (int i = 0; i < choiceStrings
																.size(); i++) {
															if (i == choiceStrings
																	.size() - 1) {
																result += (String) values
																		.get(Integer
																				.valueOf((String) choiceStrings
																						.get(i)));
																key += (String) keys
																		.get(Integer
																				.valueOf((String) choiceStrings
																						.get(i)));
															} else {
																result += (String) values
																		.get(Integer
																				.valueOf((String) choiceStrings
																						.get(i)))
																		+ ",";
																key += (String) keys
																		.get(Integer
																				.valueOf((String) choiceStrings
																						.get(i)))
																		+ ",";
															}
														}
													}

													if (!result
															.equalsIgnoreCase(inputEdit
																	.getText()
																	.toString())) {
														docXMLMap
																.put(form
																		.getFieldName(),
																		key);
													} else {
														docXMLMap
																.remove(form
																		.getFieldName());
													}

													inputEdit.setText(result);
												}
											};
											Spanned title = Html.fromHtml(nameText
													.getText().toString());
											List<String> extra = new ArrayList<String>();
											for (int i = 0; i < hadchoices.length; i++) {
												if (i == 0) {
													choiceuserid += hadchoices[i];
												} else {
													choiceuserid += ","
															+ hadchoices[i];
												}
											}
											// Without options, both extra entries are empty
											// strings so the dialog still gets the two slots it
											// reads.
											if (data1.size() == 0) {
												extra.add("");
												extra.add("");
											} else {
												extra.add(userid);
												extra.add(choiceuserid);
											}
											MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
													context, R.style.dialog,
													title, data, 2, button_text,
													myReturn, extra, true,
													false,  "");
											dialog.show();
										}
									});
								}
								
							} else {
								// Completed items: option rows show their label in a display-only
								// dialog.
								inputEdit.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {

										List<Spanned> data = new ArrayList<Spanned>();
										data.add(Html
												.fromHtml(inputEdit
														.getText().toString()));
										List<Spanned> button_text = new ArrayList<Spanned>();
										button_text
												.add(Html
														.fromHtml("<font color=\"#0068b6\">确定</font>"));
										/* need implements this interface */
										DialogValues myReturn = new DialogValues() {
											@Override
											public void refreshActivity(
													Object object) {
											}
										};
										Spanned title = Html.fromHtml(nameText
												.getText().toString());
										List<String> extra = new ArrayList<String>();
										MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
												context, R.style.dialog,
												title, data, 6, button_text,
												myReturn, extra, true,
												false, "");
										dialog.show();
									}
								});
							}

						}

					} else if (fieldType.equalsIgnoreCase(FORM_FIELD_TYPE_SINGLE_USERPICKER)||fieldType.equalsIgnoreCase(FORM_FIELD_NAME_DEPTPICKER)) {
						
						// 执行单人员/部门选择，如果是已办，显示数据，没有编辑图标；如果是待办，显示数据，有编辑图标，点击跳转到该类型对应的选择界面。
						
						
						final String showValue = form.getAnotherValue();
						
						// Single user or department picker row. The text shows the display value,
						// and the tag holds the raw field value that is sent back as the
						// preselected IDs.
						final TextView inputEdit = new TextView(context);
						inputEdit.setLayoutParams(new LinearLayout.LayoutParams(
								0, LayoutParams.WRAP_CONTENT, 2f));
						inputEdit.setPadding(8, 6, 8, 6);
						inputEdit.setGravity(Gravity.CENTER_VERTICAL);

						// When there is no separate display value, the name parts of "id|name"
						// entries are shown. For "d1|Office,d2|Lab" the text becomes "Office,Lab".
						if (showValue == null || showValue.equals("")) {
							inputEdit
									.setText(Html.fromHtml(getCheckedUserName(form
											.getFieldValue())));
							inputEdit.setTag(form.getFieldValue());
						} else {
							inputEdit.setText(Html.fromHtml(showValue));
							inputEdit.setTag(form.getFieldValue());
						}
						inputEdit.setTextColor(Color.parseColor(content_color));
						inputEdit.setSingleLine(true);
						inputEdit.setEllipsize(TruncateAt.END);
						valueLayout.addView(inputEdit);
						inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						
						// When the row declares a related field, it is seeded with the display
						// value, which may itself be null or empty.
						if (detailData != null) {
							String relevance = detailData.getRelevance();
							if (relevance != null && !relevance.equals("")) {
								docXMLMap.put(relevance, showValue);
							}
						}

						// Only pending items register in formShowTexts, so picker positions exist
						// only for editable rows.
						if (mToDoType == TODO_NEW) {
							LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
									46, 46);
							iconParams.gravity = Gravity.CENTER_VERTICAL;
							iconParams.setMargins(8, 8, 8, 8);
							final ImageView inputIcon = new ImageView(context);
							inputIcon.setLayoutParams(iconParams);
							inputIcon.setScaleType(ScaleType.FIT_CENTER);

							valueLayout.addView(inputIcon);


							if (form.getFieldNull().equalsIgnoreCase("true")) {
								notNullView.add(inputEdit);
							}

							formShowTexts.add(inputEdit);
							formViewFieldTag.add(form.getFieldName());
							exCount++;
							final int pos = exCount - 1;
							
							if (fieldType.equalsIgnoreCase(FORM_FIELD_TYPE_SINGLE_USERPICKER)) {
								inputEdit.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										inputIcon.performClick();

									}
								});

								inputIcon
										.setImageResource(R.drawable.todoitem_form_user_single_icon);
								inputIcon
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												// Records which user value is being edited just
												// before the picker starts.
												defalutUser = form.getFieldValue();
												Intent intent = new Intent(context, UserEditVC.class);
												intent.putExtra("module_name", nameText.getText());
												intent.putExtra("pos", pos);
												intent.putExtra("type", "single_person");
												// Passing the related field's name lets
												// onActivityResult write the returned name under it.
												if (detailData != null) {
													String relevance = detailData
															.getRelevance();
													if (relevance != null
															&& !relevance
																	.equals("")) {
														docXMLMap.put(relevance,
																showValue);
														intent.putExtra("relevance",
																relevance);
													}
												}
												intent.putExtra("checkedUserName",
														inputEdit.getText().toString());
												// The current IDs travel with the request so the
												// picker can preselect them.
												if (inputEdit.getTag()!=null) {
													intent.putExtra("checkedUserId",
															(String)inputEdit.getTag());
												}
												
												startActivityForResult(intent,
														REQUEST_SINGLE_USER_PICKER);
											}
										});
							}else{
								inputIcon.setImageResource(R.drawable.todoitem_form_dept_icon);
								inputEdit.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										inputIcon.performClick();

									}
								});
								inputIcon
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										// The department mode comes from the field detail:
										// "single" starts the single picker and "multi" the multi
										// picker. Any other value makes the tap do nothing.
										if (detailData.getDeptpicker().equals(FORM_FIELD_TYPE_SINGLE_DEPTPICKER)) {
											//单选
											
											Intent intent = new Intent(context, UserEditVC.class);
											intent.putExtra("module_name", nameText.getText());
											intent.putExtra("pos", pos);
											intent.putExtra("type", "single_dept");
											if (detailData != null) {
												String relevance = detailData
														.getRelevance();
												if (relevance != null
														&& !relevance
																.equals("")) {
													docXMLMap.put(relevance,
															showValue);
													intent.putExtra("relevance",
															relevance);
												}
											}
											intent.putExtra("checkedUserName",
													inputEdit.getText().toString());
											if (inputEdit.getTag()!=null) {
												intent.putExtra("checkedUserId",
														(String)inputEdit.getTag());
											}
											
											startActivityForResult(intent,
													REQUEST_SINGLE_DEPT_PICKER);
										}else if (detailData.getDeptpicker().equals(FORM_FIELD_TYPE_MULTI_DEPTPICKER)) {
											
											//多选
											Intent intent = new Intent(context, UserEditVC.class);
											intent.putExtra("module_name", nameText.getText());
											intent.putExtra("pos", pos);
											intent.putExtra("type", "mulit_dept");
											if (detailData != null) {
												String relevance = detailData
														.getRelevance();
												if (relevance != null
														&& !relevance
																.equals("")) {
													docXMLMap.put(relevance,
															showValue);
													intent.putExtra("relevance",
															relevance);
												}
											}
											intent.putExtra("checkedUserName",
													inputEdit.getText().toString());
											if (inputEdit.getTag()!=null) {
												intent.putExtra("checkedUserId",
														(String)inputEdit.getTag());
											}
											
											startActivityForResult(intent,
													REQUEST_MULTI_DEPT_PICKER);
											
										}
									}
								});
							}
							

						}else{
							// Completed items show the picker value in a display-only dialog.
							inputEdit.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									List<Spanned> data = new ArrayList<Spanned>();

									data.add(Html.fromHtml(inputEdit
											.getText().toString()));
									List<Spanned> button_text = new ArrayList<Spanned>();
									button_text
											.add(Html
													.fromHtml("<font color=\"#0068b6\">确定</font>"));
									/* need implements this interface */
									DialogValues myReturn = new DialogValues() {
										@Override
										public void refreshActivity(
												Object object) {
										}
									};
									Spanned title = Html.fromHtml(nameText
											.getText().toString());
									List<String> extra = new ArrayList<String>();
									MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
											context, R.style.dialog, title,
											data, 6, button_text, myReturn,
											extra, true, false,  "");
									dialog.show();
								}
							});
						}
						
					} else if (fieldType.equalsIgnoreCase(FORM_FIELD_TYPE_MULTI_USERPICKER)) {
						// 已办页面显示静态数据，待办时显示静态数据和跳转图标，点击跳转选择界面
						final String showValue = form.getAnotherValue();
						
						// Multi-user row. Its text has weight 1, not 2 as in the other value
						// views, which changes how the value area splits its width with the icon.
						final TextView showText = new TextView(context);
						LinearLayout.LayoutParams showTextParams = new LinearLayout.LayoutParams(
								0, LayoutParams.WRAP_CONTENT, 1f);
						showText.setLayoutParams(showTextParams);
						showText.setPadding(8, 6, 8, 6);
						showText.setTextColor(Color
								.parseColor(content_color));
						showText.setGravity(Gravity.CENTER_VERTICAL);

						
						
						
						// Without a separate display value, the raw value goes through
						// getShowValue and HTML. Otherwise the display value is shown as plain
						// text.
						if (showValue == null || "".equals(showValue)) {
							showText
							.setText(Html
									.fromHtml(getShowValue(
											form.getFieldValue(),
											detailData)));
							showText.setTag(form.getFieldValue());
						}else{
							showText.setText(showValue);
							showText.setTag(form.getFieldValue());
						}
						

						showText.setTextColor(Color
								.parseColor(content_color));
						showText.setSingleLine(true);
						showText.setEllipsize(TruncateAt.END);
						showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						valueLayout.addView(showText);

						// The related field is seeded with the display value, as in the single
						// picker row.
						if (detailData != null) {
							String relevance = detailData
									.getRelevance();
							if (relevance != null
									&& !"".equals(relevance)) {
								docXMLMap.put(
										relevance,
										showValue);
							}
						}

						if (mToDoType == TODO_NEW) {

							LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
									46, 46);
							iconParams.gravity = Gravity.CENTER_VERTICAL;
							iconParams.setMargins(8, 8, 8, 8);
							final ImageView imageButton = new ImageView(
									context);
							imageButton.setLayoutParams(iconParams);
							imageButton.setScaleType(ScaleType.FIT_CENTER);
							imageButton
									.setImageResource(R.drawable.todoitem_form_user_mulit_icon);
							valueLayout.addView(imageButton);

							formShowTexts.add(showText);
							formViewFieldTag.add(form.getFieldName());
							exCount++;
							final int pos = exCount - 1;

							showText
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											imageButton
													.performClick();

										}
									});
							imageButton
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(
												View arg0) {
											// Records the raw value being edited, then starts
											// UserEditVC in multi-person mode. Its result arrives
											// under REQUEST_MULIT_USER_PICKER.
											defalutUser = form.getFieldValue();
											Intent intent = new Intent(
													context,
													UserEditVC.class);
											intent.putExtra(
													"module_name",
													nameText
															.getText());
											intent.putExtra(
													"pos", pos);
											intent.putExtra(
													"type",
													"mulit_person");
											if (detailData != null) {
												String relevance = detailData
														.getRelevance();
												if (relevance != null
														&& !"".equals(relevance)) {
													docXMLMap.put(
															relevance,
															showValue);
													intent.putExtra(
															"relevance",
															relevance);
												}
											}
											intent.putExtra(
													"checkedUserName",
													showText.getText()
															.toString());

											if (showText.getTag() != null) {
												intent.putExtra(
														"checkedUserId",
														(String) showText
																.getTag());
											}
											startActivityForResult(
													intent,
													REQUEST_MULIT_USER_PICKER);
										}
									});

							if (form.getFieldNull().equalsIgnoreCase(
									"true")) {
								notNullView.add(showText);
							}

						} else {

							showText
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {

											List<Spanned> data = new ArrayList<Spanned>();

											data.add(Html
													.fromHtml(showText
															.getText()
															.toString()));
											List<Spanned> button_text = new ArrayList<Spanned>();
											button_text
													.add(Html
															.fromHtml("<font color=\"#0068b6\">确定</font>"));
											/* need implements this interface */
											DialogValues myReturn = new DialogValues() {
												@Override
												public void refreshActivity(
														Object object) {
												}
											};
											Spanned title = Html.fromHtml(nameText
													.getText().toString());
											List<String> extra = new ArrayList<String>();
											MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
													context, R.style.dialog,
													title, data, 6,
													button_text, myReturn,
													extra, true, false,  "");
											dialog.show();
										}
									});
						}

					} else if (fieldType.equalsIgnoreCase(FORM_FIELD_TYPE_DATE)) {

						// 日期选择，如果是已办，显示静态数据，如果是待办显示静态数据和日期图标，点击弹出日期选择dialog。

						final TextView showText = new TextView(context);
						// Date row: the stored value is shown as is, with null shown as empty.
						LinearLayout.LayoutParams showTextParams = new LinearLayout.LayoutParams(
								0, LayoutParams.WRAP_CONTENT, 1f);
						showText.setLayoutParams(showTextParams);
						showText.setPadding(8, 6, 8, 6);
						showText.setGravity(Gravity.CENTER_VERTICAL);
						showText.setText(Html.fromHtml((form.getFieldValue() == null ? ""
								: form.getFieldValue())));
						
						showText.setTextColor(Color.parseColor(content_color));
						showText
								.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						valueLayout.addView(showText);

						
						
						// Seeds docXMLMap with the value cut to the row's "dataType". This also
						// overwrites the shared dataTypeMatch and datePickerMatch fields, so they
						// hold the values of the last date row built.
						if (form.getFieldDataDetail() != null) {
							Map<String, Object> dataMap = form
									.getFieldDataDetail().getValues();
							dataTypeMatch = (dataMap.get("dataType") == null ? null
									: dataMap.get("dataType").toString());
							datePickerMatch = (dataMap.get("datePicker") == null ? null
									: dataMap.get("datePicker").toString());
							docXMLMap.put(form.getFieldName(), formatDate(showText.getText().toString(), dataTypeMatch));
						}

						if (mToDoType == TODO_NEW) {
							LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
									46, 46);
							iconParams.gravity = Gravity.CENTER_VERTICAL;
							iconParams.setMargins(8, 8, 8, 8);
							final ImageView imageButton = new ImageView(
									context);
							imageButton.setLayoutParams(iconParams);
							imageButton.setScaleType(ScaleType.FIT_CENTER);
							imageButton
									.setImageResource(R.drawable.todoitem_form_date_icon);

							showText.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									imageButton.performClick();

								}
							});
							imageButton
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {

											// Recomputed on every click, because the shared fields
											// may still hold another date row's settings.
											if (form.getFieldDataDetail() != null) {
												Map<String, Object> dataMap = form
														.getFieldDataDetail()
														.getValues();
												dataTypeMatch = (dataMap
														.get("dataType") == null ? null
														: dataMap.get(
																"dataType")
																.toString());
												datePickerMatch = (dataMap
														.get("datePicker") == null ? null
														: dataMap.get(
																"datePicker")
																.toString());
											}

											// Parses the current text with "yyyy-MM-dd HH:mm".
											// Empty text, or text that does not match that pattern
											// (a date-only value, for example), falls back to the
											// current time.
											Calendar mycalendar = Calendar
													.getInstance(Locale.CHINA);
											String dateTime = showText
													.getText().toString();
											newDate = dateTime;
											SimpleDateFormat sdf = new SimpleDateFormat(
													"yyyy-MM-dd HH:mm");

											if (dateTime == null
													|| dateTime.trim()
															.equals("")) {
												Date mydate = new Date();
												newDate = sdf.format(mydate);
												mycalendar.setTime(mydate);
												mycalendar
														.get(Calendar.YEAR);
												mycalendar
														.get(Calendar.MONTH);
												mycalendar
														.get(Calendar.DAY_OF_MONTH);
											} else {
												try {
													Date mydate = sdf.parse(dateTime);

													mycalendar.setTime(mydate);
													mycalendar
															.get(Calendar.YEAR);
													mycalendar
															.get(Calendar.MONTH);
													mycalendar
															.get(Calendar.DAY_OF_MONTH);
													mHour = mycalendar
															.get(Calendar.HOUR_OF_DAY);
													mMin = mycalendar
															.get(Calendar.MINUTE);
												} catch (ParseException e) {
													Date mydate = new Date();
													newDate = sdf
															.format(mydate);
													mycalendar.setTime(mydate);
													mycalendar
															.get(Calendar.YEAR);
													mycalendar
															.get(Calendar.MONTH);
													mycalendar
															.get(Calendar.DAY_OF_MONTH);
													e.printStackTrace();
												}

											}
											// 0: 仅时间，1: 仅日期，2: 日期和时间
											String timeType;
											// Chooses the dialog's time type: "0" when "HH:mm" is
											// the dataType or datePicker, "1" when the dataType is
											// "yyyy-MM-dd" or the datePicker is "YYYY-MM-DD", and
											// "2" for everything else.
											if (date_format_4
													.equals(dataTypeMatch)
													|| date_format_4
															.equals(datePickerMatch)) {
												timeType = "0";
											} else if (date_format_1
													.equals(dataTypeMatch)
													|| DATE_PICKER_TYPE_2
															.equals(datePickerMatch)) {
												timeType = "1";
											} else {
												timeType = "2";
											}

											List<Spanned> data = new ArrayList<Spanned>();

											List<Spanned> button_text = new ArrayList<Spanned>();
											button_text
													.add(Html
															.fromHtml("<font color=\"#0068b6\">设置</font>"));
											button_text
													.add(Html
															.fromHtml("<font color=\"#333333\">取消</font>"));
											// The chosen string is cut by formatDate for display
											// and storage. The comparison, though, uses the
											// unformatted choice against the original value: a
											// match removes the field, and any other choice stores
											// the formatted text.
											DialogValues myReturn = new DialogValues() {
												@Override
												public void refreshActivity(
														Object object) {

													choices.clear();
													choices = (List<String>) object;
													HashSet<String> hashSet = new HashSet<String>(
															choices);
													choices.clear();
													choices.addAll(hashSet);

													if (choices.size() > 0) {
														String showTxt = choices
																.get(0);
														System.out
																.println("----"
																		+ showTxt);
														showText
																.setText(formatDate(
																		showTxt,
																		dataTypeMatch));

														if (!showTxt
																.equals(form
																		.getFieldValue())) {
															docXMLMap
																	.put(form
																			.getFieldName(),
																			formatDate(
																					showTxt,
																					dataTypeMatch));
														} else {
															docXMLMap
																	.remove(form
																			.getFieldName());
														}
													}
												}
											};
											Spanned title = Html.fromHtml(nameText
													.getText().toString());
											final List<String> extra = new ArrayList<String>();
											// The date dialog (mode 4) receives the time type as
											// its only extra and starts with an empty data list.
											extra.add(timeType);
											MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
													context, R.style.dialog,
													title, data, 4,
													button_text, myReturn,
													extra, true, false,  "");
											dialog.show();

										}
									});

							// The icon is attached only after its click handler is set. Date rows
							// count as required only for pending items.
							valueLayout.addView(imageButton);
							if (form.getFieldNull().equalsIgnoreCase(
									"true")) {
								notNullView.add(showText);
							}

						} else {
							showText
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											List<Spanned> data = new ArrayList<Spanned>();

											data.add(Html
													.fromHtml(showText
															.getText()
															.toString()));
											List<Spanned> button_text = new ArrayList<Spanned>();
											button_text
													.add(Html
															.fromHtml("<font color=\"#0068b6\">确定</font>"));
											/* need implements this interface */
											DialogValues myReturn = new DialogValues() {
												@Override
												public void refreshActivity(
														Object object) {
												}
											};
											Spanned title = Html.fromHtml(nameText
													.getText().toString());
											List<String> extra = new ArrayList<String>();
											MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
													context, R.style.dialog,
													title, data, 6,
													button_text, myReturn,
													extra, true, false,  "");
											dialog.show();
										}
									});
						}

					} else if (fieldType.equalsIgnoreCase(FORM_FIELD_TYPE_PHOTO)) {

						// 图片类型：只放一个空的ImageView，整行不显示
						ImageView iv = new ImageView(context);
						// Photo rows add an empty 30×30 image, and isShow = 0 keeps the whole row
						// off the screen and out of docXMLMap.
						LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
								30, 30);
						iv.setLayoutParams(iconParams);
						iv.setScaleType(ScaleType.FIT_CENTER);
						valueLayout.addView(iv);
						isShow = 0;

					}else if (fieldType.equalsIgnoreCase(FORM_FIELD_TYPE_POSITION)) {
						// Position row: shows the label for the stored key, falling back to the
						// raw value when the lookup throws. The displayed text is seeded into
						// docXMLMap.
						final TextView inputEdit = new TextView(context);
						inputEdit.setLayoutParams(new LinearLayout.LayoutParams(
								0, LayoutParams.WRAP_CONTENT, 2f));
						inputEdit.setPadding(8, 6, 8, 6);
						inputEdit.setGravity(Gravity.CENTER_VERTICAL);
						try {
							inputEdit.setText(Html.fromHtml((String)(detailData.getValues().get(form.getFieldValue()))));
						} catch (Exception e) {
							inputEdit.setText(form.getFieldValue());
						}
						inputEdit.setTextColor(Color.parseColor(content_color));
						
						inputEdit.setSingleLine(true);
						inputEdit.setEllipsize(TruncateAt.END);
						inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						valueLayout.addView(inputEdit);
						
						docXMLMap.put(form.getFieldName(),inputEdit.getText().toString());
						
						if (mToDoType == TODO_NEW) {
							LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
									46, 46);
							btnParams.gravity = Gravity.CENTER_VERTICAL;
							btnParams.setMargins(8, 8, 8, 8);

							final ImageView inputIcon = new ImageView(context);
							inputIcon.setLayoutParams(btnParams);
							inputIcon.setScaleType(ScaleType.FIT_CENTER);
							valueLayout.addView(inputIcon);
							if (form.getFieldNull().equalsIgnoreCase("true")) {
								notNullView.add(inputEdit);
							}
							inputEdit.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									inputIcon.performClick();
								}
							});

							// Rows are recognised by field name. The displayed text seeds the
							// campus, building or room ID and the row's view is kept. Building the
							// room row starts GetNameTask, which reads the three ID fields when
							// its background step runs. A campus or building row that comes after
							// the room row is therefore not yet recorded at that point.
							String NameValues = form.getFieldName();
							if (NameValues.equalsIgnoreCase(CAMPUS_Status)) {
								CampusID = inputEdit.getText().toString();
								CampusInputText = inputEdit;
							} else if (NameValues
									.equalsIgnoreCase(BUILDING_Status)) {
								BuildingID = inputEdit.getText().toString();
								BuildingInputText = inputEdit;
							} else if (NameValues.equalsIgnoreCase(ROOM_Status)) {
								RoomID = inputEdit.getText().toString();
								RoomInputText = inputEdit;
								GetName();
								
							}
							
						}else {
							inputEdit.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									List<Spanned> data = new ArrayList<Spanned>();
									data.add(Html
											.fromHtml(inputEdit
													.getText().toString()));
									List<Spanned> button_text = new ArrayList<Spanned>();
									button_text
											.add(Html
													.fromHtml("<font color=\"#0068b6\">确定</font>"));
									/* need implements this interface */
									DialogValues myReturn = new DialogValues() {
										@Override
										public void refreshActivity(
												Object object) {
										}
									};
									Spanned title = Html.fromHtml(nameText
											.getText().toString());
									List<String> extra = new ArrayList<String>();
									MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(
											context, R.style.dialog, title,
											data, 6, button_text, myReturn,
											extra, true, false,  "");
									dialog.show();
								}
							});
						}

					}

					// Assembles the row: a 30×30 marker (drawable only when required), the label,
					// then the value area.
					if (isShow == 1) {

						ImageView img = new ImageView(context);
						LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
								30, 30);
						iconParams.gravity = Gravity.CENTER_VERTICAL;
						img.setLayoutParams(iconParams);
						img.setPadding(4, 4, 4, 4);
						if (form.getFieldNull().equalsIgnoreCase("true")) {
							img
									.setImageResource(R.drawable.todoitem_remark_not_null);
						}

						layout.addView(img);

						layout.addView(nameText);

						layout.addView(valueLayout);

						form_data_show_layout.addView(layout);

						// 除最后一项外加上一条分割线
						View line = null;
						// The separator check uses the item index in the full list, so a row
						// skipped for an empty label still counts, and the last built row can
						// still get a separator.
						if (m < formItemList.size() - 1) {
							line = new View(context);
							line.setLayoutParams(new LayoutParams(
									LayoutParams.FILL_PARENT, 2));
							line.setBackgroundColor(Color.parseColor("#e0e0df"));
							form_data_show_layout.addView(line);
						}
						
						//设置隐藏
						if (form.getFieldDataDetail() != null && form.getFieldDataDetail().getValues() != null&&form.getFieldDataDetail().getValues().get("isHidden")!=null&&form.getFieldDataDetail().getValues().get("isHidden").toString().equals("1")) {
							// A detail value "isHidden" of "1" hides the row and its separator but
							// still submits the raw field value, replacing whatever the row
							// seeded.
							layout.setVisibility(View.GONE);
							docXMLMap.put(form.getFieldName(),
									form.getFieldValue());
							if (line!=null) {
								line.setVisibility(View.GONE);
							}
							
						}
					}

				}
			}

		} else {
			todoitem_detail_conent_form.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Cuts a date string to the layout named by dataType. "yyyy-MM-dd" keeps the first 10
	 * characters, which needs at least 10. "yyyy-MM-dd HH:mm" is unchanged, and "yyyy-MM-dd
	 * HH:mm:ss" gets ":00" appended. A null or unknown type returns the text unchanged. Null or
	 * empty input becomes a single space.
	 */
	private String formatDate(String showTxt,String dataTypeMatch){
		if (showTxt == null || showTxt.equals("")) {
			showTxt = " ";
		} else {
			if (dataTypeMatch != null) {
				if (dataTypeMatch
						.equalsIgnoreCase(date_format_1)) {
					showTxt = showTxt.substring(0, 10);
				} else if (dataTypeMatch
						.equalsIgnoreCase(date_format_2)) {
					// already in this format
				} else if (dataTypeMatch
						.equalsIgnoreCase(date_format_3)) {
					showTxt = showTxt + ":00";
				} else if (dataTypeMatch
						.equalsIgnoreCase(date_format_4)) {
					// This takes characters 11 to 15, the HH:mm part of "yyyy-MM-dd HH:mm".
					// Shorter input is kept as it is.
					if (showTxt.length() >= 16) {
						showTxt = showTxt.substring(11, 16);
					}
				}
			}
		}
		return showTxt;
	}

	// 获取传入字符串中的id
	private String getCheckedUserId(String fieldValue) {
		// Returns the ID part of each comma-separated "id|name" entry. "a|A,b|B" gives "a,b". An
		// entry with more parts still uses its first part, and null returns null.
		if (fieldValue != null) {
			String result = "";
			String[] userId = fieldValue.split(",");
			for (int i = 0; i < userId.length; i++) {
				String[] ids = userId[i].split("\\|");
				if (ids.length >= 1) {
					result += ids[0];
					if (i != userId.length - 1) {
						result += ",";
					}
				}
			}
			return result;
		} else {
			return null;
		}
	}

	// 获取传入字符串中的name
	private String getCheckedUserName(String fieldValue) {
		// Returns the name part of "id|name" entries and keeps single-part entries whole: "a|A,b"
		// gives "A,b". Entries with three or more parts are skipped, and null returns null.
		if (fieldValue != null) {
			String result = "";
			String[] userId = fieldValue.split(",");
			for (int i = 0; i < userId.length; i++) {
				String[] ids = userId[i].split("\\|");
				if (ids.length == 1) {
					result += ids[0];
					if (i != userId.length - 1) {
						result += ",";
					}
				} else if (ids.length == 2) {
					result += ids[1];
					if (i != userId.length - 1) {
						result += ",";
					}
				}
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Copies the labels into an array in list order, so shows[i] matches keys and values at i.
	 */
	private String[] getShowValues(ArrayList<String> values) {
		String[] shows = new String[values.size()];
		for (int i = 0; i < values.size(); i++) {
			shows[i] = values.get(i);
		}
		return shows;
	}

	/**
	 * Maps a stored value to its label using the detail's values map. An empty value returns the
	 * "0" entry, or else the first iterated entry. Otherwise the value is split on "|" and the
	 * first map key matching any part, ignoring case, wins: "2|x" with {"2":"No"} gives "No". With
	 * no match the value itself is returned. With no map, the detail's extra is returned when
	 * present.
	 */
	private String getShowValue(String fieldValue, FieldDetailData detailData) {

		if (detailData != null) {
			Map<String, Object> map = detailData.getValues();
			if (map != null) {

				Set set = map.keySet();
				Iterator iter = set.iterator();
				while (iter.hasNext()) {

					String key = (String) iter.next();
					if (fieldValue == null || fieldValue.equals("")) {
						return map.get("0") == null ? (String) map.get(key)
								.toString() : (String) map.get("0").toString();
					} else {
						String[] s = fieldValue.split("\\|");
						for (String st : s) {
							if (key.equalsIgnoreCase(st)) {
								return (String) map.get(key).toString();
							}
						}
					}
				}
				return fieldValue;
			} else {
				if (detailData.getExtra() != null) {
					return detailData.getExtra();
				}
			}

		}
		return fieldValue;
	}

	/**
	 * Same copy as getShowValues, used by the option rows.
	 */
	private String[] getStringArray(ArrayList<String> values) {
		String[] strs = new String[values.size()];
		for (int i = 0; i < values.size(); i++) {
			strs[i] = values.get(i);
		}
		return strs;
	}

	/**
	 * Multiplies by the screen density and rounds to the nearest whole number: 10 at density 2.0
	 * gives 20. The attachment margins use it to scale with density.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue * scale + 0.5f);
	}

	/**
	 * 初始化文件
	 * 
	 * @param fileList
	 */
	private void initFileData(List<FileItem> fileList) {

		// Lists the attachments with a type icon, name and size. Tapping a row opens the local
		// copy if it exists, otherwise it offers a download.
		LinearLayout fujian_layout = (LinearLayout) findViewById(R.id.todoitem_fujian_conent_form);

		if (fileList != null && fileList.size() > 0) {
			fujian_layout.setVisibility(View.VISIBLE);

			LinearLayout fujian_list = (LinearLayout) findViewById(R.id.att_list);

			for (int i = 0; i < fileList.size(); i++) {

				final FileItem fileItem = fileList.get(i);

				LinearLayout layout = new LinearLayout(context);

				LinearLayout.LayoutParams layout_p = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layout_p.setMargins(px2dip(this, 10), px2dip(this, 10),
						px2dip(this, 10), px2dip(this, 10));

				layout.setLayoutParams(layout_p);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.CENTER_VERTICAL);

				ImageView fjIcon = new ImageView(context);
				fjIcon.setLayoutParams(new LinearLayout.LayoutParams(50, 50));
				fjIcon.setScaleType(ScaleType.FIT_CENTER);
				fjIcon.setPadding(4, 4, 4, 4);
				// Extensions are matched only in all-lower or all-upper case, so a mixed-case name
				// like ".Pdf" gets the generic icon.
				if (fileItem.getFileName().endsWith(".txt")
						|| fileItem.getFileName().endsWith(".TXT")) {

					fjIcon.setImageResource(R.drawable.txt_icon);

				} else if (fileItem.getFileName().endsWith(".doc")
						|| fileItem.getFileName().endsWith(".docx")
						|| fileItem.getFileName().endsWith(".DOC")
						|| fileItem.getFileName().endsWith(".DOCX")) {
					fjIcon.setImageResource(R.drawable.word_icon);
				} else if (fileItem.getFileName().endsWith(".xls")
						|| fileItem.getFileName().endsWith(".XLS")
						|| fileItem.getFileName().endsWith(".excel")
						|| fileItem.getFileName().endsWith(".EXCEL")) {
					fjIcon.setImageResource(R.drawable.excel_icon);
				} else if (fileItem.getFileName().endsWith(".pdf")
						|| fileItem.getFileName().endsWith(".PDF")) {
					fjIcon.setImageResource(R.drawable.todoitem_pdf_icon);
				} else if (fileItem.getFileName().endsWith(".ppt")
						|| fileItem.getFileName().endsWith(".PPT")) {
					fjIcon.setImageResource(R.drawable.todoitem_ppt_icon);
				} else if (fileItem.getFileName().endsWith(".png")
						|| fileItem.getFileName().endsWith(".PNG")
						|| fileItem.getFileName().endsWith(".JPG")
						|| fileItem.getFileName().endsWith(".jpg")) {
					fjIcon.setImageResource(R.drawable.todoitem_png_icon);

				} else if (fileItem.getFileName().endsWith(".mp3")
						|| fileItem.getFileName().endsWith(".MP3")) {
					fjIcon.setImageResource(R.drawable.todoitem_mp3_icon);

				} else if (fileItem.getFileName().endsWith(".rar")
						|| fileItem.getFileName().endsWith(".RAR")) {
					fjIcon.setImageResource(R.drawable.todoitem_rar_icon);

				} else if (fileItem.getFileName().endsWith(".php")
						|| fileItem.getFileName().endsWith(".PHP")) {
					fjIcon.setImageResource(R.drawable.todoitem_php_icon);

				} else if (fileItem.getFileName().endsWith(".gif")
						|| fileItem.getFileName().endsWith(".GIF")) {
					fjIcon.setImageResource(R.drawable.todoitem_gif_icon);

				} else if (fileItem.getFileName().endsWith(".zip")
						|| fileItem.getFileName().endsWith(".ZIP")) {
					fjIcon.setImageResource(R.drawable.todoitem_zip_icon);

				} else {
					fjIcon.setImageResource(R.drawable.todoitem_detail_doc_icon);
				}
				layout.addView(fjIcon);

				TextView fjText = new TextView(context);
				fjText
						.setLayoutParams(new LinearLayout.LayoutParams(
								0, LayoutParams.WRAP_CONTENT, 1f));

				fjText.setPadding(4, 4, 4, 4);
				fjText.setGravity(Gravity.CENTER_VERTICAL);
				fjText.setTextSize((float) 15.0);
				fjText.setTextColor(Color.parseColor(content_color));
				fjText.setText(fileItem.getFileName());

				fjText.setSingleLine(true);
				fjText.setEllipsize(TruncateAt.END);
				layout.addView(fjText);

				TextView sizeText = new TextView(context);
				sizeText
						.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
				sizeText.setPadding(4, 4, 4, 4);
				sizeText.setGravity(Gravity.CENTER_VERTICAL);
				sizeText.setTextSize((float) 15.0);
				sizeText.setTextColor(Color.BLACK);
				// The server's size value is shown with "KB" appended, without any conversion.
				sizeText.setText(fileItem.getFileSize() + "KB");
				sizeText.setSingleLine(true);
				layout.addView(sizeText);

				fujian_list.addView(layout);

				// 手动添加一条横线
				if (i < fileList.size() - 1) {
					View line = new View(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 2);
					params.setMargins(4, 10, 4, 10);
					line.setLayoutParams(params);
					line.setBackgroundColor(Color.parseColor("#e0e0df"));
					fujian_list.addView(line);
				}

				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The local name joins processUNID, docUNID and the file name, so the same
						// attachment in different documents is cached separately.
						File localFileName = new File(
								downloadManager.getDownloadDir(), processUNID
										+ docUNID + fileItem.getFileName());

						// Refuses names that resolve outside the download directory, for example
						// ones containing "../", and shows the download-failed toast.
						if (!isInsideDownloadDir(localFileName)) {
							ToastUtil.showMsg(context, getResources()
									.getString(R.string.download_faield));
							return;
						}

						String mimetype = FileUtil.getFileType(localFileName
								.getAbsolutePath());
						// An existing copy is opened with ACTION_VIEW and a file Uri. When no app
						// handles the type, an "open with another app" toast is shown.
						if (localFileName.exists()) {
							try {
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(Intent.ACTION_VIEW);
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								intent.setDataAndType(Uri
										.fromFile(localFileName), mimetype);
								context.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
								ToastUtil.showMsg(
										context,
										getResources().getString(
												R.string.app_other_open));
							}
						} else {
							SureOrCancelWithCustomTipsDialog sureOrCancelDialog = new SureOrCancelWithCustomTipsDialog(
									context, "下载 " + fileItem.getFileName(),
									new OnSureListener() {

										@Override
										public void onSure() {
											String url = fileItem.getFileUrl();
											// Only the part after the last "/" is URL-encoded,
											// keeping the path separators. "dir/a b.doc" becomes
											// "dir/a+b.doc", because URLEncoder turns spaces into
											// "+". Java always supports UTF-8, so the catch does
											// not run in practice.
											int index = url.lastIndexOf("/");
											String head = url.substring(0,
													index + 1);
											String tail = url.substring(
													index + 1, url.length());
											String strUTF = "";
											try {
												strUTF = head
														+ URLEncoder.encode(
																tail, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
											// A POST download to the same local name checked
											// above. A return of 0 shows the progress dialog and 1
											// shows a toast; other values do nothing. Completion
											// is reported through the handler's download case.
											int ret = downloadManager
													.download(
															DownloadRequestMethod.POST,
															strUTF,
															new HashMap<String, String>(),
															processUNID
																	+ docUNID
																	+ fileItem
																			.getFileName(),
															null);
											switch (ret) {
											case 0:
												mDialog = new DownloadDialog(
														context,
														R.style.dialog);
												mDialog.setCanceledOnTouchOutside(false);
												TextView mySize = (TextView) mDialog
														.findViewById(R.id.download_name);
												mySize.setText("下载中。。。");
												mDialog.findViewById(
														R.id.download_show)
														.setVisibility(
																View.GONE);
												mDialog.show();
												break;
											case 1:
												ToastUtil.showMsg(context,
														"enpty");
												break;

											}

										}
									});
							sureOrCancelDialog.show();

						}

					}
				});
			}
		} else {
			fujian_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Canonicalises the download directory through "." and requires the file's canonical path to
	 * start with that directory plus a separator, so the directory itself does not count. An
	 * IOException counts as outside.
	 */
	private boolean isInsideDownloadDir(File file) {
		try {
			String base = new File(downloadManager.getDownloadDir(), ".")
					.getCanonicalPath();
			return file.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key still goes to the superclass; reading the repeat count has no effect.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getPageName() {
		// Fixed page key returned to BaseVC.
		return "todoitem_detail";
	}

	/* menu show value */
	int seletcPos = 0;
	/**
	 * seletcPos is shared by the option dialogs and NewFuntion, and each open resets it before
	 * use.
	 */
	protected static final int USER_CHOICE_NODULE = 0;
	TextView currentSelected;
	String[] hadchoices = null;
	/**
	 * Replaced by each dialog's result list in the callbacks, so it always points at the latest
	 * result.
	 */
	List<String> choices = new ArrayList<String>();

	/**
	 * Field names that mark the campus, building and room position rows.
	 */
	private String CAMPUS_Status = "MEETING_ROOM_CAMPUS";
	private String BUILDING_Status = "MEETING_ROOM_BUILDING";
	private String ROOM_Status = "MEETING_ROOM_ID";

	/**
	 * Builds a single-choice dialog from a campus (16), building (17) or room (18) result list.
	 * Each option's key is its index as a string and its label is the name, while ChooseID holds
	 * the IDs in list order. Confirming updates my_inputEdit, the matching ID and docXMLMap.
	 */
	public void NewFuntion(List ResultList, int Status) {
		Map<String, Object> data = new HashMap<String, Object>();
		String[] ChooseID = new String[ResultList.size()];
		List<CampusItem> CampusList;
		List<BuildingItem> BuildingList;
		List<RoomItem> RoomList;

		switch (Status) {
		case 16:
			CampusList = ResultList;
			for (int i = 0; i < ResultList.size(); i++) {
				data.put(String.valueOf(i), CampusList.get(i).getCampusName());
				ChooseID[i] = CampusList.get(i).getCampusId();
			}
			break;

		case 17:
			BuildingList = ResultList;
			for (int i = 0; i < ResultList.size(); i++) {
				data.put(String.valueOf(i), BuildingList.get(i)
						.getBuildingName());
				ChooseID[i] = BuildingList.get(i).getBuildingId();
			}

			break;

		case 18:
			RoomList = ResultList;
			for (int i = 0; i < ResultList.size(); i++) {
				data.put(String.valueOf(i), RoomList.get(i).getRoomname());
				ChooseID[i] = RoomList.get(i).getRoomid();
			}
			break;

		}

		final ArrayList<String> keys = new ArrayList<String>();
		if (data != null) {
			final ArrayList<String> values = new ArrayList<String>();
			// The keys come out in HashMap order, which need not match the numeric order of the
			// index strings "0".."n".
			Iterator<String> iter = data.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				keys.add(key);
				String value = (String) data.get(key);
				values.add(value);
			}
			final String[] shows = getShowValues(values);

			// The current text of the target row decides which option is preselected, matching
			// labels while ignoring case.
			String creentSelect = my_inputEdit.getText().toString();
			seletcPos = 0;
			if (creentSelect == null || creentSelect.equalsIgnoreCase("null")
					|| creentSelect.equalsIgnoreCase("")) {
			} else {
				for (int i = 0; i < values.size(); i++) {
					if (creentSelect.equalsIgnoreCase(values.get(i))) {
						seletcPos = i;
						break;
					}
				}
			}

			List<Spanned> ache = new ArrayList<Spanned>();
			for (int i = 0; i < values.size(); i++) {
				ache.add(Html.fromHtml("<font color=\"#0068b6\">"
						+ values.get(i) + "</font>"));
			}

			List<Spanned> button_text = new ArrayList<Spanned>();
			button_text.add(Html.fromHtml("<font color=\"#0068b6\">完成</font>"));
			button_text.add(Html.fromHtml("<font color=\"#333333\">取消</font>"));
			final DialogValues myReturn = new DialogValues() {
				@Override
				public void refreshActivity(Object object) {
					choices.clear();
					choices = (List<String>) object;
					HashSet<String> hashSet = new HashSet<String>(choices);
					choices.clear();
					choices.addAll(hashSet);

					// The first returned index selects the label. For campus and building, a label
					// that differs from the previous one clears the dependent rows through
					// InputTextClean.
					if (choices.size() > 0) {
						seletcPos = Integer.parseInt(choices.get(0));
						String OriginalValues = my_inputEdit.getText()
								.toString();
						my_inputEdit.setText(shows[seletcPos]);
						switch (Status) {

						case 16:
							CampusID = ChooseID[seletcPos];
							if (!OriginalValues
									.equalsIgnoreCase(shows[seletcPos])) {
								InputTextClean(16);
							}
							break;

						case 17:
							BuildingID = ChooseID[seletcPos];
							if (!OriginalValues
									.equalsIgnoreCase(shows[seletcPos])) {
								InputTextClean(17);
							}
							break;

						case 19:

							RoomID = ChooseID[seletcPos];
							break;

						}

						// The option key is stored under my_form's field name when it differs from
						// the previous text, otherwise the field is removed.
						if (!((String) keys.get(seletcPos))
								.equalsIgnoreCase(creentSelect)) {
							docXMLMap.put(my_form.getFieldName(), (String) keys
									.get(seletcPos));
						} else {
							docXMLMap.remove(my_form.getFieldName());
						}

					}
				}
			};
			Spanned title = Html.fromHtml(my_nameText.getText().toString());
			List<String> extra = new ArrayList<String>();
			MultiSingleSelectDialog dialog = new MultiSingleSelectDialog(this,
					R.style.dialog, title, ache, 1, button_text, myReturn,
					extra, true, false,  "");
			dialog.show();
		}

	}

	/**
	 * Uses only the first NameItem to fill all three position rows. It needs a non-empty list and
	 * all three row views, which exist only when campus, building and room rows were built.
	 */
	public void InputTextChange(List<NameItem> ResultList) {
		CampusInputText.setText(ResultList.get(0).getCampusName());
		BuildingInputText.setText(ResultList.get(0).getBuildingName());
		RoomInputText.setText(ResultList.get(0).getRoomName());
	}

	/**
	 * A campus change clears the building and room texts and BuildingID. A building change clears
	 * only the room text.
	 */
	public void InputTextClean(int Status) {

		switch (Status) {
		case 16:
			BuildingInputText.setText("");
			RoomInputText.setText("");
			BuildingID = "";
			break;

		case 17:
			RoomInputText.setText("");
			break;
		}
	}

	/**
	 * Fetches the full detail with the user, process and document IDs. The service also receives
	 * the handler and context.
	 */
	public class GetDetailTask extends
			AsyncTask<Object, Integer, TodoitemDetailInfo> {

		@Override
		protected TodoitemDetailInfo doInBackground(Object... arg0) {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", Constants.USER_NAME);
			params.put("processUNID", processUNID);
			params.put("docUNID", docUNID);

			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);

			return service.getDetail(params);
		}

		@Override
		protected void onPostExecute(TodoitemDetailInfo result) {

			// Even the null result from a failed fetch is posted, so the handler can close the
			// spinner and show an error toast.
			Message msg = handler.obtainMessage(6, result);
			handler.sendMessage(msg);

			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches whether the item is pending or done. The Integer result goes to the handler as
	 * message 15, which completes the "extra" launch path.
	 */
	public class GetToDoTypeTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... arg0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", Constants.USER_NAME);
			params.put("processUNID", processUNID);
			params.put("docUNID", docUNID);

			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);

			return service.getToDoType(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			Message msg = handler.obtainMessage(15, result);
			handler.sendMessage(msg);

		}
	}
	
	//Get Campus
		public class GetCampusTask extends AsyncTask<Void, Void, List<CampusItem>> {

			/**
			 * The campus list needs only the user name, and the result goes to the handler as
			 * message 16.
			 */
			@Override
			protected List<CampusItem> doInBackground(Void... arg0) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("userName", Constants.USER_NAME);
				TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
				return service.getCampus(params);
			}

			@Override
			protected void onPostExecute(List<CampusItem> result) {
				
				Message msg = handler.obtainMessage(16,result);
				handler.sendMessage(msg);
				super.onPostExecute(result);
			}
		}

	//Get Building
		public class GetBuildingTask extends AsyncTask<Void, Void, List<BuildingItem>> {

			/**
			 * Building lookup for the current CampusID, which is read when the background step
			 * runs. The result is message 17.
			 */
			@Override
			protected List<BuildingItem> doInBackground(Void... arg0) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("userName", Constants.USER_NAME);
				params.put("campusId", CampusID);
				TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
				return service.GetBuilding(params);
			}

			@Override
			protected void onPostExecute(List<BuildingItem> result) {
				Message msg = handler.obtainMessage(17,result);
				handler.sendMessage(msg);
				super.onPostExecute(result);
			}
		}
		
		//Get Room
		public class GetRoomTask extends AsyncTask<Void, Void, List<RoomItem>> {

			/**
			 * Room lookup for the current BuildingID. The result is message 18.
			 */
			@Override
			protected List<RoomItem> doInBackground(Void... arg0) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("userName", Constants.USER_NAME);
				params.put("buildingId", BuildingID);
				TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
				return service.GetRoom(params);
			}

			@Override
			protected void onPostExecute(List<RoomItem> result) {
				Message msg = handler.obtainMessage(18,result);
				handler.sendMessage(msg);
				super.onPostExecute(result);
			}
		}

		//Get Name Funtion
		public class GetNameTask extends AsyncTask<Void, Void, List<NameItem>> {

			/**
			 * Fetches the display names for the three current IDs. The result is message 19, which
			 * fills the position rows.
			 */
			@Override
			protected List<NameItem> doInBackground(Void... arg0) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("userName", Constants.USER_NAME);
				params.put("campusId", CampusID);
				params.put("buildingId", BuildingID);
				params.put("roomId", RoomID);
				TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
				return service.GetName(params);
			}

			@Override
			protected void onPostExecute(List<NameItem> result) {
				Message msg = handler.obtainMessage(19,result);
				handler.sendMessage(msg);
				super.onPostExecute(result);
			}
		}
	
	/**
	 * Main-thread dispatcher for all task results and download progress. The message codes are
	 * shared with the tasks above and with the download manager.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 15: // to-do type
				
				// Performs the same setup sequence as the explicit-extras launch, now that the
				// type is known.
				mToDoType = (Integer)msg.obj;
				
				
				initView();

				// show loading
				showLoadDialog();
				
				fillData();
				setListener();
				
				break;
			
			
			case 6: // detail info
				// Every data case closes the spinner first and shows an error toast when the
				// result is null.
				closeDialog();
				if (msg.obj != null) {
					info = (TodoitemDetailInfo) msg.obj;
					
					initData();
					
				} else {
					ToastUtil.showMsg(context, "访问出错!");
				}
				break;
			case 16: // campus
				closeDialog();
				if (msg.obj != null) {
					List<CampusItem> ResultList =(List<CampusItem>) msg.obj;
					NewFuntion(ResultList,16);
				} else {
					ToastUtil.showMsg(context, "访问出错!");
				}
				break;
			case 17: // building
				closeDialog();
				if (msg.obj != null) {
					List<BuildingItem> ResultList =(List<BuildingItem>) msg.obj;
					NewFuntion(ResultList,17);
				} else {
					ToastUtil.showMsg(context, "访问出错!");
				}
				break;
			case 18: // room
				closeDialog();
				if (msg.obj != null) {
					List<RoomItem> ResultList =(List<RoomItem>) msg.obj;
					NewFuntion(ResultList,18);
				} else {
					ToastUtil.showMsg(context, "访问出错!");
				}
				break;
			case 19: // name
					closeDialog();
					if (msg.obj != null) {
						List<NameItem> ResultList =(List<NameItem>) msg.obj;
						InputTextChange(ResultList);
					} else {
						ToastUtil.showMsg(context, "访问出错!");
					}
				break;
			
			// Download progress. arg1 2 means finished and 3 means failed; both dismiss the
			// progress dialog. Other arg1 values are ignored.
			case 198749849: // download message
				switch (msg.arg1) {
				case 2: // finished
					ToastUtil.showMsg(context, getResources().getString(R.string.app_downfinish));
					mDialog.dismiss();

					break;
				case 3: // failed
					ToastUtil.showMsg(context, getResources().getString(R.string.download_faield));
					mDialog.dismiss();
					break;

				}
				break;

			}
		};
	};
}
