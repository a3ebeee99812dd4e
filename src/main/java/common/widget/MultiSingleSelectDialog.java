/*
 * Builds a configurable selection dialog whose body depends on an integer type: radio rows,
 * checkbox rows, a mixed list of both, an HTML view, a text input, read-only scrolling text, or a
 * date and time picker. The constructor does all the work: it fills the content area for the
 * chosen type, seeds initial state from the extra string list, then adds a row of text buttons.
 * Pressing any button other than the cancel label gathers the current state into the choices list
 * as strings, passes it to the DialogValues callback, and dismisses. Date and time values live in
 * static fields that picker listeners update, so all instances share them.
 */
package common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.datettime.DatePicker;
import common.datettime.TimePicker;
import common.interfaces.DialogValues;
import common.util.HtmlUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MultiSingleSelectDialog extends Dialog
{
	private int RADIOBOX_TYPE = 1;// 1为radiobox
 
	/**
	 * Type codes 1 to 7 are compared against the constructor's type argument to decide which
	 * content is built and how a save button reads the result.
	 */
	private int CHECKBOX_TYPE = 2;
 
	private int TEXTAREA_TYPE = 3;

	private int DATETIME_TYPE = 4;

	private int CHECKRADIO_TYPE = 5;
	
	private int SHOWTEXT_TYPE = 6;

	private int INPUT = 7;
	
	/**
	 * Result list handed to refreshActivity; the same instance is cleared and refilled on every
	 * save, so a receiver that keeps the reference sees later changes.
	 */
	List<String> choices = new ArrayList<String>();

	List<RadioButton> group_radio = new ArrayList<RadioButton>();

	/**
	 * Parallel lists for the mixed type: index i always matches data row i, with an unattached
	 * placeholder control filling the slot of the other kind.
	 */
	List<CheckBox> group_check_mix = new ArrayList<CheckBox>();

	List<RadioButton> group_radio_mix = new ArrayList<RadioButton>();

	List<String> extra = new ArrayList<String>();
	
	/**
	 * Keys are a mixed-type row's label text; a key is present with value "true" while that row is
	 * selected. The save path reads the controls' checked state directly, not this map.
	 */
	private HashMap<String, String> mix_choice = new HashMap<String, String>();

	public List<Spanned> data;// radiobox,checkbox的可选项

	List<Spanned> button_text;// 所有按钮的文字

	private int type;// 对话框类型

	public Context mContext;

	private boolean isUsed;// 是否可点
	
	private boolean isChooseOther;// 是否显示更多人员选项

	DialogValues re;

	/**
	 * Parallel arrays split from the three comma-separated strings in extra for the mixed type,
	 * indexed the same way as data.
	 */
	String[] typeForThis;
	
	String[] isChoose;
	
	String[] canChoose;
	
	/**
	 * Holds this dialog so the anonymous listeners below can dismiss it.
	 */
	final MultiSingleSelectDialog dialog;
	
	WebView webVeiw;
	
	EditText textArea;
	// 显示文本
	TextView showText;
	
	List<CheckBox> group_check;


	private DatePicker dp_test;
	private TimePicker tp_test;
	
	/**
	 * Static, so every instance of the dialog reads and writes the same date and time values.
	 */
	static int year;
	static int month;
	static int day;
	static int hour;
	static int minute;
	/**
	 * 
	 * @param context
	 * @param theme
	 * @param title
	 *            对话框标题
	 * @param data
	 *            radiobox,checkbox的可选项
	 * @param type
	 *            对话框类型：1为radiobox,2为checkbox
	 * @param button_text
	 *            所有按钮的文字
	 * @param re
	 *            点击按钮后接收选择结果
	 */
	public MultiSingleSelectDialog(Context context, int theme,Spanned title, List<Spanned> data, int type,
			List<Spanned> button_text,DialogValues re, List<String> extra,boolean isUsed,boolean isChooseOther,String url) {
		// Each dialog is built completely here; nothing needs to be called afterwards apart from
		// showing it.
		super(context, theme);
		choices.clear();
		mContext = context;
		this.isUsed=isUsed;
		this.isChooseOther=isChooseOther;
		this.data = data;
		this.button_text = button_text;
		this.type = type;
		dialog = this;
		this.re = re;
		this.extra = extra;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mult_single_select_dialog);

		TextView title_text = (TextView) findViewById(R.id.multsingle_title);
		title_text.setText(title);
		
		
		// Both listeners only copy picker values into the static fields, which the save button
		// formats later; the DATETIME branch attaches them.
		DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener
			(){  
				@Override 
				public void onChange(int year,int month,int day,int day_of_week) { 
					MultiSingleSelectDialog.year=year;
					MultiSingleSelectDialog.month=month;
					MultiSingleSelectDialog.day=day;
				} 
			};
		TimePicker.OnChangeListener tp_onchanghelistener =new TimePicker.OnChangeListener
			(){  
				@Override 
				public void onChange(int hour,int minute) { 
					MultiSingleSelectDialog.hour=hour;
					MultiSingleSelectDialog.minute=minute;
				} 
			}; 
		// Window width fills the parent and height wraps the content. The cast works because a
		// Window's attributes object is a WindowManager.LayoutParams.
		ViewGroup.LayoutParams params = this.getWindow().getAttributes();
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.width = LinearLayout.LayoutParams.FILL_PARENT;
		this.getWindow().setAttributes((WindowManager.LayoutParams) params);
		LinearLayout layout1 = (LinearLayout) this
				.findViewById(R.id.multsingle_content_layout);

		// 每调用一次addView()方法都会把你设置的LayoutParams参数给赋值到这个子View中
		LinearLayout.LayoutParams lpForKeyView = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 5);
		lpForKeyView.setMargins(10, 10, 10, 10);
		lpForKeyView.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

		// With weights 5 for the label and 1 for the control, each row gives the label 5/6 of the
		// spare width and the control 1/6.
		LinearLayout.LayoutParams lpForValueView = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		lpForValueView.setMargins(10, 10, 10, 10);
		lpForValueView.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		// extra must hold at least three entries: row types ("checkbox" or "radio"), initial
		// checked flags, and flags where "true" makes the control non-clickable. data and the
		// other two arrays need at least as many entries as the type array.
		if (type == CHECKRADIO_TYPE) {
			typeForThis = extra.get(0).split(",");
			isChoose = extra.get(1).split(",");
			canChoose = extra.get(2).split(",");
			LinearLayout row;
			group_check_mix.clear();
			group_radio_mix.clear();
			for (int i = 0; i < typeForThis.length; i++) {
				Spanned key = data.get(i);
				row = new LinearLayout(context);
				TextView keyView = new TextView(context);
				keyView.setLayoutParams(lpForKeyView);
				keyView.setText(key);
				keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				keyView.setTextColor(0xff848484);
				keyView.setPadding(30, 4, 4, 4);
				row.addView(keyView);
				// A checkbox row adds a placeholder RadioButton to the radio list (and a radio row
				// adds a placeholder CheckBox) so both lists stay index-aligned with data. A type
				// string other than these two adds only the label.
				if (typeForThis[i].equals("checkbox")) {
					CheckBox gaming = new CheckBox(context);
					gaming.setLayoutParams(lpForValueView);
					gaming.setPadding(4, 4, 4, 4);
					if (canChoose[i].equals("true")) {
						gaming.setClickable(false);
					} else {
						gaming.setClickable(true);
					}
					// Initial checks are set before any listener is attached, so mix_choice is
					// updated here directly rather than through callbacks.
					if (isChoose[i].equals("true")) {
						gaming.setChecked(true);
						mix_choice.put(data.get(i).toString(),"true");
					} else {
						gaming.setChecked(false);
						mix_choice.remove(data.get(i).toString());
					}
					// The tag holds the row label text; the save button joins the tags of checked
					// controls to build its result.
					gaming.setTag(data.get(i).toString());
					row.addView(gaming);
					group_check_mix.add(gaming);
					group_radio_mix.add(new RadioButton(context));
				} else if (typeForThis[i].equals("radio")) {
					RadioButton radio = new RadioButton(context);
					radio.setLayoutParams(lpForValueView);
					radio.setPadding(4, 4, 4, 4);
					if (canChoose[i].equals("true")) {
						radio.setClickable(false);
					} else {
						radio.setClickable(true);
					}
					if (isChoose[i].equals("true")) {
						radio.setChecked(true);
						mix_choice.put(data.get(i).toString(),"true");
					} else {
						radio.setChecked(false);
						mix_choice.remove(data.get(i).toString());
					}
					radio.setTag(data.get(i).toString());
					row.addView(radio);
					group_radio_mix.add(radio);
					group_check_mix.add(new CheckBox(context));
				}
				layout1.addView(row, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				// A 1-pixel grey separator goes after every row except the one at data's last
				// index.
				if (i < data.size() - 1) {// 如果不是最后一个选项，就添加下划线
					View line = new View(context);
					line.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 1));
					line.setBackgroundColor(Color.parseColor("#cccccc"));
					layout1.addView(line);
				}
			}
		}
		if (type == CHECKRADIO_TYPE) {
			final List<Spanned> data1 = data;
			// Checkbox listeners simply mirror the checked state into mix_choice.
			for (int i = 0; i < group_check_mix.size(); i++) {
				final int index = i;
				group_check_mix.get(i).setOnCheckedChangeListener(
						new OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									mix_choice.put(data1
											.get(index).toString(),"true");
								} else {
									mix_choice
											.remove(data1
													.get(index).toString());
								}
							}
						});
			}
			// Radios in the mixed list behave as one group, but a radio that is checked and
			// non-clickable locks the group: checking another radio is undone.
			for (int i = 0; i < group_radio_mix.size(); i++) {
				final int index = i;
				group_radio_mix.get(i).setOnCheckedChangeListener(
						new OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
								// The scan unchecks and unselects every other clickable radio,
								// placeholders included. It sets tag to 1 if some other checked
								// radio cannot be clicked; in that case this radio is unchecked
								// again, otherwise it stays checked and recorded.
								if (isChecked) {
									System.out.println("------true");
									int tag = 0;
									for (int j = 0; j < group_radio_mix
											.size(); j++) {
										if (group_radio_mix.get(j)
												.isChecked()
												&& index != j
												&& group_radio_mix
														.get(j)
														.isClickable() == false) {
											tag = 1;
										}
										if (index != j
												&& group_radio_mix
														.get(j)
														.isClickable() == true) {
											mix_choice.remove(data1.get(j).toString());
											group_radio_mix
													.get(j)
													.setChecked(false);
										}
									}
									if (tag == 1) {
										buttonView.setChecked(false);
										mix_choice.remove(data1
												.get(index).toString());
									} else {
										buttonView.setChecked(true);
										mix_choice.put(data1
												.get(index).toString(),"true");
									}

								} else {
									mix_choice.remove(data1
											.get(index).toString());
								}
							}
						});
			}
		}
		// Radio and checkbox rows share the same label layout; only the control differs. isUsed
		// sets clickability, so false makes the list read-only.
		if (type == RADIOBOX_TYPE || type == CHECKBOX_TYPE) {
			group_check= new ArrayList<CheckBox>() ;
			group_radio.clear();
			group_check.clear();
			LinearLayout row;
			for (int i = 0; i < data.size(); i++) {
				Spanned key = data.get(i);
				row = new LinearLayout(context);
				TextView keyView = new TextView(context);
				keyView.setLayoutParams(lpForKeyView);
				keyView.setText(key);
				keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				keyView.setTextColor(0xff848484);
				keyView.setPadding(30, 4, 4, 4);
				row.addView(keyView);
				if (type == RADIOBOX_TYPE) {
					RadioButton radio = new RadioButton(context);
					radio.setLayoutParams(lpForValueView);
					radio.setPadding(4, 4, 4, 4);
					radio.setClickable(isUsed);
					row.addView(radio);
					group_radio.add(radio);
				} else if (type == CHECKBOX_TYPE) {
					CheckBox gaming = new CheckBox(context);
					gaming.setLayoutParams(lpForValueView);
					gaming.setPadding(4, 4, 4, 4);
					gaming.setClickable(isUsed);
					row.addView(gaming);
					group_check.add(gaming);
				}
				layout1.addView(row, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				if (i < data.size() - 1) {// 如果不是最后一个选项，就添加下划线
					View line = new View(context);
					line.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 1));
					line.setBackgroundColor(Color.parseColor("#cccccc"));
					layout1.addView(line);
				}
			}
			// Radio exclusivity is done by hand here, since the buttons are not in a RadioGroup.
			final List<RadioButton> radioGroups = group_radio;
			if (type == RADIOBOX_TYPE) {
				choices.clear();
				if(extra.size()>0){
					// extra.get(0), when present, must be a zero-based row index in range; it is
					// checked before listeners are attached, so it does not touch choices.
					radioGroups.get(Integer.parseInt(extra.get(0))).setChecked(true);
				}
				for (int i = 0; i < radioGroups.size(); i++) {
					final int index = i;
					group_radio.get(i).setOnCheckedChangeListener(
							new OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									// Checking a radio unchecks all others and adds their indexes
									// to choices; the save button rebuilds choices from the
									// checked states anyway.
									choices.clear();
									for (int j = 0; j < radioGroups.size(); j++) {
										if (j != index && isChecked == true) {
											radioGroups.get(j).setChecked(
													false);
											choices.add(String.valueOf(j));
										}
										if(j==index&&isChecked == false){
											radioGroups.get(j).setChecked(
													false);
										}
									}

								}
							});
				}
			}
		} else if (type == TEXTAREA_TYPE) {
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			LinearLayout row;
			row = new LinearLayout(context);
			webVeiw=new WebView(context);
			LinearLayout.LayoutParams lpForTextArea = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					(int) (display.getWidth() * 0.35));
			lpForTextArea.setMargins(25, 30, 25, 30);
			webVeiw.setLayoutParams(lpForTextArea);
			webVeiw.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS) ;  
			// The url argument is passed as HTML content with a null base URL, after the text from
			// HtmlUtil.getReturnLine().
			webVeiw.loadDataWithBaseURL(null,HtmlUtil.getReturnLine()+url,"text/html","UTF-8",null);
			row.addView(webVeiw);
			layout1.addView(row, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		else  if(type==INPUT)
		{
			// Text input: the field is prefilled from data.get(0), so data must not be empty, and
			// its hint is "请输入" followed by the title.
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			LinearLayout row;
			row = new LinearLayout(context);
			textArea = new EditText(context);
			LinearLayout.LayoutParams lpForTextArea = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					(int) (display.getWidth() * 0.35));
			lpForTextArea.setMargins(25, 30, 25, 30);
			textArea.setLayoutParams(lpForTextArea);
			textArea.setBackgroundResource(R.drawable.list_border);
			textArea.setGravity(Gravity.TOP);
			textArea.setHint("请输入"+title.toString());
			textArea.setVerticalScrollBarEnabled(true);
			textArea.setText(data.get(0));
			row.addView(textArea);
			layout1.addView(row, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		else  if(type==SHOWTEXT_TYPE)
		{
			// Read-only text from data.get(0), scrollable inside a box of fixed height.
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			LinearLayout row;
			row = new LinearLayout(context);
			showText = new TextView(context);
			LinearLayout.LayoutParams lpForTextArea = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					(int) (display.getWidth() * 0.35));
			lpForTextArea.setMargins(25, 30, 25, 30);
			showText.setLayoutParams(lpForTextArea);
			showText.setBackgroundResource(R.drawable.list_border);
			showText.setGravity(Gravity.TOP);
			showText.setMovementMethod(ScrollingMovementMethod.getInstance());
			showText.setText(data.get(0));
			showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			row.addView(showText);
			layout1.addView(row, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		else if (type == DATETIME_TYPE) {
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			LinearLayout row;
			row = new LinearLayout(context);
			Calendar c = Calendar.getInstance();  
            // The picker box is 75% by 35% of the display width, e.g. 810 x 378 px on a 1080 px
            // wide display.
            LinearLayout.LayoutParams lpForTextArea = new LinearLayout.LayoutParams((int)(display.getWidth()*0.75), (int)(display.getWidth()*0.35));  
            lpForTextArea.setMargins(25, 30, 25, 30);    
            row = new LinearLayout(context);  
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout dateTimePicker = (LinearLayout) inflater.inflate(R.layout.datetimeselect, null);
            dateTimePicker.setLayoutParams(lpForTextArea); 
            dateTimePicker.setGravity(Gravity.CENTER); 
            year=c.get(Calendar.YEAR); 
    		// Calendar.MONTH is zero-based, so 1 is added to keep month in the 1 to 12 form the
    		// save button formats.
    		month=c.get(Calendar.MONTH)+1; 
    		day=c.get(Calendar.DAY_OF_MONTH); 
    		hour=c.get(Calendar.HOUR_OF_DAY); 
    		minute=c.get(Calendar.MINUTE);
            dp_test = (DatePicker) dateTimePicker.findViewById(R.id.dp_test);  
            dp_test.setOnChangeListener(dp_onchanghelistener);
            tp_test=(TimePicker)dateTimePicker.findViewById(R.id.tp_test);
            tp_test.setOnChangeListener(tp_onchanghelistener);
            // extra "0" hides the date picker and "1" hides the time picker; any other value or an
            // empty list shows both.
            if(extra.size()>0){
            	if(extra.get(0).equals("0")){
            		dp_test.setVisibility(View.GONE);
            	}else if(extra.get(0).equals("1")){
            		tp_test.setVisibility(View.GONE);
            	}
            }
            row.addView(dateTimePicker, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)); 
            layout1.addView(row,  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		} 
		// extra.get(0) lists one id per checkbox row and extra.get(1) the ids to preselect; each
		// match checks row i. The empty catch drops any exception, such as an id list longer than
		// the rows.
		if (type == CHECKBOX_TYPE) {
			String[] userid = extra.get(0).split(",");
			String[] choiceuserid = extra.get(1).split(",");
			for (int i = 0; i < userid.length; i++) {
				for (int j = 0; j < choiceuserid.length; j++) {
					if (userid[i].equals(choiceuserid[j])) {
						try {
							group_check.get(i).setChecked(true);
						} catch (Exception e) {

						}
					}
				}
			}
		}
		LinearLayout.LayoutParams lpForButtonView = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		lpForButtonView.setMargins(10, 10, 10, 10);
		lpForButtonView.gravity = Gravity.CENTER;
		//按钮列表添加监听器
		LinearLayout row;
		row = new LinearLayout(context);
		// Buttons share one row, split equally by weight 1, with 1-pixel vertical separators
		// between them.
		for (int i = 0; i < button_text.size(); i++) {
			Spanned key = button_text.get(i);
			TextView keyView = new TextView(context);
			keyView.setLayoutParams(lpForButtonView);
			keyView.setText(key);
			keyView.setGravity(Gravity.CENTER);
			keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			keyView.setTextColor(0xff848484);
			keyView.setPadding(4, 20, 4, 20);
			row.addView(keyView);
			// The locals copy values for the listener; textArea is non-null only for the INPUT
			// type, so it is tested before use.
			final List<String> choices1 = choices;
			final DialogValues re1=re;
			final int type1=type;
			final EditText textArea1=textArea;
			keyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tv = ((TextView) v);
					// A button is recognised by its trimmed text: exactly "取消" only dismisses, and
					// any other text saves and then dismisses. The HTML and read-only text types
					// have no save branch and just close.
					if(tv.getText().toString().trim().equals("取消")){
						dialog.dismiss();
					}else{//保存
					if (type1 == INPUT) {
						choices1.clear();
						if(textArea1!=null){
						choices1.add(textArea1.getText().toString().trim());
						}
						
						re1.refreshActivity(choices1);
					} else if (type1 == CHECKBOX_TYPE) {
						choices1.clear();
						// Checkbox and radio results are the zero-based indexes of the checked
						// rows, e.g. rows 0 and 2 checked give ["0", "2"].
						for (int i = 0; i < group_check.size(); i++) {
							if (group_check.get(i).isChecked()) {
								choices1.add(String.valueOf(i));
							}
						}
						re1.refreshActivity(choices1);
					} else if (type1 == RADIOBOX_TYPE) {
						choices1.clear();
						for (int i = 0; i < group_radio.size(); i++) {
							if (group_radio.get(i).isChecked()) {
								choices1.add(String.valueOf(i));
							}
						}
						re1.refreshActivity(choices1);
					} else if (type1 == DATETIME_TYPE) {
						// The result is one string of the form year-MM-dd HH:mm. Single digits get
						// a leading zero, e.g. month 3 and minute 7 become "03" and "07"; the year
						// is not padded.
						choices1.clear();  
						String year1 = String.valueOf(year);  
                        String month1 = String.valueOf(month);  
                        String day1 = String.valueOf(day);  
                        String hour1 = String.valueOf(hour);  
                        String minute1 = String.valueOf(minute);  
                        if (month1.length() == 1) {  
                            month1 = "0" + month1;  
                        }  
                        if (day1.length() == 1) {  
                            day1 = "0" + day1;  
                        }  
                        if (hour1.length() == 1) {  
                            hour1 = "0" + hour1;  
                        }  
                        if (minute1.length() == 1) {  
                            minute1 = "0" + minute1;  
                        }  
                        choices1.add(year1 + "-" + month1 + "-" + day1 + " "  
                                + hour1 + ":" + minute1);
						re1.refreshActivity(choices1);
					} else if (type1 == CHECKRADIO_TYPE) {
						// Tags of checked checkboxes come first, then those of checked radios,
						// joined with commas and without the trailing comma, e.g. "A,C". With
						// nothing checked the single result is an empty string.
						choices1.clear();
						String result = "";
						for (int i = 0; i < group_check_mix.size(); i++) {
							if (group_check_mix.get(i).isChecked()) {
								result += group_check_mix.get(i).getTag().toString()+",";
							}
						}
						for (int i = 0; i < group_radio_mix.size(); i++) {
							if (group_radio_mix.get(i).isChecked()) {
								result += group_radio_mix.get(i).getTag().toString()+",";
							}
						}
						if (result.length() > 0) {
							result = result.substring(0, result.length() - 1);
						}
						choices1.add(result);
						re1.refreshActivity(choices1);
					}
					
					dialog.dismiss();
				}
				}
			});
			if (i < button_text.size() - 1) {
				View line = new View(context);
				line.setLayoutParams(new LinearLayout.LayoutParams(1,
						LinearLayout.LayoutParams.FILL_PARENT));
				line.setBackgroundColor(Color.parseColor("#cccccc"));
				row.addView(line);
			}
		}
		// The button row goes in the separate button container, not in the content area.
		LinearLayout layout2 = (LinearLayout) this
				.findViewById(R.id.multsingle_button_layout);
		layout2.addView(row, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The extra row reading "选择更多人员" is added to the content area, below the items; the whole
		// row is clickable.
		if(isChooseOther){
			row = new LinearLayout(context);
		String	key = "选择更多人员";
			TextView keyView = new TextView(context);
			keyView.setLayoutParams(lpForButtonView);
			keyView.setText(key);
			keyView.setGravity(Gravity.CENTER);
			keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			keyView.setTextColor(0xff848484);
			keyView.setPadding(4, 20, 4, 20);
			row.addView(keyView);
			layout1.addView(row, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			row.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					// Sends "Others" at index 0, then the indexes of checked checkbox rows.
					// group_check is null for types other than radio and checkbox, hence the null
					// test.
					choices.clear();
					choices.add(0,"Others");
					for (int i = 0; group_check != null && i < group_check.size(); i++) {
						if (group_check.get(i).isChecked()) {
							choices.add(String.valueOf(i));
						}
					}
					re.refreshActivity(choices);
					dialog.dismiss();
				}
			});
			
		}
	}
}
