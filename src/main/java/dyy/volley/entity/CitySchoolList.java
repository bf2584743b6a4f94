/*
 * Wraps the cityschoollist array of CitySchool entries from a reply.
 */
package dyy.volley.entity;

import java.util.ArrayList;

public class CitySchoolList {
	private ArrayList<CitySchool> cityschoollist;

	public ArrayList<CitySchool> getCityschoollist() {
		return cityschoollist;
	}
}
