/*
 * Groups one resume as a ResumeBasicInfo object plus lists of ResumeEduInfo, ResumeWorkInfo,
 * ResumeProInfo and ResumeCreInfo entries. Each part is read and written on its own through plain
 * accessors, with no checks linking them.
 */
package dyy.volley.entity;

import java.util.List;

public class Resume {
	
	/**
	 * Each field stays null until it is set or filled from a matching key, so a missing key yields
	 * null and not an empty list.
	 */
	private ResumeBasicInfo info;
	private List<ResumeEduInfo>edulist;
	private List<ResumeWorkInfo>worklist;
	private List<ResumeProInfo>prolist;
	private List<ResumeCreInfo>crelist;
	
	public ResumeBasicInfo getInfo() {
		return info;
	}
	public void setInfo(ResumeBasicInfo info) {
		this.info = info;
	}
	public List<ResumeEduInfo> getEdulist() {
		return edulist;
	}
	public void setEdulist(List<ResumeEduInfo> edulist) {
		this.edulist = edulist;
	}
	public List<ResumeWorkInfo> getWorklist() {
		return worklist;
	}
	public void setWorklist(List<ResumeWorkInfo> worklist) {
		this.worklist = worklist;
	}
	public List<ResumeProInfo> getProlist() {
		return prolist;
	}
	public void setProlist(List<ResumeProInfo> prolist) {
		this.prolist = prolist;
	}
	public List<ResumeCreInfo> getCrelist() {
		return crelist;
	}
	public void setCrelist(List<ResumeCreInfo> crelist) {
		this.crelist = crelist;
	}
	
}
