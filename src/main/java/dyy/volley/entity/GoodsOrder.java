package dyy.volley.entity;

import java.io.Serializable;

/**
 * One ordered goods line: id, name, image, a count and a float unit price. It is Serializable so
 * that an OrderListItem holding it can be serialized.
 */
public class GoodsOrder implements Serializable {
	private int id;
	private String goodsname;
	private String image;
	private int num;
	private float singleprice;

	public int getId() {
		return id;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public String getImage() {
		return image;
	}
	public int getNum() {
		return num;
	}
	public float getSingleprice() {
		return singleprice;
	}
}
