package io.rong.app.utils;

/**
 * DemoApi 请求的回调，tag 是发请求时传入的标记
 */
public interface IDataConnectListener {

	/**
	 * 请求成功，values.toString() 是服务器返回的 json
	 */
	void onResponse(int tag, Object values);

	/**
	 * 请求失败
	 */
	void onErrorResponse(int tag, String error);
}
