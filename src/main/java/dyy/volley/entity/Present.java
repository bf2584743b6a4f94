/*
 * Describes one gift item as decoded from JSON: id, name, image link, praise count, sales count,
 * price and a per-user boolean. Every field carries @Expose, so a Gson instance that requires the
 * annotation still maps each of them. Primitive fields missing from the JSON keep their defaults
 * of 0, 0.0f or false.
 */
package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class Present {
	@Expose
	private int presentid;
	@Expose
	private String presentname;
	@Expose
	private String imageurl;
	@Expose
	private int praise;
	@Expose
	private int salenum;
	/**
	 * A float holds about seven significant digits, so a price with many digits may come back
	 * slightly rounded.
	 */
	@Expose
	private float price;
	/** Whether I collected this gift. */
	@Expose
	private boolean everpraise;
	
	public int getPresentid() {
		return presentid;
	}
	public void setPresentid(int presentid) {
		this.presentid = presentid;
	}
	public String getPresentname() {
		return presentname;
	}
	public void setPresentname(String presentname) {
		this.presentname = presentname;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public int getPraise() {
		return praise;
	}
	public void setPraise(int praise) {
		this.praise = praise;
	}
	public int getSalenum() {
		return salenum;
	}
	public void setSalenum(int salenum) {
		this.salenum = salenum;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	/**
	 * The class has no setter for everpraise, so it changes only through reflective field access
	 * such as Gson's, and it stays false when the key is absent.
	 */
	public boolean isEverpraise() {
		return everpraise;
	}
}
