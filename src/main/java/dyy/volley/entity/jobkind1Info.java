/*
 * Holds one jobkind1 entry, an int id and a name, through plain accessors with no @Expose marks. A
 * missing id key leaves the id at 0.
 */
package dyy.volley.entity;

public class jobkind1Info {
    private int jobkind1id;
    private String jobkind1name;

	public int getJobkind1id() {
		return jobkind1id;
	}

	public void setJobkind1id(int jobkind1id) {
		this.jobkind1id = jobkind1id;
	}

	public String getJobkind1name() {
		return jobkind1name;
	}

	public void setJobkind1name(String jobkind1name) {
		this.jobkind1name = jobkind1name;
	}
}
