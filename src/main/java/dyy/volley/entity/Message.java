package dyy.volley.entity;

/**
 * One unread message: its id, the parent's id and type string, the sender's name and image, the
 * time, the message content, and the parent's content.
 */
public class Message {
	private int messageid;
	private int parentid;
	/**
	 * parenttype is a free string; this class does not restrict it to any fixed set of values.
	 */
	private String parenttype;
	private String username;
	private String userimage;
	private String time;
	private String content;
	private String parentcontent;

	public int getMessageid() {
		return messageid;
	}
	public int getParentid() {
		return parentid;
	}
	public String getParenttype() {
		return parenttype;
	}
	public String getUsername() {
		return username;
	}
	public String getUserimage() {
		return userimage;
	}
	public String getTime() {
		return time;
	}
	public String getContent() {
		return content;
	}
	public String getParentcontent() {
		return parentcontent;
	}
}
