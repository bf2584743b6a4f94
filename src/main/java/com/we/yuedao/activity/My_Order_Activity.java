/*
 * Lists the user's orders, reloading them from the server on every resume into mDatas, which the
 * list adapter reads. Each row shows the order number, time and amount due, plus a horizontal
 * strip of its goods. The order's state decides the status text and which action buttons are
 * visible. Row taps open My_OrderDetails_Activity with the order id. Goods taps open
 * GiftInfoActivity. Action buttons go through OrderManageListener, and a successful cancel or
 * confirm reloads the list.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.we.yuedao.R;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.OrderRecyclerAdapter;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.ui.DividerGridItemDecoration;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.ConfirmOrder;
import dyy.volley.entity.OrderList;
import dyy.volley.entity.OrderListItem;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class My_Order_Activity extends BaseActivity {

	private Button mTopReturnButton;

	/**
	 * The same list instance is handed to the adapter, so reloads must clear and refill it in
	 * place rather than replace it.
	 */
	private List<OrderListItem> mDatas = new ArrayList<OrderListItem>();
	private CommonAdapternnc<OrderListItem> mAdapter;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_order_list);
		setTitleInfo("我的订单");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initViews();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}

	private void initDatas() {
		Api.getOrderList(this, new ResponseListener<BaseObject<OrderList>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Sayerror();
			}

			@Override
			public void onResponse(BaseObject<OrderList> response) {
				mDatas.clear();
				// Replaces the whole list with the server's reply and then notifies the adapter;
				// the earlier rows are dropped even if the new reply is empty.
				mDatas.addAll(response.getData().getCustomerOrderLists());
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void initViews() {
		mListView = (ListView) getView(R.id.me_listview);
		mTopReturnButton = (Button) getView(R.id.top_return_button);
		// Attaches an empty view to the ListView for when mDatas has no orders.
		setAbsListViewEmptyView(mListView);
	}

	private void initListener() {

		mTopReturnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView
				.setAdapter(mAdapter = new CommonAdapternnc<OrderListItem>(this,
						mDatas, R.layout.item_me_order) {
					@Override
					public void convert(ViewHolder helper, OrderListItem item) {
						// The amount due is the total minus the yuebi paid, shown as zero when
						// negative. For example, a total of 50 with 80 paid that way gives -30,
						// which is displayed as ￥0.
						float price = item.getCustomerorder().getOrdermoney()
								- item.getCustomerorder().getPayyuebi();
						// All four buttons start INVISIBLE because ListView rows are reused;
						// otherwise a row recycled from a pending-payment order would still show
						// pay and cancel. INVISIBLE keeps their space, so rows keep the same
						// height.
						helper.setText(R.id.me_order_num,
								item.getCustomerorder().getOrdernum())
								.setText(R.id.me_order_time,
										item.getCustomerorder().getOrdertime())
								.setText(
										R.id.me_order_price,
										"￥"
												+ (price < 0 ? 0 : price))
								.setVisibility(R.id.me_order_btn_go_pay,
										View.INVISIBLE)
								.setVisibility(R.id.me_order_btn_cancel_order,
										View.INVISIBLE)
								.setVisibility(R.id.me_order_btn_go_comment,
										View.INVISIBLE)
								.setVisibility(R.id.me_order_btn_confirm_goods,
										View.INVISIBLE);

						// With a single span in HORIZONTAL orientation, the goods scroll in one
						// row. The decoration is added on the row's first bind only (before it
						// has an adapter), so recycled rows do not pile up dividers.
						final RecyclerView mRecyclerView = (RecyclerView) helper
								.getView(R.id.recyclerview);
						mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(
								1, StaggeredGridLayoutManager.HORIZONTAL));
						if (mRecyclerView.getAdapter() == null) {
							mRecyclerView
									.addItemDecoration(new DividerGridItemDecoration(
											My_Order_Activity.this));
						}
						// A new goods adapter is built on each bind so the strip always matches
						// the order now bound to this row.
						final OrderRecyclerAdapter mOrderRecyclerAdapter = new OrderRecyclerAdapter(
								My_Order_Activity.this);
						mOrderRecyclerAdapter.setDatas(item.getGoodsorders());
						mRecyclerView.setAdapter(mOrderRecyclerAdapter);
						mOrderRecyclerAdapter
								.setOnItemClickLitener(new OrderRecyclerAdapter.OnItemClickLitener() {

									@Override
									public void onItemClick(View view,
											int position) {
										// A goods tap opens GiftInfoActivity with the id of the
										// tapped goods entry under the "presentid" key.
										Intent intent = new Intent(
												My_Order_Activity.this,
												GiftInfoActivity.class);
										intent.putExtra("presentid",
												mOrderRecyclerAdapter.getItem(
														position).getId());
										startActivity(intent);
									}
								});

						// One listener serves every visible button in the row and stores the row's
						// adapter position, which it uses to index mDatas when a button is
						// clicked.
						OrderManageListener listener = new OrderManageListener(
								helper.getPosition());
						// Only states 1, 4 and 5 show buttons and attach the listener; the other
						// states show just a status label.
						switch (item.getCustomerorder().getOrderstate()) {
						case 1:// 待付款
							helper.setText(R.id.me_order_status, "待付款")
									.setVisibility(R.id.me_order_btn_go_pay,
											View.VISIBLE)
									.setVisibility(
											R.id.me_order_btn_cancel_order,
											View.VISIBLE)
									.setOnClicklistner(R.id.me_order_btn_go_pay,
											listener)
									.setOnClicklistner(
											R.id.me_order_btn_cancel_order,
											listener);
							break;
						case 2:// 已取消
							helper.setText(R.id.me_order_status, "已取消");
							break;
						case 3:// 待发货
							helper.setText(R.id.me_order_status, "待发货");
							break;
						case 4:// 已发货
							helper.setText(R.id.me_order_status, "已发货")
									.setVisibility(
											R.id.me_order_btn_confirm_goods,
											View.VISIBLE)
									.setOnClicklistner(
											R.id.me_order_btn_confirm_goods,
											listener);
							break;
						case 5:// 已收货
							helper.setText(R.id.me_order_status, "已收货")
									.setVisibility(
											R.id.me_order_btn_go_comment,
											View.VISIBLE)
									.setOnClicklistner(
											R.id.me_order_btn_go_comment,
											listener);
							break;
						case 6:// 已完成
							helper.setText(R.id.me_order_status, "已完成");
							break;
						case 7:// 待退款
							helper.setText(R.id.me_order_status, "待退款");
							break;
						case 8:// 已退款
							helper.setText(R.id.me_order_status, "已退款");
							break;
						}

					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent mIntent = new Intent(My_Order_Activity.this,
						My_OrderDetails_Activity.class);
				// The id is turned into a String because the details screen reads it with
				// getStringExtra and treats a null or empty value as an error.
				mIntent.putExtra("orderid",
						""
								+ mDatas.get(position).getCustomerorder()
										.getId());
				startActivity(mIntent);
			}
		});

	}

	/**
	 * Tells the row buttons apart by view id and uses the stored position to read that order from
	 * mDatas when the click happens.
	 */
	private class OrderManageListener implements View.OnClickListener {

		private int position;

		public OrderManageListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.me_order_btn_cancel_order:
				cancelPresentOrder(mDatas.get(position).getCustomerorder()
						.getOrdernum());
				break;
			case R.id.me_order_btn_go_pay:
				// Builds the same payment request as the details screen, from the clicked row's
				// order number, total and maximum yue amount.
				ConfirmOrder mConfirmOrder = new ConfirmOrder();
				mConfirmOrder.setOrdernum(mDatas.get(position)
						.getCustomerorder().getOrdernum());
				mConfirmOrder.setOrdermoney(mDatas.get(position)
						.getCustomerorder().getOrdermoney());
				mConfirmOrder.setMaxyuemoney(mDatas.get(position)
						.getMaxyuemoney());
				Intent mIntent = new Intent(My_Order_Activity.this,
						My_Pay_Activity.class);
				mIntent.putExtra("ConfirmOrder", mConfirmOrder);
				startActivity(mIntent);
				break;
			case R.id.me_order_btn_go_comment:
				Intent commentIntent = new Intent(My_Order_Activity.this,
						My_OrderComment_Activity.class);
				commentIntent.putExtra("data", mDatas.get(position));
				startActivity(commentIntent);
				break;
			case R.id.me_order_btn_confirm_goods:
				confirmReceive(mDatas.get(position).getCustomerorder()
						.getOrdernum());
				break;
			}
		}

	}

	/**
	 * On success, shows a message and reloads the whole list so the cancelled order shows its new
	 * state; on failure, only shows a message.
	 */
	private void cancelPresentOrder(String ordernum) {
		Api.cancleOrder(this, ordernum, new ResponseListener<Object>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				SayShort("取消订单失败！");
			}

			@Override
			public void onResponse(Object response) {
				SayShort("取消订单成功！");
				initDatas();
			}
		});

	}

	/**
	 * On success, shows a message and reloads the list so the order moves out of the shipped state
	 * and gets the comment button.
	 */
	private void confirmReceive(String ordernum) {
		Api.confirmReceive(this, ordernum, new ResponseListener<Object>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				SayShort("确认收货失败！");
			}

			@Override
			public void onResponse(Object response) {
				SayShort("确认收货成功！");
				initDatas();
			}
		});
	}
}
