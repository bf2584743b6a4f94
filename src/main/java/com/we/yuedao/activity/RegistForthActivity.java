/*
 * Final registration page. It shows the phone number from the previous step, lets the user choose
 * a school through ChooseSchoolActivity, and posts username, password and schoolid as a form. The
 * chosen school arrives in onActivityResult and is kept in schoolid, which gotoregist checks
 * first. After a successful registration the page waits one second and opens LoginActivity in a
 * fresh task.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Last registration step: the user picks a school (ChooseSchoolActivity), then the phone number,
 * password and school id are sent to /user/account/regist (Constant.regist) and the user goes on to
 * log in.
 */
public class RegistForthActivity extends BaseActivity {

	private static final int REQUEST_CHOOSE_SCHOOL = 1;

	private View header;
	private Button next;
	private TextView title;
	private TextView tv_regforth_tel, tv_regforth_school;
	private String username = "";
	private String password = "";
	private String schoolname = "";
	private int schoolid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_forth);
		// Both extras are required. If either is missing, only a toast appears and findaction
		// never runs, so nothing on the page is wired.
		username = getIntent().getStringExtra("reg_tel");
		password = getIntent().getStringExtra("reg_psw");
		if (username == null || password == null) {
			SayShort("参数传递错误");
		} else {
			findaction();
		}
	}

	private void findaction() {
		header = (View) getView(R.id.regist_forth_header);
		tv_regforth_tel = (TextView) getView(R.id.tv_regforth_tel);
		tv_regforth_school = (TextView) getView(R.id.tv_regforth_school);
		title = (TextView) header.findViewById(R.id.dy_header_info_tv);
		next = (Button) header.findViewById(R.id.dy_top_next_button);
		next.setVisibility(View.VISIBLE);
		next.setText("完成");
		title.setText("选择学校");
		tv_regforth_tel.setText(username);
		tv_regforth_school.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpforresult(ChooseSchoolActivity.class, REQUEST_CHOOSE_SCHOOL);
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoregist();
			}
		});
	}

	protected void gotoregist() {
		// 0 is both the starting value and getIntExtra's default, so it means no school has come
		// back yet.
		if (schoolid == 0) {
			ShowSureDlg("请选择学校");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		params.put("schoolid", String.valueOf(schoolid));
		LoadingPostForm("/user/account/regist",
				new TypeToken<BaseObject<UserInfo>>() {
				}.getType(), params, new DataCallBack<UserInfo>() {

					@Override
					public void callbackRight(UserInfo data) {
						ShowSureDlg("注册成功！");
						// The one-second delay keeps the success dialog on screen before the jump.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// 注册结束：登录页开一个新任务，注册的各页随旧任务一起结束
								Intent intent = new Intent(RegistForthActivity.this, LoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
								finish();
							}
						}, 1000);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CHOOSE_SCHOOL && resultCode == RESULT_OK && data != null) {
			schoolname = data.getStringExtra("schoolname");
			// A reply without "schoolid" yields 0, so gotoregist keeps asking for a school.
			schoolid = data.getIntExtra("schoolid", 0);
			tv_regforth_school.setText(schoolname);
		}
	}
}
