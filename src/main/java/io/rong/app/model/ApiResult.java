/*
 * Serializable holder for ten string fields describing one record, each with a plain getter and
 * setter that perform no checks. None of the fields is transient, so all ten values go along when
 * the object is serialized, for example into an Intent extra.
 */
package io.rong.app.model;

import java.io.Serializable;

/**
 * 一个群组的资料，作为 "INTENT_GROUP" 传给群组详情
 */
public class ApiResult implements Serializable {

	/**
	 * No constructor sets anything, so a new instance has all ten fields null until the setters
	 * run.
	 */
	private String id;
	private String name;
	private String portrait;
	private String introduce;
	private String remarks;
	private String create_user_id;
	private String create_user_name;
	private String group_type;
	private String creat_datetime;
	/**
	 * Every value, including max_number and the date, is kept as a String, so callers parse
	 * numbers or dates themselves.
	 */
	private String max_number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getCreate_user_id() {
		return create_user_id;
	}

	public void setCreate_user_id(String create_user_id) {
		this.create_user_id = create_user_id;
	}

	public String getCreate_user_name() {
		return create_user_name;
	}

	public void setCreate_user_name(String create_user_name) {
		this.create_user_name = create_user_name;
	}

	public String getGroup_type() {
		return group_type;
	}

	public void setGroup_type(String group_type) {
		this.group_type = group_type;
	}

	public String getCreat_datetime() {
		return creat_datetime;
	}

	public void setCreat_datetime(String creat_datetime) {
		this.creat_datetime = creat_datetime;
	}

	public String getMax_number() {
		return max_number;
	}

	public void setMax_number(String max_number) {
		this.max_number = max_number;
	}
}
