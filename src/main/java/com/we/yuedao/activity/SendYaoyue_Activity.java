/*
 * Shows the invitation-sending screen: a titled header with a back button, a spinner offering
 * three times of day, and a bottom bar that confirms with a toast and closes the screen. onCreate
 * builds the views before it attaches any listener.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.we.yuedao.base.BaseActivity;

public class SendYaoyue_Activity extends BaseActivity implements View.OnClickListener{
	private TextView head_info;
	private Button btn_back;
	private Spinner spinner_time;
	/**
	 * Spinner choices; their order fixes the positions 0 to 2 that the spinner reports.
	 */
	private final static String[] time = {"上午","下午","晚上"};
	private ArrayAdapter< String> adapter_time;
	private LinearLayout mSend;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_yaoyue);
		// setOnClick must run after iniView, because it attaches listeners to btn_back and mSend,
		// which stay null until iniView looks them up.
		iniView();
		iniData();
		setOnClick();
	}
	private void iniView()
	{
		head_info = (TextView) findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);
		head_info.setText("发送邀约");
		btn_back = (Button) findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);
		mSend = (LinearLayout)findViewById(R.id.send_yuedao_bottom_bar);
		
		spinner_time = (Spinner) findViewById(R.id.sp_time);
		adapter_time = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, time);
		// The closed spinner uses the simple item layout and the opened list uses the dropdown
		// layout.
		adapter_time.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_time.setAdapter(adapter_time);
	}
	private void iniData()
	{
		
	}
	private void setOnClick()
	{
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		mSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toast is shown before finish() and is not tied to this screen, so it stays
				// visible after the screen closes.
				Toast toast = Toast.makeText(SendYaoyue_Activity.this, "发送成功!", Toast.LENGTH_SHORT);
				toast.show();
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		
	}

}
