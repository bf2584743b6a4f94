package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a list of Invite entries held under appointlist, read-only.
 */
public class InviteAppointList {
	private List<Invite> appointlist;

	public List<Invite> getAppointlist() {
		return appointlist;
	}
}
