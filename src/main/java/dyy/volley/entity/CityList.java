/*
 * Data of the city list replies, kept under the key citylist.
 */
package dyy.volley.entity;

import java.util.ArrayList;

public class CityList {
	private ArrayList<City> citylist;

	public ArrayList<City> getCitylist() {
		return citylist;
	}
}
