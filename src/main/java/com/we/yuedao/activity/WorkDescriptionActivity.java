/*
 * Edits a work description received under the extra key myworkdesstring and returns it under that
 * same key with result code 0. Cancelling through the top return button or the Back key sends back
 * the received text unchanged; the done button sends the edited text, or the received text if the
 * field was cleared.
 */
package com.we.yuedao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class WorkDescriptionActivity extends Activity {

	private EditText workdeset;
	private Button top_return_button;
	private Button top_complish_button;
	private String oldworkdescriptionstring;
	private String newworkdescriptionstring;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_description);
		// Views are looked up here, before the intent value is written into workdeset.
		initviews();
		initdatas();
		// Null when the extra is absent, and the cancel paths then return that null.
		oldworkdescriptionstring = getIntent().getStringExtra("myworkdesstring");
		workdeset.setText(oldworkdescriptionstring);
		workdeset.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			public void afterTextChanged(Editable s) {
				newworkdescriptionstring = workdeset.getText().toString();
			}
		});
		top_return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("myworkdesstring", oldworkdescriptionstring);
				setResult(0, intent);
				WorkDescriptionActivity.this.finish();
			}
		});
		top_complish_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Taken from the field itself at tap time, so the result does not depend on the
				// watcher having fired.
				newworkdescriptionstring = workdeset.getText().toString();
				// Example: received "Teacher" and a cleared field give "Teacher"; a field holding
				// only spaces is returned as typed.
				if(newworkdescriptionstring.equals("")){
					newworkdescriptionstring = oldworkdescriptionstring;
				}
				intent.putExtra("myworkdesstring", newworkdescriptionstring);
				setResult(0, intent);
				WorkDescriptionActivity.this.finish();
			}
		});
	}

	private void initdatas() {

	}

	private void initviews() {
		workdeset = (EditText) findViewById(R.id.workdeset);
		top_return_button = (Button) findViewById(R.id.top_return_button);
		top_complish_button = (Button) findViewById(R.id.top_complish_button);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
	    // Limited to the first event of a press, so a held Back key sets the result and finishes
	    // only once.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	    	Intent intent = new Intent();
			intent.putExtra("myworkdesstring", oldworkdescriptionstring);
			setResult(0, intent);
			WorkDescriptionActivity.this.finish();
	        handled=true;
	    } else {
	        handled= super.onKeyDown(keyCode, event);
	    }
	    return handled;
	}
}
