/*
 * First registration step: reads a phone number, checks it with Tools.isTel, and opens
 * RegistSecondActivity with the number under "reg_tel". The activity also holds a Handler that
 * turns SMSSDK callback messages into toasts. arg1 carries the event, arg2 the result, and obj a
 * Throwable on failure.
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

import cn.smssdk.SMSSDK;

import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.tools.Tools;

import org.json.JSONObject;

public class RegistFirstActivity extends BaseActivity {

	private EditText et_reg_tel;
	private Button next;
	private TextView title;
	private String username = "";
	private View header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_first);
		findaction();
	}

	/**
	 * Created with no Looper argument, so it binds to the thread that builds the activity, and
	 * toasts run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			if (result == SMSSDK.RESULT_COMPLETE) {
				// A submitted code and a sent code are announced; other events succeed silently.
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "提交验证码成功",
							Toast.LENGTH_SHORT).show();
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "验证码已经发送",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				try {
					// On failure the throwable's message is parsed as JSON. A toast appears only
					// when status is above 0 and detail is non-empty, so status 0 shows nothing. A
					// failed cast or unparsable message is caught and shows nothing.
					Throwable throwable = (Throwable) data;
					throwable.printStackTrace();
					JSONObject object = new JSONObject(throwable.getMessage());
					String des = object.optString("detail");
					int status = object.optInt("status");
					if (status > 0 && !TextUtils.isEmpty(des)) {
						Toast.makeText(RegistFirstActivity.this, des,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}

		}
	};

	private void findaction() {
		header = getView(R.id.reg_header);
		et_reg_tel = (EditText) getView(R.id.et_reg_tel);
		// Title and next button are looked up inside the header view, not in the whole layout.
		title = (TextView) header.findViewById(R.id.dy_header_info_tv);
		next = (Button) header.findViewById(R.id.dy_top_next_button);
		next.setVisibility(View.VISIBLE);
		title.setText("输入手机号码");
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goSecond();
			}

			private void goSecond() {
				username = et_reg_tel.getText().toString();
				// An invalid number shows a dialog and returns, so no screen opens.
				if (!Tools.isTel(username)) {
					ShowSureDlg("电话格式不对~");
					return;
				}
				Intent i = new Intent();
				i.putExtra("reg_tel", username);
				i.setClass(RegistFirstActivity.this, RegistSecondActivity.class);
				// This activity is not finished, so pressing back on the second step returns here
				// with the number still typed.
				startActivity(i);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
