package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a list of Message entries held under unreadlist, read-only.
 */
public class MessageList {
	private List<Message> unreadlist;

	public List<Message> getUnreadlist() {
		return unreadlist;
	}
}
