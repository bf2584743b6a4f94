package dyy.volley.entity;

import java.util.List;

/**
 * Holds one goods item: its id, name, description, a double prise, the whetheryue flag, image URLs
 * and a positionx/positiony pair. The distance field is the only one that can change after
 * construction.
 */
public class Goods {
	private int goodsid;
	private String goodsname;
	private String description;
	private double prise;
	private boolean whetheryue;
	private List<String> image;
	private double positionx;
	private double positiony;
	/**
	 * Computed by the app from the current location, not sent by the server.
	 */
	private double distance;

	public int getGoodsid() {
		return goodsid;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public String getDescription() {
		return description;
	}
	public double getPrise() {
		return prise;
	}
	public boolean isWhetheryue() {
		return whetheryue;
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
	 * This is the only setter in the class. Until it is called, distance reads 0.0, so an unset
	 * distance looks the same as a real zero distance.
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}
}
