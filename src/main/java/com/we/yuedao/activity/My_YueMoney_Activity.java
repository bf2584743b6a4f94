/*
 * Buys coins for a count the user types. onResume reloads the user's current balance into
 * mYueBiNum each time the screen becomes visible. A TextWatcher mirrors valid digits into me_price
 * with a unit suffix and warns on non-digit input. The pay button checks the text again, sends a
 * one-item order with type "1" through Api.confirmOrder, and pay() opens the payment screen chosen
 * in the radio group. Unlike the VIP screen, this activity stays open after starting payment.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.we.yuedao.alipay.AlipayActivity;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.CartItem;
import dyy.volley.entity.ConfirmOrder;
import dyy.volley.entity.UserInfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;

/**
 * 购买约币
 */
public class My_YueMoney_Activity extends BaseActivity implements
		View.OnClickListener {

	private RadioGroup me_radiogroup;
	private ViewGroup mYueBiInstruction;
	private TextView mYueBiNum;
	private Button mTopReturnButton;
	private TextView me_price;
	private EditText me_edittext;
	private Button me_btn_pay;
	/**
	 * Replaced by each confirm response and may be null, in which case pay starts nothing.
	 */
	private ConfirmOrder mConfirmOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_yue_money);
		setTitleInfo("购买约币");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		initView();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate re-fetches the balance whenever the user comes back
		// from the guide or a payment screen.
		initDatas();
	}

	private void initDatas() {
		loadUserInfo();
	}

	private void initView() {
		mYueBiInstruction = (ViewGroup) getView(R.id.yuebiinstruction);
		mYueBiNum = (TextView) getView(R.id.yuebinum);
		mTopReturnButton = (Button) getView(R.id.top_return_button);
		me_btn_pay = (Button) getView(R.id.me_btn_pay);
		me_edittext = (EditText) getView(R.id.me_edittext);
		me_price = (TextView) getView(R.id.me_price);
		me_radiogroup = (RadioGroup) getView(R.id.me_radiogroup);
		// Together with the next line, lets long input wrap onto several lines instead of
		// scrolling sideways.
		me_edittext.setSingleLine(false);
		me_edittext.setHorizontallyScrolling(false);
	}

	private void initListener() {

		mYueBiInstruction.setOnClickListener(this);
		mTopReturnButton.setOnClickListener(this);
		me_btn_pay.setOnClickListener(this);
		me_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Empty or non-digit text clears the price; e.g. "25" shows "25元" and "2a" shows
				// nothing.
				if(TextUtils.isEmpty(s)||!TextUtils.isDigitsOnly(s)) {
					me_price.setText("");
				}else {
					me_price.setText(s+"元");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Warns only for non-empty text that contains a non-digit; empty text stays
				// silent.
				if(!TextUtils.isEmpty(s)&&!TextUtils.isDigitsOnly(s)){
					SayShort("请输入正确数值");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_button:
			finish();
			break;
		case R.id.me_btn_pay:
			String price = me_edittext.getText().toString();
			// Rejects empty text, any non-digit (so "12.5" and "-3" fail), and the exact string
			// "0".
			if (TextUtils.isEmpty(price) ||!TextUtils.isDigitsOnly(price)||TextUtils.equals("0", price)) {
				SayShort("请填写购买约币数量");
				return;
			}
			// The typed count is used directly as the item price, e.g. "30" becomes 30.0f.
			confirmOrder(Float.parseFloat(price));
			break;
		case R.id.yuebiinstruction:
			startActivity(new Intent(this, My_YueBiGuide_Activity.class));
			break;
		default:
			break;
		}
	}

	private void loadUserInfo() {
		Api.getmyinfo(this, new ResponseListener<BaseObject<UserInfo>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Sayerror();
			}

			@Override
			public void onResponse(BaseObject<UserInfo> response) {
				if (response.getData() != null) {
					// The balance is appended to "" to turn it into text; a response without data
					// leaves the previous value shown.
					mYueBiNum.setText(response.getData().getYuemoney()+"");
				}
			}
		});
	}

	private void confirmOrder(float price) {
		ArrayList<CartItem> mDatas = new ArrayList<CartItem>();
		CartItem item = new CartItem();
		item.setNum(1);
		item.setPresentprice(price);
		item.setPresentid("");
		mDatas.add(item);
		Api.confirmOrder(this, mDatas, "1", "", "", "", false,
				new ResponseListener<BaseObject<ConfirmOrder>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Sayerror();
					}

					@Override
					public void onResponse(BaseObject<ConfirmOrder> response) {
						// pay runs even when data is null; its own null checks then skip starting
						// a payment screen.
						mConfirmOrder = response.getData();
						pay();

					}
				});
	}

	private void pay() {
		// Uses the same radio ids as the VIP screen; with no button checked nothing starts.
		switch (me_radiogroup.getCheckedRadioButtonId()) {
		case R.id.me_pay_weixin:
			if (mConfirmOrder != null) {
				Intent intent = new Intent(My_YueMoney_Activity.this,
						WXPayActivity.class);
				intent.putExtra("price", mConfirmOrder.getOrdermoney());
				intent.putExtra("order_id", mConfirmOrder.getOrdernum());
				startActivity(intent);
			}
			break;
		case R.id.me_pay_zhifubao:
			if (mConfirmOrder != null) {
				Intent intent = new Intent(My_YueMoney_Activity.this,
						AlipayActivity.class);
				intent.putExtra("price", mConfirmOrder.getOrdermoney());
				intent.putExtra("order_id", mConfirmOrder.getOrdernum());
				startActivity(intent);
			}
		default:
			break;
		}
	}
}
