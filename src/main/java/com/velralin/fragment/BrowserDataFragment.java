/*
 * Shows browsing records from a local database cursor in a paged list that supports edit mode,
 * select-all and deletion. onCreate opens the database, keeps one cursor for the fragment's life
 * and reads the first page of up to 100 rows into newsList. The list adapter is only built inside
 * the handler, on SET_NEWSLIST, which is posted when the fragment becomes visible. Reaching the
 * end of the list calls loadData(1), which reads the next page on a worker thread while holding
 * the cursor's lock and posts the rows back to the handler. Items picked for deletion gather in
 * delNewsList, through addNewsInfoList or select-all, and delSelectNews removes them.
 */
package com.velralin.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralin.CustomListView;
import com.velralin.R;
import com.velralin.adapter.BrowserDataAdapter;
import com.velralin.info.BooksDB;
import com.velralin.info.BrowseInfo;

import java.util.ArrayList;

public class BrowserDataFragment extends Fragment {
	private static final String TAG = "FindGroupFragment";
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	public static final int SET_NEWSLIST = 0;
	CustomListView mListView;
	/**
	 * Items shown in the list, in cursor order; every adapter the handler builds is built over
	 * this same list.
	 */
	ArrayList<BrowseInfo> newsList = new ArrayList();
	/**
	 * Items marked for deletion, consumed by delSelectNews and emptied whenever edit mode or
	 * select-all is toggled.
	 */
	ArrayList<BrowseInfo> delNewsList = new ArrayList();
	Activity activity;
	String text;
	boolean isEdit;
	boolean isSelectAll;
	private Cursor mCursor;
	private BooksDB mBooksDB;
	BrowserDataFragment browserDataFragment;
	BrowserDataAdapter mAdapter;
	private int ID = 0;

	/**
	 * Index of the next cursor row to read. It moves forward one page at a time and drops by one
	 * for each deleted row.
	 */
	private int startDataCount;
	/**
	 * Page size: at most this many rows are read per page.
	 */
	private int nowDataCount;

	ImageView detail_loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if(bundle!=null){
			text=bundle.getString("text");
		}else{
			text="";
		}
		isEdit = false;
		isSelectAll = false;
		
		browserDataFragment = BrowserDataFragment.this;
		// activity was set in onAttach, which the framework calls before onCreate, so the database
		// gets its context here. The cursor opened here is shared by every page read and by
		// delete.
		mBooksDB = new BooksDB(activity);
		mCursor = mBooksDB.select();
		
		super.onCreate(savedInstanceState);

		initData();
	}

	/**
	 * Toggles edit mode. Leaving edit mode also cancels select-all, and each toggle drops the
	 * current selection before the adapter is told.
	 */
	public void updateNewsDataAdapter() {
		isEdit = !isEdit;
		if (!isEdit) {
			isSelectAll = false;
		}
		delNewsList.clear();

		mAdapter.updateNewsDataAdapter(isEdit, isSelectAll);
	}

	public void updateNewsDataAdapter2() {
		isSelectAll = !isSelectAll;
		if (isSelectAll) {
			// Rows picked by hand before select-all are dropped first, so each row is listed once.
			delNewsList.clear();
			for (int i = 0; i < newsList.size(); i++) {
				BrowseInfo newsInfo = newsList.get(i);
				delNewsList.add(newsInfo);
			}
		} else {
			delNewsList.clear();
		}
		
		mAdapter.updateNewsDataAdapter2(isSelectAll);
	}

	/**
	 * Removes each selected item from the database and from the list, then redraws; delNewsList
	 * itself is not cleared here.
	 */
	public void delSelectNews() {
		for (int i = 0; i < delNewsList.size(); i++) {
			BrowseInfo newsInfo = delNewsList.get(i);
			delete(newsInfo);
			// List.remove matches by equals, so an entry leaves newsList only if newsList holds an
			// equal item.
			newsList.remove(newsInfo);
		}

		mAdapter.updateNewsDataAdapter3();
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Both branches end in SET_NEWSLIST on the handler, so the adapter is always built on the
		// handler's thread. An empty list first goes through a short-sleeping worker thread.
		if (isVisibleToUser) {
			if (newsList == null || newsList.size() == 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.obtainMessage(SET_NEWSLIST).sendToTarget();
					}
				}).start();

			} else {
				handler.obtainMessage(SET_NEWSLIST).sendToTarget();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * The no-argument constructor ties this handler to the looper of the thread that creates the
	 * fragment, so all adapter and list-view changes run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				
				detail_loading.setVisibility(View.GONE);

				// 设置为listview的adapter
				mAdapter = new BrowserDataAdapter(activity, newsList, browserDataFragment);
				mListView.setAdapter(mAdapter);
				break;
			// Appends the page, then saves the first visible row and its pixel offset so that
			// swapping the adapter does not jump the list back to the top. For example, row 12 at
			// top -30 is restored with setSelectionFromTop(12, -30).
			case LOAD_DATA_FINISH:
				newsList.addAll((ArrayList<BrowseInfo>) msg.obj);
				int index = mListView.getFirstVisiblePosition();
				View v = mListView.getChildAt(0);
				int top = (v == null) ? 0 : v.getTop();

				mAdapter = new BrowserDataAdapter(activity, newsList, browserDataFragment);
				mListView.setAdapter(mAdapter);

				mListView.onLoadMoreComplete();
				mListView.setSelectionFromTop(index, top);

				break;

			case REFRESH_DATA_FINISH:
				mAdapter = new BrowserDataAdapter(activity, newsList, browserDataFragment);
				mListView.setAdapter(mAdapter);

				mListView.onRefreshComplete();

				break;

			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);

		mListView = (CustomListView) view.findViewById(R.id.mListView);
		TextView item_textview = (TextView) view.findViewById(R.id.item_textview);
		detail_loading = (ImageView) view.findViewById(R.id.detail_loading);
		item_textview.setText(text);
		// Reaching the end of the list loads the next page.
		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(1);
			}

		});

		return view;
	}

	/**
	 * Reads the first page. The cursor starts before row 0, so each moveToNext lands on row i.
	 * startDataCount becomes 100 even when fewer rows exist: with 40 rows the loop stops at 40,
	 * and loadData later finds 100 > 40 and reads nothing.
	 */
	private void initData() {
		nowDataCount = 100;
		startDataCount = 0;
		for (int i = startDataCount; i < mCursor.getCount() && i < startDataCount + nowDataCount; i++) {
			mCursor.moveToNext();
			String id = mCursor.getString(mCursor.getColumnIndex("ID"));
			String news_id = mCursor.getString(mCursor.getColumnIndex("NEWS_ID"));
			String news_type = mCursor.getString(mCursor.getColumnIndex("NEWS_TYPE"));
			String news_title = mCursor.getString(mCursor.getColumnIndex("NEWS_TITLE"));
			String news_url = mCursor.getString(mCursor.getColumnIndex("NEWS_URL"));
			String news_img = mCursor.getString(mCursor.getColumnIndex("NEWS_IMG"));
			String news_img_type = mCursor.getString(mCursor.getColumnIndex("NEWS_IMG_TYPE"));
			String browsedate = mCursor.getString(mCursor.getColumnIndex("BROWSEDATE"));
			BrowseInfo info = new BrowseInfo(id, "", news_id, news_type, news_title, news_url, news_img, news_img_type, browsedate);
			newsList.add(info);
		}
		startDataCount += nowDataCount;
	}

	/**
	 * type 1 reads the next page on a background thread, waits 2 s, then posts LOAD_DATA_FINISH
	 * with the rows read, which the handler appends; type 0 only waits and posts
	 * REFRESH_DATA_FINISH.
	 */
	public void loadData(final int type) {
		new Thread() {
			public void run() {
				ArrayList<BrowseInfo> addNewsList = new ArrayList<BrowseInfo>();
				switch (type) {
				case 1:
					// Locking on the cursor keeps delete, which re-queries and repositions it,
					// from running in the middle of this read. Reading goes on from wherever the
					// cursor was left. With 250 rows, this reads rows 100–199, then rows 200–249,
					// leaving startDataCount at 300, and after that no more pages are read.
					synchronized (mCursor) {
					if(startDataCount<=mCursor.getCount()){
					for (int i = startDataCount; i < mCursor.getCount() && i < startDataCount + nowDataCount; i++) {
						mCursor.moveToNext();
						String id = mCursor.getString(mCursor.getColumnIndex("ID"));
						String news_id = mCursor.getString(mCursor.getColumnIndex("NEWS_ID"));
						String news_type = mCursor.getString(mCursor.getColumnIndex("NEWS_TYPE"));
						String news_title = mCursor.getString(mCursor.getColumnIndex("NEWS_TITLE"));
						String news_url = mCursor.getString(mCursor.getColumnIndex("NEWS_URL"));
						String news_img = mCursor.getString(mCursor.getColumnIndex("NEWS_IMG"));
						String news_img_type = mCursor.getString(mCursor.getColumnIndex("NEWS_IMG_TYPE"));
						String browsedate = mCursor.getString(mCursor.getColumnIndex("BROWSEDATE"));
						BrowseInfo info = new BrowseInfo(id, "", news_id, news_type, news_title, news_url, news_img, news_img_type, browsedate);
						addNewsList.add(info);
					}
					startDataCount+=nowDataCount;
					}
					}
					break;
				}

				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (type == 0) {
					handler.sendEmptyMessage(REFRESH_DATA_FINISH);
				} else if (type == 1) {
					handler.obtainMessage(LOAD_DATA_FINISH, addNewsList).sendToTarget();
				}

			};
		}.start();

	}

	/**
	 * Estimates the pixel scroll offset on the assumption that every row is as tall as the first
	 * visible one. First position 3, height 80 and top -20 give 20 + 240 = 260. It returns 0 when
	 * the list has no children.
	 */
	public int getScrollY() {
		int scrollY = 0;
		View c = mListView.getChildAt(0);

		if (c != null) {
			// 可见的第一项在adapter中的位置
			int firstVisiblePosition = mListView.getFirstVisiblePosition();
			int top = c.getTop();

			scrollY = -top + firstVisiblePosition * c.getHeight();
		}
		return scrollY;
	}

	/**
	 * The stored id must parse as an int or parseInt throws. The cursor is re-queried after each
	 * deletion and put back on the last row read, one row earlier since a read row is gone, so the
	 * next page starts at the first unread row.
	 */
	public void delete(BrowseInfo newsInfo) {
		synchronized (mCursor) {
			mBooksDB.delete(Integer.parseInt(newsInfo.getId()));
			mCursor.requery();
			// Example: after 100 rows have been read, startDataCount drops to 99 and the cursor
			// moves to row 98, the new index of the last row read.
			mCursor.moveToPosition(--startDataCount - 1);
		}
	}

	/**
	 * Marks an item for deletion without checking for duplicates, so adding the same item twice
	 * lists it twice.
	 */
	public void addNewsInfoList(BrowseInfo newsInfo) {
		delNewsList.add(newsInfo);
	}

	public void deleteNewsInfoList(BrowseInfo newsInfo) {
		delNewsList.remove(newsInfo);
	}

	/**
	 * Returns the live list rather than a copy, so callers see the current selection and can
	 * change it.
	 */
	public ArrayList<BrowseInfo> getDelNewsList() {
		return delNewsList;
	}

}
