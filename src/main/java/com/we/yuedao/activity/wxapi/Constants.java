/*
 * Keeps the unread message count in one static field shared by the whole process.
 */
package com.we.yuedao.activity.wxapi;

public class Constants {
    // 未读消息数（消息中心离开时写入）
    public static int unReadMessageCount = 0;
}
