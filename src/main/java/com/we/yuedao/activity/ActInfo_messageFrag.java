/*
 * Lists the comments on an activity, binding each one's photo, "nickname:content" text, age,
 * school and sex icon. It shares the comment list object that the host activity returns. The host
 * can then change that list and call notifyDatasetChanged to redraw. If the host returns null, a
 * private empty list is used instead, and later changes on the host side will not appear.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import dyy.volley.entity.InviteComment;

import java.util.ArrayList;
import java.util.List;

public class ActInfo_messageFrag extends BaseFragment {

	private ListView mListView;
	private List<InviteComment> mDatas;
	private CommonAdapternnc<InviteComment> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_act_info_message_frag, container, false);
		iniView(view);
		iniData();
		return view;
	}

	private void iniView(View view) {
		mListView = (ListView) view.findViewById(R.id.actinfo_message_lv);
	}

	private void iniData() {
		// The same list object the host holds, not a copy, so the host's edits show up here after
		// a notify.
		mDatas = ((ActInfo_Activity) getActivity()).getCommentList();
		if (mDatas == null) {
			mDatas = new ArrayList<InviteComment>();
		}
		mListView.setAdapter(mAdapter = new CommonAdapternnc<InviteComment>(getActivity(), mDatas,
				R.layout.act_info_message_lv) {

			@Override
			public void convert(ViewHolder helper, InviteComment item) {
				String url = "http://203.0.113.10/yuedao" + item.getImageurl();
				helper.setImageByUrlnew(R.id.act_info_message_photo, url);
				// Name and content share one text view, joined by ":".
				helper.setText(R.id.message_lv_name, item.getNickname() + ":" + item.getContent());
				helper.setText(R.id.message_lv_age, item.getAge() + "");
				helper.setText(R.id.message_lv_school, item.getSchoolname());
				// Only "男" selects the male icon; any other value shows the female icon.
				if (item.getSex().equals("男")) {
					((ImageView) helper.getConvertView().findViewById(R.id.message_lv_sex))
							.setImageResource(R.drawable.ic_male);
				} else {
					((ImageView) helper.getConvertView().findViewById(R.id.message_lv_sex))
							.setImageResource(R.drawable.ic_female);
				}
			}
		});
	}

	/**
	 * The null check lets the host call this before onCreateView has built the adapter.
	 */
	public void notifyDatasetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

}
