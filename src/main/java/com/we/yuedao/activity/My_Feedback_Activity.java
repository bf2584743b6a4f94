/*
 * Collects free-text feedback and submits it through Api.feedback. The back button closes the
 * screen. The submit button sends the text only when it is not empty, and the screen stays open
 * afterwards.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.volley.VolleyError;
import com.we.yuedao.R;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.network.ResponseListener;

/**
 * 用户反馈
 */
public class My_Feedback_Activity extends BaseActivity implements View.OnClickListener {

    private Button top_return_button;
    private EditText me_edittext;
    private ImageButton me_btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_me_feedback);
	setTitleInfo("用户反馈");
	setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
	setTitleclickble(false);

	 initView();
	initListener();

    }

    private void initView() {
	top_return_button = (Button) getView(R.id.top_return_button);
	me_edittext = (EditText) getView(R.id.me_edittext);
	me_btn_submit = (ImageButton) getView(R.id.me_btn_submit);
    }

    private void initListener() {
	top_return_button.setOnClickListener(this);
	me_btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.top_return_button:
	    finish();
	    break;
	case R.id.me_btn_submit:
	    String content = me_edittext.getText().toString();
	    // isEmpty checks only for zero length, so whitespace-only text like "   " is still
	    // submitted.
	    if (TextUtils.isEmpty(content)) {
		SayShort("内容不能为空");
		// This return ends onClick rather than just leaving the switch, so no request is sent.
		return;
	    }

	    Api.feedback(this, content, new ResponseListener<BaseObject<Object>>() {

		@Override
		public void onErrorResponse(VolleyError error) {
		    // The text is left in place on failure so the user can resubmit it.
		    Sayerror();
		}

		@Override
		public void onResponse(BaseObject<Object> response) {
		    SayShort("提交建议成功！");
		    // Clearing on success means another tap right away is rejected as empty instead of
		    // sending the same text twice.
		    me_edittext.setText("");
		}

	    });
	    break;
	default:
	    break;
	}
    }
}
