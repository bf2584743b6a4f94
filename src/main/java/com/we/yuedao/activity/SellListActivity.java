/*
 * Shows the sell-list layout only; it extends plain Activity, not BaseActivity.
 */
package com.we.yuedao.activity;

import android.app.Activity;
import android.os.Bundle;

public class SellListActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_list);
	}
}
