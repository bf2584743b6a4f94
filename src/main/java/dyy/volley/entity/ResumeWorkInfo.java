package dyy.volley.entity;

import java.io.Serializable;

/**
 * One work entry of a resume: its id, company, position, content, and start and end times as raw
 * strings. It is Serializable.
 */
public class ResumeWorkInfo implements Serializable {
	private int workid;
	private String companyname;
	private String posname;
	private String content;
	/**
	 * The times stay raw strings; no ordering or format check happens in this class.
	 */
	private String starttime;
	private String endtime;

	public int getWorkid() {
		return workid;
	}
	public String getCompanyname() {
		return companyname;
	}
	public String getPosname() {
		return posname;
	}
	public String getContent() {
		return content;
	}
	public String getStarttime() {
		return starttime;
	}
	public String getEndtime() {
		return endtime;
	}
}
