/*
 * A comment entry filled from json by field name: the author's image url, nickname, time and text.
 */
package dyy.volley.entity;

public class Comment {
	private String imageurl;
	private String nickname;
	private String time;
	private String content;

	public String getImageurl() {
		return imageurl;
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
}
