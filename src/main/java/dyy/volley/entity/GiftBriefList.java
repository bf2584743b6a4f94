package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a list of GiftBrief entries held under presentlist, read-only.
 */
public class GiftBriefList {
	private List<GiftBrief> presentlist;

	public List<GiftBrief> getPresentlist() {
		return presentlist;
	}
}
