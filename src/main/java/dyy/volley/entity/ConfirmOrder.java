/*
 * Data of the confirmOrder reply: the server's order number, the order total and maxyuemoney.
 * Unlike the other reply classes, it has setters and is Serializable.
 */
package dyy.volley.entity;

import java.io.Serializable;

public class ConfirmOrder implements Serializable {
	private String ordernum;
	private float ordermoney;
	private int maxyuemoney;

	public String getOrdernum() {
		return ordernum;
	}
	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}
	public float getOrdermoney() {
		return ordermoney;
	}
	public void setOrdermoney(float ordermoney) {
		this.ordermoney = ordermoney;
	}
	public int getMaxyuemoney() {
		return maxyuemoney;
	}
	public void setMaxyuemoney(int maxyuemoney) {
		this.maxyuemoney = maxyuemoney;
	}
}
