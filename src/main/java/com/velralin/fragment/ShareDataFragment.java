/*
 * Shows the user's shared items in a page and lets them be picked and deleted. onCreate reads the
 * three stored values, fetches the first page on a background thread, and posts SET_NEWSLIST.
 * Reaching the end of the list calls loadData(1), which fetches with min_id as the share id and
 * posts LOAD_DATA_FINISH. The handler appends those items, keeps the scroll position, and calls
 * onLoadMoreComplete so the next page can be asked for. Edit mode, select-all and single picks
 * fill delNewsList, which delSelectNews removes from the screen and sends to the server.
 */
package com.velralin.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralin.CustomListView;
import com.velralin.R;
import com.velralin.adapter.ShareDataAdapter;
import com.velralin.info.ShareInfo;
import com.velralin.info.ConnectUtil;
import com.velralin.info.Const;
import com.velralin.info.NewsJson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/**
 * Lists the user's shared items fetched from the server, paged by the smallest id seen, with an
 * edit mode for picking items to delete.
 */
public class ShareDataFragment extends Fragment {
	/**
	 * LOAD_DATA_FINISH and REFRESH_DATA_FINISH are handler codes for a finished page load and a
	 * finished refresh. Their values differ from SET_NEWSLIST, so the switch can tell them apart.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	public static final int SET_NEWSLIST = 0;
	CustomListView mListView;
	ArrayList<ShareInfo> newsList = new ArrayList();
	/**
	 * Items picked for deletion, held as references to objects that are also in newsList.
	 */
	ArrayList<ShareInfo> delNewsList = new ArrayList();
	Activity activity;
	String text;
	boolean isEdit;
	boolean isSelectAll;
	/**
	 * Smallest item id seen across all pages, sent as the share id of the next page request.
	 */
	private int min_id;

	/**
	 * Set to this in onCreate and passed to every ShareDataAdapter the handler builds.
	 */
	ShareDataFragment shareDataFragment;
	ShareDataAdapter mAdapter;

	ConnectUtil connectUtil;
	HttpURLConnection connection;

	ImageView detail_loading;

	String next_touristID = "";
	String next_type_ID = "";
	String next_type = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			text = bundle.getString("text");
		} else {
			text = "";
		}
		isEdit = false;
		isSelectAll = false;

		shareDataFragment = ShareDataFragment.this;

		// Logs, but does not block, disk and network access on the calling thread; initData's
		// request runs on a thread of its own, which shows the list when it has it.
		StrictMode
				.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads().detectDiskWrites()
						.detectNetwork().penaltyLog().build());

		connectUtil = new ConnectUtil();

		super.onCreate(savedInstanceState);

		initView();

		new Thread() {
			public void run() {
				initData();
				handler.obtainMessage(SET_NEWSLIST).sendToTarget();
			}
		}.start();
	}

	public void updateNewsDataAdapter() {
		isEdit = !isEdit;
		// Leaving edit mode also drops select-all, and every toggle forgets the current picks, so
		// picks never carry from one edit session to the next.
		if (!isEdit) {
			isSelectAll = false;
		}
		delNewsList.clear();

		mAdapter.updateNewsDataAdapter(isEdit, isSelectAll);
	}

	public void updateNewsDataAdapter2() {
		isSelectAll = !isSelectAll;
		if (isSelectAll) {
			delNewsList.clear();
			// Select-all copies every current item, so a later delSelectNews sends all their ids.
			// Turning it off clears the picks.
			for (int i = 0; i < newsList.size(); i++) {
				ShareInfo newsInfo = newsList.get(i);
				delNewsList.add(newsInfo);
			}
		} else {
			delNewsList.clear();
		}

		mAdapter.updateNewsDataAdapter2(isSelectAll);
	}

	public void delSelectNews() {

		final ArrayList<String> id_news = new ArrayList<String>();
		for (int i = 0; i < delNewsList.size(); i++) {
			ShareInfo newsInfo = delNewsList.get(i);
			id_news.add(newsInfo.getId());

			// ShareInfo does not override equals, so remove matches only the same object.
			newsList.remove(newsInfo);
		}

		// The ids were already copied into id_news, so clearing the picks here does not change the
		// request.
		delNewsList.clear();

		// Runs on a background thread; the response is read fully but its content is not used.
		new Thread() {
			public void run() {
				// The local list is trimmed before this request runs, so the screen does not wait
				// for the server.
				HttpURLConnection connection = connectUtil.setDeleteUserShareConn(
						next_touristID, next_type, next_type_ID, id_news);
				try {
					final BufferedReader in = new BufferedReader(new InputStreamReader(
							connection.getInputStream(), "utf-8"));
					String line;
					String returnLine = "";
					while ((line = in.readLine()) != null) {
						returnLine += line;
					}
					in.close();
					connection.disconnect();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();

		// This runs right away on the calling thread, without waiting for the request to finish.
		mAdapter.updateNewsDataAdapter3();
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// An empty list may still be loading, so the redraw is posted after a 2 ms wait on
			// another thread. Otherwise it is posted at once.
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

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:

				detail_loading.setVisibility(View.GONE);

				// Binds a fresh adapter over newsList, which initData replaced with a new list
				// object.
				mAdapter = new ShareDataAdapter(activity, newsList,
						shareDataFragment);
				mListView.setAdapter(mAdapter);
				break;
			case LOAD_DATA_FINISH:
				// msg.obj is the list that loadData built. When the fetch failed it is empty, and
				// nothing is added.
				newsList.addAll((ArrayList<ShareInfo>) msg.obj);
				// Saves the first visible row and its pixel offset before the adapter swap. For
				// example, row 12 whose top sits 30 px above the list edge gives index 12 and top
				// -30, and setSelectionFromTop then puts the user back there.
				int index = mListView.getFirstVisiblePosition();
				View v = mListView.getChildAt(0);
				int top = (v == null) ? 0 : v.getTop();

				mAdapter = new ShareDataAdapter(activity, newsList,
						shareDataFragment);
				mListView.setAdapter(mAdapter);

				// Clears the list's loading flag. Without it, reaching the end again would never
				// call onLoadMore.
				mListView.onLoadMoreComplete();
				mListView.setSelectionFromTop(index, top);

				break;

			case REFRESH_DATA_FINISH:
				// newsList is rebound unchanged, since type 0 fetches nothing, and then the list
				// is unlocked.
				mAdapter = new ShareDataAdapter(activity, newsList,
						shareDataFragment);
				mListView.setAdapter(mAdapter);

				mListView.onRefreshComplete();

				break;

			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_fragment, null);

		mListView = (CustomListView) view.findViewById(R.id.mListView);
		TextView item_textview = (TextView) view
				.findViewById(R.id.item_textview);
		detail_loading = (ImageView) view.findViewById(R.id.detail_loading);
		item_textview.setText(text);
		// Each time the last row comes into view, the list asks for the next page through this
		// listener.
		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(1);
			}

		});

		return view;
	}

	/**
	 * Fetches the first page with an empty share id and records the smallest item id, which
	 * later requests use to ask for the next page.
	 */
	private void initData() {
		// min_id starts high so that the first parsed id replaces it. With no items it keeps this
		// value, which the next page request then sends.
		min_id = 999999999;
		// An empty share id asks for the first page.
		String shareID = "";
		try {
			HttpURLConnection connection = connectUtil.setSendUserShareConn(next_touristID,
					next_type, next_type_ID, shareID);
			final BufferedReader in = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "utf-8"));
			String line;
			String returnLine = "";
			while ((line = in.readLine()) != null) {
				returnLine += line;
			}
			in.close();
			connection.disconnect();
			NewsJson newsJson = new NewsJson();
			// This replaces the list object, and the handler binds whichever list the field holds
			// when it runs.
			newsList = newsJson.getShareInfoClass(returnLine);

			for (int i = 0; i < newsList.size(); i++) {
				ShareInfo info = newsList.get(i);
				// Ids arrive as text. For example, ids 120, 118 and 121 leave min_id at 118.
				int min_id0 = Integer.parseInt(info.getId());
				min_id = (min_id > min_id0) ? min_id0 : min_id;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * type 1 asks for items after min_id on a background thread, waits 2 s and posts
	 * LOAD_DATA_FINISH with them, which the handler appends; type 0 only waits and posts
	 * REFRESH_DATA_FINISH.
	 */
	public void loadData(final int type) {
		new Thread() {
			public void run() {
				// This stays empty if the fetch fails, so LOAD_DATA_FINISH still arrives and
				// unlocks the list.
				ArrayList<ShareInfo> addNewsList = new ArrayList<ShareInfo>();
				switch (type) {
				case 1:
					try {
						// min_id is sent as text, so 118 goes out as the string 118.
						HttpURLConnection connection = connectUtil.setSendUserShareConn(
								next_touristID, next_type, next_type_ID, ""
										+ min_id);
						final BufferedReader in = new BufferedReader(
								new InputStreamReader(
										connection.getInputStream(), "utf-8"));
						String line;
						String returnLine = "";
						while ((line = in.readLine()) != null) {
							returnLine += line;
						}
						in.close();
						connection.disconnect();
						NewsJson newsJson = new NewsJson();
						addNewsList = newsJson.getShareInfoClass(returnLine);

						// Scans only the new items, since min_id already holds the smallest of the
						// rest.
						for (int i = 0; i < addNewsList.size(); i++) {
							ShareInfo info = addNewsList.get(i);
							int min_id0 = Integer.parseInt(info.getId());
							min_id = (min_id > min_id0) ? min_id0 : min_id;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}

				try {

					// Every type waits 2 s before the handler is told, whether or not anything was
					// fetched.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A type other than 0 or 1 posts nothing, which leaves the list's loading flag
				// set.
				if (type == 0) {
					handler.sendEmptyMessage(REFRESH_DATA_FINISH);
				} else if (type == 1) {
					handler.obtainMessage(LOAD_DATA_FINISH, addNewsList).sendToTarget();
				}

			};
		}.start();

	}

	public void addNewsInfoList(ShareInfo newsInfo) {
		// Adding the same item twice keeps two entries, and deleteNewsInfoList then drops only one
		// of them.
		delNewsList.add(newsInfo);
	}

	public void deleteNewsInfoList(ShareInfo newsInfo) {
		delNewsList.remove(newsInfo);
	}

	/**
	 * Returns the live list, not a copy, so the caller's changes show here.
	 */
	public ArrayList<ShareInfo> getDelNewsList() {
		return delNewsList;
	}

	private void initView() {
		String fileName;

		// Each missing file is first made empty, then read whole as UTF-8 into next_touristID,
		// next_type and next_type_ID in turn.
		fileName = Const.TOURIST_ID_TXT;
		if (isFileExisted(fileName)) {

		} else {
			createCommandFile(fileName, "");
		}
		try {
			FileInputStream in = activity.openFileInput(Const.TOURIST_ID_TXT);
			// available() gives the file's size here, so an empty file yields an empty string.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			next_touristID = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fileName = Const.TYPE_TXT;
		if (isFileExisted(fileName)) {

		} else {
			createCommandFile(fileName, "");
		}
		try {
			FileInputStream in = activity.openFileInput(Const.TYPE_TXT);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			next_type = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		fileName = Const.TYPE_ID_TXT;
		if (isFileExisted(fileName)) {

		} else {
			createCommandFile(fileName, "");
		}
		try {
			FileInputStream in = activity.openFileInput(Const.TYPE_ID_TXT);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			next_type_ID = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private boolean isFileExisted(String fileName) {
		// This is the same directory that openFileInput and openFileOutput use.
		File file = new File(activity.getFilesDir() + "/" + fileName);
		return file.exists();
	}

	private void createCommandFile(String fileName, String writestr) {
		try {
			FileOutputStream fout = activity.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			// getBytes uses the default charset. With the empty string passed here, the file is
			// just created empty.
			byte[] bytes = writestr.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
