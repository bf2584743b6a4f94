// Stand-in for the RongCloud IM client (io.rong.imlib.RongIMClient): every call answers its callback on the main thread; nothing is sent anywhere.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

	public enum ErrorCode {
		UNKNOWN,
		PARAMETER_ERROR
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public static abstract class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode e);
	}

	public static abstract class OperationCallback {
		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class SendMessageCallback {
		public abstract void onError(Integer messageId, ErrorCode e);

		public abstract void onSuccess(Integer messageId);
	}

	public static abstract class CreateDiscussionCallback {
		public abstract void onSuccess(String discussionId);

		public abstract void onError(ErrorCode e);
	}

	private int mLastMessageId;
	private int mLastDiscussionId;
	private List<String> mLastDiscussionUserIds;

	/** An empty token gives onError; otherwise onSuccess with the user id taken from the token (the part after its last "-", e.g. "rong-27" gives "27"). */
	public void connect(final String token, final ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					callback.onError(ErrorCode.PARAMETER_ERROR);
				} else {
					callback.onSuccess(token.substring(token.lastIndexOf('-') + 1));
				}
			}
		});
	}

	/**
	 * The group list is ignored and success always follows; RongCloud's client instead sends the
	 * list so its server knows the user's groups.
	 */
	public void syncGroup(List<Group> groups, final OperationCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			String pushContent, String pushData, final SendMessageCallback callback) {
		final Integer messageId = ++mLastMessageId;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(messageId);
			}
		});
	}

	public void createDiscussion(String name, List<String> userIds, final CreateDiscussionCallback callback) {
		final String discussionId = "discussion-" + (++mLastDiscussionId);
		mLastDiscussionUserIds = userIds;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(discussionId);
			}
		});
	}

	/** The members of the last discussion created (a test reads them). */
	public List<String> getLastDiscussionUserIds() {
		return mLastDiscussionUserIds;
	}
}
