/*
 * Asks the user to confirm importing one or more contacts into the device address book and, on
 * confirm, inserts each contact through ContactUtil. The prompt shows the contact's own name for a
 * single contact, otherwise the caller-supplied name. getPhoneList supplies the merged phone
 * numbers for each insert.
 */
package module.lyyd.contact;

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

import module.lyyd.contact.entity.ContactInfo;

public class ImportDialog extends Dialog {
	public Context mContext;
	/**
	 * The list must be non-null; name is only used when the list does not hold exactly one
	 * contact.
	 */
	public ImportDialog(Context context, int theme,final List<ContactInfo> contactInfoList,String name) {
		super(context, theme);
		mContext=context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_import_sure_dialog);
        // Sizes the window to its content instead of the theme's default size.
        WindowManager.LayoutParams params = getWindow().getAttributes();  
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;  
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;  
        getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);  
        TextView content_txt=(TextView)findViewById(R.id.content_txt);
        if(contactInfoList.size()==1){
        	 content_txt.setText(Html.fromHtml("<font color=\"#383741\">是否将</font><font color=\"#0099ff\">"
 	        		+contactInfoList.get(0).getZgxm() +
 	        		"</font><font color=\"#383741\">导入本地通讯录?</font>"));
        }else{
        content_txt.setText(Html.fromHtml("<font color=\"#383741\">是否将</font><font color=\"#0099ff\">"
        		+name+"</font><font color=\"#383741\">导入本地通讯录?</font>"));
        }
        
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ContactUtil cu = new ContactUtil();
				// Each contact is inserted separately, so a failure on one shows a toast and the
				// loop continues with the next.
				for (int i = 0; i <contactInfoList.size(); i++) {
					ContactInfo contactInfo = contactInfoList.get(i);
					try {
						cu.insertContact(mContext,
								contactInfo.getZgxm(),
								getPhoneList(contactInfo),
								contactInfo.getBgdz(),
								contactInfo.getYx());
					} catch (Exception e) {
						ToastUtil.showMsg(mContext, "导入失败!");
						e.printStackTrace();
					}
					dismiss();
				}
			}
		});
	}
	
	/**
	 * 合并手机号码、办公电话和电话,返回非空号码列表
	 * @param contactInfo 联系人
	 * @return 号码列表
	 */
	protected List<String> getPhoneList(ContactInfo contactInfo) {
		// Merges mobile, office and other phone fields in that order; each may hold
		// comma-separated numbers, and empty entries are dropped, e.g. "111,,222" gives 111 and
		// 222.
		List<String> result = new ArrayList<String>();
		String mobiles = contactInfo.getSjhm();
		// Each of the three fields must be non-null, since equals is called on it directly.
		if (!mobiles.equals("")) {
			String[] mobile = mobiles.split(",");
			for (String m : mobile) {
				if (!m.equals("")) {
					result.add(m);
				}
			}
		}

		String bgdhs = contactInfo.getBgdh();
		if (!bgdhs.equals("")) {
			String[] bgdh = bgdhs.split(",");
			for (String m : bgdh) {
				if (!m.equals("")) {
					result.add(m);
				}
			}
		}

		String dh = contactInfo.getDh();
		if (!dh.equals("")) {
			String[] dhs = dh.split(",");
			for (String m : dhs) {
				if (!m.equals("")) {
					result.add(m);
				}
			}
		}
		// May be empty when all three fields are empty strings.
		return result;
	}
}
