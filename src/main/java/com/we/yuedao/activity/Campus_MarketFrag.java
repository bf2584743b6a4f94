package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Market;
import dyy.volley.entity.MarketList;

import java.util.ArrayList;
import java.util.List;

/**
 * The market list child of the campus page. Items are loaded one page at a time from page 0. It
 * reloads from the start on refresh, on onStart, and whenever it is shown again with no refresh
 * pending.
 */
public class Campus_MarketFrag extends BaseFragment implements AdapterView.OnItemClickListener{
	
	private View view;
	private ListViewForScrollView mListView;
	private CommonAdapternnc<Market> mAdapter;
	
	private List<Market> mData = new ArrayList<Market>();

	/**
	 * Set when a refresh begins and cleared when any page response or error arrives. onStart and
	 * onHiddenChanged check it so they do not start a second refresh while one is still pending.
	 */
	private boolean isRefreshing = false;
	private int mPage = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.camp__fleafrag, container, false);
		iniView();
		iniData();
		return view;
	}
	
	private void iniView(){
		mListView = (ListViewForScrollView) view.findViewById(R.id.camp_flea_lv);
		mListView.setOnItemClickListener(this);
	}
	private void iniData(){
		mAdapter = new CommonAdapternnc<Market>(getActivity(), mData, R.layout.camp_flea_lv) {

			@Override
			public void convert(ViewHolder helper, Market item) {
				helper.setText(R.id.flea_lv_title, item.getTopic());
				helper.setText(R.id.flea_lv_time, item.getTime());
				// The prices are cast to int, so decimals are cut off: 12.9 and 30.5 show as "12 -
				// 30元".
				helper.setText(R.id.flea_lv_price, (int)item.getMinprice() + " - " + (int)item.getMaxprice() + "元");
				helper.setText(R.id.flea_lv_subtitle,item.getContent());
				// Both markers are set, because list views reuse rows and a recycled row would keep
				// the icon of an earlier item.
				if ( item .getSalesflag().equals("我要买")){
					helper.setImageResource(R.id.Sell_Buy, R.drawable.ic_tobuy);
				} else {
					helper.setImageResource(R.id.Sell_Buy, R.drawable.ic_tosell);
				}
				if (item.getImage().size() > 0) {
					// The server returns image paths that are relative, so the first image is
					// joined to this base address. Items with no images keep whatever image the
					// reused row had.
					helper.setImageByUrlnew(R.id.camp_flea_head, "http://203.0.113.10/yuedao" + item.getImage().get(0));
				}
			}
		};
		mListView.setAdapter(mAdapter);
		refresh();
	}
	public void refresh() {
		isRefreshing = true;
		mPage = 0;
		// The list is cleared before the request, so it shows empty until page 0 arrives.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		loadPage(mPage);
	}

	/**
	 * The page number is increased before the request. If that page comes back empty, loadPage
	 * lowers it again, so the next bottom-reached retries the same page.
	 */
	public void loadMore() {
		loadPage(++mPage);
	}

	private void loadPage(int page) {
		LoadingGet(toUrl("/user/market/list", "page", page), new TypeToken<BaseObject<MarketList>>(){}.getType(), new DataCallBack<MarketList>() {
			@Override
			public void callbackRight(MarketList data) {
				isRefreshing = false;
				if (data.getMarketlist().isEmpty()){
					Toast.makeText(getActivity(),"没有有更多信息了",Toast.LENGTH_SHORT).show();
					// Undoes the increase from loadMore. If page 0 comes back empty after a
					// refresh, mPage drops to -1, and the next loadMore asks for page 0 again.
					mPage--;
				}else {
					mData.addAll(data.getMarketlist());
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void callbackWrong(String error) {
				isRefreshing = false;
				super.callbackWrong(error);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!isRefreshing) {
			refresh();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the detail screen for the tapped item, passing its market id.
		jumpData(Campus_MarketInfo_Activity.class, mAdapter.getItem(position).getMarketid());
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && !isRefreshing) {
			refresh();
		}
	}
}
