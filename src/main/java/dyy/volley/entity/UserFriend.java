package dyy.volley.entity;

/**
 * Holds a friend's id, nickname, image, birthday, height, city and school. These are the same
 * seven fields Friend starts with, but this class is not Parcelable and has no star, animal or
 * vipflag.
 */
public class UserFriend {
	private int id;
	private String nickname;
	private String image;
	private String birthday;
	private double height;
	private String city;
	private String schoolname;

	public int getId() {
		return id;
	}
	public String getNickname() {
		return nickname;
	}
	public String getImage() {
		return image;
	}
	public String getBirthday() {
		return birthday;
	}
	public double getHeight() {
		return height;
	}
	public String getCity() {
		return city;
	}
	public String getSchoolname() {
		return schoolname;
	}
}
