/*
 * Sends a Volley POST whose multipart/form-data body holds three text fields (title, content,
 * kindId) followed by any number of images. It can optionally show a loading dialog for the
 * request's lifetime. The constructor stores the inputs and shows the dialog. Volley then asks
 * getBodyContentType, getBody and getHeaders to build the request, and parseNetworkResponse to
 * decode the reply. The result reaches deliverResponse or deliverError. Each of these three
 * dismisses the dialog when show is true, then forwards to the single ResponseListener, which also
 * serves as Volley's error listener.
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
import com.we.yuedao.application.MApplication;

import dyy.volley.form.FormImage;
import dyy.volley.fragment.LoadingFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostUploadWithPraRequest extends Request<String> {
	private ResponseListener mListener;
	/**
	 * Each part starts with "--" plus this value and the body ends with "--" plus this value plus
	 * "--". getBodyContentType advertises the same string, so both must stay in step. The value
	 * must not occur inside any text field or image bytes.
	 */
	private String BOUNDARY = "--------------520-13-14"; // 边界标识
	private String MULTIPART_FORM_DATA = "multipart/form-data";

	/**
	 * 多个图片
	 */
	private List<FormImage> mListItem;
	/**
	 * Each request owns its own dialog instance. It is only shown in the constructor and only
	 * dismissed by the callbacks below.
	 */
	LoadingFragment dialog = new LoadingFragment();
	/**
	 * This is unboxed by every "if (show)" check, so callers must pass TRUE or FALSE, not null.
	 */
	private Boolean show;

	// 同时传3个文字参数
	private String title, content, kindId;

	/**
	 * activity is only used when show is true, and must then be an Activity, because it is cast to
	 * reach its FragmentManager. The retry policy set at the end gives a 5000 ms timeout and one
	 * retry. With backoff multiplier 1.0 the retry waits 5000 + 5000 × 1.0 = 10000 ms.
	 */
	public PostUploadWithPraRequest(Object activity,String url, List<FormImage> listItem,
			String title, String content, String kindId, Boolean show,
			ResponseListener listener) {
		// 使用Method.POST
		super(Method.POST, url, listener);
		mListener = listener;
		this.title = title;
		this.content = content;
		this.kindId = kindId;
		// Uploads are never answered from Volley's cache, so every call reaches the server.
		setShouldCache(false);

		// A null image list becomes an empty one, so getBody still writes the three text parts and
		// the closing boundary.
		mListItem = listItem == null ? new ArrayList<FormImage>() : listItem;
		this.show = show;
		if (show) {
			
			// The dialog is tagged "Loading" in the activity's fragment manager.
			dialog.show(((Activity) activity).getFragmentManager(), "Loading");
			
		}
		// 设置连接超时，重试等
		setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
	}

	/**
	 * Decodes the bytes with the charset named in the response's Content-Type header. Volley's
	 * HttpHeaderParser falls back to ISO-8859-1 when none is given.
	 */
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> mResponse = null;
		String mString;
		try {
			mString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			Log.v("dyy", "====mString===" + mString);
			// The dialog is dismissed on the decode-success path here and again on delivery, so
			// both success and parse-failure routes close it.
			if (show)
				dialog.dismiss();
			mResponse = Response.success(mString,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			if (show)
				dialog.dismiss();
			// A ParseError is returned instead of a result, which makes Volley call deliverError
			// rather than deliverResponse.
			mResponse = Response.error(new ParseError(e));
		}
		return mResponse;
	}

	@Override
	protected void deliverResponse(String response) {
		if (show)
			dialog.dismiss();
		// The listener receives the decoded body string exactly as the server sent it.
		mListener.onResponse(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		if (show)
			dialog.dismiss();
		mListener.onErrorResponse(error);
	}

	/**
	 * Builds the body in this order: title part, content part, kindId part, one part per image,
	 * then the end line. For one image the stream reads: three text parts, then the part header
	 * with name, filename and Content-Type, a blank line, the raw bytes and a CRLF, then the
	 * closing boundary.
	 */
	@Override
	public byte[] getBody() throws AuthFailureError {

		byte[] body = null;
		// The constructor never leaves the list null, so this branch is the one taken for every
		// request it builds.
		if (mListItem != null) {
			// 字节数组输出流
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// 获取要上传的文件个数
			int count = mListItem.size();

			// 每个内容部分之间的边界和内容主题的格式：
			// --${BOUNDARY}
			// Content-Disposition: form-data; name=\"这个属性的名称\"; filename=\"上传文件的名字及包括后缀\"
			// Content-Type: 文件类型(如果上传的是文件类型)
			// [空格]
			// 文件值或者实际内容
			// 文字参数

			// 用于存放参数内容
			StringBuffer sb = new StringBuffer();
			// 用于存放imageString
			StringBuffer[] partHeaders = new StringBuffer[count];

			// --------------文字内容---------------//
			// --${BOUNDARY}
			sb.append("--" + BOUNDARY + "\r\n");//
			// Content-Disposition: form-data; name="title"
			sb.append("Content-Disposition: form-data; name=\"title\""
					+ "\r\n");
			// [空格]
			sb.append("\r\n");//
			// 文件值或者实际内容
			sb.append(title + "\r\n");

			// Same layout as the title part. A null content is written as the text "null", because
			// String concatenation turns null into that word.
			sb.append("--" + BOUNDARY + "\r\n");
			sb.append("Content-Disposition: form-data; name=\"content\""
					+ "\r\n");
			sb.append("\r\n");
			sb.append(content + "\r\n");

			// kindId follows the same pattern, and a null value also becomes "null".
			sb.append("--" + BOUNDARY + "\r\n");
			sb.append("Content-Disposition: form-data; name=\"kindId\""
					+ "\r\n");
			sb.append("\r\n");
			sb.append(kindId + "\r\n");

			// All text parts are encoded as UTF-8 in one write. Any IOException is only printed
			// and the body continues without that write.
			try {
				// 写入请求体
				bos.write(sb.toString().getBytes("utf-8"));
			} catch (IOException e) {
				e.printStackTrace();
			}

			// ----------------------图片------------------------//
			for (int i = 0; i < count; i++) {
				// 拿到表单图片
				FormImage formImage = mListItem.get(i);
				// 创建字符缓冲流
				partHeaders[i] = new StringBuffer();
				// 各部分之间用"--"加边界标识（boundary）隔开
				// --${BOUNDARY}
				partHeaders[i].append("--" + BOUNDARY);//
				// 换行
				partHeaders[i].append("\r\n");//
				// 设置成form-data语句
				// Content-Disposition: form-data;
				partHeaders[i].append("Content-Disposition: form-data;");
				// name="(数组的)名称"
				partHeaders[i].append(" name=\"");
				// The form field name, file name and MIME type are written between quotes exactly
				// as FormImage returns them.
				partHeaders[i].append(formImage.getName());
				partHeaders[i].append("\"");
				// filename="文件名带后缀"
				partHeaders[i].append("; filename=\"");
				partHeaders[i].append(formImage.getFileName());
				partHeaders[i].append("\"");
				// 换行
				partHeaders[i].append("\r\n");
				// 告诉服务器这是什么类型的数据
				// Content-Type: image/pjpeg
				partHeaders[i].append("Content-Type: ");
				partHeaders[i].append(formImage.getMime());
				partHeaders[i].append("\r\n");
				// 空格
				partHeaders[i].append("\r\n");

				// Order matters inside each image part: header bytes, then the raw image bytes,
				// then CRLF to close the part before the next boundary.
				try {
					bos.write(partHeaders[i].toString().getBytes("utf-8"));
					// 将接收的图片值或者实际内容附加承载其后
					bos.write(formImage.getValue());
					// 换行,标记结束这一部分
					bos.write("\r\n".getBytes("utf-8"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// 边界标识后再加--，标记整个请求结束

			String endLine = "--" + BOUNDARY + "--\r\n";
			// Without this closing boundary the server cannot tell where the last part ends.
			try {
				bos.write(endLine.getBytes("utf-8"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Logs the whole body as text, including the binary image bytes.
			Log.v("dyy", "=====formImage====\n" + bos.toString());
			// 最后拼接成一个最大的字节数组
			body = bos.toByteArray();

		} else {
			body = super.getBody();
		}
		return body;
	}

	/**
	 * The boundary parameter here must equal the one used in getBody, or the server cannot split
	 * the parts.
	 */
	@Override
	public String getBodyContentType() {
		return MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY;
	}

	/**
	 * The returned headers are exactly those MApplication adds to a fresh map. The local header
	 * map built from super.getHeaders is not part of the result.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> header = super.getHeaders();
		if (header == null || header.equals(Collections.emptyMap())) {
			header = new HashMap<String, String>();
		}
		Map<String, String> headerss = new HashMap<String, String>();
		// addSessionCookie receives an empty map, and its return value becomes the request's
		// headers.
		headerss = MApplication.get().addSessionCookie(headerss);
		Log.v("dyy", headerss.keySet().toString());
		return headerss;

	}
}
