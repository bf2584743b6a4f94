package dyy.volley.entity;

import java.util.List;

/**
 * Item of the news lists; the detail reply (NewsInfo.info) adds userid and everpraise.
 */
public class News {
	private int newsid;
	private String newsnickname;
	private String newstime;
	private String newscontent;
	private int praisenum;
	private int newscommentnum;
	private String newsuserimage;
	private List<String> image;
	/**
	 * userid stays 0 on list items, where the reply leaves it out.
	 */
	private int userid;
	/**
	 * "true" when the user has already praised it.
	 */
	private String everpraise;

	public int getNewsid() {
		return newsid;
	}
	public String getNewsnickname() {
		return newsnickname;
	}
	public String getNewstime() {
		return newstime;
	}
	public String getNewscontent() {
		return newscontent;
	}
	public int getPraisenum() {
		return praisenum;
	}
	public int getNewscommentnum() {
		return newscommentnum;
	}
	public String getNewsuserimage() {
		return newsuserimage;
	}
	public List<String> getImage() {
		return image;
	}
	public int getUserid() {
		return userid;
	}
	/**
	 * A String, not a boolean; test it with "true".equals(getEverpraise()), which also copes with
	 * null.
	 */
	public String getEverpraise() {
		return everpraise;
	}
}
