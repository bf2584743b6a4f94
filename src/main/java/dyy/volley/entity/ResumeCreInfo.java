/*
 * Holds one ResumeCreInfo entry of a Resume: an int id, a name and an image link. Because it
 * implements Serializable, standard Java object serialization can write and read it whole; its
 * String fields serialize as well.
 */
package dyy.volley.entity;

import java.io.Serializable;

public class ResumeCreInfo implements Serializable{
	private int creid;
	private String crename;
	private String imageurl;
	public int getCreid() {
		return creid;
	}
	public void setCreid(int creid) {
		this.creid = creid;
	}
	public String getCrename() {
		return crename;
	}
	public void setCrename(String crename) {
		this.crename = crename;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	
}
