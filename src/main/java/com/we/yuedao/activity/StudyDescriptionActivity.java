/*
 * Lets the user edit a study description handed in under the extra key studydescriptionstring and
 * hands the result back under the same key. The back button and the hardware Back key return the
 * original text, the done button returns the edited text, and every exit path sets result code 0,
 * so the caller can tell the cases apart only by the returned value.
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

public class StudyDescriptionActivity extends Activity {
	
	private EditText studydeset;
	private Button top_return_button;
	private Button top_complish_button;
	private String oldstudydescriptionstring;
	private String newstudydescriptionstring;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_description);
		// initviews must run first, since the lines below use studydeset and the buttons it looks
		// up.
		initviews();
		initdatas();
		// getStringExtra gives null when the caller omits the key, and that null is what the back
		// paths then return.
		oldstudydescriptionstring = getIntent().getStringExtra("studydescriptionstring");
		studydeset.setText(oldstudydescriptionstring);
		studydeset.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
				newstudydescriptionstring = studydeset.getText().toString();
			}
		});
		top_return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("studydescriptionstring", oldstudydescriptionstring);
				setResult(0, intent);
				StudyDescriptionActivity.this.finish();
			}
		});
		top_complish_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Reads the field directly instead of relying on the watcher's copy, so the result
				// matches what is on screen.
				newstudydescriptionstring = studydeset.getText().toString();
				// An emptied field falls back to the original: old "A" and a cleared field return
				// "A"; whitespace-only text is not empty and is kept.
				if(newstudydescriptionstring.equals("")){
					newstudydescriptionstring = oldstudydescriptionstring;
				}
				intent.putExtra("studydescriptionstring", newstudydescriptionstring);
				setResult(0, intent);
				StudyDescriptionActivity.this.finish();
			}
		});
	}

	private void initdatas() {
		
	}

	private void initviews() {
		studydeset = (EditText) findViewById(R.id.studydeset);
		top_return_button = (Button) findViewById(R.id.top_return_button);
		top_complish_button = (Button) findViewById(R.id.top_complish_button);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
	    // Only the first key-down event of a press is handled, so holding Back does not repeat the
	    // result-and-finish steps.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	    	Intent intent = new Intent();
			intent.putExtra("studydescriptionstring", oldstudydescriptionstring);
			setResult(0, intent);
			StudyDescriptionActivity.this.finish();
	        handled=true;
	    } else {
	        handled= super.onKeyDown(keyCode, event);
	    }
	    return handled;
	}
}
