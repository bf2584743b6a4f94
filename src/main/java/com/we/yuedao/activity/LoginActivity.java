/*
 * Signs a user in by phone number and password, then sets up the chat session. A valid form
 * triggers "/user/account/login"; on success the user data and credentials go to the application
 * object, the main screen opens, and initRongDemo stores session and profile values in shared
 * preferences, connects RongIM with the returned token and sends further requests. Replies come
 * back through onResponse keyed by request tag: friends are written to the local user table,
 * groups to DemoContext and, once connected, synced to RongIM. isFirst and isSuccess carry state
 * between these callbacks.
 */
package com.we.yuedao.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.we.yuedao.application.MApplication;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.tools.Tools;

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

public class LoginActivity extends BaseActivity implements IDataConnectListener {

	private static final String TAG = LoginActivity.class.getSimpleName();

	// Handler 标记
	private static final int HANDLER_LOGIN_SUCCESS = 1;
	private static final int HANDLER_LOGIN_FAILURE = 2;
	private static final int HANDLER_LOGIN_HAS_FOCUS = 3;
	private static final int HANDLER_LOGIN_HAS_NO_FOCUS = 4;

	// 发送请求请求标记
	private static final int LOGIN = 5;
	/**
	 * Request tags, like LOGIN, are passed with each request and echoed back to onResponse to tell
	 * the replies apart.
	 */
	private static final int GET_FRIENDS = 6;
	private static final int GET_MY_GROUPS = 7;

	private Button next, btn_index_login;
	private EditText et_log_psw, et_log_tel;
	private TextView tv_forgetpsw;

	private String username = "", password = "";

	public static final String INTENT_IMAIL = "intent_email";
	public static final String INTENT_PASSWORD = "intent_password";

	/**
	 * Set in the login callback before initRongDemo; when true, a successful connect refetches
	 * friends and clears stored user infos.
	 */
	private boolean isFirst = false;
	/**
	 * Set by the connect callback; group sync happens only if it is already true when the group
	 * reply arrives.
	 */
	private boolean isSuccess = false;

	private View header;
	private TextView title;
	private Gson gson;

	UserInfosDao mUserInfosDao;
	/**
	 * Collects the parsed friends plus the two fixed entries before they are written to the
	 * database.
	 */
	List<UserInfos> friendsList = new ArrayList<UserInfos>();
	private String clientId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		findaction();
	}

	private void findaction() {
		gson = new Gson();

		header = getView(R.id.login_header);
		btn_index_login = (Button) getView(R.id.btn_index_login);
		tv_forgetpsw = (TextView) getView(R.id.tv_forgetpsw);
		et_log_tel = (EditText) getView(R.id.et_log_tel);
		et_log_psw = (EditText) getView(R.id.et_log_psw);
		title = (TextView) header.findViewById(R.id.dy_header_info_tv);
		next = (Button) header.findViewById(R.id.dy_top_next_button);
		
		title.setText("输入手机号码");

		
		btn_index_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotologin();
			}
		});

		tv_forgetpsw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump(ResetPswFirstActivity.class);
			}
		});

		mUserInfosDao = DBManager.getInstance(this).getDaoSession()
				.getUserInfosDao();
		// Push client id sent along with the login request.
		clientId = PushManager.getInstance().getClientid(
				getApplicationContext());
	}

	protected void gotologin() {
		username = et_log_tel.getText().toString();
		password = et_log_psw.getText().toString();
		// Checks run in order: empty phone, empty password, phone format; only the first failure
		// is shown.
		if (username == null || username.length() == 0)
			ShowSureDlg("手机号码不能为空");
		else if (password == null || password.length() == 0){
			ShowSureDlg("密码不能为空");
		}else if (!Tools.isTel(username))
			ShowSureDlg("手机号码格式不对");
		else {
			 // toUrl is given alternating parameter names and values.
			 LoadingGet(toUrl("/user/account/login","username",username,"password",password,"clientId",clientId),
			 new TypeToken<BaseObject<UserInfo>>() {
			 }.getType(),
			 new DataCallBack<UserInfo>() {
			 @Override
			 public void callbackRight(UserInfo data) {
			 getapp().setMyinfo(data);
			 writeuserinfo(username, password);
			 getapp().setUsername(username);
			 getapp().setPassword(password);
			 jump(MainActivity.class);
			 finish();
			 // Must be set before initRongDemo, since the connect success callback reads it to
			 // decide whether to refetch friends.
			 isFirst = true;// 第一次登录,这里设置为true
			 initRongDemo(username, password,data);
			 }
			 });

		}
	}

	/**
	 * 获取好友列表返回数据
	 * 
	 * @param obj
	 */
	private void getFriendsApiSuccess(Object obj) {
		// Only a Friends object with code 1 is processed; anything else is ignored.
		if (obj instanceof Friends) {
			Friends friends = (Friends) obj;

			if (friends.getCode() == 1) {
				List<UserInfos> userInfosList = new ArrayList<UserInfos>();

				for (int i = 0; i < friends.getData().getFriendlist().size(); i++) {
					UserInfos bean = new UserInfos();
					bean.setUserid(friends.getData().getFriendlist().get(i)
							.getId());
					bean.setUsername(friends.getData().getFriendlist().get(i)
							.getNickname());
					// Real friends get status "1"; a portrait is stored only when the server gives
					// an image path, prefixed with DemoApi.HOST.
					bean.setStatus("1");

					if (friends.getData().getFriendlist().get(i).getImage() != null) {
						bean.setPortrait(DemoApi.HOST
								+ friends.getData().getFriendlist().get(i)
										.getImage());
					}

					friendsList.add(bean);

				}

				// Two fixed entries with status "0" are appended after the friends: a
				// new-friend-message entry with id "10000" and a customer-service entry.
				UserInfos addFriend = new UserInfos();
				addFriend.setUsername("新好友消息");
				addFriend.setUserid("10000");
				addFriend.setPortrait("test");
				addFriend.setStatus("0");

				UserInfos customer = new UserInfos();
				customer.setUsername("客服");
				customer.setUserid("kefu114");
				customer.setPortrait("http://jdd.kefu.rongcloud.cn/image/service_80x80.png");
				customer.setStatus("0");

				friendsList.add(customer);
				friendsList.add(addFriend);

				/**
				 * 将好友数据保存到数据库
				 */
				if (friendsList != null) {
					// Each entry is copied into a new bean and stored with insertOrReplace, so a
					// row with the same key is overwritten rather than duplicated.
					for (UserInfos userInfos : friendsList) {
						UserInfos bean = new UserInfos();
						bean.setUserid(userInfos.getUserid());
						bean.setUsername(userInfos.getUsername());
						bean.setPortrait(userInfos.getPortrait());
						bean.setStatus(userInfos.getStatus());
						mUserInfosDao.insertOrReplace(bean);
					}

				}

			}

		}

	}

	/**
	 * 获取我的（所有）群组返回数据
	 * 
	 * @param groups
	 */
	private void getMyGroupApiSuccess(Groups groups) {
		if (groups.getCode() == 1) {
			// One Group is added per response entry, with a portrait URI only when an image path
			// exists, so index i in grouplist matches index i in the response.
			List<Group> grouplist = new ArrayList<>();
			if (groups.getData().getGrouplist() != null) {
				for (int i = 0; i < groups.getData().getGrouplist().size(); i++) {
					String id = groups.getData().getGrouplist().get(i)
							.getGroupid();
					String name = groups.getData().getGrouplist().get(i)
							.getGroupname();
					Uri uri;

					if (groups.getData().getGrouplist().get(i).getImageurl() != null) {
						uri = Uri.parse(DemoApi.HOST
								+ groups.getData().getGrouplist().get(i)
										.getImageurl());
						grouplist.add(new Group(id, name, uri));
					} else {
						grouplist.add(new Group(id, name, null));
					}

				}

				// The map keys each Group by its group id and is handed to DemoContext for
				// lookups.
				HashMap<String, Group> groupM = new HashMap<String, Group>();
				for (int i = 0; i < grouplist.size(); i++) {
					groupM.put(groups.getData().getGrouplist().get(i).getGroupid(),
							grouplist.get(i));
					Log.e("login",
							"------get Group id---------"
									+ groups.getData().getGrouplist().get(i)
											.getGroupid());
				}
				if (DemoContext.getInstance() != null) {
					DemoContext.getInstance().setGroupMap(groupM);
				}
				// Syncing needs an open RongIM connection, so it runs only after connect has
				// succeeded and only for a non-empty list.
				if (isSuccess && grouplist.size() > 0) {
					RongIM.getInstance().getRongIMClient()
							.syncGroup(grouplist, new RongIMClient.OperationCallback() {

								@Override
								public void onSuccess() {
									Log.e(TAG, "---syncGroup-onSuccess---");
								}

								@Override
								public void onError(RongIMClient.ErrorCode arg0) {
									Log.e(TAG, "---syncGroup-onError---");
								}
							});
				}

			}

		}
	}

	@Override
	public void onResponse(int tag, Object values) {
		// Dispatches by tag and parses the JSON text with Gson into the reply type; other tags,
		// including LOGIN, get no handling here.
		switch (tag) {
		case GET_FRIENDS:
			Friends friends = gson.fromJson(values.toString(), Friends.class);
			getFriendsApiSuccess(friends);
			break;

		case GET_MY_GROUPS:
			Groups groups = gson.fromJson(values.toString(), Groups.class);
			getMyGroupApiSuccess(groups);
			break;
		}
	}

	@Override
	public void onErrorResponse(int tag, String error) {
		// Any failed request, whatever its tag, is reported in a dialog.
		ShowSureDlg(error);
	}

	/**
	 * 初始化融云
	 * 
	 * @param username
	 * @param password
	 */
	private void initRongDemo(String username, String password,UserInfo data) {
		// Saves the session id, user id, nickname, chat token and portrait URL to shared
		// preferences, then connects to RongIM and sends a LOGIN request through DemoApi with the
		// same credentials.
		SharedPreferences sp = DemoContext.getInstance().getSharedPreferences();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("DEMO_COOKIE", MApplication.getSessionId());
		editor.putString("DEMO_USER_ID", data.getId() + "");
		editor.putString("DEMO_USER_NAME", data.getNickname());
		editor.putString("DEMO_TOKEN", data.getToken());
		editor.putString("DEMO_USER_PORTRAIT", "http://203.0.113.1/yuedao"
				+ data.getImage());
		editor.apply();

		UserLoginInfo.setSessionId(MApplication.getSessionId());
		loginRong(username, password,data);
		DemoContext.getInstance().getDemoApi().login(LOGIN, username, password, this);
		
	}

	/**
	 * 连接融云服务器
	 * 
	 * @param username
	 * @param password
	 */
	private void loginRong(final String username, final String password,final UserInfo data) {
		Log.i("LoginActivity", "---------onSuccess gettoken----------:"
				+ data.getToken());
		// The token from the login reply authenticates the connection; the callbacks below run
		// later.
		RongIM.connect(data.getToken(), new RongIMClient.ConnectCallback() {

			@Override
			public void onTokenIncorrect() {
				Log.i("LoginActivity", "---------onTokenIncorrect userId----------:");
			}

			@Override
			public void onSuccess(String userId) {
				Log.i("LoginActivity", "---------onSuccess userId----------:"
						+ userId);
				isSuccess = true;
				// After a fresh login friends are always refetched and cached user infos cleared;
				// otherwise friends are fetched only if the local table is empty.
				if (isFirst) {
					StringRequest stingRequest = DemoContext.getInstance()
							.getDemoApi().getFriends(GET_FRIENDS, LoginActivity.this);
					VolleyUtil.getRequestQueue().add(stingRequest);
					DemoContext.getInstance().deleteUserInfos();

				} else {
					List<UserInfos> list = mUserInfosDao.loadAll();
					if (list == null || list.size() <= 0) {
						StringRequest stingRequest = DemoContext.getInstance()
								.getDemoApi().getFriends(GET_FRIENDS, LoginActivity.this);
						VolleyUtil.getRequestQueue().add(stingRequest);

					}
				}
				SharedPreferences sp = DemoContext.getInstance()
						.getSharedPreferences();
				SharedPreferences.Editor editor = sp.edit();
				// Stored under keys separate from those written in initRongDemo.
				editor.putString("DEMO_USERID", data.getId()+ "");
				editor.putString("DEMO_USERNAME", username);
				editor.apply();
				
				RongCloudEvent.getInstance().setOtherListener();
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
				isSuccess = false;
				Log.e("LoginActivity", "---------onError ----------:" + e);
			}
		});

		// This runs right after connect is requested, without waiting for its result, so the group
		// reply may arrive before or after connect succeeds; the credentials are then saved under
		// the INTENT_ keys.
		if (DemoContext.getInstance() != null) {
			StringRequest stringRequest = DemoContext.getInstance().getDemoApi()
					.getMyGroups(GET_MY_GROUPS, LoginActivity.this);

			VolleyUtil.getRequestQueue().add(stringRequest);
			SharedPreferences sp = DemoContext.getInstance().getSharedPreferences();
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(LoginActivity.INTENT_PASSWORD, password);
			editor.putString(LoginActivity.INTENT_IMAIL, username);
			editor.apply();
		}
		
	}

}
