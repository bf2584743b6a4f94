package dyy.volley.entity;

/**
 * One comment under an invitation: the author's image, nickname, an int age, school and sex, plus
 * the comment text. Age is kept as a number, while other user types here carry a birthday string.
 */
public class InviteComment {
	private String imageurl;
	private String nickname;
	private String content;
	private int age;
	private String schoolname;
	private String sex;

	public String getImageurl() {
		return imageurl;
	}
	public String getNickname() {
		return nickname;
	}
	public String getContent() {
		return content;
	}
	public int getAge() {
		return age;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public String getSex() {
		return sex;
	}
}
