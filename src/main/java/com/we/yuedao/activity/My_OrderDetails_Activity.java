/*
 * Shows one order's details, fetched by the id passed in the "orderid" extra, and offers the
 * actions that fit its current state. onCreate binds the views once, and onResume reloads the
 * order every time the screen returns to the front. The response handler fills mOrderListItem, the
 * status text, a row per goods item and the action buttons. Button clicks read mOrderListItem and
 * either open the pay or comment screen, or call the cancel or confirm-receipt API. A successful
 * cancel or confirm calls initDatas again, so the status and buttons update in place.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.we.yuedao.R;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.tools.Tools;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.ConfirmOrder;
import dyy.volley.entity.GoodsOrder;
import dyy.volley.entity.OrderListItem;
import dyy.volley.network.ResponseListener;

public class My_OrderDetails_Activity extends BaseActivity implements View.OnClickListener{

	private Button top_return_button;
	private LinearLayout me_order_details_goods_layout;
	private TextView me_order_num,me_order_status,me_total_price,me_order_time,me_user_name,me_user_phone,me_user_address,me_yuebi,me_real_price,me_pay_type;
	private ImageButton me_order_btn_cancel_order,me_order_btn_go_pay,me_order_btn_go_comment,me_order_btn_confirm_goods;
	
	/**
	 * Holds the last loaded order and stays null until the first successful response; onClick
	 * relies on that to ignore taps that come before the data arrives.
	 */
	private OrderListItem mOrderListItem;
	
	/**
	 * Taken from the launching intent as a String; My_Order_Activity builds it with "" + id so
	 * that getStringExtra does not return null here.
	 */
	private String orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_order_details);
		setTitleInfo("订单详情");
		setHeaderView(View.VISIBLE,View.GONE,View.GONE,View.GONE);
		setTitleclickble(false);
		orderId=getIntent().getStringExtra("orderid");
		// A missing or empty id ends the screen before initViews runs, so no view fields are bound
		// for an activity that is already finishing.
		if(TextUtils.isEmpty(orderId))
		{
			SayShort("参数错误！");
			finish();
		}
		else
		{
			initViews();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the order after returning from the pay or
		// comment screen, where its state may have changed.
		initDatas();
	}

	/**
	 * Looks up every view once and routes all four action buttons to this activity's onClick,
	 * which tells them apart by view id.
	 */
	private void initViews()
	{
		top_return_button=(Button) getView(R.id.top_return_button);
			
		
		top_return_button.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								finish();
							}
						});
		
		me_order_num=(TextView) getView(R.id.me_order_num);
		me_order_status=(TextView) getView(R.id.me_order_status);
		me_user_name=(TextView) getView(R.id.me_user_name);
		me_user_phone=(TextView) getView(R.id.me_user_phone);
		me_user_address=(TextView) getView(R.id.me_user_address);
		me_order_details_goods_layout=(LinearLayout) getView(R.id.me_order_details_goods_layout);
		me_total_price=(TextView) getView(R.id.me_total_price);
		me_yuebi=(TextView) getView(R.id.me_yuebi);
		me_order_time=(TextView) getView(R.id.me_order_time);
		me_real_price=(TextView) getView(R.id.me_real_price);
		me_pay_type=(TextView) getView(R.id.me_pay_type);
		
		me_order_btn_cancel_order=(ImageButton) getView(R.id.me_order_btn_cancel_order);
		me_order_btn_go_pay=(ImageButton) getView(R.id.me_order_btn_go_pay);
		me_order_btn_go_comment=(ImageButton) getView(R.id.me_order_btn_go_comment);
		me_order_btn_confirm_goods=(ImageButton) getView(R.id.me_order_btn_confirm_goods);
		
		me_order_btn_cancel_order.setOnClickListener(this);
		me_order_btn_go_pay.setOnClickListener(this);
		me_order_btn_go_comment.setOnClickListener(this);
		me_order_btn_confirm_goods.setOnClickListener(this);
		
	}
	
	/**
	 * Each call asks the server for the full order and rebuilds the whole screen from the reply,
	 * so it can be called repeatedly after any action.
	 */
	private void initDatas()
	{
		Api.getOrderDetail(this, orderId, new ResponseListener<BaseObject<OrderListItem>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Sayerror();
			}

			@Override
			public void onResponse(BaseObject<OrderListItem> response) {
				// Clears the goods rows left by an earlier load; without this, each resume or
				// action would append a second copy of every item.
				me_order_details_goods_layout.removeAllViews();
				mOrderListItem=response.getData();
				// Every button is hidden first and only the state's own buttons are shown. For
				// example, a reload after confirming receipt (state 4 to 5) removes the confirm
				// button and shows the comment button. A state code with no case keeps the
				// previous status text and shows no buttons.
				hideAllBtn();
				switch (mOrderListItem.getCustomerorder().getOrderstate()) {
				case 1://待付款
					me_order_status.setText("待付款");
					me_order_btn_cancel_order.setVisibility(View.VISIBLE);
					me_order_btn_go_pay.setVisibility(View.VISIBLE);
					break;
				case 2://已取消
					me_order_status.setText("已取消");
					break;
				case 3://待发货
					me_order_status.setText("待发货");
					break;
				case 4://已发货
					me_order_status.setText("已发货");
					me_order_btn_confirm_goods.setVisibility(View.VISIBLE);
					break;
				case 5://已收货
					me_order_status.setText("已收货");
					me_order_btn_go_comment.setVisibility(View.VISIBLE);
					break;
				case 6://已评价
					me_order_status.setText("已评价");
					break;
				case 7://待退款
					me_order_status.setText("待退款");
					break;
				case 8://已退款
					me_order_status.setText("已退款");
					break;
				}
				
				// Inflates one item layout per goods entry, passing the container as parent with
				// attach set to false so the layout params apply, and then adds it explicitly.
				for (GoodsOrder goodsOrder : mOrderListItem.getGoodsorders()) {
					View v=getLayoutInflater().inflate(R.layout.item_me_order_details_goods, me_order_details_goods_layout,false);
					ImageView me_poster=(ImageView) v.findViewById(R.id.me_poster);
					TextView me_name=(TextView) v.findViewById(R.id.me_name);
					TextView me_num=(TextView) v.findViewById(R.id.me_num);
					TextView me_price=(TextView) v.findViewById(R.id.me_price);
					
					Tools.setImageViewUrl(goodsOrder.getImage(), me_poster);
					me_name.setText(goodsOrder.getGoodsname());
					me_num.setText("x"+goodsOrder.getNum());
					me_price.setText("￥"+goodsOrder.getSingleprice());
					me_order_details_goods_layout.addView(v);
				}
				
				// Payment kind 1 and 2 get a label; any other value blanks the field so text from
				// an earlier load does not remain.
				switch (mOrderListItem.getCustomerorder().getPaykind()) {
				case 1:
					me_pay_type.setText("微信");
					break;
				case 2:
					me_pay_type.setText("支付宝");
					break;

				default:
					me_pay_type.setText("");
					break;
				}
				
				me_order_num.setText(mOrderListItem.getCustomerorder().getOrdernum());
				me_user_name.setText(mOrderListItem.getCustomerorder().getReceivename());
				me_user_phone.setText(mOrderListItem.getCustomerorder().getPhone());
				me_user_address.setText(mOrderListItem.getCustomerorder().getAddress());
				me_total_price.setText("￥"+mOrderListItem.getCustomerorder().getOrdermoney());
				me_yuebi.setText(""+mOrderListItem.getCustomerorder().getPayyuebi());
				// The amount due is the order total minus the amount paid with yuebi. For example,
				// a total of 100 with 30 paid that way shows ￥70.
				me_real_price.setText("￥"+(mOrderListItem.getCustomerorder().getOrdermoney()-mOrderListItem.getCustomerorder().getPayyuebi()));
				me_order_time.setText(mOrderListItem.getCustomerorder().getOrdertime());
				
				
			}
		});
	}
	
	/**
	 * Uses GONE rather than INVISIBLE, so hidden buttons take no space in the layout.
	 */
	private void hideAllBtn()
	{
		me_order_btn_cancel_order.setVisibility(View.GONE);
		me_order_btn_go_pay.setVisibility(View.GONE);
		me_order_btn_go_comment.setVisibility(View.GONE);
		me_order_btn_confirm_goods.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Ignores clicks until an order has been loaded, because every branch reads the customer
		// order from mOrderListItem.
		if(mOrderListItem!=null)
		{
			switch (v.getId()) {
			case R.id.me_order_btn_cancel_order:
				cancelPresentOrder(mOrderListItem.getCustomerorder().getOrdernum());
				break;
			case R.id.me_order_btn_go_pay:
				if(mOrderListItem!=null)
				{
					// Builds the payment request from the loaded order: order number, total, and
					// the item's maximum yue amount. My_Pay_Activity receives it under the
					// "ConfirmOrder" key.
					ConfirmOrder mConfirmOrder=new ConfirmOrder();
					mConfirmOrder.setOrdernum(mOrderListItem.getCustomerorder().getOrdernum());
					mConfirmOrder.setOrdermoney(mOrderListItem.getCustomerorder().getOrdermoney());
					mConfirmOrder.setMaxyuemoney(mOrderListItem.getMaxyuemoney());
					Intent mIntent=new Intent(this,My_Pay_Activity.class);
					mIntent.putExtra("ConfirmOrder", mConfirmOrder);
					startActivity(mIntent);
				}
				break;
			case R.id.me_order_btn_go_comment:
				Intent mIntent =new Intent(this,My_OrderComment_Activity.class);
				// Passes the whole loaded order to the comment screen under the "data" key.
				mIntent.putExtra("data", mOrderListItem);
				startActivity(mIntent);
				break;
			case R.id.me_order_btn_confirm_goods:
				confirmReceive(mOrderListItem.getCustomerorder().getOrdernum());
				break;
			}
		}
		
	}
	
	/**
	 * Only a successful reply triggers a reload; on failure the screen keeps the state it showed
	 * before.
	 */
	private void cancelPresentOrder(String ordernum)
	{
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
	 * Same pattern as cancelPresentOrder: a message on either outcome and a full reload on
	 * success, so the status and buttons move on from the shipped state.
	 */
	private void confirmReceive(String ordernum)
	{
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
