/*
 * Shows the user's favorites under three tabs: gifts in a grid, and market posts and goods coupons
 * in lists, each with its own data list and adapter. Checking a tab slides the indicator line and
 * calls showDatas, which hides all three containers, shows the chosen one and loads its data. A
 * tab's data is fetched from the server only while its list is empty, so a tab you switch back to
 * reuses its cached rows. On each resume, initDatas clears just the current tab's list and reloads
 * it, and the last clicked position is restored after the fetch.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.we.yuedao.application.MApplication;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.DateUtil;
import com.we.yuedao.tools.Tools;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Goods;
import dyy.volley.entity.GoodsList;
import dyy.volley.entity.Market;
import dyy.volley.entity.MarketList;
import dyy.volley.entity.Present;
import dyy.volley.entity.PresentList;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class My_Collect_Activity extends BaseActivity {

    private Button top_return_button;
    private RadioGroup mTabsRG;
    private ImageView me_line_blue;
    private GridView mGiftsGridView;
    private ListView me_coupon_list, me_shichang_list;
    /**
     * Each list here is filled in place and shared with its adapter. An empty list is what makes
     * the matching load method fetch from the server.
     */
    private List<Present> mPresents = new ArrayList<Present>();
    private List<Market> mMarkets = new ArrayList<Market>();
    private List<Goods> mGoodses = new ArrayList<Goods>();
    private CommonAdapternnc<Present> mPresentAdapter;
    private CommonAdapternnc<Market> mMarketAdapter;
    private CommonAdapternnc<Goods> mGoodsAdapter;
    /**
     * Id of the currently checked tab. It starts at the gift tab, is updated by showDatas, and
     * names the tab that onResume reloads.
     */
    private int mCheck;
    /**
     * Last clicked row in any tab, restored with setSelection after a fetch so the list returns
     * near the opened item. One field serves all three tabs, so it holds whichever tab was clicked
     * last.
     */
    private int mPosition = 0;
    /**
     * Empty views for the gift grid, market list and coupon list. Each is created on the first
     * load of its tab and hidden by hideAllListContainer.
     */
    private View emptyeView1, emptyeView2, emptyeView3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_collect);
        setTitleInfo("我的收藏");
        setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        setTitleclickble(false);

        initViews();
        // Adapters must exist before onResume runs initDatas, because the load methods call
        // notifyDataSetChanged on them.
        initAdapters();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first start, so the gift tab loads without any tab click.
        initDatas();
    }

    private void initViews() {
        mCheck = R.id.me_tab_liwu;
        mTabsRG = getView(R.id.me_tabs_rg);
        mGiftsGridView = getView(R.id.me_gifts_gridview);

        me_coupon_list = getView(R.id.me_coupon_list);
        me_shichang_list = getView(R.id.me_shichang_list);
        top_return_button = getView(R.id.top_return_button);
        me_line_blue = getView(R.id.me_line_blue);
    }

    private void initAdapters() {
        mPresentAdapter = new CommonAdapternnc<Present>(this, mPresents, R.layout.item_me_collect_gifts) {
            @Override
            public void convert(ViewHolder helper, Present item) {
                helper.setText(R.id.me_name, item.getPresentname())
                        .setText(R.id.me_price, "￥" + item.getPrice())
                        .setText(R.id.me_love_num, "" + item.getPraise())
                        .setImageByUrlnew(R.id.me_poster, "http://203.0.113.10/yuedao" + item.getImageurl());
            }
        };
        mMarketAdapter = new CommonAdapternnc<Market>(this, mMarkets, R.layout.item_me_collect_shichang_list) {
            @Override
            public void convert(ViewHolder helper, Market item) {
                helper.setText(R.id.me_name, item.getTopic())
                        .setText(R.id.me_time, DateUtil.comptCurDateTimeDifference(item.getTime()))
                        .setText(R.id.me_price, "￥" + item.getMinprice() + "~" + item.getMaxprice())
                        .setImageByUrlnew(R.id.me_poster, "http://203.0.113.10/yuedao" + (item.getImage() == null || item.getImage().isEmpty() ? "" : item.getImage().get(0)));
            }
        };
        mGoodsAdapter = new CommonAdapternnc<Goods>(this, mGoodses, R.layout.item_me_collect_coupon_list) {
            @Override
            public void convert(ViewHolder helper, Goods item) {
                helper.setText(R.id.me_name, item.getGoodsname())
                        .setText(R.id.me_favorable, item.getDescription())
                        .setText(R.id.me_price, "￥" + item.getPrise() + "/人")
                        .setText(R.id.me_usable_yuebi, item.isWhetheryue() ? "可使用约币" : "")
                        .setImageByUrlnew(R.id.me_poster, "http://203.0.113.10/yuedao" + (item.getImage() == null || item.getImage().isEmpty() ? "" : item.getImage().get(0)));
                // The distance row shows only when the app has a location. The distance is set in
                // loadGoodsDatas under the same flag and printed with two decimals, e.g. 1.234
                // becomes "1.23km以内".
                if (MApplication.LOCATED) {
                    helper.visibleView(R.id.item_sjlb_locat);
                    helper.setText(R.id.me_location_tv, String.format("%.2f", item.getDistance()) + "km以内");
                }
            }
        };
        mGiftsGridView.setAdapter(mPresentAdapter);
        me_shichang_list.setAdapter(mMarketAdapter);
        me_coupon_list.setAdapter(mGoodsAdapter);
    }

    private void initListener() {

        top_return_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mGiftsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                mPosition = position;
                Intent intent = new Intent(My_Collect_Activity.this, GiftInfoActivity.class);
                intent.putExtra("presentid", mPresentAdapter.getItem(position).getPresentid());
                startActivity(intent);
            }
        });

        me_coupon_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                mPosition = position;
                Intent intent = new Intent();
                intent.putExtra(Campus_Find_FragmentActivity.GOOD_ID, mGoodsAdapter.getItem(position).getGoodsid());
                intent.setClass(My_Collect_Activity.this, Item_InfoActivity.class);
                startActivity(intent);
            }
        });
        me_shichang_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                mPosition = position;
                Intent intent = new Intent();
                intent.putExtra("id", mMarketAdapter.getItem(position).getMarketid());
                intent.setClass(My_Collect_Activity.this, Campus_MarketInfo_Activity.class);
                startActivity(intent);
            }
        });
        mTabsRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Slides the indicator line over 200 ms to the x position of the checked button.
                me_line_blue.animate().translationX(group.findViewById(checkedId).getX()).setDuration(200).start();
                showDatas(checkedId);
            }
        });
    }

    private void showDatas(int checkedId) {
        // Hiding every container first means only the case matching checkedId becomes visible. An
        // id that matches no case leaves all three hidden.
        hideAllListContainer();
        mCheck = checkedId;
        switch (checkedId) {
            case R.id.me_tab_liwu:
                mGiftsGridView.setVisibility(View.VISIBLE);
                loadPresentDatas();
                break;
            case R.id.me_tab_shichang:
                me_shichang_list.setVisibility(View.VISIBLE);
                loadMarketDatas();
                break;
            case R.id.me_tab_coupon:
                me_coupon_list.setVisibility(View.VISIBLE);
                loadGoodsDatas();
                break;
        }
    }

    private void initDatas() {
        // Clearing only the current tab's list forces showDatas to refetch it. The other tabs keep
        // their cached rows until they are selected.
        switch (mCheck) {
            case R.id.me_tab_liwu:
                mPresents.clear();
                break;
            case R.id.me_tab_shichang:
                mMarkets.clear();
                break;
            case R.id.me_tab_coupon:
                mGoodses.clear();
                break;
        }
        showDatas(mCheck);
    }

    private void hideAllListContainer() {
        mGiftsGridView.setVisibility(View.INVISIBLE);
        me_coupon_list.setVisibility(View.INVISIBLE);
        me_shichang_list.setVisibility(View.INVISIBLE);
        // Any of these may still be null, because each empty view is created only when its tab is
        // first loaded.
        if (emptyeView1 != null) {
            emptyeView1.setVisibility(View.GONE);
        }
        if (emptyeView2 != null) {
            emptyeView2.setVisibility(View.GONE);
        }
        if (emptyeView3 != null) {
            emptyeView3.setVisibility(View.GONE);
        }
    }

    private void loadPresentDatas() {
        // setAbsListViewEmptyView is called once per container, and later loads reuse the stored
        // view.
        if (emptyeView1 == null) {
            emptyeView1 = setAbsListViewEmptyView(mGiftsGridView);
        }
        // Refreshes first so cached rows appear at once. The request below runs only when the list
        // is empty.
        mPresentAdapter.notifyDataSetChanged();
        if (mPresents.isEmpty()) {
            Api.get_collect_present(this, new ResponseListener<BaseObject<PresentList>>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Sayerror();
                }

                @Override
                public void onResponse(BaseObject<PresentList> response) {
                    // Replaces the list contents rather than appending to them.
                    mPresents.clear();
                    mPresents.addAll(response.getData().getPresentlist());
                    mPresentAdapter.notifyDataSetChanged();
                    // Scrolls back to the last clicked position. On a first load mPosition is 0,
                    // which is the top of the list.
                    mGiftsGridView.setSelection(mPosition);
                }
            });
        }
    }

    private void loadMarketDatas() {
        if (emptyeView2 == null) {
            emptyeView2 = setAbsListViewEmptyView(me_shichang_list);
        }
        mMarketAdapter.notifyDataSetChanged();
        if (mMarkets.isEmpty()) {
            Api.get_collect_market(this, new ResponseListener<BaseObject<MarketList>>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Sayerror();
                }

                @Override
                public void onResponse(BaseObject<MarketList> response) {
                    mMarkets.clear();
                    mMarkets.addAll(response.getData().getMarketlist());
                    mMarketAdapter.notifyDataSetChanged();
                    me_shichang_list.setSelection(mPosition);
                }
            });
        }
    }

    private void loadGoodsDatas() {
        if (emptyeView3 == null) {
            emptyeView3 = setAbsListViewEmptyView(me_coupon_list);
        }
        mGoodsAdapter.notifyDataSetChanged();
        if (mGoodses.isEmpty()) {
            Api.get_collect_goods(this, new ResponseListener<BaseObject<GoodsList>>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Sayerror();
                }

                @Override
                public void onResponse(BaseObject<GoodsList> response) {
                    mGoodses.clear();
                    // Distances are computed from each item's coordinates right after the refill
                    // and before the refresh, so the adapter's distance row reads the new values.
                    mGoodses.addAll(response.getData().getMarketlist());
                    if (MApplication.LOCATED) {
                        for (Goods t : mGoodses) {
                            t.setDistance(Tools.getDistance(t.getPositionx(), t.getPositiony()));
                        }
                    }
                    mGoodsAdapter.notifyDataSetChanged();
                    me_coupon_list.setSelection(mPosition);
                }
            });
        }
    }
}
