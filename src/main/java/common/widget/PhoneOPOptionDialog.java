/*
 * Shows a title-less dialog for one contact that offers to cancel, to import the contact or to
 * dial. Everything is set up in the constructor: it sets the layout, sizes the window to its
 * content, shows the name as HTML-coloured text and attaches three click handlers that capture
 * personName and phonenum. mType selects the statistics event that gets counted: "common" and
 * "office" each count their own event, and any other value counts none. Dialing uses the system
 * dialer directly for a single number and hands any other non-null list to PhoneDialog.
 */
package common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.ContactUtil;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;

import java.util.List;

/**
 * 电话选项  dialog
 */
public class PhoneOPOptionDialog extends Dialog {
	public Context mContext;
	/**
	 * Compared with "common".equals(...) so a null type simply counts no event.
	 */
	String mType = "";

	/**
	 * 
	 * @param context 上下文对象
	 * @param style 对话框主题
	 * @param personName 联系人名称
	 * @param phonenum 联系人电话 列表
	 * @param type 统计事件的分类
	 */
	public PhoneOPOptionDialog(Context context, int style,
			final String personName, final List<String> phonenum,String type) {
		super(context, style);
		mContext = context;
		mType = type;
		// Must come before setContentView, because Android rejects feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_op_dialog);
		
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
		p.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度自适应内容
		// Applies the wrap-content size after the layout is set, so the window shrinks to fit the
		// dialog content.
		getWindow().setAttributes((WindowManager.LayoutParams) p);
		TextView content_txt = (TextView) findViewById(R.id.content_txt);
		// The name is wrapped in a font tag and rendered by Html.fromHtml, so any markup inside
		// personName is interpreted as HTML too.
		content_txt.setText(Html.fromHtml("<font color=\"#383741\">"+personName+"</font>"));
		findViewById(R.id.cancel_btn).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		
		findViewById(R.id.import_btn).setOnClickListener(      //导入联系人
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if("common".equals(mType)){
							StatisticAnalysisUtil.countKeyEvent(mContext, "yellowPage_common_click_import");    //导入
						}else if("office".equals(mType)){
							StatisticAnalysisUtil.countKeyEvent(mContext, "yellowPage_office_click_import");    // 导入
						}
						ContactUtil cu=new ContactUtil();
						// A failed insert shows a failure toast and prints the stack trace; the
						// dialog is dismissed on success and on failure alike.
						try {
							cu
							.testInsertBatch(mContext, personName, phonenum);       //执行导入操作
						} catch (Exception e) {
							ToastUtil.showMsg(mContext, "导入失败!");     //弹框提示
						    e.printStackTrace();
						}
						dismiss();
					}
				});
        
		findViewById(R.id.call_btn).setOnClickListener(      // 拨打电话
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {  
						
						if("common".equals(mType)){
							StatisticAnalysisUtil.countKeyEvent(mContext, "yellowPage_common_click_call");    //拨打电话
						}else if("office".equals(mType)){
							StatisticAnalysisUtil.countKeyEvent(mContext, "yellowPage_office_click_call");    //拨打电话
						}
						// Dismissed before the dialer or the second dialog opens, so this dialog
						// never stays underneath them.
						dismiss();
							if(phonenum != null){
								// For ["123"] this builds "tel:123" with ACTION_DIAL, which opens
								// the dialer pre-filled without placing the call; an empty list
								// also takes the else branch and opens PhoneDialog with no
								// numbers.
								if (phonenum.size() == 1 ) {
									final Intent phoneIntent = new Intent("android.intent.action.DIAL", 
											Uri.parse("tel:"+phonenum.get(0))); 
									mContext.startActivity(phoneIntent); 
								}else {
									PhoneDialog dialog = new PhoneDialog(mContext, R.style.dialog,
											personName, phonenum);
									dialog.show();
								}
							
							}
					}
				});
	}
	
	/**
	 * Joins the numbers with commas and no trailing comma: ["1","2","3"] gives "1,2,3" and an
	 * empty list gives "".
	 */
	private String getPhones(List<String> phonenum){
		String re="";
		for (int i=0;i<phonenum.size();i++){
			re +=phonenum.get(i);
			if (i<phonenum.size()-1){
				re +=",";
			}
		}
		return re;
	}
	
}
