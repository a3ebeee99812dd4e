/*
 * Shows each entry of a string map as a "key:value" text row inside a title-less dialog that has a
 * close button. The constructor sets the layout and window size, finds content_layout and then
 * calls fillData, which adds one TextView per entry in the map's iteration order. data must be
 * non-null when the constructor runs, and rows are built only once, there.
 */
package common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PopupWindow extends Dialog {
	public Context mContext;
	private LinearLayout contentLayout;
	/**
	 * Read only during construction, so changing the map later does not change the rows already
	 * shown.
	 */
	public Map<String,String> data;

	public PopupWindow(Context context, int style,
			Map<String,String> data) {
		super(context, style);
		mContext = context;
		this.data = data;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_window);
		
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
		p.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度自适应内容
		getWindow().setAttributes((WindowManager.LayoutParams) p);
		
		findViewById(R.id.close).setOnClickListener(
		new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		// Must follow the lookup of contentLayout, because fillData adds its rows to it.
		fillData();
	}
	
	private void fillData(){
		Set<String> keys= data.keySet();    
		if(null==keys){
			return;
		}
		Iterator<String> iterator = keys.iterator();     
    	while (iterator.hasNext()) {   
    	 String key = iterator.next();           
    	 String value = data.get(key);  
    	 TextView text = new TextView(mContext);
    	 text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
    	 // Padding is in pixels, while setTextSize(14) is in scaled pixels.
    	 text.setPadding(8, 8, 8, 8);
    	 text.setTextColor(Color.BLACK);
    	 text.setTextSize(14);
    	 // For the entry "Tel" → "123" this shows "Tel:123"; a null value shows as "Tel:null"
    	 // through string concatenation.
    	 text.setText(key+":"+value);
    	 contentLayout.addView(text);
	    }    
	}
}
