/*
 * Wraps the jobkind1Info list read from the key jobkind1; the list reference is stored and
 * returned unchanged, and it stays null if the key is absent.
 */
package dyy.volley.entity;

import java.util.List;

public class jobkind1List {
    private List<jobkind1Info> jobkind1;

	public List<jobkind1Info> getJobkind1() {
		return jobkind1;
	}

	public void setJobkind1(List<jobkind1Info> jobkind1) {
		this.jobkind1 = jobkind1;
	}
}
