/*
 * One city from a city list reply, holding the id of its province.
 */
package dyy.volley.entity;

public class City {
	private int cityid;
	private String cityname;
	private int provinceid;

	public int getCityid() {
		return cityid;
	}
	public String getCityname() {
		return cityname;
	}
	public int getProvinceid() {
		return provinceid;
	}
}
