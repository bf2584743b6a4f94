package dyy.volley.entity;

import java.util.List;

/**
 * Groups an InvitePerson record, a role string and the InviteComment list for it.
 */
public class InvitePersonDetail {
	private InvitePerson info;
	private String role;
	private List<InviteComment> comment;

	public InvitePerson getInfo() {
		return info;
	}
	public String getRole() {
		return role;
	}
	public List<InviteComment> getComment() {
		return comment;
	}
}
