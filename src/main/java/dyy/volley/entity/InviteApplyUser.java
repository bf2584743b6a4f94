package dyy.volley.entity;

/**
 * One applicant of an invitation: id, image, nickname, school, birthday and sex, plus a selection
 * flag. InviteDetail holds these in its applyuser list.
 */
public class InviteApplyUser {
	private int id;
	private String image;
	private String nickname;
	private String schoolname;
	private String birthday;
	private String sex;
	/**
	 * Selection state kept by the app.
	 */
	private boolean isChecked;

	public int getId() {
		return id;
	}
	public String getImage() {
		return image;
	}
	public String getNickname() {
		return nickname;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getSex() {
		return sex;
	}
	public boolean isChecked() {
		return isChecked;
	}
	/**
	 * This is the only setter. A new instance starts unchecked (false), and nothing else in the
	 * class changes when the flag flips.
	 */
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
