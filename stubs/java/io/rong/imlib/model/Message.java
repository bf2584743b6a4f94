// Stand-in for RongCloud's io.rong.imlib.model.Message: a received message and its content.
package io.rong.imlib.model;

public class Message {

	private final MessageContent content;

	public Message(MessageContent content) {
		this.content = content;
	}

	public MessageContent getContent() {
		return content;
	}
}
