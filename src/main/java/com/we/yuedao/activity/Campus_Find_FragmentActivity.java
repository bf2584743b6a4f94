/*
 * Runs the city-based discovery page. It loads the user's school city, the province list, up to
 * four ad images and a recommended-goods list, and fills the header, ad slots and list from
 * DataCallBack.callbackRight results. The shared cityId goes into every ads, coupons, category and
 * search URL. Picking a province and then a city from two chained dialogs changes cityId and
 * reloads ads and coupons. The search box and twelve category shortcuts open
 * FindCouponListActivity with a request path. Ads and list rows open Item_InfoActivity with a
 * goods id.
 */
package com.we.yuedao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.application.MApplication;
import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.City;
import dyy.volley.entity.CityList;
import dyy.volley.entity.FindAd;
import dyy.volley.entity.FindAdList;
import dyy.volley.entity.FindCoupon;
import dyy.volley.entity.FindCouponList;
import dyy.volley.entity.Province;
import dyy.volley.entity.ProvinceList;
import dyy.volley.entity.School;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Campus_Find_FragmentActivity extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Intent extra keys: GOOD_LIST_URL carries a relative request path with its query, put by
	 * jumpToGodList, and GOOD_ID carries an int goods id, put by jumpToGodInfo.
	 */
	public static String GOOD_LIST_URL = "good_list_url";
	public static String GOOD_ID = "good_id";

	private ImageView btn_txtclc;

	private LinearLayout header_location;
	private View header_search;

	private TextView header_city_name;
	private EditText search_text;

	private ListViewForScrollView mListView;
	private CommonAdapternnc<FindCoupon> adapter;

	private View view;
	/**
	 * Both arrays stay null until their callbacks succeed. Entry i of provinces names provinceList
	 * entry i, and entry i of cities names cityList entry i, and the dialogs rely on that to map a
	 * picked index back to an id.
	 */
	private String[] provinces;
	private String[] cities;
	/**
	 * Starts at 1 until the school info gives the school's city or the user picks a city.
	 */
	private int cityId = 1;
	private List<City> cityList = new ArrayList<City>();// 市县列表
	private List<Province> provinceList = new ArrayList<Province>();// 省份

	/**
	 * The index in this array becomes the kindid in the category URL, so R.id.index_coffee at
	 * index 2 sends kindid=2; reordering the array changes which category each shortcut requests.
	 */
	private int indexIds[] = { R.id.index_food, R.id.index_movie,
			R.id.index_coffee, R.id.index_ktv, R.id.index_hotel,
			R.id.index_sell, R.id.index_meifa, R.id.index_ganxi,
			R.id.index_wangba, R.id.index_kuaidi, R.id.index_waimai,
			R.id.index_jianshen };
	/**
	 * Ad slots are filled in this order from findAdlist, so a fifth or later ad is never shown.
	 */
	private int findAdIds[] = { R.id.find_ad_1, R.id.find_ad_2, R.id.find_ad_3,
			R.id.find_ad_4 };

	/**
	 * findCouponlist is the list handed to the adapter, so it is cleared and refilled, never
	 * replaced, and onItemClick indexes it by row position.
	 */
	private List<FindCoupon> findCouponlist = new ArrayList<FindCoupon>();
	private List<FindAd> findAdlist = new ArrayList<FindAd>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// intiviews must run before inidata, because the request callbacks write into
		// header_city_name, mListView and the ad views found there.
		view = inflater.inflate(R.layout.activity_find__fragment, container,
				false);
		intiviews();
		inidata();
		return view;
	}

	/**
	 * The header always shows the school's city name, but ads and coupons are requested again only
	 * when the school's city differs from cityId. For example, a school city of 1 triggers no
	 * reload, since inidata already asked for city 1.
	 */
	private void initCitys() {
		LoadingGet(
				toUrl("/user/school/info?schoolid="
						+ getapp().getMyinfo().getSchoolid()),
				new TypeToken<BaseObject<School>>() {
				}.getType(), new DataCallBack<School>() {
					@Override
					public void callbackRight(School data) {
						header_city_name.setText(data.getSchoolcityname());
						if (data.getCityid() != cityId) {
							cityId = data.getCityid();
							initFindAds();
							initCoupons(false);
						}
					}
				});
	}

	private void initProvinces() {
		LoadingGet(toUrl("/user/province/list"),
				new TypeToken<BaseObject<ProvinceList>>() {
				}.getType(), new DataCallBack<ProvinceList>() {
					@Override
					public void callbackRight(ProvinceList data) {
						List<Province> tmp = data.getProvincelist();
						// A null province list leaves any earlier provinces and provinceList
						// unchanged.
						if (tmp != null) {
							provinceList = tmp;
							provinces = new String[provinceList.size()];
							for (int i = 0; i < provinces.length; i++) {
								provinces[i] = provinceList.get(i)
										.getProvincename();
							}
						}
					}
				});
	}

	private void initFindAds() {
		LoadingGet(toUrl("/user/goods/ads?cityid=" + cityId),
				new TypeToken<BaseObject<FindAdList>>() {
				}.getType(), new DataCallBack<FindAdList>() {
					@Override
					public void callbackRight(FindAdList data) {
						List<FindAd> tmp = data.getAdsimage();
						if (tmp != null) {
							findAdlist.clear();
							findAdlist.addAll(tmp);
							int size = findAdlist.size();
							// Rows are shown by ad count: 0 hides both rows, 1 or 2 shows only
							// ll_last1_ad, and 3 or 4 shows both. A count above 4 matches no case
							// and leaves both rows as they were.
							switch (size) {
							case 0:
								view.findViewById(R.id.ll_last2_ad)
										.setVisibility(View.GONE);
								view.findViewById(R.id.ll_last1_ad)
										.setVisibility(View.GONE);
								break;
							case 1:
							case 2:
								view.findViewById(R.id.ll_last2_ad)
										.setVisibility(View.GONE);
								view.findViewById(R.id.ll_last1_ad)
										.setVisibility(View.VISIBLE);
								break;
							case 3:
							case 4:
								view.findViewById(R.id.ll_last2_ad)
										.setVisibility(View.VISIBLE);
								view.findViewById(R.id.ll_last1_ad)
										.setVisibility(View.VISIBLE);
								break;
							}
							for (int i = 0; i < size && i < findAdIds.length; i++) {
								ImageView adImage = (ImageView) view
										.findViewById(findAdIds[i]);
								// The ad is copied into a final local so each click listener keeps
								// its own ad.
								final FindAd findAd = findAdlist.get(i);
								Tools.setImageViewUrl(findAd.getImage(), adImage);
								adImage.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// A jumpflag of 0 treats jumpurl as a page address. Any
										// other flag expects jumpurl to hold a decimal goods id,
										// which is parsed with Integer.valueOf.
										if (findAd.getJumpflag() == 0) {
											jumpWebViewNoneActivity(findAd
													.getJumpurl());
										} else {
											jumpToGodInfo(Integer
													.valueOf(findAd
															.getJumpurl()));
										}
									}
								});
							}
						}
					}
				});
	}

	/**
	 * first builds and attaches the adapter; later calls only refresh it, or build it when no
	 * call has succeeded yet.
	 */
	private void initCoupons(final boolean first) {
		LoadingGet(toUrl("/user/goods/recommend?cityid=" + cityId),
				new TypeToken<BaseObject<FindCouponList>>() {
				}.getType(), new DataCallBack<FindCouponList>() {
					@Override
					public void callbackRight(FindCouponList data) {
						List<FindCoupon> tmp = data.getRecommend();
						if (tmp != null) {
							findCouponlist.clear();
							findCouponlist.addAll(tmp);
							// Distances are computed only when MApplication.LOCATED is set, and
							// they are stored on each coupon for fillGodListView to display.
							if (MApplication.LOCATED) {
								for (FindCoupon coupon : findCouponlist) {
									coupon.setDistance(Tools.getDistance(
											coupon.getPositionx(), coupon.getPositiony()));
								}
							}
							// An adapter is built on the first call, or whenever none exists yet.
							// Otherwise the existing adapter already holds findCouponlist, so
							// notifyDataSetChanged is enough to show the refilled rows.
							if (first || adapter == null) {
								adapter = new CommonAdapternnc<FindCoupon>(
										getActivity(), findCouponlist,
										R.layout.item_lv_sjlb) {
									@Override
									public void convert(ViewHolder helper,
											FindCoupon item) {
										fillGodListView(helper, item);
									}
								};
								mListView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	private void inidata() {
		initCitys();
		initProvinces();
		initFindAds();
		// The first coupons request passes true so the list gets its adapter. Ads and coupons are
		// requested here with the starting cityId before the school city is known.
		initCoupons(true);
	}

	private void intiviews() {
		header_location = (LinearLayout) view
				.findViewById(R.id.header_location);
		header_city_name = (TextView) view
				.findViewById(R.id.header_info_lacation);
		header_search = view.findViewById(R.id.header_search);

		btn_txtclc = (ImageView) view.findViewById(R.id.btn_txtclc);
		search_text = (EditText) view.findViewById(R.id.search_text);
		search_text
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Accepts either the IME search action or an Enter key event. The event
						// can be null for editor actions, hence the null check.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
							String query = search_text.getText().toString()
									.trim();
							// Checks run in this order: empty, then 40 or more characters (39
							// passes, 40 is rejected), then network. The method returns true only
							// after the search has been launched and false in every other case.
							if (query.equals("")) {
								SayShort("检索词不能为空");
							} else if (query.length() >= 40) {
								SayShort("检索词过长");
							} else if (!Tools
									.isNetworkAvailable(getActivity())) {
								SayShort("网络异常，请检查网络连接");
							} else {
								try {
									jumpToGodList("/user/goods/search?cityid="
											+ cityId
											+ "&q="
											+ URLEncoder.encode(query, "utf-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								return true;
							}
						}
						return false;
					}
				});

		mListView = (ListViewForScrollView) view
				.findViewById(R.id.id_index_lv_sjlb);
		mListView.setOnItemClickListener(this);

		header_location.setVisibility(View.VISIBLE);
		header_search.setVisibility(View.VISIBLE);
		btn_txtclc.setOnClickListener(this);
		header_location.setOnClickListener(this);
		search_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is visible only while the box holds text.
				if (s.length() == 0) {
					btn_txtclc.setVisibility(View.GONE);
				} else {
					btn_txtclc.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		});

		for (int i = 0; i < indexIds.length; i++) {
			View shortcut = view.findViewById(indexIds[i]);
			// A final copy of i gives each shortcut its own kindid.
			final int position = i;
			shortcut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					jumpToGodList("/user/goods/list?cityid=" + cityId
							+ "&kindid=" + position);
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header_location:
			if (Tools.isNetworkAvailable(getActivity())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("选择省份");
				builder.setItems(provinces, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes provinceList, matching the provinces array the dialog
						// shows.
						LoadingGet(
								toUrl("/user/city/listbypro?provinceid="
										+ provinceList.get(which)
												.getProvinceid()),
								new TypeToken<BaseObject<CityList>>() {
								}.getType(),
								new DataCallBack<CityList>() {
									@Override
									public void callbackRight(CityList data) {
										List<City> tmp = data.getCitylist();
										if (tmp != null) {
											cityList = tmp;
											cities = new String[cityList.size()];
											for (int i = 0; i < cities.length; i++) {
												cities[i] = cityList.get(i)
														.getCityname();
											}
											AlertDialog.Builder builder = new AlertDialog.Builder(
													getActivity());
											builder.setTitle("选择城市");
											builder.setItems(cities,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// The header always takes the picked name, but ads
															// and coupons reload only when the city id actually
															// changes.
															header_city_name
																	.setText(cities[which]);
															int new_city_id = cityList
																	.get(which)
																	.getCityid();
															if (new_city_id != cityId) {
																cityId = new_city_id;
																initFindAds();
																initCoupons(false);
															}
														}
													});
											builder.show();
										}
									}
								});
					}
				});
				builder.show();
			} else {
				SayShort("网络异常，请检查网络连接");
			}
			break;
		case R.id.btn_txtclc:
			// Emptying the text fires afterTextChanged, which hides this button again.
			search_text.setText("");
			break;
		}
	}

	/**
	 * Fills one goods row, and is static so that other screens can reuse it. Only the first image
	 * is loaded. The distance is formatted with two decimals, so 1.234 shows as "1.23". use_yuebi
	 * is shown only when getWhetheryue returns the string "true".
	 */
	public static void fillGodListView(ViewHolder helper, FindCoupon item) {
		helper.setText(R.id.item_sjlb_title1, item.getGoodsname());
		helper.setText(R.id.item_sjlb_info, item.getInfo());
		helper.setText(R.id.item_sjlb_price, "" + item.getPrise());
		List<String> image = item.getImage();
		if (image != null && !image.isEmpty()) {
			helper.setImageByUrl(R.id.item_sjlb_img, image.get(0));
		}
		if (MApplication.LOCATED) {
			helper.visibleView(R.id.item_sjlb_locat);
			helper.setText(R.id.item_sjlb_dis,
					String.format("%.2f", item.getDistance()));
		}
		if (item.getWhetheryue().equals("true")) {
			helper.visibleView(R.id.use_yuebi);
		} else {
			helper.goneView(R.id.use_yuebi);
		}
	}

	private void jumpToGodList(String url) {
		Intent intent = new Intent();
		intent.putExtra(GOOD_LIST_URL, url);
		intent.setClass(getActivity(), FindCouponListActivity.class);
		startActivity(intent);
	}

	private void jumpToGodInfo(int goodsid) {
		Intent intent = new Intent();
		intent.putExtra(GOOD_ID, goodsid);
		intent.setClass(getActivity(), Item_InfoActivity.class);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The row position is used directly as an index into findCouponlist to get the goods id.
		jumpToGodInfo(findCouponlist.get(position).getGoodsid());
	}
}
