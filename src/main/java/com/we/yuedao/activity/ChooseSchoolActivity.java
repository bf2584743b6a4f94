/*
 * Walks the user through three server-loaded lists in one ListView: provinces, then the cities of
 * the tapped province, then the schools of the tapped city. The chosen school's name and id go
 * back to the caller with RESULT_OK. Each loader sets clickflag before its request and rebinds the
 * list in its callback. The shared item click listener reads clickflag to decide what a tap on a
 * row means.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.R;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.City;
import dyy.volley.entity.CityList;
import dyy.volley.entity.CitySchool;
import dyy.volley.entity.CitySchoolList;
import dyy.volley.entity.Province;
import dyy.volley.entity.ProvinceList;

import java.util.ArrayList;

public class ChooseSchoolActivity extends BaseActivity {

	private View header;

	private TextView title;

	private ListView lv_chooseschool;
	private ArrayList<Province> provincelist = null;
	private ArrayList<City> citylist = null;
	private ArrayList<CitySchool> cityschoollist = null;
	/**
	 * Starts at -1 before any load, then holds 0, 1 or 2 for the province, city or school level;
	 * it is set when a request is issued, not when its data arrives.
	 */
	private int clickflag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_school);
		findaction();
		getprovince();
	}

	private void getprovince() {
		clickflag = 0;
		LoadingGet(toUrl("/user/province/list"),
				new TypeToken<BaseObject<ProvinceList>>() {
				}.getType(), new DataCallBack<ProvinceList>() {
					@Override
					public void callbackRight(ProvinceList data) {
						provincelist = data.getProvincelist();
						BindProitem(lv_chooseschool, provincelist);
					}
				});
	}

	private void findaction() {
		header = getView(R.id.chooseschool_header);
		title = (TextView) header.findViewById(R.id.dy_header_info_tv);
		lv_chooseschool = (ListView) getView(R.id.lv_chooseschool);
		title.setText("选择学校信息");
		lv_chooseschool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the list of the current level, which is the list last bound to
				// lv_chooseschool.
				switch (clickflag) {
				case 0:
					getcity(provincelist.get(position).getProvinceid());
					break;
				case 1:
					getschool(citylist.get(position).getCityid());
					break;
				case 2:
					// At the final level, the tapped school's "schoolname" and "schoolid" become
					// the result and the screen closes.
					Intent intent = new Intent();
					intent.putExtra("schoolname",
							cityschoollist.get(position).getSchoolname());
					intent.putExtra("schoolid",
							cityschoollist.get(position).getSchoolid());
					setResult(RESULT_OK, intent);
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	protected void getschool(int cityid) {
		clickflag = 2;
		// The city id is passed as the "cityid" parameter of the school list request.
		LoadingGet(toUrl("/user/school/cityschoollist", "cityid", cityid),
				new TypeToken<BaseObject<CitySchoolList>>() {
				}.getType(), new DataCallBack<CitySchoolList>() {
					@Override
					public void callbackRight(CitySchoolList data) {
						cityschoollist = data.getCityschoollist();
						BindCitySchoitem(lv_chooseschool, cityschoollist);
					}

				});
	}

	protected void getcity(int provinceid) {
		clickflag = 1;
		LoadingGet(toUrl("/user/city/listbypro", "provinceid", provinceid),
				new TypeToken<BaseObject<CityList>>() {
				}.getType(), new DataCallBack<CityList>() {
			@Override
			public void callbackRight(CityList data) {
				citylist = data.getCitylist();
				BindCityitem(lv_chooseschool, citylist);
			}

		});
	}
}
