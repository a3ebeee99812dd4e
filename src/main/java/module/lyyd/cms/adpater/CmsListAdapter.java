/*
 * Binds a list of Cms items to recycled row views and decides what a tap on a row opens. Each row
 * shows the title, an "文章来源：" source line, a shortened time, first/top/recommend badges and an
 * attachment icon. A row with a non-empty link value is treated as a file under the CMS attachment
 * folder. It opens in an external viewer if the file exists, or in ListAttmentLoadDialog if it
 * does not. A row without a link opens CmsDetailVC with the item's news id.
 */
package module.lyyd.cms.adpater;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.Constants;
import common.util.FileUtil;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import module.lyyd.cms.CmsDetailVC;
import module.lyyd.cms.ListAttmentLoadDialog;
import module.lyyd.cms.entity.Cms;

/**
 * Cms列表适配器，显示标题、“文章来源：XXX”、时间、首发/置顶/推荐标记和附件图标<br>
 */
public class CmsListAdapter extends BaseAdapter {

	Activity context;
	String userName;

	/**
	 * Held by reference and not copied, so changes the caller makes to this list appear after
	 * notifyDataSetChanged.
	 */
	private List<Cms> dataList;

	LayoutInflater inflater;

	public String ATT_MODULE = "/cms/";

	public CmsListAdapter(Activity context, List<Cms> list, String userName) {
		this.context = context;
		this.dataList = list;
		this.userName = userName;

		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	/**
	 * The position is used as the id, so ids follow list order rather than the items themselves.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new view is inflated only when there is no recycled one; the ViewHolder kept in the
		// view's tag avoids repeating findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cms_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title_text);
			holder.depart = (TextView) convertView
					.findViewById(R.id.depart_text);
			holder.time = (TextView) convertView.findViewById(R.id.time_text);
			holder.state = (LinearLayout) convertView
					.findViewById(R.id.cms_state_layout);
			holder.fujian = (ImageView) convertView.findViewById(R.id.fujian_icon);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		final Cms cms = dataList.get(position);

		holder.title.setText(cms.getWbtitle() == null ? "" : cms.getWbtitle());
		holder.depart
				.setText(cms.getWbsourcename() == null
						|| cms.getWbsourcename().equals("") ? "" : "文章来源："
						+ cms.getWbsourcename());

		// Values longer than 15 characters lose their last 3, so a value in the form yyyy-MM-dd
		// HH:mm:ss (19 characters) is shown as yyyy-MM-dd HH:mm; shorter values are shown
		// unchanged.
		if (cms.getWbdate().length() > 15) {
			holder.time.setText(cms.getWbdate().substring(0,
					cms.getWbdate().length() - 3));
		} else {
			holder.time.setText(cms.getWbdate());
		}
		
		// Recycled rows still hold the badges of their previous item, so they are cleared before
		// this item's badges are added.
		holder.state.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(4, 0, 4, 0);
		if (cms.getWbfirst().equals("1")) {
			ImageView img = new ImageView(context);
			img.setLayoutParams(lp);
			img.setImageResource(R.drawable.cms_first);
			holder.state.addView(img);
		}
		if (cms.getWbtop().equals("1")) {
			ImageView img = new ImageView(context);
			img.setLayoutParams(lp);
			img.setImageResource(R.drawable.cms_top);
			holder.state.addView(img);
		}
		if (cms.getWbrecommend().equals("1")) {
			ImageView img = new ImageView(context);
			img.setLayoutParams(lp);
			img.setImageResource(R.drawable.cms_recommend);
			holder.state.addView(img);
		}
		System.out.println("-----has" + cms.getWbhasattach());
		// Visibility is set in both branches because a recycled row may carry the icon state of
		// another item.
		if (cms.getWbhasattach().equals("1")) {
			holder.fujian.setVisibility(View.VISIBLE);
		} else {
			holder.fujian.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context, "CMSNews_list_click_detail");
				if (cms.getWblinkurl() != null
						&& !"".equals(cms.getWblinkurl())) {// 有附件处理
					File f = new File(Constants.ATTMENT_PATH + ATT_MODULE
							+ cms.getWblinkurl());
					// Both paths are made canonical first, so a link such as "../x" that resolves
					// outside the attachment folder does nothing on click.
					if (!isInsideFolder(new File(Constants.ATTMENT_PATH + ATT_MODULE), f)) {
						return;
					}
					String fn = cms.getWblinkurl();
					if (f.exists()) {// 若 文件存在
						try {
							String mimetype = FileUtil.getFileType(f.getAbsolutePath());
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.setAction(Intent.ACTION_VIEW);
							Uri uri = Uri.fromFile(f);
							intent.setDataAndType(uri, mimetype);
							// If no application handles the file type, startActivity throws and
							// the catch shows a toast asking the user to install one.
							context.startActivity(intent);
						} catch (Exception e) {
							ToastUtil.showMsg(context, "请安装可以打开该文件格式的第三方应用");
						}
					} else {
						ListAttmentLoadDialog dialog = new ListAttmentLoadDialog(
								context, fn, R.style.dialog, userName);
						dialog.show();
					}
				} else {
					Intent intent = new Intent(context, CmsDetailVC.class);
					intent.putExtra("xlh", cms.getWbnewsid());
					intent.putExtra("userName", userName);
					context.startActivity(intent);
					context.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}
		});
		return convertView;
	}

	private boolean isInsideFolder(File base, File f) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = f.getCanonicalPath();
			// A trailing separator is added to the base path so that a sibling folder such as
			// "/cmsX" does not pass the prefix check for "/cms"; if either path cannot be
			// resolved, the file is treated as outside the folder.
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return filePath.startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	public class ViewHolder {
		public TextView title;
		public TextView depart;
		public TextView time;
		public LinearLayout state;
		public ImageView fujian;
	}
}
