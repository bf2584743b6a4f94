/*
 * Shape of a single-user reply: code, reason, and a data object with the user's id, nickname and
 * image path. Nothing here sets these fields, so they are filled reflectively.
 */
package io.rong.app.model;

/**
 * {"code":1,"reason":"","data":{"id":"27","nickname":"...","image":"/upload/..."}}
 */
public class User {

	private int code;
	private String reason;
	private Data data;

	public int getCode() {
		return code;
	}

	public String getReason() {
		return reason;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private String id;
		private String nickname;
		private String image;

		public String getId() {
			return id;
		}

		public String getNickname() {
			return nickname;
		}

		public String getImage() {
			return image;
		}
	}
}
