package dyy.volley.entity;

import java.util.List;

/**
 * Item of the thinking lists; the detail reply (ThinkingInfo.info) adds userid and everpraise.
 */
public class Thinking {
	private int thinkingid;
	private String nickname;
	private String time;
	private String content;
	private int praisenum;
	private int commentnum;
	private String userimage;
	private List<String> image;
	/**
	 * userid is filled only by the detail reply and stays 0 on list items.
	 */
	private int userid;
	/**
	 * "true" when the user has already praised it.
	 */
	private String everpraise;

	public int getThinkingid() {
		return thinkingid;
	}
	public String getNickname() {
		return nickname;
	}
	public String getTime() {
		return time;
	}
	public String getContent() {
		return content;
	}
	public int getPraisenum() {
		return praisenum;
	}
	public int getCommentnum() {
		return commentnum;
	}
	public String getUserimage() {
		return userimage;
	}
	public List<String> getImage() {
		return image;
	}
	public int getUserid() {
		return userid;
	}
	/**
	 * A String, not a boolean; check it with "true".equals(...), which is also null-safe.
	 */
	public String getEverpraise() {
		return everpraise;
	}
}
