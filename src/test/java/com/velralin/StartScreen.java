package com.velralin;

import static com.velralin.AppHost.open;
import static com.velralin.AppHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.velralin.info.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, outside the normal test run: Robolectric hosts the app, the news server
 * stand-in runs in-process, and the screen named by -Dscreen (browse, collection, share, news,
 * article) is launched as the user centre would launch it. Prints what the screen shows.
 * mvn -q test -Dtest=StartScreen -Dscreen=collection
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

	@Test
	public void start() throws Exception {
		AppHost.server();
		String screen = System.getProperty("screen", "collection");
		Activity activity;
		switch (screen) {
		case "browse":
			// Visits are stored by opening articles from the collection list, as a user does.
			Activity collection = open(CollectionListActivity.class, new Intent());
			CustomListView list = (CustomListView) collection.findViewById(R.id.mListView);
			for (int i = 0; i < 2; i++) {
				list.getAdapter().getView(i, null, list).findViewById(R.id.scene4_item_layout)
						.performClick();
			}
			activity = open(BrowserListActivity.class, new Intent());
			break;
		case "collection":
			activity = open(CollectionListActivity.class, new Intent());
			break;
		case "share":
			activity = open(ShareListActivity.class, new Intent());
			break;
		case "news":
			activity = open(DataListActivity.class, new Intent().putExtra("model", 1));
			break;
		case "article":
			activity = open(NewsContentActivity.class, new Intent()
					.putExtra("web_url", System.getProperty("web_url", Const.NEWS_URL1))
					.putExtra("news_id", System.getProperty("news_id", "5001"))
					.putExtra("news_title", System.getProperty("news_title")));
			print("title: " + text(activity.getWindow().getDecorView(), R.id.news_content_title));
			print("loaded: " + shadowOf((WebView) activity.findViewById(R.id.news_content_webView))
					.getLastLoadedUrl());
			return;
		default:
			throw new IllegalArgumentException("unknown screen " + screen);
		}
		print("title: " + text(activity.getWindow().getDecorView(), R.id.scene4_title));
		CustomListView list = (CustomListView) activity.findViewById(R.id.mListView);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			print("row " + (i + 1) + ": " + text(row, R.id.scene4_data_title) + " | "
					+ text(row, R.id.scene4_data_resource));
		}
	}

	private static void print(String line) {
		System.out.println(line);
	}
}
