package dyy.volley.entity;

/**
 * Holds one group: its id, name, image, info, member count connum and limit maxnum, a time string,
 * remarks, the creator's id and name, and a kind name. Everything is read-only.
 */
public class Group {
	private int groupid;
	private String groupname;
	private String imageurl;
	private String info;
	/**
	 * connum and maxnum are separate ints; this class does not compare or limit one against the
	 * other.
	 */
	private int connum;
	private int maxnum;
	private String time;
	private String remarks;
	private int creatorid;
	private String creatorname;
	private String kindname;

	public int getGroupid() {
		return groupid;
	}
	public String getGroupname() {
		return groupname;
	}
	public String getImageurl() {
		return imageurl;
	}
	public String getInfo() {
		return info;
	}
	public int getConnum() {
		return connum;
	}
	public int getMaxnum() {
		return maxnum;
	}
	public String getTime() {
		return time;
	}
	public String getRemarks() {
		return remarks;
	}
	public int getCreatorid() {
		return creatorid;
	}
	public String getCreatorname() {
		return creatorname;
	}
	public String getKindname() {
		return kindname;
	}
}
