/*
 * Fetches the city list from /user/city/list through the base class's LoadingGet, with a Gson
 * TypeToken giving the full BaseObject<CityList> type, and prints every city name to standard
 * output; the layout gets no data.
 */
package com.we.yuedao.activity;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.R;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.City;
import dyy.volley.entity.CityList;

public class AaaaaaaTTtActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aaaaaaa);
		LoadingGet(toUrl("/user/city/list"), new TypeToken<BaseObject<CityList>>() {
		}.getType(), new DataCallBack<CityList>() {

			@Override
			public void callbackRight(CityList data) {
				for(City city : data.getCitylist()) {
					System.out.println(city.getCityname());
				}
			}
		});
	}
}
