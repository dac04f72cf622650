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
	public static String getTime(long now) {
		String newsTime = null;
		try {
			newsTime = GameUtils.getDate(now);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newsTime;
	}

	public static String getDate(long time) {
		String resuTime="", oldTime = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// The timestamp is in milliseconds and is formatted in the device's default time zone, so
		// the year, month and day below are local.
		oldTime = simpleDateFormat.format(time); // 时间戳转换
		oldTime.substring(11, 16);

		int old_year = Integer.parseInt(oldTime.substring(0, 4));
		int old_month = Integer.parseInt(oldTime.substring(5, 7));
		int old_day = Integer.parseInt(oldTime.substring(8, 10));

		Date d = new Date();
		simpleDateFormat.format(d);

		Date date = new Date();
		try {
			// Parsing the formatted string back drops the milliseconds, so the age is measured
			// from whole seconds.
			date = simpleDateFormat.parse(oldTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A timestamp in the future gives a negative age and falls through to "刚刚".
		long temp = System.currentTimeMillis() - date.getTime();
		// Older than 24 hours shows the date, e.g. "2020年3月5日". Month and day are parsed as ints,
		// so leading zeros are dropped.
		if (temp > 24 * 60 * 60 * 1000) {
			resuTime = new StringBuilder(String.valueOf(old_year)).append("年").toString()
					+ new StringBuilder(String.valueOf(old_month)).append("月").toString()
					+ new StringBuilder(String.valueOf(old_day)).append("日").toString();
		} else {
			// This holds minutes, not milliseconds. For example, 150 minutes becomes "2小时前"
			// through integer division. Exactly 60 minutes still shows "60分钟前".
			long millisecond = temp / 1000 / 60;
			if (millisecond > 60) {
				resuTime = new StringBuilder(String.valueOf(millisecond / 60)).append("小时前").toString();
			} else {
				if(millisecond < 5){
					resuTime = "刚刚";
				}else{
					resuTime = new StringBuilder(String.valueOf(millisecond)).append("分钟前").toString();
				}
			}
		}
		return resuTime;
	}
	
	public static long IntToLong(int value){
		   // The long literal makes the multiply 64-bit: seconds 1,500,000,000 × 1000 would
		   // overflow an int.
		   return value * 1000l;
		}
		  
}
