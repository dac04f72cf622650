/*
 * Stand-in for the push service's SDK, which is not to be had here: one agent per process, and an
 * app start reported to it goes nowhere.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}
}
