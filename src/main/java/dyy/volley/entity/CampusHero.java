/*
 * Wraps the topuserlist array of Topuser entries from a reply.
 */
package dyy.volley.entity;

import java.util.List;

public class CampusHero {
	private List<Topuser> topuserlist;

	public List<Topuser> getTopuserlist() {
		return topuserlist;
	}
}
