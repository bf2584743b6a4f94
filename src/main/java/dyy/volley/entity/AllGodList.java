/*
 * Data of the getgodlist reply: GodListItem entries under the key godlist.
 */
package dyy.volley.entity;

import java.util.List;

public class AllGodList {
	private List<GodListItem> godlist;

	public List<GodListItem> getgodlist() {
		return godlist;
	}
}
