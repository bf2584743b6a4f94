/*
 * Read-only shape of a my-groups reply: a code and a data object whose grouplist gives each
 * group's id, name and image path, all as strings.
 */
package io.rong.app.model;

import java.util.List;

/**
 * 我的群组：{"code":1,"data":{"grouplist":[{"groupid":"3","groupname":"...","imageurl":"/upload/..."}]}}
 */
public class Groups {

	private int code;
	private Data data;

	public int getCode() {
		return code;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Group> grouplist;

		public List<Group> getGrouplist() {
			return grouplist;
		}
	}

	public static class Group {
		/**
		 * groupid is a String even though it holds a number, so "3" and "03" count as different
		 * ids.
		 */
		private String groupid;
		private String groupname;
		private String imageurl;

		public String getGroupid() {
			return groupid;
		}

		public String getGroupname() {
			return groupname;
		}

		public String getImageurl() {
			return imageurl;
		}
	}
}
