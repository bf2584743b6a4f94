/*
 * Shows a list of invitations fetched from the server, either appointment or same-day ones, with
 * category tabs that filter what was loaded and a spinner that changes the sort order. iniView
 * finds the views, and iniData wires the spinners, the row adapter and the location request. After
 * that, onStart, unhiding and each location fix call refresh, which puts the current coordinates
 * into the request maps and switches the activity spinner to its same-day entry. The spinner
 * callbacks start loadAppoint or loadToday, whose replies refill mData, the one list the adapter
 * shows; tab clicks rebuild mData from the two last-loaded lists and drop other categories.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.we.yuedao.R;
import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Invite;
import dyy.volley.entity.InviteAppointList;
import dyy.volley.entity.InviteTodayList;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for its own tab clicks, row clicks, activity spinner and map location updates, so all
 * these callbacks share the fields below.
 */
public class YueAct_Frag extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemSelectedListener, AMapLocationListener {

	private boolean isRefreshing=false;

	private ListView list;
	private TextView textFood, textSport, textEntertain, textStudy, textTravel,
			textOther, textAll;
	private Spinner spinner_time;
	/**
	 * Last lists returned by each endpoint; the tab filter in onClick starts from both, so a
	 * category tab shows matching invites from either list.
	 */
	private List<Invite> todayData=new ArrayList<Invite>();
	private List<Invite> appointData=new ArrayList<Invite>();

	private CommonAdapternnc<Invite> mAdapter;
	/**
	 * Sort order sent as sortkind; the time spinner sets it to 2 for its first entry and 1 for its
	 * second, and the URL maps are rebuilt each time since each holds the value as text.
	 */
	private int sortkind = 1;
	private UrlMap todayUrl=new UrlMap("/user/invite/todaylist","sortkind",String.valueOf(sortkind));
	private UrlMap appointUrl=new UrlMap("/user/invite/appointlist","sortkind",String.valueOf(sortkind));
	private UrlMap allUrl=new UrlMap("/user/invite/alllist",String.valueOf(sortkind));
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_yue_act__frag,
				container, false);
		iniView(view);
		iniData();
		return view;
	}




	private Spinner spinner_act;
	private static final String[] act = { "预约活动", "即时活动" };
	private ArrayAdapter<String> adapter_act;
	private static final String[] time = { "发布时间", "活动时间" };
	private ArrayAdapter<String> adapter_time;
	/**
	 * The adapter keeps this very list, so it is only cleared and refilled, never reassigned;
	 * every load and tab click writes into it before notifyDataSetChanged.
	 */
	private List<Invite> mData=new ArrayList<Invite>();
	/**
	 * Coordinates used until the first successful fix; positionx holds the longitude and positiony
	 * the latitude, as onLocationChanged assigns them.
	 */
	private double positionx=116.264791490000000000;
	private double positiony=39.929106020000000000;
	private String positionInfo;
	private void iniView(View view) {
		list = (ListView) view.findViewById(R.id.id_yuedao_lv);

		spinner_act = (Spinner) view.findViewById(R.id.sp_act);
		spinner_time = (Spinner) view.findViewById(R.id.sp_time);

		textAll = (TextView) view.findViewById(R.id.yue_quanbu);
		textFood = (TextView) view.findViewById(R.id.yue_meishi);
		textSport = (TextView) view.findViewById(R.id.yue_yundong);
		textEntertain = (TextView) view.findViewById(R.id.yue_yule);
		textStudy = (TextView) view.findViewById(R.id.yue_xuexi);
		textTravel = (TextView) view.findViewById(R.id.yue_lvyou);
		textOther = (TextView) view.findViewById(R.id.yue_qita);

		textFood.setOnClickListener(this);
		textSport.setOnClickListener(this);
		textEntertain.setOnClickListener(this);
		textStudy.setOnClickListener(this);
		textTravel.setOnClickListener(this);
		textOther.setOnClickListener(this);
		textAll.setOnClickListener(this);
	}

	private void iniData() {
		// 定义适配器
		adapter_act = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, act);
		adapter_act.setDropDownViewResource(R.layout.layout_spinner_item);
		// 将构建好的数据源添加到Spinner中
		adapter_act.setDropDownViewResource(R.layout.layout_spinner_item_dropdown);
		spinner_act.setAdapter(adapter_act);

		// 定义适配器
		adapter_time = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, time);
		adapter_time.setDropDownViewResource(R.layout.layout_spinner_item);
		// 将构建好的数据源添加到Spinner中
		adapter_time.setDropDownViewResource(R.layout.layout_spinner_item_dropdown);
		spinner_time.setAdapter(adapter_time);

		// A sort change builds new UrlMap objects instead of editing the old ones; loadToday
		// compares references to drop replies to the older map, and refresh then adds the
		// coordinates, which the new maps lack.
		spinner_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position==0){
					sortkind=2;
					todayUrl=new UrlMap("/user/invite/todaylist","sortkind",String.valueOf(sortkind));
					appointUrl=new UrlMap("/user/invite/appointlist","sortkind",String.valueOf(sortkind));
				}
				else {
					sortkind=1;
					todayUrl=new UrlMap("/user/invite/todaylist","sortkind",String.valueOf(sortkind));
					appointUrl=new UrlMap("/user/invite/appointlist","sortkind",String.valueOf(sortkind));
				}
				YueAct_Frag.this.refresh();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinner_act.setOnItemSelectedListener(this);

		mAdapter = new CommonAdapternnc<Invite>(getActivity(), mData,
				R.layout.yue_act_lv) {
			@Override
			public void convert(ViewHolder helper, Invite item) {
				helper.setText(R.id.yue_act_lv_name,
						item.getCreatorname()+ "\n" + item.getCreatorschool());
				helper.setText(R.id.yue_act_lv_Acttitle, item.getTopic());
				helper.setText(R.id.yue_act_lv_Acttime,
						String.format("活动时间: %s", item.getActivitytime()));
				helper.setText(R.id.yue_act_lv_Actloc,
						String.format("活动地点: %s", item.getPlace()));
				helper.setText(R.id.yue_act_lv_Infotime, item.getPublishtime());
				helper.setImageByUrlnew(R.id.yue_act_lv_photo,
						"http://203.0.113.10/yuedao"+item.getCreatorimage());
				// isToday comes from the loader, not the server: loadToday sets it true and
				// loadAppoint false.
				if (item.isToday())
					helper.setText(R.id.text_time_type,"即时");
				else
					helper.setText(R.id.text_time_type,"预约");
				// An inviteflag other than 0 shows the lucky-money image; both branches set
				// visibility because rows are reused.
				if (item.getInviteflag()!=0){
					helper.getConvertView().findViewById(R.id.img_lucky_money)
							.setVisibility(View.VISIBLE);
				} else {
					helper.getConvertView().findViewById(R.id.img_lucky_money)
							.setVisibility(View.INVISIBLE);
				}

				helper.setText(R.id.yue_act_lv_location, (item.getPositioninfo()));
				// A maxnum of 0 shows the layout's "不限人数", as a recycled row may hold a count.
				if (!(item.getMaxnum()==0))
				((TextView)helper.getConvertView().findViewById(R.id.yue_act_lv_Actnum)).setText(item.getMaxnum()+"人");
				else
				((TextView)helper.getConvertView().findViewById(R.id.yue_act_lv_Actnum)).setText("不限人数");
				// Only sexflag 0 (men only) and 1 (women only) limit; any other value shows
				// "男女不限".
				switch (item.getSexflag()) {
					case 0:
						((TextView)helper.getConvertView().findViewById(R.id.yue_act_lv_Actsex)).setText("只限男生");
						break;
					case 1:
						((TextView)helper.getConvertView().findViewById(R.id.yue_act_lv_Actsex)).setText("只限女生");
						break;
					default:
						((TextView)helper.getConvertView().findViewById(R.id.yue_act_lv_Actsex)).setText("男女不限");
						break;
				}
				// The end marker is shown when isend is 0 or the activity time is already past, and
				// hidden otherwise, as a recycled row may show it.
				if ((item.getIsend()==0||Tools.isPastDateString(item.getActivitytime())))
					helper.getConvertView().findViewById(R.id.img_end).setVisibility(View.VISIBLE);
				else
					helper.getConvertView().findViewById(R.id.img_end).setVisibility(View.GONE);
				TextView text_distance = (TextView)helper.getConvertView().findViewById(R.id.text_distance);
				text_distance.setVisibility(View.VISIBLE);
				// Gives the straight-line distance in metres from the current position to the
				// invite; LatLng takes latitude first, hence y before x. The int cast happens
				// before the division, so 2500.7 m becomes 2500 and shows 2km, and anything under
				// 1000 m shows 0km.
				double distance = AMapUtils.calculateLineDistance(
						new LatLng(positiony,positionx),
						new LatLng(item.getPositiony(),item.getPositionx()));
				text_distance.setText((int)distance/1000 + "km");
			}

		};

		list.setOnItemClickListener(this);

		list.setAdapter(mAdapter);

		// Registers this fragment for location updates; each fix arrives at
		// onLocationChanged(AMapLocation), which stores the coordinates and refreshes.
		LocationManagerProxy mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
		mAMapLocationManager.requestLocationData("lbs", -1L, 15.0F, this);
		mAMapLocationManager.setGpsEnable(true);
	}
	/**
	 * Runs from onStart, on unhiding and on each location fix, so the same-day list may be
	 * requested several times in a row. It always ends with the same-day entry selected, so the
	 * appointment list appears only after the user picks entry 0.
	 */
	private void refresh(){
		isRefreshing=true;
		todayUrl.put("positionx",positionx);
		todayUrl.put("positiony",positiony);
		appointUrl.put("positionx",positionx);
		appointUrl.put("positiony",positiony);
		// Selecting entry 1 ("即时活动") in spinner_act goes through onItemSelected, which calls
		// loadToday. The coordinates must therefore be put into the URLs before this line. When
		// entry 1 is already selected no callback comes, so loadToday is called here.
		if (spinner_act.getSelectedItemPosition() == 1)
			loadToday();
		spinner_act.setSelection(1);
	}
    /**
     * Empties the shown list at once, then on success stores the reply in appointData, marks each
     * entry as not same-day and appends them to mData.
     */
    private void loadAppoint(){
		mData.clear();
		LoadingGet(appointUrl, new TypeToken<BaseObject<InviteAppointList>>(){}.getType(), new DataCallBack<InviteAppointList>() {
			@Override
			public void callbackRight(InviteAppointList data) {
				isRefreshing=false;
				appointData = data.getAppointlist();
				for (Invite invite : appointData){
					invite.setIsToday(false);
				}
				mData.addAll(appointData);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void loadToday(){
		mData.clear();
		// Keeps the map this request was built with, for the reference check in the callback.
		final UrlMap url = todayUrl;
		LoadingGet(todayUrl,new TypeToken<BaseObject<InviteTodayList>>(){}.getType(), new DataCallBack<InviteTodayList>() {
			@Override
			public void callbackRight(InviteTodayList data) {
				// A reply to a request made before the sort order changed is dropped.
				if (url != todayUrl)
					return;
				todayData = data.getTodaylist();
				for (Invite invite : todayData){
					invite.setIsToday(true);
				}
				// Cleared again, as reloads in flight together would each add their list.
				mData.clear();
				mData.addAll(todayData);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Starts from the appointment list followed by the same-day list, whichever spinner entry is
	 * selected, then keeps only the clicked category and highlights its tab.
	 */
	@Override
	public void onClick(View v) {
		mData.clear();
		mData.addAll(appointData);
		mData.addAll(todayData);

		resetTextColor();
		switch (v.getId()) {
		case R.id.yue_meishi:
			setBackground(textFood);
			// Decrementing i after a removal rechecks the element that slid into that index. With
			// kindflags [1, 1, 0] and target 0: index 0 is removed, i returns to 0, the second 1
			// is removed, and the 0 that remains at index 0 is kept.
			for (int i = 0; i < mData.size(); i++) {

				if (mData.get(i).getKindflag() != 0) {
					mData.remove(i);
					i--;
				}

			}
			break;
		case R.id.yue_yundong:
			setBackground(textSport);
			for (int i = 0; i < mData.size(); i++) {

				if (mData.get(i).getKindflag() != 1) {
					mData.remove(i);
					i--;
				}

			}
			break;
		case R.id.yue_yule:
			setBackground(textEntertain);
			for (int i = 0; i < mData.size(); i++) {

				if (mData.get(i).getKindflag() != 2) {
					mData.remove(i);
					i--;
				}

			}
			break;
		case R.id.yue_xuexi:
			setBackground(textStudy);
			for (int i = 0; i < mData.size(); i++) {

				if (mData.get(i).getKindflag() != 3) {
					mData.remove(i);
					i--;
				}

			}
			break;
		case R.id.yue_lvyou:
			setBackground(textTravel);
			for (int i = 0; i < mData.size(); i++) {

				if (mData.get(i).getKindflag() != 4) {
					mData.remove(i);
					i--;
				}

			}
			break;
		case R.id.yue_qita:
			setBackground(textOther);
			for (int i = 0; i < mData.size(); i++) {

				if (mData.get(i).getKindflag() != 5) {
					mData.remove(i);
					i--;
				}

			}
			break;
		// The all tab keeps the merged list unfiltered, appointment entries first.
		case R.id.yue_quanbu:
			setBackground(textAll);
			break;
		default:
			break;
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The detail screen receives the invite id and isAppoint, the inverse of the row's isToday
		// flag, so it can tell which kind of invite it shows.
		Intent intent = new Intent();
		intent.putExtra("inviteid", mData.get(position).getInviteid());
		intent.putExtra("isAppoint",!mData.get(position).isToday());
		intent.setClass(getActivity(), ActInfo_Activity.class);
		startActivity(intent);
	}

	/**
	 * 背景颜色
	 * 
	 * @param text
	 */
	private void setBackground(TextView text) {
		text.setBackgroundColor(Color.parseColor("#93d2f7"));
	}

	/**
	 * 清除背景颜色
	 */
	private void resetTextColor() {
		// Clears all seven tabs so that only the tab highlighted next shows a colour.
		textFood.setBackground(null);
		textSport.setBackground(null);
		textEntertain.setBackground(null);
		textStudy.setBackground(null);
		textTravel.setBackground(null);
		textAll.setBackground(null);
		textOther.setBackground(null);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start reloads with the current coordinates and selects the same-day list.
		refresh();
	}




	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fragments switched by show and hide get no onStart, so becoming visible reloads here.
		if (!hidden){
			refresh();
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// An error code of 0 marks a usable fix; with any other code the stored coordinates stay
		// as they were and no reload happens.
		if(aMapLocation!=null&&aMapLocation.getAMapException().getErrorCode()==0){
			//获取位置信息
			positionx = aMapLocation.getLongitude();
			positiony = aMapLocation.getLatitude();
			Bundle locBundle = aMapLocation.getExtras();
			if (locBundle != null) {
				positionInfo =  locBundle.getString("desc");
			}

			refresh();
		}
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {

	}

	@Override
	public void onProviderEnabled(String s) {

	}

	@Override
	public void onProviderDisabled(String s) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Entry 0 loads appointment invites and entry 1 same-day invites; refresh selects entry 1,
		// so its calls also land here.
		switch (position){
			case 0:
				mData.clear();
				loadAppoint();
				break;
			case 1:
				mData.clear();
				loadToday();
				break;
			default:
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
