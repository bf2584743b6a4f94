package dyy.volley.entity;

import java.util.List;

/**
 * Groups one Thinking item with its NewsComment list; the comment fields sit inside each entry's
 * comment1.
 */
public class ThinkingInfo {
	private Thinking info;
	private List<NewsComment> comment;

	public Thinking getInfo() {
		return info;
	}
	public List<NewsComment> getComment() {
		return comment;
	}
}
