/*
 * Sets up the payment-method screen. onCreate loads the layout, sets the header title with only
 * the first header element visible, and makes the title not clickable. It then finds the three
 * payment-option rows and the total-amount text. The return button closes the screen.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.we.yuedao.base.BaseActivity;

public class PayModeActivity extends BaseActivity {

	private Button top_return_button;
	private TextView totalmoney;
	private LinearLayout paybyyinlianka;
	private LinearLayout paybyweixin;
	private LinearLayout paybyzhifubao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_mode);
		setTitleInfo("支付方式");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		// Views must be found before the listener below is attached to top_return_button.
		initviews();
		initdatas();
		top_return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Ends the activity without setting a result.
				finish();				
			}
		});
		
	}

	private void initdatas() {
		
	}

	private void initviews() {
		paybyyinlianka=(LinearLayout) findViewById(R.id.paybyyinlianka);
		paybyweixin=(LinearLayout) findViewById(R.id.paybyweixin);
		paybyzhifubao=(LinearLayout) findViewById(R.id.paybyzhifubao);
		top_return_button=(Button) findViewById(R.id.top_return_button);
		totalmoney=(TextView) findViewById(R.id.totalmoney);
	}

}
