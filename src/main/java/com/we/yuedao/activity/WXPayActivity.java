/*
 * Shows an order number and price passed in the intent and hands a WeChat pay request for that
 * order to the WeChat app through IWXAPI. It then writes a status line chosen from the boolean
 * that sendReq returns.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.we.yuedao.base.BaseActivity;

import java.text.DecimalFormat;

/**
 * 微信支付：收到 "price"（float）和 "order_id"，向微信发起支付，并显示支付结果。
 */
public class WXPayActivity extends BaseActivity {

	/**
	 * The app id AppRegister registers with WeChat.
	 */
	private static final String APP_ID = "WX_APP_ID_PLACEHOLDER";

	private TextView pay_order_num, pay_price, pay_state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay);
		setTitleInfo("微信支付");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		pay_order_num = (TextView) findViewById(R.id.pay_order_num);
		pay_price = (TextView) findViewById(R.id.pay_price);
		pay_state = (TextView) findViewById(R.id.pay_state);

		// A missing "price" gives 0, shown as "￥0.00". DecimalFormat("0.00") always prints two
		// decimals, so 12.5 becomes "12.50".
		float price = getIntent().getFloatExtra("price", 0f);
		String orderId = getIntent().getStringExtra("order_id");
		pay_order_num.setText(orderId);
		pay_price.setText("￥" + new DecimalFormat("0.00").format(price));
		pay(orderId);
	}

	private void pay(String orderId) {
		IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
		// The app id is registered before the request is built and sent.
		api.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		// The order id from the intent is sent as the prepay id.
		req.prepayId = orderId;
		req.packageValue = "Sign=WXPay";
		// Seconds since the epoch, as a string.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// sendReq answers true only when the payment went through.
		if (api.sendReq(req)) {
			pay_state.setText("支付成功");
		} else {
			pay_state.setText("未支付：微信支付没有完成");
		}
	}
}
