package dyy.volley.network;

/**
 * Extends ResponseListener with a callback that receives the server's raw reply text.
 */
public interface DataResponseListener<T> extends ResponseListener<T> {
	/**
	 * 解析前服务器返回的原始文字
	 */
	void postData(String result);
}
