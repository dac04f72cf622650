package com.velralin;

import static com.velralin.AppHost.open;
import static com.velralin.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velralin.info.ConnectUtil;
import com.velralin.info.NewsJson;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareListActivityTest {

	@Test
	public void sharesShowAndSelectAllDeleteEmptiesListAndServer() throws Exception {
		AppHost.server().load();
		Activity activity = open(ShareListActivity.class, new Intent());
		CustomListView list = (CustomListView) activity.findViewById(R.id.mListView);
		assertEquals("分享", text(activity.getWindow().getDecorView(), R.id.scene4_title));
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("科技馆新展厅开放", text(list.getChildAt(0), R.id.scene4_data_title));

		activity.findViewById(R.id.scene4_edit_btn).performClick();
		activity.findViewById(R.id.scene4_del_selete_all).performClick();
		AppHost.idle(10);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.scene4_del_btn_sel2).getVisibility());
		assertEquals(View.VISIBLE,
				list.getChildAt(3).findViewById(R.id.scene4_data_select2).getVisibility());
		activity.findViewById(R.id.scene4_del_all).performClick();
		AppHost.idle(10);
		assertEquals(0, list.getAdapter().getCount());

		// The delete request is sent in the background.
		String body;
		int tries = 0;
		do {
			Thread.sleep(20);
			HttpURLConnection connection = new ConnectUtil().setSendUserShareConn("", "", "", "");
			body = new String(connection.getInputStream().readAllBytes(), "UTF-8");
		} while (!new NewsJson().getShareInfoClass(body).isEmpty() && ++tries < 50);
		assertTrue(new NewsJson().getShareInfoClass(body).isEmpty());
	}
}
