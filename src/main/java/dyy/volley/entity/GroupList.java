package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a list of Group entries held under groupList, read-only.
 */
public class GroupList {
	private List<Group> groupList;

	public List<Group> getGroupList() {
		return groupList;
	}
}
