/*
 * Wraps a list of FindCoupon records held under the recommend field, read-only.
 */
package dyy.volley.entity;

import java.util.List;

public class FindCouponList {
	private List<FindCoupon> recommend;

	public List<FindCoupon> getRecommend() {
		return recommend;
	}
}
