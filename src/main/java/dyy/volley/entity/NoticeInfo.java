package dyy.volley.entity;

import java.util.List;

/**
 * Groups one Notice with its NewsComment list; the comment fields sit inside each entry's
 * comment1.
 */
public class NoticeInfo {
	private Notice info;
	private List<NewsComment> comment;

	public Notice getInfo() {
		return info;
	}
	public List<NewsComment> getComment() {
		return comment;
	}
}
