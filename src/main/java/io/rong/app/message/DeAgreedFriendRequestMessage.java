/*
 * Message content that carries a friend id and a text, both fixed by the constructor; only the
 * text can be read back, through getMessage.
 */
package io.rong.app.message;

import io.rong.imlib.model.MessageContent;

/**
 * 同意好友请求后发给对方的消息，发送者资料由 setUserInfo 带上
 */
public class DeAgreedFriendRequestMessage extends MessageContent {

	private String friendId;
	private String message;

	public DeAgreedFriendRequestMessage(String friendId, String message) {
		this.friendId = friendId;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
