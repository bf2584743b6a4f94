/*
 * Shows the signed-in user's own market posts in a list and opens a post's detail screen when a
 * row is tapped. onCreate binds the views, runs one GET for the user's market list through the
 * base class's loading helper, then wires the back button. The list adapter is built only inside
 * the success callback, so mAdapter stays null until data arrives. A tap reads that row's market
 * id from the adapter and passes it to the detail screen as the int extra "id".
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Market;
import dyy.volley.entity.MarketList;

public class MyMarketActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView mListView;
	/**
	 * Replaced by a new adapter on each successful load; onItemClick reads posts from it by list
	 * position.
	 */
	private CommonAdapternnc<Market> mAdapter;
	private TextView head_info;
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_market);
		iniView();
		iniData();
		setOnClick();

	}

	private void iniView() {
		mListView = (ListView) findViewById(R.id.camp_flea_lv);
		mListView.setOnItemClickListener(this);
		head_info = (TextView) findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);

		head_info.setText("我的校园大集");
		btn_back = (Button) findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);
	}

	private void iniData() {
		refresh();
	}

	private void setOnClick() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * The TypeToken makes the loader parse the body as a BaseObject wrapping a MarketList, and
	 * callbackRight receives the unwrapped MarketList; the ListView then gets a fresh adapter over
	 * its post list.
	 */
	private void refresh() {
		this.LoadingGet(toUrl("/user/user/mymarket"), new TypeToken<BaseObject<MarketList>>() {
				}.getType(),
				new DataCallBack<MarketList>() {

					@Override
					public void callbackRight(MarketList data) {
						mListView
								.setAdapter(mAdapter = new CommonAdapternnc<Market>(
										MyMarketActivity.this, data
												.getMarketlist(),
										R.layout.camp_flea_lv) {
									@Override
									public void convert(ViewHolder helper,
											Market item) {
										helper.setText(R.id.flea_lv_title, item
												.getTopic());
										helper.setText(R.id.flea_lv_time, item
												.getTime());
										// Both prices are cast to int before joining, which
										// truncates, so a range of 12.5 and 30.0 shows as "12 -
										// 30元".
										helper.setText(
												R.id.flea_lv_price,
												(int) item.getMinprice()
														+ " - "
														+ (int) item
																.getMaxprice()
														+ "元");
										helper.setText(R.id.flea_lv_subtitle,
												item.getContent());
										// The "我要买" flag shows the buy icon; any other value
										// shows the layout's default sell icon.
										if (item.getSalesflag().equals("我要买")) {
											helper.setImageResource(
													R.id.Sell_Buy,
													R.drawable.ic_tobuy);
										} else {
											helper.setImageResource(
													R.id.Sell_Buy,
													R.drawable.ic_tosell);
										}
										// Only the first image is shown; a post with an empty
										// image list gets the loader's no-address image, which
										// also drops a load the reused row had started.
										if (item.getImage().size() > 0) {
											// Image paths from the server are relative, so the
											// server base is prepended to the first path.
											helper.setImageByUrlnew(
													R.id.camp_flea_head,
													"http://203.0.113.10/yuedao"
															+ item.getImage()
																	.get(0));
										} else {
											helper.setImageByUrlnew(R.id.camp_flea_head, null);
										}
									}
								});
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions index the adapter's list directly; no header views are added to this ListView,
		// so position 0 is the first post.
		int marketID = mAdapter.getItem(position).getMarketid();

		Intent intent = new Intent(MyMarketActivity.this,
				Campus_MarketInfo_Activity.class);
		intent.putExtra("id", marketID);
		startActivity(intent);
	}
}
