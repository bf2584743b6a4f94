/*
 * Third registration step: it shows the phone number passed in "reg_tel" and collects a password.
 * When Tools.ispsw accepts the password, the number and password go on to RegistForthActivity as
 * "reg_tel" and "reg_psw"; otherwise a dialog lists the password rules.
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

public class RegistThirdActivity extends BaseActivity {

	private View header;
	private Button next;
	private TextView title;
	private EditText et_regthi_tel, et_regthi_psw;
	private String username = "";
	private String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_third);
		username = getIntent().getStringExtra("reg_tel");
		// Without the number extra, the views are never bound and the next button has no listener.
		if (username != null) {
			findaction();
		}
	}

	private void findaction() {
		header = (View) getView(R.id.regist_third_header);
		et_regthi_tel = (EditText) getView(R.id.et_regthi_tel);
		et_regthi_psw = (EditText) getView(R.id.et_regthi_psw);
		title = (TextView) header.findViewById(R.id.dy_header_info_tv);
		next = (Button) header.findViewById(R.id.dy_top_next_button);
		et_regthi_tel.setText(username);
		next.setVisibility(View.VISIBLE);
		title.setText("输入登录信息");
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A rejected password only shows the rules dialog and stays on this screen; the
				// password is stored in the field only after it passes the check.
				if (Tools.ispsw(et_regthi_psw.getText().toString())) {
					password = et_regthi_psw.getText().toString();
					Intent i = new Intent();
					i.putExtra("reg_tel", username);
					i.putExtra("reg_psw", password);
					i.setClass(RegistThirdActivity.this,
							RegistForthActivity.class);
					startActivity(i);
				} else {
					ShowSureDlg("密码以字母开头，长度在6~18之间，只能包含字母、数字和下划线");
				}
			}
		});
	}
}
