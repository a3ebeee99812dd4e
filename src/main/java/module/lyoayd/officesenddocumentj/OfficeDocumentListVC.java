/*
 * Shows office documents in one swipeable list page per document type, with tabs when there are
 * several types, and opens or downloads a document's file on request. Startup runs
 * GetNewsTypeTask; its result reaches the handler as what 0, which builds the tabs, the per-type
 * state arrays and the pager pages, then requests page 1 for the selected type. Each list result
 * returns as what 2 with its page index in arg1, and is merged into documentMapData under that
 * type's code. Detail results (what 3) and download-manager messages also pass through the same
 * handler, so every UI change happens on the main thread. All per-type arrays are indexed by tab
 * position and exist only after what 0 has been handled.
 */
package module.lyoayd.officesenddocumentj;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import common.widget.CommonViewTitle;
import common.widget.LoadingView;
import common.widget.TypeTabLayout;
import common.widget.dialog.SureOrCancelWithCustomTipsDialog;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyoayd.officesenddocumentj.adapter.OfficeDocumentListAdapter;
import module.lyoayd.officesenddocumentj.data.OfficeDocumentBLImpl;
import module.lyoayd.officesenddocumentj.entity.OfficeDocument;
import module.lyoayd.officesenddocumentj.entity.OfficeDocumentType;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class OfficeDocumentListVC extends BaseVC
{
    // One slot per document type, in the same order as documentTypes and the tabs; created in
    // setViewPageList.
    private PullToRefreshListView[] mPullListView;
    private ListView[] listViews;
    private LoadingView loadDialog;
    private TypeTabLayout tab;
    private String userName;
    private Context context;
    private OfficeDocumentBLImpl service;
    private String moduleName;
    private CommonViewTitle head;
    private OfficeDocumentListAdapter[] adapters;
    private DownloadManager downloadManager;
    private Attachment attachment;
    private LinearLayout[] none_linear;
    private ImageView[] none_image;
    private TextView[] none_text;
    private LinearLayout none_linear1;
    private ImageView none_image1;
    private TextView none_text1;
    private ViewPager vp;
    private View[] views;
    private LinearLayout typeLayout;
    private MyPagerAdapter myAdapter;
    private Integer[] counts;
    // Page length sent with every list request. A response holding exactly this many items is
    // taken to mean another page may follow.
    private int pageSize = 10;
    // Index of the selected type page. Each list response is applied to the index that was
    // current when its request was sent.
    private int tempPos;
    private Integer[] totalpages;
    private Integer[] currentPages;
    protected boolean[] isFirstLoad;// 是否是最初始状态
    protected boolean[] isReflesh;
    // Gives month-day plus 24-hour hour:minute for the pull-to-refresh "last updated" label.
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    // Page views in pager order; MyPagerAdapter adds and removes pager children only from this
    // list.
    private List<View> vessel = new ArrayList<View>();
    private List<OfficeDocumentType> documentTypes = new ArrayList<OfficeDocumentType>();
    // Accumulated documents per type code (getDm), growing page by page until a page-1 response
    // clears them.
    private Map<String, List<OfficeDocument>> documentMapData = new HashMap<String, List<OfficeDocument>>();
    @Override
    public String getPageName()
    {
        return null;
    }

    // Pull gestures start a request only while this is 0. Only the what 2 branch of the handler
    // sets it back to 0.
    private int tag = 0;//0代表没发送请求,1代表已经发送了，不有些发送（解决重复请求问题）
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_send_document_list);
        context = this;
        // The service receives the same handler, so it can post messages into handleMessage
        // besides the task results.
        service = new OfficeDocumentBLImpl(handler, context);
        moduleName = getIntent().getStringExtra("module_name");
        userName = getIntent().getStringExtra("userName");
        
        attachment = new Attachment();
        if (downloadManager == null) {
            // Download progress for files started in the what 3 branch comes back through the
            // handler as message 198749849.
            downloadManager = new DownloadManager(handler);//下载管理
        }
        // The loading dialog stays up until the first list response (what 2) or an error (what
        // 1000) closes it. An empty type list closes it as well.
        showLoadDialog();
        initView();
        setListener();
        getNewsType();
        
    }

    //获取类型
    private void getNewsType()
    {
        GetNewsTypeTask task = new GetNewsTypeTask();
        task.execute();
    }

    //根据类型获取公文列表
    protected void getNewsListByType()
    {
        GetNewsListTask task = new GetNewsListTask();
        // Type code, page number and page size are all passed as strings. Needs a non-empty
        // documentTypes and currentPages from initData, so it can only run after what 0 has been
        // handled.
        task.execute(documentTypes.get(tempPos).getDm(), currentPages[tempPos] + "", pageSize + "");
    }

    // 设置监听
    private void setListener()
    {
        head.getRightBtn1().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Search needs a type, so nothing opens until the type list holds at least one.
                if (documentTypes.isEmpty())
                {
                    return;
                }
                StatisticAnalysisUtil.countKeyEvent(context, "lyoa_sendDocument_list_click_search");
                Intent intent = new Intent(context,SearchVC.class);
                intent.putExtra("module_name", moduleName);
                intent.putExtra("userName", userName);
                // The search screen is limited to the type of the page shown. documentTypes is
                // not empty here, so get(tempPos) is safe.
                intent.putExtra("type", documentTypes.get(tempPos).getDm());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    // 初始化标题控件
    private void initView()
    {
        head = (CommonViewTitle) findViewById(R.id.oa_send_Title);
        head.addLeftText(0, 0, R.drawable.common_back, 1, "");
        head.addRightBtn1(R.drawable.search_white);
        // 有加搜索框
        head.addCenterText(0, 21, R.id.none, moduleName == null ? "OA公文" : moduleName);
        typeLayout = (LinearLayout) findViewById(R.id.category_layout);
        vp = (ViewPager) findViewById(R.id.viewpagerLayout);
        none_linear1 = (LinearLayout) findViewById(R.id.none_oa_send_list);
        none_image1 = (ImageView) findViewById(R.id.common_none_image);
        none_text1 = (TextView) findViewById(R.id.common_none_text);
    }

    // 设置viewpage布局
    private void setViewPageList()
    {
        views = new View[documentTypes.size()];
        mPullListView = new PullToRefreshListView[documentTypes.size()];
        listViews = new ListView[documentTypes.size()];
        adapters = new OfficeDocumentListAdapter[documentTypes.size()];
        none_linear = new LinearLayout[documentTypes.size()];
        none_image = new ImageView[documentTypes.size()];
        none_text = new TextView[documentTypes.size()];
        for (int i = 0; i < documentTypes.size(); i++)
        {
            // Each page gets its own inflated layout, list, placeholder views and refresh
            // listener. The listeners read the tempPos field at gesture time rather than capturing
            // i.
            views[i] = getLayoutInflater().inflate(R.layout.oa_send_document_listview, null);
            mPullListView[i] = (PullToRefreshListView) views[i].findViewById(R.id.news_list);
            mPullListView[i].setPullLoadEnabled(false);
            mPullListView[i].setScrollLoadEnabled(true);// 启动底部加载数据功能
            listViews[i] = mPullListView[i].getRefreshableView();
            listViews[i].setCacheColorHint(0);
            listViews[i].setDividerHeight(0);
            none_linear[i] = (LinearLayout) views[i].findViewById(R.id.none_oa_document_listview);
            none_image[i] = (ImageView) views[i].findViewById(R.id.common_none_image);
            none_text[i] = (TextView) views[i].findViewById(R.id.common_none_text);
            vessel.add(views[i]);
            mPullListView[i].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pull-down restarts at page 1, so the handler clears this type's stored list
                    // before adding the response instead of appending to it.
                    if (tag == 0) {
                        tag = 1;
                        currentPages[tempPos] = 1;
                        // The footer may have been removed after a short page. It is added back so
                        // the list can show loading again once paging restarts.
                        if (!mPullListView[tempPos].hasMoreData()) {
                            listViews[tempPos].addFooterView(mPullListView[tempPos].getFooterLoadingLayout());
                        }
                        getNewsListByType();
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (tag == 0) {
                        tag = 1;
                        // Pull-up asks for the next page. For example, with page 2 loaded, page 3
                        // is requested and the handler appends it because its page number is not
                        // 1.
                        currentPages[tempPos] += 1;
                        getNewsListByType();
                    }
                }
            });
        }
        myAdapter = new MyPagerAdapter();
        vp.setAdapter(myAdapter);
        // tempPos is 0 before any page is selected, so the first type's page is shown first.
        vp.setCurrentItem(tempPos);
        vp.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    //初始化类型布局
    protected void initTypeLayout()
    {
        // With a single type no tab strip is built and tab stays null, which onPageSelected checks
        // before touching it.
        if (documentTypes.size() > 1)
        {
            typeLayout.setVisibility(View.VISIBLE);
            tab = new TypeTabLayout(context, getTypeArray());
            typeLayout.addView(tab);
            tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // A tab click only moves the pager. onPageSelected then updates tempPos and
                    // the tab highlight, so both gestures share one path.
                    if (tempPos != position)
                    {
                        vp.setCurrentItem(position);
                    }
                }
            });
        }
        else
        {
            typeLayout.setVisibility(View.GONE);
        }
    }

    //获取类型数组
    private List<String> getTypeArray()
    {
        // Names come out in documentTypes order, so tab position i always matches pager page i and
        // array slot i.
        List<String> arr = new ArrayList<String>();
        for (int i = 0; i < documentTypes.size(); i++)
        {
            arr.add(documentTypes.get(i).getMc());
        }
        return arr;
    }

    // Central dispatcher on the main thread: 1000 load error, 0 type list, 2 one page of
    // documents, 3 document detail, and 198749849 download progress. Any other code is passed
    // straight to super.
    Handler handler = new Handler()
    {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
            case 1000:// 加载异常
                closeDialog();
                if (msg.obj != null)
                {
                    String code = getResources().getString(R.string.load_error);
                    // When the message equals the load_error string, the generic load_data_error
                    // text is shown instead; any other message text is shown as it is.
                    if (!code.equals(msg.obj.toString()))
                    {
                        ToastUtil.showMsg(context, msg.obj.toString());
                    }
                    else
                    {
                        ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
                    }
                    // Once types exist, the error placeholder replaces only the current type's
                    // page. Before that, it replaces the whole pager.
                    if (documentTypes != null && documentTypes.size() > 0){
                        showNoneLayout(mPullListView[tempPos], none_linear[tempPos], "serviceError", tempPos);
                    }else{
                        showNoneLayout1(vp, none_linear1, "serviceError");
                    }
                }
                break;
            case 0:// 获取类型成功
                if (msg.obj != null)
                {
                    // Hides any earlier pager-wide placeholder before the new types are applied.
                    showNoneLayout1(vp, none_linear1, "Data");
                    documentTypes = (List<OfficeDocumentType>) msg.obj;
                    if (documentTypes.size() > 0)
                    {
                        // Order matters: initData creates currentPages, which getNewsListByType
                        // reads, and setViewPageList creates the lists and adapter slots that the
                        // what 2 branch indexes.
                        initTypeLayout();
                        initData();
                        setViewPageList();
                        getNewsListByType();
                    }
                    else
                    {
                        closeDialog();
                        showNoneLayout1(vp, none_linear1, "noneData");
                    }
                }
                break;
            case 2:// 获取公文列表成功
                closeDialog();
                // The page index the request was sent for, carried in arg1. It shadows the field
                // for the rest of this case.
                int tempPos = msg.arg1;
                if (msg.obj != null)
                {
                    // The response is stored under the type code of the page it was requested for.
                    String typeCode = documentTypes.get(tempPos).getDm();
                    // Example: page 1 of type code X with 10 items is stored as the list itself.
                    // Page 2 with 4 items is appended, giving 14. A later pull-down (page 1 again)
                    // clears those 14 before adding the fresh items.
                    if (documentMapData.get(typeCode) != null)
                    {
                        // currentPages is read for the page index carried in arg1. It holds the
                        // value set by the gesture that started this request.
                        if (currentPages[tempPos] == 1)
                        {
                            documentMapData.get(typeCode).clear();
                        }
                        documentMapData.get(typeCode).addAll((List<OfficeDocument>) msg.obj);
                    }
                    else
                    {
                        documentMapData.put(typeCode, (List<OfficeDocument>) msg.obj);
                    }
                    if (documentMapData.get(typeCode).size() == 0)
                    {
                        showNoneLayout(mPullListView[tempPos], none_linear[tempPos], "noneData", tempPos);
                    }
                    else
                    {
                        showNoneLayout(mPullListView[tempPos], none_linear[tempPos], "Data", tempPos);
                    }
                    // The list passed to a new adapter is the same object stored under typeCode.
                    // Later responses change that stored list in place and then call
                    // notifyDataSetChanged.
                    if (adapters[tempPos] != null)
                    {
                        adapters[tempPos].notifyDataSetChanged();
                    }
                    else
                    {
                        adapters[tempPos] = new OfficeDocumentListAdapter(OfficeDocumentListVC.this,
                                (List<OfficeDocument>) msg.obj,userName,"1");
                        listViews[tempPos].setAdapter(adapters[tempPos]);
                    }
                }
                isReflesh[tempPos] = false;
                mPullListView[tempPos].onPullDownRefreshComplete();
                mPullListView[tempPos].onPullUpRefreshComplete();
                // A null result or a short page turns paging off and removes the footer. For
                // example, 10 items with pageSize 10 keep paging on, while 7 items stop it.
                if (msg.obj!=null&&((List<OfficeDocument>) msg.obj).size() == pageSize)
                {
                    mPullListView[tempPos].setHasMoreData(true);
                }
                else
                {
                    mPullListView[tempPos].setHasMoreData(false);
                    listViews[tempPos].removeFooterView(mPullListView[tempPos].getFooterLoadingLayout());
                }
                String text = formatDateTime(System.currentTimeMillis());
                mPullListView[tempPos].setLastUpdatedLabel(text);
                // Runs for null results too, so a failed list response still lets the next pull
                // gesture start a request.
                tag = 0;
                break;
            case 3:// 获取详情成功
                if (msg.obj != null)
                {
                    // Both the download URL (content) and the document number must be non-empty,
                    // because the number becomes the file name.
                    OfficeDocument d = (OfficeDocument) msg.obj;
                    //判断地址是否存在
                    if (d.getContent() != null && !"".equals(d.getContent()) && d.getDocumentNum() != null
                            && !"".equals(d.getDocumentNum()))
                    {
                        attachment.setAttachmentId(d.getSerialNum());
                        attachment.setAttachmentName(d.getDocumentNum());
                        attachment.setDownloadUrl(d.getContent());
                        attachment.setFileExtension(".doc");
                        attachment.setIsDownloading(false);
                        // The local path is the download directory plus the attachment's local
                        // file name plus ".doc". The same rule is used again when a download
                        // completes.
                        File localfile = new File(downloadManager.getDownloadDir(), attachment.getLocalFileName() + attachment.getFileExtension());
                        //文件存在则打开，否则点击下载
                        if (localfile.exists()){
                            // Opens the file in whatever app handles application/msword. When no
                            // such app exists, a toast is shown instead of crashing.
                            try{
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                Uri uri = Uri.fromFile(localfile);
                                intent.setDataAndType(uri, "application/msword");
                                context.startActivity(intent);
                            }catch (ActivityNotFoundException e){
                                e.printStackTrace();
                                ToastUtil.showMsg(context, "请安装第三方应用");
                            }
                            // Leaves the switch, so no download dialog appears for a file that is
                            // already on disk.
                            break;
                        }
                        // The download starts only after the user confirms in the dialog.
                        if (!attachment.isDownloading())
                        {
                            SureOrCancelWithCustomTipsDialog d1 = new SureOrCancelWithCustomTipsDialog(context,
                                    "下载 " + attachment.getAttachmentName() + attachment.getFileExtension(),new OnSureListener()
                                    {
                                        @Override
                                        public void onSure()
                                        {
                                            // A return of 0 marks the attachment as downloading; 1
                                            // shows a toast; any other return value changes
                                            // nothing.
                                            int ret = downloadManager.download(attachment.getDownloadUrl(),attachment.getAttachmentName()
                                                            + attachment.getFileExtension(),attachment.getAttachmentId());
                                            switch (ret){
                                            case 0:     //success
                                                attachment.setIsDownloading(true);
                                                break;
                                            case 1:     //has no enpty space
                                                ToastUtil.showMsg(context, "enpty");
                                                break;
                                            }
                                        }
                                    });
                            d1.show();
                        }
                    }
                    else
                    {
                        ToastUtil.showMsg(context, "文件不存在");
                    }
                }
                break;
            case 198749849:// 下载进度变化
                // arg1 2 means the download is complete and 3 means it failed. Other arg1 values
                // are ignored.
                switch (msg.arg1)
                {
                case 2:
                    ToastUtil.showMsg(context, "下载完成");
                    //下载完成后直接进行访问
                    File localfile = new File(downloadManager.getDownloadDir(), attachment.getLocalFileName() + attachment.getFileExtension());
                    // The file path is built from the shared attachment field, so it refers to the
                    // detail most recently handled in the what 3 branch.
                    if (localfile.exists())
                    {
                        try
                        {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            Uri uri = Uri.fromFile(localfile);
                            intent.setDataAndType(uri, "application/msword");
                            context.startActivity(intent);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            e.printStackTrace();
                            ToastUtil.showMsg(context, "请安装第三方应用");
                        }
                    }
                    break;
                case 3:
                    ToastUtil.showMsg(context, "下载失败");
                    break;
                }
                break;
            default:
                break;
            }
            // Runs after every branch, because each case only breaks out of the switch.
            super.handleMessage(msg);
        }
    };

    // 获取详细信息
    public void getDatil(String xlh)
    {
        // The result comes back as what 3, and a null result is ignored there.
        GetDatailTask tack = new GetDatailTask();
        tack.execute(xlh);
    }

    public class GetDatailTask extends AsyncTask<Object, Integer, OfficeDocument>
    {
        @Override
        protected OfficeDocument doInBackground(Object... params)
        {
            // The detail request carries the user name and the serial number passed to getDatil.
            Map<String, Object> p = new HashMap<String, Object>();
            p.put("userName", userName);
            p.put("xlh", params[0]);
            return service.getDetail(p);
        }

        @Override
        protected void onPostExecute(OfficeDocument result)
        {
            // onPostExecute runs on the main thread. It still posts to the handler so that all
            // results go through one switch.
            Message msg = handler.obtainMessage(3, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    private String formatDateTime(long time)
    {

        // A zero time gives an empty label rather than a formatted one.
        if (0 == time)
        {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    // 加载提示框
    private void showLoadDialog()
    {
        // A new dialog replaces the field on every call, and closeDialog dismisses only the one
        // held last.
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        // The back key can cancel it, but a touch outside cannot.
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back-key event finishes the screen with the slide-out animation. The
        // event is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        // Every key event reaches the superclass, including the back key handled above.
        return super.onKeyDown(keyCode, event);
    }

    // 获取类型
    public class GetNewsTypeTask extends AsyncTask<Object, Integer, List<OfficeDocumentType>>
    {
        @Override
        protected List<OfficeDocumentType> doInBackground(Object... params)
        {
            // The type list is requested with the user name only.
            Map<String, Object> p = new HashMap<String, Object>();
            p.put("userName", userName);
            return service.getTypeList(p);
        }

        @Override
        protected void onPostExecute(List<OfficeDocumentType> result)
        {
            // A null result is ignored by the what 0 branch.
            Message msg = handler.obtainMessage(0, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    // 根据类型获取公文列表
    public class GetNewsListTask extends AsyncTask<Object, Integer, List<OfficeDocument>>
    {
        // Page index current when the task was created, passed back with the response.
        private final int pos = tempPos;

        @Override
        protected List<OfficeDocument> doInBackground(Object... args)
        {
            String typeId = (String) args[0];
            String currentPage = (String) args[1];
            String pageSize = (String) args[2];
            // The local pageSize shadows the field and holds the string passed in args.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            params.put("type", typeId);
            params.put("currentPage", currentPage);
            params.put("pageSize", pageSize);
            return service.getListByType(params);
        }

        @Override
        protected void onPostExecute(List<OfficeDocument> result)
        {

            // The page index goes in arg1, so the handler updates the page that sent the request
            // even if the user has swiped since.
            Message msg = handler.obtainMessage(2, pos, 0, result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 彻底关闭加载提示框
    protected void closeDialog()
    {
        // Does nothing unless the dialog exists and is showing, so repeated calls from several
        // handler branches are harmless.
        if (loadDialog != null && loadDialog.isShowing())
        {
            loadDialog.dismiss();
        }
    }

    // 初始化数据
    protected void initData()
    {
        // counts is only allocated here, so each of its slots stays null.
        currentPages = new Integer[documentTypes.size()];
        totalpages = new Integer[documentTypes.size()];
        isFirstLoad = new boolean[documentTypes.size()];// 是否是最初始状态
        isReflesh = new boolean[documentTypes.size()];
        counts = new Integer[documentTypes.size()];
        for (int i = 0; i < currentPages.length; i++)
        {
            totalpages[i] = 0;
            // Paging starts at page 1 for every type, and every page begins in its first-load
            // state.
            currentPages[i] = 1;
            isFirstLoad[i] = true;// 是否是最初始状态
            isReflesh[i] = false;
        }
    }

    private void showNoneLayout(View DataLayout, View noneDataLayout, String cmd, int index)
    {
        // index picks that type's placeholder image and text. A cmd other than the three handled
        // leaves visibility unchanged.
        if ("noneData".equals(cmd))
        {
            none_image[index].setBackgroundResource(R.drawable.none_content);
            none_text[index].setText(getResources().getString(R.string.none_data));
            noneDataLayout.setVisibility(View.VISIBLE);
            DataLayout.setVisibility(View.GONE);
        }
        else if ("serviceError".equals(cmd))
        {
            none_image[index].setBackgroundResource(R.drawable.service_error);
            none_text[index].setText(getResources().getString(R.string.service_error));
            noneDataLayout.setVisibility(View.VISIBLE);
            DataLayout.setVisibility(View.GONE);
        }else if("Data".equals(cmd))
        {
        	// "Data" only swaps visibility and keeps the placeholder's last image and text.
        	noneDataLayout.setVisibility(View.GONE);
            DataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showNoneLayout1(View DataLayout, View noneDataLayout, String cmd)
    {
        // Same three states as showNoneLayout, but it shows one placeholder for the whole pager,
        // used before or without any types.
        if ("noneData".equals(cmd))
        {
            none_image1.setBackgroundResource(R.drawable.none_content);
            none_text1.setText(getResources().getString(R.string.none_data));
            noneDataLayout.setVisibility(View.VISIBLE);
            DataLayout.setVisibility(View.GONE);
        }
        else if ("serviceError".equals(cmd))
        {
            none_image1.setBackgroundResource(R.drawable.service_error);
            none_text1.setText(getResources().getString(R.string.service_error));
            noneDataLayout.setVisibility(View.VISIBLE);
            DataLayout.setVisibility(View.GONE);
        }else if("Data".equals(cmd))
        {
            noneDataLayout.setVisibility(View.GONE);
            DataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 滑动监听
     */
    AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0
                    && currentPages[tempPos] < totalpages[tempPos] && !isReflesh[tempPos]) {
                isReflesh[tempPos] = true;
                currentPages[tempPos] = currentPages[tempPos] + 1;
                isFirstLoad[tempPos] = false;
                getNewsListByType();
            }
        }
    };

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // tab is null when only one type exists, so there is nothing to move.
            if (tab != null) {
                // Scrolls the tab strip by whole columns. For example, page 3 scrolls to three
                // times COLUMNWIDTH.
                tab.horizontalScrollView.scrollTo(tab.COLUMNWIDTH * arg0, tab.horizontalScrollView.getHeight());
                tab.titleAdapter.changeStatus(arg0);
                tab.titleAdapter.notifyDataSetChanged();
            }
            // From here on, all new list requests use the new page index.
            tempPos = arg0;
            // A page's first load happens here, with the loading dialog, only while it has no
            // adapter and no count recorded. Pages already loaded are shown without a new request.
            if (adapters[tempPos] == null && counts[tempPos] == null) {
                showLoadDialog();
                getNewsListByType();
            }
        }

    }

    // Serves the prebuilt views in vessel, one per type, without creating or caching views itself.
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the page's view from the pager; the view stays in vessel so it can be added
            // again later.
            Log.d("k", "destroyItem");
            ((ViewPager) container).removeView(vessel.get(position));
        }

        @Override
        public void finishUpdate(View container) {
            Log.d("k", "finishUpdate");
        }

        @Override
        public int getCount() {
            Log.d("k", "getCount");
            return vessel.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            Log.d("k", "instantiateItem");
            ((ViewPager) container).addView(vessel.get(position), 0);
            // The view itself is the key object, so isViewFromObject can use plain identity.
            return vessel.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            Log.d("k", "isViewFromObject");
            // True only for the same view instance that instantiateItem returned.
            return (view == object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            Log.d("k", "restoreState");
        }

        @Override
        public Parcelable saveState() {
            Log.d("k", "saveState");
            // Returning null means the pager keeps no state of its own across recreation.
            return null;
        }

        @Override
        public void startUpdate(View container) {
            Log.d("k", "startUpdate");
        }
    }
}
