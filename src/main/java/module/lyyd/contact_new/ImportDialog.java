/*
 * Shows a confirmation dialog that asks whether to import one or more contacts into the device
 * address book. On confirmation it writes each contact through ContactUtil.insertContact with the
 * contact's name, collected phone numbers, address and email. The prompt shows the contact's own
 * name when exactly one contact is given, and the caller's name label otherwise. A failed insert
 * shows a toast, and the loop goes on to the next contact.
 */
package module.lyyd.contact_new;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.ContactUtil;
import common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import module.lyyd.contact_new.entity.ContactInfo;

public class ImportDialog extends Dialog {

	public Context mContext;
	/**
	 * contactInfoList must be non-null; an empty list falls into the branch that shows the name
	 * argument.
	 */
	public ImportDialog(Context context, int theme, final List<ContactInfo> contactInfoList, String name) {
		super(context,theme);
		mContext = context;
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_import_sure_dialog);
		// The window is resized to wrap its content after the layout is set, so the size fits the
		// inflated views.
		WindowManager.LayoutParams lay = this.getWindow().getAttributes();
		lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lay.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lay);

		final TextView content_txt = (TextView)findViewById(R.id.content_txt);
		if(contactInfoList.size() == 1){
			content_txt.setText(Html.fromHtml("<font color=\"#383741\">是否将</font><font color=\"#0099ff\">" + contactInfoList.get(0).getZgxm() + "</font><font color=\"#383741\">导入本地通讯录?</font>"));			
		}else{
			content_txt.setText(Html.fromHtml("<font color=\"#383741\">是否将</font><font color=\"#0099ff\">" + name + "</font><font color=\"#383741\">导入本地通讯录?</font>"));			
		}

		findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ImportDialog.this.dismiss();
			}
		});
		findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//1、将查询结果写入本地通讯录
				ContactUtil cu = new ContactUtil();
				ContactInfo contactInfo;
				for (int i = 0; i < contactInfoList.size(); i++) {
					contactInfo = contactInfoList.get(i);
					try{
						// Phone numbers come from getPhoneList, with mobiles first; the address
						// and email are passed exactly as the entity returns them.
						cu.insertContact(mContext,
								contactInfo.getZgxm(),
								getPhoneList(contactInfo),
								contactInfo.getBgdz(),contactInfo.getYx());
					}catch (Exception e) {
						ToastUtil.showMsg(mContext, "导入失败!");
						e.printStackTrace();
					}
					ImportDialog.this.dismiss();
				}
			}
		});
	}


	/**
	 * Combines mobile numbers (sjhm) and other phones (dh), each a comma-separated string, with
	 * mobiles first. Empty pieces are skipped, so sjhm "138,,139" and dh "010" give [138, 139,
	 * 010]. Both getters must return non-null, since equals is called on them.
	 */
	protected List<String> getPhoneList(ContactInfo contactInfo) { 	
	  	//可能多个备注电话和手机
		List<String> list = new ArrayList<String>();
		
		String m = contactInfo.getSjhm();
		if (!m.equals("")) {
			String[] items = m.split(",");
			for (String item : items) {
				if (!item.equals("")) {
					list.add(item);
				}
			}
		}
		
		m = contactInfo.getDh();
		// An empty dh returns the mobile numbers alone.
		if (m.equals("")) {
			return list;
		}
		
		String[] items = m.split(",");
		for (String item : items) {
			if (!item.equals("")) {
				list.add(item);
			}
		}
		
		return list;
	}
}
