/*
 * Lets the user edit an existing delivery address that arrives in the launching Intent under the
 * "address" key. The fields are filled from that address, and the address id is kept for the
 * request. On submit, checkInput validates the fields in a fixed order and then sends them through
 * Api.edit_address. A successful response returns RESULT_OK and closes the screen; a failure
 * leaves it open so the user can retry.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.we.yuedao.R;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.api.Api;
import dyy.volley.entity.Address;
import dyy.volley.network.ResponseListener;

/**
 * 收货地址更改页面
 */
public class My_EditAddress_Activity extends BaseActivity implements View.OnClickListener {

	private Button top_return_button;
	/**
	 * Set only by initDatas; checkInput refuses to submit while it is null.
	 */
	private Address mAddress;

	private EditText mAddressET;
	private EditText mPhoneET;
	private EditText mNameET;
	private EditText mCodeET;
	private Button mAddBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_me_edit_address);
		setTitleInfo("修改地址");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);

		// initViews must run before initDatas, because initDatas writes into the EditText fields
		// that initViews binds.
		initViews();
		initListener();
		initDatas();
	}

	private void initDatas() {
		mAddress = (Address) getIntent().getSerializableExtra("address");
		// Without the extra there is nothing to edit, so the screen closes at once.
		if (mAddress == null) {
			Sayerror("参数错误！");
			finish();
			return;
		}

		mAddressET.setText(mAddress.getAddress());
		mPhoneET.setText(mAddress.getPhone());
		mNameET.setText(mAddress.getName());
		mCodeET.setText(mAddress.getCode());
		// Moves the cursor to the end of the address text; a 12-character address puts it at
		// position 12.
		mAddressET.setSelection(mAddress.getAddress().length());
	}

	private void initViews() {
		top_return_button = (Button) getView(R.id.top_return_button);
		mAddressET = (EditText) getView(R.id.me_edittext_address);
		mPhoneET = (EditText) getView(R.id.me_edittext_phone);
		mNameET = (EditText) getView(R.id.me_edittext_name);
		mCodeET = (EditText) getView(R.id.me_edittext_code);
		mAddBtn = (Button) getView(R.id.me_btn_add);
	}

	private void initListener() {
		top_return_button.setOnClickListener(this);
		mAddBtn.setOnClickListener(this);
	}

	// 修改地址
	private void editAddress(String addressid, String name, String phone, String address, String code) {
		Api.edit_address(this, addressid, name, phone, address, code, new ResponseListener<Object>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Sayerror("修改地址失败！");
			}

			@Override
			public void onResponse(Object response) {
				Sayerror("修改地址成功！");
				Intent data = new Intent();
				// The result Intent carries no extras; RESULT_OK alone tells the caller the edit
				// succeeded.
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
		default:
			break;
		}
	}

	private void checkInput() {
		if (mAddress == null) {
			Sayerror("参数错误，请返回重试！");
			return;
		}

		String name = mNameET.getText().toString();
		String phone = mPhoneET.getText().toString();
		String address = mAddressET.getText().toString();
		String code = mCodeET.getText().toString();

		if (TextUtils.isEmpty(address)) {
			SayShort("地址不能为空");
			return;
		}
		// Length counts characters, so "北京市朝阳区" (6) passes and a 4-character address fails.
		if (address.length() < 5 || address.length() > 60) {
			SayShort("地址应在5到60字之间");
			return;
		}
		// Rejects an address made only of digits, such as "123456".
		if (TextUtils.isDigitsOnly(address)) {
			SayShort("地址不为全部为数字");
			return;
		}
		if (TextUtils.isEmpty(name)) {
			SayShort("联系人不能为空");
			return;
		}
		if (name.length() < 2) {
			SayShort("联系人不能少于2个字");
			return;
		}
		if (name.length() > 60) {
			SayShort("联系人不能大于60个字");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			SayShort("联系方式不能为空");
			return;
		}
		// Only digits are checked, with no length limit; "+8613800000000" fails because of the
		// '+'.
		if (!TextUtils.isDigitsOnly(phone)) {
			SayShort("联系方式不合法");
			return;
		}
		// The postal code is optional; a non-empty code must be all digits and at most 6 long, so
		// "1000001" (7) fails.
		if (!TextUtils.isEmpty(code)) {
			if (!TextUtils.isDigitsOnly(code)) {
				SayShort("邮政编码不合法");
				return;
			}
			if (code.length() > 6) {
				SayShort("邮政编码不合法");
				return;
			}
		}

		// Concatenation with "" turns the id into the string the API call expects.
		editAddress("" + mAddress.getId(), name, phone, address, code);
	}
}
