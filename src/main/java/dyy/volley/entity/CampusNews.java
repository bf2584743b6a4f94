package dyy.volley.entity;

/**
 * Item of the campus news list; the detail reply (CampusNewsInfo.info) adds clicknum and the HTML content.
 */
public class CampusNews {
	private int newspushid;
	private String time;
	private String topic;
	private String description;
	private int commentnum;
	/**
	 * List items leave clicknum at 0 and content null, since only the detail reply sends them.
	 */
	private int clicknum;
	private String content;

	public int getNewspushid() {
		return newspushid;
	}
	public String getTime() {
		return time;
	}
	public String getTopic() {
		return topic;
	}
	public String getDescription() {
		return description;
	}
	public int getCommentnum() {
		return commentnum;
	}
	public int getClicknum() {
		return clicknum;
	}
	public String getContent() {
		return content;
	}
}
