/*
 * Verifies a phone number by SMS code during password reset. onCreate registers an SMSSDK event
 * handler, asks for a code at once and wires the buttons. SDK callbacks are copied into a Message
 * and processed by handler: a verified code opens ResetPswThirdActivity with the number, and a
 * sent code starts a countdown on the resend button through handlerTimer. A failure re-enables
 * resending and shows the server's detail text when there is one.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.we.yuedao.base.BaseActivity;

import org.json.JSONObject;

/**
 * Second password-reset step: an SMS code is sent to the number from ResetPswFirstActivity and,
 * once it is verified, ResetPswThirdActivity takes the number on.
 */
public class ResetPswSecondActivity extends BaseActivity {

	private View header;
	private Button btn_regetcode;
	private TextView tv_nocode;
	private EditText et_reset_code;
	private String username = "";
	private TextView title;
	private Button next;
	private TextView second_reset_tel;
	private String hintString = "请确保网络畅通，信号正常，并耐心等候~";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpswsecond);
		username = getIntent().getStringExtra("reset_tel");
		SMSSDK.initSDK(this, APPKEY, APPSECRET);
		EventHandler eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eh);
		// A missing number shows a toast and skips both the first code request and the view setup.
		if (username != null) {
			// "86" is the country code sent with the number on every SMS request on this page.
			SMSSDK.getVerificationCode("86", username);
			findaction();
		} else {
			SayShort("参数传递错误");
		}
	}

	private void findaction() {
		header = (View) getView(R.id.resetsecond_header);
		btn_regetcode = (Button) getView(R.id.btn_reset_regetcode);
		tv_nocode = (TextView) getView(R.id.tv_reset_nocode);
		second_reset_tel = (TextView) getView(R.id.second_reset_tel);
		et_reset_code = (EditText) getView(R.id.et_reset_code);
		second_reset_tel.setText(username);
		title = (TextView) header.findViewById(R.id.dy_header_info_tv);
		next = (Button) header.findViewById(R.id.dy_top_next_button);
		next.setVisibility(View.VISIBLE);
		title.setText("输入验证码");
		// The resend button stays disabled while the first code is on its way; the countdown or a
		// failed send enables it.
		btn_regetcode.setEnabled(false);
		btn_regetcode.setText("发送中");
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty code is refused locally. Any other text goes to the SDK, and its answer
				// arrives in handler.
				if (!TextUtils.isEmpty(et_reset_code.getText().toString())) {
					SMSSDK.submitVerificationCode("86", username, et_reset_code.getText().toString());
				} else {
					Toast.makeText(ResetPswSecondActivity.this, "验证码不能为空", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		btn_regetcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SMSSDK.getVerificationCode("86", username);
			}
		});
		tv_nocode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowSureDlg(hintString);
			}
		});
	}

	// 短信识别接口 退出页面时注销
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every registered SMSSDK handler, not just the one added here.
		SMSSDK.unregisterAllEventHandler();
	}

	/**
	 * Shows the countdown on the resend button: arg1 is the seconds left, and 0 ends it by
	 * enabling the button again.
	 */
	Handler handlerTimer = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 != 0) {
				btn_regetcode.setText(msg.arg1 + "s");
			} else {
				btn_regetcode.setEnabled(true);
				btn_regetcode.setText("点击重发");
			}
		}
	};
	private static String APPKEY = "YOUR_SMSSDK_APPKEY";
	private static String APPSECRET = "YOUR_SMSSDK_APPSECRET";
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and can touch views. afterEvent puts the event in arg1, the result in arg2 and
	 * the payload in obj.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
					Toast.makeText(getApplicationContext(), "提交验证码成功",
							Toast.LENGTH_SHORT).show();
					Intent i = new Intent();
					i.putExtra("reset_tel", username);
					i.setClass(ResetPswSecondActivity.this, ResetPswThirdActivity.class);
					startActivity(i);
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "验证码已经发送",
							Toast.LENGTH_SHORT).show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Sends 60 down to 0 at one-second steps, so the button reads "60s"
							// after the first second and is enabled about 61 seconds after the
							// code was sent.
							for (int i = 60; i >= 0; i--) {
								try {
									Thread.sleep(1000);
									Message msg = new Message();
									msg.what = 1;
									msg.arg1 = i;
									handlerTimer.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
				}

			} else {
				// Only a failed send reopens resending; a failed verification leaves the button as
				// it is.
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 发送失败，可重发
					btn_regetcode.setEnabled(true);
					btn_regetcode.setText("点击重发");
				}
				try {
					// On failure, data is read as a Throwable whose message is a JSON object. Any
					// cast or parse error is caught and nothing more is shown.
					Throwable throwable = (Throwable) data;
					throwable.printStackTrace();
					JSONObject object = new JSONObject(
							throwable.getMessage());
					String des = object.optString("detail");// 错误描述
					int status = object.optInt("status");
					// 错误代码
					if (status > 0 && !TextUtils.isEmpty(des)) {
						Toast.makeText(ResetPswSecondActivity.this, des,
								Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e) {
				}
			}
		}

	};
}
