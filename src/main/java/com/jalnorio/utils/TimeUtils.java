/*
 * Formats and parses wall-clock times as strings with SimpleDateFormat in the default time zone,
 * building a new formatter on every call so no formatter state is shared between calls. The
 * getCurrent helpers delegate to getCurrentTime(String) with fixed patterns, while the millisecond
 * and second converters format a given instant. getInterval and getTime turn a past instant into a
 * relative label, the first by elapsed duration and the second by the difference in local calendar
 * days.
 */
package com.jalnorio.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time 实用类
 */
public class TimeUtils {

	/**
	 * 获取当前时间
	 *            format 自定义格式
	 */
	public static String getCurrentTime(String format) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		return sdf.format(date);
	}

	/**
	 * 默认获取时间 ：yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		return getCurrentTime("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 获取系统当前期时间:yyMMdd
	 */
	public static String getCurrentYMD() {
		return getCurrentTime("yyMMdd");
	}
	/**
	 * 获取系统当前期时间:yyyyMMddHHmmss
	 */
	public static String getCurrentYMDHMS() {
		return getCurrentTime("yyyyMMddHHmmss");
	}

	/**
	 * 获取系统当前期时间:yyyyMMdd
	 */
	public static String getCurrentYYMD() {
		return getCurrentTime("yyyyMMdd");
	}
	/**
	 * 将毫秒转化成日期
     */
	public static String getDateToString(long time) {
		Date d = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(d);
	}

	/**
	 * 将毫秒转化成日期
	 */
	public static String getDateToStringse(long time) {
		Date d = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(d);
	}
	/**
	 * 将毫秒转化成分秒
	 */
	public static String getMinToString(long time) {
		// Minutes are not wrapped at 60: 3,725,000 ms gives 3725 seconds, so 62 minutes and 5
		// seconds, printed as 62分05秒.
		return String.format(Locale.getDefault(), "%02d分%02d秒", time / 1000 / 60, time / 1000 % 60);
	}

	/**
	 * 将毫秒转化成日期
	 */
	public static String getDateToStrings(long time) {
		Date d = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		return sf.format(d);
	}

	/**
	 * 将秒数字符串转化成日期
	 */
	public static String getDateToString(String time) {
		String s;
		if (!Tool.isEmpty(time)){
			// The string holds seconds, so it is scaled to milliseconds; a non-numeric string
			// makes Long.valueOf throw NumberFormatException.
			long times=Long.valueOf(time)*1000;
			Date d = new Date(times);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
			s=sf.format(d);
		}else{
			s="";
		}

		return s;
	}

	/**
	 * 获取当天零点的毫秒数
	 */
	public static long getTimesmorning() {
		Calendar cal = Calendar.getInstance();
		// Clearing hour, minute, second and millisecond on the current Calendar yields today's
		// local midnight in the default zone.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * 将字符串转化成秒
     */
	public static long getStringToDate(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		try{
			// On a parse failure the exception is only printed and date keeps its new Date()
			// value, so the current time in seconds is returned.
			date = sdf.parse(time);
		} catch(ParseException e) {
			e.printStackTrace();
		}
		return date.getTime()/1000;
	}

	/**
	 * 将 yyyy-MM-dd HH:mm:ss 格式的时间转为距现在的相对时间描述
	 * */
	public static String   getInterval(String inputTime){
		String result=inputTime;
		// Only input of exactly 19 characters, the length of yyyy-MM-dd HH:mm:ss, is parsed;
		// anything else is returned unchanged, as is any input that makes the block throw, such as
		// one whose parse result is null.
		if(inputTime.length()==19){
			try {
				SimpleDateFormat sd =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				ParsePosition pos = new ParsePosition(0);
				Date d1 = (Date) sd.parse(inputTime, pos);
				long nd = 1000*24*60*60;
				long nh = 1000*60*60;
				long nm = 1000*60;
				long ns = 1000;
				// 获得两个时间的毫秒时间差异
				long time = new Date().getTime()-d1.getTime();
				// A zero or negative difference, including any time in the future, takes this
				// branch.
				if(time/ns<=0){
					result = "刚刚";
				}else {
					if (time/ns< 60){

						// 计算差多少秒
						int se = (int) ((time % nm) / ns);
						// 输出结果
						result = se + "秒前";
					}else if (time/nm < 60) {

						// 计算差多少分钟
						int min = (int) ((time % nh) / nm);
						// 输出结果
						result = min + "分钟前";
					}else if (time/nh < 24) {

						// 计算差多少小时
						int hour = (int) (time / nh);
						// 输出结果
						result = hour + "小时前";
					}else if (time/nd<2) {
						// 如果时间间隔小于2天则显示：昨天+时间如：昨天09:12
						sd = new SimpleDateFormat("HH:mm");
						// The day branches count elapsed 24-hour periods, not calendar days: an
						// input 30 hours old gives time / nd = 1, so it shows the yesterday prefix
						// with the input's HH:mm.
						result = sd.format(d1.getTime());
						result = "昨天"+result;
					}else if (time/nd<3) {
						// 如果时间间隔小于3天则显示：前天+时间如：前天09:12
						sd = new SimpleDateFormat("HH:mm");
						result = sd.format(d1.getTime());
						result = "前天"+result;
					}else if (time/nd<30) {
						// 如果时间间隔小于30天则显示：MM月dd日 HH:mm
						sd = new SimpleDateFormat("MM月dd日 HH:mm");
						result = sd.format(d1.getTime());
					}else if (time/(30*nd)<12) {
						// 如果时间间隔大于30天同时小于12月则显示：MM月dd日
						sd = new SimpleDateFormat("MM月dd日");
						// time / (30 * nd) < 12 treats a month as 30 days, so this branch covers
						// ages from 30 up to 359 days.
						result = sd.format(d1.getTime());
					}else {
						// 如果时间间隔大于12月则显示：yyyy年MM月dd日
						sd = new SimpleDateFormat("yyyy年MM月dd日");
						result = sd.format(d1.getTime());
					}

				}

			} catch (Exception e){}
		}


		return result;
	}
	public static String getTime(long timeStample) {
		long now = System.currentTimeMillis();
		// Each instant plus its zone offset is divided down to a local day number, and the
		// difference is taken: 23:50 yesterday against 00:30 now gives day = 1 and the yesterday
		// prefix.
		int day = (int) (((now + TimeZone.getDefault().getOffset(now)) / 1000 / 60 / 60/24) - ((timeStample + TimeZone.getDefault().getOffset(timeStample)) / 1000 / 60 / 60/24));
		String s = "";
		switch (day) {
			case 0:
				SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
				s = sdf1.format(new Date(timeStample));
				break;
			case 1:
				SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
				s = "昨天" + sdf2.format(new Date(timeStample));
				break;
			case 2:
				SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
				s = "前天" + sdf3.format(new Date(timeStample));
				break;
			// A future timestamp gives a negative day and, like any difference of 3 or more, lands
			// here in yyyy:MM:dd form.
			default:
				SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy:MM:dd");
				s = sdf4.format(new Date(timeStample));
				break;
		}

		return s;
	}

}
