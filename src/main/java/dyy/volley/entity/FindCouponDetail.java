/*
 * Pairs one FindCoupon record with its list of Comment entries; both are read through getters
 * only.
 */
package dyy.volley.entity;

import java.util.List;

public class FindCouponDetail {
	private FindCoupon info;
	private List<Comment> comment;

	public FindCoupon getInfo() {
		return info;
	}
	public List<Comment> getComment() {
		return comment;
	}
}
