/*
 * Reviews an order before payment, using the cart items, total price and from-cart flag in the
 * launching intent. The user picks a delivery address on another screen, then submits the order. A
 * successful submission opens the payment screen with the returned order and closes this one. The
 * back button and the success path both go through onBackPressed, which tells the caller whether
 * an order was created.
 */
package com.we.yuedao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.api.Api;
import dyy.volley.entity.Address;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.CartItem;
import dyy.volley.entity.ConfirmOrder;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;

/**
 * 确认订单
 */
public class My_ComfirmOrder_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared with callers. The first names the boolean result; the others name
     * the launch arguments.
     */
    public static String IS_CONFIRM_ORDER = "isConfirmOrder";
    public static String DATAS = "datas";
    public static String TOTAL_PRICE = "TotalPrice";
    public static String IS_FROM_CART = "is_from_Cart";

    private TextView me_address, me_money;
    private Button mTopReturnButton;
    private Button me_btn_pay;
    private ArrayList<CartItem> mDatas;
    private float mTotalPrice = 0f;
    /**
     * Set only by a successful submission; onBackPressed reports whether it is non-null.
     */
    private ConfirmOrder mConfirmOrder;
    private boolean is_from_Cart = false;
    private Address mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_confirm_order);
        setTitleInfo("订单确认");
        setTitleclickble(false);
        setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        mDatas = getIntent().getParcelableArrayListExtra(DATAS);
        mTotalPrice = getIntent().getFloatExtra(TOTAL_PRICE, 0f);
        is_from_Cart = getIntent().getBooleanExtra(IS_FROM_CART, false);
        // Only the item list is required. Without it the screen closes at once, and the return
        // skips view setup.
        if (mDatas == null) {
            SayShort("参数错误！");
            finish();
            return;
        }
        initView();
        initListener();
        initDatas();
    }

    private void initDatas() {
        me_money.setText(mTotalPrice + "");
    }

    private void initView() {
        me_address = getView(R.id.me_address);
        me_money = getView(R.id.me_money);
        mTopReturnButton = getView(R.id.top_return_button);
        me_btn_pay = getView(R.id.me_btn_pay);
    }

    private void initListener() {
        mTopReturnButton.setOnClickListener(this);
        me_btn_pay.setOnClickListener(this);
        me_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_return_button:
                onBackPressed();
                break;
            case R.id.me_address:
                // The request code 1811 must match the check in onActivityResult.
                jumpforresult(My_Address_Activity.class, 1811);
                break;
            case R.id.me_btn_pay:
                // Payment needs a chosen address and at least one item. If either is missing a
                // hint is shown and nothing is sent.
                if (mAddress == null) {
                    SayShort("请选择收货地址");
                    return;
                }
                if (mDatas == null || mDatas.isEmpty()) {
                    SayShort("请返回选购商品");
                    return;
                }
                confirmOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts a result only for this request code, with RESULT_OK and the selected_address
        // extra. Cancelling the address screen therefore keeps any earlier choice.
        if (requestCode == 1811 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("selected_address")) {
            mAddress = (Address) data.getSerializableExtra("selected_address");
            me_address.setText(mAddress.getAddress());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 确认订单
     */
    private void confirmOrder() {
        // Sends the items, a fixed "4" argument, the chosen address's address, phone and name, and
        // the from-cart flag.
        Api.confirmOrder(this, mDatas, "4",
                mAddress.getAddress(),
                mAddress.getPhone(),
                mAddress.getName(),
                is_from_Cart,
                new ResponseListener<BaseObject<ConfirmOrder>>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Sayerror();
                    }

                    @Override
                    public void onResponse(BaseObject<ConfirmOrder> response) {
                        mConfirmOrder = response.getData();
                        Intent intent = new Intent(My_ComfirmOrder_Activity.this, My_Pay_Activity.class);
                        intent.putExtra("ConfirmOrder", mConfirmOrder);
                        startActivity(intent);
                        // Called after mConfirmOrder is set, so the caller receives true for the
                        // confirm flag.
                        onBackPressed();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // RESULT_OK is sent even when no order was made; this boolean extra tells the two cases
        // apart.
        intent.putExtra(IS_CONFIRM_ORDER, mConfirmOrder != null);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
