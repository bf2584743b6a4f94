package dyy.volley.entity;

/**
 * Holds one invitation record: creator details, topic and content, activity and publish times, a
 * place with text and coordinates, several int flags and counts, and isToday. Every field except
 * isToday is read-only once the object exists. The record is shared by InviteAppointList,
 * InviteTodayList, InviteMyList, InviteOtherList and InviteDetail.
 */
public class Invite {
	private int inviteid;
	private int creatorid;
	private String creatorname;
	private String creatorschool;
	private String creatorimage;
	private String creatorsex;
	private String topic;
	private String content;
	/**
	 * Both times are kept as raw strings; nothing here parses them or checks their format.
	 */
	private String activitytime;
	private String publishtime;
	private String place;
	private String positioninfo;
	/**
	 * positionx and positiony are doubles with no range checked here. Goods carries a pair with
	 * the same names.
	 */
	private double positionx;
	private double positiony;
	/**
	 * kindflag, sexflag, payflag, inviteflag and isend are plain ints. This class gives them no
	 * meaning and checks no range; their values are only interpreted by whatever code reads them.
	 */
	private int kindflag;
	private int sexflag;
	private int payflag;
	private int inviteflag;
	private int yuemoney;
	private int maxnum;
	private int isend;
	/**
	 * applynum and commentnum are counts delivered with the record; they are not derived from the
	 * comment or applyuser lists in InviteDetail.
	 */
	private int applynum;
	private int commentnum;
	/**
	 * Set by the app: true for the today list, false for the appointment list.
	 */
	private boolean isToday;

	public int getInviteid() {
		return inviteid;
	}
	public int getCreatorid() {
		return creatorid;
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
	public String getCreatorsex() {
		return creatorsex;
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
	public double getPositionx() {
		return positionx;
	}
	public double getPositiony() {
		return positiony;
	}
	public int getKindflag() {
		return kindflag;
	}
	public int getSexflag() {
		return sexflag;
	}
	public int getPayflag() {
		return payflag;
	}
	public int getInviteflag() {
		return inviteflag;
	}
	public int getYuemoney() {
		return yuemoney;
	}
	public int getMaxnum() {
		return maxnum;
	}
	public int getIsend() {
		return isend;
	}
	public int getApplynum() {
		return applynum;
	}
	public int getCommentnum() {
		return commentnum;
	}
	public boolean isToday() {
		return isToday;
	}
	/**
	 * This is the only mutator. A freshly built Invite reads false from isToday until it is set.
	 */
	public void setIsToday(boolean isToday) {
		this.isToday = isToday;
	}
}
