package dyy.volley.entity;

/**
 * Holds one person-to-person invitation: creator details, the target user's name, topic and
 * content, time strings, place text and several int flags. Compared with Invite, it has tousername
 * and status but no creatorid, coordinates or counts.
 */
public class InvitePerson {
	private int perinviteid;
	private String creatorname;
	private String creatorschool;
	private String creatorimage;
	private String tousername;
	private String topic;
	private String content;
	private String activitytime;
	private String publishtime;
	private String place;
	private String positioninfo;
	/**
	 * inviteflag, payflag, isend and status are plain ints; this class neither interprets nor
	 * limits them.
	 */
	private int inviteflag;
	private int yuemoney;
	private int payflag;
	private int isend;
	private int status;

	public int getPerinviteid() {
		return perinviteid;
	}
	public String getCreatorname() {
		return creatorname;
	}
	public String getCreatorschool() {
		return creatorschool;
	}
	public String getCreatorimage() {
		return creatorimage;
	}
	/**
	 * tousername is the only field here about the invited side; the record holds no id for that
	 * user.
	 */
	public String getTousername() {
		return tousername;
	}
	public String getTopic() {
		return topic;
	}
	public String getContent() {
		return content;
	}
	public String getActivitytime() {
		return activitytime;
	}
	public String getPublishtime() {
		return publishtime;
	}
	public String getPlace() {
		return place;
	}
	public String getPositioninfo() {
		return positioninfo;
	}
	public int getInviteflag() {
		return inviteflag;
	}
	public int getYuemoney() {
		return yuemoney;
	}
	public int getPayflag() {
		return payflag;
	}
	public int getIsend() {
		return isend;
	}
	public int getStatus() {
		return status;
	}
}
