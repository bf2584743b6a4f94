/*
 * Edits the user's native place locally, with no server call. The field is prefilled from the
 * "morigin" extra. Leaving through the top button or the back key returns result code 6 with the
 * field's text under "mneworigin", and an empty field sends the original value instead, so
 * clearing the text keeps the old value.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.we.yuedao.base.BaseActivity;

public class MyOriginActivity extends BaseActivity {

	private EditText changedorigin;
	private String mneworigin;
	private String moldorigin;
	private Button top_return_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_origin);
		setTitleInfo("我的籍贯");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initviews();
		initdatas();
		moldorigin = getIntent().getStringExtra("morigin");
		changedorigin.setText(moldorigin);
		top_return_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				mneworigin = changedorigin.getText().toString();
				if (mneworigin.equals("")) {
					mneworigin = moldorigin;
				}

				intent.putExtra("mneworigin", mneworigin);
				setResult(6, intent);
				finish();
			}
		});
	}

	private void initdatas() {

	}

	private void initviews() {
		changedorigin = (EditText) findViewById(R.id.changedorigin);
		top_return_button = (Button) findViewById(R.id.top_return_button);
	}

	/**
	 * Handles only the first back-key event; held-key repeats and all other keys fall through to
	 * the default handling. Returning true after finish() stops the default back handling from
	 * also running.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			mneworigin = changedorigin.getText().toString();
			if (mneworigin.equals("")) {
				mneworigin = moldorigin;
			}
			intent.putExtra("mneworigin", mneworigin);
			setResult(6, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
