/*
 * Lists invitations in one of two modes picked by the "isPersonal" argument. The default mode
 * loads an invite list into yue_act_lv rows, and the personal mode loads per-person invites into
 * item_yue_person rows. Each load goes through LoadingGet, and on success it replaces the data
 * list and puts a new adapter on the one ListView. Default-mode rows also carry a refresh button
 * that sends a flush request for their invite and reloads the whole list when it succeeds. A row
 * click opens a detail screen chosen by which adapter is showing, and setIsPersonal switches mode
 * and reloads.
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
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Invite;
import dyy.volley.entity.InviteMyList;
import dyy.volley.entity.InviteMyPersonList;
import dyy.volley.entity.InvitePerson;

import java.util.List;

public class Yaoyue_Record_FabuFrag extends BaseFragment implements AdapterView.OnItemClickListener{

	private View view;
	private ListView  mListView;
	private List<Invite> mDatas;
	private CommonAdapternnc<Invite> mAdapter;

	/**
	 * Personal-mode rows; the click handler indexes this list by position whenever the adapter on
	 * screen is not mAdapter.
	 */
	private List<InvitePerson> mPersonDatas;
	private CommonAdapternnc<InvitePerson> mPersonAdapter;

	/**
	 * False loads the general invite list and true the per-person list; it comes from the
	 * arguments on creation and changes later only through setIsPersonal.
	 */
	private boolean isPersonal=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_yaoyue__record__fabu_frag, container,  false);
		iniView();
		iniData();
		return view;
	}

	private void iniView() {
		mListView=(ListView) view.findViewById(R.id.yaoyue_record_fabu_lv);
	    // The listener is set here and again on every refresh; each call only replaces the same
	    // listener.
	    mListView.setOnItemClickListener(this);
	}

	private void iniData()
	{
		// getArguments() must be non-null, so a Bundle has to be set before the fragment is shown;
		// a missing key reads as false, the default mode.
		isPersonal=getArguments().getBoolean("isPersonal");
		refresh();
	}

	private void refresh()
	{
		if(!isPersonal)
		{
			// The anonymous TypeToken subclass keeps BaseObject<InviteMyList> at runtime so the
			// reply can be parsed into it; the callback gets the unwrapped InviteMyList.
			LoadingGet(new UrlMap("/user/user/myinvitelist"),new TypeToken<BaseObject<InviteMyList>>(){}.getType(),new DataCallBack<InviteMyList>() {
				@Override
				public void callbackRight(InviteMyList data) {
					mDatas=data.getMyinvitelist();
					// A new adapter is built on every load, and onItemClick compares against this
					// exact object to decide which list a click reads.
					mAdapter=new CommonAdapternnc<Invite>(getActivity(), mDatas,R.layout.yue_act_lv){
						@Override
						public void convert(ViewHolder helper, final Invite item) {
						helper.setText(R.id.yue_act_lv_name, item.getCreatorname()+"\n"+item.getCreatorschool());
						helper.setText(R.id.yue_act_lv_Acttitle, item.getTopic());
						helper.setText(R.id.yue_act_lv_Acttime, String.format("活动时间: %s", item.getActivitytime()));
						helper.setText(R.id.yue_act_lv_Actloc, String.format("活动地点: %s", item.getPlace()));
						helper.setText(R.id.yue_act_lv_Infotime, item.getPublishtime());
						helper.setImageByUrlnew(R.id.yue_act_lv_photo, "http://203.0.113.10/yuedao"+item.getCreatorimage());
							//包含刷新邀约消息id的刷新点击
							helper.getConvertView().findViewById(R.id.text_refresh).setVisibility(View.VISIBLE);
							// The listener is assigned again on every bind, so a recycled row's
							// button always targets the invite it now shows and not the one it
							// showed before.
							helper.getConvertView().findViewById(R.id.text_refresh).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The flush request sends the invite id as the inviteid parameter;
								// the String payload of the reply is not read.
								LoadingGet(new UrlMap("/user/invite/flush", "inviteid", item.getInviteid()), new TypeToken<BaseObject<String>>() {
								}.getType(), new DataCallBack<String>() {
									@Override
									public void callbackRight(String data) {
										Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
										// A full reload follows, building a new adapter, so after
										// the flush every row is read again from the server.
										refresh();
									}
								});
							}
						});


						// A nonzero invite flag shows the lucky-money icon; INVISIBLE rather than
						// GONE keeps the icon's space in the row.
						if(item.getInviteflag()!=0) {
							helper.getConvertView().findViewById(R.id.img_lucky_money).setVisibility(View.VISIBLE);
						}
						else{
							helper.getConvertView().findViewById(R.id.img_lucky_money).setVisibility(View.INVISIBLE);
						}
						// Every branch below sets its view, so reused rows show no stale count,
						// label or end marker.
						if(item.getMaxnum()!=0) {
							((TextView) helper.getConvertView().findViewById(R.id.yue_act_lv_Actnum)).setText(item.getMaxnum() + "人");
						} else {
							((TextView) helper.getConvertView().findViewById(R.id.yue_act_lv_Actnum)).setText("不限人数");
						}

						helper.setText(R.id.yue_act_lv_location, item.getPositioninfo());
						// Sex flag 0 gives the male-only label, 1 the female-only label, and any
						// other value, for example 2, the no-restriction label.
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
						// Kind flag 0 shows the end marker, and any other value removes it along
						// with its space.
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
			// The personal mode reads the myperinvitelist endpoint, parsed as InviteMyPersonList,
			// whose rows are InvitePerson objects.
			LoadingGet(new UrlMap("/user/user/myperinvitelist"),new TypeToken<BaseObject<InviteMyPersonList>>(){}.getType(),new DataCallBack<InviteMyPersonList>() {
				@Override
				public void callbackRight(InviteMyPersonList data) {
					mPersonDatas=data.getMyinvitelist();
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
							// Status 1 restores the layout's blue background, since a recycled row
							// may carry the grey one set for 0 or the rejected case.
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
		// Runs as soon as the request is sent, before the reply arrives, so clicks stay wired to
		// whatever adapter is currently on screen.
		mListView.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {

		// Reads from the list whose adapter the list view shows, so a click before a mode
		// switch's new data arrives still opens the row it shows.
		if(parent.getAdapter()==mAdapter) {
			Intent intent=new Intent();
		    // position indexes mDatas directly, which holds because mAdapter was built from that
		    // same list.
		    intent.putExtra("inviteid", mDatas.get(position).getInviteid());
			intent.setClass(getActivity(), ActInfo_Activity.class);
			startActivity(intent);

		}
		else
		{
			Intent intent=new Intent();
			// The person detail screen gets the per-person id under the same inviteid key.
			intent.putExtra("inviteid",mPersonDatas.get(position).getPerinviteid());
			intent.setClass(getActivity(),YaoyuePersonInviteInfoActivity.class);
			startActivity(intent);
		}
	}

	public boolean isPersonal() {
		return isPersonal;
	}

	/**
	 * Changes the mode and reloads immediately; clicks before the reply arrive still open the old
	 * rows.
	 */
	public void setIsPersonal(boolean isPersonal) {
		this.isPersonal = isPersonal;
		refresh();
	}
}
