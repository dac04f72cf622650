/*
 * Fills a list of browse records from a BrowseInfo list, showing each row's title and formatted
 * browse time. The flags set through the update methods decide whether the selection marks appear.
 * A row's select button toggles its mark and adds it to, or removes it from, the owning fragment's
 * delete list. Tapping a row writes a fresh browse record through BooksDB and opens the news
 * detail screen. The constructor opens the adapter's own database and cursor, and builds a popup
 * once so that showPop can reuse it.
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
import com.velralin.fragment.BrowserDataFragment;
import com.velralin.info.BooksDB;
import com.velralin.info.BrowseInfo;
import com.velralin.info.GameUtils;
import com.velralin.tool.Options;

import java.util.ArrayList;

/**
 * List adapter for browse records. isEdit shows the per-row select button, and isSelectAll (only
 * while isEdit is true) shows every row's selected mark.
 */
public class BrowserDataAdapter extends BaseAdapter {
	private PopupWindow popupWindow;
	LayoutInflater inflater = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Activity activity;
	ArrayList<BrowseInfo> newsList;
	BrowserDataFragment browserDataFragment;
	boolean isEdit;
	boolean isSelectAll;
	DisplayImageOptions options;
	private ImageView btn_pop_close;

	public BrowserDataAdapter(Activity activity,
			ArrayList<BrowseInfo> newsList, BrowserDataFragment browserDataFragment) {
		this.activity = activity;
		this.newsList = newsList;
		this.browserDataFragment = browserDataFragment;
		this.isEdit = false;
		this.isSelectAll = false;
		this.inflater = LayoutInflater.from(activity);
		options = Options.getListOptions();
		// The adapter keeps its own database and cursor, separate from the activity's. add uses
		// them.
		mBooksDB = new BooksDB(activity);
		mCursor = mBooksDB.select();
		initPopWindow();
	}

	/**
	 * Sets both flags at once and redraws. isSelectAll has no effect while isEdit is false.
	 */
	public void updateNewsDataAdapter(boolean isEdit, boolean isSelectAll) {
		this.isEdit = isEdit;
		this.isSelectAll = isSelectAll;
		this.notifyDataSetChanged();
	}

	/**
	 * Changes only isSelectAll and leaves isEdit as it is. Outside edit mode, the redraw therefore
	 * shows no marks.
	 */
	public void updateNewsDataAdapter2(boolean isSelectAll) {
		this.isSelectAll = isSelectAll;
		this.notifyDataSetChanged();
	}

	/**
	 * Redraws with the current flags. Use it when the fragment's selection list changed but no
	 * flag did.
	 */
	public void updateNewsDataAdapter3() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public BrowseInfo getItem(int position) {
		// Returns null for a null or empty list. A position past the end of a non-empty list still
		// throws IndexOutOfBoundsException.
		return newsList == null || newsList.size() == 0 ? null : newsList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewDataHolder mHolder = null;
		// Inflates only when there is no recycled view. The holder kept in the tag lets later
		// calls skip the findViewById lookups.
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

		BrowseInfo news = getItem(position);
		mHolder.item_title.setText(news.getNews_title());
		// The browse date is stored as a string of milliseconds. It is parsed to a long before
		// GameUtils.getTime formats it, and a non-numeric value throws NumberFormatException.
		mHolder.time_title.setText(GameUtils.getTime(Long.parseLong(news
				.getBrowsedate())));
		if (this.isEdit) {
			mHolder.data_select_btn1.setVisibility(View.VISIBLE);
			if (this.isSelectAll || browserDataFragment.getDelNewsList().contains(news)) {
				mHolder.data_select_btn2.setVisibility(View.VISIBLE);
			} else {
				mHolder.data_select_btn2.setVisibility(View.GONE);
			}
		} else {
			mHolder.data_select_btn1.setVisibility(View.GONE);
			mHolder.data_select_btn2.setVisibility(View.GONE);
		}
		// Listeners are created anew on every call, so a recycled row always points at its current
		// position and holder.
		mHolder.data_select_btn1.setOnClickListener(new popAction(position,
				mHolder));
		mHolder.item_layout.setOnClickListener(new changeToNews(position));
		return convertView;
	}

	static class ViewDataHolder {
		RelativeLayout item_layout;
		TextView item_title;
		TextView time_title;
		ImageView data_select_btn1;
		ImageView data_select_btn2;
	}

	/**
	 * A favourite always gets the favour icon. Otherwise marks 0 to 4 choose an icon, and any
	 * other mark returns -1; for example, mark 7 that is not a favourite gives -1.
	 */
	public int getAltMarkResID(int mark, boolean isfavor) {
		int altResID = -1;
		if (isfavor) {
			altResID = R.drawable.ic_mark_favor;
		} else {
			switch (mark) {
			case 0:
				altResID = R.drawable.ic_mark_recommend;
				break;
			case 1:
				altResID = R.drawable.ic_mark_hot;
				break;
			case 2:
				altResID = R.drawable.ic_mark_first;
				break;
			case 3:
				altResID = R.drawable.ic_mark_exclusive;
				break;
			case 4:
				altResID = R.drawable.ic_mark_favor;
				break;
			default:
				break;
			}
		}
		return altResID;
	}

	// 弹窗
	private void initPopWindow() {
		// Runs once from the constructor. Every showPop call reuses this window and its close
		// button.
		View popView = inflater.inflate(R.layout.list_item_pop, null);
		this.popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A fully transparent background, so only the inflated popup content is seen.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.popupWindow.setBackgroundDrawable(dw);
		this.popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		btn_pop_close = (ImageView) popView.findViewById(R.id.btn_pop_close);
	}

	// 弹窗
	public void showPop(View parent, int x, int y, final int position) {
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		// Focus and outside-touch are set after the window is shown, and update() applies them to
		// it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.isShowing();
		// Each show replaces the close button's listener. The dismiss always acts on the one
		// shared window.
		btn_pop_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Toggles one row's selected mark and keeps the fragment's selection list in step. getView
	 * shows the mark again for a selected row when the row is redrawn.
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
			// The decision rests on the row's visible mark, not on whether the fragment's list
			// already holds the item.
			BrowseInfo news = getItem(position);
			// If isSelectAll already showed the mark, the first tap removes the item, which was
			// never added here.
			if (mHolder.data_select_btn2.getVisibility() == View.GONE) {
				mHolder.data_select_btn2.setVisibility(View.VISIBLE);
				browserDataFragment.addNewsInfoList(news);
			} else {
				mHolder.data_select_btn2.setVisibility(View.GONE);
				browserDataFragment.deleteNewsInfoList(news);
			}
		}
	}

	public class changeToNews implements View.OnClickListener {

		int position;

		public changeToNews(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Every tap stores a new browse record stamped with the current time before the detail
			// screen opens. Opening an item from this list therefore adds another history row.
			BrowseInfo news = getItem(position);
			add(news);
			Intent intent = new Intent(activity, NewsContentActivity.class);
			Bundle bundle = new Bundle();
			// The detail screen gets a base address plus the item's id, type, title and image as
			// separate string extras.
			bundle.putString("web_url",
					"http://www.news.example/news/tupian/app_detail.html?ID=");
			bundle.putString("news_id", news.getNews_id());
			bundle.putString("news_type", news.getNews_type());
			bundle.putString("news_title", news.getNews_title());
			bundle.putString("news_image", news.getNews_img());
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}

	}

	/***************************************************/
	/** ********************数据库操作********************************* */

	private BooksDB mBooksDB;

	/**
	 * Opened in the constructor and refreshed only by add.
	 */
	private Cursor mCursor;

	/**
	 * Inserts a browse record stamped with the visit's time in milliseconds, then requeries the
	 * cursor so it sees the new row.
	 */
	public void add(BrowseInfo newsInfo) {
		mBooksDB.insert(newsInfo.getNews_id(), newsInfo.getNews_type(),
				newsInfo.getNews_title(), newsInfo.getNews_url(),
				newsInfo.getNews_img(), newsInfo.getNews_img_type(),String.valueOf(System.currentTimeMillis()));
		mCursor.requery();
	}
}
