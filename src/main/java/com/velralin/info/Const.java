/*
 * Gathers the server endpoints, numeric action codes and JSON key names used across the app, plus
 * one helper that builds a device identity string. The URL constants are built from IP_ADDRESS
 * when the class loads. The action codes are held as strings, and the key names are the lookups
 * NewsJson uses when turning server replies into lists.
 */
package com.velralin.info;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 常量工具类
 *
 */
public class Const {
	
	/**
	 * Every request URL below is built from this base at class load, so changing it moves all
	 * endpoints at once. The system property news.server sets it, e.g. to a server on this machine.
	 */
	public static final String IP_ADDRESS = System.getProperty("news.server",
			"https://www.news-app.example");
	public static final String IP_TEST = "https://www.news-app.example";
	public static final String ACTION_URL = IP_ADDRESS + "/newsinfo/src/act/action.php";
	
	/**
	 * Both page URLs end in "?ID=", so a caller completes them by appending a news ID string.
	 */
	public static final String NEWS_URL1 = IP_ADDRESS + "/news/tupian/app_detail.html?ID=";
	public static final String NEWS_URL2 = IP_ADDRESS + "/news/tupian/index.php?ID=";
	
	public static final String DESCRIPTOR = "com.umeng.share";
	
	public static final String TOURIST_ID = "TOURIST_ID";
	
	public static final String TOURIST_ID_TXT = "touristID.txt";
	public static final String TYPE_TXT = "type.txt";
	public static final String TYPE_ID_TXT = "type_ID.txt";
	public static final String DELETE_ARRAY = "DELETE_ARRAY";
	
	/**
	 * Action codes are grouped by leading digit: 5xxx for user account actions, 2xxx for fetching
	 * news lists, 3001 for USER_PERFER, and 4xxx for collection, share and browse records.
	 */
	public static final String AT_USER_CHECK = "5001";
	public static final String AT_USER_REGISTER = "5002";
	public static final String AT_USER_LOGOUT = "5003";
	
	public static final String AT_GET_NEWS_INIT_SHOUYE = "2011";
	public static final String AT_GET_NEWS_INIT_OTHER = "2012";
	public static final String AT_GET_NEWS_LOAD_SHOUYE = "2021";
	public static final String AT_GET_NEWS_LOAD_OTHER = "2022";
	public static final String AT_GET_USER_PERFER = "3001";
	
	/**
	 * Within each 40x block, the last digit follows get = 1, send = 2, delete = 3; for example,
	 * 4031 gets and 4033 deletes browse records, and 4014 and 4015 extend the collection block.
	 */
	public static final String AT_GET_USER_COLLECTION = "4011";
	public static final String AT_SEND_USER_COLLECTION = "4012";
	public static final String AT_DELETE_USER_COLLECTION = "4013";
	public static final String AT_GET_NEWS_COLLECTION = "4014";
	public static final String AT_DELETE_USER_COLLECTION_BY_NEWS = "4015";
	public static final String AT_GET_USER_SHARE = "4021";
	public static final String AT_SEND_USER_SHARE = "4022";
	public static final String AT_DELETE_USER_SHARE = "4023";
	public static final String AT_GET_USER_BROWSE = "4031";
	public static final String AT_SEND_USER_BROWSE = "4032";
	public static final String AT_DELETE_USER_BROWSE = "4033";
	/**
	 * TYPE and the INFO_* keys are the field names NewsJson reads from each element of the
	 * NEWSINFOTODAYLIST array; if one is missing, parsing of the remaining items stops.
	 */
	public static final String TYPE = "TYPE";
	public static final String NEWSINFOTODAYLIST = "NEWSINFOTODAYLIST";
	public static final String INFO_ID = "INFO_ID";
	public static final String INFO_WEIGHT = "INFO_WEIGHT";
	public static final String INFO_TYPE = "INFO_TYPE";
	public static final String INFO_TITLE = "INFO_TITLE";
	public static final String INFO_URL = "INFO_URL";
	public static final String INFO_IMG = "INFO_IMG";
	public static final String INFO_IMG_TYPE = "INFO_IMG_TYPE";
	public static final String INFO_DATE = "INFO_DATE";
	
	//新闻收藏列表信息key
	public static final String NEWS_USER_COLLECTION = "NEWS_USER_COLLECTION";
	/**
	 * These keys are shared by the browse, share and collection parsers in NewsJson, so renaming
	 * one affects every parser that reads it.
	 */
	public static final String ID = "ID";
	public static final String USER_ID = "USER_ID";
	public static final String NEWS_ID = "NEWS_ID";
	public static final String NEWS_TYPE = "NEWS_TYPE";
	public static final String NEWS_TITLE = "NEWS_TITLE";
	public static final String NEWS_URL = "NEWS_URL";
	public static final String NEWS_IMG = "NEWS_IMG";
	public static final String NEWS_IMG_TYPE = "NEWS_IMG_TYPE";
	public static final String COLLECTDATE = "COLLECTDATE";
	public static final String COLLECTION_STATE = "COLLECTION_STATE";
	
	//新闻浏览列表信息
	public static final String DATA_ID = "ID";
	/**
	 * The DATA_* values are the same strings as the column names BooksDB creates, so they can name
	 * columns of a cursor over its browse table.
	 */
	public static final String DATA_NEWS_ID = "NEWS_ID";
	public static final String DATA_NEWS_TYPE = "NEWS_TYPE";
	public static final String DATA_NEWS_TITLE = "NEWS_TITLE";
	public static final String DATA_NEWS_URL = "NEWS_URL";
	public static final String DATA_NEWS_IMG = "NEWS_IMG";
	public static final String DATA_NEWS_IMG_TYPE = "NEWS_IMG_TYPE";
	public static final String DATA_BROWSEDATE = "BROWSEDATE";
	
	/**
	 * getBrowseInfoClass reads this key; it differs from BROWSE_DATE only by the underscore, so
	 * the two do not name the same field.
	 */
	public static final String BROWSEDATE = "BROWSEDATE";

	public static final String BROWSE_STATE = "BROWSE_STATE";
	
	//用户分享列表信息
	public static final String NEWS_USER_SHARE = "NEWS_USER_SHARE";
	public static final String NEWS_SID = "NEWS_SID";
	public static final String SHAREDATE = "SHAREDATE";
	public static final String SHARE_STATE = "SHAREDATE";
	public static final String SHARE_TYPE = "SHARE_TYPE";
	
	//用户浏览记录列表新闻条目信息
	public static final String BROWSE_DATE = "BROWSE_DATE";
	
	//用户类型
	public static final String USER_TYPE = "USER_TYPE";
	/**
	 * Builds a JSON string with "mac" and "device_id" entries; device_id falls back from the
	 * telephony device ID to the MAC address and then to the secure ANDROID_ID whenever the
	 * previous value is null or empty.
	 */
	public static String getDeviceInfo(Context context) { 
        try{ 
        	JSONObject json = new JSONObject(); 
            TelephonyManager tm = (TelephonyManager) 
            		context.getSystemService(Context.TELEPHONY_SERVICE); 
            String device_id = tm.getDeviceId(); 
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
            String mac = wifi.getConnectionInfo().getMacAddress(); 
            json.put("mac", mac); 
            if (TextUtils.isEmpty(device_id)) { 
               // When the telephony ID is empty, both keys end up holding the same MAC value.
               device_id = mac; 
            } 
            if (TextUtils.isEmpty(device_id)) { 
               device_id = Settings.Secure.getString( 
            		  context.getContentResolver(), 
                      Settings.Secure.ANDROID_ID); 
            } 
            json.put("device_id", device_id); 
            return json.toString(); 
       } catch (Exception e) { 
           // Any failure, such as a missing permission or an absent system service, is printed,
           // and the method returns null instead of a partial string.
           e.printStackTrace(); 
       }
       return null; 
	}
}
