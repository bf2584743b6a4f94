/*
 * Edits the user's relationship status, prefilled from the "mrelasta" extra. The back key and the
 * top button both go through onBackPressed. Empty input is refused, an unchanged value closes the
 * screen, and a changed value is sent with Api.editlove using request flag 1006. Only after
 * DataProcess calls dataright does the screen return result code 5 with the new text under
 * "mnewname".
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

public class MyRelationStateActivity extends BaseActivity {

	private EditText changedralationstate;
	private String mnewrelation;
	private String moldrelattion;
	private Button top_return_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relation_state);
		setTitleInfo("我的情感状态");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initviews();
		moldrelattion = getIntent().getStringExtra("mrelasta");
		changedralationstate.setText(moldrelattion);
		top_return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	private void initviews() {
		changedralationstate = (EditText) findViewById(R.id.changedrelationstate);
		top_return_button = (Button) findViewById(R.id.top_return_button);
	}

	/**
	 * Reached only from dataright after the server accepted the change; onBackPressed has already
	 * ruled out empty input.
	 */
	private void setResult() {
		Intent intent = new Intent();
		if (TextUtils.isEmpty(mnewrelation)) {
			mnewrelation = moldrelattion;
		}
		intent.putExtra("mnewname", mnewrelation);
		setResult(5, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		mnewrelation = changedralationstate.getText().toString();
		if (TextUtils.isEmpty(mnewrelation)) {
			SayShort("不能为空");
			return;
		}
		// 只有当情感状态被修改了才需要向服务器提交数据
		if (!TextUtils.equals(mnewrelation, moldrelattion)) {
			Api.editlove(this,mnewrelation,new ResponseListener<BaseObject<Object>>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Sayerror();
				}
	
				@Override
				public void onResponse(BaseObject<Object> response) {
					DataProcess(response.getCode(),1006);
				}
			});
		} else {
			// An unchanged value closes through the default back handling, which attaches no
			// result data.
			super.onBackPressed();
		}
	}

	@Override
	public void dataright(int retFlag) {
		setResult();
	}

	@Override
	public void datawrong(int retFlag) {
		// Closes without a result, so the calling screen keeps its old relationship status.
		finish();
	}
}
