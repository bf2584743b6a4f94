package dyy.volley.entity;

import java.util.List;

/**
 * Groups one Market post with its NewsComment list; the comment fields sit inside each entry's
 * comment1.
 */
public class MarketInfo {
	private Market info;
	private List<NewsComment> comment;

	public Market getInfo() {
		return info;
	}
	public List<NewsComment> getComment() {
		return comment;
	}
}
