package com.velralin;

import static com.velralin.AppHost.open;
import static com.velralin.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.velralin.info.BooksDB;
import com.velralin.info.BrowseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserListActivityTest {

	private BooksDB db;

	@Before
	public void storeVisits() {
		db = new BooksDB(RuntimeEnvironment.getApplication());
		long now = System.currentTimeMillis();
		db.insert("5001", "1", "地铁新线开通", "u1", "i1", "1", String.valueOf(now));
		db.insert("5002", "1", "秋粮收购过半", "u2", "i2", "1", String.valueOf(now - 150 * 60 * 1000L));
	}

	@Test
	public void storedVisitsShowWithTitleAndRelativeTime() {
		Activity activity = open(BrowserListActivity.class, new Intent());
		CustomListView list = (CustomListView) activity.findViewById(R.id.mListView);
		assertEquals("浏览", text(activity.getWindow().getDecorView(), R.id.scene4_title));
		assertEquals(2, list.getChildCount());
		assertEquals("地铁新线开通", text(list.getChildAt(0), R.id.scene4_data_title));
		assertEquals("刚刚", text(list.getChildAt(0), R.id.scene4_data_resource));
		assertEquals("秋粮收购过半", text(list.getChildAt(1), R.id.scene4_data_title));
		assertEquals("2小时前", text(list.getChildAt(1), R.id.scene4_data_resource));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageOfAHundred() {
		storeVisitsUpTo(101);
		Activity activity = open(BrowserListActivity.class, new Intent());
		CustomListView list = (CustomListView) activity.findViewById(R.id.mListView);
		assertEquals(100, list.getAdapter().getCount());
		list.setSelection(99);
		AppHost.idle(10);
		// The next page, read in the background, reaches the shown list only with the new adapter.
		AppHost.idle(500);
		assertEquals(100, list.getAdapter().getCount());
		for (int i = 0; i < 500 && list.getAdapter().getCount() == 100; i++) {
			AppHost.idle(10);
		}
		assertEquals(101, list.getAdapter().getCount());
	}

	@Test
	public void afterADeleteTheNextPageStartsAtTheFirstUnreadVisit() {
		storeVisitsUpTo(102);
		Activity activity = open(BrowserListActivity.class, new Intent());
		CustomListView list = (CustomListView) activity.findViewById(R.id.mListView);
		activity.findViewById(R.id.scene4_edit_btn).performClick();
		AppHost.idle(10);
		list.getChildAt(0).findViewById(R.id.scene4_data_select1).performClick();
		activity.findViewById(R.id.scene4_del_all).performClick();
		AppHost.idle(10);
		assertEquals(99, list.getAdapter().getCount());
		list.setSelection(98);
		for (int i = 0; i < 500 && list.getAdapter().getCount() == 99; i++) {
			AppHost.idle(10);
		}
		assertEquals(101, list.getAdapter().getCount());
		assertEquals("第102条", ((BrowseInfo) list.getAdapter().getItem(100)).getNews_title());
	}

	@Test
	public void selectedVisitIsDeletedFromListAndDatabase() {
		Activity activity = open(BrowserListActivity.class, new Intent());
		CustomListView list = (CustomListView) activity.findViewById(R.id.mListView);
		activity.findViewById(R.id.scene4_edit_btn).performClick();
		AppHost.idle(10);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.detelelayout).getVisibility());
		View select = list.getChildAt(0).findViewById(R.id.scene4_data_select1);
		assertEquals(View.VISIBLE, select.getVisibility());
		select.performClick();
		activity.findViewById(R.id.scene4_del_all).performClick();
		AppHost.idle(10);
		assertEquals(1, list.getChildCount());
		assertEquals("秋粮收购过半", text(list.getChildAt(0), R.id.scene4_data_title));
		assertEquals(Arrays.asList("5002"), storedNewsIds());
	}

	@Test
	public void aRowSelectedByHandStaysMarkedAndCanBeLeftOutOfSelectAll() {
		Activity activity = open(BrowserListActivity.class, new Intent());
		CustomListView list = (CustomListView) activity.findViewById(R.id.mListView);
		activity.findViewById(R.id.scene4_edit_btn).performClick();
		AppHost.idle(10);
		list.getChildAt(0).findViewById(R.id.scene4_data_select1).performClick();
		// The row is drawn again, as when it scrolls away and back.
		View row = list.getAdapter().getView(0, list.getChildAt(0), list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.scene4_data_select2).getVisibility());

		activity.findViewById(R.id.scene4_del_selete_all).performClick();
		AppHost.idle(10);
		list.getChildAt(0).findViewById(R.id.scene4_data_select1).performClick();
		activity.findViewById(R.id.scene4_del_all).performClick();
		AppHost.idle(10);
		assertEquals(Arrays.asList("5001"), storedNewsIds());
	}

	@Test
	public void tappingAVisitRecordsItAndOpensTheArticle() {
		Activity activity = open(BrowserListActivity.class, new Intent());
		CustomListView list = (CustomListView) activity.findViewById(R.id.mListView);
		long before = System.currentTimeMillis();
		list.getChildAt(1).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("5002", started.getStringExtra("news_id"));
		assertEquals(Arrays.asList("5001", "5002", "5002"), storedNewsIds());
		Cursor cursor = db.select();
		cursor.moveToLast();
		assertTrue(Long.parseLong(cursor.getString(cursor.getColumnIndex("BROWSEDATE"))) >= before);
		cursor.close();
	}

	private void storeVisitsUpTo(int last) {
		for (int i = 3; i <= last; i++) {
			db.insert("" + (5000 + i), "1", "第" + i + "条", "u", "i", "1", "" + System.currentTimeMillis());
		}
	}

	private List<String> storedNewsIds() {
		List<String> ids = new ArrayList<String>();
		Cursor cursor = db.select();
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(cursor.getColumnIndex("NEWS_ID")));
		}
		cursor.close();
		return ids;
	}
}
