package dyy.volley.entity;

import java.util.List;

/**
 * Groups one News item with its NewsComment list; the comment fields sit inside each entry's
 * comment1.
 */
public class NewsInfo {
	private News info;
	private List<NewsComment> comment;

	public News getInfo() {
		return info;
	}
	public List<NewsComment> getComment() {
		return comment;
	}
}
