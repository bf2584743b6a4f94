package dyy.volley.entity;

import java.util.List;

/**
 * Item of the notice lists; the detail reply (NoticeInfo.info) adds userid and everpraise.
 */
public class Notice {
	private int noticeid;
	private String nickname;
	private String time;
	private String topic;
	private String content;
	private String userimage;
	private int commentnum;
	private int praisenum;
	private List<String> image;
	/**
	 * Only the detail reply fills userid; on list items it stays 0.
	 */
	private int userid;
	/**
	 * "true" when the user has already praised it.
	 */
	private String everpraise;

	public int getNoticeid() {
		return noticeid;
	}
	public String getNickname() {
		return nickname;
	}
	public String getTime() {
		return time;
	}
	public String getTopic() {
		return topic;
	}
	public String getContent() {
		return content;
	}
	public String getUserimage() {
		return userimage;
	}
	public int getCommentnum() {
		return commentnum;
	}
	public int getPraisenum() {
		return praisenum;
	}
	public List<String> getImage() {
		return image;
	}
	public int getUserid() {
		return userid;
	}
	/**
	 * Kept as a String; compare it with "true".equals(...) rather than treating it as a boolean,
	 * and that check also handles null.
	 */
	public String getEverpraise() {
		return everpraise;
	}
}
