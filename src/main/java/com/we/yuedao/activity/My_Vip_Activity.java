/*
 * Lets the user pick one of three fixed VIP tiers from a spinner, shows its price, and on the pay
 * button submits a one-item order through Api.confirmOrder. The spinner listener writes the amount
 * into me_price, and onClick reads it back from that view. A response with data stores
 * mConfirmOrder and hands off to pay(), which opens the payment screen for the checked radio
 * button and then leaves through onBackPressed. onBackPressed reports to the caller whether an
 * order was confirmed, so mConfirmOrder also serves as the result flag.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.we.yuedao.alipay.AlipayActivity;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.CartItem;
import dyy.volley.entity.ConfirmOrder;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;

public class My_Vip_Activity extends BaseActivity implements View.OnClickListener {

	private TextView me_yuebi;
	private Button me_btn_pay;
	private RadioGroup me_radiogroup;
	private TextView me_price;
	private Button mTopReturnButton;
	private Spinner mSpinner;
	private ConfirmOrder mConfirmOrder;

	/**
	 * Result extra key; its value is true once a confirm response has set mConfirmOrder to a
	 * non-null order.
	 */
	public static final String IS_CONFIRM_ORDER = "isConfirmOrder";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_vip);
		setTitleInfo("我的VIP");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		initView();
		initListener();
		initDatas();
	}

	private void initDatas() {

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// The top return button and both payment branches all exit through here, so the caller
		// gets RESULT_OK on each of these paths, with the boolean telling it whether an order was
		// created.
		intent.putExtra(IS_CONFIRM_ORDER, mConfirmOrder != null);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	private void initView() {
		mTopReturnButton = (Button) getView(R.id.top_return_button);
		me_btn_pay = (Button) getView(R.id.me_btn_pay);
		mSpinner = (Spinner) getView(R.id.me_spinner);
		me_price = (TextView) getView(R.id.me_price);
		me_yuebi = (TextView) getView(R.id.me_yuebi);
		me_radiogroup = (RadioGroup) getView(R.id.me_radiogroup);
		// Create an ArrayAdapter using the string array and a default spinner
		// layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.vip, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		mSpinner.setAdapter(adapter);
	}

	private void initListener() {
		mTopReturnButton.setOnClickListener(this);
		me_btn_pay.setOnClickListener(this);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position maps to a fixed amount, written identically to both views: 0 gives
				// "15", 1 gives "60", 2 gives "100"; any other position leaves the previous text.
				switch (position) {
				case 0:

					me_price.setText("15");
					me_yuebi.setText("15");
					break;
				case 1:

					me_price.setText("60");
					me_yuebi.setText("60");
					break;
				case 2:
					me_price.setText("100");
					me_yuebi.setText("100");
					break;

				default:

					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_button:
			onBackPressed();
			break;
		case R.id.me_btn_pay:
			// The price comes from the displayed text rather than the spinner position, e.g.
			// position 1 shows "60" and confirmOrder receives 60.0f; empty text sends nothing.
			String price = me_price.getText().toString();
			if (!TextUtils.isEmpty(price)) {
				confirmOrder(Float.parseFloat(price));
			}
			break;
		default:
			break;
		}

	}

	private void confirmOrder(float price) {
		// One CartItem with quantity 1, the tier price and an empty present id; the order is sent
		// with "2" as the type argument and empty strings for the others.
		ArrayList<CartItem> mDatas = new ArrayList<CartItem>();
		CartItem item = new CartItem();
		item.setNum(1);
		item.setPresentprice(price);
		item.setPresentid("");
		mDatas.add(item);
		Api.confirmOrder(this, mDatas, "2", "", "", "", false,
				new ResponseListener<BaseObject<ConfirmOrder>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Sayerror();
					}

					@Override
					public void onResponse(BaseObject<ConfirmOrder> response) {
						// A response without data is handled like a network error; only a non-null
						// order proceeds to pay.
						mConfirmOrder = response.getData();
						if (mConfirmOrder == null) {
							Sayerror();
						} else {
							pay();
						}
					}
				});
	}

	private void pay() {
		// The payment screen receives the server's order money and order number, not the local
		// price; if no radio button is checked nothing starts and the activity stays open.
		switch (me_radiogroup.getCheckedRadioButtonId()) {
		case R.id.me_pay_weixin:
			if (mConfirmOrder != null) {
				Intent intent = new Intent(My_Vip_Activity.this,
						WXPayActivity.class);
				intent.putExtra("price", mConfirmOrder.getOrdermoney());
				intent.putExtra("order_id", mConfirmOrder.getOrdernum());
				startActivity(intent);
				// Leaving right after starting payment returns the result with IS_CONFIRM_ORDER
				// set to true.
				onBackPressed();
			}
			break;
		case R.id.me_pay_zhifubao:
			if (mConfirmOrder != null) {
				Intent intent = new Intent(My_Vip_Activity.this,
						AlipayActivity.class);
				intent.putExtra("price", mConfirmOrder.getOrdermoney());
				intent.putExtra("order_id", mConfirmOrder.getOrdernum());
				startActivity(intent);
				onBackPressed();
			}
			break;

		default:
			break;
		}
	}

}
