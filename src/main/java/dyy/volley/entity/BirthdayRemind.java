/*
 * One birthday remind entry, pairing a UserInfo with a days count.
 */
package dyy.volley.entity;

public class BirthdayRemind {
	private int days;
	private UserInfo userinfo;

	public int getDays() {
		return days;
	}
	public UserInfo getUserinfo() {
		return userinfo;
	}
}
