package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a list of OrderListItem entries held under customerOrderLists, read-only.
 */
public class OrderList {
	private List<OrderListItem> customerOrderLists;

	public List<OrderListItem> getCustomerOrderLists() {
		return customerOrderLists;
	}
}
