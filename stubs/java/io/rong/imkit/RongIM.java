// Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM): connect, the client, and private chat; no IM service or chat screens.
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	private static final RongIM sInstance = new RongIM();

	private final RongIMClient mClient = new RongIMClient();
	private String mLastChatTargetId;
	private String mLastChatTitle;

	/** Answers a user's name and portrait for the IM screens. */
	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	/** Answers a group's name and portrait for the IM screens. */
	public interface GroupInfoProvider {
		Group getGroupInfo(String groupId);
	}

	private UserInfoProvider mUserInfoProvider;
	private GroupInfoProvider mGroupInfoProvider;
	private RongIMClient.OnReceiveMessageListener mReceiveMessageListener;

	public static void init(Context context) {
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		sInstance.mUserInfoProvider = provider;
	}

	public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
		sInstance.mGroupInfoProvider = provider;
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		sInstance.mReceiveMessageListener = listener;
	}

	public static RongIM getInstance() {
		return sInstance;
	}

	public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
		sInstance.mClient.connect(token, callback);
		return sInstance.mClient;
	}

	public RongIMClient getRongIMClient() {
		return mClient;
	}

	/** Opens no chat screen: records the call, which a test reads with getLastChatTargetId/getLastChatTitle. */
	public void startPrivateChat(Context context, String targetId, String title) {
		mLastChatTargetId = targetId;
		mLastChatTitle = title;
	}

	public String getLastChatTargetId() {
		return mLastChatTargetId;
	}

	public String getLastChatTitle() {
		return mLastChatTitle;
	}
}
