/*
 * Shows a person's detail screen. iniView sets the header, makes the bottom bar partly see-through
 * and finds its buttons. setOnClick then wires the back button, the add-friend dialog, and jumps
 * to SendYaoyue_Activity and ActRecord_Activity.
 */
package com.we.yuedao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.we.yuedao.base.BaseActivity;

public class PeoInfo_Activity extends BaseActivity implements View.OnClickListener{
	private TextView head_info;
	private Button btn_back;
	private RelativeLayout bottomBar;
	private LinearLayout btn_addfriend;
	private LinearLayout btn_yaoyue;
	private LinearLayout PeoInfo_act;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peo_info);
		iniView();
		iniData();
		setOnClick();
	}

	private void iniView() {
		head_info=(TextView)findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);
		head_info.setText("个人详情");
		btn_back=(Button)findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);
		bottomBar=(RelativeLayout) findViewById(R.id.PeoInfo_bar);
		// Alpha 200 of 255 keeps the bar background mostly opaque while letting content show
		// through.
		bottomBar.getBackground().setAlpha(200);
		btn_yaoyue=(LinearLayout)findViewById(R.id.btn_PeoInfo_yaoyue);
		btn_yaoyue.setOnClickListener(this);
		btn_addfriend=(LinearLayout)findViewById(R.id.btn_PeoInfo_addfriend);
		btn_addfriend.setOnClickListener(this);
		PeoInfo_act=(LinearLayout)findViewById(R.id.PeoInfo_act);
	}

	private void iniData() {
		
	}

	/**
	 * A view keeps only one click listener, so these anonymous listeners replace the activity
	 * listener set in iniView. onClick(View) below therefore receives no clicks from those two
	 * buttons.
	 */
	private void setOnClick() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PeoInfo_Activity.this.finish();
			}
		});
		
		btn_addfriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A two-button dialog: the positive button opens a second dialog with a plain OK
				// button, and the negative button runs an empty handler.
				new AlertDialog.Builder(PeoInfo_Activity.this)
				.setTitle("加好友之前，送他一份礼物吧！")
				.setPositiveButton("加好友",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new AlertDialog.Builder(PeoInfo_Activity.this)
						.setTitle("您的好友添加请求已经发送成功，正在等待对方确认")
						.setNegativeButton("确定",null)
						.show();
					}
					
				})
				.setNegativeButton("送礼物", new DialogInterface.OnClickListener() {
					
					// Empty handler; the dialog still closes, since AlertDialog buttons dismiss it
					// by default.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.show();
			}
		});
		btn_yaoyue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jump(SendYaoyue_Activity.class);
			}
		});
		
		// Tapping the activity area opens ActRecord_Activity.
		PeoInfo_act.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				jump(ActRecord_Activity.class);
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}
}
