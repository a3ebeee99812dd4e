/*
 * Builds a selection dialog whose body depends on the integer type passed in: a radio list, a
 * checkbox list, mixed checkbox/radio rows, an HTML view, an editable input, read-only scrolling
 * text, or date and time pickers. The constructor does all the work: it fills the content layout,
 * wires change listeners, then builds a bar of text buttons. Any button whose trimmed text is not
 * "取消" gathers the current state into the shared choices list, hands it to
 * DialogValues.refreshActivity and dismisses the dialog. Date and time values live in static
 * fields, so every instance shares them.
 */
package common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class MultiSingleSelectDialogJ extends Dialog{
	/**
	 * Shared by all instances; the DATETIME branch seeds them with the current time, the picker
	 * listeners overwrite them, and the confirm handler formats them.
	 */
	static int day;
	static int hour;
	static int minute;
	static int month;
	static int year;
	/**
	 * Titles for which the INPUT field takes only unsigned digits and a decimal point; any other
	 * title leaves free text.
	 */
	private String Stick_Day="置顶天数";
	private String Copy="抄送";
	 String[] isChoose;
	String[] canChoose;
	 /**
	  * Type codes compared against the constructor's type argument; a value outside 1..7 builds no
	  * body, only the buttons.
	  */
	 private int RADIOBOX_TYPE=1;
	private int CHECKBOX_TYPE=2;
	private int TEXTAREA_TYPE=3;
	private int DATETIME_TYPE=4;
	private int CHECKRADIO_TYPE=5;
	private int SHOWTEXT_TYPE=6;
	private int INPUT=7;
	/**
	 * One list reused as the result of every button; each handler clears it first, and because the
	 * same instance is passed out, a caller that keeps it will see it change on a later click.
	 */
	List<String> choices=new ArrayList<String>();
	EditText textArea;
	WebView webVeiw;
	TextView showText;
	List<RadioButton> group_radio=new ArrayList<RadioButton>();
	/**
	 * For CHECKRADIO these two lists are index-aligned with data: each row adds its real control
	 * to one list and a detached placeholder that is never shown to the other, so index i means
	 * row i in both.
	 */
	List<CheckBox> group_check_mix=new ArrayList<CheckBox>(); 
	List<RadioButton> group_radio_mix=new ArrayList<RadioButton>();
	public List<Spanned> data;
	List<String> extra=new ArrayList<String>();
	/**
	 * Row labels of the currently checked CHECKRADIO controls, each mapped to "true"; unchecking
	 * removes the label.
	 */
	private HashMap<String,String> mix_choice=new HashMap<>();
	
	List<CheckBox> group_check;
	private int type ;
	public Context mContext;
	DialogValues re;
	/**
	 * Self reference so the anonymous click listeners can dismiss the dialog.
	 */
	final MultiSingleSelectDialogJ dialog;
	List<Spanned> button_text;
	private boolean isUsed;
	private boolean isChooseOther;
	private DatePicker dp_test;
	private TimePicker tp_test;

	String[] typeForThis;
	/**
	 * data supplies the row labels or the initial text, extra is read differently per type, isUsed
	 * sets clickability for RADIOBOX and CHECKBOX, and url is the HTML body for TEXTAREA.
	 */
	public MultiSingleSelectDialogJ(Context context,int theme,Spanned title,List<Spanned> data,int type,
			List<Spanned> button_text,DialogValues re,List<String> extra,boolean isUsed,boolean isChooseOther,String url){
		 super(context,theme); 
		 choices.clear();
		 mContext=context;
		 this.isUsed=isUsed;
		 this.isChooseOther=isChooseOther;
		 this.data=data;
		  this.button_text=button_text;
		 this.type=type;
		 dialog=this;
		 this.re=re;
		 this.extra=extra;
		 // Must run before setContentView, because Android rejects window feature requests once
		 // content has been set.
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 this.setContentView(R.layout.mult_single_select_dialog);
		 TextView title_text=(TextView) this.findViewById(R.id.multsingle_title);
		
		title_text.setText(title);
		// These listeners are only attached in the DATETIME branch, where they write the picked
		// values into the static fields.
		DatePicker.OnChangeListener dp_onchanghelistener=new DatePicker.OnChangeListener()
		{
			@Override
			public void onChange(int year, int month, int day, int day_of_week) {
				MultiSingleSelectDialogJ.year=year;
				MultiSingleSelectDialogJ.month=month;
				MultiSingleSelectDialogJ.day=day;
			}  
		};
		TimePicker.OnChangeListener tp_onchanghelistener=new TimePicker.OnChangeListener() 
		{
			@Override
			public void onChange(int hourOfDay, int minute) {
				MultiSingleSelectDialogJ.hour=hourOfDay;
				MultiSingleSelectDialogJ.minute=minute;
				
			}
		};
		// Stretches the dialog to full width with wrapped height; the cast works because a
		// Window's attributes are WindowManager.LayoutParams.
		LayoutParams params = getWindow().getAttributes();
		 params.height = LayoutParams.WRAP_CONTENT;
	      params.width = LayoutParams.FILL_PARENT;
	      
	      getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
		
	     LinearLayout layout1 =(LinearLayout) this.findViewById(R.id.multsingle_content_layout);

		 // Zero width with weights 5 and 1 gives each label five sixths of the row and its control
		 // one sixth.
		 LinearLayout.LayoutParams lpForKeyView =
	                new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 5f);
	     lpForKeyView.setMargins(10, 10, 10, 10);
	     lpForKeyView.gravity=Gravity.CENTER_VERTICAL|Gravity.LEFT;
	     
	     LinearLayout.LayoutParams lpForValueView =
	                new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
	     lpForValueView.setMargins(10, 10, 10, 10);
	     lpForValueView.gravity=Gravity.CENTER_VERTICAL|Gravity.RIGHT;
	     // The loop runs over the number of kinds in extra[0], so data, isChoose and canChoose
	     // each need at least that many entries; the two lists stay aligned with data only while
	     // every kind is "checkbox" or "radio".
	     if(type==CHECKRADIO_TYPE){
	    	 // extra holds comma-separated lists: item kinds, initial checked states, locked flags
	    	 typeForThis=extra.get(0).split(",");
	    	 isChoose=extra.get(1).split(",");
	    	 canChoose=extra.get(2).split(",");
	    	 
	    	 
			  group_check_mix.clear();
			 group_radio_mix.clear();
	    	 for (int i = 0; i < typeForThis.length; i++) {
				Spanned key=data.get(i);
				 LinearLayout row = new LinearLayout(context);
				 
				 TextView keyView = new TextView(context);
				 keyView.setLayoutParams(lpForKeyView);
				 keyView.setText(key);
				 keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
				 keyView.setTextColor(0xFF848484);
				
				 keyView.setPadding(30, 4, 4, 4);
				 
				 row.addView(keyView);
				 if(typeForThis[i].equals("checkbox")){
					 CheckBox gaming = new CheckBox(context);
					 gaming.setLayoutParams(lpForValueView);
					 gaming.setPadding(4, 4, 4, 4);
					 // A canChoose value of "true" locks the control (not clickable), so a row
					 // marked "true,true" shows checked and the user cannot change it.
					 if(canChoose[i].equals("true")){
						 gaming.setClickable(false);
					 }
					 else{
						 gaming.setClickable(true);
					 }
					 if(isChoose[i].equals("true")){
						 gaming.setChecked(true);
						 mix_choice.put(data.get(i).toString(), "true");
					 }
					 else{
						 gaming.setChecked(false);
						 mix_choice.remove(data.get(i).toString());
					 }
					 gaming.setTag(data.get(i).toString());
					 row.addView(gaming);
					 group_check_mix.add(gaming);
					 // Placeholder that keeps group_radio_mix aligned with data for this checkbox
					 // row.
					 group_radio_mix.add(new RadioButton(context));
					
				 }
				 else if(typeForThis[i].equals("radio")){
					 RadioButton radio = new RadioButton(context);
					 radio.setLayoutParams(lpForValueView);
					 radio.setPadding(4, 4, 4, 4);
					 if(canChoose[i].equals("true")){
						 radio.setClickable(false);
					 }
					 else{
						 radio.setClickable(true);
					 }
					if(isChoose[i].equals("true")){
						 radio.setChecked(true);
						 mix_choice.put(data.get(i).toString(), "true");
					 }
					 else{
						 radio.setChecked(false);
						 mix_choice.remove(data.get(i).toString());
					 }
					 radio.setTag(data.get(i).toString());
					 row.addView(radio);
					 group_radio_mix.add(radio);
					 // Placeholder that keeps group_check_mix aligned with data for this radio
					 // row.
					 group_check_mix.add(new CheckBox(context));
				 }  
				 layout1.addView(row,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
	                         LayoutParams.WRAP_CONTENT));
				 // Dividers go between rows only, so n rows get n-1 lines.
				 if(i<data.size()-1){
					 View line=new View(context);
					 line.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
							 1));
					 line.setBackgroundColor(Color.parseColor("#cccccc"));
					 layout1.addView(line);
				 }
			}  
	     }
	     if(type==CHECKRADIO_TYPE){
	    	 final List<Spanned> data1=data;
	    	 for (int i = 0; i < group_check_mix.size(); i++) {
					final int index=i;
					// Mirrors each checkbox change into mix_choice under the row's label.
					group_check_mix.get(i).setOnCheckedChangeListener(new OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
							if(arg1){
								mix_choice.put(data1.get(index).toString(), "true");
								
							}
							else{
								mix_choice.remove(data1.get(index).toString());
							}
						}
					});
	    	 }
	    	 
				for (int i = 0; i < group_radio_mix.size(); i++) {
					final int index=i;
					// The mix radios act as one single-select group among clickable rows, but a
					// radio that is checked and locked blocks any new pick. Example: A locked and
					// checked, B and C free with C checked; tapping B unchecks C, finds A locked,
					// then unchecks B again, so only A stays selected.
					group_radio_mix.get(i).setOnCheckedChangeListener(new OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
							if(arg1){
								System.out.println("------true");
								// a checked, non-clickable radio elsewhere blocks this selection
								int tag=0;
								for (int i = 0; i < group_radio_mix.size(); i++) {
									// The guard index!=i keeps the radio just tapped from counting
									// as the blocker.
									if(group_radio_mix.get(i).isChecked()&&index!=i&&!group_radio_mix.get(i).isClickable()){
										tag=1;
									}
									// Only clickable radios are cleared; locked ones keep their
									// state. Each setChecked(false) here re-enters that radio's
									// listener with false, which also removes its label.
									if(index!=i&&group_radio_mix.get(i).isClickable()){
											mix_choice.remove(data1.get(i).toString());
										group_radio_mix.get(i).setChecked(false);
										
									}
								}
								// Unchecking inside the listener triggers it again with false,
								// which removes the label a second time; removing an absent key is
								// harmless.
								if(tag==1){
									arg0.setChecked(false);
									mix_choice.remove(data1.get(index).toString());

								}
								else{
									arg0.setChecked(true);
									mix_choice.put(data1.get(index).toString(),"true");

								}
								
							
							}
							else{
								mix_choice.remove(data1.get(index).toString());

							}
						}
					});
				}
	     }
	    
	     // One row per data entry, with a radio or a checkbox depending on the type.
	     if(type==RADIOBOX_TYPE || type==CHECKBOX_TYPE){
	    		 group_check=new ArrayList<CheckBox>();
	    		  group_radio.clear();
	    		 group_check.clear();
	    		 for (int i = 0; i < data.size(); i++) {
					Spanned key=data.get(i);
					 LinearLayout row = new LinearLayout(context);
					 
					 TextView keyView = new TextView(context);
					 keyView.setLayoutParams(lpForKeyView);
					 keyView.setText(key);
					 keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
					 keyView.setTextColor(0xFF848484);
					
					 keyView.setPadding(30, 4, 4, 4);
					 
					 row.addView(keyView);
					 if(type==this.RADIOBOX_TYPE){
						 RadioButton radio = new RadioButton(context);
						 radio.setLayoutParams(lpForValueView);
						 radio.setPadding(4, 4, 4, 4);
						 // With isUsed false the user cannot toggle the control, though setChecked
						 // from code still works, so preset selections still show.
						 radio.setClickable(isUsed);
						 row.addView(radio);
						 group_radio.add(radio);
					 }
					 else if(type==this.CHECKBOX_TYPE){
						 CheckBox gaming = new CheckBox(context);
						 gaming.setLayoutParams(lpForValueView);
						 gaming.setPadding(4, 4, 4, 4);
						 gaming.setClickable(isUsed);
						 row.addView(gaming);
						 group_check.add(gaming);
					 }
					 layout1.addView(row,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
		                         LayoutParams.WRAP_CONTENT));
					 if(i<data.size()-1){
						 View line=new View(context);
						 line.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
								 1));
						 line.setBackgroundColor(Color.parseColor("#cccccc"));
						 layout1.addView(line);
					 }
				}
	    		 // extra[0], when present, is the index of the preselected radio; it is checked
	    		 // before listeners exist, so no listener fires. A non-number or an index past the
	    		 // rows throws.
	    		 if(type==RADIOBOX_TYPE){
	    			 choices.clear();
	    			 if(extra.size()>0)
	    				 group_radio.get(Integer.parseInt(extra.get(0))).setChecked(true);
	    			 for (int i = 0; i < group_radio.size(); i++) {
	    				 final int index=i;
	    				 final List<RadioButton> radioGroups = group_radio;
	    				 // Checking one radio unchecks all others, making the list single-select;
	    				 // whatever indices it writes into choices are replaced, since every
	    				 // button handler clears the list before filling it.
	    				 group_radio.get(i).setOnCheckedChangeListener(new OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
							
								choices.clear();
								 for (int j = 0; j < radioGroups.size(); j++) {
									if(j!=index&&arg1){
										radioGroups.get(j).setChecked(false);
										choices.add(String.valueOf(j));
									}
									// Runs when this radio has just been unchecked, for example by
									// another radio's listener, and only confirms the false state.
									if(j==index&&!arg1){
										radioGroups.get(j).setChecked(false);
									}
								}

							}
						});
	    			 }
	    		 }					     
			}
		else if(type==this.TEXTAREA_TYPE){
		 
		 // The WebView's height is 35 percent of the display width; url is shown as HTML markup
		 // after the HtmlUtil prefix, not fetched as an address.
		 Display display = ((WindowManager) context  
		         .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		 LinearLayout row = new LinearLayout(context);
		 webVeiw=new WebView(context);
		 LinearLayout.LayoutParams lpForTextArea=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,  
                 (int) (display.getWidth() * .35));
		 lpForTextArea.setMargins(25, 30, 25, 30);
		 webVeiw.setLayoutParams(lpForTextArea);
		 WebSettings wseting=webVeiw.getSettings();
		 wseting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		 webVeiw.loadDataWithBaseURL(null, HtmlUtil.getReturnLine()+url, "text/html", "UTF-8", null);
		 
		
		 row.addView(webVeiw);
		 layout1.addView(row,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                 LayoutParams.WRAP_CONTENT));
		}
	  else if(type==this.INPUT){
		 
		 // Same sizing as the HTML view; the field starts with data[0] and its hint is "请输入"
		 // followed by the title.
		 Display display = ((WindowManager) context  
		         .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		 LinearLayout row = new LinearLayout(context);
		 textArea=new EditText(context);
		 LinearLayout.LayoutParams lpForTextArea=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,  
                 (int) (display.getWidth() * .35));
		 lpForTextArea.setMargins(25, 30, 25, 30);
		 textArea.setLayoutParams(lpForTextArea);
		 textArea.setBackgroundResource(R.drawable.list_border);
		 textArea.setGravity(Gravity.TOP);
		 
		 textArea.setHint("请输入"+title.toString());
		 textArea.setVerticalScrollBarEnabled(true);
		 textArea.setText(data.get(0));
		 if(title.toString().equals(Stick_Day)||title.toString().equals(Copy)){
			 textArea.setKeyListener(new DigitsKeyListener(false, true));
		 }
		 row.addView(textArea);
		 layout1.addView(row,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                 LayoutParams.WRAP_CONTENT));
		}
	  else if(type==this.SHOWTEXT_TYPE){
			 
			 // Read-only text of data[0] that scrolls inside a fixed height; no confirm branch
			 // matches this type, so a button only dismisses.
			 Display display = ((WindowManager) context  
			         .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
			 LinearLayout row = new LinearLayout(context);
			 showText=new TextView(context);
			 LinearLayout.LayoutParams lpForTextArea=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,  
	                 (int) (display.getWidth() * .35));
			 lpForTextArea.setMargins(25, 30, 25, 30);
			 showText.setLayoutParams(lpForTextArea);
			 showText.setBackgroundResource(R.drawable.list_border);
			 showText.setGravity(Gravity.TOP);
			 showText.setMovementMethod(ScrollingMovementMethod.getInstance());  
			 showText.setText(data.get(0));
			 showText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			 row.addView(showText);
			 layout1.addView(row,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
	                 LayoutParams.WRAP_CONTENT));
	}
	  else if(type==this.DATETIME_TYPE){
		  // The inflated picker layout replaces the LinearLayout created just before; its size is
		  // 75 percent by 35 percent of the display width.
		  Display display = ((WindowManager) context  
		         .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
          
	         LinearLayout dateTimePicker=new LinearLayout(context);
	         Calendar c=Calendar.getInstance();
	         LinearLayout.LayoutParams lpForTextArea=new LinearLayout.LayoutParams((int) (display.getWidth() * .75),  
	                 (int) (display.getWidth() * .35));
			
			 lpForTextArea.setMargins(25, 30, 25, 30);
			 LinearLayout row = new LinearLayout(context);
			 LayoutInflater inflater = LayoutInflater.from(context);
			 dateTimePicker = (LinearLayout) inflater.inflate(R.layout.datetimeselect, null);
			 dateTimePicker.setLayoutParams(lpForTextArea);
			 dateTimePicker.setGravity(Gravity.CENTER);
             year=c.get(Calendar.YEAR);
             // Calendar months count from 0, so one is added to store a 1-based month.
             month=c.get(Calendar.MONTH)+1;
             day=c.get(Calendar.DAY_OF_MONTH);
             hour=c.get(Calendar.HOUR_OF_DAY);
             minute=c.get(Calendar.MINUTE);
             dp_test=(DatePicker) dateTimePicker.findViewById(R.id.dp_test);
             dp_test.setOnChangeListener(dp_onchanghelistener);          
             tp_test=(TimePicker) dateTimePicker.findViewById(R.id.tp_test);
             tp_test.setOnChangeListener(tp_onchanghelistener);
             // "0" hides the date picker, "1" hides the time picker
             if(extra.size()>0){
            	 if(extra.get(0).equals("0")){
                     dp_test.setVisibility(View.GONE);
            	 }
            	 else if(extra.get(0).equals("1")){
            		 tp_test.setVisibility(View.GONE);
            	 }
             }
             row.addView(dateTimePicker,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                     LayoutParams.WRAP_CONTENT));
                 
           layout1.addView(row,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                   LayoutParams.WRAP_CONTENT));
			 
	  }
	  // extra[0] holds row ids in row order and extra[1] the selected ids, both comma-separated;
	  // both must be present. Example: ids "7,9,12" and selected "12,7" check rows 0 and 2. Ids
	  // past the last row raise an exception that is caught and ignored.
	  if(type==CHECKBOX_TYPE){
			String[] userid=extra.get(0).split(",");
			String[] choiceuserid=extra.get(1).split(",");
			for (int i = 0; i < userid.length; i++) {
				for (int j = 0; j < choiceuserid.length; j++) {
					if(userid[i].equals(choiceuserid[j])){
						try {
							group_check.get(i).setChecked(true);
						} catch (Exception e) {
							
						}
						
					}
				}
			}
		}
	  // Equal weights give each button the same share of the bar.
	  LinearLayout.LayoutParams lpForButtonView =
				new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
		     lpForButtonView.setMargins(10, 10, 10, 10);
		     lpForButtonView.gravity=Gravity.CENTER;
		    
		 LinearLayout row = new LinearLayout(context);
	  for (int i = 0; i < button_text.size(); i++) {
			Spanned key=button_text.get(i);
			
			 TextView keyView = new TextView(context);
			 keyView.setLayoutParams(lpForButtonView);
			 keyView.setText(key);
			 keyView.setGravity(Gravity.CENTER);
			 keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
			 keyView.setTextColor(0xFF848484);
			
			 keyView.setPadding(4, 20, 4, 20);
			 row.addView(keyView);
			 // Final copies so the anonymous listener can read the constructor's values.
			 final List<String> choices=this.choices;
			 final DialogValues re1=re;
			 final int type1=type;
			 final EditText textArea1=textArea;
			 keyView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						TextView view=(TextView) v;
						// A button is treated as cancel only by its trimmed text; any other text
						// confirms.
						if(view.getText().toString().trim().equals("取消")){
							dialog.dismiss();
						}
						else{
							// TEXTAREA never creates textArea, so textArea1 stays null and an
							// empty list is sent.
							if(type1==TEXTAREA_TYPE){
								choices.clear();
								if(textArea1!=null)
									choices.add(textArea1.getText().toString().trim());
								re1.refreshActivity(choices);
							}
							// A separate if, not part of the chain below, so for TEXTAREA the
							// chain is still tested, and none of its cases match.
							if(type1==INPUT){
								choices.clear();
								if(textArea1!=null)
									choices.add(textArea1.getText().toString().trim());
								re1.refreshActivity(choices);
							}
							else if(type1==CHECKBOX_TYPE){
								// Sends the positions of checked boxes as strings, for example "0"
								// and "2".
								choices.clear();
								 for (int i = 0; i < group_check.size(); i++) {
									 if(group_check.get(i).isChecked()){
										 choices.add(String.valueOf(i));
									 }
								}
								 re1.refreshActivity(choices);
							}
							else if(type1==RADIOBOX_TYPE){
								// Sends the position of the checked radio, or an empty list if
								// none is checked.
								choices.clear();
								 for (int i = 0; i < group_radio.size(); i++) {
									 if(group_radio.get(i).isChecked()){
										 choices.add(String.valueOf(i));
									 }
								}
								 re1.refreshActivity(choices);
							}
							else if(type1==DATETIME_TYPE){
								choices.clear();
								String year1=String.valueOf(year);
								String month1=String.valueOf(month);
								String day1=String.valueOf(day);
								String hour1 =String.valueOf(hour);
								String minute1 = String.valueOf(minute);
								
								
								 // Pads single-digit parts, so month 3 and minute 5 become "03"
								 // and "05" in the "year-month-day hour:minute" string.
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
								choices.add(year1+"-"+month1+"-"+day1+" "+hour1+":"+minute1);
								re1.refreshActivity(choices);
							}
							else if(type1==CHECKRADIO_TYPE){
								// Joins the labels stored as tags of checked controls, checkboxes
								// first and then radios; for example checked box "A" and radio "C"
								// give "A,C". No checks give an empty string, and the list always
								// holds exactly one entry.
								choices.clear();
								String result="";
								for (int i = 0; i < group_check_mix.size(); i++) {
									if(group_check_mix.get(i).isChecked()){
										result+=group_check_mix.get(i).getTag().toString()+",";
									}
								}
								for (int i = 0; i < group_radio_mix.size(); i++) {
									if(group_radio_mix.get(i).isChecked()){
										result+=group_radio_mix.get(i).getTag().toString()+",";
									}
								}
								if(result.length()>0){
									result=result.substring(0, result.length()-1);
								}
								choices.add(result);
								re1.refreshActivity(choices);
							}
							// Dismisses after every confirm, including types that send nothing.
							dialog.dismiss();
						}
						
					}
				});
			 // One-pixel vertical dividers between buttons, none after the last.
			 if(i<button_text.size()-1){
				 View line=new View(context);
				 line.setLayoutParams(new LinearLayout.LayoutParams(1,
						 LayoutParams.MATCH_PARENT));
				 line.setBackgroundColor(Color.parseColor("#cccccc"));
				 row.addView(line);
			 }
		
	  }
				 LinearLayout botton_layout=(LinearLayout) this.findViewById(R.id.multsingle_button_layout);
				  botton_layout.addView(row,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
		                     LayoutParams.WRAP_CONTENT));
				  // The extra row goes into the content layout, not the button bar, and its click
				  // listener sits on the row itself.
				  if(isChooseOther){
					  LinearLayout row1 = new LinearLayout(context);
					  String key ="选择更多人员";
						
						 TextView keyView = new TextView(context);
						 keyView.setLayoutParams(lpForButtonView);
						 keyView.setText(key);
						 keyView.setGravity(Gravity.CENTER);
						 keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
						 keyView.setTextColor(0xFF848484);
						
						 keyView.setPadding(4, 20, 4, 20);
						 row1.addView(keyView);
						 layout1.addView(row1,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				                     LayoutParams.WRAP_CONTENT));
						 row1.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The list always starts with "Others", followed by checked
									// checkbox indices; group_check is null outside RADIOBOX and
									// CHECKBOX, and empty for RADIOBOX, so those cases send only
									// "Others".
									choices.clear();
									choices.add(0, "Others");
									 for (int i = 0; group_check != null && i < group_check.size(); i++) {
										 if(group_check.get(i).isChecked()){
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
