/*
 * Keeps one session id in a static field shared by the whole process; it reads null until
 * setSessionId runs.
 */
package io.rong.app.utils;

/**
 * 保存登录后服务器下发的会话 id
 */
public class UserLoginInfo {

	private static String sessionId;

	public static void setSessionId(String sessionId) {
		UserLoginInfo.sessionId = sessionId;
	}

	public static String getSessionId() {
		return sessionId;
	}
}
