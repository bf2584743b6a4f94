package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a list of Invite entries held under otherinvitelist, read-only.
 */
public class InviteOtherList {
	private List<Invite> otherinvitelist;

	public List<Invite> getOtherinvitelist() {
		return otherinvitelist;
	}
}
