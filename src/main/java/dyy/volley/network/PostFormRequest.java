/*
 * Sends a list of FormText name/value pairs as a multipart/form-data POST and parses the JSON
 * reply with Gson into mType. Volley first calls getHeaders, getBodyContentType and getBody to
 * build the request. It then calls parseNetworkResponse and finally either deliverResponse or
 * deliverError. mResult is the state these steps share: parseNetworkResponse stores the decoded
 * reply text there, and deliverResponse later hands it to the listener through postData. The
 * session cookie is handled by MApplication in both directions, added to outgoing headers and
 * checked on incoming ones.
 */
package dyy.volley.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.we.yuedao.application.MApplication;

import dyy.volley.form.FormText;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * multipart/form-data 提交文字字段，把返回的 json 用 Gson 解析成 type
 */
public class PostFormRequest<T> extends Request<T> {
	private DataResponseListener<T> mListener;
	/**
	 * getBody and getBodyContentType both read this one field, so the delimiters in the body
	 * always match the boundary the server is told to split on.
	 */
	private String BOUNDARY = "--------------520-13-14"; // 边界标识
	private String MULTIPART_FORM_DATA = "multipart/form-data";
	private List<FormText> mListItem;
	private Type mType;
	private Gson mGson = new Gson();
	/**
	 * Raw reply text, written in parseNetworkResponse and read in deliverResponse, which Volley
	 * runs afterwards for the same request.
	 */
	private String mResult;

	public PostFormRequest(Object activity, String url, List<FormText> listItem,
			Type type, DataResponseListener<T> listener) {
		super(Method.POST, url, listener);
		mListener = listener;
		mListItem = listItem;
		mType = type;
		setShouldCache(false);
		// 5000 ms timeout and zero retries, so each request is sent once and the 1.0 backoff
		// multiplier never takes effect.
		setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// Headers reach the cookie check before decoding, so the check runs even when the JSON
			// below fails to parse.
			MApplication.get().checkSessionCookie(response.headers);
			mResult = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			Log.v("dyy", "====mString===" + mResult);
			T result = mGson.fromJson(mResult, mType);
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonParseException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// The listener gets the raw text first and then the parsed object.
		mListener.postData(mResult);
		mListener.onResponse(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		mListener.onErrorResponse(error);
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		StringBuffer sb = new StringBuffer();
		// One part per FormText. For example, name "a" with value "1" yields "--" plus BOUNDARY, a
		// Content-Disposition line with name="a", a blank line, and then "1", each line ended by
		// CRLF. An empty list yields only the closing delimiter.
		for (FormText formText : mListItem) {
			// --${BOUNDARY}
			sb.append("--" + BOUNDARY + "\r\n");
			// Content-Disposition: form-data; name="字段名"
			sb.append("Content-Disposition: form-data; name=\"" + formText.getName() + "\"\r\n");
			// [空行]
			sb.append("\r\n");
			// 字段值
			sb.append(formText.getValue() + "\r\n");
		}
		// 边界标识后再加--，标记整个请求结束
		sb.append("--" + BOUNDARY + "--\r\n");
		try {
			return sb.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset.
			return sb.toString().getBytes();
		}
	}

	@Override
	public String getBodyContentType() {
		return MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return MApplication.get().addSessionCookie(new HashMap<String, String>());
	}
}
