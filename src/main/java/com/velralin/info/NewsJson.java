/*
 * Converts JSON reply strings into lists of NewsInfo, BrowseInfo, ShareInfo and CollectInfo, plus
 * a yes-or-no collection state. Each list parser looks up one array by a Const key, reads every
 * field of each element with getString and appends a new object. A JSONException at any point is
 * printed and the list built so far is returned, so callers may get an empty or partial list but
 * never null.
 */
package com.velralin.info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsJson {

	public ArrayList<NewsInfo> getNewsInfoClass(String data_info){
		ArrayList<NewsInfo> newsInfos = new ArrayList<NewsInfo>();
		try {
			// A missing or non-array NEWSINFOTODAYLIST throws here, leaving the list empty.
			JSONArray jsonArray = new JSONObject(data_info).getJSONArray(Const.NEWSINFOTODAYLIST);
			
			for(int i=0; i<jsonArray.length(); i++){
				// opt returns the element uncast; a non-object element raises ClassCastException,
				// which the JSONException catch does not handle.
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				// getString throws when a key is absent and coerces numbers to strings, so a
				// numeric ID arrives as its decimal text.
				String type_ID = jsonObj.getString(Const.TYPE);//新闻类型ID
				String news_ID = jsonObj.getString(Const.INFO_ID);//新闻ID
				String news_weight = jsonObj.getString(Const.INFO_WEIGHT);//新闻权重
				String news_Type = jsonObj.getString(Const.INFO_TYPE);//新闻类型
				String news_title = jsonObj.getString(Const.INFO_TITLE);
				String news_url = jsonObj.getString(Const.INFO_URL);
				String news_img = jsonObj.getString(Const.INFO_IMG);
				String news_img_type = jsonObj.getString(Const.INFO_IMG_TYPE);
				String news_time = jsonObj.getString(Const.INFO_DATE);
				
				// The first constructor argument is always an empty string, and the remaining
				// arguments must follow NewsInfo's parameter order exactly.
				NewsInfo newsInfo = new NewsInfo("",type_ID, news_ID, news_weight, news_Type, news_title, news_url, news_img, news_img_type, news_time);
				newsInfos.add(newsInfo);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newsInfos;
	}
	
	public ArrayList<BrowseInfo> getBrowseInfoClass(String data_info){
		ArrayList<BrowseInfo> browseInfos = new ArrayList<BrowseInfo>();
		
		try {
			JSONObject jsonobj = new JSONObject(data_info);
			// Browse records are read from the same NEWSINFOTODAYLIST key as the news list, not
			// from a browse-specific one.
			JSONArray jsonArray = jsonobj.getJSONArray(Const.NEWSINFOTODAYLIST);
			
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				
				String ID = jsonObj.getString(Const.ID);
				String userID = jsonObj.getString(Const.USER_ID);
				String newsID = jsonObj.getString(Const.NEWS_ID);
				String newsType = jsonObj.getString(Const.NEWS_TYPE);
				String newsTitle = jsonObj.getString(Const.NEWS_TITLE);
				String newsUrl = jsonObj.getString(Const.NEWS_URL);
				String newsImg = jsonObj.getString(Const.NEWS_IMG);
				String newsImgType = jsonObj.getString(Const.NEWS_IMG_TYPE);
				// The date key is BROWSEDATE, matching the local table column, not BROWSE_DATE.
				String browsedate = jsonObj.getString(Const.BROWSEDATE);
				
				BrowseInfo browseInfo = new BrowseInfo(ID, userID,newsID ,newsType ,newsTitle, newsUrl, newsImg, newsImgType, browsedate);
				browseInfos.add(browseInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return browseInfos;
	}
	
	public ArrayList<ShareInfo> getShareInfoClass(String data_info){
		ArrayList<ShareInfo> shareInfos = new ArrayList<ShareInfo>();
		
		try {
			JSONObject jsonobj = new JSONObject(data_info);
			// Shares use their own array key, and their elements are read with SHARE_TYPE but
			// without USER_ID.
			JSONArray jsonArray = jsonobj.getJSONArray(Const.NEWS_USER_SHARE);
			
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				
				String ID = jsonObj.getString(Const.ID);
				String newsID = jsonObj.getString(Const.NEWS_ID);
				String newsType = jsonObj.getString(Const.NEWS_TYPE);
				String newsTitle = jsonObj.getString(Const.NEWS_TITLE);
				String newsUrl = jsonObj.getString(Const.NEWS_URL);
				String newsImg = jsonObj.getString(Const.NEWS_IMG);
				String newsImgType = jsonObj.getString(Const.NEWS_IMG_TYPE);
				String shareType = jsonObj.getString(Const.SHARE_TYPE);
				String sharedate = jsonObj.getString(Const.SHAREDATE);
				
				ShareInfo shareInfoObj = new ShareInfo(ID, newsID ,newsType ,newsTitle, newsUrl, newsImg, newsImgType,shareType, sharedate);
				shareInfos.add(shareInfoObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return shareInfos;
	}
	
	public ArrayList<CollectInfo> getCollectInfoClass(String data_info){
		ArrayList<CollectInfo> collectInfos = new ArrayList<CollectInfo>();
		
		try {
			JSONObject jsonobj = new JSONObject(data_info);
			// Collections are read from NEWS_USER_COLLECTION; their element layout matches browse
			// records, with COLLECTDATE as the date.
			JSONArray jsonArray = jsonobj.getJSONArray(Const.NEWS_USER_COLLECTION);
			
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				
				String ID = jsonObj.getString(Const.ID);
				String userID = jsonObj.getString(Const.USER_ID);
				String newsID = jsonObj.getString(Const.NEWS_ID);
				String newsType = jsonObj.getString(Const.NEWS_TYPE);
				String newsTitle = jsonObj.getString(Const.NEWS_TITLE);
				String newsUrl = jsonObj.getString(Const.NEWS_URL);
				String newsImg = jsonObj.getString(Const.NEWS_IMG);
				String newsImgType = jsonObj.getString(Const.NEWS_IMG_TYPE);
				String collectdate = jsonObj.getString(Const.COLLECTDATE);
				
				CollectInfo coInfo = new CollectInfo(ID, userID,newsID ,newsType ,newsTitle, newsUrl, newsImg, newsImgType, collectdate);
				collectInfos.add(coInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return collectInfos;
	}
	
	/**
	 * 检查是否已收藏
	 */
	public Boolean getCollectStateClass(String data_info){
		Boolean isCollected = false;
		
		try {
			JSONObject jsonobj = new JSONObject(data_info);
			//未收藏 0/ 已收藏1
			if(jsonobj.getString(Const.COLLECTION_STATE).equals("0")){
				isCollected = false;
			}else
				isCollected = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isCollected;
	}
}
