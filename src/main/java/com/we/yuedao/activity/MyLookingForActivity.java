/*
 * Lets the user edit a "looking for" text received in the "mlookingfor" extra and hands the result
 * back to the caller. The result goes back as the "mnewlooking" extra with result code 7, whether
 * the user leaves through the top return button or the back key. If the field is left empty, the
 * original text is returned instead.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.we.yuedao.base.BaseActivity;

public class MyLookingForActivity extends BaseActivity {
	private String moldolooking;
	private EditText changedlooking;
	private String mnewlooking;
	private Button top_return_button;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_looking_for);
		setTitleInfo("我的寻找");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initviews();
		initdatas();
		
		moldolooking=this.getIntent().getStringExtra("mlookingfor");
		changedlooking.setText(moldolooking);
		
		top_return_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				
				mnewlooking=changedlooking.getText().toString();
				// An empty field means keep the old value; if no "mlookingfor" extra was passed,
				// this returns null.
				if (mnewlooking.equals("")) {
					mnewlooking=moldolooking;
				}
				intent.putExtra("mnewlooking", mnewlooking);
				// The result code is 7, not RESULT_OK, so the caller must check for 7 to read the
				// text.
				MyLookingForActivity.this.setResult(7,intent);
				MyLookingForActivity.this.finish();
			}
		});
	}
	
    private void initdatas() {
		
	}

	private void initviews() {
		this.changedlooking=(EditText)findViewById(R.id.changedlooking);
		this.top_return_button=(Button)findViewById(R.id.top_return_button);
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acting only when the repeat count is 0 ignores key auto-repeat. Returning true consumes
		// the event, because finish() is already called here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			mnewlooking=changedlooking.getText().toString();
			
			if (mnewlooking.equals("")) {
				mnewlooking=moldolooking;
			}
			intent.putExtra("mnewlooking", mnewlooking);
			MyLookingForActivity.this.setResult(7,intent);
			MyLookingForActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
