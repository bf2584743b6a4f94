/*
 * Joins Volley's success and error callbacks so that one object can serve as both listeners.
 */
package dyy.volley.network;

import com.android.volley.Response;

public interface ResponseListener<T> extends Response.Listener<T>, Response.ErrorListener {
}
