/*
 * Wraps the Thinking list read from the JSON key thinkinglist; the list reference is stored and
 * returned unchanged.
 */
package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ThinkingList {
	@Expose
	private ArrayList<Thinking>thinkinglist;

	public ArrayList<Thinking> getThinkinglist() {
		return thinkinglist;
	}

	public void setThinkinglist(ArrayList<Thinking> thinkinglist) {
		this.thinkinglist = thinkinglist;
	}
	
}
