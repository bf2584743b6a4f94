/*
 * Wraps the Province list read from the JSON key provincelist; the getter and setter pass the same
 * list reference through.
 */
package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ProvinceList {
	@Expose
	private ArrayList<Province>provincelist;

	public ArrayList<Province> getProvincelist() {
		return provincelist;
	}

	public void setProvincelist(ArrayList<Province> provincelist) {
		this.provincelist = provincelist;
	}
}
