/*
 * Last step of a password reset: it shows the number passed in "reset_tel", reads the new password
 * twice and checks it. If the checks pass it sends a GET to /user/account/forget with the username
 * and password through LoadingGet, and the reply is parsed as BaseObject<UserInfo>. On success it
 * confirms in a dialog, then after one second opens LoginActivity and closes itself.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.tools.Tools;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.UserInfo;

public class ResetPswThirdActivity extends BaseActivity {

	private View header;
	private TextView tv_reset_tel;
	private EditText et_reset_psw, et_reset_pswagain;
	private String username = "";
	private Button next;
	private TextView title;
	private String password = "";
	private String passwordagain = "";
	private Button btn_index_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpswthird);
		username = getIntent().getStringExtra("reset_tel");
		// A missing extra only shows a short message; the views stay unbound and the finish button
		// does nothing.
		if (username == null) {
			SayShort("参数传递错误");
		} else {
			findaction();
		}
	}

	private void findaction() {
		header = (View) getView(R.id.resetthird_header);
		btn_index_login = (Button) getView(R.id.btn_index_login);
		tv_reset_tel = (TextView) getView(R.id.tv_reset_tel);
		et_reset_psw = (EditText) getView(R.id.et_reset_psw);
		et_reset_pswagain = (EditText) getView(R.id.et_reset_pswagain);
		title = (TextView) header.findViewById(R.id.dy_header_info_tv);
		next = (Button) header.findViewById(R.id.dy_top_next_button);
		next.setVisibility(View.VISIBLE);
		next.setText("完成");
		title.setText("重置密码");
		tv_reset_tel.setText(username);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoreset();
			}
		});
	}

	/**
	 * Checks run in order: both fields non-empty, then equal, then Tools.ispsw. For example,
	 * "abc123" and "abc124" stop at "passwords differ", and the rules are never checked.
	 */
	protected void gotoreset() {
		passwordagain = et_reset_pswagain.getText().toString();
		password = et_reset_psw.getText().toString();
		if ((password == null) || (password.length() == 0)
				|| (passwordagain == null) || (passwordagain.length() == 0)) {
			ShowSureDlg("密码不能为空");
			return;
		}
		if (password.equals(passwordagain)) {

			if (!Tools.ispsw(password)) {
				ShowSureDlg("密码以字母开头，长度在6~18之间，只能包含字母、数字和下划线");
				return;
			}
			// toUrl gets the path followed by name/value pairs; the anonymous TypeToken subclass
			// keeps the full generic type BaseObject<UserInfo> for parsing the reply.
			LoadingGet(toUrl("/user/account/forget",
					"username", username, "password", password),
					new TypeToken<BaseObject<UserInfo>>() {
					}.getType(), new DataCallBack<UserInfo>() {

						@Override
						public void callbackRight(UserInfo data) {
							ShowSureDlg("修改成功！");
							// The 1000 ms delay keeps the success dialog on screen before the
							// jump; finish() then removes this screen from the back stack.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									jump(LoginActivity.class);
									finish();
								}
							}, 1000);
						}
					});
		} else {
			ShowSureDlg("密码不一致");
		}
	}
}
