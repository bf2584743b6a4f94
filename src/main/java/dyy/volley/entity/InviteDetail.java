package dyy.volley.entity;

import java.util.List;

/**
 * Groups one Invite with its InviteComment list and its InviteApplyUser list. All three are read
 * through getters.
 */
public class InviteDetail {
	private Invite info;
	private List<InviteComment> comment;
	private List<InviteApplyUser> applyuser;

	public Invite getInfo() {
		return info;
	}
	public List<InviteComment> getComment() {
		return comment;
	}
	public List<InviteApplyUser> getApplyuser() {
		return applyuser;
	}
}
