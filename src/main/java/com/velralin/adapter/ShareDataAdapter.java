/*
 * Binds shared ShareInfo items to rows that show a title and a formatted share time, and runs a
 * multi-select mode whose choices are held by ShareDataFragment. The fragment switches modes
 * through the updateNewsDataAdapter methods; each call triggers notifyDataSetChanged, so getView
 * works out both markers again from isEdit, isSelectAll and the fragment's deletion list. Tapping
 * the first marker toggles that item in the fragment's list. Tapping the row body stores a record
 * through BooksDB and then opens NewsContentActivity.
 */
package com.velralin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velralin.NewsContentActivity;
import com.velralin.R;
import com.velralin.fragment.ShareDataFragment;
import com.velralin.info.BooksDB;
import com.velralin.info.GameUtils;
import com.velralin.info.ShareInfo;
import com.velralin.tool.Options;

import java.util.ArrayList;

public class ShareDataAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	Activity activity;
	DisplayImageOptions options;
	/**
	 * Stored by reference, not copied; the caller's later edits appear once an update method
	 * rebinds the rows.
	 */
	ArrayList<ShareInfo> newsList;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private PopupWindow popupWindow;
	private ImageView btn_pop_close;
	/**
	 * isEdit shows the first select button. isSelectAll shows the second marker, but only while
	 * isEdit is true.
	 */
	boolean isEdit;
	boolean isSelectAll;

	/**
	 * Source of the deletion list that getView consults and popAction edits.
	 */
	ShareDataFragment shareDataFragment;

	/**
	 * Opened from BooksDB at construction and requeried by add after every insert.
	 */
	private Cursor mCursor;
	private BooksDB mBooksDB;

	public ShareDataAdapter(Activity activity, ArrayList<ShareInfo> newsList,
			ShareDataFragment shareDataFragment) {
		this.activity = activity;
		this.newsList = newsList;
		this.shareDataFragment = shareDataFragment;
		isEdit = false;
		isSelectAll = false;
		inflater = LayoutInflater.from(activity);
		options = Options.getListOptions();
		mBooksDB = new BooksDB(activity);
		mCursor = mBooksDB.select();
		// Has to follow the inflater assignment, since initPopWindow inflates the popup layout
		// with it.
		initPopWindow();
	}

	/**
	 * Sets both flags together; for example, (true, true) enters edit mode with every row marked,
	 * then rebinds the visible rows.
	 */
	public void updateNewsDataAdapter(boolean isEdit, boolean isSelectAll) {
		this.isEdit = isEdit;
		this.isSelectAll = isSelectAll;
		notifyDataSetChanged();
	}

	/**
	 * Changes only isSelectAll. Without isEdit the marker stays hidden.
	 */
	public void updateNewsDataAdapter2(boolean isSelectAll) {
		this.isSelectAll = isSelectAll;
		notifyDataSetChanged();
	}

	/**
	 * Rebinds without changing either flag, so markers follow the fragment's current deletion
	 * list.
	 */
	public void updateNewsDataAdapter3() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (newsList == null) ? 0 : newsList.size();
	}

	@Override
	public ShareInfo getItem(int position) {
		// A null or empty list yields null; an out-of-range position on a non-empty list throws
		// from ArrayList.get.
		return (newsList != null && newsList.size() != 0) ? newsList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so it does not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewDataHolder mHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_data_item, null);
			mHolder = new ViewDataHolder();
			mHolder.item_layout = (RelativeLayout) convertView
					.findViewById(R.id.scene4_item_layout);
			mHolder.item_title = (TextView) convertView
					.findViewById(R.id.scene4_data_title);
			mHolder.time_title = (TextView) convertView
					.findViewById(R.id.scene4_data_resource);
			mHolder.data_select_btn1 = (ImageView) convertView
					.findViewById(R.id.scene4_data_select1);
			mHolder.data_select_btn2 = (ImageView) convertView
					.findViewById(R.id.scene4_data_select2);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewDataHolder) convertView.getTag();
		}

		ShareInfo news = getItem(position);
		// The date below is joined with "000" as text before parsing, so "7" becomes "7000"; a
		// non-numeric share date makes Long.parseLong throw NumberFormatException.
		mHolder.item_title.setText(news.getNews_title());
		// stored date is in seconds; append "000" to get milliseconds
		mHolder.time_title.setText(GameUtils.getTime(Long
				.parseLong(news.getSharedate() + "000")));

		// Every branch sets both visibilities, so a recycled row drops markers left from its
		// previous item; contains relies on the element type's equals.
		if (isEdit) {
			mHolder.data_select_btn1.setVisibility(View.VISIBLE);
			if (isSelectAll || shareDataFragment.getDelNewsList().contains(news)) {
				mHolder.data_select_btn2.setVisibility(View.VISIBLE);
			} else {
				mHolder.data_select_btn2.setVisibility(View.GONE);
			}
		} else {
			mHolder.data_select_btn1.setVisibility(View.GONE);
			mHolder.data_select_btn2.setVisibility(View.GONE);
		}
		// Rebound each time because a recycled row may now hold another position.
		mHolder.data_select_btn1.setOnClickListener(new popAction(position,
				mHolder));

		mHolder.item_layout.setOnClickListener(new changeToNews(position));
		return convertView;
	}

	/**
	 * Carries the row's holder so one tap flips that row's marker without rebinding the list.
	 */
	public class popAction implements View.OnClickListener {

		int position;
		ViewDataHolder mHolder;

		public popAction(int position, ViewDataHolder mHolder) {
			this.position = position;
			this.mHolder = mHolder;
		}

		@Override
		public void onClick(View v) {

			final ShareInfo info = getItem(position);
			// The marker's visibility is the selection flag: hidden adds to the fragment's list,
			// shown removes. A rebind sets it from isSelectAll and that list.
			if (mHolder.data_select_btn2.getVisibility() == View.GONE) {
				mHolder.data_select_btn2.setVisibility(View.VISIBLE);
				shareDataFragment.addNewsInfoList(info);
			} else {
				mHolder.data_select_btn2.setVisibility(View.GONE);
				shareDataFragment.deleteNewsInfoList(info);
			}

		}

	}

	/**
	 * isfavor overrides mark, marks 0 to 4 each select one drawable, and any other mark gives -1;
	 * so (3, false) returns ic_mark_exclusive.
	 */
	public int getAltMarkResID(int mark, boolean isfavor) {
		int altMarkResID = -1;
		if (isfavor) {
			altMarkResID = R.drawable.ic_mark_favor;
		} else {
			switch (mark) {
			case 0:
				altMarkResID = R.drawable.ic_mark_recommend;
				break;
			case 1:
				altMarkResID = R.drawable.ic_mark_hot;
				break;
			case 2:
				altMarkResID = R.drawable.ic_mark_first;
				break;
			case 3:
				altMarkResID = R.drawable.ic_mark_exclusive;
				break;
			case 4:
				altMarkResID = R.drawable.ic_mark_favor;
				break;
			}
		}
		return altMarkResID;
	}

	static class ViewDataHolder {
		RelativeLayout item_layout;
		TextView item_title;
		TextView time_title;

		ImageView data_select_btn1;
		ImageView data_select_btn2;

	}

	@SuppressWarnings("deprecation")
	private void initPopWindow() {
		View popView = inflater.inflate(R.layout.list_item_pop, null);
		popupWindow = new PopupWindow(popView,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// The transparent background makes the window's background non-null, which older
		// PopupWindow releases require for outside-touch dismissal; the setter is deprecated,
		// hence the suppression.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		btn_pop_close = (ImageView) popView.findViewById(R.id.btn_pop_close);
	}

	public void showPop(View parent, int x, int y, int position) {
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		// Applied after showAtLocation, so update() pushes them to the window already on screen.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.isShowing();
		// Replaced on each show; dismissing leaves the window ready to be shown again.
		btn_pop_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * The date column receives the visit's time in milliseconds, as the browse list reads it.
	 */
	public void add(ShareInfo newsInfo) {
		mBooksDB.insert(newsInfo.getNews_id(), newsInfo.getNews_type(),
				newsInfo.getNews_title(), newsInfo.getNews_url(),
				newsInfo.getNews_img(), newsInfo.getNews_img_type(),
				String.valueOf(System.currentTimeMillis()));
		// Keeps the cursor opened in the constructor in step with the new row.
		mCursor.requery();
	}

	public class changeToNews implements View.OnClickListener {

		int position;

		public changeToNews(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			final ShareInfo info = getItem(position);

			// Called on every tap, ahead of startActivity, so the record exists before the detail
			// screen opens.
			add(info);

			Intent intent = new Intent(activity, NewsContentActivity.class);
			Bundle bundle = new Bundle();
			// Only the base address goes in web_url; the id travels in news_id alongside type,
			// title and image extras.
			bundle.putString("web_url",
					"http://www.news-site.example/news/tupian/app_detail.html?ID=");
			bundle.putString("news_id", info.getNews_id());
			bundle.putString("news_type", info.getNews_type());
			bundle.putString("news_title", info.getNews_title());
			bundle.putString("news_image", info.getNews_img());
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
