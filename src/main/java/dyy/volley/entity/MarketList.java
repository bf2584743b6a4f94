package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a list of Market posts held under marketlist, read-only.
 */
public class MarketList {
	private List<Market> marketlist;

	public List<Market> getMarketlist() {
		return marketlist;
	}
}
