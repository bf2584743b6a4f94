/*
 * Data of the cart reply, with lines under the key cartList.
 */
package dyy.volley.entity;

import java.util.List;

public class CartList {
	private List<CartItem> cartList;

	public List<CartItem> getCartList() {
		return cartList;
	}
}
