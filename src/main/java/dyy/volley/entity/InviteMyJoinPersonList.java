package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a list of InvitePerson entries held under myinvitelist, read-only.
 */
public class InviteMyJoinPersonList {
	private List<InvitePerson> myinvitelist;

	public List<InvitePerson> getMyinvitelist() {
		return myinvitelist;
	}
}
