/*
 * Runs a title search over CMS notices and shows the results in a paged pull-to-refresh list. The
 * search button and the pull gestures set currentPage and start GetCmsListByTitleTask, which reads
 * the typed text, calls CmsBLImpl off the main thread and hands the result back to handler as
 * message 3. The handler merges each page into cmsList, which the adapter shares, then switches
 * between the list and the empty view. The field tag keeps pull gestures from starting a second
 * request until the handler has processed the previous one.
 */
package module.lyyd.cms;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.LoadingView;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.cms.adpater.CmsListAdapter;
import module.lyyd.cms.data.CmsBLImpl;
import module.lyyd.cms.entity.Cms;

/**
 * @category 通知、公告
 * 内容精确搜索页面
 */
public class SearchVC extends BaseVC {

	private TextView module_name_txt;//模块名称
	private Button search_go;// 搜索按钮
	private EditText search_edit;//搜索输入框

	/**
	 * The adapter is built on this same list object, so clearing or appending here and calling
	 * notifyDataSetChanged is all that is needed to refresh the rows.
	 */
	protected List<Cms> cmsList =new ArrayList<Cms>();
	protected CmsListAdapter adapter;//搜索结果数据适配器

	SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * 1-based page number sent with each request; page 1 replaces the list and later pages are
	 * appended.
	 */
	protected int totalpage;
	protected Integer count;
	protected String userName;

	private LoadingView loadDialog;
	private Context context;

	private PullToRefreshListView mPullListView;
	private ListView cms_list;
	private ImageView img_back;
	protected int pageSize = 20;
	protected int currentPage = 1;

	private String[] searchHistory;//历史搜索
	private String type;
	protected boolean isFirstLoad;
	protected String key;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cms_search);
		context = this;

		userName = getIntent().getStringExtra("userName");
		type = getIntent().getStringExtra("type");
		// Private preferences file that also holds the search history written by addHistory.
		preferences = getApplication().getSharedPreferences("lyyd_share_file", Context.MODE_PRIVATE);

		initViews();
		setListener();
	}

	private void initViews() {

		img_back = (ImageView) findViewById(R.id.img_back_cmssearch);
		module_name_txt = (TextView) findViewById(R.id.module_name_txt_cmssearch);
		module_name_txt.setText(getIntent().getStringExtra("module_name"));
		search_go = (Button) findViewById(R.id.search_go_cmssearch);//搜索按钮
		search_edit=(EditText) findViewById(R.id.search_edit_cmssearch);//搜索框

		// 下拉刷新框和列表
		mPullListView = (PullToRefreshListView) findViewById(R.id.cms_list_search_cmssearch);
		//设置刷新模式
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);

		cms_list = mPullListView.getRefreshableView();
		// A cache color hint of 0 is transparent, so the list background shows through while
		// scrolling.
		cms_list.setCacheColorHint(0);
		//设置下划线
		cms_list.setDivider(getResources().getDrawable(
				R.drawable.divider));
		cms_list.setDividerHeight(2);
	}

	/**
	 * listener
	 */
	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		//搜索按钮事件
		search_go.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//搜索进行时隐藏输入法
				hintKb();
				//搜索某标题含搜索词的公告
				currentPage = 1;
				getCmsListByTitle();
			}
		});



		mPullListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// tag is 1 while a pull-started request is running and is reset to 0 only in the
				// handler's message 3 branch, so repeated pulls before then are ignored.
				if(tag == 0 ){

					tag = 1;
					//每次下拉刷新时都将当前页变为初始页—第一页，然后获得请求
					currentPage = 1;
					getCmsListByTitle();

				}
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(tag ==0){
					tag = 1;
					//上拉加载时当前页自增，然后获得请求
					currentPage ++;
					getCmsListByTitle();
				}
			}
		});

	}

	/**
	 * 搜索进行时隐藏输入法
	 */
	private void hintKb() {
		InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	/**
	 * 保存搜索记录
	 */
	protected void addHistory() {
		// Keywords already in searchHistory are not saved twice; new ones are appended with "%%%"
		// as a separator, so saving "a" and then "b" stores "a%%%b", while the first entry is
		// stored on its own.
		for (String history : searchHistory) {
			if(history.equals(key)) return;//已经搜索过该关键词在历史中了，则返回
		}
		String historystr = preferences.getString("notice_search_history", "");
		editor = preferences.edit();
		if (historystr != null && !historystr.equals("")) {
			editor.putString("notice_search_history", historystr + "%%%" + key);//保存新历史
		} else {
			editor.putString("notice_search_history", key);
		}
		editor.commit();
	}

	//搜索符合标题的公告
	protected void getCmsListByTitle() {
		GetCmsListByTitleTask task = new GetCmsListByTitleTask();
		task.execute();
	}

	//获取搜索内容，userName, owner, currentPage, pageSize 数据结果
	class GetCmsListByTitleTask extends AsyncTask<Object, Integer, List<Cms>>{
		@Override
		protected List<Cms> doInBackground(Object... params) {
			List<Cms> resResult=null;

			// Request parameters; the title is the trimmed contents of the search box at the
			// moment the task runs.
			Map<String,Object> map=new HashMap<String, Object>();
			map.put("userName", userName);
			map.put("title", search_edit.getText().toString().trim());
			map.put("owner", Constants.cs.get("owner"));
			map.put("currentPage", currentPage);
			map.put("pageSize", pageSize);
			map.put("type", type);
			for(String key:map.keySet()){
				System.out.println(key+":"+map.get(key));
			}

			// The service also receives the handler, so it can post messages such as the 1000
			// error case handled below; an exception here leaves resResult null.
			CmsBLImpl service=new CmsBLImpl(handler,context);
			try {
				resResult= service.getCmsListByTitle(map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resResult;
		}

		@Override
		protected void onPostExecute(List<Cms> result) {
			// Hands the result, or null on failure, to the handler on the main thread as message
			// 3.
			Message msg = handler.obtainMessage(3, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}

	}


	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){

			//数据请求返回—搜索内容，userName, owner, currentPage, pageSize
			case 3:
				closeDialog();
				if(msg.obj!=null){
					// A non-null result that is empty on page 1 clears the list and shows the "no
					// results" view.
					if(cmsList!=null && currentPage == 1)
						cmsList.clear();
					cmsList.addAll((List<Cms>) msg.obj);
					//设置显示
					if(cmsList.size()==0){
						mPullListView.setVisibility(View.GONE);
						((ImageView) findViewById(R.id.none_image_search)).setBackgroundResource(R.drawable.none_content);
						((TextView) findViewById(R.id.none_text_search)).setText("没有相关结果");
						findViewById(R.id.none_cms_search).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.none_cms_search).setVisibility(View.GONE);
						mPullListView.setVisibility(View.VISIBLE);
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}else{
							adapter=new CmsListAdapter(SearchVC.this,cmsList,userName);
							cms_list.setAdapter(adapter);
							// The footer loading view is removed only once, when the adapter is
							// first attached.
							cms_list.removeFooterView(mPullListView.getFooterLoadingLayout());
						}
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						// Paging is judged from the total row count: 20 rows gives 20 % 10 == 0,
						// so more data is assumed; 35 rows gives 5, so loading stops.
						if (cmsList.size() % 10 != 0) {
							mPullListView.setHasMoreData(false);
						} else {
							mPullListView.setHasMoreData(true);
						}
						String label = formatDateTime(System.currentTimeMillis());
						mPullListView.setLastUpdatedLabel(label);
					}
				}else{
					//无返回数据时显示无结果; a failed later page keeps the rows shown and is asked again
					if (currentPage > 1)
						currentPage--;
					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
					if (cmsList.isEmpty()) {
						mPullListView.setVisibility(View.GONE);
						((ImageView) findViewById(R.id.none_image_search)).setBackgroundResource(R.drawable.none_content);
						((TextView) findViewById(R.id.none_text_search)).setText("没有相关结果");
						findViewById(R.id.none_cms_search).setVisibility(View.VISIBLE);
					}
				}
				tag = 0;
				break;

			//数据加载失败
			case 1000:
				closeDialog();
				// A message equal to the generic load_error string is replaced by the
				// load_data_error text; any other text is shown as it is.
				if (msg.obj != null) {
					String error = getResources().getString(R.string.load_error);
					if (error.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context,
								getResources().getString(R.string.load_data_error));
					} else {
						ToastUtil.showMsg(context, msg.obj.toString());
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	/**
	 * close Loaddialog
	 */
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}


	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private int tag = 0;

	private String formatDateTime(long time) {
		// A time of 0 yields an empty label; any other value is shown as "MM-dd HH:mm".
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}


	@Override
	public String getPageName() {
		return  "cmsnews_search";
	}

	/**
	 * @category 当Back按键按下时关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press closes the page with the slide-right animation; the
		// event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
