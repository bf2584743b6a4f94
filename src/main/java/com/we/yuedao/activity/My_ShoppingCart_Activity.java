/*
 * Shows the user's cart, lets them change quantities, select, delete and check out items. The cart
 * arrives from Api.getCartList into mDatas, which the adapter renders row by row, and each
 * CartItem carries its own checked flag. After any change to flags, quantities or the list,
 * computeTotalPrice rebuilds mTotalPrice and mSelectedDatas from mDatas. Row checkboxes and the
 * select-all box coordinate through mIsSelectedAll and mIsChildCheckedChange so that unchecking
 * one row does not clear all others. Checkout sends the selected items and total to
 * My_ComfirmOrder_Activity under request code 1331, and a confirmed order sends the user on to
 * My_Order_Activity.
 */
package com.we.yuedao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.CartItem;
import dyy.volley.entity.CartList;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.Iterator;

//购物车页面
public class My_ShoppingCart_Activity extends BaseActivity {

    private Button top_return_button;
    private Button top_delete_button;



    private CheckBox mAllCheckBox;

    private ListView mListView;
    private CommonAdapternnc<CartItem> mAdapter;
    /**
     * Cleared and refilled in place, never reassigned, and every change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<CartItem> mDatas = new ArrayList<>();
    /**
     * Mirrors the select-all box; reset to true on each load.
     */
    private boolean mIsSelectedAll = true;
    /**
     * Set by a row just before it unchecks the select-all box, telling that box's listener to
     * leave the other rows' flags alone.
     */
    private boolean mIsChildCheckedChange = false;
    /**
     * Sum of num times price over checked items, rebuilt by computeTotalPrice.
     */
    private float mTotalPrice = 0f;
    private ImageView me_btn_go_jiesuan;
    private TextView me_price;

    /**
     * Checked items as of the last computeTotalPrice; sent to checkout and scanned by the top
     * delete button.
     */
    private ArrayList<CartItem> mSelectedDatas = new ArrayList<>();
    /**
     * Latest confirmation dialog, kept so its own confirm click can dismiss it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_shopping_cart);
        setTitleInfo("购物车");
        setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
        setTitleclickble(false);
        initViews();
        initlistener();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initDatas() {
        Api.getCartList(this, new ResponseListener<BaseObject<CartList>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Sayerror();
            }

            @Override
            public void onResponse(BaseObject<CartList> response) {
                // The box is checked before the list is refilled, so any listener run here marks
                // the old items; the new items keep the checked value they arrive with.
                mIsSelectedAll = true;
                mAllCheckBox.setChecked(true);
                mDatas.clear();
                mDatas.addAll(response.getData().getCartList());
                mAdapter.notifyDataSetChanged();

                // Total and selection are rebuilt from the freshly loaded items.
                computeTotalPrice();
            }
        });
    }

    private void initViews() {
        top_return_button = (Button) getView(R.id.top_return_button);
        top_delete_button = (Button) getView(R.id.top_delete_button);
        mListView = (ListView) getView(R.id.me_listview);
        mAllCheckBox = (CheckBox) getView(R.id.me_all_select_cb);
        me_btn_go_jiesuan = (ImageView) getView(R.id.me_btn_go_jiesuan);
        me_price = (TextView) getView(R.id.me_price);
        setAbsListViewEmptyView(mListView);
        // Each row binds to its own CartItem; every handler below changes that item and then
        // recomputes or resends it.
        mListView.setAdapter(mAdapter = new CommonAdapternnc<CartItem>(this, mDatas, R.layout.item_me_shopping_cart) {
            @Override
            public void convert(final ViewHolder helper, final CartItem item) {
                //设置选中; a recycled row's listener for its earlier item is dropped first
                helper.setOnCheckedChangeListener(R.id.me_checkbox, null)
                        .setChecked(R.id.me_checkbox, item.isChecked())
                        .setText(R.id.me_name, item.getPresentname())
                        .setText(R.id.me_price, "￥" + item.getPresentprice())
                        .setText(R.id.me_num, "" + item.getNum())
                        .setImageByUrlnew(R.id.user_img, "http://203.0.113.10/yuedao" + item.getImageurl());


                helper.setOnClicklistner(R.id.me_item_content_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(My_ShoppingCart_Activity.this, GiftInfoActivity.class);
                        // presentid is held as a string and parsed to an int for the detail
                        // screen.
                        intent.putExtra("presentid", Integer.parseInt(item.getPresentid()));
                        startActivity(intent);
                    }
                });
                //删除
                helper.setOnClicklistner(R.id.me_btn_item_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes only this row's item, after the user confirms.
                        dialog = ShowSureDlg("确定要删除此商品吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                removeCart(item.getId());
                            }
                        });
                    }
                });
                //增加商品数量
                helper.setOnClicklistner(R.id.me_btn_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quantity is updated and shown locally before the request; modifyCart
                        // recomputes the total first.
                        item.setNum(item.getNum() + 1);
                        helper.setText(R.id.me_num, "" + item.getNum());
                        modifyCart(item.getId(), "" + item.getNum());
                    }
                });
                //减少数量
                helper.setOnClicklistner(R.id.me_btn_minus, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quantity cannot drop below one; at one, the tap does nothing and sends
                        // no request.
                        final int newNum = item.getNum() - 1;
                        if (newNum > 0) {
                            item.setNum(newNum);
                            helper.setText(R.id.me_num, "" + newNum);
                            modifyCart(item.getId(), "" + newNum);
                        }

                    }
                });
                //商品复选框
                helper.setOnCheckedChangeListener(R.id.me_checkbox, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking a row while all are selected flags the change and then
                        // unchecks the box; checking a row never re-checks the box, even if every
                        // row ends up checked.
                        if (!isChecked && mIsSelectedAll) {
                            mIsChildCheckedChange = true;
                            mAllCheckBox.setChecked(isChecked);//已经全选，进行单个的不选操作 将全选按钮置于未点击
                        }
                        // The item flag is set after the box listener has already recomputed, so
                        // the total is computed again here to include this change.
                        item.setIsChecked(isChecked);//设置CartItem是否被选中
                        computeTotalPrice();
                    }
                });
            }
        });

    }

    private void initlistener() {

        top_return_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // 删除
        top_delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only items still checked from the last recompute are collected; with none, no
                // dialog appears.
                final ArrayList<String> ids = new ArrayList<>();
                for (CartItem item : mSelectedDatas) {
                    if (item.isChecked()) {
                        ids.add(item.getId());
                    }
                }
                if (!ids.isEmpty()) {
                    dialog = ShowSureDlg("确定要删除此商品吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            removeCart(ids.toArray(new String[ids.size()]));
                        }
                    });
                }

            }
        });
        // 全选
        mAllCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        mIsSelectedAll = isChecked;
                        // A user tap on the box sets every item to its state and redraws the rows;
                        // a change caused by a row leaves items untouched.
                        if (!mIsChildCheckedChange) {//不是孩子改变
                            for (CartItem cartItem : mDatas) {
                                cartItem.setIsChecked(mIsSelectedAll);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        // Cleared after every run so the next user tap on the box applies to all
                        // rows.
                        mIsChildCheckedChange = false;
                        computeTotalPrice();
                    }
                });
        // 跳转确认订单
        me_btn_go_jiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection shows a toast instead of opening checkout.
                if (!mSelectedDatas.isEmpty()) {
                    Intent intent = new Intent(My_ShoppingCart_Activity.this, My_ComfirmOrder_Activity.class);
                    intent.putParcelableArrayListExtra(My_ComfirmOrder_Activity.DATAS, mSelectedDatas);
                    intent.putExtra(My_ComfirmOrder_Activity.TOTAL_PRICE, mTotalPrice);
                    intent.putExtra(My_ComfirmOrder_Activity.IS_FROM_CART, true);
                    // 1331 is the request code matched in onActivityResult.
                    startActivityForResult(intent, 1331);
                } else {
                    SayShort("请选择商品");
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply carrying IS_CONFIRM_ORDER true closes the cart and opens the
        // order list; any other return leaves the cart open.
        if (requestCode == 1331) {
            //确认订单页面回来
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    boolean isComfirmOrder = data.getBooleanExtra(My_ComfirmOrder_Activity.IS_CONFIRM_ORDER, false);
                    if (isComfirmOrder) {
                        Intent intent = new Intent(this, My_Order_Activity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Example: item A with num 2 and price 9.5 is checked, item B with num 1 and price 3 is not,
     * giving a total of 19.0, the label "￥19.0", and a selection holding only A.
     */
    private void computeTotalPrice() {
        mTotalPrice = 0;
        mSelectedDatas.clear();
        for (CartItem cartItem : mDatas) {
            if (cartItem.isChecked()) {
                mTotalPrice += cartItem.getNum() * cartItem.getPresentprice();
                mSelectedDatas.add(cartItem);
            }
        }
        me_price.setText("￥" + mTotalPrice);
    }

    private void modifyCart(String cartid, String num) {
        // Both callbacks are empty, so the shown quantity and total stay as changed whatever the
        // server replies.
        computeTotalPrice();
        Api.modifyCart(this, cartid, num, new ResponseListener<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(Object response) {

            }
        });
    }

    /**
     * The local list is pruned only after the server succeeds; any item whose id matches one of
     * the ids is removed through the iterator, so the list can change during the loop.
     */
    private void removeCart(final String... ids) {
        Api.removeCart(this, new ResponseListener<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SayShort("删除商品失败！");
            }

            @Override
            public void onResponse(Object response) {
                SayShort("已删除商品！");
                Iterator<CartItem> it = mDatas.iterator();
                while (it.hasNext()) {
                    CartItem item = it.next();
                    for (String id : ids) {
                        if (TextUtils.equals(item.getId(), id)) {
                            it.remove();
                            break;
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                computeTotalPrice();
            }
        }, ids);
    }

}
