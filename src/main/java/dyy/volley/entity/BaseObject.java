package dyy.volley.entity;

/**
 * Envelope of every server reply: code 1 = ok, 0 = error (reason holds the message), -1 = session lost.
 */
public class BaseObject<T> {
	private int code;
	private String reason;
	/**
	 * Gson leaves data null when the reply has no data key.
	 */
	private T data;

	public int getCode() {
		return code;
	}
	public String getReason() {
		return reason;
	}
	public T getData() {
		return data;
	}
}
