/*
 * Holds one browse record as plain strings. All values are fixed at construction, since there are
 * no setters, and every field but user_id has a getter.
 */
package com.velralin.info;

/**
 * One browse record: a row of BooksDB, or an item of a browse list from the server.
 */
public class BrowseInfo {

	/**
	 * The ids are kept as text and are neither parsed nor checked when the record is built.
	 */
	private String id;
	private String user_id;
	private String news_id;
	private String news_type;
	private String news_title;
	private String news_url;
	private String news_img;
	private String news_img_type;
	/**
	 * The date is kept exactly as the text given, with no parsing.
	 */
	private String browsedate;

	public BrowseInfo(String id, String user_id, String news_id,
			String news_type, String news_title, String news_url,
			String news_img, String news_img_type, String browsedate) {
		this.id = id;
		this.user_id = user_id;
		this.news_id = news_id;
		this.news_type = news_type;
		this.news_title = news_title;
		this.news_url = news_url;
		this.news_img = news_img;
		this.news_img_type = news_img_type;
		this.browsedate = browsedate;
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

	public String getBrowsedate() {
		return browsedate;
	}
}
