/*
 * Registers with the push service for a client id and, when a phone number is saved in the
 * userInfo preferences, logs in with the saved credentials and moves to MainActivity; without one
 * the user picks login or registration. A successful server login leads to initRongDemo, which
 * stores the user's details, connects RongIM with the returned token and requests the user's
 * groups, while the connect callback decides whether to request friends. Replies return through
 * onResponse by tag and go to the local UserInfos table, or to DemoContext and a RongIM group
 * sync. isFirst and isSuccess carry state between these callbacks.
 */
package com.we.yuedao.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.we.yuedao.application.MApplication;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.UserInfo;
import dyy.volley.network.VolleyUtil;

import io.rong.app.DemoContext;
import io.rong.app.RongCloudEvent;
import io.rong.app.common.DemoApi;
import io.rong.app.database.DBManager;
import io.rong.app.database.UserInfos;
import io.rong.app.database.UserInfosDao;
import io.rong.app.model.Friends;
import io.rong.app.model.Groups;
import io.rong.app.utils.IDataConnectListener;
import io.rong.app.utils.UserLoginInfo;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements
		IDataConnectListener {
	private static final String TAG = WelcomeActivity.class.getSimpleName();

	private Button wel_login, wel_register;
	private SharedPreferences sp;
	private String username, password, clientId;
	private Handler mHandler;
	private Gson gson;
	private static final int HANDLER_LOGIN_SUCCESS = 1;
	private static final int HANDLER_LOGIN_FAILURE = 2;
	private static final int HANDLER_LOGIN_HAS_FOCUS = 3;
	private static final int HANDLER_LOGIN_HAS_NO_FOCUS = 4;
	
	
	/**
	 * Request tags handed to DemoApi and returned in onResponse to choose the reply's parser;
	 * LOGIN matches no case there.
	 */
	private static final int LOGIN = 5;
	private static final int GET_FRIENDS = 6;
	private static final int GET_MY_GROUPS = 7;
	
	/**
	 * Set only by the debug long-press login; it makes the connect callback refetch friends and
	 * clear stored user infos instead of reusing them.
	 */
	private boolean isFirst = false;
	/**
	 * Becomes true once RongIM connects and false on a connect error; the group sync to RongIM
	 * runs only while it is true.
	 */
	private boolean isSuccess = false;
	public static final String INTENT_IMAIL = "intent_email";
	public static final String INTENT_PASSWORD = "intent_password";
	UserInfosDao mUserInfosDao;
	private ImageView imgLogo;
	/**
	 * Filled by getFriendsApiSuccess and kept between calls, so a later friends reply is appended
	 * after the earlier entries.
	 */
	List<UserInfos> friendsList = new ArrayList<>();


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// initPushService must run before the login URL is built below, because it sets clientId,
		// which is sent as a parameter.
		initPushService();
		initiaview();
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		final String log_tel = sp.getString("log_tel", "");
		final String log_psw = sp.getString("log_psw", "");
		username = log_tel;
		// With the empty default, no saved number means no automatic login, and the welcome
		// buttons stay on screen.
		if (log_tel != null && log_tel.length() != 0) {
			getapp().setUsername(log_tel);
			getapp().setPassword(log_psw);
			LoadingGet(
					toUrl("/user/account/login", "username", log_tel,
							"password", log_psw, "clientid", clientId),
					new TypeToken<BaseObject<UserInfo>>() {
					}.getType(), new DataCallBack<UserInfo>() {
						@Override
						public void callbackRight(UserInfo data) {
							getapp().setMyinfo(data);
							jump(MainActivity.class);
							// finish() only schedules the activity's end, so initRongDemo still
							// runs and its callbacks still report to this instance.
							WelcomeActivity.this.finish();
							initRongDemo(log_tel, log_psw, data);
						}
					});
		}
	}

	private void initiaview() {
		gson =new Gson();
		wel_login = (Button) getView(R.id.wel_login);
		wel_register = (Button) getView(R.id.wel_register);
		mUserInfosDao = DBManager.getInstance(this).getDaoSession().getUserInfosDao();
		wel_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump(LoginActivity.class);
			}
		});
		wel_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump(RegistFirstActivity.class);
			}
		});
		imgLogo = (ImageView) findViewById(R.id.id_logowelcome);
		imgLogo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!BuildConfig.DEBUG) {// 内置账号仅供调试版
					// Returning false leaves the long press unconsumed; true is returned once the
					// login request has been started.
					return false;
				}
				username = "13000000000";
				password = "PASSWORD_PLACEHOLDER";
				writeuserinfo(username, "PASSWORD_PLACEHOLDER");
				LoadingGet(
						toUrl("/user/account/login", "username",
								"13000000000", "password", "PASSWORD_PLACEHOLDER",
								"clientId", clientId),
						new TypeToken<BaseObject<UserInfo>>() {
						}.getType(), new DataCallBack<UserInfo>() {
							@Override
							public void callbackRight(UserInfo data) {
								getapp().setMyinfo(data);
								getapp().setUsername(username);
								getapp().setPassword("PASSWORD_PLACEHOLDER");
								jump(MainActivity.class);
								WelcomeActivity.this.finish();
								// Set before initRongDemo so that the connect callback, which
								// reads it later, takes the refetch branch.
								isFirst=true;
								initRongDemo(username, password, data);
							}
						});
				return true;
			}
		});
	}

	private void initPushService() {
		Log.d(TAG, "初始化push service");
		PushManager.getInstance().initialize(this.getApplicationContext());
		PushManager.getInstance().turnOnPush(this.getApplicationContext());
		clientId = PushManager.getInstance().getClientid(
				this.getApplicationContext());
	}

	/**
	 * 融云建立
	 */
	private void initRongDemo(String username, String password, UserInfo data) {
		// Writes the cookie, id, nickname, token and a portrait built from a fixed server prefix
		// plus the image path; apply() saves in the background, but readers in this process see
		// the values at once.
		SharedPreferences.Editor edit = DemoContext.getInstance()
				.getSharedPreferences().edit();
		// 保存 cookie ，作为 http 请求的鉴权
		edit.putString("DEMO_COOKIE", MApplication.getSessionId());
		edit.putString("DEMO_USER_ID", data.getId()+"");
		edit.putString("DEMO_USER_NAME", data.getNickname());
		edit.putString("DEMO_TOKEN", data.getToken());
		edit.putString("DEMO_USER_PORTRAIT", "http://203.0.113.10/yuedao"+data.getImage());
		edit.apply();
		// RongYun
		UserLoginInfo.setSessionId(MApplication.getSessionId());
		// loginRong only starts the connect, so the DemoApi login below is sent without waiting
		// for its outcome.
		loginRong(username, password, data);
		DemoContext.getInstance().getDemoApi()
				.login(LOGIN, username, password, this);
	}
	
	
	private void loginRong(final String username, final String password, UserInfo data) {
		Log.i("WelcomeActivity",
				"---------onSuccess gettoken----------");
		RongIM.connect(data.getToken(), new RongIMClient.ConnectCallback() {

			@Override
			public void onTokenIncorrect() {

				Log.i("LoginActivity",
						"---------onTokenIncorrect userId----------:");

			}

			@Override
			public void onSuccess(String userId) {
				Log.i("LoginActivity",
						"---------onSuccess userId----------:" + userId);
				isSuccess = true;
				// Debug-account logins always refetch and then delete the stored user infos; other
				// logins fetch friends only when the local table is empty, e.g. 0 rows loaded
				// means one request and 3 rows mean none.
				if (isFirst) {
					StringRequest requestFriends = DemoContext.getInstance()
							.getDemoApi().getFriends(GET_FRIENDS, WelcomeActivity.this);
					VolleyUtil.getRequestQueue().add(requestFriends);
					DemoContext.getInstance().deleteUserInfos();
				} else {
					List<UserInfos> userInfos = mUserInfosDao.loadAll();
					if (userInfos != null && userInfos.size() > 0) {															
					} else {
						StringRequest requestFriends = DemoContext.getInstance()
								.getDemoApi().getFriends(GET_FRIENDS, WelcomeActivity.this);
						VolleyUtil.getRequestQueue().add(requestFriends);
					}
				}

				SharedPreferences.Editor editor = DemoContext.getInstance()
						.getSharedPreferences().edit();
				editor.putString("DEMO_USERID", "" + data.getId());
				editor.putString("DEMO_USERNAME", username);
				editor.apply();
				RongCloudEvent.getInstance().setOtherListener();

			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
				isSuccess = false;
				Log.e("WelcomeActivity", "---------onError ----------:" + e);
			}              
		});

		// The group request is queued right after the connect is started, so its reply may arrive
		// before isSuccess is true, in which case getMyGroupApiSuccess skips the RongIM sync.
		if (DemoContext.getInstance() != null) {
			StringRequest getMyGroupsrequest = DemoContext.getInstance()
					.getDemoApi().getMyGroups(GET_MY_GROUPS, this);
			VolleyUtil.getRequestQueue().add(getMyGroupsrequest);

			SharedPreferences.Editor editor = DemoContext.getInstance()
					.getSharedPreferences().edit();
			editor.putString(INTENT_PASSWORD, password);
			editor.putString(INTENT_IMAIL, username);
			editor.apply();
		}
	}
	
	private void getFriendsApiSuccess(Object obj) {

		// instanceof also rejects null, which Gson returns for empty input, and replies whose code
		// is not 1 are ignored.
		if (obj instanceof Friends) {
			Friends friends = (Friends) obj;
			if (friends.getCode() == 1) {
				for (int i = 0; i < friends.getData().getFriendlist().size(); i++) {
					UserInfos f = new UserInfos();
					f.setUserid(friends.getData().getFriendlist()
							.get(i).getId());
					f.setUsername(friends.getData().getFriendlist()
							.get(i).getNickname());
					// Real friends get status "1" while the two fixed entries added below get "0";
					// a friend without an image gets no portrait rather than a bare DemoApi.HOST.
					f.setStatus("1");
					if (friends.getData().getFriendlist()
							.get(i).getImage() != null) {
						f.setPortrait(DemoApi.HOST
								+ friends.getData().getFriendlist()
										.get(i).getImage());
					}
					friendsList.add(f);
				}				
				UserInfos newFriends = new UserInfos();
				newFriends.setUsername("新好友消息");
				newFriends.setUserid("10000");
				String url = "test";
				newFriends.setPortrait(url);
				newFriends.setStatus("0");
				
				UserInfos Customer = new UserInfos();
				Customer.setUsername("客服");
				Customer.setUserid("kefu114");
				String Curl = "http://jdd.kefu.rongcloud.cn/image/service_80x80.png";
				Customer.setPortrait(Curl);
				Customer.setStatus("0");
				
				friendsList.add(Customer);
				friendsList.add(newFriends);

				if (friendsList != null) {
					// Each entry is copied into a fresh UserInfos and written with
					// insertOrReplace, so a row whose key already exists is overwritten instead of
					// duplicated.
					for (UserInfos userInfos : friendsList) {
						UserInfos userInfo = new UserInfos();
						userInfo.setUserid(userInfos.getUserid());
						userInfo.setUsername(userInfos.getUsername());
						userInfo.setPortrait(userInfos.getPortrait());
						userInfo.setStatus(userInfos.getStatus());
						mUserInfosDao.insertOrReplace(userInfo);
					}
				}		
			}
		}

	}

	/**
	 * 获取我的群组
	 * */
	private void getMyGroupApiSuccess(Groups groups) {
		if (groups.getCode() == 1) {

			List<Group> grouplist = new ArrayList<Group>();
			// A missing group list skips both the map update and the sync.
			if (groups.getData().getGrouplist() != null) {

				for (int i = 0; i < groups.getData().getGrouplist().size(); i++) {
					Group g;
					String id = groups.getData().getGrouplist()
							.get(i).getGroupid();
					String name = groups.getData().getGrouplist()
							.get(i).getGroupname();
					if (groups.getData().getGrouplist()
							.get(i).getImageurl() != null) {
						// A group's image is DemoApi.HOST plus the relative path; a group with no
						// image path gets a null portrait Uri.
						Uri uri = Uri.parse(DemoApi.HOST
								+ groups.getData().getGrouplist()
										.get(i).getImageurl());
						g = new Group(id, name, uri);
						grouplist.add(g);
					} else {
						g = new Group(id, name, null);
						grouplist.add(g);

					}
				}
				final HashMap<String, Group> groupM = new HashMap<String, Group>();

				// Each server entry adds exactly one Group in the loop above, so index i in
				// grouplist matches index i in the server list; a repeated group id keeps only its
				// last Group in the map, but both copies stay in grouplist for the sync.
				for (int i = 0; i < grouplist.size(); i++) {

					groupM.put(groups.getData().getGrouplist()
							.get(i).getGroupid(), grouplist.get(i));
					// 更新群组信息
					Log.e("login", "------get Group id---------"
							+ groups.getData().getGrouplist()
									.get(i).getGroupid());
				}
				if (DemoContext.getInstance() != null) {
					DemoContext.getInstance().setGroupMap(groupM);
				}

				// Syncs only after RongIM has connected, and only when there is at least one
				// group.
				if (isSuccess && grouplist.size() > 0) {
					RongIM.getInstance().getRongIMClient()
							.syncGroup(grouplist, new RongIMClient.OperationCallback() {

								@Override
								public void onSuccess() {
									Log.e(TAG, "---syncGroup-onSuccess---");
								}

								@Override
								public void onError(RongIMClient.ErrorCode errorCode) {
									Log.e(TAG, "---syncGroup-onError---");
								}
							});
				}

			}

		}
	}
	
	
	
	@Override
	public void onResponse(int tag, Object object) {
		// Both replies are raw JSON text parsed with Gson into the model type for their tag; any
		// other tag, LOGIN included, is ignored.
		switch (tag) {

		case GET_FRIENDS:
			Friends friends = gson.fromJson(object.toString(), Friends.class);
			getFriendsApiSuccess(friends);
			break;
		case GET_MY_GROUPS:
			Groups groups = gson.fromJson(object.toString(), Groups.class);
			getMyGroupApiSuccess(groups);
			break;
		}
	}
	
	@Override
	public void onErrorResponse(int tag, String error) {
		// Any failed request, whatever its tag, is shown to the user in a confirmation dialog.
		ShowSureDlg(error);
	}
	
}
