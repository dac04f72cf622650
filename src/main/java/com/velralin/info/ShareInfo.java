/*
 * Holds one shared article as plain strings, all fixed at construction. Every field but share_type
 * has a getter.
 */
package com.velralin.info;

/**
 * One article that the user shared, as the server lists it.
 */
public class ShareInfo {

	/**
	 * id is text, but ShareDataFragment parses it with Integer.parseInt to track the smallest id.
	 */
	private String id;
	private String news_id;
	private String news_type;
	private String news_title;
	private String news_url;
	private String news_img;
	private String news_img_type;
	private String share_type;
	private String sharedate;

	/**
	 * There is no equals override, so list lookups such as ArrayList.remove match only the same
	 * object.
	 */
	public ShareInfo(String id, String news_id, String news_type,
			String news_title, String news_url, String news_img,
			String news_img_type, String share_type, String sharedate) {
		this.id = id;
		this.news_id = news_id;
		this.news_type = news_type;
		this.news_title = news_title;
		this.news_url = news_url;
		this.news_img = news_img;
		this.news_img_type = news_img_type;
		this.share_type = share_type;
		this.sharedate = sharedate;
	}

	public String getId() {
		return id;
	}

	public String getNews_id() {
		return news_id;
	}

	public String getNews_type() {
		return news_type;
	}

	public String getNews_title() {
		return news_title;
	}

	public String getNews_url() {
		return news_url;
	}

	public String getNews_img() {
		return news_img;
	}

	public String getNews_img_type() {
		return news_img_type;
	}

	public String getSharedate() {
		return sharedate;
	}
}
