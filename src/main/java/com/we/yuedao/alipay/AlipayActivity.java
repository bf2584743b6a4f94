/*
 * Shows an order's id and price, asks Alipay to pay it, and then shows whether the payment
 * succeeded. onCreate reads the "price" and "order_id" extras and formats the price to two
 * decimals. pay builds the order string, calls PayTask on a new thread and posts the outcome back
 * to the UI thread. getResultStatus pulls the status code out of the raw answer.
 */
package com.we.yuedao.alipay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.we.yuedao.R;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.network.Constant;

import java.text.DecimalFormat;

/**
 * 支付宝支付：收到 "price"（float）和 "order_id"，向支付宝发起支付，并显示支付结果。
 */
public class AlipayActivity extends BaseActivity {

	private TextView pay_order_num, pay_price, pay_state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay);
		setTitleInfo("支付宝支付");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		pay_order_num = (TextView) findViewById(R.id.pay_order_num);
		pay_price = (TextView) findViewById(R.id.pay_price);
		pay_state = (TextView) findViewById(R.id.pay_state);

		// A missing price extra becomes 0, which is shown and sent as "0.00"; 12.5 becomes
		// "12.50".
		float price = getIntent().getFloatExtra("price", 0f);
		String orderId = getIntent().getStringExtra("order_id");
		String money = new DecimalFormat("0.00").format(price);
		pay_order_num.setText(orderId);
		pay_price.setText("￥" + money);
		pay_state.setText("正在支付…");
		pay(orderId, money);
	}

	private void pay(String orderId, String money) {
		// Quoted key="value" pairs are joined by &, and the amount is the same two-decimal string
		// the screen shows.
		final String orderInfo = "out_trade_no=\"" + orderId + "\""
				+ "&subject=\"约道订单\""
				+ "&total_fee=\"" + money + "\""
				+ "&notify_url=\"" + Constant.zfb_notify_url + "\"";
		// PayTask.pay blocks until Alipay answers, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(AlipayActivity.this).pay(orderInfo);
				// TextViews may only be changed on the main thread, so the result is posted back
				// there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// resultStatus 9000 is the only answer that means paid.
						if ("9000".equals(getResultStatus(result))) {
							pay_state.setText("支付成功");
						} else {
							pay_state.setText("未支付：支付宝支付没有完成");
						}
					}
				});
			}
		}).start();
	}

	/**
	 * The value inside "resultStatus={...}" of Alipay's answer, e.g. "9000" or "4000".
	 */
	private static String getResultStatus(String result) {
		String key = "resultStatus={";
		// Example: "resultStatus={4000};memo={}" gives "4000". A null answer, a missing key or a
		// missing closing brace gives "", which the caller treats as not paid.
		int start = result == null ? -1 : result.indexOf(key);
		if (start < 0) {
			return "";
		}
		start += key.length();
		int end = result.indexOf("}", start);
		return end < 0 ? "" : result.substring(start, end);
	}
}
