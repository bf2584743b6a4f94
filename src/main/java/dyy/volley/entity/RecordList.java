/*
 * Carries the JobInfo list found under the JSON key myapply; its field has no @Expose mark.
 */
package dyy.volley.entity;

import java.util.List;

public class RecordList {
	private List<JobInfo>myapply;

	public List<JobInfo> getMyapply() {
		return myapply;
	}

	public void setMyapply(List<JobInfo> myapply) {
		this.myapply = myapply;
	}
	
}
