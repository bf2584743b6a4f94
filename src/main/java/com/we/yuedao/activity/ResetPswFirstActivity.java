/*
 * First step of a password reset: it reads the phone number typed by the user and, if Tools.isTel
 * accepts it, passes it as "reset_tel" to ResetPswSecondActivity; otherwise a dialog asks for a
 * valid number.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.tools.Tools;

public class ResetPswFirstActivity extends BaseActivity {

	private View header;
	private EditText et_reset_tel;
	private String username = "";
	private Button next;
	private TextView title;
	private String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpswfirst);
		findaction();
	}

	private void findaction() {
		header = (View) getView(R.id.resetfirst_header);
		et_reset_tel = (EditText) getView(R.id.et_reset_tel);
		title = (TextView) header.findViewById(R.id.dy_header_info_tv);
		next = (Button) header.findViewById(R.id.dy_top_next_button);
		next.setVisibility(View.VISIBLE);
		title.setText("重置密码");
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getText().toString() does not return null, so in practice the test is the length
				// check, and short-circuiting keeps Tools.isTel from ever seeing an empty string.
				username = et_reset_tel.getText().toString();
				if ((username != null) && (username.length() != 0)
						&& (Tools.isTel(username))) {
					Intent i = new Intent();
					i.putExtra("reset_tel", username);
					i.setClass(ResetPswFirstActivity.this,
							ResetPswSecondActivity.class);
					startActivity(i);
				} else {
					ShowSureDlg("请填写正确的手机号");
				}
			}
		});
	}
}
