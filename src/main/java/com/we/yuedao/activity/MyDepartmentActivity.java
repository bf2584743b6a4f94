/*
 * Edits the user's department name, prefilled from the mdepartment extra. onBackPressed, also
 * reached from the return button, blocks empty text, leaves normally when the text is unchanged,
 * and otherwise sends it with Api.editacademy. dataright then returns the text under
 * mnewdepartment with result code 4, while datawrong only closes.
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

public class MyDepartmentActivity extends BaseActivity{
	
	private EditText edit;
	private String molddepartment,mnewdepartment;
    private Button top_return_button;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_department);
		setTitleInfo("校系");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initviews();
		Intent intent = getIntent();
		molddepartment = intent.getStringExtra("mdepartment");
		edit.setText(molddepartment);
        top_return_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
	}

	private void initviews() {
		edit = (EditText) findViewById(R.id.department);
        top_return_button = (Button) findViewById(R.id.top_return_button);
	}

	private void setResult() {
		Intent intent =new Intent();
		if(TextUtils.isEmpty(mnewdepartment)){
			mnewdepartment = molddepartment;
		}
		intent.putExtra("mnewdepartment", mnewdepartment);
		setResult(4, intent);
        finish();
	}
	
	@Override
	public void onBackPressed() {
		mnewdepartment = edit.getText().toString();
		if(TextUtils.isEmpty(mnewdepartment)){
			SayShort("不能为空");
		}else if(!TextUtils.equals(mnewdepartment, molddepartment)){
			Api.editacademy(this, mnewdepartment, new ResponseListener<BaseObject<Object>>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Sayerror();
				}

				@Override
				public void onResponse(BaseObject<Object> response) {
					// 1002 is passed here where the birthday screen passes 1, and both overrides
					// below ignore retFlag.
					DataProcess(response.getCode(), 1002);
				}
			});

		}else {
			// Unchanged text leaves through the default back handling, so no request is sent and
			// no result is set.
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
