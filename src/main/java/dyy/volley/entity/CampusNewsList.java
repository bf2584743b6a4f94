/*
 * Wraps the newslist array of CampusNews items from a reply.
 */
package dyy.volley.entity;

import java.util.List;

public class CampusNewsList {
	private List<CampusNews> newslist;

	public List<CampusNews> getNewslist() {
		return newslist;
	}
}
