/*
 * Collects a new address and posts it with Api.add_address. The add button runs checkInput, which
 * tests the fields in a fixed order and stops at the first failure with a toast; only input that
 * passes every check reaches addAddress. On success the screen returns RESULT_OK, which
 * My_Address_Activity uses to reload its list.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.ui.ContainsEmojiEditText;

import dyy.volley.api.Api;
import dyy.volley.network.ResponseListener;

/**
 * 添加地址界面
 */
public class My_AddAddress_Activity extends BaseActivity implements
		View.OnClickListener {
	private Button top_return_button;
	private ContainsEmojiEditText mAddressET;
	private EditText mPhoneET;
	private EditText mCodeET;
	private Button mAddBtn;
	private ContainsEmojiEditText mNameET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_add_address);
		setTitleInfo("添加地址");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initViews();
		initListener();
	}

	private void initViews() {
		top_return_button = (Button) getView(R.id.top_return_button);
		mAddressET = (ContainsEmojiEditText) getView(R.id.me_edittext_address);
		mPhoneET = (EditText) getView(R.id.me_edittext_phone);
		mNameET = (ContainsEmojiEditText) getView(R.id.me_edittext_name);
		mCodeET = (EditText) getView(R.id.me_edittext_code);
		mAddBtn = (Button) getView(R.id.me_btn_add);
	}

	private void initListener() {
		top_return_button.setOnClickListener(this);
		mAddBtn.setOnClickListener(this);
	}

	private void addAddress(String name, String phone, String address,
			String code) {
		Api.add_address(this, name, phone, address, code,
				new ResponseListener<Object>() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Both the failure and the success message are shown through Sayerror.
						Sayerror("添加地址失败！");
					}

					@Override
					public void onResponse(Object arg0) {
						Sayerror("添加地址成功！");
						Intent data = new Intent();
						// RESULT_OK with an empty intent is enough, because the caller fetches the
						// list again rather than reading data from it.
						setResult(RESULT_OK, data);
						finish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_button:
			finish();
			break;
		case R.id.me_btn_add:
			checkInput();
			break;
		}
	}

	private void checkInput() {
		String name = mNameET.getText().toString();
		String phone = mPhoneET.getText().toString();
		String address = mAddressET.getText().toString();
		String code = mCodeET.getText().toString();
		// The address must be 5 to 60 characters inclusive and not all digits; e.g. "12345" passes
		// the length check but is rejected as digits only.
		if (TextUtils.isEmpty(address)) {
			SayShort("地址不能为空");
		} else if (address.length() < 5 || address.length() > 60) {
			SayShort("地址应在5到60字之间");
		} else if (TextUtils.isDigitsOnly(address)) {
			SayShort("地址不为全部为数字");
		} else if (TextUtils.isEmpty(name)) {
			SayShort("联系人不能为空");
		} else if (name.length() < 2) {
			SayShort("联系人不能少于2个字");
		} else if (name.length() > 60) {
			SayShort("联系人不能大于60个字");
		} else if (TextUtils.isEmpty(phone)) {
			SayShort("联系方式不能为空");
		} else if (!TextUtils.isDigitsOnly(phone)) {
			SayShort("联系方式不合法");
		} else {
			// The postcode is optional: an empty one skips these checks and is sent as an empty
			// string. Otherwise it must be digits and at most 6 long, so "100080" passes while
			// "1000801" and "10a080" fail.
			if (!TextUtils.isEmpty(code)) {
				if (!TextUtils.isDigitsOnly(code)) {
					SayShort("邮政编码不合法");
					return;
				} else if (code.length() > 6) {
					SayShort("邮政编码不合法");
					return;
				}
			}
			addAddress(name, phone, address, code);
		}
	}
}
