/*
 * Shows the home page news list inside a pager page. onCreate reads the tourist id, type and type
 * id from three private files, creating empty files where none exist. It then fetches the list on
 * a background thread and posts SET_NEWSLIST. The handler answers by hiding the loading image and
 * binding a new NewsDataAdapter over newsList. setUserVisibleHint posts the same message when the
 * page becomes visible, and updateNewsDataAdapter flips edit mode on the current adapter.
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
import com.velralin.adapter.NewsDataAdapter;
import com.velralin.info.ConnectUtil;
import com.velralin.info.Const;
import com.velralin.info.NewsInfo;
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
 * Lists the news fetched from the server, with an edit mode that shows each row's buttons.
 */
public class NewsDataFragment extends Fragment {
	/**
	 * Message code that the handler answers by rebuilding the adapter from newsList.
	 */
	public static final int SET_NEWSLIST = 0;
	CustomListView mListView;
	ArrayList<NewsInfo> newsList = new ArrayList<NewsInfo>();
	Activity activity;
	String text;
	boolean isEdit;

	NewsDataAdapter mAdapter;

	ConnectUtil connectUtil;

	ImageView detail_loading;

	/**
	 * These stay empty until initView reads the stored values, and an empty file leaves them
	 * empty.
	 */
	String next_touristID = "";
	String next_type_ID = "";
	String next_type = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments may be absent, in which case text falls back to empty and the header shows
		// nothing.
		Bundle bundle = getArguments();
		if (bundle != null) {
			text = bundle.getString("text");
		} else {
			text = "";
		}
		isEdit = false;

		// Logs, but does not block, disk and network access on the calling thread; initData's
		// request runs on a thread of its own, which shows the list when it has it.
		StrictMode
				.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads().detectDiskWrites()
						.detectNetwork().penaltyLog().build());

		connectUtil = new ConnectUtil();

		super.onCreate(savedInstanceState);

		// initView must run first: it loads the tourist id, type and type id that the request
		// sends.
		initView();

		// The message is posted whether or not the fetch succeeded, so the loading image is hidden
		// even when newsList stays empty.
		new Thread() {
			public void run() {
				initData();
				handler.obtainMessage(SET_NEWSLIST).sendToTarget();
			}
		}.start();
	}

	/**
	 * Toggles edit mode, which shows or hides both buttons of every row.
	 */
	public void updateNewsDataAdapter() {
		isEdit = !isEdit;

		// Passes the new state, so a second call hides the buttons again.
		mAdapter.updateNewsDataAdapter(isEdit);
	}

	@Override
	public void onAttach(Activity activity) {
		// onAttach runs before onCreate, which is what lets initView use activity for file access.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// An empty list may still be loading, so the redraw is posted from a short-lived
			// thread after 2 ms. Otherwise it is posted at once. Either way the handler binds
			// whatever newsList holds at that moment.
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
	 * The handler is bound to the Looper of the thread that constructs the fragment, so
	 * handleMessage runs there and can touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:

				detail_loading.setVisibility(View.GONE);

				// A new adapter is built each time, because initData replaces the newsList object
				// rather than filling the old one.
				mAdapter = new NewsDataAdapter(activity, newsList);
				mListView.setAdapter(mAdapter);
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

		// The handler uses mListView and detail_loading, so both must be set here by the time
		// SET_NEWSLIST is handled.
		mListView = (CustomListView) view.findViewById(R.id.mListView);
		TextView item_textview = (TextView) view
				.findViewById(R.id.item_textview);
		detail_loading = (ImageView) view.findViewById(R.id.detail_loading);
		item_textview.setText(text);

		return view;
	}

	/**
	 * Fetches the news list of the home page.
	 */
	private void initData() {
		try {
			HttpURLConnection connection = connectUtil.setSendNewsInitConn(
					next_touristID, next_type, next_type_ID);
			final BufferedReader in = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "utf-8"));
			String line;
			String returnLine = "";
			// Lines are joined without separators, so the parser sees one string. An IOException
			// leaves newsList unchanged, which is the empty list on first load.
			while ((line = in.readLine()) != null) {
				returnLine += line;
			}
			in.close();
			connection.disconnect();
			NewsJson newsJson = new NewsJson();
			newsList = newsJson.getNewsInfoClass(returnLine);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		String fileName;

		// Each of the three values goes through the same steps. An empty file is made if none
		// exists, so openFileInput finds one, and then the whole content is read as UTF-8.
		fileName = Const.TOURIST_ID_TXT;
		if (isFileExisted(fileName)) {

		} else {
			createCommandFile(fileName, "");
		}
		try {
			FileInputStream in = activity.openFileInput(Const.TOURIST_ID_TXT);
			// available() gives the file's size here, so an empty file yields a zero-length buffer
			// and an empty string.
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
			// getBytes uses the default charset. With the empty string passed by initView, the
			// file is just created empty.
			byte[] bytes = writestr.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
