/*
 * Wraps a list of FindCoupon records held under the goodslist field, read-only.
 */
package dyy.volley.entity;

import java.util.List;

public class FindCouponGoodsList {
	private List<FindCoupon> goodslist;

	public List<FindCoupon> getGoodslist() {
		return goodslist;
	}
}
