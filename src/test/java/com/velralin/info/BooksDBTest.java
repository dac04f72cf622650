package com.velralin.info;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BooksDBTest {

	@Test
	public void insertSelectAndDeleteById() {
		BooksDB db = new BooksDB(RuntimeEnvironment.getApplication());
		long first = db.insert("5001", "1", "甲", "url", "img", "1", "1781000000000");
		long second = db.insert("5002", "1", "乙", "url", "img", "1", "1781000000000");
		assertEquals(first + 1, second);

		Cursor cursor = db.select();
		assertEquals(2, cursor.getCount());
		cursor.moveToLast();
		assertEquals(second, cursor.getLong(cursor.getColumnIndex("ID")));
		assertEquals("乙", cursor.getString(cursor.getColumnIndex("NEWS_TITLE")));
		cursor.close();

		db.delete((int) second + 100);
		cursor = db.select();
		assertEquals(2, cursor.getCount());
		cursor.close();

		db.delete((int) first);
		cursor = db.select();
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("5002", cursor.getString(cursor.getColumnIndex("NEWS_ID")));
		cursor.close();
	}
}
