/*
 * Shows one gift fetched by its presentid and lets the user collect or uncollect it through the
 * praise and unpraise endpoints. It can also add one unit of the gift to the cart. initDatas fills
 * the views once from the info response, and the collect box starts from the server's everpraise
 * flag. A collect click adjusts the shown count on success and restores the box on failure.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Present;

/**
 * 礼物详情：由 "presentid"（int）打开，可收藏礼物，可把礼物加入购物车（My_ShoppingCart_Activity 列出的那个）。
 */
public class GiftInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView gift_img;
	private TextView gift_name, gift_price, gift_praise, gift_salenum;
	private Button gift_add_cart;
	private CheckBox gift_collect;
	/**
	 * Holds 0 when the intent carries no "presentid" extra; requests are still sent with that
	 * value.
	 */
	private int presentid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_info);
		setTitleInfo("礼物详情");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		// Every caller passes the id as an int.
		presentid = getIntent().getIntExtra("presentid", 0);
		initViews();
		initDatas();
	}

	private void initViews() {
		gift_img = (ImageView) findViewById(R.id.gift_img);
		gift_name = (TextView) findViewById(R.id.gift_name);
		gift_price = (TextView) findViewById(R.id.gift_price);
		gift_praise = (TextView) findViewById(R.id.gift_praise);
		gift_salenum = (TextView) findViewById(R.id.gift_salenum);
		gift_add_cart = (Button) findViewById(R.id.gift_add_cart);
		gift_add_cart.setOnClickListener(this);
		gift_collect = (CheckBox) findViewById(R.id.gift_collect);
		gift_collect.setOnClickListener(this);
	}

	private void initDatas() {
		LoadingGet(toUrl("/user/present/info", "presentid", presentid),
				new TypeToken<BaseObject<Present>>() {
				}.getType(), new DataCallBack<Present>() {

					@Override
					public void callbackRight(Present data) {
						// A null payload leaves the views as the layout drew them.
						if (data != null) {
							gift_name.setText(data.getPresentname());
							gift_price.setText("￥" + data.getPrice());
							gift_praise.setText("" + data.getPraise());
							gift_salenum.setText("已售" + data.getSalenum());
							gift_collect.setChecked(data.isEverpraise());
							// imageurl is the server's relative path; setImageViewUrl adds the host.
							Tools.setImageViewUrl(data.getImageurl(), gift_img);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_add_cart:
			addCart();
			break;
		case R.id.gift_collect:
			// A CheckBox toggles itself before its click listener runs, so isChecked is already
			// the state the user asked for.
			collect(gift_collect.isChecked());
			break;
		default:
			break;
		}
	}

	/**
	 * Collects (on) or uncollects the gift; the box goes back if the server refuses.
	 */
	private void collect(final boolean on) {
		LoadingGet(toUrl(on ? "/user/present/praise" : "/user/present/unpraise", "presentid", presentid),
				new TypeToken<BaseObject<String>>() {
				}.getType(), new DataCallBack<String>() {

					@Override
					public void callbackRight(String data) {
						// Adjusts the shown count locally instead of reloading it: "12" becomes
						// "13" on collect and "11" on uncollect.
						gift_praise.setText("" + (Integer.valueOf(gift_praise.getText().toString()) + (on ? 1 : -1)));
					}

					@Override
					public void callbackWrong(String str) {
						super.callbackWrong(str);
						// Setting the box to !on undoes the toggle the click already made, so the
						// box again matches the server.
						gift_collect.setChecked(!on);
					}
				});
	}

	/**
	 * One more of this gift into my cart; the server adds to the line if the gift is already there.
	 */
	private void addCart() {
		UrlMap url = toUrl("/order/addCart", "presentid", presentid);
		// toUrl returns a UrlMap, so the quantity is added to it as a second parameter next to
		// presentid.
		url.put("num", 1);
		LoadingGet(url, new TypeToken<BaseObject<Object>>() {
		}.getType(), new DataCallBack<Object>() {

			@Override
			public void callbackRight(Object data) {
				SayShort("已加入购物车");
			}
		});
	}
}
