/*
 * Formats and compares dates for display. getFitTime turns a date into a label chosen from its
 * whole-day distance to now, using getGapDay for that distance and getWeek for weekday names. The
 * string overloads first parse with the yyyy-MM-dd HH:mm:ss format. The formatters are static and
 * shared by every caller.
 */
package com.galnelix.android.untils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类，用于对时间方面的处理
 * 
 * 
 */
public class DateUtil {

	/**
	 * Shared instances: every call to getDateFormat or getTimeFormat returns these same objects,
	 * so a pattern change made through one caller affects all of them.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HH:mm");
	private static SimpleDateFormat sdf = null;

	public static SimpleDateFormat getDateFormat() {
		return dateFormat;
	}

	public static SimpleDateFormat getTimeFormat() {
		return timeFormat;
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static SimpleDateFormat getNormalDateFormat() {
		if (sdf == null) {
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		return sdf;
	}

	/**
	 * 获取时间间隔天数
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static int getGapDay(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(date1);
		cal2.setTime(date2);
		// Local calendar days since 1970, so dates in different years count right.
		long i1 = (date1.getTime() + cal1.get(Calendar.ZONE_OFFSET) + cal1.get(Calendar.DST_OFFSET)) / (24 * 60 * 60 * 1000L);
		long i2 = (date2.getTime() + cal2.get(Calendar.ZONE_OFFSET) + cal2.get(Calendar.DST_OFFSET)) / (24 * 60 * 60 * 1000L);
		// Absolute value, so argument order does not matter and past and future dates give the
		// same gap. Example: 23:30 one day and 00:10 the next are 40 minutes apart, yet give 1.
		return (int) Math.abs(i1 - i2);
	}

	/**
	 * 获取中文的星期几
	 * 
	 * @param date
	 * @return
	 */
	public static String getWeek(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the cases below follow that.
		int week = cal.get(Calendar.DAY_OF_WEEK);
		String weekStr = null;
		switch (week) {
		case 1:
			weekStr = "星期天";
			break;
		case 2:
			weekStr = "星期一";
			break;
		case 3:
			weekStr = "星期二";
			break;
		case 4:
			weekStr = "星期三";
			break;
		case 5:
			weekStr = "星期四";
			break;
		case 6:
			weekStr = "星期五";
			break;
		case 7:
			weekStr = "星期六";
			break;
		default:
			break;
		}
		return weekStr;

	}

	/**
	 * 获取合适的显示格式--所给时间格式是(yyyy-MM-dd HH:mm:ss)
	 * 
	 * @param date
	 * @return
	 */
	public static String getFitTime(String date) {
		String str = null;
		try {
			// On a parse failure the stack trace is printed and null is returned.
			str = getFitTime(getNormalDateFormat().parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获取合适的显示格式
	 * 
	 * @param date
	 * @return
	 */
	public static String getFitTime(Date date) {
		Date now = new Date();
		String str = null;
		int gap = getGapDay(now, date);
		// Gap 0 shows only HH:mm. A date three to seven days away shows its weekday name, while
		// one eight days away falls to yyyy-MM-dd.
		switch (gap) {
		case 0:
			str = timeFormat.format(date);
			break;
		case 1:
			str = "昨天";
			break;
		case 2:
			str = "前天";
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			str = getWeek(date);
			break;
		default:
			str = dateFormat.format(date);
			break;
		}
		return str;
	}
	
	/**
	 * 获取间隔分钟数
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static long getGapMinute(Date date1,Date date2){
		// Signed, and positive when date1 is later. Integer division truncates toward zero, so 90
		// seconds gives 1 and -90 seconds gives -1.
		long gap=(date1.getTime()-date2.getTime())/1000/60;
		return gap;
	}
	
	/**
	 * 获取间隔分钟数
	 * @param date1Str
	 * @param date2
	 * @return
	 */
	public static long getGapMinute(String date1Str,Date date2){
		// Stays 0 if parsing fails, so a failure looks the same as a gap of under one minute.
		long gap=0;
		try {
			Date date1=getNormalDateFormat().parse(date1Str);
			gap=(date1.getTime()-date2.getTime())/1000/60;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return gap;
	} 
}
