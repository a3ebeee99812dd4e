/*
 * Lets the user build a document number from a category, a word, a year and a serial number, then
 * returns it to the calling screen. Tapping the category row fetches categories in the background,
 * and the handler fills the options and opens a single-choice dialog. Confirming a word fetches
 * that word's next serial into the serial field. The year dialog offers ten years around the
 * current one. Selection indexes are static, so they persist across openings of the screen, and
 * onCreate snapshots them so that a cancelled dialog can roll its choice back.
 */
package module.lyoayd.todoitemj.wight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyoayd.todoitemj.Constants;
import module.lyoayd.todoitemj.data.TodoitemBLImpl;
import module.lyoayd.todoitemj.entity.DocNumCategory;
import module.lyoayd.todoitemj.entity.DocNumSerialNo;
import module.lyoayd.todoitemj.entity.DocNumWord;

/**
 * Picks a document number from a category, a word, a year and a serial number, and returns the
 * combined text to the caller under "docNo" together with the caller's "pos", and the category's
 * name and id, the word and the serial under "bigTypeName", "bigTypeNum", "smTypeName", "smypeNum".
 */
public class DocNoPickerVC extends BaseVC {
	/** 弹出窗体的值的动态变化，没用上 */
	protected static int pos = 0;
	/** 弹出窗体一的选择值 1*/
	protected static int docTypePos = 0;
	/** 弹出窗体一的旧的选择值 1*/
	protected static int olddocTypePos = 0;
	/** 弹出窗体二的选择值 2*/
	protected static int docTypePos2 = 0;
	/** 弹出窗体二的旧的选择值 2*/
	protected static int olddocTypePos2 = 0;
	protected static int junior_index = 0;
	/** 年份弹出窗体的选择值 1*/
	protected static int year_index = 5;
	private TextView doc_type_text;// 文号类别
	private TextView doc_no_text;// 文号代字
	private EditText doc_num_et;// 序号
	private TextView year_text;// 年份
	private TextView doc_wh_text;// 文号
	private LinearLayout doc_type_layout;
	private LinearLayout doc_no_layout;
	private LinearLayout year_text_layout;
	private Button btn_sure;
	private Button btn_cancel;
	private LoadingView loadDialog;
	/**
	 * Parallel to options: index docTypePos selects both the label shown and the id sent for words
	 * and returned as "bigTypeNum".
	 */
	private List<DocNumCategory> mDocNumCategory;
	private List<DocNumWord> mDocNumWord;
	/**
	 * Labels built by setOption, one per entry of mDocNumCategory in the same order; options2 does
	 * the same for mDocNumWord.
	 */
	private String[] options;
	private String[] options2;
	/**
	 * Serial text from the latest serial fetch, copied into doc_num_et.
	 */
	private String mDocNumSerialNo;
	/**
	 * Four-digit current year; setYearOption parses it, so it must be set before that call.
	 */
	public String yearStr;
	/**
	 * Caller's "pos" extra, returned unchanged so the caller knows which form item the number
	 * belongs to.
	 */
	int formItemPos;
	String formShowText;
	
	/**
	 *  文号年份取当前年份前5年至后4年
	 */
	String[] yearOption = new String[10];
	
	protected Context context;
	@Override
	public String getPageName(){
		return "";
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.todoitem_doc_no_picker);
		context=DocNoPickerVC.this;
		// Defaults to 0 when the caller passed no "pos".
		formItemPos=this.getIntent().getIntExtra("pos", 0);
		formShowText =this.getIntent().getStringExtra("formShowText");
		yearStr=new SimpleDateFormat("yyyy").format(new Date()) ;
		// The indexes are static and may hold a choice from an earlier opening; these snapshots
		// are what the dialogs' cancel buttons restore.
		olddocTypePos=docTypePos;
		olddocTypePos2=docTypePos2;
		// initViews must run first because setYearOption and setLinstener write to and attach to
		// the views it looks up.
		initViews();
		setYearOption();
		setLinstener();
	}


	/**
	 * 显示"正在加载"
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	protected void closeDialog() {
		// closeDialog is called from every handler case even when no loading view was created, so
		// the null check is needed.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
	private void initViews(){
		ImageView imgBack =(ImageView)findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			}
		});
		doc_type_layout = (LinearLayout)findViewById(R.id.doc_type_layout);// 文号类别
		doc_no_layout = (LinearLayout)findViewById(R.id.doc_no_layout);// 文号代字        
		year_text_layout = (LinearLayout)findViewById(R.id.year_text_layout);// 年份    
		doc_type_text = (TextView)findViewById(R.id.doc_type_text);// 文号类别
		doc_type_text.setText("");
		doc_no_text = (TextView)findViewById(R.id.doc_no_text);// 文号代字        
		year_text = (TextView)findViewById(R.id.year_text);// 年份    
		doc_num_et = (EditText)findViewById(R.id.doc_num_et);// 序号
		doc_wh_text = (TextView)findViewById(R.id.doc_wh_text);// 文号
		doc_wh_text.setText(formShowText);
		btn_sure = (Button)findViewById(R.id.btn_sure);
		btn_cancel =(Button)findViewById(R.id.btn_cancel);
	}
	/**
	 * Receives the results that the three background tasks post from onPostExecute, so every view
	 * update here happens on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 113626:// 文号分类
				if (msg.obj!=null) {
					mDocNumCategory =new ArrayList<DocNumCategory>();
					// Copies into a fresh list, replacing any categories from an earlier tap.
					mDocNumCategory.addAll((List<DocNumCategory>) msg.obj);
					// Runs before the size check, so an empty list still clears the category text.
					setOption();
					if(mDocNumCategory.size()>0)
						openDocNumCategory();
						else {
						ToastUtil.showMsg(context, "获取类型失败!");
					}
				} else {
					ToastUtil.showMsg(context, "获取数据失败!");
				}
				closeDialog();
				break;
			case 113627:// 文号代字
				closeDialog();
				if (msg.obj!=null) {
					mDocNumWord =new ArrayList<DocNumWord>();
					// Replaces the list with the message's own list.
					mDocNumWord =(List<DocNumWord>) msg.obj;
					setOption2();
					if(mDocNumWord!=null&&mDocNumWord.size()!=0){
						if(mDocNumWord.size()>0)
							openDocNumWord();
							else {
							ToastUtil.showMsg(context, "获取类型失败!");
						}
					}else{
						Toast.makeText(context, "未获取到分类!",3000).show();
					}
				} else {
					// A null result clears the word text so no stale word combines with the new
					// category.
					doc_no_text.setText("");
				}
				closeDialog();
				break;
			case 113628:// 文号序号
				closeDialog();
				if (msg.obj!=null) {
					DocNumSerialNo docNumSerialNo = new DocNumSerialNo();
					docNumSerialNo =(DocNumSerialNo) msg.obj;
					// Setting the serial text fires the serial field's TextWatcher, which rebuilds
					// the full number if year, category and word are set.
					mDocNumSerialNo=docNumSerialNo.getMsg();
					doc_num_et.setText(mDocNumSerialNo);
				}else {
					doc_no_text.setText("");
				}
				closeDialog();
				break;
			}
		}
	};
	/**
	 * 获取文号分类
	 */
	private void getDocNumCategory(){
		// Each tap starts a new task and a new fetch; nothing stops several from running at once.
		getDocNumCategory task = new getDocNumCategory();
		task.execute();
	}
	/**
	 * 获取文号代字
	 */
	private void getDocNumWord(){
		// The task reads mDocNumCategory and docTypePos when it runs, so it uses the category
		// confirmed last.
		GetDocNumWord task = new GetDocNumWord();
		task.execute();
	}
	/**
	 * 获取文号序号
	 */
	private void getDocNumSerialNo(){
		GetDocNumSerialNo task = new GetDocNumSerialNo();
		task.execute();
	}
	/**
	 * A radio tap only moves docTypePos. OK commits it and records it in olddocTypePos, while
	 * Cancel restores olddocTypePos.
	 */
	private void openDocNumCategory() { 
		AlertDialog.Builder builder = new AlertDialog.Builder(context); 
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
				// A new category invalidates the word, serial and number, so these are cleared
				// before the chosen label is shown. clearState writes options[0], and the next
				// line overwrites it.
				clearState();
				doc_type_text.setText(options[docTypePos]);
				olddocTypePos=docTypePos;
			} 
		}); 
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
				docTypePos=olddocTypePos;
			} 
		}); 
		builder.setSingleChoiceItems(options, docTypePos, new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
				docTypePos = which; 
			} 
		}); 
		builder.create().show();
	}	
	private void openDocNumWord() { 
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
				doc_no_text.setText(options2[docTypePos2]);
				olddocTypePos2=docTypePos2;
				// Confirming a word immediately requests the serial for options2[docTypePos2].
				getDocNumSerialNo();
			} 
		}); 
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
				docTypePos2=olddocTypePos2;
			} 
		}); 
		builder.setSingleChoiceItems(options2, docTypePos2, new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
				docTypePos2 = which; 
			} 
		}); 
		builder.create().show();
	}
	/**
	 * This dialog has no cancel button. A radio tap sets year_index at once, so dismissing the
	 * dialog keeps the new index for the next opening even though year_text is unchanged.
	 */
	private void openYear() { 
		AlertDialog.Builder builder = new AlertDialog.Builder(context); 
		builder.setSingleChoiceItems(yearOption, year_index, new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
				year_index = which; 
			} 
		}); 
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
				year_text.setText(yearOption[year_index]);
				// Rebuilds only when serial, category and word are all non-empty. For example,
				// word "W", year "Y" and serial "12" give "W〔Y〕12号".
				if (!"".equals(doc_num_et.getText().toString())&!"".equals(doc_type_text.getText().toString())&!"".equals(doc_no_text.getText().toString())) {
					doc_wh_text.setText(doc_no_text.getText().toString()+"〔"+year_text.getText().toString()+"〕"+doc_num_et.getText().toString()+"号");
				}
			} 
		}); 
		builder.create().show();
	}
	
	private void setLinstener(){
		doc_type_layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getDocNumCategory();
			}
		});
		doc_no_layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Words are fetched per category, so the categories must have been loaded first.
				if(mDocNumCategory!=null&&mDocNumCategory.size()!=0)
					getDocNumWord();
					else {
					Toast.makeText(context, "未获取到分类!",3000).show();
				}
			}
		});
		year_text_layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				openYear();
			}
		});
		// 序号变化时重新拼接文号
		doc_num_et.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Also fires when clearState or the serial fetch sets the text, not only on
				// typing.
				if(!"".equals(year_text.getText().toString())&!"".equals(doc_type_text.getText().toString())&!"".equals(doc_no_text.getText().toString())){
					doc_wh_text.setText(doc_no_text.getText().toString()+"〔"+year_text.getText().toString()+"〕"+doc_num_et.getText().toString()+"号");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		btn_sure.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// With an empty number the screen finishes without setResult, so the caller
				// receives the default cancelled result.
				if(!"".equals(doc_wh_text.getText().toString())){
					Intent intent = new Intent();
					intent.putExtra("docNo",doc_wh_text.getText().toString());
					intent.putExtra("pos", formItemPos);
					// The type is known only when the number was made here from a chosen word and serial.
					if(!"".equals(doc_no_text.getText().toString())&!"".equals(doc_num_et.getText().toString())){
						intent.putExtra("bigTypeName", doc_type_text.getText().toString());
						// mDocNumCategory is non-null here only if categories were loaded, which a
						// non-empty word implies.
						intent.putExtra("bigTypeNum", mDocNumCategory.get(docTypePos).getId());
						intent.putExtra("smTypeName", doc_no_text.getText().toString());
						// The serial field must hold only digits here, because Long.parseLong
						// throws NumberFormatException on any other text.
						intent.putExtra("smypeNum", Long.parseLong(doc_num_et.getText().toString()));
					}
					setResult(RESULT_OK, intent);  	
				}
				finish();	 			
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Resets every value that depends on the category. The year text is rewritten from year_index
	 * rather than cleared.
	 */
	private void clearState(){
		doc_type_text.setText(options[0]);
		year_text.setText(yearOption[year_index]);
		doc_wh_text.setText("");
		doc_num_et.setText("");
		doc_no_text.setText("");
		doc_wh_text.setText("");
	}
	/**
	 * Rebuilds the category labels and clamps a stale index. For example, a stored docTypePos of 4
	 * with three categories resets both it and olddocTypePos to 0.
	 */
	protected void setOption() {
		options = new String[mDocNumCategory.size()];
		for(int i=0;i<mDocNumCategory.size();i++){
			options[i]=mDocNumCategory.get(i).getText();
		}
		if(docTypePos>=options.length){
			docTypePos=0;
			olddocTypePos=0;
		}
		if(options.length!=0)
			doc_type_text.setText(docTypePos>=options.length?options[0]:options[docTypePos]);
		else{
			doc_type_text.setText("");	
		}	
	}
	/**
	 * Same as setOption for words: a docTypePos2 beyond the new list becomes 0, and the word text
	 * shows the clamped choice.
	 */
	protected void setOption2() {
		options2 = new String[mDocNumWord.size()];
		for(int i=0;i<mDocNumWord.size();i++){
			options2[i]=mDocNumWord.get(i).getText();
		}
		if(docTypePos2>=options2.length){
			docTypePos2=0;
			olddocTypePos2=0;
		}
		if(options2.length!=0){
			doc_no_text.setText(docTypePos2>=options2.length?options2[0]:options2[docTypePos2]);	
		}	
		else{
			doc_no_text.setText("");	
		}
	}
	/**
	 * The options run from the current year minus 5 to the current year plus 4. The initial
	 * year_index of 5 gives startYear+5, which is the current year.
	 */
	private void setYearOption() {
		int startYear=Integer.parseInt(yearStr)-5;
		for(int i=0;i<10;i++){
			yearOption[i]=startYear+i+"";
		}
		if(yearOption.length!=0)
			year_text.setText(yearOption[year_index]);
		else{
			year_text.setText("");	
		}	
	}
	/**
	 * Fetches categories for Constants.USER_NAME off the main thread and posts the result, which
	 * may be null, to the handler's 113626 case.
	 */
	public class getDocNumCategory extends AsyncTask<Object, Integer, List<DocNumCategory>> {
		@Override
		protected List<DocNumCategory> doInBackground(Object... args) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", Constants.USER_NAME);
			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
			return service.getDocNumCategory(params);
		}
		@Override
		protected void onPostExecute(List<DocNumCategory> result) {
			Message msg = handler.obtainMessage(113626, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	public class GetDocNumWord extends AsyncTask<Object, Integer, List<DocNumWord>> {
		@Override
		protected List<DocNumWord> doInBackground(Object... args) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", Constants.USER_NAME);
			// docTypePos is read on the background thread at run time, not when the task was
			// created.
			params.put("categoryId", mDocNumCategory.get(docTypePos).getId());
			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
			return service.getDocNumWord(params);
		}
		@Override
		protected void onPostExecute(List<DocNumWord> result) {
		    Message msg = handler.obtainMessage(113627, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	public class GetDocNumSerialNo extends AsyncTask<Object, Integer, DocNumSerialNo> {
		@Override
		protected DocNumSerialNo doInBackground(Object... args) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", Constants.USER_NAME);
			// Uses the word index at run time. The result is handled by the handler's 113628 case.
			params.put("wordId", mDocNumWord.get(docTypePos2).getId());
			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
			return service.getDocNumSerialNo(params);
		}
		@Override
		protected void onPostExecute(DocNumSerialNo result) {
			Message msg = handler.obtainMessage(113628, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
}
