/*
 * Shows a list of invitations in one of two modes picked by the "isPersonal" fragment argument.
 * The default mode loads an invite list into yue_act_lv rows. The personal mode loads per-person
 * invites into item_yue_person rows. Each load goes through LoadingGet, and its success callback
 * replaces the data list and puts a new adapter on the one ListView. A row click opens the
 * activity detail or the person-invite detail screen, reading from the data list behind the
 * adapter on screen, and setIsPersonal switches the mode and reloads.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Invite;
import dyy.volley.entity.InviteMyJoinPersonList;
import dyy.volley.entity.InviteMyList;
import dyy.volley.entity.InvitePerson;

import java.util.List;

public class Yaoyue_Record_CanyuFrag extends BaseFragment implements AdapterView.OnItemClickListener{

	private View view;
	private ListView  mListView;
	/**
	 * Rows of the default mode, replaced whole on each successful load; onItemClick indexes it by
	 * position, so it must stay the list mAdapter was built from.
	 */
	private List<Invite> mDatas;
	private CommonAdapternnc<Invite> mAdapter;

	/**
	 * Rows of the personal mode, kept apart from mDatas so the data of both modes can exist side
	 * by side after a switch.
	 */
	private List<InvitePerson> mPersonDatas;
	private CommonAdapternnc<InvitePerson> mPersonAdapter;
	/**
	 * False loads the general invite list and true the per-person list; it is read from the
	 * arguments on creation and changed later only by setIsPersonal.
	 */
	private boolean isPersonal=false;
	private static final String[] act ={"预约活动","及时活动"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is kept in a field because iniView searches it for the list, and iniView must
		// run before iniData, whose refresh uses mListView.
		view = inflater.inflate(R.layout.activity_yaoyue__record__canyu_frag, container,  false);
		iniView();
		iniData();
		return view;
	}

	private void iniView() {
		mListView=(ListView) view.findViewById(R.id.yaoyue_record_canyu_lv);
	}
	
	private void iniData()
	{
		// getArguments() must be non-null, so a Bundle has to be set before the fragment is shown;
		// a missing key reads as false, which means the default mode.
		isPersonal=getArguments().getBoolean("isPersonal");
		refresh();
	}

	private void refresh()
	{
		if(!isPersonal)
		{
			// The anonymous TypeToken subclass keeps the generic type BaseObject<InviteMyList> at
			// runtime so the reply can be parsed into it; the callback receives the unwrapped
			// InviteMyList.
			LoadingGet(new UrlMap("/user/user/myinvitelist"),new TypeToken<BaseObject<InviteMyList>>(){}.getType(),new DataCallBack<InviteMyList>() {
				@Override
				public void callbackRight(InviteMyList data) {
					mDatas= data.getMyinvitelist();
					// A fresh adapter is built on every load instead of updating the old one, and
					// onItemClick relies on this object identity to tell the modes apart.
					mAdapter=new CommonAdapternnc<Invite>(getActivity(), mDatas,R.layout.yue_act_lv){

						@Override
						public void convert(ViewHolder helper, Invite item) {
							helper.setText(R.id.yue_act_lv_name, item.getCreatorname()+"\n"+item.getCreatorschool());
							helper.setText(R.id.yue_act_lv_Acttitle, item.getTopic());
							helper.setText(R.id.yue_act_lv_Acttime, String.format("活动时间: %s", item.getActivitytime()));
							helper.setText(R.id.yue_act_lv_Actloc, String.format("活动地点: %s", item.getPlace()));
							helper.setText(R.id.yue_act_lv_Infotime, item.getPublishtime());
							// The creator image is a relative path appended to a fixed server
							// prefix.
							helper.setImageByUrlnew(R.id.yue_act_lv_photo, "http://203.0.113.10/yuedao"+item.getCreatorimage());
							helper.setText(R.id.yue_act_lv_location, item.getPositioninfo());
							// A nonzero invite flag shows the lucky-money icon; INVISIBLE rather
							// than GONE keeps the icon's space in the row either way.
							if(item.getInviteflag()!=0) {
								helper.getConvertView().findViewById(R.id.img_lucky_money).setVisibility(View.VISIBLE);
							}
							else{
								helper.getConvertView().findViewById(R.id.img_lucky_money).setVisibility(View.INVISIBLE);
							}
							// Every branch sets the texts and img_end, because recycled rows keep the
							// previous item's state.
							if(item.getMaxnum()!=0) {
								((TextView) helper.getConvertView().findViewById(R.id.yue_act_lv_Actnum)).setText(item.getMaxnum() + "人");
							} else {
								((TextView) helper.getConvertView().findViewById(R.id.yue_act_lv_Actnum)).setText("不限人数");
							}
							// Sex flag 0 gives the male-only label, 1 the female-only label, and
							// any other value, for example 2 or -1, the no-restriction label.
							switch(item.getSexflag()){
								case 0:
									((TextView) helper.getConvertView().findViewById(R.id.yue_act_lv_Actsex)).setText("只限男生");
									break;
								case 1:
									((TextView) helper.getConvertView().findViewById(R.id.yue_act_lv_Actsex)).setText("只限女生");
									break;
								default:
									((TextView) helper.getConvertView().findViewById(R.id.yue_act_lv_Actsex)).setText("男女不限");
									break;
							}
							// Kind flag 0 shows the end marker, and any other value removes it
							// together with its space.
							if(item.getKindflag()==0){
								helper.getConvertView().findViewById(R.id.img_end).setVisibility(View.VISIBLE);
							} else {
								helper.getConvertView().findViewById(R.id.img_end).setVisibility(View.GONE);
							}
						}

					};
					mListView.setAdapter(mAdapter);
				}
			});
		}
		else
		{
			LoadingGet(new UrlMap("/user/user/joinperinvitelist"),new TypeToken<BaseObject<InviteMyJoinPersonList>>(){}.getType(),new DataCallBack<InviteMyJoinPersonList>() {
				@Override
				public void callbackRight(InviteMyJoinPersonList data) {
					// The personal reply also exposes its rows through getMyinvitelist, but typed
					// as InvitePerson.
					mPersonDatas= data.getMyinvitelist();
					mPersonAdapter=new CommonAdapternnc<InvitePerson>(getActivity(), mPersonDatas,R.layout.item_yue_person){

						@Override
						public void convert(ViewHolder helper, InvitePerson item) {
							helper.setText(R.id.yue_act_lv_name, item.getCreatorname()+"\n"+item.getCreatorschool());
							helper.setText(R.id.yue_act_lv_Acttitle, item.getTopic());
							helper.setText(R.id.yue_act_lv_Acttime, String.format("活动时间: %s", item.getActivitytime()));
							helper.setText(R.id.yue_act_lv_Actloc, String.format("活动地点: %s", item.getPlace()));
							helper.setText(R.id.yue_act_lv_Infotime, item.getPublishtime());
							helper.setImageByUrlnew(R.id.yue_act_lv_photo, "http://203.0.113.10/yuedao"+item.getCreatorimage());
							helper.setText(R.id.yue_act_lv_location, item.getPositioninfo());
							// Is-end 0 labels the row as closed, and any other value labels it as
							// ongoing.
							if(item.getIsend()==0)
								helper.setText(R.id.text_is_finish,"已截止");
							else
								helper.setText(R.id.text_is_finish,"进行中");
							// Status 0 and any value other than 1 get the grey background; status
							// 1 gets the layout's blue back, since a recycled row may be grey.
							if(item.getStatus()==0) {
								helper.setText(R.id.text_status, "未处理");
								((TextView) helper.getConvertView().findViewById(R.id.text_status)).setBackgroundColor(getResources().getColor(R.color.text_light_grey));
							}
							else if(item.getStatus()==1) {
								helper.setText(R.id.text_status,"已同意");
								((TextView) helper.getConvertView().findViewById(R.id.text_status)).setBackgroundColor(getResources().getColor(R.color.blue));
							}
							else {
								helper.setText(R.id.text_status, "已拒绝");
								((TextView) helper.getConvertView().findViewById(R.id.text_status)).setBackgroundColor(getResources().getColor(R.color.text_light_grey));
							}
						}

					};
					mListView.setAdapter(mPersonAdapter);
				}
			});

		}

		// Runs as soon as the request is sent, before any reply arrives, so the listener is in
		// place whatever adapter the list currently holds.
		mListView.setOnItemClickListener(this);

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// The adapter the list shows picks the list, so a click before a mode switch's new data
		// arrives still opens the row it shows.
		if(parent.getAdapter()==mAdapter) {
			Intent intent = new Intent();
			// position indexes mDatas directly, which holds because mAdapter was built from that
			// same list.
			intent.putExtra("inviteid", mDatas.get(position).getInviteid());
			intent.setClass(getActivity(), ActInfo_Activity.class);
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent();
			// The person detail screen gets the per-person id under the same inviteid key.
			intent.putExtra("inviteid", mPersonDatas.get(position).getPerinviteid());
			intent.setClass(getActivity(), YaoyuePersonInviteInfoActivity.class);
			startActivity(intent);
		}
	}

	public boolean isPersonal() {
		return isPersonal;
	}

	/**
	 * Switches mode and reloads at once; the list keeps showing, and clicks keep opening, the old
	 * adapter's rows until the new request returns.
	 */
	public void setIsPersonal(boolean isPersonal) {
		this.isPersonal = isPersonal;
		refresh();
	}

}
