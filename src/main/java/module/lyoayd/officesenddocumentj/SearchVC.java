/*
 * Searches documents by title through OfficeDocumentBLImpl, shows the results in a paged list,
 * keeps a search history, and opens or downloads a chosen document. A search from the button or a
 * history entry resets dataList and currentPage, then getNewsListByKey starts a background task
 * whose result is posted to handler as message 4, where page 1 replaces the list and later pages
 * append to it. Scrolling to the end raises currentPage and loads the next page, and tag blocks a
 * second load until a list result arrives. History keys live in keyList and are mirrored into
 * SharedPreferences as one joined string. getDatil fetches a document's detail as message 3, which
 * either opens the local .doc file or offers to download it, with DownloadManager reporting
 * progress through the same handler.
 */
package module.lyoayd.officesenddocumentj;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.interfaces.OnSureListener;
import common.module.download.Attachment;
import common.module.download.DownloadManager;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.widget.LoadingView;
import common.widget.common.HistoryAdapter;
import common.widget.common.OnStringItemSelectListener;
import common.widget.dialog.SureOrCancelWithCustomTipsDialog;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyoayd.officesenddocumentj.adapter.OfficeDocumentListAdapter;
import module.lyoayd.officesenddocumentj.data.OfficeDocumentBLImpl;
import module.lyoayd.officesenddocumentj.entity.OfficeDocument;

public class SearchVC extends BaseVC {
    private Context context;
    /**
     * Built with handler in onCreate, so download status messages arrive in the handler's
     * download-status case.
     */
    private DownloadManager downloadManager;
    /**
     * The one attachment that the detail and download-status cases both read and write, so a
     * finished download opens whichever document was set up most recently.
     */
    private Attachment attachment;
    private ImageView img_back;
    private ImageView searchBtn;
    private EditText searchEdit;
    private int tag = 0;// 防止重复加载
    private String key;
    private SimpleDateFormat mDateFormat =  new SimpleDateFormat("MM-dd HH:mm");
    private ListView historyLV;
    private HistoryAdapter historyAdapter;
    private LoadingView loadDialog;
    private PullToRefreshListView mPullListView;
    private ListView news_list;
    private OfficeDocumentListAdapter adapter;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private TextView clearText;
    private LinearLayout mNoneLinearLayout;
    private String userName;
    private String type;
    /**
     * pageSize also decides paging: a page with exactly this many items (10) means another page
     * may exist, and any shorter page ends paging.
     */
    private int pageSize = 10;
    private int currentPage = 1;
    /**
     * The same list object is handed to OfficeDocumentListAdapter, so the handler changes it in
     * place and only calls notifyDataSetChanged.
     */
    private List<OfficeDocument> dataList = new ArrayList<OfficeDocument>();
    /**
     * Shared with HistoryAdapter in the same way, so adding, removing or clearing keys here only
     * needs a notifyDataSetChanged to show up.
     */
    private List<String> keyList = new ArrayList<String>();
    private OnStringItemSelectListener selectItem;
    private OnStringItemSelectListener deleteItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_search);
        this.context = this;
        this.attachment = new Attachment();
        // The manager is given handler so that its status messages come back on the UI thread.
        if(downloadManager==null){
            downloadManager = new DownloadManager(handler);
        }
        // initHistoryData reads the same preferences file again, and it also creates editor, which
        // the history save and clear methods depend on.
        preferences = this.getApplication().getSharedPreferences("lyyd_share_file" , MODE_PRIVATE);
        userName = getIntent().getStringExtra("userName");
        type = getIntent().getStringExtra("type");
        initViews();
        setListener();
    }


    private void initViews() {
        img_back = (ImageView) findViewById(R.id.img_back);
        mPullListView = (PullToRefreshListView) findViewById(R.id.search_result_list_view);
        // Pull-up loading is turned off and scroll loading is turned on, so reaching the end of
        // the list triggers onPullUpToRefresh.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        news_list = mPullListView.getRefreshableView();
        // A cache colour hint of 0 is transparent, and the divider height of 0 removes the lines
        // between rows.
        news_list.setCacheColorHint(0);
        news_list.setDividerHeight(0);

        searchBtn = (ImageView) findViewById(R.id.search_search_btn);
        searchEdit = (EditText) findViewById(R.id.search_key_txt);
        historyLV = (ListView) findViewById(R.id.search_history_list_view);
        clearText = (TextView) findViewById(R.id.search_title_text);
        mNoneLinearLayout = (LinearLayout) findViewById(R.id.none_search_list);
        initHistoryData();

    }

    private void initHistoryData(){
        preferences = this.getApplication().getSharedPreferences("lyyd_share_file" , MODE_PRIVATE);
        editor = preferences.edit();
        // Each call to getHistorySearch reads and splits the stored string again; it returns null
        // when nothing is stored, so the list stays empty.
        if(this.getHistorySearch()!= null){
            keyList.addAll(Arrays.asList(this.getHistorySearch()));
        }
        // Starts in history mode: the result list and the empty-state view are hidden, and the
        // clear link shows only if keys were loaded.
        showNoneLayout(mPullListView, mNoneLinearLayout, "Search");

        // Tapping a history entry runs that search again without adding to history, because the
        // key is already in keyList.
        selectItem = new OnStringItemSelectListener() {
            @Override
            public void onItemSelect(String item) {
                StatisticAnalysisUtil.countKeyEvent(context, "lyoa_sendDocument_list_click_search");
                // Clearing focus first matters, because the focus listener switches back to
                // history mode whenever the edit box gains focus.
                searchEdit.clearFocus();
                showLoadDialog();
                key = item;
                searchEdit.setText(key);
                dataList.clear();
                currentPage = 1;
                // An earlier short page removed the footer, so it is put back before a fresh
                // page-1 search can scroll-load again.
                if (!mPullListView.hasMoreData()) {
                    news_list.addFooterView(mPullListView.getFooterLoadingLayout());
                }
                getNewsListByKey();
                // 刷新历史记录
                historyAdapter.notifyDataSetChanged();
            }
        };
        deleteItem = new OnStringItemSelectListener() {
            @Override
            public void onItemSelect(String item) {
                // removeHistorySearchKey both edits keyList and rewrites the stored string;
                // afterwards the clear link is shown only while keys remain.
                removeHistorySearchKey(item);
                historyAdapter.notifyDataSetChanged();
                if (keyList.size() > 0) {
                    clearText.setVisibility(View.VISIBLE);
                } else {
                    clearText.setVisibility(View.GONE);
                }
            }
        };
        if (historyAdapter==null){
            historyAdapter = new HistoryAdapter(context, keyList, selectItem, deleteItem);
            historyLV.setAdapter(historyAdapter);
        }else{
            historyAdapter.notifyDataSetChanged();
        }



    }
    /**
     * 获得字符串的list集合从sharedpreferences中
     */
    private String[] getHistorySearch(){
        // Keys are stored as one string joined by "%%%"; for example, "b%%%a" splits back into
        // ["b", "a"], and an empty or missing value gives null instead of an array.
        String historystr = preferences.getString("officesenddocument_search_history", "");
        return historystr.equals("") ? null : historystr.split("%%%");
    }
    /**
     * 向sharedpreferences中存放新增搜索数据
     * @param searchKey 数据名
     */
    public void addHistorySearchKey(String searchKey){
        // A key that is already stored is ignored and is not moved to the front, so keyList never
        // holds duplicates.
        if (keyList.contains(searchKey) )
            return;
        // New keys go to index 0, so the newest search is listed first: adding "c" to ["b", "a"]
        // gives ["c", "b", "a"].
        keyList.add(0, searchKey);
        saveSearchHistoryToSP();

    }
    /**
     * 从sharedpreferences中移除特定搜索字段
     * @param searchKey 数据名
     */
    public void removeHistorySearchKey(String searchKey){
        // Removing a key that is not present changes nothing and writes nothing.
        if (!keyList.contains(searchKey) )
            return;
        keyList.remove(searchKey);
        saveSearchHistoryToSP();
    }

    private void saveSearchHistoryToSP(){
        // Joins the keys in list order with "%%%" between them; for example, ["c", "b"] is stored
        // as "c%%%b". An empty list stores "", which getHistorySearch reads back as null.
        if (keyList != null && keyList.size()>0) {
            String strlist = "";
            for(String oldSearchKey : keyList) {
                if(strlist.equals("")){
                    strlist = oldSearchKey;
                }else {
                    strlist += "%%%"  + oldSearchKey;
                }
            }
            editor.putString("officesenddocument_search_history", strlist);
        }else{
            editor.putString("officesenddocument_search_history", "");
        }
        // commit writes synchronously, so the stored string matches keyList before the method
        // returns.
        editor.commit();
    }

    private void clearHistorySearch() {
        // Removing the preference has the same effect as storing "", because getHistorySearch uses
        // "" as its default.
        editor.remove("officesenddocument_search_history");
        editor.commit();
        keyList.clear();
        historyAdapter.notifyDataSetChanged();
    }

    private void setListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.clearFocus();
                // The trimmed text becomes the shared key field, which later page loads reuse; a
                // blank entry starts no search.
                key = searchEdit.getText().toString().trim();
                if(!key.equals("")){
                    showLoadDialog();
                    dataList.clear();
                    currentPage = 1;
                    getNewsListByKey();

                    // Recorded only after the load has started; a duplicate key leaves the history
                    // unchanged.
                    addHistorySearchKey(key);
                }

            }
        });


        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // tag is 0 only when no list load is in flight; handler message 4 sets it back to
                // 0.
                if (tag == 0) {
                    tag = 1;
                    // Reloads from page 1, and handler message 4 clears dataList for page 1 before
                    // adding the new items.
                    currentPage = 1;
                    if (!mPullListView.hasMoreData()) {
                        news_list.addFooterView(mPullListView.getFooterLoadingLayout());
                    }
                    getNewsListByKey();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (tag == 0) {
                    tag = 1;
                    // The page number rises before the request, so the next page is fetched and
                    // its items are appended to dataList.
                    currentPage++;
                    getNewsListByKey();
                }
            }
        });

        //清除搜索的
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistorySearch();
                clearText.setVisibility(View.GONE);
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus always returns the screen to history mode, hiding the current
                    // results until the next result arrives.
                    showNoneLayout(mPullListView, mNoneLinearLayout, "Search");

                }
            }
        });
    }


    protected void getNewsListByKey() {
        GetNewListByKeyTask task = new GetNewListByKeyTask();
        // Page number and size travel as strings; the task casts each argument back to String in
        // the same order: key, page, size.
        task.execute(key, currentPage + "", pageSize + "");
    }
    class GetNewListByKeyTask extends AsyncTask<Object, Integer, List<OfficeDocument>> {
        @Override
        protected List<OfficeDocument> doInBackground(Object... args) {
            String keyStr = (String) args[0];
            String currentPage = (String) args[1];
            String pageSize = (String) args[2];
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            params.put("title", keyStr);
            params.put("currentPage", currentPage);
            params.put("pageSize", pageSize);
            params.put("type", type);
            // The handler is passed to the service together with the context; the result itself is
            // returned to onPostExecute.
            OfficeDocumentBLImpl service = new OfficeDocumentBLImpl(handler, context);
            return service.getListByKey(params);
        }

        @Override
        protected void onPostExecute(List<OfficeDocument> result) {
            // The result is posted even when it is null, and case 4 treats null as a service
            // error.
            Message msg = handler.obtainMessage(4,result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }

    }

    public void getDatil(String xlh){
        GetDatailTask tack = new GetDatailTask();
        // The argument becomes the "xlh" parameter of the detail request, and the result comes
        // back as handler message 3.
        tack.execute(xlh);
    }
    public class GetDatailTask extends AsyncTask<Object, Integer, OfficeDocument> {

        @Override
        protected OfficeDocument doInBackground(Object... params) {
            Map<String,Object> p = new HashMap<String,Object>();
            p.put("userName", userName);
            p.put("xlh", params[0]);
            OfficeDocumentBLImpl service = new OfficeDocumentBLImpl(handler, context);
            OfficeDocument result = service.getDetail(p);
            return result;
        }

        @Override
        protected void onPostExecute(OfficeDocument result) {
            Message msg = handler.obtainMessage(3,result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    @SuppressWarnings("unchecked")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:// 列表数据
                    // Each list result closes the loading dialog, whether it carries data, an
                    // empty page or null.
                    closeDialog();
                    if (msg.obj != null) {
                        // Page 1 replaces the list. A search started from the button or history
                        // also resets the list and currentPage before loading.
                        if (currentPage == 1) {
                            dataList.clear();
                        }
                        dataList.addAll((List<OfficeDocument>) msg.obj);
                        // An empty combined list shows the no-results view instead of the list.
                        if (dataList.size() > 0) {
                            if (adapter == null) {
                                adapter = new OfficeDocumentListAdapter(SearchVC.this, dataList,userName,"2");
                                news_list.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            mPullListView.onPullDownRefreshComplete();
                            mPullListView.onPullUpRefreshComplete();
                            // The size of this page alone, not the total, decides paging: 10 items
                            // keeps scroll loading on, and 3 items turns it off and removes the
                            // footer.
                            if (((List<OfficeDocument>) msg.obj).size() == pageSize) {
                                mPullListView.setHasMoreData(true);
                            } else {
                                mPullListView.setHasMoreData(false);
                                news_list.removeFooterView(mPullListView .getFooterLoadingLayout());
                            }
                            String text = formatDateTime(System.currentTimeMillis());
                            mPullListView.setLastUpdatedLabel(text);
                            showNoneLayout(mPullListView,mNoneLinearLayout,"Data");
                        } else {
                            showNoneLayout(mPullListView,mNoneLinearLayout,"noneData");
                        }

                    } else {
                        showNoneLayout(mPullListView,mNoneLinearLayout,"serviceError");
                    }
                    // Clearing tag here lets the next refresh or scroll load proceed.
                    tag = 0;
                    break;
                case 3:// 详情数据
                    if (msg.obj!=null){
                        OfficeDocument result = (OfficeDocument) msg.obj;
                        // The content field is used as the download URL; when it is null or empty,
                        // only a "file does not exist" toast is shown.
                        if (result.getContent()!=null&&!"".equals(result.getContent())){
                            // The attachment's local file name is derived from these fields, so
                            // the existence check below finds a file downloaded earlier for the
                            // same document.
                            attachment.setAttachmentId(result.getSerialNum());
                            attachment.setAttachmentName(result.getDocumentNum());
                            attachment.setDownloadUrl(result.getContent());
                            attachment.setFileExtension(".doc");
                            attachment.setIsDownloading(false);
                            File file = new File(downloadManager.getDownloadDir(),attachment.getLocalFileName());
                            if(file.exists()){//附件已下载，直接用office打开
                                try {
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // Opened with the Word MIME type; if no installed app handles
                                    // it, ActivityNotFoundException leads to a toast asking the
                                    // user to install one.
                                    intent.setDataAndType(Uri.fromFile(file),"application/msword");
                                    SearchVC.this.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    ToastUtil.showMsg(context, "请安装第三方应用");
                                }
                            }else{//附件未下载，下载完毕后OpenAttachment
                                if (!attachment.isDownloading()){
                                    new SureOrCancelWithCustomTipsDialog(context,
                                            "下载 "+attachment.getAttachmentName() + attachment.getFileExtension(),
                                            new OnSureListener() {
                                                @Override
                                                public void onSure() {
                                                    // The download starts only after the user confirms
                                                    // the dialog; a return value of 0 marks the
                                                    // attachment as downloading, and 1 shows a toast.
                                                    int ret = downloadManager.download(
                                                            attachment.getDownloadUrl(),
                                                            attachment.getAttachmentName(),
                                                            attachment.getAttachmentId()
                                                    );
                                                    switch (ret){
                                                        case 0:
                                                            attachment.setIsDownloading(true);
                                                            break;
                                                        case 1:
                                                            ToastUtil.showMsg(context, "enpty");
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            }
                                    ).show();
                                }
                            }

                        }else {
                            ToastUtil.showMsg(context, "文件不存在");
                        }
                    }
                    break;
                case 198749849:// 下载状态
                    // arg1 gives the download state: 2 means finished, which opens the file from
                    // the shared attachment, 3 means failed, and any other value is ignored.
                    switch (msg.arg1) {
                        case 2: {
                            ToastUtil.showMsg(context, "下载完成");
                            File file = new File(downloadManager.getDownloadDir(),attachment.getLocalFileName());
                            // The file is opened only if it is actually present in the download
                            // directory after completion.
                            if(file.exists()){
                                try {
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setDataAndType(Uri.fromFile(file),"application/msword");
                                    SearchVC.this.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    ToastUtil.showMsg(context, "请安装第三方应用");
                                }
                            }
                            break;
                        }
                        case 3:
                            ToastUtil.showMsg(context, "下载失败");
                            break;
                        default:
                            break;
                    }
                    break;
                case 1000:// 数据查询失败
                    closeDialog();
                    // When the message matches the load_error resource text, a friendlier
                    // load_data_error message is shown; otherwise the message text is shown as it
                    // is. With a null message, only the error view appears.
                    if (msg.obj != null) {
                        String code = getResources().getString(R.string.load_error);
                        if (code.equals(msg.obj.toString())) {
                            ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
                        } else {
                            ToastUtil.showMsg(context, msg.obj.toString());
                        }
                    }
                    showNoneLayout(mPullListView,mNoneLinearLayout,"serviceError");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void showLoadDialog() {
        // A new dialog is created on every call, and only the latest one is kept in loadDialog for
        // closeDialog to dismiss; the back key can cancel it, but touching outside cannot.
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    protected void closeDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
    private String formatDateTime(long time) {
        // A time of 0 gives an empty label; any other time is formatted as month-day hour:minute
        // by mDateFormat.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
    /**
     * The cmd value chooses one of four screen states: "noneData" and "serviceError" fill the
     * shared empty-state view with their own image and text, "Data" shows only the results, and
     * "Search" shows the history list. Any other value changes nothing.
     */
    private void showNoneLayout(View DataLayout,View noneDataLayout,String cmd){
        if("noneData".equals(cmd)){
            findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.none_content);
            ((TextView)findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.none_search_data));
            noneDataLayout.setVisibility(View.VISIBLE);
            DataLayout.setVisibility(View.GONE);
            historyLV.setVisibility(View.GONE);
            clearText.setVisibility(View.GONE);
        }else if("serviceError".equals(cmd)){
            findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.service_error);
            ((TextView)findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.service_error));
            noneDataLayout.setVisibility(View.VISIBLE);
            DataLayout.setVisibility(View.GONE);
            historyLV.setVisibility(View.GONE);
            clearText.setVisibility(View.GONE);
        }else if("Data".equals(cmd)){
            noneDataLayout.setVisibility(View.GONE);
            DataLayout.setVisibility(View.VISIBLE);
            historyLV.setVisibility(View.GONE);
            clearText.setVisibility(View.GONE);
        }else if("Search".equals(cmd)) {
            noneDataLayout.setVisibility(View.GONE);
            DataLayout.setVisibility(View.GONE);
            historyLV.setVisibility(View.VISIBLE);
            // The clear link appears only when there is history to clear.
            if (keyList.size()>0)
                clearText.setVisibility(View.VISIBLE);
            else
                clearText.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        // Returns a fixed name for this screen to the base class.
        return "lyoa_senddocument_search";
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // The first press of the back key, ignoring key repeats, finishes the screen with a
        // slide-right transition; the event is still passed on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
