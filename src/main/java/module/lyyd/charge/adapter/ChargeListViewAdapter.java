/*
 * Binds a list of ChargeInfo records to rows of the charge_list_item layout and opens a scrolling
 * detail dialog when a row is tapped. The tag given at construction decides what each row shows: 0
 * renders qfje after the 欠费金额 label, and 1 renders sjje after the 已交金额 label. The same tag decides
 * whether the dialog includes the 欠费金额 entry. The adapter keeps the caller's list itself, not a
 * copy, so the caller must call notifyDataSetChanged after changing it. Rows are recycled through
 * a ViewHolder stored in each row's tag.
 */
package module.lyyd.charge.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.GeneralInfoBean;
import common.util.StatisticAnalysisUtil;
import common.widget.DialogWithScrollView;

import java.util.ArrayList;
import java.util.List;

import module.lyyd.charge.entity.ChargeInfo;

/**
 * 缴费、欠费ListView适配器
 * 
 *
 */
public class ChargeListViewAdapter extends BaseAdapter {
	/**
	 * Serves as the owner of the detail dialog and as the context for the statistics call.
	 */
	private Activity context;
	private List<ChargeInfo> dataList;
	private LayoutInflater inflater;
	// 0: 欠费, 1: 已交费
	private int tag;

	public ChargeListViewAdapter(Context context, List<ChargeInfo> dataList,
			int tag) {
		// A Context that is not an Activity makes this cast throw ClassCastException.
		this.context = (Activity) context;
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(context);
		this.tag = tag;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row inflates the layout and looks up its three TextViews; a recycled row
		// takes back the holder it stored with setTag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Because the parent is null, the root's layout_* attributes from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.charge_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.charge_name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ChargeInfo item = dataList.get(position);
		holder.name.setText(item.getSfxm());

		// When both xn and xq are non-empty, xq "1" shows xn followed by 年第一学期 and "2" shows
		// 年第二学期; any other xq value does not set the time text here.
		if ((item.getXn() != null && !item.getXn().equals(""))
				&& (item.getXq() != null && !item.getXq().equals(""))) {
			if (item.getXq().equals("1")) {
				holder.time.setText(item.getXn() + "年第一学期");
			} else if (item.getXq().equals("2")) {
				holder.time.setText(item.getXn() + "年第二学期");
			}
		}
		// An empty or null xq shows xn alone, even if xn is itself empty.
		if (item.getXq() == null || item.getXq().equals("")) {
			holder.time.setText(item.getXn());
		}

		// Tags 0 and 1 are checked separately, so any other tag sets no money text.
		if (tag == 0) {
			holder.money.setText(Html.fromHtml("欠费金额:"
					+ "<font color=\"#fa1313\">" + item.getQfje()
					+ "</font>元"));
		}
		if (tag == 1) {
			holder.money.setText(Html.fromHtml("已交金额:"
					+ "<font color=\"#333333\">" + item.getSjje()
					+ "</font>元"));
		}

		// 详细收费项目
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap logs a key event, then builds label and value rows in display order:
				// 项目, 年份, 应缴金额, 已缴金额, and 欠费金额 only when tag is 0.
				StatisticAnalysisUtil.countKeyEvent(context,
						"charge_list_click_detail");
				// This local list hides the adapter's dataList field; only the dialog sees it.
				List<GeneralInfoBean> dataList = new ArrayList<GeneralInfoBean>();
				GeneralInfoBean data1 = new GeneralInfoBean();
				data1.key = "项        目";
				data1.value = Html.fromHtml(item.getSfxm());
				dataList.add(data1);

				GeneralInfoBean data2 = new GeneralInfoBean();
				data2.key = "年        份";
				// The 年份 value is assigned only for xq "1" or "2"; for other values this block
				// leaves data2.value unassigned.
				if (item.getXq().equals("1")) {
					data2.value = Html.fromHtml(item.getXn() + "年第一学期");
				} else if (item.getXq().equals("2")) {
					data2.value = Html.fromHtml(item.getXn() + "年第二学期");
				}

				dataList.add(data2);

				GeneralInfoBean data3 = new GeneralInfoBean();
				data3.key = "应缴金额";
				data3.value = Html.fromHtml(item.getYjje() + "元");
				dataList.add(data3);

				GeneralInfoBean data4 = new GeneralInfoBean();
				data4.key = "已缴金额";
				data4.value = Html.fromHtml(item.getSjje() + "元");
				dataList.add(data4);

				// data5 is always built but is added only for tag 0, so a tag 1 dialog shows four
				// rows.
				GeneralInfoBean data5 = new GeneralInfoBean();
				data5.key = "欠费金额";
				data5.value = Html.fromHtml("<font color=\"#fa1313\">"
						+ item.getQfje() + "</font>元");
				if (tag == 0) {// 欠费
					dataList.add(data5);
				}

				DialogWithScrollView dialog = new DialogWithScrollView(
						ChargeListViewAdapter.this.context, R.style.dialog,
						dataList);
				dialog.show();
			}
		});
		return convertView;
	}

	/**
	 * Caches the three TextViews of one row so that recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		private TextView name;
		private TextView time;
		private TextView money;
	}
}
