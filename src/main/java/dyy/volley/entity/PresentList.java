/*
 * Wraps the Present list read from the JSON key presentlist; the getter and setter pass the same
 * list reference through.
 */
package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class PresentList {
	@Expose
	private ArrayList<Present>presentlist;

	public ArrayList<Present> getPresentlist() {
		return presentlist;
	}

	public void setPresentlist(ArrayList<Present> presentlist) {
		this.presentlist = presentlist;
	}
	
}
