// Stand-in for RongCloud's io.rong.imlib.model.MessageContent: the base of message contents, carrying the sender's UserInfo.
package io.rong.imlib.model;

public abstract class MessageContent {

	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
