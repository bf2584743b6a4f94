/*
 * Fragment that inflates a layout holding a list and fills it with a single empty Bean, shown
 * through item_info_comment. convert sets nothing, so the row shows the layout as inflated, and
 * item clicks are received but do nothing.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.Bean;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BadCom_fragActivity extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private CommonAdapternnc<Bean> mAdapter;
	private List<Bean> mDatas = new ArrayList<Bean>();
	private ListView list;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field because iniData looks up the list inside it; this
		// line must come before iniData.
		view = inflater.inflate(R.layout.activity_bad_com_frag, container, false);
		iniData();
		iniView();
		return view;
	}

	private void iniData() {
		// mDatas belongs to the fragment rather than the view, so each time the view is created
		// again one more Bean is appended.
		for (int i = 0; i < 1; i++) {
			mDatas.add(new Bean());
		}
		list = (ListView)view.findViewById(R.id.BadCom_lv);
		list.setOnItemClickListener(this);
		
		list.setAdapter(mAdapter = new CommonAdapternnc<Bean>(getActivity(), mDatas,
				R.layout.item_info_comment) {

			@Override
			public void convert(ViewHolder helper, Bean item) {
			}
		});
		
	}

	private void iniView() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
