/*
 * Shows one row per ContactInfo, with the name and a single phone number picked by the settings in
 * Constants.cs. The key "zylxfs" selects the field (sjhm, bgdh or dh), and that field's flag
 * ("sfzcsjhm", "sfzcbgdh" or "sfzcdh") must equal "1"; otherwise the number is blank. Tapping the
 * phone icon opens ContactOptionDialog with the shown number, and tapping the row opens
 * ContactsDetailVC. Both taps record a statistics event.
 */
package module.lyyd.contact.adpater;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.StatisticAnalysisUtil;

import java.util.List;

import module.lyyd.contact.Constants;
import module.lyyd.contact.ContactOptionDialog;
import module.lyyd.contact.ContactsDetailVC;
import module.lyyd.contact.entity.ContactInfo;

/**
 * 通讯录列表数据适配器
 * 
 */
public class ContactsListAdapter extends BaseAdapter {
	Activity context;
	List<ContactInfo> contactsList;
	LayoutInflater inflater;
	protected String module_name;

	public ContactsListAdapter(Activity context, List<ContactInfo> contactsList,
			String module_name) {
		this.context = context;
		// Kept by reference: the caller changes this list and then calls notifyDataSetChanged.
		this.contactsList = contactsList;
		this.module_name = module_name;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return contactsList.size();
	}

	@Override
	public Object getItem(int position) {
		return contactsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.contact_detail_item1, null);
		holder.name = (TextView) view.findViewById(R.id.depart_txt);
		holder.phoneNum = (TextView) view.findViewById(R.id.num_txt);
		holder.phoneIcon = (ImageView) view.findViewById(R.id.phone_icon);
		view.setTag(holder);
		final ContactInfo info = contactsList.get(position);
		holder.name.setText(info.getZgxm());
		// Example: with cs {"zylxfs":"bgdh","sfzcbgdh":"1"} and bgdh " 0123 ", the row shows
		// "0123"; if the flag is "0", or the field is blank or the text "null", the row shows "".
		if (!Constants.cs.isEmpty()) {
			if (Constants.cs.get("zylxfs").equals("sjhm")) {
				if (info.getSjhm() == null || "".equals(info.getSjhm().trim())
						|| "null".equals(info.getSjhm().trim())
						|| !Constants.cs.get("sfzcsjhm").equals("1")) {
					holder.phoneNum.setText("");
				} else {
					holder.phoneNum.setText(info.getSjhm().trim());
				}
			} else if (Constants.cs.get("zylxfs").equals("bgdh")) {
				if (info.getBgdh() == null || "".equals(info.getBgdh().trim())
						|| "null".equals(info.getBgdh().trim())
						|| !Constants.cs.get("sfzcbgdh").equals("1")) {
					holder.phoneNum.setText("");
				} else {
					holder.phoneNum.setText(info.getBgdh().trim());
				}
			} else if (Constants.cs.get("zylxfs").equals("dh")) {
				if (info.getDh() == null || "".equals(info.getDh().trim())
						|| "null".equals(info.getDh().trim())
						|| !Constants.cs.get("sfzcdh").equals("1")) {
					holder.phoneNum.setText("");
				} else {
					holder.phoneNum.setText(info.getDh().trim());
				}
			} else {
				holder.phoneNum.setText("");
			}
		} else {
			holder.phoneNum.setText("");
		}
		// Read back from the view so that the icon state and the dialog use exactly the displayed
		// text; a blank number swaps in the greyed call icon.
		final String num = holder.phoneNum.getText().toString();
		if (num == null || num.trim().equals("") || num.trim().equals("null")) {
			holder.phoneIcon.setImageResource(R.drawable.contact_calls_null);
		}
		holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context,
						"contact_department_click_call");
				// The tap is counted even when there is no number, but the dialog opens only when
				// one exists.
				if(num != null && !num.trim().equals("")&& !num.trim().equals("null")){
					// The dialog receives the number shown in the row, whichever field it came
					// from.
					final ContactOptionDialog cpd = new ContactOptionDialog(
							context, R.style.dialog, info.getZgxm(), num);
					cpd.setCanceledOnTouchOutside(true);
					cpd.show();
				}
			}
		});
		final int temp = position;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context,
						"contact_department_click_detail");
				Intent intent = new Intent(context, ContactsDetailVC.class);
				Bundle bundle = new Bundle();
				// The contact is read from the list at click time using the position captured when
				// the row was built.
				bundle.putParcelable("contact", contactsList.get(temp));
				bundle.putString("module", module_name);
				intent.putExtras(bundle);
				context.startActivity(intent);
				context.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		return view;
	}

	class ViewHolder {
		private TextView name;
		private TextView phoneNum;
		private ImageView phoneIcon;
	}
}
