/*
 * Data of the birthday remind reply, with entries under the key friendlist.
 */
package dyy.volley.entity;

import java.util.List;

public class BirthdayRemindList {
	private List<BirthdayRemind> friendlist;

	public List<BirthdayRemind> getFriendlist() {
		return friendlist;
	}
}
