package dyy.volley.entity;

import java.util.List;

/**
 * Reply wrapper keyed "joblist"; its items are JobInfo.
 */
public class JobList {
	private List<JobInfo> joblist;

	public List<JobInfo> getJoblist() {
		return joblist;
	}
}
