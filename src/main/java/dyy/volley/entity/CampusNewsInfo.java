/*
 * Detail reply for one news item: the item under info and its comments under comment.
 */
package dyy.volley.entity;

import java.util.List;

public class CampusNewsInfo {
	private CampusNews info;
	private List<Campus_NewsComment> comment;

	public CampusNews getInfo() {
		return info;
	}
	public List<Campus_NewsComment> getComment() {
		return comment;
	}
}
