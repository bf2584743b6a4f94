/*
 * Fragment whose view holds one list filled with twelve new Bean items through a CommonAdapternnc
 * with an empty convert. The fragment registers itself for item clicks, and its handler does
 * nothing.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.Bean;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AllCom_FragActivity extends BaseFragment implements OnItemClickListener {
    private View view;
    private ListView list;
    private List<Bean> mDatas = new ArrayList<>();
    private CommonAdapternnc<Bean> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	view = inflater.inflate(R.layout.activity_all_com__frag, container, false);
	// iniData looks the list up inside view, so it must run after the inflation above.
	iniData();
	iniView();
	return view;
    }

    private void iniData() {
	for (int i = 0; i < 12; i++) {
	    mDatas.add(new Bean());
	}
	list = (ListView) view.findViewById(R.id.AllCom_lv);
	list.setOnItemClickListener(this);
	list.setAdapter(
		mAdapter = new CommonAdapternnc<Bean>(getActivity(), mDatas, R.layout.item_info_comment) {

		    @Override
		    public void convert(ViewHolder helper, Bean item) {

		    }
		});

    }

    private void iniView() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
