/*
 * Wraps the School list read from the JSON key schoollist; the list reference is stored and
 * returned unchanged.
 */
package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class SchoolList {
	@Expose
	private ArrayList<School>schoollist;

	public ArrayList<School> getSchoollist() {
		return schoollist;
	}

	public void setSchoollist(ArrayList<School> schoollist) {
		this.schoollist = schoollist;
	}
}
