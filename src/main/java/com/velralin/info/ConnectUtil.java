package com.velralin.info;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Opens the requests to the news server. Each call POSTs a UTF-8 form with the action code, the
 * tourist id, type and type id, and its own value, to Const.ACTION_URL, and returns the connection
 * for the caller to read. A request that cannot be sent is logged; reading the returned connection
 * then throws IOException.
 */
public class ConnectUtil {

	/** 用户收藏列表: one page of the collection below collectID (empty for the first page) */
	public HttpURLConnection setSendUserCollectionConn(String touristID,
			String type, String typeID, String collectID) {
		return post(Const.AT_GET_USER_COLLECTION, touristID, type, typeID,
				Const.ID, collectID);
	}

	/** 删除收藏 */
	public HttpURLConnection setDeleteUserCollectionConn(String touristID,
			String type, String typeID, ArrayList<String> ids) {
		// The ids become one JSON array, for example ["3","7"], which is URL-encoded as the value.
		return post(Const.AT_DELETE_USER_COLLECTION, touristID, type, typeID,
				Const.DELETE_ARRAY, new JSONArray(ids).toString());
	}

	/** 用户分享列表: one page of the shares below shareID (empty for the first page) */
	public HttpURLConnection setSendUserShareConn(String touristID,
			String type, String typeID, String shareID) {
		return post(Const.AT_GET_USER_SHARE, touristID, type, typeID,
				Const.ID, shareID);
	}

	/** 删除分享 */
	public HttpURLConnection setDeleteUserShareConn(String touristID,
			String type, String typeID, ArrayList<String> ids) {
		return post(Const.AT_DELETE_USER_SHARE, touristID, type, typeID,
				Const.DELETE_ARRAY, new JSONArray(ids).toString());
	}

	/** 首页新闻列表 */
	public HttpURLConnection setSendNewsInitConn(String touristID,
			String type, String typeID) {
		return post(Const.AT_GET_NEWS_INIT_SHOUYE, touristID, type, typeID,
				null, null);
	}

	private HttpURLConnection post(String action, String touristID,
			String type, String typeID, String key, String value) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(Const.ACTION_URL)
					.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// Only values are URL-encoded, not names: a space becomes "+", and "é" becomes
			// "%C3%A9".
			String form = "ACTION=" + encode(action) + "&" + Const.TOURIST_ID
					+ "=" + encode(touristID) + "&" + Const.TYPE + "="
					+ encode(type) + "&TYPE_ID=" + encode(typeID);
			// A null key sends no fourth field, as setSendNewsInitConn does.
			if (key != null) {
				// The key is put in unencoded, so it must already be form-safe.
				form += "&" + key + "=" + encode(value);
			}
			OutputStream out = connection.getOutputStream();
			// The bytes are UTF-8, to match the charset in the Content-Type header.
			out.write(form.getBytes("UTF-8"));
			// The caller reads the response from this connection and disconnects it.
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return connection;
	}

	private static String encode(String value) throws IOException {
		// Null becomes an empty value, so a null touristID is sent as an empty field.
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}
}
