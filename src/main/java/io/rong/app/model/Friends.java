/*
 * Read-only shape of a friend-list reply: a code plus a data object whose friendlist holds each
 * friend's id, nickname and image path.
 */
package io.rong.app.model;

import java.util.List;

/**
 * 好友列表：{"code":1,"data":{"friendlist":[{"id":"27","nickname":"...","image":"/upload/..."}]}}
 */
public class Friends {

	/**
	 * Nothing here sets the fields, so they are filled only reflectively; an absent key leaves
	 * code at 0 and data null.
	 */
	private int code;
	private Data data;

	public int getCode() {
		return code;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Friend> friendlist;

		public List<Friend> getFriendlist() {
			return friendlist;
		}
	}

	public static class Friend {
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
