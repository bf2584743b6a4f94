package dyy.volley.entity;

/**
 * One comment of a news, thinking, notice or market detail; the fields sit in the nested "comment1" object.
 */
public class NewsComment {
	private Comment1 comment1;

	public Comment1 getComment1() {
		return comment1;
	}

	/**
	 * Static, so it can be created without an enclosing NewsComment. The field comment1 is null
	 * until it is set, so callers must check getComment1() before reading from it.
	 */
	public static class Comment1 {
		private String nickname;
		private String userimage;
		private String time;
		private String content;
		private int userid;

		public String getNickname() {
			return nickname;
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
		public int getUserid() {
			return userid;
		}
	}
}
