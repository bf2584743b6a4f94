package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a list of News entries held under newslist, read-only.
 */
public class NewsList {
	private List<News> newslist;

	public List<News> getNewslist() {
		return newslist;
	}
}
