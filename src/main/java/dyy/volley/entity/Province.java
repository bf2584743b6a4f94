package dyy.volley.entity;

/**
 * Holds a province's int id and its name, read-only.
 */
public class Province {
	private int provinceid;
	private String provincename;

	public int getProvinceid() {
		return provinceid;
	}
	public String getProvincename() {
		return provincename;
	}
}
