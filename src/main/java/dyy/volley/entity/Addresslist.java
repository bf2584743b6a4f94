/*
 * Data of the address list reply, kept under the key addresslist.
 */
package dyy.volley.entity;

import java.util.List;

public class Addresslist {
	private List<Address> addresslist;

	public List<Address> getAddresslist() {
		return addresslist;
	}
}
