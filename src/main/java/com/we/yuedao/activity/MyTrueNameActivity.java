/*
 * Edits the user's real name, prefilled from the "mName" extra, using the same submit-on-back
 * flow. Empty input is refused with a toast, an unchanged name closes the screen, and a changed
 * name goes to Api.edittruename, with the server code checked by DataProcess. Only dataright
 * returns a result: code 0 with the name under "mnewname".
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

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.network.ResponseListener;

public class MyTrueNameActivity extends BaseActivity {
	private EditText changedname;
	private String mnewname;
	private String moldname;
	private Button top_return_button;
	private final int mRetFlag=1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);
		setTitleInfo("名字");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initViews();
		moldname = getIntent().getStringExtra("mName");
		changedname.setText(moldname);
		top_return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initViews() {
		changedname = (EditText) findViewById(R.id.changedname);
		top_return_button = (Button) findViewById(R.id.top_return_button);
	}

	private void setResult() {
		Intent intent = new Intent();
		if (TextUtils.isEmpty(mnewname)) {
			mnewname = moldname;
		}
		intent.putExtra("mnewname", mnewname);
		// Code 0 has the same value as Activity.RESULT_CANCELED, which is also what a plain back
		// press returns, but only this path attaches the "mnewname" extra.
		setResult(0, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		mnewname = changedname.getText().toString();
		if (TextUtils.isEmpty(mnewname)) {
			SayShort("不能为空");
			return;
		}
		// 只有当name被修改了才需要向服务器提交数据
		if (!TextUtils.equals(mnewname, moldname)) {
			// Sent only when the text differs from the value passed in, so saving an unchanged
			// name makes no request.
			Api.edittruename(this,mnewname,new ResponseListener<BaseObject<Object>>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Sayerror();
				}
	
				@Override
				public void onResponse(BaseObject<Object> response) {
					// DataProcess checks the returned code and then calls dataright or datawrong
					// with mRetFlag.
					DataProcess(response.getCode(), mRetFlag);
				}
			});
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void dataright(int retFlag) {
		setResult();
	}

	@Override
	public void datawrong(int retFlag) {
		// A rejected change closes without a result, so the calling screen keeps its old name.
		finish();
	}
}
