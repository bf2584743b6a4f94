package dyy.volley.entity;

import java.util.List;

/**
 * Holds one job posting together with its company details: the job's name, image, int
 * salary/property/experience codes, publish time, kind, keyword list and content, then the
 * company's size, property, contact person, phone, URL and info, and finally int apply and state
 * values. Everything is read-only.
 */
public class JobInfo {
	private int jobid;
	private String jobname;
	/**
	 * The field name is companynam, with no trailing e; its getter getCompanynam keeps the same
	 * spelling.
	 */
	private String companynam;
	private String imageurl;
	/**
	 * salary, property and experience are ints whose scales or codes are not defined in this
	 * class.
	 */
	private int salary;
	private int property;
	private int experience;
	private String publishtime;
	private String kindname;
	/**
	 * keyword holds a list of strings; it stays null unless something fills the field.
	 */
	private List<String> keyword;
	private String content;
	private String companysize;
	private String companyproperty;
	private String companyperson;
	private String companyphone;
	private String companyurl;
	private String companyinfo;
	/**
	 * apply and state are plain ints; no meaning or allowed values are fixed here.
	 */
	private int apply;
	private int state;

	public int getJobid() {
		return jobid;
	}
	public String getJobname() {
		return jobname;
	}
	public String getCompanynam() {
		return companynam;
	}
	public String getImageurl() {
		return imageurl;
	}
	public int getSalary() {
		return salary;
	}
	public int getProperty() {
		return property;
	}
	public int getExperience() {
		return experience;
	}
	public String getPublishtime() {
		return publishtime;
	}
	public String getKindname() {
		return kindname;
	}
	public List<String> getKeyword() {
		return keyword;
	}
	public String getContent() {
		return content;
	}
	public String getCompanysize() {
		return companysize;
	}
	public String getCompanyproperty() {
		return companyproperty;
	}
	public String getCompanyperson() {
		return companyperson;
	}
	public String getCompanyphone() {
		return companyphone;
	}
	public String getCompanyurl() {
		return companyurl;
	}
	public String getCompanyinfo() {
		return companyinfo;
	}
	public int getApply() {
		return apply;
	}
	public int getState() {
		return state;
	}
}
