package dyy.volley.entity;

/**
 * Holds one gift summary: its id, name, image URL, a float price and an int praise count. All of
 * it is read-only.
 */
public class GiftBrief {
	private int presentid;
	private String presentname;
	private String imageurl;
	private float price;
	private int praise;

	public int getPresentid() {
		return presentid;
	}
	public String getPresentname() {
		return presentname;
	}
	public String getImageurl() {
		return imageurl;
	}
	public float getPrice() {
		return price;
	}
	public int getPraise() {
		return praise;
	}
}
