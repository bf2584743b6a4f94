/*
 * One comment from the comment array of a news detail reply. It holds the text, time, author
 * nickname and author image.
 */
package dyy.volley.entity;

public class Campus_NewsComment {
	private String content;
	private String time;
	private String nickname;
	private String userimage;

	public String getContent() {
		return content;
	}
	public String getTime() {
		return time;
	}
	public String getNickname() {
		return nickname;
	}
	public String getUserimage() {
		return userimage;
	}
}
