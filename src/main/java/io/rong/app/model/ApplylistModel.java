/*
 * Read-only shape of a join-request reply: a result code and a data object holding a list of
 * applicants, each with an id and a nickname.
 */
package io.rong.app.model;

import java.util.List;

/**
 * 群组的入群申请：{"code":1,"data":{"applylist":[{"id":"27","nickname":"..."}]}}，id 是申请人的用户 id
 */
public class ApplylistModel {

	/**
	 * There are no setters, so values can only arrive through reflective field access.
	 */
	private int code;
	private MyData data;

	public int getCode() {
		return code;
	}

	public MyData getData() {
		return data;
	}

	public static class MyData {
		private List<Applylist> applylist;

		public List<Applylist> getApplylist() {
			return applylist;
		}

		public static class Applylist {
			private String id;
			private String nickname;

			public String getId() {
				return id;
			}

			public String getNickname() {
				return nickname;
			}
		}
	}
}
