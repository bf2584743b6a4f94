/*
 * Adds a custom certificate to the resume, or renames an existing one. onCreate wires the views,
 * and initdatas switches to edit mode when the intent carries extras, keeping the old name and id.
 * On the finish button the trimmed name goes to the add or the edit endpoint. A server success
 * sets RESULT_OK and closes the page.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.ResumeCreInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 填写自定义证书；带 MyIntroActivity.RESUME_BASIC_INFO（ResumeCreInfo）打开时为修改证书名称。
 */
public class AddCertificateActivity extends BaseActivity implements View.OnClickListener {

	private EditText mycrename;
	private Button top_complish_button;
	/**
	 * True means add mode; it turns false as soon as the intent has any extras bundle at all.
	 */
	private boolean isInsertCre = true;
	private int creid;
	/**
	 * The name shown when the page opened in edit mode; comparing against it avoids a request when
	 * nothing was renamed.
	 */
	private String oldcrename = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_certificate);
		initviews();
		initdatas();
		top_complish_button.setOnClickListener(this);
	}

	private void initdatas() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isInsertCre = false;
			setTitleInfo("修改证书");
			ResumeCreInfo resumecreinfo = (ResumeCreInfo) extras.getSerializable(MyIntroActivity.RESUME_BASIC_INFO);
			oldcrename = resumecreinfo.getCrename();
			mycrename.setText(oldcrename);
			creid = resumecreinfo.getCreid();
		}
	}

	private void initviews() {
		mycrename = (EditText) findViewById(R.id.mycrename);
		setTitleInfo("填写自定义证书");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		top_complish_button = (Button) findViewById(R.id.top_complish_button);
		top_complish_button.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_complish_button:
			// Trimming means a name made only of spaces counts as empty and is rejected below.
			String crename = mycrename.getText().toString().trim();
			if (crename.equals("")) {
				SayShort("请输入证书名称");
				break;
			}
			try {
				if (isInsertCre) {
					// URLEncoder turns the name into UTF-8 percent escapes, so spaces become "+"
					// and non-ASCII characters become %XX sequences before being joined into the
					// query.
					LoadingGet(toUrl("/user/resume/addcustomcre?crename=" + URLEncoder.encode(crename, "utf-8")),
							new TypeToken<BaseObject<ResumeCreInfo>>() {
							}.getType(), new DataCallBack<ResumeCreInfo>() {

								@Override
								public void callbackRight(ResumeCreInfo data) {
									SayShort("新增成功");
									setResult(RESULT_OK);
									finish();
								}
							});
				} else if (!crename.equals(oldcrename)) {
					// 与删除相同，列表中证书的 creid 作为 creexid 发送
					LoadingGet(toUrl("/user/resume/editcre?crename=" + URLEncoder.encode(crename, "utf-8")
									+ "&creexid=" + creid),
							new TypeToken<BaseObject<BaseObject>>() {
							}.getType(), new DataCallBack<BaseObject>() {

								@Override
								public void callbackRight(BaseObject data) {
									SayShort("修改成功");
									setResult(RESULT_OK);
									finish();
								}
							});
				} else {
					finish();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
