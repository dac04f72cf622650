/*
 * Shows the browse history as a single list fragment inside a ViewPager, and forwards the back,
 * edit, select-all and delete-selected clicks to that fragment. onCreate finds the views first and
 * only then calls initFragment, because every click handler uses newfragment together with
 * deleteLayout and scene4_del_btn_sel2. The activity also keeps its own BooksDB and cursor: delete
 * removes a row through them, and onDestroy closes them.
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
import com.velralin.fragment.BrowserDataFragment;
import com.velralin.info.BooksDB;
import com.velralin.info.NewsInfo;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class BrowserListActivity extends FragmentActivity {

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private ViewPager mViewPager;

	/**
	 * Select-all mark. It starts hidden, seleAlllNews toggles it, and editMyNews hides it whenever
	 * edit mode is entered or left.
	 */
	private ImageView scene4_del_btn_sel2;

	private BrowserDataFragment newfragment;

	/**
	 * Edit-mode layout. It starts hidden, and editMyNews flips it between GONE and VISIBLE.
	 */
	private View deleteLayout;

	private Cursor mCursor;
	private BooksDB mBooksDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		setContentView(R.layout.activity_data_list);
		mViewPager = (ViewPager) findViewById(R.id.scene4_mViewPager);
		deleteLayout = findViewById(R.id.detelelayout);
		deleteLayout.setVisibility(View.GONE);
		scene4_del_btn_sel2 = (ImageView) findViewById(R.id.scene4_del_btn_sel2);
		scene4_del_btn_sel2.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.scene4_title);
		title.setText("浏览");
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
		// Each tap flips edit mode, then resets the select-all mark so that a new edit session
		// starts with nothing marked.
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
		// The fragment redraws its rows after the mark has been flipped, so it reads the new
		// state.
		newfragment.updateNewsDataAdapter2();
	}

	/** 删除所选 */
	public void delAlllNews(View view) {
		newfragment.delSelectNews();
	}

	private void initFragment() {
		newfragment = new BrowserDataFragment();
		fragments.add(newfragment);
		// The adapter pages over a list that holds one fragment, so the pager has exactly one
		// page.
		NewsFragmentPagerAdapter mAdapter = new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		mAdapter.notifyDataSetChanged();
		mViewPager.setAdapter(mAdapter);
	}

	public void delete(NewsInfo newsInfo) {
		// The id is stored as a string, so parseInt throws NumberFormatException if it is not
		// numeric. The requery afterwards lets this activity's cursor see the deletion.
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
