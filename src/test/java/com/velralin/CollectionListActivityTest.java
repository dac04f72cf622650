package com.velralin;

import static com.velralin.AppHost.open;
import static com.velralin.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.velralin.info.BooksDB;
import com.velralin.info.CollectInfo;
import com.velralin.info.ConnectUtil;
import com.velralin.info.NewsJson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionListActivityTest {

	private Activity activity;
	private CustomListView list;

	@Before
	public void openCollection() throws IOException {
		AppHost.server().load();
		activity = open(CollectionListActivity.class, new Intent());
		list = (CustomListView) activity.findViewById(R.id.mListView);
	}

	@Test
	public void firstPageShowsAndTheEndOfTheListLoadsTheNext() {
		assertEquals("收藏", text(activity.getWindow().getDecorView(), R.id.scene4_title));
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("体育馆向市民免费开放", text(list.getChildAt(0), R.id.scene4_data_title));
		assertEquals("2026年6月9日", text(list.getChildAt(0), R.id.scene4_data_resource));
		list.setSelection(9);
		AppHost.idle(10);
		// The next page, fetched in the background, reaches the shown list only with the new adapter.
		AppHost.idle(500);
		assertEquals(10, list.getAdapter().getCount());
		for (int i = 0; i < 500 && list.getAdapter().getCount() == 10; i++) {
			AppHost.idle(10);
		}
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("城市地铁新线今日开通", ((CollectInfo) list.getAdapter().getItem(11)).getNews_title());
	}

	@Test
	public void theScreenOpensAtOnceWhileTheServerIsSlow() throws Exception {
		Thread slow = slowServer();
		long start = System.currentTimeMillis();
		Activity opened = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
		assertTrue(System.currentTimeMillis() - start < 2000);
		slow.join();
		CustomListView rows = (CustomListView) opened.findViewById(R.id.mListView);
		for (int i = 0; i < 500 && (rows.getAdapter() == null || rows.getAdapter().isEmpty()); i++) {
			AppHost.idle(10);
		}
		assertEquals(10, rows.getAdapter().getCount());
	}

	@Test
	public void selectedRowIsDeletedFromListAndServer() throws Exception {
		activity.findViewById(R.id.scene4_edit_btn).performClick();
		AppHost.idle(10);
		list.getChildAt(0).findViewById(R.id.scene4_data_select1).performClick();
		// The row is drawn again, as when it scrolls away and back.
		View row = list.getAdapter().getView(0, list.getChildAt(0), list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.scene4_data_select2).getVisibility());
		Thread slow = slowServer();
		long start = System.currentTimeMillis();
		activity.findViewById(R.id.scene4_del_all).performClick();
		assertTrue(System.currentTimeMillis() - start < 2000);
		AppHost.idle(10);
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("老旧小区改造进入收尾", text(list.getChildAt(0), R.id.scene4_data_title));
		slow.join();
		List<String> ids = new ArrayList<String>();
		int tries = 0;
		do {
			Thread.sleep(20);
			ids.clear();
			for (CollectInfo info : serverCollection()) {
				ids.add(info.getId());
			}
		} while (ids.contains("112") && ++tries < 50);
		assertFalse(ids.contains("112"));
		assertTrue(ids.contains("111"));
	}

	@Test
	public void tappingARowRecordsAVisitAndOpensTheArticle() {
		list.getChildAt(0).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("5012", started.getStringExtra("news_id"));
		Cursor cursor = new BooksDB(RuntimeEnvironment.getApplication()).select();
		assertTrue(cursor.moveToFirst());
		assertEquals("5012", cursor.getString(cursor.getColumnIndex("NEWS_ID")));
		long visited = Long.parseLong(cursor.getString(cursor.getColumnIndex("BROWSEDATE")));
		assertTrue(System.currentTimeMillis() - visited < 60000);
		cursor.close();
	}

	/** Keeps the server stand-in from answering for three seconds, as a slow network would. */
	private static Thread slowServer() throws Exception {
		final Object server = AppHost.server();
		final CountDownLatch busy = new CountDownLatch(1);
		Thread slow = new Thread() {
			public void run() {
				synchronized (server) {
					busy.countDown();
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		};
		slow.start();
		busy.await();
		return slow;
	}

	private static ArrayList<CollectInfo> serverCollection() throws IOException {
		HttpURLConnection connection = new ConnectUtil().setSendUserCollectionConn("", "", "", "");
		String body = new String(connection.getInputStream().readAllBytes(), "UTF-8");
		return new NewsJson().getCollectInfoClass(body);
	}
}
