/*
 * Shows a list of coupons under a titled header whose back button closes the screen. The list is
 * filled with ten empty Bean items made on the device, and the row binding sets nothing, so each
 * row shows its layout as inflated. Tapping a row passes its position as text to SayShort.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.Bean;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CashCouponActivity extends BaseActivity {

	private ListView cash_coupon;
	private TextView coupon_sum, coupon_store, coupon_key, coupon_deadtime,
			coupon_deadline;
	private CommonAdapternnc<Bean> mAdapter;
	private List<Bean> mDatas = new ArrayList<>();
	private Button top_return_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_coupon);
		setTitleInfo("我的代金券");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initviews();
		// Fills mDatas before the adapter is created over it, so the first layout already has ten
		// rows.
		initdatas();
		top_return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cash_coupon.setAdapter(mAdapter = new CommonAdapternnc<Bean>(
				CashCouponActivity.this, mDatas, R.layout.activity_cashcoupon_item) {

			@Override
			public void convert(ViewHolder helper, Bean item) {
				
			}

		});
		cash_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position starts at zero; for example the first row gives "0".
				SayShort(position + "");
			}
		});
	}

	private void initdatas() {
		// Ten placeholder items, each made with the no-argument Bean constructor.
		for (int i = 0; i < 10; i++) {
			mDatas.add(new Bean());
		}
	}

	private void initviews() {
		cash_coupon = (ListView) findViewById(R.id.cash_coupon);
		coupon_sum = (TextView) findViewById(R.id.coupon_sum);
		coupon_store = (TextView) findViewById(R.id.coupon_store);
		coupon_key = (TextView) findViewById(R.id.coupon_key);
		coupon_deadtime = (TextView) findViewById(R.id.coupon_deadtime);
		coupon_deadline = (TextView) findViewById(R.id.coupon_deadline);
		top_return_button = (Button) findViewById(R.id.top_return_button);
	}

}
