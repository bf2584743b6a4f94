/*
 * Lets the user pay for one order passed in through the intent, either wholly in yuebi or by
 * deducting typed yuebi and handing the remainder to WXPayActivity or AlipayActivity. onCreate
 * runs initView, initListener and initDatas in that order, and initDatas starts an asynchronous
 * request that fills mUserInfo with the user's yuebi balance. Until that reply arrives, the text
 * watcher refuses input. After it, each edit is clamped to the order's limits and the balance, and
 * the remainder is stored in payMoney. Tapping either payment row reads payMoney: zero triggers
 * payYuebi, anything else starts the external payment activity and closes this one.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.we.yuedao.alipay.AlipayActivity;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.ConfirmOrder;
import dyy.volley.entity.UserInfo;
import dyy.volley.network.ResponseListener;

import java.text.DecimalFormat;

public class My_Pay_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which callers must put a Serializable ConfirmOrder; without it the
     * screen shows an error and closes.
     */
    public static final String CONFIRM_ORDER = "ConfirmOrder";
    private ConfirmOrder mConfirmOrder;

    private ViewGroup me_pay_weixin, me_pay_zhifubao;
    private Button mTopReturnButton;
    private TextView me_maxyuebi, me_yuebi, me_pay_money, me_order_num;
    private EditText me_edittext;
    /**
     * Amount left to pay outside yuebi, rounded to two decimals by setPayMoney; zero means yuebi
     * covers the whole order.
     */
    private float payMoney;
    /**
     * Null until loadUserInfo's reply arrives; the text watcher checks it before accepting any
     * amount.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_pay_mode);
        setTitleInfo("支付方式");
        setTitleclickble(false);
        setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        mConfirmOrder = (ConfirmOrder) getIntent().getSerializableExtra(CONFIRM_ORDER);
        // finish() does not end onCreate, so the else branch keeps initialisation from running on
        // a null order.
        if (mConfirmOrder == null) {
            SayShort("参数错误！");
            finish();
        } else {
            // initListener needs the views found by initView, and initDatas writes into them.
            initView();
            initListener();
            initDatas();
        }

    }

    private void initDatas() {
        loadUserInfo();
        if (mConfirmOrder != null) {
            // Starts with the full order amount since no yuebi has been entered yet.
            setPayMoney(mConfirmOrder.getOrdermoney());
            me_order_num.setText(mConfirmOrder.getOrdernum());
            me_maxyuebi.setText("" + mConfirmOrder.getMaxyuemoney());
        }
    }

    private void initView() {
        mTopReturnButton = (Button) getView(R.id.top_return_button);

        me_pay_money = (TextView) getView(R.id.me_pay_money);
        me_order_num = (TextView) getView(R.id.me_order_num);
        me_yuebi = (TextView) getView(R.id.me_yuebi);
        me_maxyuebi = (TextView) getView(R.id.me_maxyuebi);
        me_edittext = (EditText) getView(R.id.me_edittext);
        me_pay_weixin = (ViewGroup) getView(R.id.me_pay_weixin);
        me_pay_zhifubao = (ViewGroup) getView(R.id.me_pay_zhifubao);
        setEdittextSelection();
    }

    private void initListener() {
        mTopReturnButton.setOnClickListener(this);
        me_pay_weixin.setOnClickListener(this);
        me_pay_zhifubao.setOnClickListener(this);
        me_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without the balance, the typed text stays but payMoney is left unchanged.
                if (mUserInfo == null) {
                    SayShort("约币余额获取失败，请稍后重试");
                } else {
                    if (TextUtils.isEmpty(s)) {
                        // Clearing the field restores the full order amount.
                        setPayMoney(mConfirmOrder.getOrdermoney());
                    } else {
                        if (TextUtils.isDigitsOnly(s)) {
                            int temp = Integer.parseInt(s.toString());
                            // Limits apply in order: the order's yuebi cap, the user's balance,
                            // then the order amount rounded up; e.g. amount 10.5, cap 20, balance
                            // 50, typing 15 gives ceil 11, and 10.5 − 11 is clamped to 0.
                            if (temp > mConfirmOrder.getMaxyuemoney()) {
                                temp = mConfirmOrder.getMaxyuemoney();
                                // setText runs this watcher again on the new text, so each clamped
                                // value is rechecked against the remaining limits.
                                me_edittext.setText("" + temp);
                            } else if (temp > mUserInfo.getYuemoney()) {
                                temp = mUserInfo.getYuemoney();
                                me_edittext.setText("" + temp);
                            } else if (temp > mConfirmOrder.getOrdermoney()) {
                                int temp2 = (int) Math.ceil(Double.parseDouble(String.valueOf(mConfirmOrder.getOrdermoney())));
                                // Skipping setText when the value already equals the rounded
                                // amount stops the watcher from re-triggering itself on identical
                                // text.
                                if (temp != temp2) {
                                    temp = temp2;
                                    me_edittext.setText("" + temp);
                                }
                            }
                            Log.i("zzzz", "zzzz...temp=" + (float) temp);
                            // Pay money is order amount minus yuebi; a negative result is turned
                            // into zero by setPayMoney.
                            setPayMoney(mConfirmOrder.getOrdermoney() - Float.valueOf(temp));
                        } else {
                            SayShort("请输入数字");
                        }
                        // setText puts the cursor at the start, so it is moved back to the end.
                        setEdittextSelection();
                    }
                }


            }
        });
    }

    private void setEdittextSelection() {
        if (me_edittext != null && !TextUtils.isEmpty(me_edittext.getText())) {
            me_edittext.setSelection(me_edittext.getText().length());
        }
    }

    private void setPayMoney(float money) {
        // Negatives become zero; formatting with "0.00" and parsing back rounds to two decimals,
        // e.g. 3.456 becomes "3.46" and 3.46.
        if (money < 0) {
            money = 0.0f;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String p = decimalFormat.format(money);
        payMoney = Float.parseFloat(p);//精确到小数点后两位
        me_pay_money.setText(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_return_button:
                onBackPressed();
                break;
            case R.id.me_pay_weixin:
                if (mConfirmOrder != null) {
                    // A zero remainder is settled entirely in yuebi, so no external payment screen
                    // opens.
                    if (payMoney == 0.0f) {
                        payYuebi();
                    } else {
                        // This screen finishes after launching, so going back does not return
                        // here.
                        Intent intent = new Intent(this, WXPayActivity.class);
                        //支付金额传微信
                        intent.putExtra("price", payMoney);
                        intent.putExtra("order_id", mConfirmOrder.getOrdernum());
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case R.id.me_pay_zhifubao:
                if (mConfirmOrder != null) {
                    if (payMoney == 0.0f) {
                        payYuebi();
                    } else {
                        Intent intent = new Intent(this, AlipayActivity.class);
                        //支付金额传支付宝
                        intent.putExtra("price", payMoney);
                        intent.putExtra("order_id", mConfirmOrder.getOrdernum());
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Sends only the order number; on success it closes, on error it stays open for another try.
     */
    private void payYuebi() {
        Api.payYuebi(this, mConfirmOrder.getOrdernum(), new ResponseListener<BaseObject<Object>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Sayerror();
            }

            @Override
            public void onResponse(BaseObject<Object> response) {
                SayShort("支付成功");
                finish();
            }
        });
    }

    /**
     * Fills mUserInfo and the balance label; the watcher rejects input until this completes.
     */
    private void loadUserInfo() {
        Api.getmyinfo(this, new ResponseListener<BaseObject<UserInfo>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Sayerror();
            }

            @Override
            public void onResponse(BaseObject<UserInfo> response) {
                mUserInfo = response.getData();
                me_yuebi.setText("" + mUserInfo.getYuemoney());
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
