/*
 * Shows shared items as a single list fragment inside a ViewPager, and forwards the back, edit,
 * select-all and delete-selected clicks to it. The views must be looked up before initFragment,
 * because the handlers use newfragment and the two toggled views. A BooksDB and cursor are opened
 * in onCreate and closed in onDestroy. This class has no delete method, so the cursor is never
 * requeried here.
 */
package com.velralin;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralin.adapter.NewsFragmentPagerAdapter;
import com.velralin.fragment.ShareDataFragment;
import com.velralin.info.BooksDB;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class ShareListActivity extends FragmentActivity {

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private ViewPager mViewPager;

	/**
	 * Select-all mark. It starts hidden, seleAlllNews toggles it, and editMyNews always hides it.
	 */
	private ImageView scene4_del_btn_sel2;

	private ShareDataFragment newfragment;

	/**
	 * Edit-mode layout. It starts hidden and is toggled by editMyNews.
	 */
	private View deleteLayout;

	private Cursor mCursor;
	private BooksDB mBooksDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.onAppStart();
		setContentView(R.layout.activity_data_list);
		mViewPager = (ViewPager) findViewById(R.id.scene4_mViewPager);
		deleteLayout = findViewById(R.id.detelelayout);
		deleteLayout.setVisibility(View.GONE);
		scene4_del_btn_sel2 = (ImageView) findViewById(R.id.scene4_del_btn_sel2);
		scene4_del_btn_sel2.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.scene4_title);
		title.setText("分享");
		mBooksDB = new BooksDB(this);
		mCursor = mBooksDB.select();
		initFragment();
	}

	/** 返回 */
	public void backToUserCenter(View view) {
		onBackPressed();
	}

	/** 编辑 */
	public void editMyNews(View view) {
		// Switches edit mode on or off, then resets the select-all mark before the fragment
		// redraws.
		if (deleteLayout.getVisibility() == View.GONE) {
			deleteLayout.setVisibility(View.VISIBLE);
		} else {
			deleteLayout.setVisibility(View.GONE);
		}
		scene4_del_btn_sel2.setVisibility(View.GONE);
		newfragment.updateNewsDataAdapter();
	}

	/** 选择全部 */
	public void seleAlllNews(View view) {
		if (scene4_del_btn_sel2.getVisibility() == View.GONE) {
			scene4_del_btn_sel2.setVisibility(View.VISIBLE);
		} else {
			scene4_del_btn_sel2.setVisibility(View.GONE);
		}
		newfragment.updateNewsDataAdapter2();
	}

	/** 删除所选 */
	public void delAlllNews(View view) {
		newfragment.delSelectNews();
	}

	private void initFragment() {
		newfragment = new ShareDataFragment();
		fragments.add(newfragment);
		// A one-element fragment list, so the pager shows a single page.
		NewsFragmentPagerAdapter mAdapter = new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		mAdapter.notifyDataSetChanged();
		mViewPager.setAdapter(mAdapter);
	}

	/** Closes the cursor and the database opened in onCreate. */
	@Override
	protected void onDestroy() {
		mCursor.close();
		mBooksDB.close();
		super.onDestroy();
	}
}
