/*
 * Posts a form-encoded parameter map and parses the JSON reply with Gson into mType, optionally
 * covering the screen with a LoadingFragment while the request is in flight. The dialog is shown
 * in the constructor and dismissed by whichever of deliverResponse, deliverError or cancel ends
 * the request. The show flag governs both the showing and every dismissal, so a request built with
 * show false never touches the dialog.
 */
package dyy.volley.network;

import android.app.Activity;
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

import dyy.volley.fragment.LoadingFragment;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * POST 表单参数，把返回的 json 用 Gson 解析成 type（一般是 BaseObject<X>）
 */
public class PostObjectRequest<T> extends Request<T> {
	private ResponseListener<T> mListener;
	private Map<String, String> mParams;
	private Type mType;
	private Gson mGson = new Gson();
	private LoadingFragment dialog = new LoadingFragment();
	private boolean show;

	public PostObjectRequest(Object activity, String url, Map<String, String> params,
			boolean show, Type type, ResponseListener<T> listener) {
		super(Method.POST, url, listener);
		mListener = listener;
		mParams = params;
		mType = type;
		this.show = show;
		setShouldCache(false);
		if (show) {
			// With show true, the activity argument must be an Activity, or this cast throws
			// ClassCastException before the request is ever queued.
			dialog.show(((Activity) activity).getFragmentManager(), "Loading");
		}
		setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley form-encodes this map as the request body; a null or empty map sends no body.
		return mParams;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return MApplication.get().addSessionCookie(new HashMap<String, String>());
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			MApplication.get().checkSessionCookie(response.headers);
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			Log.v("dyy", "====json===" + json);
			T result = mGson.fromJson(json, mType);
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonParseException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		if (show)
			dialog.dismiss();
		mListener.onResponse(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		if (show)
			dialog.dismiss();
		mListener.onErrorResponse(error);
	}

	@Override
	public void cancel() {
		// super.cancel marks the request as canceled so that Volley skips delivery; neither
		// deliver method will then run, so the dialog has to be dismissed here.
		super.cancel();
		if (show)
			dialog.dismiss();
	}
}
