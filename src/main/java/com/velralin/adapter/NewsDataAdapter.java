/*
 * Binds NewsInfo items to rows that show a title and a fixed time label, with one edit flag that
 * shows or hides both row markers together. Tapping the first marker reads that view's screen
 * position and opens the adapter's single popup there. Tapping the row body starts
 * NewsContentActivity with the item id appended to the detail address.
 */
package com.velralin.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.velralin.info.NewsInfo;
import com.velralin.tool.Options;

import java.util.ArrayList;

public class NewsDataAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	Activity activity;
	DisplayImageOptions options;
	ArrayList<NewsInfo> newsList;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private PopupWindow popupWindow;
	private ImageView btn_pop_close;
	/**
	 * When true, every row shows both markers; there is no per-item selection here.
	 */
	boolean isEdit;

	public NewsDataAdapter(Activity activity, ArrayList<NewsInfo> newsList) {
		this.activity = activity;
		this.newsList = newsList;
		isEdit = false;
		inflater = LayoutInflater.from(activity);
		options = Options.getListOptions();
		initPopWindow();
	}

	public void updateNewsDataAdapter(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (newsList == null) ? 0 : newsList.size();
	}

	@Override
	public NewsInfo getItem(int position) {
		// Returns null for a null or empty list; otherwise ArrayList.get throws on a position out
		// of range.
		return (newsList != null && newsList.size() != 0) ? newsList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewDataHolder mHolder = null;
		// Recycled rows carry their holder in the tag, so findViewById runs only when a row is
		// first inflated.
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

		NewsInfo news = getItem(position);
		mHolder.item_title.setText(news.getNews_title());
		// A fixed string, the same for every row, not derived from the item.
		mHolder.time_title.setText("1小时前");

		// Both visibilities are set in each branch so a recycled row never keeps markers from an
		// earlier state.
		if (isEdit) {
			mHolder.data_select_btn1.setVisibility(View.VISIBLE);
			mHolder.data_select_btn2.setVisibility(View.VISIBLE);
		} else {
			mHolder.data_select_btn1.setVisibility(View.GONE);
			mHolder.data_select_btn2.setVisibility(View.GONE);
		}
		// Attached again on each bind because a recycled row may now stand for a different
		// position.
		mHolder.data_select_btn1.setOnClickListener(new popAction(position));

		mHolder.item_layout.setOnClickListener(new changeToNews(position));
		return convertView;
	}

	public class popAction implements View.OnClickListener {

		int position;

		public popAction(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			int[] location = new int[2];
			// Fills the array with the view's left and top in screen pixels; showPop uses them as
			// the popup's top-left corner, so a marker at (600, 340) puts the corner there.
			v.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			showPop(v, x, y, position);
		}

	}

	/**
	 * isfavor wins over mark, marks 0 to 4 each pick one drawable, and any other mark returns -1.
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
		// A non-null transparent background lets older PopupWindow releases dismiss on outside
		// touches; the setter is deprecated, hence the suppression.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		btn_pop_close = (ImageView) popView.findViewById(R.id.btn_pop_close);
	}

	public void showPop(View parent, int x, int y, int position) {
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		// Set after showing, so update() applies these flags to the visible window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.isShowing();
		btn_pop_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
	}

	public class changeToNews implements View.OnClickListener {

		int position;

		public changeToNews(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			final NewsInfo info = getItem(position);
			Intent intent = new Intent(activity, NewsContentActivity.class);
			Bundle bundle = new Bundle();
			// The id is joined onto web_url and no other extras are sent, so an id of "42" ends
			// the address with ID=42.
			bundle.putString("web_url",
					"http://www.news-site.example/news/tupian/app_detail.html?ID="
							+ info.getNews_id());
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
