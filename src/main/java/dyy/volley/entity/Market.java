/*
 * Holds one market post: id, topic, time, a min/max price pair, content, sales flag and image
 * list, plus phone, contact name, unit and everpraise. Everything is read-only.
 */
package dyy.volley.entity;

import java.util.List;

/**
 * Item of the market lists; the detail reply (MarketInfo.info) adds the contact fields and everpraise.
 */
public class Market {
	private int marketid;
	private String topic;
	private String time;
	/**
	 * The price is a range kept in two separate doubles; this class does not relate them to each
	 * other.
	 */
	private double minprice;
	private double maxprice;
	private String content;
	/**
	 * "我要买" or "我要卖".
	 */
	private String salesflag;
	private List<String> image;
	private String phone;
	private String contactname;
	private String unit;
	/**
	 * Here everpraise is a boolean, while News, Notice and Thinking keep everpraise as the String
	 * "true". Code that checks praise state must therefore treat each type differently.
	 */
	private boolean everpraise;

	public int getMarketid() {
		return marketid;
	}
	public String getTopic() {
		return topic;
	}
	public String getTime() {
		return time;
	}
	public double getMinprice() {
		return minprice;
	}
	public double getMaxprice() {
		return maxprice;
	}
	public String getContent() {
		return content;
	}
	public String getSalesflag() {
		return salesflag;
	}
	public List<String> getImage() {
		return image;
	}
	public String getPhone() {
		return phone;
	}
	public String getContactname() {
		return contactname;
	}
	public String getUnit() {
		return unit;
	}
	public boolean isEverpraise() {
		return everpraise;
	}
}
