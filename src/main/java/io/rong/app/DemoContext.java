/*
 * Keeps the IM part's global state in one instance created by init: the default SharedPreferences,
 * a DemoApi that builds requests, the group map set after login, and the USER_INFOS table reached
 * through UserInfosDao. Every user-info method works by the primary key userid, so each one
 * touches at most one row. getInstance returns null until init has run, and calling init again
 * replaces the instance.
 */
package io.rong.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import io.rong.app.common.DemoApi;
import io.rong.app.database.DBManager;
import io.rong.app.database.UserInfos;
import io.rong.app.database.UserInfosDao;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;

/**
 * 融云部分的全局状态：登录信息（SharedPreferences）、DemoApi、我的群组、本地保存的用户资料。
 * 应用启动时由 MApplication 调用 init
 */
public class DemoContext {

	private static DemoContext mDemoContext;

	private SharedPreferences mPreferences;
	private DemoApi mDemoApi;
	private UserInfosDao mUserInfosDao;
	/**
	 * Stays null until setGroupMap is called, so readers check for null before using it.
	 */
	private HashMap<String, Group> mGroupMap;

	public static void init(Context context) {
		mDemoContext = new DemoContext(context);
	}

	public static DemoContext getInstance() {
		return mDemoContext;
	}

	private DemoContext(Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		mDemoApi = new DemoApi();
		mUserInfosDao = DBManager.getInstance(context).getDaoSession().getUserInfosDao();
	}

	public SharedPreferences getSharedPreferences() {
		return mPreferences;
	}

	public DemoApi getDemoApi() {
		return mDemoApi;
	}

	public void setGroupMap(HashMap<String, Group> groupMap) {
		mGroupMap = groupMap;
	}

	public HashMap<String, Group> getGroupMap() {
		return mGroupMap;
	}

	/**
	 * 清空本地保存的用户资料
	 */
	public void deleteUserInfos() {
		mUserInfosDao.deleteAll();
	}

	public boolean hasUserId(String userId) {
		return mUserInfosDao.load(userId) != null;
	}

	/**
	 * 修改已保存用户的状态（"1" 好友）
	 */
	public void updateUserInfos(String userId, String status) {
		// An id that is not yet saved is ignored; nothing is inserted in that case.
		UserInfos userInfos = mUserInfosDao.load(userId);
		if (userInfos != null) {
			userInfos.setStatus(status);
			mUserInfosDao.update(userInfos);
		}
	}

	/**
	 * 保存（或覆盖）一个用户的资料
	 */
	public void insertOrReplaceUserInfo(UserInfo info, String status) {
		// The fresh entity replaces the whole row, so a UserInfo without a portrait URI leaves the
		// stored portrait null even if an older row had one.
		UserInfos userInfos = new UserInfos();
		userInfos.setUserid(info.getUserId());
		userInfos.setUsername(info.getName());
		if (info.getPortraitUri() != null) {
			userInfos.setPortrait(info.getPortraitUri().toString());
		}
		userInfos.setStatus(status);
		mUserInfosDao.insertOrReplace(userInfos);
	}

	/**
	 * 本地保存的用户资料，没有时为 null
	 */
	public UserInfo getUserInfoById(String userId) {
		UserInfos userInfos = mUserInfosDao.load(userId);
		if (userInfos == null) {
			return null;
		}
		// The stored portrait text is turned back into a Uri, and a null portrait stays null.
		return new UserInfo(userInfos.getUserid(), userInfos.getUsername(),
				userInfos.getPortrait() == null ? null : Uri.parse(userInfos.getPortrait()));
	}
}
