package com.velralin.info;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class GameUtilsTest {

	private static final long MINUTE = 60 * 1000L;

	@Test
	public void relativeTimeByAge() {
		long now = System.currentTimeMillis();
		assertEquals("刚刚", GameUtils.getDate(now - 2 * MINUTE));
		assertEquals("30分钟前", GameUtils.getDate(now - 30 * MINUTE - 10000));
		assertEquals("60分钟前", GameUtils.getDate(now - 60 * MINUTE - 500));
		assertEquals("2小时前", GameUtils.getDate(now - 150 * MINUTE));
		Calendar day = Calendar.getInstance();
		day.set(2020, Calendar.MARCH, 5, 8, 30, 0);
		assertEquals("2020年3月5日", GameUtils.getDate(day.getTimeInMillis()));
		assertEquals("2020年3月5日", GameUtils.getTime(day.getTimeInMillis()));
	}

	@Test
	public void secondsPastTheIntRangeBecomeMilliseconds() {
		assertEquals(2000000000000L, GameUtils.IntToLong(2000000000));
	}
}
