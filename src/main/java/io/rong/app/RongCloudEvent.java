/*
 * Supplies RongIM with user and group details read from DemoContext, and watches incoming
 * messages. The constructor registers both providers as soon as init runs, while the receive
 * listener is attached only when setOtherListener is called. DemoContext must be initialized
 * before any callback runs, since each one reads DemoContext.getInstance().
 */
package io.rong.app;

import android.content.Context;

import io.rong.app.message.DeAgreedFriendRequestMessage;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 向融云注册应用的监听：用户、群组资料由本地数据提供；连上服务器后接收消息
 */
public class RongCloudEvent implements RongIM.UserInfoProvider, RongIM.GroupInfoProvider,
		RongIMClient.OnReceiveMessageListener {

	private static RongCloudEvent mRongCloudInstance;

	public static void init(Context context) {
		mRongCloudInstance = new RongCloudEvent();
	}

	public static RongCloudEvent getInstance() {
		return mRongCloudInstance;
	}

	private RongCloudEvent() {
		RongIM.setUserInfoProvider(this, true);
		RongIM.setGroupInfoProvider(this, true);
	}

	/**
	 * 连接融云成功后调用
	 */
	public void setOtherListener() {
		RongIM.setOnReceiveMessageListener(this);
	}

	@Override
	public UserInfo getUserInfo(String userId) {
		return DemoContext.getInstance().getUserInfoById(userId);
	}

	@Override
	public Group getGroupInfo(String groupId) {
		// The group map is null until the groups are synced, so this returns null instead of
		// failing.
		if (DemoContext.getInstance().getGroupMap() == null) {
			return null;
		}
		return DemoContext.getInstance().getGroupMap().get(groupId);
	}

	@Override
	public boolean onReceived(Message message, int left) {
		// 对方同意了我的好友请求：把对方存为好友
		if (message.getContent() instanceof DeAgreedFriendRequestMessage) {
			UserInfo info = message.getContent().getUserInfo();
			if (info != null) {
				DemoContext.getInstance().insertOrReplaceUserInfo(info, "1");
			}
		}
		// Returns false for every message, whatever its type.
		return false;
	}
}
