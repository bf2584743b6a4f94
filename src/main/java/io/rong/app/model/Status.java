/*
 * Reply that carries only a result code and a reason text.
 */
package io.rong.app.model;

/**
 * 只带结果的返回：{"code":1,"reason":""}
 */
public class Status {

	private int code;
	private String reason;

	public int getCode() {
		return code;
	}

	public String getReason() {
		return reason;
	}
}
