/*
 * Backs a photo wall list: each SmileWallPhoto is bound to a recycled row whose praise, tread and
 * report buttons are enabled only when the item's ispj or isjb flag is "1". Clicks either open
 * DetailsSmileWallVC with the item or start an AsyncTask that calls SmileWallBLImpl. The task's
 * onPostExecute then updates the row through the shared curHolder field. Counts raised locally are
 * kept per item object in identity maps, so later binds show them instead of the server value.
 * Report types are cached in SMDatabase and fetched from the service whenever that table is empty.
 */
package module.lyyd.smilewall.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevel.android.lyyd.app.R;

import common.widget.LoadingView;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import module.lyyd.smilewall.data.SMDatabase;
import module.lyyd.smilewall.data.SmileWallBLImpl;
import module.lyyd.smilewall.data.SmileWallPhoto;
import module.lyyd.smilewall.data.reporttype;
import module.lyyd.smilewall.ui.DetailsSmileWallVC;
import module.lyyd.smilewall.utils.ImageFetcher;
import module.lyyd.smilewall.utils.SettingUtil;
import module.lyyd.smilewall.utils.Utils;
import module.lyyd.smilewall.widget.ScaleImageView.ScaleImageView;
import module.lyyd.smilewall.widget.StaggeredGridView.STGVImageView;

public class NewOrHotAdapter extends BaseAdapter {
	/**
	 * Scratch field, reassigned on every getView call; click listeners keep their own copy of the
	 * holder instead of reading this one.
	 */
	SMHolder holder;
	SMDatabase db;
	private Context mContext;
	private ImageFetcher mImageFetcher;
	/**
	 * Same list object the caller passed in, so addItemLast and addItemTop change the caller's
	 * data too.
	 */
	private LinkedList<SmileWallPhoto> mInfos; // item数据
	private static final String TAG = "StaggeredAdapter";
	private SmileWallBLImpl service;
	String userName = SettingUtil.getUserName();
	/**
	 * Set by every click before any task starts, and read by the tasks' onPostExecute to find
	 * which row's views to update.
	 */
	SMHolder curHolder;
	public static final String SMILEWALL = "smilewall";
	LoadingView loadingView;
	Handler handler;// 接收处理消息
	PopupWindow popupWindow;
	EditText spinner;
	AlertDialog alert;
	List<reporttype> list;
	SpinnerAdapter spadAdapter;
	ListView listView;
	LinearLayout layout_2;
	/**
	 * Keyed by object identity, so two equal items keep separate counts; a value appears only
	 * after a successful praise for that exact item object.
	 */
	private Map<SmileWallPhoto, String> praiseCounts = new IdentityHashMap<SmileWallPhoto, String>();
	private Map<SmileWallPhoto, String> treadCounts = new IdentityHashMap<SmileWallPhoto, String>();

	public NewOrHotAdapter(Context context, LinkedList<SmileWallPhoto> mInfos,
			Handler handler) {
		this.handler = handler;
		this.mContext = context;
		this.mInfos = mInfos;
		mImageFetcher = new ImageFetcher(mContext, 100);
		service = new SmileWallBLImpl(handler, context);
		db=new SMDatabase(context);
		// Runs once per adapter, so an empty report type table starts a fetch as soon as the list
		// is created.
		initReport();
	}

	/**
	 * 初始化举报列表
	 */
	private void initReport() {
		List<reporttype> list=db.queryreporttypeByCodeList();
		// The fetch stores its result asynchronously, so a report click made before it finishes
		// still finds the table empty.
		if (list.size()==0) {
			GetReportListTask task = new GetReportListTask();
			task.execute(SettingUtil.getUserName());
		}
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Position must be in 0..getCount()-1 or LinkedList.get throws.
		SmileWallPhoto smilewallInfo = mInfos.get(position);
		// 使用ViewHolder优化GridView
		if (convertView == null) {
			LayoutInflater layoutInflator = LayoutInflater.from(parent
					.getContext());
			convertView = (View) layoutInflator.inflate(
					R.layout.smilewall_infos_list, null);
			holder = new SMHolder();
			holder.itemImage = ((STGVImageView) convertView
					.findViewById(R.id.img_smilewallphoto));
			holder.itemText = ((TextView) convertView
					.findViewById(R.id.tv_smilewalltext));
			holder.tv_smilewalllove_ico = ((TextView) convertView
					.findViewById(R.id.tv_smilewalllove_ico));
			holder.tv_smilewalllove_count = ((TextView) convertView
					.findViewById(R.id.tv_smilewalllove_count));
			holder.tv_smilewalltread_ico = ((TextView) convertView
					.findViewById(R.id.tv_smilewalltread_ico));
			holder.tv_smilewalltread_count = ((TextView) convertView
					.findViewById(R.id.tv_smilewalltread_count));
			holder.tv_smilewall_report = ((TextView) convertView
					.findViewById(R.id.tv_smilewall_report));
			holder.tv_smilewall_report_count = ((TextView) convertView
					.findViewById(R.id.tv_smilewall_report_count));

			// Captured only when the row is first inflated, before any setBackgroundResource call,
			// so rows that are enabled again can get the original drawables back.
			holder.loveBackground = holder.tv_smilewalllove_ico.getBackground();
			holder.treadBackground = holder.tv_smilewalltread_ico.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (SMHolder) convertView.getTag();
		}
		// 点赞按钮
		holder.itemImage.setOnClickListener(new MyOnClickListener(holder,
				position));
		holder.tv_smilewalllove_ico.setOnClickListener(new MyOnClickListener(
				holder, position));
		// An ispj of "0" disables both icons, e.g. after this user has already rated the item.
		holder.tv_smilewalllove_ico.setEnabled(smilewallInfo.getIspj().equals(
				"1"));
		holder.tv_smilewalltread_ico.setOnClickListener(new MyOnClickListener(
				holder, position));
		holder.tv_smilewalltread_ico.setEnabled(smilewallInfo.getIspj().equals(
				"1"));
		// Both branches are needed because a recycled row still carries the previous item's
		// backgrounds.
		if (smilewallInfo.getIspj().equals("1")) {
			holder.tv_smilewalllove_ico.setBackgroundDrawable(holder.loveBackground);
			holder.tv_smilewalltread_ico.setBackgroundDrawable(holder.treadBackground);
		} else {
			holder.tv_smilewalllove_ico
					.setBackgroundResource(R.drawable.smilewall_btn_love_unabled);
			holder.tv_smilewalltread_ico
					.setBackgroundResource(R.drawable.smilewall_btn_tread_unabled);
		}
		holder.tv_smilewall_report.setOnClickListener(new MyOnClickListener(
				holder, position));
		holder.tv_smilewall_report.setEnabled(smilewallInfo.getIsjb().equals(
				"1"));
		// Blue text marks a row that can still be reported and grey one that cannot; the colour is
		// reset on every bind for the same reuse reason.
		if (smilewallInfo.getIsjb().equals("1")) {
			holder.tv_smilewall_report.setTextColor(mContext.getResources()
					.getColor(R.color.bule));
		} else {
			holder.tv_smilewall_report.setTextColor(mContext.getResources()
					.getColor(R.color.font_grey));
		}
		holder = (SMHolder) convertView.getTag();
		holder.itemImage.mWidth = new Integer(smilewallInfo.getWidth());
		holder.itemImage.mHeight = new Integer(smilewallInfo.getHeight());
		holder.itemText.setText(getItem(position).getText());
		// Prefers the locally raised count, e.g. a server praise of "5" followed by a successful
		// praise stores "6", so scrolling back shows 6.
		holder.tv_smilewalllove_count
				.setText(praiseCounts.containsKey(smilewallInfo) ? praiseCounts
						.get(smilewallInfo) : getItem(position).getPraise());
		holder.tv_smilewalltread_count
				.setText(treadCounts.containsKey(smilewallInfo) ? treadCounts
						.get(smilewallInfo) : getItem(position).getTread());
		// Reports have no map of their own; ReportTask writes the new count into the item with
		// setJbcs, so this getter already returns it.
		holder.tv_smilewall_report_count.setText(getItem(position).getJbcs());

		String url = smilewallInfo.getUrl();// 图片地址
		// Requested on every bind, so a reused row gets the image of its new item.
		mImageFetcher.loadImage(url, holder.itemImage);// 获取图片

		return convertView;
	}

	/* 封装控件 */
	class SMHolder {
		STGVImageView itemImage;

		TextView itemText;

		TextView tv_smilewalllove_ico;

		TextView tv_smilewalllove_count;

		TextView tv_smilewalltread_ico;

		TextView tv_smilewalltread_count;

		TextView tv_smilewall_report;

		TextView tv_smilewall_report_count;

		Drawable loveBackground;

		Drawable treadBackground;
	}

	/**
	 * Captures the holder and position at bind time, so one instance per view is created on each
	 * getView call.
	 */
	class MyOnClickListener implements View.OnClickListener {
		SMHolder holder;
		int position;

		public MyOnClickListener(SMHolder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Set before branching so that a task started below updates this row.
			curHolder = holder;
			if (v.getId() == holder.itemImage.getId()) {
				Intent intent = new Intent(mContext, DetailsSmileWallVC.class);
				Bundle mBundle = new Bundle();
				SmileWallPhoto sm = getItem(position);
				// Lowers the item's flags to match the disabled buttons before it is serialized,
				// so the detail screen sees the same state. The flags are changed on the list item
				// itself.
				if (!curHolder.tv_smilewall_report.isEnabled()) {
					sm.setIsjb("0");
				}
				// The single | evaluates both sides; disabling either icon clears ispj.
				if ((!curHolder.tv_smilewalllove_ico.isEnabled()) | (!curHolder.tv_smilewalltread_ico
						.isEnabled())) {
					sm.setIspj("0");
				}
				mBundle.putSerializable(SMILEWALL, sm);
				intent.putExtras(mBundle);
				mContext.startActivity(intent);

			} else if (v.getId() == holder.tv_smilewalllove_ico.getId()) {
				// The loading dialog shown here is dismissed in the task's onPostExecute through
				// clearDialog.
				showDialog();
				// 顶
				SmilewallLoveTask Task = new SmilewallLoveTask();
				Task.item = getItem(position);
				Task.execute(userName, getItem(position).getFileid());
			} else if (v.getId() == holder.tv_smilewalltread_ico.getId()) {
				// 踩
				showDialog();
				TreadTask task = new TreadTask();
				task.item = getItem(position);
				task.execute(userName, getItem(position).getFileid());
			} else if (v.getId() == holder.tv_smilewall_report.getId()) {
				// 举报
				List<reporttype> list=db.queryreporttypeByCodeList();
				if (list.size()==0) {
					initReport();
				}else {
					// 弹出框让用户确认和填写举报理由
					createDialog(position);
				}
			}

		}
	}

	/**
	 * Builds the report dialog. The EditText acts as a dropdown trigger that opens showWindow's
	 * popup list. spinner, layout_2, listView, list, spadAdapter and alert are overwritten on each
	 * call and then read by showWindow and the button handlers.
	 */
	public void createDialog(final int position) {
		View spinnerView = LayoutInflater.from(mContext).inflate(
				R.layout.smilewall_dialog_reporte_layout, null);
		spinner = (EditText) spinnerView.findViewById(R.id.spinner);
		TextView tv_sure = (TextView) spinnerView.findViewById(R.id.tv_sure);
		TextView tv_cancel = (TextView) spinnerView
				.findViewById(R.id.tv_cancel);
		final TextView tv_reporttext = (TextView) spinnerView
				.findViewById(R.id.tv_reporttext);
		layout_2 = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.smilewall_list_reporttype_layout, null);
		listView = (ListView) layout_2.findViewById(R.id.listView);
		list = db.queryreporttypeByCodeList();
		spadAdapter = new SpinnerAdapter(mContext, list);
		listView.setAdapter(spadAdapter);
		spinner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setCancelable(true);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发送用户名 文件id,举报内容
				ReportTask task = new ReportTask();
				task.item = getItem(position);
				String srt = tv_reporttext.getText().toString();
				// Empty text only shows a toast and leaves the dialog open.
				if (TextUtils.isEmpty(srt)) {
					Toast.makeText(mContext, "请填写你要举报的问题", Toast.LENGTH_SHORT)
					.show();
				}else {
					// The type code comes from spadAdapter.getMyposition(), not from the text
					// shown in spinner. Parameter order must match ReportTask: user name, file id,
					// type code, text.
					task.execute(userName, getItem(position).getFileid(), spadAdapter.getItem(spadAdapter.getMyposition()).getTypecode(), srt);
					// The dialog closes as soon as the task starts; the outcome arrives later as a
					// toast.
					alert.cancel();
				}
			}

		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.cancel();
			}

		});

		// Requires a non-empty list; the report click only reaches here when the query returned at
		// least one type.
		spinner.setText(list.get(0).getReporttext());

		alert = builder.create();
		alert.setView(spinnerView, 0, 0, 0, 0);
		// 无title
		alert.requestWindowFeature(alert.getWindow().FEATURE_NO_TITLE);
		WindowManager.LayoutParams params = alert.getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		float windowWidth = (float) Utils.getWindowWidth(mContext);
		float windowHeight = (float) Utils.getWindowHeight(mContext);
		// The dialog spans the screen width and wraps its content height.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		alert.getWindow().setAttributes(params);
		alert.show();
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public SmileWallPhoto getItem(int position) {
		Log.i(TAG, "getItem索引:" + position);
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Appends in the order given, after the existing items.
	 */
	public void addItemLast(List<SmileWallPhoto> datas) {
		for (SmileWallPhoto sm : datas) {
			mInfos.addLast(sm);
		}
	}

	/**
	 * Replaces every item. The count maps keep their entries for the old objects, so the new
	 * objects show server values.
	 */
	public void addItemTop(List<SmileWallPhoto> datas) {
		mInfos.clear();
		mInfos.addAll(datas);
	}

	public void onResume() {

	}

	class ViewHolder {
		// 表情
		ScaleImageView imageView;
		// 评论内容
		TextView contentView;
		// 上传时间
		TextView timeView;
	}

	/* 顶 */
	public class SmilewallLoveTask extends AsyncTask<Object, Integer, Boolean> {
		/**
		 * Must be set before execute, because onPostExecute writes the new flag and count into it.
		 */
		SmileWallPhoto item;
		@Override
		protected Boolean doInBackground(Object... params) {
			String userName = (String) params[0];
			String fileid = (String) params[1];
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("userName", userName);
			data.put("xlh", fileid);
			// Stays null when the service throws; onPostExecute then shows no toast but still
			// dismisses the loading dialog.
			Boolean rtn = null;
			try {
				rtn = service.topSmileWall(data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return rtn;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			clearDialog();
			// A successful praise disables both praise and tread, so one rating per item is
			// allowed from this row.
			if (result != null && result) {
				curHolder.tv_smilewalllove_ico.setEnabled(false);
				curHolder.tv_smilewalltread_ico.setEnabled(false);
				curHolder.tv_smilewalllove_ico
						.setBackgroundResource(R.drawable.smilewall_btn_love_unabled);
				curHolder.tv_smilewalltread_ico
						.setBackgroundResource(R.drawable.smilewall_btn_tread_unabled);
				// Parses the displayed count, e.g. "5" becomes 6. Text that is not an integer
				// would throw NumberFormatException here.
				int count = Integer.valueOf(curHolder.tv_smilewalllove_count
						.getText().toString());
				curHolder.tv_smilewalllove_count.setText((++count) + "");
				// Clearing ispj keeps later binds and the detail screen consistent with the
				// disabled buttons.
				item.setIspj("0");
				praiseCounts.put(item, count + "");
				// 评价成功
				Toast.makeText(mContext, "评价成功", Toast.LENGTH_SHORT).show();
			} else if (result != null && !result) {
				Toast.makeText(mContext, "已经评价过", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}

	/* 踩 */
	public class TreadTask extends AsyncTask<Object, Integer, Boolean> {
		SmileWallPhoto item;
		@Override
		protected Boolean doInBackground(Object... params) {
			String userName = (String) params[0];
			String fileid = (String) params[1];
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("userName", userName);
			data.put("xlh", fileid);
			Boolean rtn = null;
			try {
				rtn = service.treadSmileWall(data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return rtn;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			clearDialog();
			if (result != null && result) {
				// Mirrors SmilewallLoveTask: a tread also locks out praise, and only the tread
				// count is raised and stored in treadCounts.
				curHolder.tv_smilewalllove_ico.setEnabled(false);
				curHolder.tv_smilewalltread_ico.setEnabled(false);
				curHolder.tv_smilewalllove_ico
						.setBackgroundResource(R.drawable.smilewall_btn_love_unabled);
				curHolder.tv_smilewalltread_ico
						.setBackgroundResource(R.drawable.smilewall_btn_tread_unabled);
				int count = Integer.valueOf(curHolder.tv_smilewalltread_count
						.getText().toString());
				curHolder.tv_smilewalltread_count.setText((++count) + "");
				item.setIspj("0");
				treadCounts.put(item, count + "");
				// 评价成功
				Toast.makeText(mContext, "评价成功", Toast.LENGTH_SHORT).show();

			} else if (result != null && !result) {
				Toast.makeText(mContext, "已经评价过", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}

	/* 举报 */
	public class ReportTask extends AsyncTask<Object, Integer, Boolean> {
		SmileWallPhoto item;
		@Override
		protected Boolean doInBackground(Object... params) {
			String userName = (String) params[0];
			String fileid = (String) params[1];
			String repoteCode = (String) params[2];
			String repoteText = (String) params[3];

			Map<String, Object> data = new HashMap<String, Object>();
			data.put("userName", userName);
			data.put("xlh", fileid);
			data.put("jbflxlh", repoteCode);
			data.put("ms", repoteText);
			Boolean rtn = null;
			try {
				rtn = service.reportSmileWall(data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return rtn;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// No loading dialog is shown for reports, so nothing is dismissed here. Both a null
			// result and false fall to the repeat-report toast.
			if (result != null && result) {
				// 举报成功
				Toast.makeText(mContext, "我们已经收到您的举报", Toast.LENGTH_SHORT)
						.show();
				curHolder.tv_smilewall_report.setEnabled(false);
				curHolder.tv_smilewall_report.setTextColor(mContext
						.getResources().getColor(R.color.font_grey));
				String count = curHolder.tv_smilewall_report_count.getText()
						.toString();
				// E.g. a shown count of "2" becomes 3, which updates both the view and the item's
				// jbcs.
				int intcount = Integer.valueOf(count) + 1;
				curHolder.tv_smilewall_report_count.setText(intcount + "");
				item.setIsjb("0");
				item.setJbcs(intcount + "");
				Log.i(TAG, "举报结果：" + result);
			} else {
				Toast.makeText(mContext, "请不要重复举报", Toast.LENGTH_SHORT).show();
				super.onPostExecute(result);
			}
		}
	}

	// 显示提示
	private void showDialog() {
		// A new dialog is created on each call and the field is replaced. It cannot be cancelled
		// by the user, only by clearDialog.
		loadingView = new LoadingView(mContext, R.style.dialog);
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.setCancelable(false);
		loadingView.startAnim();
		loadingView.show();
	}

	// 清空提示框
	private void clearDialog() {
		// Safe to call when no dialog was ever shown or it is already gone.
		if (loadingView != null && loadingView.isShowing()) {
			loadingView.dismiss();
		}
	}

	/**
	 * 获取举报列表的Task
	 */
	public class GetReportListTask extends
			AsyncTask<Object, Integer, List<reporttype>> {

		@Override
		protected List<reporttype> doInBackground(Object... params) {
			String userName = (String) params[0];

			Map<String, Object> data = new HashMap<String, Object>();
			data.put("userName", userName);
			List<reporttype> rtn = null;
			try {
				// Returns null if the service throws.
				rtn = service.getreporttypeList(data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return rtn;
		}

		@Override
		protected void onPostExecute(List<reporttype> result) {
			// 请求失败时没有结果可保存
			if (result != null) {
				Log.i(TAG, "查询举报分类结果：" + result.size());
				// Once stored, queryreporttypeByCodeList is non-empty, and report clicks open
				// createDialog instead of fetching again.
				db.insertreporttype(result);
			}
			super.onPostExecute(result);
		}
	}

	public void showWindow(View v) {
		// A new popup is built on every tap and anchored under the tapped view, with the same
		// width as the spinner field.
		popupWindow = new PopupWindow(v);
		popupWindow.setWidth(spinner.getWidth());
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		// Giving the popup a background drawable is what lets setOutsideTouchable dismiss it on
		// outside touches on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout_2);
		popupWindow.showAsDropDown(v, 0, 0);
		// Reattached on each show. The listener reads the list and popupWindow fields as they are
		// when the user picks a row.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only copies the chosen text into the field; the code sent by ReportTask still
				// comes from spadAdapter.getMyposition().
				spinner.setText(list.get(position).getReporttext());
				popupWindow.dismiss();
				popupWindow = null;
			}
		});

	}
}
