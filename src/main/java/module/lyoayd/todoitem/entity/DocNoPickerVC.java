/*
 * Lets the user build an official document number from a category, a sub-type, a year and a
 * sequence number, shown as "sub-type[year]number号", and returns it to the calling screen. On
 * create it fills a ten-year list, pre-fills the number from the form's current text, shows a
 * loading dialog and starts GetSeniorType. Both AsyncTasks post their results to the handler,
 * which builds the category list, caches sub-types per category number in typeMap and refreshes
 * the labels. The static sure* indices keep the last confirmed choices between openings, while the
 * working indices are changed freely and restored on cancel.
 */
package module.lyoayd.todoitem.entity;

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

import module.lyoayd.todoitem.Constants;
import module.lyoayd.todoitem.data.TodoitemBLImpl;

/**
 * @ClassName: DocNoPickerVC
 * @Description:  模拟公文字号选择器
 */
public class DocNoPickerVC extends BaseVC{
	
	
	protected Context context;
	private String[] options;
	/**
	 * The sure* values hold confirmed choices and are static, so they outlive this activity within
	 * the process; docTypePos, junior_index and year_index are the working copies. Index 5 of
	 * yearOption is the current year, hence the default of 5. docTypePos is 1-based into
	 * seniorTypes because options[0] is the "all categories" entry.
	 */
	protected static int pos =0,sureDocTypePos = 0,docTypePos= 0,sureJuniorIndex=0,junior_index = 0,sureYearIndex = 5,year_index=5;
	/**
	 * Null until the handler gets the first reply; the click handlers check it before use.
	 */
	protected List<DocType> seniorTypes;
	/** 公文类型 **/
	private LinearLayout doc_type_layout;
	/** 字号 **/
	private LinearLayout doc_no_layout;
	/**年份**/
	private LinearLayout year_text_layout;
	/** 公文类型 文本控件**/
	private TextView doc_type_text;
	/** 字号  文本控件**/
	private TextView doc_no_text;
	/** 年份  文本控件**/
	private TextView year_text;
	/**公文编号       **/
	private EditText doc_num_et;
	/**公文文号 显示 **/
	private TextView doc_wh_text;
	private Button btn_sure,btn_cancel;
	private LoadingView loadDialog;
	/**保存  密级**/
	Map<String,List<DocSecType>> typeMap = new HashMap<String,List<DocSecType>>();
	/*** 当前年份     */
	public String yearStr;
	/**年份选择*/
	String[] yearOption = new String[10];
	/**是否选中项在表单中的位置*/
	int formItemPos;
	/**在我的公文和公文待阅  编辑公文是  在表单属性发文字号文本框，页面内容 **/
	String formShowText;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.todoitem_doc_no_picker);
		context = this;
		
		// The caller passes the form item's position, which is echoed back unchanged so the result
		// can be matched to its field.
		formItemPos = getIntent().getIntExtra("pos", 0);
		formShowText = getIntent().getStringExtra("formShowText");
		 
		yearStr = new SimpleDateFormat("yyyy").format(new Date());
		// Starts the working indices from the last confirmed ones, so reopening the picker shows
		// the previous selection.
		docTypePos = sureDocTypePos;
		junior_index = sureJuniorIndex;
		year_index = sureYearIndex;
		// Order matters: yearStr must be set before setYearOption, and the loading dialog must
		// exist before initType, because the handler closes it when data arrives.
		setYearOption();
		initViews();
		showLoadDialog();
		initType();
		setLinstener();
	}
	/**设置年份*/
	private void setYearOption() {
		// Builds the ten years from five before the current year to four after it; if the current
		// year is Y, yearOption[5] is Y.
		int startYear = Integer.parseInt(yearStr)-5;
		for (int i = 0; i < 10; i++) {
			yearOption[i] = startYear+i+"";
		}
		
	}
	/**
	 * @Title: showLoadDialog
	 * @Description: 显示加载 dialog
	 * @return void    返回类型
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		// Back can dismiss the dialog, but touching outside it cannot.
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		
		loadDialog.show();
	}
	

	protected void closeDialog(){
		// Safe to call more than once; both handler branches call it.
		if(loadDialog!=null && loadDialog.isShowing()){
			loadDialog.dismiss();
		}
	}
	
	/**
	 * @Title: initViews
	 * @Description: TODO(初始化控件)
	 * @return void    返回类型
	 */
	private void initViews() {
		ImageView imgBack = (ImageView)this.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		doc_type_layout =(LinearLayout) findViewById(R.id.doc_type_layout);
		doc_no_layout = (LinearLayout) findViewById(R.id.doc_no_layout);
		year_text_layout = (LinearLayout) findViewById(R.id.year_text_layout);
		doc_type_text = (TextView) findViewById(R.id.doc_type_text);
		doc_no_text = (TextView) findViewById(R.id.doc_no_text);
		year_text = (TextView) findViewById(R.id.year_text);
		doc_num_et = (EditText) findViewById(R.id.doc_num_et);
		// Takes the number between "]" and "号" from the existing form text, so "ABC[Y]12号" fills
		// the field with "12"; the check skips text where "号" comes before "]".
		if(formShowText!=null && !formShowText.equals("") &&formShowText.indexOf("]")<formShowText.indexOf("号")){
			doc_num_et.setText(formShowText.substring(formShowText.indexOf("]")+1,formShowText.indexOf("号")));
		}
		doc_wh_text = (TextView) findViewById(R.id.doc_wh_text);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		 
	}
	/**@Title: initType
	 * @Description: TODO(初始化公文分类)
	 * @return void    返回类型
	 * */
	private void initType() {
		GetSeniorType task = new GetSeniorType();
		task.execute();
	}
	
	public class GetSeniorType extends AsyncTask<Object, Integer, List<DocType>>{

		@Override
		protected List<DocType> doInBackground(Object... arg0) {
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("userName", Constants.USER_NAME);
			TodoitemBLImpl service = new TodoitemBLImpl(handler,context);
			List<DocType> seniorType = service.getSeniorType(params);
			return seniorType;
		}
		
		@Override
		protected void onPostExecute(List<DocType> result) {
			// onPostExecute already runs on the main thread; routing through the handler keeps all
			// list handling in handleMessage, where what 1 means the category list.
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	/**@Title: getJuniorType
	 * @Description: TODO(获取子密级)
	 * @return void    返回类型
	 * */
	private void getJuniorType() {
		GetJuniorType task = new GetJuniorType();
		task.execute();
	}
	
	
	
	public class GetJuniorType extends AsyncTask<Object,Integer ,List<DocSecType>>{
		
		/**
		 * Reads the category number when the task is created on the main thread, not in the
		 * background, so the reply is tagged with the category it was asked for even if the user
		 * picks another one meanwhile. Requires docTypePos of 1 or more.
		 */
		private final String typeNum = seniorTypes.get(docTypePos-1).getTypeNum();
		
		@Override
		protected List<DocSecType> doInBackground(Object... arg0) {
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("userName", Constants.USER_NAME);
			params.put("typeNum", typeNum);
			TodoitemBLImpl service = new TodoitemBLImpl(handler,context);
			List<DocSecType> docSecType = service.getJuniorType(params);
			return docSecType;
		}
		
		@Override
		protected void onPostExecute(List<DocSecType> result) {
			// what 2 carries the sub-type list; the category number travels in the bundle so the
			// handler can cache it under the right key.
			Message msg = handler.obtainMessage(2, result);
			Bundle data = new Bundle();
			data.putString("typeNum", typeNum);
			msg.setData(data);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
		
	}
	
	private void setLinstener() {
		doc_type_layout.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View arg0) {
				if(seniorTypes==null || seniorTypes.size()==0){
					Toast.makeText(context, "未获取到分类!", 3000).show();
					return;
				}
				if(seniorTypes.size()>0){
					// A one-element array so the inner listener can change it; the pick only takes
					// effect on OK, so closing the dialog leaves docTypePos as it was.
					final int[] pickedPos = {docTypePos};
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setSingleChoiceItems(options, docTypePos,new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							pickedPos[0] = which;
						}
					})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							docTypePos = pickedPos[0];
							// Choosing entry 0, the "all categories" row, blanks the composed
							// number instead of filling it.
							if(docTypePos == 0){
								clearState();
							}else{
								// Keeps the sub-type index only when the same category is picked
								// again; otherwise it goes back to the first sub-type.
								if(!doc_type_text.getText().toString().equals(seniorTypes.get(docTypePos-1).getSubject())){
									junior_index = 0;
								}
								doc_type_text.setText(options[docTypePos]);
								
								year_text.setText(yearStr);
								DocType item = seniorTypes.get(docTypePos-1);
								// The next number is the category's last number plus one, e.g. a
								// getNo of "7" gives "8".
								String num = Integer.parseInt(item.getNo())+1+"";
								doc_num_et.setText(num);
								String wh = "";
								// With cached sub-types the first one is shown at once; otherwise
								// getJuniorType fetches them and the handler fills the labels when
								// they arrive.
								if(typeMap.get(item.getTypeNum())!=null){
									List<DocSecType> juniors = typeMap.get(item.getTypeNum());
									if(juniors.size()>0){
										wh = juniors.get(0).getItemAttributes().getSubject();
										doc_no_text.setText(wh);
										doc_no_text.setTag(juniors.get(0).getItemAttributes().getNo());
									}else{
										doc_no_text.setText("");
										doc_no_text.setTag("");
									}
									doc_wh_text.setText(wh+"["+yearStr+"]"+num+"号");
								}else{
									//异步获取
									getJuniorType();
								}
							}
						}
					});
					builder.create().show();
				}else{
					ToastUtil.showMsg(context, "获取类型失败!");
					return;
				}
				
			}
		});
		
		doc_no_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sub-types depend on a chosen category, so this dialog needs docTypePos of 1 or
				// more.
				if(docTypePos==0 || seniorTypes==null){
					Toast.makeText(context, "请先选择分类!", 3000).show();
					return;
				}
				final String[] option = getJuniorTypeOption();
				final List<DocSecType> juniorType = typeMap.get(seniorTypes.get(docTypePos-1).getTypeNum());
				
				if(option !=null){
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					// Unlike the category dialog, each tap writes junior_index directly, so a
					// choice made and then dismissed without OK still stays in junior_index.
					builder.setSingleChoiceItems(option, junior_index,new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							junior_index = which;
						}
					})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doc_no_text.setText(option[junior_index]);
							// The tag keeps the sub-type's getNo string, which btn_sure later
							// parses as the sub-type number.
							doc_no_text.setTag(juniorType.get(junior_index).getItemAttributes().getNo());
							doc_wh_text.setText(option[junior_index]+"["+year_text.getText().toString()+"]"+doc_num_et.getText().toString()+"号");
						}
					});
					builder.create().show();
				}
			}
		});
		
		
		year_text_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setSingleChoiceItems(yearOption, year_index,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						year_index = which;
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						year_text.setText(yearOption[year_index]);
						// Recomposes the shown number with the new year, keeping the current
						// sub-type and sequence number.
						doc_wh_text.setText(doc_no_text.getText().toString()+"["+yearOption[year_index]+"]"+doc_num_et.getText().toString()+"号");
					}
				});
				builder.create().show();
				
			}
		});
		

		
		// Every edit of the number field recomposes the full document number at once.
		doc_num_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				doc_wh_text.setText(doc_no_text.getText().toString()+"["+year_text.getText().toString()+"]"+doc_num_et.getText().toString()+"号");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(seniorTypes==null || seniorTypes.size()==0){
					ToastUtil.showMsg(context, "未获取到分类!");
					return;
				}
				// Confirming copies the working indices into the static fields, so the next
				// opening starts from this selection.
				sureDocTypePos = docTypePos;
				sureJuniorIndex = junior_index;
				sureYearIndex = year_index;
				String bigTypeName = doc_type_text.getText().toString();
				
				String smypeNumStr = "";
				// An empty or missing tag, e.g. after clearState or an empty sub-type list, counts
				// as sub-type number 0.
				if(doc_no_text.getTag()==null || doc_no_text.getTag().toString().equals("")){
					smypeNumStr = "0";
				}else{
					smypeNumStr = doc_no_text.getTag().toString();
				}
				String smTypeName = doc_no_text.getText().toString();
				long smypeNum = 0;
				try {
					smypeNum = Long.parseLong(smypeNumStr);
				} catch (Exception e) {
					return;
				}finally{
					Intent intent = new Intent();
					intent.putExtra("bigTypeName", bigTypeName);
					if(docTypePos==0){
						// With no category picked, the first category's number is returned.
						intent.putExtra("bigTypeNum", seniorTypes.get(0).getTypeNum());
					}else{
						intent.putExtra("bigTypeNum",seniorTypes.get(docTypePos-1).getTypeNum());
					}
					intent.putExtra("smTypeName", smTypeName);
					// The sub-type number is sent plus one, so a tag of "3" returns 4 and an empty
					// tag returns 1.
					intent.putExtra("smypeNum", smypeNum+1);
					intent.putExtra("docNo", doc_wh_text.getText().toString());
					//标记当前选中项在表单中的位置
					intent.putExtra("pos", formItemPos);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Drops any unconfirmed changes by restoring the working indices from the
				// confirmed ones.
				docTypePos = sureDocTypePos;
				junior_index = sureJuniorIndex;
				year_index = sureYearIndex;
				finish();
			}
		});
	}
	/**
	 * Gives the sub-type subjects for the current category, or null when none are cached or the
	 * list is empty, in which case the sub-type dialog does not open.
	 */
	protected String[] getJuniorTypeOption() {
		String seriorType = seniorTypes.get(docTypePos-1).getTypeNum();
		List<DocSecType> juniors = typeMap.get(seriorType);
		if(juniors !=null && juniors.size()>0){
			String[] ss = new String[juniors.size()];
			for (int i = 0; i < juniors.size(); i++) {
				ss[i] = juniors.get(i).getItemAttributes().getSubject();
			}
			return ss;
		}else{
			return null;
		}
	}
	
	
	
	
	


	protected void setOption() {
		// One more slot than categories, because index 0 is the "all categories" entry that shifts
		// every category up by one.
		options = new String[seniorTypes.size()+1];
		options[0] ="--所有分类--";
		for (int i = 0; i < seniorTypes.size(); i++) {
			options[i+1] = seniorTypes.get(i).getSubject();
		}
		doc_type_text.setText(docTypePos>options.length?options[0]:options[docTypePos]);
	}
	
	
	
	

	@Override
	public String getPageName() {
		
		return null;
	}
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; what 1 is the
	 * category list and what 2 a sub-type list for one category.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A null list means the request gave nothing, so the dialog closes and an error
				// toast is shown.
				if(msg.obj!=null){
					seniorTypes = new ArrayList<DocType>();
					seniorTypes.addAll((List<DocType>)msg.obj);
					setOption();
					// When a category was confirmed earlier, its sub-types are loaded at once and
					// the dialog stays up until that reply.
					if(docTypePos>0){
						getJuniorType();
					}else{
						closeDialog();
					}
				}else{
					closeDialog();
					ToastUtil.showMsg(context, "获取根部门失败!");
				}
				break;
			case 2:
				closeDialog();
				if(msg.obj!=null){
					List<DocSecType> juniorTypes = (List<DocSecType>)msg.obj;
					String typeNum = msg.getData().getString("typeNum");
					typeMap.put(typeNum, juniorTypes);
					// Every reply is cached, but a reply for a category that is no longer selected
					// leaves the labels unchanged.
					if(docTypePos==0 || !typeNum.equals(seniorTypes.get(docTypePos-1).getTypeNum())){
						break;
					}
					
					if(juniorTypes.size()>0){
						String subject = juniorTypes.get(junior_index).getItemAttributes().getSubject();
						doc_no_text.setTag(juniorTypes.get(junior_index).getItemAttributes().getNo());
						doc_no_text.setText(subject);
						year_text.setText(yearOption[year_index]);
					}else{
						doc_no_text.setText("");
						doc_no_text.setTag("");
					}
				}else{
					doc_no_text.setTag("");
					doc_no_text.setText("");
				}
				//拼接显示文号：字号[年份]编号号
				doc_wh_text.setText(doc_no_text.getText().toString()+"["+yearOption[year_index]+"]"+doc_num_et.getText().toString()+"号");
				break;
			}
		};
	};
	
	
	private void clearState() {
		// Resets the labels and number field for "all categories" but keeps the shown year and the
		// working indices.
		doc_type_text.setText(options[0]);
		year_text.setText(yearOption[year_index]);
		doc_wh_text.setText("");
		doc_num_et.setText("");
		doc_no_text.setText("");
	}
	
	
}
