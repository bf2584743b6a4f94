package dyy.volley.entity;

import java.io.Serializable;

/**
 * One education entry of a resume: its id, school, an int degree code, major, and start and end
 * times kept as raw strings. It is Serializable.
 */
public class ResumeEduInfo implements Serializable {
	private int eduid;
	private String schoolname;
	/**
	 * degree is an int whose meaning is not defined in this class.
	 */
	private int degree;
	private String major;
	private String starttime;
	private String endtime;

	public int getEduid() {
		return eduid;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public int getDegree() {
		return degree;
	}
	public String getMajor() {
		return major;
	}
	public String getStarttime() {
		return starttime;
	}
	public String getEndtime() {
		return endtime;
	}
}
