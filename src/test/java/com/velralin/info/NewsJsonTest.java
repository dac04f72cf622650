package com.velralin.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class NewsJsonTest {

	private final NewsJson json = new NewsJson();

	private static String item(String fields) {
		return "{" + fields + "}";
	}

	@Test
	public void newsListParsesEachItem() {
		String a = item("\"TYPE\":\"1\",\"INFO_ID\":7001,\"INFO_WEIGHT\":\"9\",\"INFO_TYPE\":\"1\","
				+ "\"INFO_TITLE\":\"甲\",\"INFO_URL\":\"u\",\"INFO_IMG\":\"i\",\"INFO_IMG_TYPE\":\"1\",\"INFO_DATE\":\"1\"");
		ArrayList<NewsInfo> news = json.getNewsInfoClass("{\"NEWSINFOTODAYLIST\":[" + a + ","
				+ a.replace("7001", "7002").replace("甲", "乙") + "]}");
		assertEquals(2, news.size());
		assertEquals("7001", news.get(0).getNews_id());
		assertEquals("乙", news.get(1).getNews_title());
		assertEquals("", news.get(0).getId());
	}

	@Test
	public void browseListParsesEachItem() {
		String a = item("\"ID\":\"1\",\"USER_ID\":\"u\",\"NEWS_ID\":\"5001\",\"NEWS_TYPE\":\"1\",\"NEWS_TITLE\":\"甲\","
				+ "\"NEWS_URL\":\"url\",\"NEWS_IMG\":\"img\",\"NEWS_IMG_TYPE\":\"2\",\"BROWSEDATE\":\"123\"");
		ArrayList<BrowseInfo> browse = json.getBrowseInfoClass("{\"NEWSINFOTODAYLIST\":[" + a + ","
				+ a.replace("5001", "5002") + "]}");
		assertEquals(2, browse.size());
		BrowseInfo first = browse.get(0);
		assertEquals("1", first.getId());
		assertEquals("5001", first.getNews_id());
		assertEquals("1", first.getNews_type());
		assertEquals("甲", first.getNews_title());
		assertEquals("url", first.getNews_url());
		assertEquals("img", first.getNews_img());
		assertEquals("2", first.getNews_img_type());
		assertEquals("123", first.getBrowsedate());
		assertEquals("5002", browse.get(1).getNews_id());
	}

	@Test
	public void shareListParsesEachItem() {
		String a = item("\"ID\":\"201\",\"NEWS_ID\":\"6001\",\"NEWS_TYPE\":\"2\",\"NEWS_TITLE\":\"甲\",\"NEWS_URL\":\"url\","
				+ "\"NEWS_IMG\":\"img\",\"NEWS_IMG_TYPE\":\"1\",\"SHARE_TYPE\":\"wechat\",\"SHAREDATE\":\"1781000000\"");
		ArrayList<ShareInfo> shares = json.getShareInfoClass("{\"NEWS_USER_SHARE\":[" + a + ","
				+ a.replace("201", "202") + "]}");
		assertEquals(2, shares.size());
		assertEquals("201", shares.get(0).getId());
		assertEquals("6001", shares.get(0).getNews_id());
		assertEquals("1781000000", shares.get(0).getSharedate());
		assertEquals("202", shares.get(1).getId());
	}

	@Test
	public void collectListParsesEachItem() {
		String a = item("\"ID\":\"101\",\"USER_ID\":\"\",\"NEWS_ID\":\"5001\",\"NEWS_TYPE\":\"1\",\"NEWS_TITLE\":\"甲\","
				+ "\"NEWS_URL\":\"url\",\"NEWS_IMG\":\"img\",\"NEWS_IMG_TYPE\":\"1\",\"COLLECTDATE\":\"1781000000\"");
		ArrayList<CollectInfo> collected = json.getCollectInfoClass("{\"NEWS_USER_COLLECTION\":[" + a + ","
				+ a.replace("101", "102") + "]}");
		assertEquals(2, collected.size());
		assertEquals("101", collected.get(0).getId());
		assertEquals("1781000000", collected.get(0).getCollectdate());
		assertEquals("102", collected.get(1).getId());
	}

	@Test
	public void itemMissingAFieldStopsParsingAndKeepsTheOnesBefore() {
		String whole = item("\"ID\":\"101\",\"USER_ID\":\"\",\"NEWS_ID\":\"5001\",\"NEWS_TYPE\":\"1\",\"NEWS_TITLE\":\"甲\","
				+ "\"NEWS_URL\":\"url\",\"NEWS_IMG\":\"img\",\"NEWS_IMG_TYPE\":\"1\",\"COLLECTDATE\":\"1\"");
		String lacking = whole.replace(",\"COLLECTDATE\":\"1\"", "");
		ArrayList<CollectInfo> collected = json.getCollectInfoClass("{\"NEWS_USER_COLLECTION\":["
				+ whole + "," + lacking + "," + whole.replace("101", "103") + "]}");
		assertEquals(1, collected.size());
		assertEquals("101", collected.get(0).getId());
	}

	@Test
	public void textThatIsNotJsonGivesAnEmptyList() {
		assertTrue(json.getNewsInfoClass("<html>502</html>").isEmpty());
		assertTrue(json.getShareInfoClass("").isEmpty());
	}

	@Test
	public void collectStateIsTrueUnlessTheServerSaysZero() {
		assertFalse(json.getCollectStateClass("{\"COLLECTION_STATE\":\"0\"}"));
		assertTrue(json.getCollectStateClass("{\"COLLECTION_STATE\":\"1\"}"));
		assertFalse(json.getCollectStateClass("{}"));
	}
}
