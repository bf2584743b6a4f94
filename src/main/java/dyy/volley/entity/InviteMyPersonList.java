package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a list of InvitePerson entries under myinvitelist, the same shape as
 * InviteMyJoinPersonList.
 */
public class InviteMyPersonList {
	private List<InvitePerson> myinvitelist;

	public List<InvitePerson> getMyinvitelist() {
		return myinvitelist;
	}
}
