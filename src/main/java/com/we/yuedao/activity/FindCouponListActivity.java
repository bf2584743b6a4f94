/*
 * Shows a list of merchant goods fetched from a URL passed in the GOOD_LIST_URL extra, with an
 * empty view shown while the list has no adapter or no rows. If the app has a location fix, each
 * coupon's distance is computed from its coordinates before display. Rows are drawn by
 * Campus_Find_FragmentActivity.fillGodListView, and a tap opens Item_InfoActivity with that row's
 * goods id.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.application.MApplication;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.FindCoupon;
import dyy.volley.entity.FindCouponGoodsList;

import java.util.ArrayList;
import java.util.List;

public class FindCouponListActivity extends BaseActivity {
	private ListViewForScrollView listview;
	private List<FindCoupon> godlist = new ArrayList<>();
	private CommonAdapternnc<FindCoupon> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_list);

		setTitleInfo("商家列表");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);

		listview = (ListViewForScrollView) findViewById(R.id.id_index_lv_sjlb);
		listview.setEmptyView(findViewById(R.id.noSmsData));

		String url = getIntent().getStringExtra(
				Campus_Find_FragmentActivity.GOOD_LIST_URL);
// The callbacks below need the activity as a Context; inside them, this would refer to the
// anonymous callback.
final FindCouponListActivity activity = this;
		LoadingGet(toUrl(url),
				new TypeToken<BaseObject<FindCouponGoodsList>>() {
				}.getType(),
				new DataCallBack<FindCouponGoodsList>() {

					@Override
					public void callbackRight(FindCouponGoodsList data) {
						// A null response leaves the adapter and the click listener unset, so only
						// the empty view is shown.
						if (data != null) {
							godlist = data.getGoodslist();

							// Distances are filled only when MApplication.LOCATED is set;
							// otherwise each coupon keeps the distance it arrived with.
							if (MApplication.LOCATED) {
								for (FindCoupon coupon : godlist) {
									coupon.setDistance(Tools.getDistance(
											coupon.getPositionx(), coupon.getPositiony()));
								}
							}

						adapter	= new CommonAdapternnc<FindCoupon>(
									activity,
									godlist, R.layout.item_lv_sjlb) {
								@Override
								public void convert(ViewHolder helper,
										FindCoupon item) {
									Campus_Find_FragmentActivity.fillGodListView(
											helper, item);
								}
							};
							listview.setAdapter(adapter);
							// The listener is set only after data arrives; godlist is replaced by
							// the response, so the row position matches the adapter's list.
							listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
									Intent intent = new Intent();
									intent.putExtra(Campus_Find_FragmentActivity.GOOD_ID, godlist.get(position).getGoodsid());
									intent.setClass(activity, Item_InfoActivity.class);
									startActivity(intent);
								}
							});
						}
					}
				});

	}
}
