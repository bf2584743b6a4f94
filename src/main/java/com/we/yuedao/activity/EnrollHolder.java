/*
 * Plain holder for one selectable row: a title, a subtitle and whether it is checked.
 */
package com.we.yuedao.activity;

public class EnrollHolder {
	public String titleStr;
	public String subTitleStr;
	public boolean checked;
	
	public EnrollHolder(String title, String subTitle, boolean check){
		this.titleStr = title;
		this.subTitleStr = subTitle;
		this.checked = check;
	}
	
	public EnrollHolder(){

	}
}
