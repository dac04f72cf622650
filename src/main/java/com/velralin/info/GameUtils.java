/*
 * Turns millisecond timestamps into short labels for news items: recent ones read as minutes or
 * hours ago, and anything older than a day as a year, month and day.
 */
package com.velralin.info;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类
 *
 */
public class GameUtils {

	/*
	 * 将时间戳转为时间（ms）
	 */
	public static String getTime(long time) {
		// Wraps getDate so that a runtime failure yields null instead of an exception.
		String newsTime = null;
		try {
			newsTime = GameUtils.getDate(time);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newsTime;
	}

	public static String getDate(long time) {
		String resuTime="", oldTime = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		oldTime = simpleDateFormat.format(time); // 时间戳转换

		// The fixed pattern puts the year at 0-4, the month at 5-7 and the day at 8-10; parseInt
		// drops leading zeros, so month 03 prints as 3.
		int old_year = Integer.parseInt(oldTime.substring(0, 4));
		int old_month = Integer.parseInt(oldTime.substring(5, 7));
		int old_day = Integer.parseInt(oldTime.substring(8, 10));

		Date date = new Date();
		try {
			// Re-parsing the formatted text truncates the timestamp to whole seconds before the
			// age is computed.
			date = simpleDateFormat.parse(oldTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		long age = System.currentTimeMillis() - date.getTime();
		// Exactly 24 hours falls to the else branch and shows 24小时前; a future timestamp gives a
		// negative age and shows 刚刚.
		if (age > 24 * 60 * 60 * 1000) {
			resuTime = old_year + "年" + old_month + "月" + old_day + "日";
		} else {
			// For example, 150 minutes becomes "2小时前" through integer division. Exactly 60
			// minutes still shows "60分钟前".
			long minutes = age / 1000 / 60;
			if (minutes > 60) {
				resuTime = minutes / 60 + "小时前";
			} else {
				if(minutes < 5){
					resuTime = "刚刚";
				}else{
					resuTime = minutes + "分钟前";
				}
			}
		}
		return resuTime;
	}
	
	public static long IntToLong(int value){
		   // The long literal makes the multiplication 64-bit, so 2,000,000,000 seconds becomes
		   // 2,000,000,000,000 ms without int overflow.
		   return value * 1000l;
		}
		  
}
