/*
 * Describes one school as decoded from JSON: id, name, image and logo links, city name and id, and
 * a user count. Accessor names differ from field names, but Gson binds by field name, so the JSON
 * keys follow the fields.
 */
package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class School {
	@Expose
	private int schoolid;
	@Expose
	private String schoolname;
	@Expose
	private String schoolimage;
	@Expose
	private String schoollogo;
	@Expose
	private String cityname;
	@Expose
	private int cityid;
	@Expose
	private int usernumber;
	
	public int getSchoolid() {
		return schoolid;
	}
	public void setSchoolid(int schoolid) {
		this.schoolid = schoolid;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}
	/**
	 * The JSON key is schoolimage, the field name, not the schoolimageurl used by the accessor.
	 */
	public String getSchoolimageurl() {
		return schoolimage;
	}
	public void setSchoolimageurl(String schoolimageurl) {
		this.schoolimage = schoolimageurl;
	}
	public String getSchoollogourl() {
		return schoollogo;
	}
	public void setSchoollogourl(String schoollogourl) {
		this.schoollogo = schoollogourl;
	}
	/**
	 * The accessor pair reads and writes the cityname field, so the JSON key is cityname.
	 */
	public String getSchoolcityname() {
		return cityname;
	}
	public void setSchoolcityname(String schoolcityname) {
		this.cityname = schoolcityname;
	}
	/**
	 * The class has no setter for cityid, so outside code can only read it, and it stays 0 when
	 * the key is absent.
	 */
	public int getCityid() {
		return cityid;
	}
	/**
	 * The value comes from the usernumber field, which is also its JSON key.
	 */
	public int getSchoolusernum() {
		return usernumber;
	}
	public void setSchoolusernum(int schoolusernum) {
		this.usernumber = schoolusernum;
	}
	
	
}
