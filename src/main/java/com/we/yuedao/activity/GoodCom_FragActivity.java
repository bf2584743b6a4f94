/*
 * Fragment that shows a ListView of comment rows inflated from item_info_comment. The rows are
 * built from twelve empty Bean entries, and a row click is received but changes nothing.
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

/**
 * CommentActivity 的“好评”页：与全部、中评、差评页一样，是一列评论行。
 */
public class GoodCom_FragActivity extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private List<Bean> mDatas = new ArrayList<Bean>();
	private ListView list;
	private View view;
	private CommonAdapternnc<Bean> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_good_com__frag, container,
				false);
		iniData();
		iniView();
		return view;
	}

	private void iniData() {
		// 好评页的行数与 AllCom_Activity 的好评页相同（12 行）
		for (int i = 0; i < 12; i++) {
			mDatas.add(new Bean());
		}
		list = (ListView) view.findViewById(R.id.GoodCom_lv);
		list.setOnItemClickListener(this);
		// The adapter draws one row per entry in mDatas. convert binds nothing, so each row keeps
		// the layout's own content.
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
