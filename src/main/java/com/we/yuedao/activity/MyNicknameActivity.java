/*
 * Edits the user's nickname, prefilled from the "nickname" extra. Leaving through the back key or
 * the top button runs onBackPressed: empty input is refused with a toast, an unchanged name closes
 * the screen, and a changed name is sent with Api.editnickname. The server code goes through
 * DataProcess, which calls back dataright or datawrong, and only dataright returns result code 1
 * with the new name under "mnewnickname".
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

public class MyNicknameActivity extends BaseActivity {

	private EditText changedname;
	private String mnewname;
	private String moldname;
	private Button top_return_button;
	/**
	 * Request flag passed to DataProcess and handed back to dataright or datawrong; neither
	 * callback here checks it.
	 */
	private final int mRetFlag=1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);
		setTitleInfo("昵称");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initViews();
		moldname = getIntent().getStringExtra("nickname");
		changedname.setText(moldname);
		changedname.setHint("请输入昵称");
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

	/**
	 * Reached only from dataright after the server accepted the change; onBackPressed already
	 * blocks empty input, so the fallback to the old name only guards against mnewname being
	 * unset.
	 */
	private void setResult() {
		Intent intent = new Intent();
		if (TextUtils.isEmpty(mnewname)) {
			mnewname = moldname;
		}
		intent.putExtra("mnewnickname", mnewname);
		setResult(1, intent);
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
			Api.editnickname(this,mnewname,new ResponseListener<BaseObject<Object>>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Nothing in this handler closes the screen, so the user stays on the edit
					// page after a network error.
					Sayerror();
				}
	
				@Override
				public void onResponse(BaseObject<Object> response) {
					DataProcess(response.getCode(),mRetFlag);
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
		// Closes without setting a result, so the calling screen gets no new nickname.
		finish();
	}
}
