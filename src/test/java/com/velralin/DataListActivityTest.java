package com.velralin;

import static com.velralin.AppHost.open;
import static com.velralin.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.velralin.info.NewsInfo;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataListActivityTest {

	@Test
	public void newsShowAndRowButtonsPopupAndTapWork() throws IOException {
		AppHost.server();
		Activity activity = open(DataListActivity.class, new Intent().putExtra("model", 1));
		CustomListView list = (CustomListView) activity.findViewById(R.id.mListView);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("今日要闻：全市空气质量持续改善", text(list.getChildAt(0), R.id.scene4_data_title));
		assertEquals("中小学冬令营报名开启", ((NewsInfo) list.getAdapter().getItem(4)).getNews_title());

		activity.findViewById(R.id.scene4_edit_btn).performClick();
		AppHost.idle(10);
		View row = list.getChildAt(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.scene4_data_select1).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.scene4_data_select2).getVisibility());
		row.findViewById(R.id.scene4_data_select1).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.btn_pop_close).performClick();
		assertFalse(popup.isShowing());

		row.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getStringExtra("web_url").endsWith("=7002"));
	}
}
