package com.velralin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.robolectric.Robolectric;

import server.NewsServer;

/**
 * What the tests and the start share: the news server stand-in, started once per JVM on a free
 * loopback port with the app pointed at it (Const reads news.server when first used, so call
 * server() before that), and the start of a screen as the app starts it.
 */
public final class AppHost {

	private static NewsServer server;

	private AppHost() {
	}

	public static synchronized NewsServer server() throws IOException {
		// Only the first call starts the server and sets the property; later calls return that
		// same server.
		if (server == null) {
			// Port 0 lets the system pick a free port, and getPort reports it; the data path is
			// taken from the working directory.
			server = new NewsServer(0, new File("stubs/server/news-data.tsv"));
			System.setProperty("news.server", "http://127.0.0.1:" + server.getPort());
		}
		return server;
	}

	/** Starts the screen and lets its list load (the server's lists load in the background). */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		CustomListView list = (CustomListView) activity.findViewById(R.id.mListView);
		// Polls up to 400 times 10 ms, about 4 s, until the list has rows; without mListView it
		// returns at once.
		for (int i = 0; i < 400 && list != null
				&& (list.getAdapter() == null || list.getAdapter().isEmpty()); i++) {
			idle(10);
		}
		return activity;
	}

	/** Waits, then runs what is due on the main thread, laying out the views. */
	public static void idle(long millis) {
		try {
			// The real sleep gives the background threads time; idleFor then runs the main-thread
			// messages due, such as the handler's.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
