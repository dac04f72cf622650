/*
 * Holds one news list item as ten strings, all fixed at construction. Only id, news_id and
 * news_title can be read back.
 */
package com.velralin.info;

/**
 * One news list item, as NewsJson.getNewsInfoClass builds it from the server's list.
 */
public class NewsInfo {

	/**
	 * Every value is kept as text and is neither parsed nor checked when the item is built.
	 */
	private String id;
	private String type_id;
	private String news_id;
	private String news_weight;
	private String news_type;
	private String news_title;
	private String news_url;
	private String news_img;
	private String news_img_type;
	private String news_time;

	public NewsInfo(String id, String type_id, String news_id,
			String news_weight, String news_type, String news_title,
			String news_url, String news_img, String news_img_type,
			String news_time) {
		this.id = id;
		this.type_id = type_id;
		this.news_id = news_id;
		this.news_weight = news_weight;
		this.news_type = news_type;
		this.news_title = news_title;
		this.news_url = news_url;
		this.news_img = news_img;
		this.news_img_type = news_img_type;
		this.news_time = news_time;
	}

	public String getId() {
		return id;
	}

	public String getNews_id() {
		return news_id;
	}

	public String getNews_title() {
		return news_title;
	}
}
