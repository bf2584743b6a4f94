/*
 * Shows a comment list filled with eight empty Bean placeholders; the row binder does nothing, so
 * every row shows the item layout exactly as inflated.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.we.yuedao.R;
import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.Bean;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ComentsActivityFragActivity extends BaseFragment {
	private ListView commentactivitylv;
	private View view;
	private List<Bean> mDatas = new ArrayList<Bean>();
	private CommonAdapternnc<Bean> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_coments_activity_frag,
				container, false);
		// iniView must run first, because iniData sets the adapter on the list view that iniView
		// finds.
		iniView();
		iniData();
		return view;
	}

	private void iniData() {
		// Appends to the field list, which is created once per fragment instance.
		for (int i = 0; i < 8; i++) {
			mDatas.add(new Bean());
		}
		commentactivitylv.setAdapter(mAdapter = new CommonAdapternnc<Bean>(
				getActivity(), mDatas, R.layout.activity_commentactivityfrag_item) {
			@Override
			public void convert(ViewHolder helper, Bean item) {
			}
		});
	}
	private void iniView() {
		commentactivitylv = (ListView) view.findViewById(R.id.commentactivitylv);
	}
	

}
