package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a List of Friend, the Parcelable type, under friendlist. FriendList has the same shape but
 * is typed as ArrayList.
 */
public class UserFriendList {
	private List<Friend> friendlist;

	public List<Friend> getFriendlist() {
		return friendlist;
	}
}
