package dyy.volley.entity;

import java.io.Serializable;

/**
 * One project entry of a resume: its id, project name, position name, content, and start and end
 * times as raw strings. It is Serializable.
 */
public class ResumeProInfo implements Serializable {
	private int proid;
	private String projectname;
	private String posname;
	private String content;
	/**
	 * starttime and endtime are not parsed, so nothing here checks that the start comes before the
	 * end.
	 */
	private String starttime;
	private String endtime;

	public int getProid() {
		return proid;
	}
	public String getProjectname() {
		return projectname;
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
