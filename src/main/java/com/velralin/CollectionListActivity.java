/*
 * Shows the collected items as a single list fragment inside a ViewPager, and forwards the back,
 * edit, select-all and delete-selected clicks to that fragment. The push agent is started with the
 * application context, not the activity. onCreate must find the views before initFragment runs,
 * because every handler uses newfragment and the two toggled views. A BooksDB and cursor opened
 * here serve delete and are closed in onDestroy.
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
import com.velralin.fragment.CollectionDataFragment;
import com.velralin.info.BooksDB;
import com.velralin.info.NewsInfo;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class CollectionListActivity extends FragmentActivity {

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private ViewPager mViewPager;

	/**
	 * Select-all mark. It starts hidden, seleAlllNews toggles it, and editMyNews hides it on every
	 * edit toggle.
	 */
	private ImageView scene4_del_btn_sel2;

	private CollectionDataFragment newfragment;

	/**
	 * Edit-mode layout. It starts hidden, and editMyNews flips its visibility.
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
		title.setText("收藏");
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
		// Flips edit mode, then clears the select-all mark so that no earlier select-all carries
		// over.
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
		// This is the only fragment in the pager. The handlers below reach it through this field.
		newfragment = new CollectionDataFragment();
		fragments.add(newfragment);
		NewsFragmentPagerAdapter mAdapter = new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		mAdapter.notifyDataSetChanged();
		mViewPager.setAdapter(mAdapter);
	}

	public void delete(NewsInfo newsInfo) {
		// parseInt requires a numeric id string and throws NumberFormatException otherwise. The
		// requery refreshes this activity's cursor after the row is gone.
		mBooksDB.delete(Integer.parseInt(newsInfo.getId()));
		mCursor.requery();
	}

	/** Closes the cursor and the database opened in onCreate. */
	@Override
	protected void onDestroy() {
		mCursor.close();
		mBooksDB.close();
		super.onDestroy();
	}
}
