/*
 * Wraps the jobkind2Info list read from the key jobkind2; the list reference is stored and
 * returned unchanged, and it stays null if the key is absent.
 */
package dyy.volley.entity;

import java.util.List;

public class jobkind2List {
    private List<jobkind2Info> jobkind2;

	public List<jobkind2Info> getJobkind2() {
		return jobkind2;
	}

	public void setJobkind2(List<jobkind2Info> jobkind2) {
		this.jobkind2 = jobkind2;
	}
}
