/*
 * One saved address, filled from the json by field name, with a numeric id. It is Serializable, so
 * it can be stored in a Bundle.
 */
package dyy.volley.entity;

import java.io.Serializable;

public class Address implements Serializable {
	private int id;
	private String name;
	private String phone;
	private String address;
	private String code;

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getAddress() {
		return address;
	}
	public String getCode() {
		return code;
	}
}
