package com.velralin;

import static com.velralin.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsContentActivityTest {

	private static final String URL = "http://www.news.example/news/tupian/app_detail.html?ID=";

	@Test
	public void listRowExtrasLoadTheAddressWithTheIdAndShowTheTitle() {
		// The extras that BrowserDataAdapter puts.
		Intent intent = new Intent().putExtra("web_url", URL).putExtra("news_id", "5001")
				.putExtra("news_type", "1").putExtra("news_title", "地铁新线开通")
				.putExtra("news_image", "http://www.news.example/img/5001.jpg");
		Activity activity = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
		assertEquals(URL + "5001", loaded(activity));
		assertEquals("地铁新线开通", text(activity.getWindow().getDecorView(), R.id.news_content_title));
		activity.findViewById(R.id.news_content_back_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newsListExtraLoadsItsAddressAsGiven() {
		// NewsDataAdapter puts only web_url, with the id already in it.
		Intent intent = new Intent().putExtra("web_url", URL + "7001");
		Activity activity = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
		assertEquals(URL + "7001", loaded(activity));
	}

	private static String loaded(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.news_content_webView)).getLastLoadedUrl();
	}
}
