/*
 * Displays one CMS article, identified by the xlh intent extra. MyAsynTask fetches it off the main
 * thread and posts the resulting Cms to the shared handler. The handler then fills in the title,
 * date, author, HTML body and attachment rows, or shows an empty-data or error panel. Each
 * attachment row either opens an already downloaded file in a viewer app or opens
 * AttmentLoadDialog to download it. That dialog's task gets the same handler, whose 889 branch
 * swaps the row's icon. The loaded article stays in data for the attachment, download and share
 * code.
 */
package module.lyyd.cms;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.FileUtil;
import common.util.PhoneStateUtil;
import common.util.ToastUtil;
import common.util.download.DownLoadAttachment;
import common.widget.LoadingView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.cms.data.CmsBLImpl;
import module.lyyd.cms.entity.Attachment;
import module.lyyd.cms.entity.Cms;

public class CmsDetailVC extends BaseVC {
    // 返回按钮
    private ImageView img_back;
    private ScrollView scrollView;
    private TextView titleText;
    private TextView timeText;
    private TextView fwh_text;
    private WebView webview;
    private WebSettings webSettings;
    /**
     * Sub-folder under ATTMENT_PATH for this module's files; AttmentLoadDialog uses it too, so
     * both compute the same local path.
     */
    public static final String ATT_MODULE = "/cms";
    private LinearLayout fj_list;
    /**
     * Article key from the intent, sent both in the detail request and in the share URL.
     */
    private String xlh;
    public Context context;
    private ImageView share_btn;
    public String userName;
    private String ownername;
    private LinearLayout fj_layout;
    /**
     * Holds one row per attachment in list order, so index i here matches index i of
     * data.getAttachmentList(). Divider views go only into fj_list, never into this list.
     */
    private List<LinearLayout> attchmentView;
    private String owner;
    private DownLoadAttachment attachmentOperator;
    /**
     * Read from this package's Constants, not common.core.Constants, and sent as the type
     * parameter of the share URL.
     */
    private String dm;
    private LinearLayout none_content;
    private LoadingView loadingView;
    private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Null until message 2 arrives with a non-null result.
     */
    private Cms data;
    /**
     * Runs on the main thread. Message 2 carries the fetched Cms or null, 1000 carries an error
     * text, and 889 carries a Bundle with a local filePath and the server fileUrl.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    closeDialog();
                    // A null result, for example when the fetch threw, only closes the loading
                    // view and changes nothing else.
                    if(msg.obj != null){
                        data = (Cms) msg.obj;
                        // The article counts as empty only when content, title and date are all
                        // blank; any one non-empty field is enough to render it.
                        if (TextUtils.isEmpty(data.getWbcontent())
                                && TextUtils.isEmpty(data.getWbtitle())
                                && TextUtils.isEmpty(data.getWbdate())
                                && TextUtils.isEmpty(data.getWbtitle())) {
                            scrollView.setVisibility(View.GONE);
                            showNoneLayout(none_content, "noneData");
                        } else {
                            none_content.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            setData();
                        }
                    }
                    break;
                case 1000:
                    if (msg.obj != null) {
                        String code = getResources().getString(R.string.load_error);
                        // A message equal to the generic load_error text is replaced by
                        // load_page_error; any other text is shown as it is.
                        if(!code.equals(msg.obj.toString())){
                            ToastUtil.showMsg(context, msg.obj.toString());
                        }else{
                            ToastUtil.showMsg(context, getResources().getString(R.string.load_page_error));
                        }
                    }
                    scrollView.setVisibility(View.GONE);
                    showNoneLayout(none_content, "serviceError");
                    closeDialog();
                    break;
                case 889:
                    if(msg!=null){
                        Bundle bundle=(Bundle) msg.obj;
                        File file=new File(bundle.getString("filePath"));
                        // Nothing changes unless the reported file exists on disk.
                        if(file.exists()){
                            for(int i=0;i<data.getAttachmentList().size();i++){
                                Attachment att = data.getAttachmentList().get(i);
                                // Rows are matched by server path, and every attachment with that
                                // path gets the open icon. Indexing attchmentView by i works
                                // because it follows the list order.
                                if(att.getWbfilepath().equals(bundle.getString("fileUrl"))){
                                    LinearLayout attment_layout = attchmentView.get(i);
                                    ImageView attment_op_icon = (ImageView) attment_layout.findViewById(R.id.attment_op_icon);
                                    attment_op_icon.setBackgroundResource(R.drawable.app_exit_btn);
                                }
                            }
                        }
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
        setContentView(R.layout.cms_info);
        context = CmsDetailVC.this;
        xlh = getIntent().getStringExtra("xlh");
        userName = getIntent().getStringExtra("userName");
        owner=getIntent().getStringExtra("owner");
        ownername=getIntent().getStringExtra("ownername");
        attachmentOperator=new DownLoadAttachment();
        dm=Constants.dm;
        // Views are bound and the loading view is shown before the fetch starts, so the handler's
        // view updates and closeDialog have their targets.
        initViews();
        showDialog();
        fillData();
        setListener();
    }

    /**
     * For each attachment, adds a tappable row and a divider to fj_list; when the list is empty
     * the section is hidden.
     */
    private void initAttment() {
        if(data.getAttachmentList().size()==0){
            fj_layout.setVisibility(View.GONE);
        }else{
            attchmentView = new ArrayList<LinearLayout>();
            fj_layout.setVisibility(View.VISIBLE);
            fj_list = (LinearLayout) findViewById(R.id.fj_list);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < data.getAttachmentList().size(); i++) {
                final Attachment att = data.getAttachmentList().get(i);
                LinearLayout att_layout = (LinearLayout) inflater.inflate(R.layout.cms_attment_item, null);
                ImageView fjIcon = (ImageView) att_layout.findViewById(R.id.attment_icon);
                String typeStr="";
                // Keeps only the text after the last '/' and writes it back to the attachment, so
                // later file names and the download dialog use the shortened extension. For
                // example 'files/.pdf' becomes '.pdf', and splitting that on '.' gives the icon
                // type 'pdf'.
                String[] typeName = att.getWbext().split("/");
                String typeNameString=typeName[typeName.length-1];
                att.setWbext(typeNameString);
                String[] strl = att.getWbext().split("\\.");
                if(strl.length>0){
                    typeStr = strl[strl.length-1];
                }
                int icon= attachmentOperator.SetAttachmentSource(typeStr);
                fjIcon.setImageResource(icon);
                TextView fjText = (TextView) att_layout.findViewById(R.id.attment_title);
                fjText.setText(att.getWbshowname());
                TextView view= (TextView) att_layout.findViewById(R.id.attment_size);
            
                final ImageView attment_op_icon = (ImageView) att_layout.findViewById(R.id.attment_op_icon);
                String fileName=att.getWbshowname()+att.getWbext();
                // The local copy's name is show name plus extension under ATTMENT_PATH + /cms, the
                // same name AttmentLoadDialog checks and passes to the download task.
                final File f=new File(common.core.Constants.ATTMENT_PATH+ATT_MODULE+"/"+att.getWbshowname()+att.getWbext());
                // The folder check is made once per row, but existence is checked again on each
                // tap, so a file downloaded later opens without rebuilding the list.
                final boolean inAttmentFolder = isInFolder(new File(common.core.Constants.ATTMENT_PATH+ATT_MODULE), f);
                if(inAttmentFolder && f.exists()){
                    attment_op_icon.setBackgroundResource(R.drawable.app_exit_btn);
                }else{
                    attment_op_icon.setBackgroundResource(R.drawable.app_download_btn);
                }
                att_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(inAttmentFolder && f.exists()){
                            // The MIME type is taken from the file path. If no app handles the
                            // view intent, startActivity throws and a toast asks the user to
                            // install one.
                            String mimetype = FileUtil.getFileType(f.getAbsolutePath());
                            try {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setDataAndType(Uri.fromFile(f), mimetype);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                ToastUtil.showMsg(context, "请安装可以打开该文件格式的第三方应用");
                            }
                        }else{
                            // When Constants.cs has entries, its ownername is used instead of the
                            // intent extra; MyAsynTask makes the same choice.
                            if(Constants.cs.size()>0){
                                AttmentLoadDialog dialog = new AttmentLoadDialog(CmsDetailVC.this, R.style.dialog,att,attment_op_icon,Constants.cs.get("ownername"),handler);
                                dialog.show();
                            }else{
                                AttmentLoadDialog dialog = new AttmentLoadDialog(CmsDetailVC.this, R.style.dialog,att,attment_op_icon,ownername,handler);
                                dialog.show();
                            }
                        }
                      
                    }
                });
                fj_list.addView(att_layout);
                attchmentView.add(att_layout);
                //添加分割线
                View line = new View(context);
                // A full width with a height of 2 pixels gives a thin divider between rows.
                LinearLayout.LayoutParams P = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2);
                P.setMargins(4, 6, 4, 6);
                line.setLayoutParams(P);
                line.setBackgroundColor(Color.parseColor("#cccccc"));
                fj_list.addView(line);
            }
        }
    }
    
    public void fillData(){
        //AsyncTask for loading http.
        MyAsynTask task = new MyAsynTask();
        task.execute();
    }

    /**
     * Same canonical-prefix test as in AttmentLoadDialog. A path counts as inside only when it
     * resolves below the folder plus a separator, and an IOException counts as outside.
     */
    private static boolean isInFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    private void setData() {
        titleText.setText(data.getWbtitle());
        timeText.setText(data.getWbdate());
        // The department line is filled only for a non-empty author; otherwise the view keeps its
        // layout text.
        if(data.getWbauthor()!= null && !data.getWbauthor().equals("")){
            fwh_text.setText("发布部门:"+data.getWbauthor());
        }
        // The body is rendered as HTML with JavaScript enabled by initViews, then the attachment
        // rows are built.
        webview.loadDataWithBaseURL(null, data.getWbcontent(), "text/html", "UTF-8", null);
        //判断是否显示附件
        initAttment();
    }


    /**
     * 初始化界面控件
     */
    public void initViews() {
        img_back = (ImageView) findViewById(R.id.img_back_detail);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        titleText = (TextView) findViewById(R.id.title_text);
        fwh_text=(TextView) findViewById(R.id.fwh_text);
        timeText = (TextView) findViewById(R.id.time_text);
        webview = (WebView) findViewById(R.id.webview);
        webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false); // 不显示缩放按钮
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持内容重新布局
        fj_layout = (LinearLayout) findViewById(R.id.fj_layout);
        share_btn = (ImageView) findViewById(R.id.share_btn_cms);
        none_content = (LinearLayout) findViewById(R.id.none_cms_detail);
        // 是否显示分享按钮，参数显示需要在Constants中定义
        if ("1".equals(Constants.cs.get("isShare"))) {
            share_btn.setVisibility(View.VISIBLE);
        } else {
            share_btn.setVisibility(View.GONE);
        }
    }

    private void setListener() {

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(true, null);
            }
        });
    }

    /**
     * The share button passes silent as true and no platform, so setPlatform is skipped.
     */
    protected void showShare(boolean silent, String platform) {
        Location location = PhoneStateUtil.getLoaction(context);
        ShareSDK.initSDK(context);
        final OnekeyShare oks = new OnekeyShare();
        oks.setTitle("新闻分享");
        String url = getCallBackUrl();
        oks.setTitleUrl(url);
        // A share before data is loaded does nothing; a null title would throw here.
        if (data == null) {
            return;
        }
        // An empty title falls back to a fixed headline text.
        String content=data.getWbtitle().equals("") ? "精彩新闻" : data.getWbtitle();
        oks.setText(content);
        oks.setImageUrl("http://cnews.chinadaily.com.cn/img/attachement/jpg/site1/20140928/a41f727628721591aaf257.jpg");
        oks.setUrl(url);
        oks.setComment("评论");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        // The location may be null; coordinates are attached only when one was found.
        if (location != null) {
            oks.setLatitude((float) location.getLatitude());
            oks.setLongitude((float) location.getLongitude());
        }
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.show(context);
    }
    /**
     * Builds the URL of the public share page from xlh, the owner and ownername in Constants.cs,
     * dm and the device details.
     */
    private String getCallBackUrl(){
        String url = common.core.Constants.BASE_URL+"/mobileapi/public/CMSModule/getShareAndroidHtml.do?"
                + "xlh="
                + xlh
                + "&owner="
                + Constants.cs.get("owner")
                + "&ownername="
                + Constants.cs.get("ownername")
                + "&type="
                + dm
                + "&model="
                + PhoneStateUtil.getPhoneModel()
                + "&version="
                + PhoneStateUtil.getAppVersion()
                + "&equipmentSystem="
                + PhoneStateUtil.getOsVersion()
                + "&imei="
                + PhoneStateUtil.IMEI
                + "&ip="
                + PhoneStateUtil.getLocalIpAddress()
                + "&sblx=android";
        return url;
    }
    
    
    // 无内容时界面
    private void showNoneLayout(View noneDataLayout, String cmd) {
        // cmd selects the image and text. Any other value only makes the panel visible with
        // whatever it held before.
        if ("noneData".equals(cmd)) {
            ((ImageView)findViewById(R.id.none_image_detail)).setBackgroundResource(R.drawable.none_content);
            ((TextView)findViewById(R.id.none_text_detail)).setText(getResources().getString(R.string.none_data));
        } else if ("serviceError".equals(cmd)) {
            ((ImageView)findViewById(R.id.none_image_detail)).setBackgroundResource(R.drawable.service_error);
            ((TextView)findViewById(R.id.none_text_detail)).setText(getResources().getString(R.string.service_error));
        }
        noneDataLayout.setVisibility(View.VISIBLE);
    }
    
    private void showDialog() {
        loadingView = new LoadingView(context, R.style.dialog);
        // An outside tap does not close it; it stays until the handler calls closeDialog.
        loadingView.setCanceledOnTouchOutside(false);
        loadingView.startAnim();
        loadingView.show();
    }
    
    private void closeDialog() {
        // Both the success and error branches call this, and the check means it does nothing when
        // no dialog is showing.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    @Override
    public String getPageName() {
        return "cmsnews_detail";
    }
    
    /*
     * 监听回退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not auto-repeats, finishes the screen with the slide
        // animation; the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 异步加载
     * 
     */
    public class MyAsynTask extends AsyncTask<Object, Integer, Cms> {
        /**
         * Runs on a worker thread and takes the owner fields from Constants.cs when it has
         * entries, otherwise from the intent extras. Any exception is printed and yields null.
         */
        @Override
        protected Cms doInBackground(Object... arg0) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("xlh", xlh);
            params.put("userName", userName); // 用户名
            if(Constants.cs.size()>0){
                params.put("ownername", Constants.cs.get("ownername"));
                params.put("owner",  Constants.cs.get("owner"));
            }else{
                params.put("ownername", ownername);
                params.put("owner",  owner);
            }
            
            
            // The service also receives the handler and the activity context.
            CmsBLImpl service = new CmsBLImpl(handler, context);
            Cms cmsDetail = null;
            try {
                cmsDetail = service.getCmsDetail(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cmsDetail;
        }
        @Override
        protected void onPostExecute(Cms result) {
            super.onPostExecute(result);
            // The result, null included, goes to the handler as message 2, so all view updates
            // happen in handleMessage.
            Message msg = handler.obtainMessage(2, result);
            handler.sendMessage(msg);
        }
    }
    
}
