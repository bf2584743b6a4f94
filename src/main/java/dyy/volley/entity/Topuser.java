/*
 * Describes one user in a ranked list: rank, join time, identity and profile fields, school
 * details and a nested CampusRegisttime object. When a class has a no-argument constructor, Gson
 * uses it and then sets the fields directly. The full constructor lets code build a complete entry
 * in one call. Every field carries @Expose, so a Gson instance that requires it maps all ten.
 */
package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class Topuser {
	@Expose
	private int rank;
	/**
	 * jointime is kept as raw text; nothing here parses it or checks its format.
	 */
	@Expose
	private String jointime;
	@Expose
	private int id;
	@Expose
	private String username;
	@Expose
	private String nickname;
	@Expose
	private String sex;
	@Expose
	private String imageurl;
	/**
	 * registtime maps to a nested JSON object decoded as CampusRegisttime, not to a plain string.
	 */
	@Expose
	private CampusRegisttime registtime;
	@Expose
	private String academy;
	@Expose
	private String schoolname;
	
	/**
	 * Leaves every field at its default, 0 for the ints and null for the references, until setters
	 * or deserialization fill them.
	 */
	public Topuser() {
		super();
	}
	
	/**
	 * Stores all ten arguments as given, with no null or range checks, so a null registtime or a
	 * negative rank is kept unchanged.
	 */
	public Topuser(int rank, String jointime, int id, String username,
			String nickname, String sex, String imageurl,
			CampusRegisttime registtime, String academy, String schoolname) {
		super();
		this.rank = rank;
		this.jointime = jointime;
		this.id = id;
		this.username = username;
		this.nickname = nickname;
		this.sex = sex;
		this.imageurl = imageurl;
		this.registtime = registtime;
		this.academy = academy;
		this.schoolname = schoolname;
	}

	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getJointime() {
		return jointime;
	}
	public void setJointime(String jointime) {
		this.jointime = jointime;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public CampusRegisttime getRegisttime() {
		return registtime;
	}
	public void setRegisttime(CampusRegisttime registtime) {
		this.registtime = registtime;
	}
	public String getAcademy() {
		return academy;
	}
	public void setAcademy(String academy) {
		this.academy = academy;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}
	
	
}
