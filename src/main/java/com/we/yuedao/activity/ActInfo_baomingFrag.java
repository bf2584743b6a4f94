/*
 * Shows the users who applied to an activity as a list and, when the host activity says the
 * activity is the user's own, lets that user tick applicants. iniData sets up an adapter with an
 * empty bind at view creation. Later, setData swaps in the real list and an adapter that fills
 * each row. Each checkbox writes its state both to the item's flag and to isCheckedList at the
 * same index. getUserIdListString, getUserIdList and selectAll read isCheckedList, so they need
 * setData to have run first.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import dyy.volley.entity.InviteApplyUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ActInfo_baomingFrag extends BaseFragment {

	private View view;

	private ListView mListView;
	private List<InviteApplyUser> mDatas;
	private CommonAdapternnc<InviteApplyUser> mAdapter;
	/**
	 * Parallel to mDatas: slot i holds the tick state of row i. It is allocated only in setData,
	 * so it is null until then.
	 */
	private boolean[] isCheckedList;

	private boolean isMyAct;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_act_info_baoming_frag, container, false);
		iniView();
		iniData();
		return view;
	}

	private void iniView() {
		mListView = (ListView) view.findViewById(R.id.actinfo_baoming_lv);
	}

	private void iniData() {
		// The host must be an ActInfo_Activity; otherwise the cast throws ClassCastException.
		isMyAct = ((ActInfo_Activity) getActivity()).isMyAct();
		if (mDatas == null) {
			mDatas = new ArrayList<InviteApplyUser>();
		}
		// This first adapter's convert fills nothing, so rows inflate blank until setData installs
		// the real adapter.
		mListView.setAdapter(mAdapter = new CommonAdapternnc<InviteApplyUser>(getActivity(), mDatas,
				R.layout.act_info_baoming_lv) {
			@Override
			public void convert(ViewHolder helper, InviteApplyUser item) {
			}
		});
	}

	/**
	 * Stores the given list reference itself, not a copy, and rebuilds the adapter around it. A
	 * null list throws on list.size().
	 */
	public void setData(final List<InviteApplyUser> list) {
		mDatas = list;
		// Every slot starts false even if items already carry isChecked true; only rows that get
		// bound copy their flag back through setChecked.
		isCheckedList = new boolean[list.size()];
		isMyAct = ((ActInfo_Activity) getActivity()).isMyAct();
		mAdapter = new CommonAdapternnc<InviteApplyUser>(getActivity(), mDatas, R.layout.act_info_baoming_lv) {
			@Override
			public void convert(final ViewHolder helper, InviteApplyUser item) {
				String url = "http://203.0.113.10/yuedao" + item.getImage();
				helper.setImageByUrlnew(R.id.act_info_baoming_photo, url);
				helper.setText(R.id.baoming_lv_name, item.getNickname());
				helper.setText(R.id.baoming_lv_school, item.getSchoolname());
				helper.setText(R.id.baoming_lv_age, getAge(item.getBirthday()) + "");
				ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.act_info_baoming_photo);
				ImageView imgSex = (ImageView) helper.getConvertView().findViewById(R.id.baoming_lv_sex);
				// Only the exact string "女" selects the female icon; any other value shows the
				// male icon.
				if (item.getSex().equals("女")) {
					imgSex.setImageResource(R.drawable.ic_female);
				} else {
					imgSex.setImageResource(R.drawable.ic_male);
				}
				img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Reads the position at click time from the holder, and opens the profile
						// only for someone other than the current user.
						if (getapp().getMyinfo().getId() != mDatas.get(helper.getPosition()).getId()) {
							android.content.Intent intent = new android.content.Intent(getActivity(),
									FriendInfoActivity.class);
							intent.putExtra("userid", mDatas.get(helper.getPosition()).getId());
							startActivity(intent);
						}
					}
				});

				// The checkbox is made visible only for the owner's activity; otherwise the
				// layout's own visibility stands.
				if (isMyAct) {
					CheckBox chk = ((CheckBox) helper.getConvertView().findViewById(R.id.chk_apply));
					chk.setVisibility(View.VISIBLE);
					chk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Row views are recycled, so the slot is looked up from the holder's
							// current position when the box changes rather than captured at bind
							// time. The item keeps the flag too, so a rebind restores it.
							isCheckedList[helper.getPosition()] = isChecked;
							mDatas.get(helper.getPosition()).setIsChecked(isChecked);
						}
					});
					// This is set after the listener is attached so that it immediately copies the
					// item's flag into isCheckedList.
					chk.setChecked(mDatas.get(helper.getPosition()).isChecked());
				}

			}
		};
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Joins the ids of ticked rows with commas and drops the last comma. For example, ticked ids 7
	 * and 9 give "7,9", and no ticks give "".
	 */
	public String getUserIdListString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < mDatas.size(); i++) {
			if (isCheckedList[i]) {
				sb.append(mDatas.get(i).getId()).append(",");
			}
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * Same selection as getUserIdListString, with each id turned into its own string.
	 */
	public List<String> getUserIdList() {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < mDatas.size(); i++) {
			if (isCheckedList[i]) {
				ids.add("" + mDatas.get(i).getId());
			}
		}
		return ids;
	}

	/** 根据时间算出年龄 */
	@SuppressWarnings("deprecation")
	private int getAge(String time) {
		// Expects birthdays in "yyyy-MM-dd" form.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date born;
		Date date;
		int age;
		date = new Date();
		age = 0;
		try {
			born = sdf.parse(time);
			// Only the year fields are subtracted, so month and day do not change the result. An
			// unparseable string leaves age at 0.
			age = date.getYear() - born.getYear();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return age;
	}

	/**
	 * Changes the item flags and isCheckedList together, so rows not on screen are selected too.
	 */
	public void selectAll(boolean isSelectAll) {
		for (InviteApplyUser u : mDatas) {
			u.setIsChecked(isSelectAll);
		}
		Arrays.fill(isCheckedList, isSelectAll);
		// Rebinds the visible rows so their checkboxes redraw from the updated item flags.
		mAdapter.notifyDataSetChanged();
	}

}
