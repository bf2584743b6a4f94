/*
 * An ad entry with an image, a jumpflag and a jumpurl, taken from the adsimage array.
 */
package dyy.volley.entity;

public class FindAd {
	private String image;
	private int jumpflag;
	private String jumpurl;

	public String getImage() {
		return image;
	}
	public int getJumpflag() {
		return jumpflag;
	}
	public String getJumpurl() {
		return jumpurl;
	}
}
