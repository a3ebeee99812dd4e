/*
 * Helpers that turn dash-separated date strings and Calendar values into display text, and test
 * whether a day or month falls inside a plan's start-end range. Day checks parse with the shared
 * "yyyy-MM-dd" formatter and month checks with "yyyy-MM", and calWeek reuses the day check to
 * decide whether its week number is shown.
 */
package module.lyyd.calendar_new;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarLogic {
	
	SimpleDateFormat dateFormatYMD = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat dateFormatYM = new SimpleDateFormat("yyyy-MM");
	
	/**日历头部时间显示*/
	public String monthFormat(Calendar calendar){
		String[] month={"一","二","三","四","五","六","七","八","九","十","十一","十二"};
		// strs[1] is the two-digit month; with its leading zero removed, "03" becomes "3" and
		// picks month[2], so the result is the year followed by 三月.
		String[] strs = dateFormatYM.format(calendar.getTime()).split("-");
		char[] ch = strs[1].toCharArray();
		if(new StringBuilder(String.valueOf(ch[0])).toString().equals("0")){
			strs[1] = new StringBuilder(String.valueOf(ch[1])).toString();
		}
		String monthStr = new StringBuilder(String.valueOf(strs[0])).append("年").append(month[Integer.parseInt(strs[1])-1]).append("月").toString();
		return monthStr;
	}
	
	/**只返回月份（不带"0"）*/
	public String onlyMonthFormat(Calendar calendar){
		String[] strs = dateFormatYM.format(calendar.getTime()).split("-");
		char[] ch = strs[1].toCharArray();
		if(new StringBuilder(String.valueOf(ch[0])).toString().equals("0")){
			strs[1] = new StringBuilder(String.valueOf(ch[1])).toString();
		}
		String monthStr = strs[1];
		return monthStr;
	}
	
	/**返回年-月（不带"0"）*/
	public String GetYearMonth(String chooseData){
		String[] ss=chooseData.split("-");
		char[] ch=ss[1].toCharArray();
		if(new StringBuilder(String.valueOf(ch[0])).toString().equals("0")){
			ss[1] = new StringBuilder(String.valueOf(ch[1])).toString();
		}
		String monthStr = new StringBuilder(String.valueOf(ss[0])).append("-").append(ss[1]).toString();
		return monthStr;
	}
	
	/**返回年月日中的某个*/
	public int getOnlyYMD(String chooseData,int i){
		// Index 0 gives the year, 1 the month and 2 the day; any other index returns -1 without
		// parsing.
		int date=-1;
		String[] ss=chooseData.split("-");
		if(i>=3||i<0){
			return date;
		}
		date=Integer.parseInt(ss[i]);
		return date;
	}
	
	/**判断时间是否在计划时间段内*/
	public boolean checkPlanTime(String chooseData,String beginTime,String endTime,int type){
	    Calendar calendar = Calendar.getInstance();
	    Calendar beforeTime = Calendar.getInstance();
        Calendar afterTime = Calendar.getInstance();
        try {
        	if(type==2){
			// The range test at the end uses strict after(), so a day equal to the start or end
			// would fail it; exact string matches are accepted here first.
			if(chooseData.equals(beginTime) || chooseData.equals(endTime)){
				return true;
			}
        		calendar.setTime(dateFormatYMD.parse(chooseData));
        		beforeTime.setTime(dateFormatYMD.parse(beginTime));
        		afterTime.setTime(dateFormatYMD.parse(endTime));
        	}else if(type==1){
        		// Both sides lose their leading month zero, so "YYYY-03-15" and "YYYY-03-01" both
        		// become "YYYY-3" and match; parsing with yyyy-MM still reads the single-digit
        		// month.
        		String ym1 = GetYearMonth(chooseData);
        		String ym2 = GetYearMonth(beginTime);
        		String ym3 = GetYearMonth(endTime);
			if(ym1.equals(ym2) || ym1.equals(ym3)){
				return true;
			}
        		calendar.setTime(dateFormatYM.parse(ym1));
        		beforeTime.setTime(dateFormatYM.parse(ym2));
        		afterTime.setTime(dateFormatYM.parse(ym3));
        	}
        }
        catch (ParseException e) {
        	e.printStackTrace();  
        }
        if(calendar.after(beforeTime) && afterTime.after(calendar)){
			return true;
		}
		return false;
	}
	
	/**格式化“年月日”*/
	public String getYMD(String dateStr){
		String str = "";
		if(dateStr!=null){
			// Each of the first three parts keeps its padding and gets its unit, so "YYYY-03-05"
			// becomes "YYYY年03月05日"; null input gives an empty string.
			String[] date = dateStr.split("-");
			String year = date[0]==null? "":new StringBuilder(String.valueOf(date[0])).append("年").toString();
			String month = date[1]==null? "":new StringBuilder(String.valueOf(date[1])).append("月").toString();
			String day = date[2]==null? "":new StringBuilder(String.valueOf(date[2])).append("日").toString();
			str = new StringBuilder(String.valueOf(year)).append(month).append(day).toString();
		}
		return str;

	}
	
	/**获取当天是第几周*/
	public String calWeek(Date date,String strBegin,String strEnd){
		
		long CONST_WEEK = 1000*60*60*24*7;
		long CONST_CHA =  1000*60*60*24;//前面多余天
	    Calendar beforeTime = Calendar.getInstance();
        Calendar afterTime = Calendar.getInstance();
        try {
        	beforeTime.setTime(dateFormatYMD.parse(strBegin));
        	afterTime.setTime(dateFormatYMD.parse(dateFormatYMD.format(date)));
        } catch (ParseException e) {
        	e.printStackTrace();  
        }
        // DAY_OF_WEEK is remapped to days since Monday (Monday 0 to Saturday 5, Sunday 6), and
        // week becomes the days from the start date to the next Monday, e.g. a Wednesday start
        // gives 2, then 5.
        int weekDay = beforeTime.get(Calendar.DAY_OF_WEEK);
        int week=0;
		if(weekDay==Calendar.SUNDAY){
        	weekDay=6;
        }else{
        	weekDay-=2;
        }
		week=7-weekDay;
        // Week 1 is the partial week before that Monday and later weeks begin on Mondays: with a
        // Wednesday start, the start day gives floor(-5/7)+2 = 1 and the next Monday floor(0/7)+2
        // = 2.
        int intervalWeek = (int) Math.floor((double) (afterTime.getTimeInMillis()-(CONST_CHA*week) - beforeTime.getTimeInMillis())/CONST_WEEK)+2; 
        // A result of 1 skips the range check; any other number is shown only when the date is
        // inside or on an end of the range, else "-/-".
        if(intervalWeek == 1){
        	return Integer.toString(intervalWeek);
        }
	    if(checkPlanTime(dateFormatYMD.format(date), strBegin, strEnd, 2)){
	    	return Integer.toString(intervalWeek);
		}
	    return "-/-";
	}
	
	
	
	/**
	 * Keeps the year and month parts and sets the day to 01, so "YYYY-03-17" becomes "YYYY-03-01".
	 */
	public String getWeekFirstDay(String chooseData){
		String[] ss=chooseData.split("-");
		String dateStr = new StringBuilder(String.valueOf(ss[0])).append("-").append(ss[1]).append("-01").toString();
		return dateStr;
	}

}
