/*
 * One goods offer of a store, covering name, price, images, coordinates, praise data and store
 * contact details. All fields except distance come from the json by field name.
 */
package dyy.volley.entity;

import java.util.List;

public class FindCoupon {
	private int goodsid;
	private String goodsname;
	private String info;
	private double prise;
	/**
	 * image stays null when the json has no image key, so check it before indexing.
	 */
	private List<String> image;
	/**
	 * positionx and positiony are kept exactly as parsed, and nothing here says which one is
	 * latitude.
	 */
	private double positionx;
	private double positiony;
	/**
	 * Computed by the app from the current location, not sent by the server.
	 */
	private double distance;
	private String whetheryue;
	private String everpraise;
	private int praisenum;
	private int maxyue;
	private String description;
	private String phone;
	private String storename;
	private String storeaddress;
	private String storeworktime;

	public int getGoodsid() {
		return goodsid;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public String getInfo() {
		return info;
	}
	public double getPrise() {
		return prise;
	}
	public List<String> getImage() {
		return image;
	}
	public double getPositionx() {
		return positionx;
	}
	public double getPositiony() {
		return positiony;
	}
	public double getDistance() {
		return distance;
	}
	/**
	 * Until this is called, distance reads 0.0, the same value as an offer at the current spot.
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public String getWhetheryue() {
		return whetheryue;
	}
	public String getEverpraise() {
		return everpraise;
	}
	public int getPraisenum() {
		return praisenum;
	}
	public int getMaxyue() {
		return maxyue;
	}
	public String getDescription() {
		return description;
	}
	public String getPhone() {
		return phone;
	}
	public String getStorename() {
		return storename;
	}
	public String getStoreaddress() {
		return storeaddress;
	}
	public String getStoreworktime() {
		return storeworktime;
	}
}
