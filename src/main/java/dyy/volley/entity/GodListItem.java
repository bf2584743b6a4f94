package dyy.volley.entity;

/**
 * One entry of GodList. It holds the same first six fields as MyGodList plus cityname, but not
 * userid or acceptflag.
 */
public class GodListItem {
	private int godid;
	private String name;
	private String time;
	private String content;
	private int commentnum;
	private int yuemoney;
	private String userimage;
	private String cityname;

	/**
	 * These getters are lowercase after get (getgodid, getname and so on), unlike MyGodList's
	 * getGodid, so callers must use these exact spellings.
	 */
	public int getgodid() {
		return godid;
	}
	public String getname() {
		return name;
	}
	public String gettime() {
		return time;
	}
	public String getcontent() {
		return content;
	}
	public int getcommentnum() {
		return commentnum;
	}
	public int getyuemoney() {
		return yuemoney;
	}
	public String getUserimage() {
		return userimage;
	}
	public String getCityname() {
		return cityname;
	}
}
