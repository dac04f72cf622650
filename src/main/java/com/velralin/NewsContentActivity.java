/*
 * Shows one article: reads web_url, news_id and news_title from the intent extras, loads the page
 * in a WebView, sets the title only when one is given, and closes on the back button.
 */
package com.velralin;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velralin.base.BaseActivity;

/**
 * The article screen. Loads web_url followed by news_id, where given, and shows news_title.
 */
public class NewsContentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_content);
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("web_url");
		String newsId = bundle.getString("news_id");
		String title = bundle.getString("news_title");
		if (title != null) {
			((TextView) findViewById(R.id.news_content_title)).setText(title);
		}
		WebView webView = (WebView) findViewById(R.id.news_content_webView);
		// With a news_id the id is appended as plain text, so a URL ending in id= plus news_id 42
		// loads that URL ending in id=42. Without one, web_url loads unchanged.
		webView.loadUrl(newsId == null ? url : url + newsId);
		findViewById(R.id.news_content_back_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}
