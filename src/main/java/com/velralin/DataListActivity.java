/*
 * Shows a news list as a single NewsDataFragment inside a ViewPager. It reads an int "model" extra
 * from the launching intent before building the pager. Unlike the other list screens, it has no
 * edit layout, select-all mark or database of its own.
 */
package com.velralin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velralin.adapter.NewsFragmentPagerAdapter;
import com.velralin.fragment.NewsDataFragment;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class DataListActivity extends FragmentActivity {

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private ViewPager mViewPager;

	private NewsDataFragment newfragment;
	
	private int scene_model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.onAppStart();
		setContentView(R.layout.activity_data_list);
		mViewPager = (ViewPager) findViewById(R.id.scene4_mViewPager);
		// getExtras() returns null when the intent carries no extras. Callers must therefore
		// supply the "model" int, or this line throws.
		scene_model = getIntent().getExtras().getInt("model");
		initFragment();
	}

	/** 返回 */
	public void backToUserCenter(View view) {
		onBackPressed();
	}

	/** 编辑 */
	public void editMyNews(View view) {
		// The tap goes straight to the fragment, because this screen keeps no edit-mode views of
		// its own.
		newfragment.updateNewsDataAdapter();
	}

	private void initFragment() {
		newfragment = new NewsDataFragment();
		fragments.add(newfragment);
		NewsFragmentPagerAdapter mAdapter = new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		mAdapter.notifyDataSetChanged();
		mViewPager.setAdapter(mAdapter);
	}
}
