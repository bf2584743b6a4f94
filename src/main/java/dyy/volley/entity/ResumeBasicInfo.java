package dyy.volley.entity;

import java.io.Serializable;

/**
 * Holds a resume's basic section: image, real name, an int sexflag, birthday, phone, email,
 * licence city, live city and an int experience. It is Serializable so it can be passed whole as
 * one object.
 */
public class ResumeBasicInfo implements Serializable {
	private String imageurl;
	private String truename;
	/**
	 * sexflag and experience are ints; this class does not define their codes or check any range.
	 */
	private int sexflag;
	/**
	 * birthday is a raw string; it is not parsed or validated here.
	 */
	private String birthday;
	private String contactphone;
	private String email;
	private String licencecity;
	private String livecity;
	private int experience;

	public String getImageurl() {
		return imageurl;
	}
	public String getTruename() {
		return truename;
	}
	public int getSexflag() {
		return sexflag;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getContactphone() {
		return contactphone;
	}
	public String getEmail() {
		return email;
	}
	public String getLicencecity() {
		return licencecity;
	}
	public String getLivecity() {
		return livecity;
	}
	public int getExperience() {
		return experience;
	}
}
