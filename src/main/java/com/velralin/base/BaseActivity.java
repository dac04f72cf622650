/*
 * Activity base class that adds nothing of its own: onCreate only passes the saved state on to the
 * platform.
 */
package com.velralin.base;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
