/*
 * Edits the user's weight: the field starts with the "mweight" extra, and leaving the screen is
 * what saves it. onBackPressed rejects an empty value, sends a changed value through
 * Api.editweight with flag 1002, and otherwise leaves normally. dataright then returns the new
 * weight under "mnewweight" with result code 3, while datawrong just finishes.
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

public class MyWeightActivity extends BaseActivity {
	private Button top_return_button;
	private EditText changedweight;
	private String mnewweight, moldweight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_weight);
		setTitleInfo("体重");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initviews();
		moldweight = this.getIntent().getStringExtra("mweight");
		changedweight.setText(moldweight);
		top_return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Goes through onBackPressed so the header button saves exactly as the back key
				// does.
				onBackPressed();
			}
		});
	}

	private void initviews() {
		changedweight = (EditText) findViewById(R.id.changedweight);
		top_return_button = (Button) findViewById(R.id.top_return_button);
	}

	private void setResult() {
		Intent intent = new Intent();
		// Falls back to the original weight when the new text is empty.
		mnewweight = TextUtils.isEmpty(mnewweight) ? moldweight : mnewweight;
		intent.putExtra("mnewweight", mnewweight);
		// This two-argument call is the framework's Activity.setResult, not the private
		// no-argument overload it sits in.
		setResult(3, intent);
		MyWeightActivity.this.finish();

	}

	@Override
	public void onBackPressed() {
		mnewweight = changedweight.getText().toString();
		if (TextUtils.isEmpty(mnewweight)) {
			SayShort("不能为空");
		} else if (!TextUtils.equals(mnewweight, moldweight)) {
			Api.editweight(this, mnewweight, new ResponseListener<BaseObject<Object>>() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					Sayerror();
				}

				@Override
				public void onResponse(BaseObject<Object> response) {
					DataProcess(response.getCode(), 1002);
				}
			});
		} else {
			// Unchanged value: a plain back with no result set.
			super.onBackPressed();
		}
	}

	@Override
	public void dataright(int retFlag) {
		setResult();
	}

	@Override
	public void datawrong(int retFlag) {
		finish();
	}

}
