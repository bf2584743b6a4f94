/*
 * Holds one jobkind2 entry, an int id and a name, through plain accessors with no @Expose marks. A
 * missing id key leaves the id at 0.
 */
package dyy.volley.entity;

public class jobkind2Info {
    private int jobkind2id;
    private String jobkind2name;
	public int getJobkind2id() {
		return jobkind2id;
	}
	public void setJobkind2id(int jobkind2id) {
		this.jobkind2id = jobkind2id;
	}
	public String getJobkind2name() {
		return jobkind2name;
	}
	public void setJobkind2name(String jobkind2name) {
		this.jobkind2name = jobkind2name;
	}
   
}
