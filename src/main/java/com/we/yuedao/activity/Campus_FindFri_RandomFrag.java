/*
 * Shows a random set of users in a grid. One request is sent on creation and another each time the
 * refresh label is tapped. Each response is stored in data and retFlag before DataProcess runs,
 * and dataright then builds an adapter over at most the first 16 users. Tapping a cell opens the
 * list activity in random mode with the tapped position and the full list from the latest
 * response.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Friend;
import dyy.volley.entity.FriendList;
import dyy.volley.network.ResponseListener;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

//随机
public class Campus_FindFri_RandomFrag extends BaseFragment
{
	private View view;
	private GridView mGV;
	private TextView refresh;
	
	private static final int GETFRIENDLIST = 101;
	private BaseObject<FriendList> data;
	private CommonAdapternnc<Friend> mAdapter;
	
	private int retFlag;
	
	/**
	 * Stays empty; the SimpleAdapter built over it only fills the grid until the first friend
	 * adapter arrives.
	 */
	private ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();;// 存放照片的数组
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.find_fri__random_frag, container, false);
		
		iniView();
		iniData();
		
		return view;
	}

	private void iniView() {
		refresh = (TextView) view.findViewById(R.id.refresh);
		mGV = (GridView) view.findViewById(R.id.random_gv);
	}
	
	/**
	 * Used both for the first load and by the refresh label. Each successful response replaces
	 * data and the grid adapter.
	 */
	private void refresh() {
		Api.getrandomfri(getActivity(),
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
		// Logs retFlag as it stands when the request is issued, before this request's response
		// arrives.
		Log.v("sxl", Integer.toString(retFlag));
	}
	private void iniData()
	{
		refresh();
		
		final SimpleAdapter saImageItems = new SimpleAdapter(getActivity(), lstImageItem,
				R.layout.fellow_gv_item, new String[] { "fellow_gv_photo",
						"fellow_nameage" }, new int[] { R.id.fellow_gv_photo,
						R.id.fellow_nameage });
		mGV.setAdapter(saImageItems);

		// Set once, but it reads data at tap time, so it always sends the list from the latest
		// response.
		mGV.setOnItemClickListener(new AdapterView.OnItemClickListener()// 点击提示选项
				{
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) // 回调方法
					{
						Intent intent = new Intent(
								getActivity(),
								CampusFriendListActivity.class);
						intent.putExtra("mode", CampusFriendListActivity.RANDOM_MODE);
						intent.putExtra("index", position);
						// Sends the whole list, not just the 16 shown. Shown position i is entry i
						// of this list, because the shown items are its first 16.
						intent.putParcelableArrayListExtra("friends", data.getData().getFriendlist());
						startActivity(intent);
					}
				});
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refresh();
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
			List<Friend> dataList;
			// With 20 users, subList(0, 16) gives a view of the first 16. With 16 or fewer, the
			// list is shown as it is.
			if (data.getData().getFriendlist().size() > 16) {
				dataList = data.getData().getFriendlist().subList(0, 16);
			} else {
				dataList = data.getData().getFriendlist();
			}
			mAdapter = new CommonAdapternnc<Friend>(getActivity(), dataList,
					R.layout.campus_find_friend_item) {

				public void convert(ViewHolder helper, Friend item) {
					Date birthday = formatter.parse(item.getBirthday() == null ? "" : item.getBirthday(),
							new ParsePosition(0));
					
					// Counts only the difference in calendar years. A birthday that did not parse
					// gives 0.
					@SuppressWarnings("deprecation")
					int age = birthday == null ? 0 : date.getYear() - birthday.getYear();
					helper.setText(R.id.text_name_age,
							item.getNickname());
					// A non-empty image path goes after a fixed server base; otherwise the default
					// icon is used.
					if (!TextUtils.isEmpty(item.getImage())) {
						helper.setImageByUrlnew(
								R.id.img_icon,
								"http://203.0.113.10/yuedao" + item.getImage());
					} else {
						helper.setImageResource(R.id.img_icon, R.drawable.icon_default_image);
					}
					// Both branches set visibility, so a reused view drops an earlier item's
					// badge.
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
		ShowSureDlg(data.getReason());
	}
}
