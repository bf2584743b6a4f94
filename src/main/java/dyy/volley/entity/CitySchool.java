/*
 * One school id and name from a city school list.
 */
package dyy.volley.entity;

public class CitySchool {
	private int schoolid;
	private String schoolname;

	public int getSchoolid() {
		return schoolid;
	}
	public String getSchoolname() {
		return schoolname;
	}
}
