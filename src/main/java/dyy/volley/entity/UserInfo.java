/*
 * Holds one user's profile and session data as decoded from JSON: account and names, height and
 * weight, birthday, school, score, balance, a token and two position values. Every field carries
 * @Expose and has a plain getter and setter that store values as given. Nothing here validates or
 * derives one value from another. Keys missing from the JSON leave ints at 0, doubles at 0.0 and
 * Strings at null.
 */
package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class UserInfo {
	@Expose
	private int id;
	@Expose
	private String account;
	@Expose
	private String nickname;
	@Expose
	private String truename;
	/**
	 * Height and weight are plain doubles. The code states no unit, and a missing key leaves each
	 * at 0.0.
	 */
	@Expose
	private double height;
	@Expose
	private double weight;
	/**
	 * The birthday is stored as text; no date parsing or format check happens here.
	 */
	@Expose
	private String birthday;
	/**
	 * Several attributes come as a text field plus an int flag: sex and sexflag, star and
	 * starflag, animal and animalflag, vip and vipflag. Nothing in this class keeps a pair
	 * consistent, so setting one leaves the other unchanged.
	 */
	@Expose
	private String sex;
	@Expose
	private int sexflag;
	@Expose
	private String star;
	@Expose
	private int starflag;
	@Expose
	private String animal;
	@Expose
	private int animalflag;
	@Expose
	private String vip;
	@Expose
	private int vipflag;
	/**
	 * schoolid and schoolname are separate fields; changing one does not update the other.
	 */
	@Expose
	private int schoolid;
	@Expose
	private String schoolname;
	@Expose
	private String academy;
	@Expose
	private String studentcard;
	@Expose
	private String image;
	@Expose
	private String homecity;
	@Expose
	private int degreeflag;
	@Expose
	private int score;
	/**
	 * vipendtime is raw text, and nothing here compares it with the current time.
	 */
	@Expose
	private String vipendtime;
	/**
	 * yuemoney is an int, so it holds whole numbers only and is never checked for negative values.
	 */
	@Expose
	private int yuemoney;
	@Expose
	private int loveflag;
	@Expose
	private String token;
	/**
	 * upositionx and upositiony are paired doubles that are never range-checked here. Absent keys
	 * leave both at 0.0, the same as a real 0.0 value.
	 */
	@Expose
	private double upositionx;
	@Expose
	private double upositiony;
	
	public String getAcademy() {
		return academy;
	}
	public void setAcademy(String academy) {
		this.academy = academy;
	}
	public int getYuemoney() {
		return yuemoney;
	}
	public void setYuemoney(int yuemoney) {
		this.yuemoney = yuemoney;
	}
	public String getStudentcard() {
		return studentcard;
	}
	public void setStudentcard(String studentcard) {
		this.studentcard = studentcard;
	}
	public int getLoveflag() {
		return loveflag;
	}
	public void setLoveflag(int loveflag) {
		this.loveflag = loveflag;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public double getHeight() {
		return height;
	}
	public void setHeight(double height) {
		this.height = height;
	}
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public int getSexflag() {
		return sexflag;
	}
	public void setSexflag(int sexflag) {
		this.sexflag = sexflag;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public int getStarflag() {
		return starflag;
	}
	public void setStarflag(int starflag) {
		this.starflag = starflag;
	}
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public int getAnimalflag() {
		return animalflag;
	}
	public void setAnimalflag(int animalflag) {
		this.animalflag = animalflag;
	}
	public String getAnimal() {
		return animal;
	}
	public void setAnimal(String animal) {
		this.animal = animal;
	}
	public int getVipflag() {
		return vipflag;
	}
	public void setVipflag(int vipflag) {
		this.vipflag = vipflag;
	}
	public String getVip() {
		return vip;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getSchoolid() {
		return schoolid;
	}
	public void setSchoolid(int schoolid) {
		this.schoolid = schoolid;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}
	public double getUpositionx() {
		return upositionx;
	}
	public void setUpositionx(double upositionx) {
		this.upositionx = upositionx;
	}
	public double getUpositiony() {
		return upositiony;
	}
	public void setUpositiony(double upositiony) {
		this.upositiony = upositiony;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getHomecity() {
		return homecity;
	}
	public void setHomecity(String homecity) {
		this.homecity = homecity;
	}
	public int getDegreeflag() {
		return degreeflag;
	}
	public void setDegreeflag(int degreeflag) {
		this.degreeflag = degreeflag;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getVipendtime() {
		return vipendtime;
	}
	public void setVipendtime(String vipendtime) {
		this.vipendtime = vipendtime;
	}
}
