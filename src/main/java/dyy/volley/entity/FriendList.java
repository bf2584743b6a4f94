/*
 * Wraps the friend list as an ArrayList of Friend under friendlist, read-only.
 */
package dyy.volley.entity;

import java.util.ArrayList;

public class FriendList {
	private ArrayList<Friend> friendlist;

	public ArrayList<Friend> getFriendlist() {
		return friendlist;
	}
}
