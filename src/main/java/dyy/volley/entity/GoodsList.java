package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a list of Goods held under marketlist, read-only.
 */
public class GoodsList {
	private List<Goods> marketlist;

	public List<Goods> getMarketlist() {
		return marketlist;
	}
}
