/*
 * Edits a project description passed in under "myprojectdesstring" and returns it under the same
 * key with result code 0. The return button and the back key send the original text back. The
 * complete button sends the edited text, or the original if the field is empty. A text watcher
 * keeps newprojectdescriptionstring in step with each edit.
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

public class ProjectDescriptionctivity extends Activity {
	private Button top_return_button;
	private Button top_complish_button;
	private EditText projectdeset;
	private String oldprojectdescriptionstring; 
	private String newprojectdescriptionstring; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_descriptionctivity);
		initviews();
		initdatas();
		// Read after initviews, since projectdeset must exist before setText on the next line.
		oldprojectdescriptionstring=this.getIntent().getStringExtra("myprojectdesstring");
		projectdeset.setText(oldprojectdescriptionstring);
		projectdeset.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors every edit into the field; the complete button still rereads the
				// EditText itself.
				newprojectdescriptionstring=projectdeset.getText().toString();	
			}
		});
		top_return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("myprojectdesstring", oldprojectdescriptionstring);
				// Cancel and confirm both use result code 0, so the caller can tell them apart
				// only by the returned text.
				setResult(0, intent);
				finish();
			}
		});
		top_complish_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// Read again at tap time, so the result never depends on the watcher having fired.
				// Text of only spaces is not empty and replaces the old description.
				newprojectdescriptionstring=projectdeset.getText().toString();
				// an empty description keeps the old one
				if(newprojectdescriptionstring.equals("")){
					newprojectdescriptionstring=oldprojectdescriptionstring;
				}
				intent.putExtra("myprojectdesstring", newprojectdescriptionstring);
				setResult(0, intent);
				finish();
			}
		});
	}

	private void initdatas() {
		
	}

	private void initviews() {
		projectdeset=(EditText) findViewById(R.id.projectdeset);
		top_return_button = (Button) findViewById(R.id.top_return_button);
		top_complish_button = (Button) findViewById(R.id.top_complish_button);	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result = true;
			// Only the first back event (repeat count 0) cancels the edit; key repeats and every
			// other key go to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				Intent intent=new Intent();
				intent.putExtra("myprojectdesstring", oldprojectdescriptionstring);
				setResult(0, intent);
				finish();
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			return result;

		}
		
	
}
