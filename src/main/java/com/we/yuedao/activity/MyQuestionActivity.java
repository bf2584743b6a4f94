/*
 * Posts a question that offers a number of coins. TextWatchers mirror the two text fields into
 * string fields, which initdatas seeds first. The commit button checks those strings. When both
 * are filled it sends a GET to the god/add endpoint with a fixed topic, the filtered description,
 * the coin amount as an int and no images, then toasts and finishes on success. Each empty field
 * gets its own prompt toast.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;

public class MyQuestionActivity extends BaseActivity {

	private Button top_return_button;
	private EditText yuebinum;
	private EditText questiondescription;
	private android.widget.EditText editTopic;
	private TextView commitquestion;
	private String questiondesstring;
	private String yuebinumstring;
	private Tools tools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_question);
		initviews();
		initdatas();
		top_return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commitquestion.setOnClickListener(new View.OnClickListener() {// 提交问题
					@Override
					public void onClick(View v) {
						// Reads the mirrored strings, not the views; initdatas runs before this
						// listener is set, so neither string is null here.
						if (!questiondesstring.equals("")
								&& !yuebinumstring.equals("")) {
							UrlMap url = new UrlMap("/user/god/add");
							url.put("topic", "无");
							url.put(
									"content",
									Tools.getUTF8XMLString(Tools
											.filterEmoji(questiondesstring)));
							// The coin text is sent as an int, so "20" goes out as 20.
							url.put("yuemoney",
									Integer.parseInt(yuebinumstring));
							url.put("images", null);
							// 提交网络请求
								LoadingGet(url,
										new TypeToken<BaseObject<String>>() {
										}.getType(),
										new DataCallBack<String>() {

											@Override
											public void callbackRight(String arg0) {
												Toast.makeText(
														MyQuestionActivity.this,
														"提交成功", Toast.LENGTH_SHORT)
														.show();
												finish();
											}
										});
							 }// 提交问题
						// These prompts run after the submit branch: with both fields empty two
						// toasts show, with one empty only its prompt shows, and with both filled
						// none do.
						if (questiondesstring.equals("")) {
							Toast.makeText(MyQuestionActivity.this, "请输入问题描述",
									Toast.LENGTH_SHORT).show();
						}
						if (yuebinumstring.equals("")) {
							Toast.makeText(MyQuestionActivity.this, "请输入约币数量",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		yuebinum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				yuebinumstring = yuebinum.getText().toString();
			}
		});
		questiondescription.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				questiondesstring = questiondescription.getText().toString();
			}
		});

	}

	/**
	 * Seeds the mirrored strings from the fields, so the click handler has values before the user
	 * edits anything.
	 */
	private void initdatas() {
		questiondesstring = questiondescription.getText().toString();
		yuebinumstring = yuebinum.getText().toString();
	}

	private void initviews() {
		top_return_button = (Button) findViewById(R.id.top_return_button);
		yuebinum = (EditText) findViewById(R.id.yuebinum);
		questiondescription = (EditText) findViewById(R.id.questiondescription);
		commitquestion = (TextView) findViewById(R.id.commitquestion);
	}

}
