package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a list of Invite entries held under todaylist, read-only.
 */
public class InviteTodayList {
	private List<Invite> todaylist;

	public List<Invite> getTodaylist() {
		return todaylist;
	}
}
