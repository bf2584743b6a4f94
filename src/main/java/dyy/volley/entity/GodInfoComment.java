package dyy.volley.entity;

/**
 * One comment entry of GodInfoDetail: its id, the author's nickname and image, the time as a plain
 * string, the text, and an int acceptflag that is not interpreted here.
 */
public class GodInfoComment {
	private int commentid;
	private String nickname;
	private String time;
	private String imageurl;
	private String content;
	private int acceptflag;

	public int getCommentid() {
		return commentid;
	}
	public String getNickname() {
		return nickname;
	}
	public String getTime() {
		return time;
	}
	public String getImageurl() {
		return imageurl;
	}
	public String getContent() {
		return content;
	}
	public int getAcceptflag() {
		return acceptflag;
	}
}
