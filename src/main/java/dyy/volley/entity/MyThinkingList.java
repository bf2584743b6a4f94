package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a list of Thinking entries held under thinkinglist, read-only.
 */
public class MyThinkingList {
	private List<Thinking> thinkinglist;

	public List<Thinking> getThinkinglist() {
		return thinkinglist;
	}
}
