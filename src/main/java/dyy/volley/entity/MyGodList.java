package dyy.volley.entity;

/**
 * One question of the user's own list; the detail reply (GodInfoDetail.info) adds userid and acceptflag.
 */
public class MyGodList {
	/**
	 * Shares most fields with GodListItem, but its getters use camel case.
	 */
	private int godid;
	private String name;
	private String time;
	private String content;
	private int commentnum;
	private int yuemoney;
	private String userimage;
	/**
	 * userid and acceptflag stay 0 on list items, where the reply leaves them out.
	 */
	private int userid;
	private int acceptflag;

	public int getGodid() {
		return godid;
	}
	public String getName() {
		return name;
	}
	public String getTime() {
		return time;
	}
	public String getContent() {
		return content;
	}
	public int getCommentnum() {
		return commentnum;
	}
	public int getYuemoney() {
		return yuemoney;
	}
	public String getUserimage() {
		return userimage;
	}
	public int getUserid() {
		return userid;
	}
	public int getAcceptflag() {
		return acceptflag;
	}
}
