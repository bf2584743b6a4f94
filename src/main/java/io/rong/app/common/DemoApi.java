/*
 * Builds one Volley StringRequest per friend or group action, each a POST of a small parameter map
 * to HOST plus a fixed path. Every public method only fills the map and calls request. request
 * attaches the session cookie, decodes the reply and routes it back to an IDataConnectListener
 * along with the caller's int tag, so one listener can tell several requests apart. Nothing is
 * queued here: callers add the returned request to VolleyUtil's queue. Replies are passed on
 * unparsed, and callers read the JSON themselves.
 */
package io.rong.app.common;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.we.yuedao.application.MApplication;

import dyy.volley.network.Constant;

import io.rong.app.utils.IDataConnectListener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 好友、群组相关的请求。每个方法只生成请求，由调用者加入请求队列；
 * 返回的 json 原样交给 listener.onResponse(tag, json)，失败时 onErrorResponse(tag, 原因)
 */
public class DemoApi {

	/** 服务器地址，服务器返回的图片路径都相对于它 */
	public static final String HOST = Constant.Baseurl;

	/** 登录 */
	public StringRequest login(int tag, String username, String password, IDataConnectListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		return request("/user/account/login", params, tag, listener);
	}

	/** 我的好友列表 */
	public StringRequest getFriends(int tag, IDataConnectListener listener) {
		// Sends no parameters; only the session cookie goes with this request.
		return request("/user/friend/list", new HashMap<String, String>(), tag, listener);
	}

	/** 我的群组（创建的和加入的） */
	public StringRequest getMyGroups(int tag, IDataConnectListener listener) {
		return request("/user/group/all", new HashMap<String, String>(), tag, listener);
	}

	/** 按手机号发好友请求 */
	public StringRequest sendFriendInviteByPhone(int tag, String phone, IDataConnectListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		return request("/user/friend/addapply", params, tag, listener);
	}

	/** 同意 userId 的好友请求 */
	public StringRequest agree(int tag, String userId, IDataConnectListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userId);
		return request("/user/friend/agreeapply", params, tag, listener);
	}

	/** 拒绝 userId 的好友请求 */
	public StringRequest reject(int tag, String userId, IDataConnectListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userId);
		return request("/user/friend/rejectapply", params, tag, listener);
	}

	/** 用户资料 */
	public StringRequest getUserInfoByUserId(int tag, String userId, IDataConnectListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userId);
		return request("/user/user/userinfo", params, tag, listener);
	}

	/** 新建兴趣群组，image 为头像的 Base64，没有选图片时为 null */
	public StringRequest createGroup(int tag, String name, String introduce, String remarks, int kindflag,
			int maxnumber, String image, IDataConnectListener listener) {
		Map<String, String> params = groupParams(name, introduce, remarks, kindflag, image);
		// maxnum is added after groupParams, so only group creation sends it and endInvite does
		// not.
		params.put("maxnum", String.valueOf(maxnumber));
		return request("/user/group/create", params, tag, listener);
	}

	/** 结束约会，并把选中的成员（userIds）建成群组 */
	public StringRequest endInvite(int tag, int inviteId, String userIds, String name, String introduce,
			String remarks, int kindflag, String image, IDataConnectListener listener) {
		Map<String, String> params = groupParams(name, introduce, remarks, kindflag, image);
		params.put("inviteid", String.valueOf(inviteId));
		// All selected ids travel as one string under the single key "userid[]", and the caller
		// decides how that string is laid out.
		params.put("userid[]", userIds);
		return request("/user/invite/inviteend", params, tag, listener);
	}

	/** 申请加入群组 */
	public StringRequest applyGroup(int tag, String groupId, IDataConnectListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupid", groupId);
		return request("/user/group/apply", params, tag, listener);
	}

	/** 群组的入群申请列表 */
	public StringRequest getGroupCheck(int tag, String groupId, IDataConnectListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupid", groupId);
		return request("/user/group/checklist", params, tag, listener);
	}

	/** 同意 userId 加入群组 */
	public StringRequest agressCheck(int tag, String groupId, String userId, IDataConnectListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupid", groupId);
		params.put("userid", userId);
		return request("/user/group/agreeapply", params, tag, listener);
	}

	/** 拒绝 userId 加入群组 */
	public StringRequest rejectCheck(int tag, String groupId, String userId, IDataConnectListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupid", groupId);
		params.put("userid", userId);
		return request("/user/group/rejectapply", params, tag, listener);
	}

	/**
	 * Shared by createGroup and endInvite. A null image leaves the "image" key out entirely rather
	 * than sending an empty value, while the other arguments are put into the map even when null.
	 */
	private Map<String, String> groupParams(String name, String introduce, String remarks, int kindflag,
			String image) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupname", name);
		params.put("info", introduce);
		params.put("remarks", remarks);
		params.put("kindflag", String.valueOf(kindflag));
		if (image != null) {
			params.put("image", image);
		}
		return params;
	}

	/**
	 * POST 表单到 HOST + path，带上登录时的会话 cookie
	 */
	private StringRequest request(String path, final Map<String, String> params, final int tag,
			final IDataConnectListener listener) {
		// The anonymous listeners capture the caller's tag and pass it back unchanged with the
		// reply or the error.
		StringRequest request = new StringRequest(Request.Method.POST, HOST + path,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						listener.onResponse(tag, response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The VolleyError itself is dropped, so timeouts, HTTP errors and every
						// other failure reach the listener as the same fixed message.
						listener.onErrorResponse(tag, "网络出错");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley form-encodes this map as the POST body.
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return MApplication.get().addSessionCookie(new HashMap<String, String>());
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					// Decodes with the response's own charset, defaulting to UTF-8 instead of
					// StringRequest's ISO-8859-1 default, so a reply without a charset header is
					// still read as UTF-8.
					String json = new String(response.data,
							HttpHeaderParser.parseCharset(response.headers, "utf-8"));
					return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					// If the declared charset is unsupported, StringRequest's own parsing is used
					// instead.
					return super.parseNetworkResponse(response);
				}
			}
		};
		request.setShouldCache(false);
		// 5000 ms timeout and no retries, so a POST such as agree or applyGroup is sent only once.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
		return request;
	}
}
