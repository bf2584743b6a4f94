package dyy.volley.entity;

import java.util.List;

/**
 * Wraps the user's own News posts held under mynewslist, read-only.
 */
public class MyNote {
	private List<News> mynewslist;

	public List<News> getMynewslist() {
		return mynewslist;
	}
}
