/*
 * Fragment that inflates a layout holding a list view and backs it with a CommonAdapternnc over a
 * Bean list, drawing each row from the item_info_comment layout; the fragment itself receives row
 * taps.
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

public class SosoCom_FragActivity extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private List<Bean> mDatas = new ArrayList<Bean>();
	private ListView list;
	private View view;
	private CommonAdapternnc<Bean> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment host adds the returned view to the container
		// itself.
		view = inflater.inflate(R.layout.activity_soso_com__frag, container,
				false);
		// iniData must follow the inflate, since it finds the list view inside view.
		iniData();
		iniView();

		return view;

	}

	private void iniData() {
		for (int i = 0; i < 0; i++) {
			mDatas.add(new Bean());
		}
		list = (ListView) view.findViewById(R.id.SosoCom_lv);
		list.setOnItemClickListener(this);
		list.setAdapter(mAdapter = new CommonAdapternnc<Bean>(getActivity(),
				mDatas, R.layout.item_info_comment) {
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
