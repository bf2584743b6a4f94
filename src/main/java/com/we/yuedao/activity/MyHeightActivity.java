/*
 * Edits the user's height as free text, prefilled from the mheight extra. Back and the return
 * button both end in onBackPressed. There, empty input is refused with a short message, unchanged
 * input exits normally, and changed input goes to Api.editheight. On the base class's dataright
 * callback the value is returned under mnewheight with result code 2, and datawrong just closes.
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

public class MyHeightActivity extends BaseActivity{
	private EditText changedheight;
	private String moldheight,mnewheight;
    private Button top_return_button;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_height);
		setTitleInfo("身高");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initviews();
		Intent intent = getIntent();
		moldheight = intent.getStringExtra("mheight");
		// The height is shown and sent as a string, and no number parsing or range check happens
		// on this screen.
		changedheight.setText(moldheight);
        top_return_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
	}

	private void initviews() {
		changedheight = (EditText) findViewById(R.id.changedheight);
        top_return_button = (Button) findViewById(R.id.top_return_button);
	}
	private void setResult() {
		Intent intent =new Intent();
		if(TextUtils.isEmpty(mnewheight)){
			mnewheight = moldheight;
		}
		intent.putExtra("mnewheight", mnewheight);
		// Result code 2 is what a caller receives from this screen, while the birthday screen uses
		// 1 and the department screen 4.
		setResult(2, intent);
        finish();
	}
	@Override
	public void onBackPressed() {

		mnewheight = changedheight.getText().toString();
		if (TextUtils.isEmpty(mnewheight)) {
            SayShort("不能为空");
        } else if (!TextUtils.equals(mnewheight, moldheight)) {
			Api.editheight(this, mnewheight, new ResponseListener<BaseObject<Object>>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Sayerror();
				}

				@Override
				public void onResponse(BaseObject<Object> response) {
					DataProcess(response.getCode(), 1002);
				}
			});
        }else {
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
