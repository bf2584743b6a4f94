/*
 * Wraps the News list read from the JSON key othernewslist; the getter and setter return and store
 * that same list reference.
 */
package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class OtherNewsList {
	@Expose
	private ArrayList<News>othernewslist;

	public ArrayList<News> getOthernewslist() {
		return othernewslist;
	}

	public void setOthernewslist(ArrayList<News> othernewslist) {
		this.othernewslist = othernewslist;
	}
	
}
