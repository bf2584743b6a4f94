/*
 * Requests a list of users once on creation through Api.getsamebirthfri and shows them in a grid.
 * The response is stored in data and retFlag before DataProcess runs. dataright then chooses
 * between the friend grid and a single notice cell. Tapping a friend opens the list activity in
 * same-birth mode at the tapped position; while the notice is shown, taps do nothing.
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

//同生
public class Campus_FindFri_SamebornFrag extends BaseFragment
{
	private View view;
	private GridView mGV;
	
	private static final int GETFRIENDLIST = 101;
	private BaseObject<FriendList> data;
	private CommonAdapternnc<Friend> mAdapter;
	
	private int retFlag;

	private ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();;// 存放照片的数组
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.find_fri__sameborn_frag, container, false);
		
		iniView();
		iniData();
		
		return view;
	}

	private void iniView()
	{

	}

	private void iniData()
	{
		// The grid is looked up here, before the request and the adapter that use it.
		mGV = (GridView) view.findViewById(R.id.sameborn_gv);
		Api.getsamebirthfri(getActivity(),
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
		// Logs retFlag at request time, before this fragment's response has set it.
		Log.v("sxl", Integer.toString(retFlag));

		// 生成适配器的ImageItem 与动态数组的元素相对应
		final SimpleAdapter saImageItems = new SimpleAdapter(getActivity(), lstImageItem,
				R.layout.fellow_gv_item, new String[] { "fellow_gv_photo",
						"fellow_nameage" }, new int[] { R.id.fellow_gv_photo,
						R.id.fellow_nameage });
		// An empty placeholder until dataright installs its adapter.
		mGV.setAdapter(saImageItems);
		mGV.setOnItemClickListener(new AdapterView.OnItemClickListener()// 点击提示选项
				{
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) // 回调方法
					{
						Intent intent = new Intent(
								getActivity(),
								CampusFriendListActivity.class);
						intent.putExtra("mode", CampusFriendListActivity.SAMEBIRTH_MODE);
						intent.putExtra("index", position);
						startActivity(intent);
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
			// An empty list is shown as one placeholder row. A blank Friend makes the adapter
			// produce exactly one item, and that item's layout shows a no-data notice.
			if (data.getData().getFriendlist().isEmpty()) {
				List<Friend> dataNull = new ArrayList<Friend>();
				dataNull.add(new Friend());
				mAdapter = new CommonAdapternnc<Friend>(getActivity(), dataNull,
						R.layout.item_data_null) {

					public void convert(ViewHolder helper, Friend item) {
						helper.setText(R.id.text_notice, "暂时没有相关数据");
					}
				};
				// Removing the listener stops a tap on the notice from opening the list activity
				// at a position that has no user.
				mGV.setOnItemClickListener(null);
			} else {
				mAdapter = new CommonAdapternnc<Friend>(getActivity(), data
						.getData().getFriendlist(),
						R.layout.campus_find_friend_item) {

					public void convert(ViewHolder helper, Friend item) {
						Date birthday = formatter.parse(item.getBirthday() == null ? "" : item.getBirthday(),
								new ParsePosition(0));
						// Counts only the difference in calendar years, and gives 0 when the
						// birthday did not parse.
						@SuppressWarnings("deprecation")
						int age = birthday == null ? 0 : date.getYear() - birthday.getYear();
						helper.setText(R.id.text_name_age,
								item.getNickname());
						// A non-empty image path goes after a fixed server base. A null or empty
						// path uses the default icon.
						if (!TextUtils.isEmpty(item.getImage())) {
							helper.setImageByUrlnew(
									R.id.img_icon,
									"http://203.0.113.10/yuedao"
											+ item.getImage());
						} else {
							helper.setImageResource(R.id.img_icon, R.drawable.icon_default_image);
						}
						// Both branches set visibility, so a recycled view loses a prior item's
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
			}
			mGV.setAdapter(mAdapter);
			break;

		default:
			break;
		}

	}

	@Override
	public void datawrong(int retFlag) {
		// Shows the reason text from the stored response.
		ShowSureDlg(data.getReason());
	}

}
