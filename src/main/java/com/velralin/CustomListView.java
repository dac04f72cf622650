package com.velralin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks its OnLoadMoreListener for more rows when the last row scrolls into view.
 * It asks once, and again only after onLoadMoreComplete() or onRefreshComplete() and after the
 * last row has left the view and come back.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener mLoadMoreListener;
	private boolean mLoading;
	/**
	 * True if the last row was in view at the previous onScroll; a load starts only when this goes
	 * from false to true, not on every scroll event while the end stays in view.
	 */
	private boolean mLastVisible;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ListView keeps one scroll listener, so calling setOnScrollListener again elsewhere
		// replaces this one and stops load-more.
		setOnScrollListener(this);
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public void onLoadMoreComplete() {
		mLoading = false;
	}

	public void onRefreshComplete() {
		mLoading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a list that was scrolled reaches its end this way; one that fits the screen does not.
		boolean lastVisible = firstVisibleItem > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
		if (lastVisible && !mLastVisible && !mLoading && mLoadMoreListener != null) {
			// Set before the callback so that a scroll reported during onLoadMore cannot start a
			// second load.
			mLoading = true;
			mLoadMoreListener.onLoadMore();
		}
		mLastVisible = lastVisible;
	}
}
