/*
 * Lets the user pick a province and a city from two spinners, then shows that city's users in a
 * grid. iniData starts two separate requests, one filling the province spinner and one filling the
 * city spinner. Choosing a province narrows the cached city list to that province, selects its
 * first city and requests that city's users through callByCityId; choosing a city requests its
 * users directly. Each response is stored in data and retFlag before DataProcess runs, and
 * dataright and datawrong read it from those fields. The city listener relies on city spinner
 * positions lining up with mCityList.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.City;
import dyy.volley.entity.CityList;
import dyy.volley.entity.Friend;
import dyy.volley.entity.FriendList;
import dyy.volley.entity.Province;
import dyy.volley.entity.ProvinceList;
import dyy.volley.network.ResponseListener;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

//老乡
public class Campus_FindFri_FellowFrag extends BaseFragment
{
	private  View view;
	private GridView mGV;
	
	private static final int GETFRIENDLIST = 101;
	private BaseObject<FriendList> data;
	private CommonAdapternnc<Friend> mAdapter;
	
	private int retFlag;
	/**
	 * Zero means no city is chosen, and callByCityId sends no request while it is zero.
	 */
	private int cityid = 0 ;
	private int provinceid = 0 ;
	private ArrayAdapter<String> adapter_city;
	private ArrayAdapter<String> adapter_area;
	private Spinner spinner_city;
	private Spinner spinner_area;
	private static final String[] city = { "北京", "湖北" };
	private static final String[] area = { "朝阳区", "海淀区", "东城区", "西城区",
			"丰台区", "其他" };
	/**
	 * Set only when the province request returns. The province listener indexes it by spinner
	 * position, and the spinner only offers positions once its adapter has been built from these
	 * same entries.
	 */
	private List<Province> provinceList; // 省的集合
	/**
	 * Holds every city from the server, unfiltered, so each province change can rebuild mCityList
	 * from it.
	 */
	private List<City> cityList = new ArrayList<City>();	//市的集合
	private List<String> provinceNameList = new ArrayList<String>();
	/**
	 * Backs adapter_area, so clearing and refilling it in place and then notifying the adapter
	 * changes the city spinner without a new adapter.
	 */
	private List<String> cityNameList = new ArrayList<String>();	//市得名字列表
	/**
	 * Kept in the same order as cityNameList, so a city spinner position picks the matching City
	 * here.
	 */
	private List<City> mCityList = new ArrayList<City>();	//当前省份下面的直辖市
	private ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();// 存放照片的数组
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.find_fri__fellow_frag, container, false);
		
		iniView();
		iniData();
		setListeners() ;
		
		return view;
	}

	private void iniView() {
		mGV = (GridView) view.findViewById(R.id.fellow_gv);
		spinner_city = (Spinner) view.findViewById(R.id.sp_city);
		spinner_area = (Spinner) view.findViewById(R.id.sp_area);

	}

	/**
	 * The two requests are independent and either may finish first. The province listener checks
	 * adapter_area because the city list may not have arrived yet.
	 */
	private void iniData()
	{
		// 获取省的名称和ID
		LoadingGet(toUrl("/user/province/list"),new TypeToken<BaseObject<ProvinceList>>(){}.getType(), new DataCallBack<ProvinceList>(){

			@Override
			public void callbackRight(ProvinceList data)
			{
				provinceList = data.getProvincelist();
				// Names are appended in server order, so spinner position i stays tied to
				// provinceList entry i.
				for (Province province : provinceList) {
					provinceNameList.add(province.getProvincename());
				}
				adapter_city = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_spinner_item, provinceNameList);
				// 设置下拉列表的风格
				adapter_city
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// 将adapter 添加到spinner中
				spinner_city.setAdapter(adapter_city);
			}
		});
		
		//获取市的名字和ID
		LoadingGet(toUrl("/user/city/list"),
				new TypeToken<BaseObject<CityList>>() {
				}.getType(), new DataCallBack<CityList>() {

					@Override
					public void callbackRight(CityList data) {
						cityList = data.getCitylist();
						// Until a province is chosen, both lists hold every city in the same
						// order.
						for (City c : cityList) {
							cityNameList.add(c.getCityname());
							mCityList.add(c);
						}
						adapter_area = new ArrayAdapter<String>(getActivity(),
								android.R.layout.simple_spinner_item, cityNameList);
						// 设置下拉列表的风格
						adapter_area
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// 将adapter 添加到spinner中
						spinner_area.setAdapter(adapter_area);
					}
				});

	}
	
	private void setListeners() {
		spinner_city
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Rebuild the city list from the full cache, then drop the cities of other
						// provinces.
						provinceid = provinceList.get(position).getProvinceid();
						mCityList.clear();	//清空当前省份下面的直辖市
						mCityList.addAll(cityList);
						for(int i =0; i<mCityList.size();i++)	//去除不是当前省份的直辖市
						{
							if(mCityList.get(i).getProvinceid() != provinceid)
							{
								// Removing an entry shifts the next city into index i, so i is
								// stepped back to check it. For cities with province ids 1, 2, 2,
								// 1 and province 1, the two middle cities are dropped and the
								// first and last remain.
								mCityList.remove(i);
								i--;
							}
						}
						// Names are refilled in mCityList order so spinner positions stay aligned
						// with it.
						cityNameList.clear();
						for(City c:mCityList)	//填充当前省份的直辖市名字
						{
							cityNameList.add(c.getCityname());
						}
						// Skipped until the city request has built adapter_area. If the province
						// has no cities, mCityList is empty and no city is chosen (cityid 0).
						if (adapter_area != null) {
								adapter_area.notifyDataSetChanged();
								cityid = mCityList.isEmpty() ? 0 : mCityList.get(0).getCityid();	//自动选择第一个城市
								callByCityId();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		
		spinner_area
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Uses the filtered list, which matches the names the spinner currently
						// shows.
						cityid = mCityList.get(position).getCityid();
						callByCityId();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	@Override
	public void dataright(int retFlag) {
		switch (retFlag) {
		case GETFRIENDLIST:
			final SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd");
			final Date date = new Date();
			mAdapter = new CommonAdapternnc<Friend>(getActivity(), data.getData()
					.getFriendlist(), R.layout.campus_find_friend_item) {

				public void convert(ViewHolder helper, Friend item) {
					// ParsePosition(0) parses from the string start. This parse overload returns
					// null on a missing or bad date, which counts as no age.
					Date birthday = formatter.parse(item.getBirthday() == null ? "" : item.getBirthday(),
							new ParsePosition(0));
					// Counts only the difference in calendar years, ignoring month and day. A
					// birthday that did not parse gives 0.
					@SuppressWarnings("deprecation")
					int age = birthday == null ? 0 : date.getYear() - birthday.getYear();
					helper.setText(R.id.text_name_age,
							item.getNickname());
					// A non-empty image path is appended to a fixed server base. A null or empty
					// path uses the bundled default icon.
					if (!TextUtils.isEmpty(item.getImage())) {
						helper.setImageByUrlnew(
								R.id.img_icon,
								"http://203.0.113.10/yuedao" + item.getImage());
					} else {
						helper.setImageResource(R.id.img_icon, R.drawable.icon_default_image);
					}
					// Both branches set visibility, so a reused item view never keeps the badge
					// from an earlier item.
					if (item.getVipflag() != 0) {
						helper.getConvertView().findViewById(R.id.img_vip)
								.setVisibility(View.VISIBLE);
					} else {
						helper.getConvertView().findViewById(R.id.img_vip)
								.setVisibility(View.GONE);
					}
				}
			};
			mGV.setAdapter(mAdapter);
			break;

		default:
			break;
		}
	}

	@Override
	public void datawrong(int retFlag) {
		// Shows the server's reason text, taken from the response stored before DataProcess ran.
		ShowSureDlg(data.getReason());
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Sends the friend request for cityid when it is non-zero, then at once puts an empty grid in
	 * place. dataright replaces that grid with the friend adapter when a GETFRIENDLIST response
	 * succeeds. Because this runs on every province or city choice, the previous city's friends
	 * disappear while the new list loads.
	 */
	private void callByCityId() {
		if (cityid != 0) {
			Api.getsamecityfri(getActivity(), cityid,
					new ResponseListener<BaseObject<FriendList>>() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Sayerror();
						}

						@Override
						public void onResponse(BaseObject<FriendList> response) {
							retFlag = GETFRIENDLIST;
							data = response;
							DataProcess(response.getCode(), retFlag);
						}
					});
		}
		lstImageItem.clear();
		final SimpleAdapter saImageItems = new SimpleAdapter(getActivity(), lstImageItem,
				R.layout.fellow_gv_item, new String[] { "fellow_gv_photo",
						"fellow_nameage" }, new int[] { R.id.fellow_gv_photo,
						R.id.fellow_nameage });
		mGV.setAdapter(saImageItems);
		saImageItems.notifyDataSetChanged();
		// The listener is set again on each call. It passes the current cityid and the tapped
		// position, so the list activity opens on the same city at that index.
		mGV.setOnItemClickListener(new AdapterView.OnItemClickListener()// 点击提示选项
				{
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) // 回调方法
					{
						Intent intent = new Intent(
								getActivity(),
								CampusFriendListActivity.class);
						intent.putExtra("mode", CampusFriendListActivity.FELLOW_MODE);
						intent.putExtra("city_id", cityid);
						intent.putExtra("index", position);
						startActivity(intent);
					}
				});
	}
}
