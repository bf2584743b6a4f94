/*
 * Wraps a Thinking list read from JSON; the getter and setter return and store the same list
 * reference.
 */
package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class OtherThinkingList {
	@Expose
	private ArrayList<Thinking>otherthinkinglist;

	/**
	 * Gson binds by field name, so the JSON key is otherthinkinglist even though these accessors
	 * say thinkinglist.
	 */
	public ArrayList<Thinking> getThinkinglist() {
		return otherthinkinglist;
	}

	public void setThinkinglist(ArrayList<Thinking> thinkinglist) {
		this.otherthinkinglist = thinkinglist;
	}
	
}
