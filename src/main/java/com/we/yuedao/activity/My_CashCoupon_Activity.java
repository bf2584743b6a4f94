/*
 * Lists the user's cash coupons, fetched as order entries. Each row shows a status label, the
 * order amount, the first goods name and the order number. onCreate finds the views, then
 * initListener wires the back button and creates and attaches the adapter, then the data is
 * requested. The response refills the shared mDatas list in place and refreshes the adapter.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.OrderList;
import dyy.volley.entity.OrderListItem;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券
 */
public class My_CashCoupon_Activity extends BaseActivity {

    private Button mTopReturnButton;
    private ListView mListView;

    /**
     * Shared with the adapter and refilled in place, so the adapter always reads the same list
     * object.
     */
    private List<OrderListItem> mDatas = new ArrayList<>();
    private CommonAdapternnc<OrderListItem> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_cash_coupon);
        setTitleInfo("我的代金券");
        setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        setTitleclickble(false);

        initViews();
        initListener();
        // Must follow initListener, because the response callback uses mAdapter, which is only
        // assigned there.
        initDatas();
    }

    private void initDatas() {
        Api.getFavorList(this, new ResponseListener<BaseObject<OrderList>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Sayerror();
            }

            @Override
            public void onResponse(BaseObject<OrderList> response) {
                mDatas.clear();
                mDatas.addAll(response.getData().getCustomerOrderLists());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews() {
        mListView = getView(R.id.me_listview);
        mTopReturnButton = getView(R.id.top_return_button);
        // Registers the empty view before any data arrives, so an empty or failed load shows it
        // instead of a blank list.
        setAbsListViewEmptyView(mListView);
    }

    private void initListener() {
        mTopReturnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mListView.setAdapter(mAdapter = new CommonAdapternnc<OrderListItem>(this, mDatas, R.layout.item_me_cash_coupon) {
            @Override
            public void convert(ViewHolder helper, OrderListItem item) {
                String coupon_status = "";
                // Maps order states 1 to 5 to awaiting payment, unused, used, awaiting refund and
                // refunded. Any other value leaves the label as the initial empty string.
                switch (item.getCustomerorder().getOrderstate()) {
                    case 1:
                        coupon_status = "待付款";
                        break;
                    case 2:
                        coupon_status = "未使用";
                        break;
                    case 3:
                        coupon_status = "已使用";
                        break;
                    case 4:
                        coupon_status = "待退款";
                        break;
                    case 5:
                        coupon_status = "已退款";
                        break;
                }
                // The store name comes from element 0 of getGoodsorders, so each entry needs at
                // least one goods order for this row to bind.
                helper.setText(R.id.coupon_status, coupon_status)
                        .setText(R.id.coupon_sum, "￥" + item.getCustomerorder().getOrdermoney())
                        .setText(R.id.coupon_store, item.getGoodsorders().get(0).getGoodsname())
                        .setText(R.id.coupon_key, item.getCustomerorder().getOrdernum());

            }
        });
    }
}
