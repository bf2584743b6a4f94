/*
 * Fills a list with six empty Bean placeholders rendered with the notice_lecture_lv layout;
 * convert binds nothing, so each row shows only the layout's own content.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.Bean;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.ui.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class Mycom_frag extends BaseFragment {
	private View view;
	private List<Bean> mDatas = new ArrayList<Bean>();
	private CommonAdapternnc<Bean> mAdapter;
	private ListViewForScrollView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_mycom_frag, container, false);
		// iniView must run first, since iniData sets the adapter on the mListView it finds.
		iniView();
		iniData();
		return view;
	}

	private void iniView() {
		mListView = (ListViewForScrollView) view.findViewById(R.id.mycom_lv);
	}

	private void iniData() {

		// Six rows are added on each call, so the list length follows the loop bound rather than
		// any loaded data.
		for (int i = 0; i < 6; i++) {
			mDatas.add(new Bean());
		}
		mListView.setAdapter(mAdapter = new CommonAdapternnc<Bean>(
				getActivity(), mDatas, R.layout.notice_lecture_lv) {

			@Override
			public void convert(ViewHolder helper, Bean item) {
			}
		});

	}

}
