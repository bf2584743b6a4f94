package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a list of Invite entries held under myinvitelist, read-only.
 */
public class InviteMyList {
	private List<Invite> myinvitelist;

	public List<Invite> getMyinvitelist() {
		return myinvitelist;
	}
}
