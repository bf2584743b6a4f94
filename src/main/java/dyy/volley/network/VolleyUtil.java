/*
 * Holds the application's single Volley RequestQueue. init must run before getRequestQueue, which
 * returns null until then.
 */
package dyy.volley.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyUtil {
	private static RequestQueue mRequestQueue;

	/**
	 * 在 Application 启动时调用一次
	 */
	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

	public static RequestQueue getRequestQueue() {
		return mRequestQueue;
	}
}
