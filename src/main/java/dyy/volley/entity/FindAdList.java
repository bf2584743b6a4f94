/*
 * Wraps the adsimage array of FindAd entries from a reply.
 */
package dyy.volley.entity;

import java.util.List;

public class FindAdList {
	private List<FindAd> adsimage;

	public List<FindAd> getAdsimage() {
		return adsimage;
	}
}
