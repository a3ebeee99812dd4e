/*
 * Confirmation dialog that copies one or more ContactInfo entries into the device's address book
 * through ContactUtil. The constructor sizes the window and writes a coloured question naming
 * either the single contact or the caller-supplied name. It also wires the two buttons. On
 * confirm, each entry is inserted with its name, its phone numbers from getPhoneList, its getGgdz
 * value and its email.
 */
package module.lyoayd.contact;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.ContactUtil;
import common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入本地提示框
 */
public class ImportDialog extends Dialog {
	public Context mContext;

	public ImportDialog(Context context, int theme,final List<ContactInfo> contactInfoList,String name) {
		super(context, theme);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.contacts_import_sure_dialog);
		//设置高度和宽度
		android.view.WindowManager.LayoutParams params=this.getWindow().getAttributes();
		params.height=LayoutParams.WRAP_CONTENT;
		params.width=LayoutParams.WRAP_CONTENT;
		this.getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);



		TextView content_txt=(TextView) findViewById(R.id.content_txt);
		// Exactly one contact shows that contact's own name. Any other count, including zero,
		// shows the name argument instead.
		if(contactInfoList.size()==1){
			//人数为1时
			content_txt.setText(Html.fromHtml("<font color=\"#383741\">是否将</font><font color=\"#0099ff\">"+contactInfoList.get(0).getYhm()+"</font><font color=\"#383741\">导入本地通讯录?</font>"));
			}
		else{
			content_txt.setText(Html.fromHtml("<font color=\"#383741\">是否将</font><font color=\"#0099ff\">"+name+"</font><font color=\"#383741\">导入本地通讯录?</font>"));

		}
		this.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		this.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactUtil cu = new ContactUtil();
				for(int i=0;i<contactInfoList.size();i++){
					ContactInfo contactInfo=contactInfoList.get(i);
					// Each insert has its own try, so a failing contact shows a toast and the loop
					// moves on to the next one.
					try{
						cu.insertContact(mContext, contactInfo.getYhm(),getPhoneList(contactInfo), contactInfo.getGgdz(), contactInfo.getYx());
					}catch(Exception e){
						ToastUtil.showMsg(mContext, "导入失败!");
						e.printStackTrace();
					}
					dismiss();
				}
			}
		});

	}
	/**
	 * 获取手机号和短号信息
	 */
	protected List<String> getPhoneList(ContactInfo contactInfo) {
		// Merges the comma-separated getSjhm values and then the getDh values, dropping empty
		// pieces. For example, "111,,222" and "333" give [111, 222, 333]. Neither getter may
		// return null, because equals is called on the result.
		List<String> result=new ArrayList<String>();
		String m=contactInfo.getSjhm();
		if(!m.equals("")){
			for(String s:m.split(",")){
				if(!s.equals("")){
					result.add(s);
				}
			}
		}
		String p=contactInfo.getDh();
		if(!p.equals("")){
			for(String s:p.split(",")){
				if(!s.equals("")){
					result.add(s);
				}
			}
		}


		return result;
	}

}
