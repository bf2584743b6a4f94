/*
 * Shows a fixed list of twelve empty Bean rows under a "商家列表" header, opens Item_InfoActivity when
 * any row is tapped, and closes when the back button is pressed. onCreate sets the layout, looks
 * up the header views, fills the list, and only then attaches the back listener, which relies on
 * iniViews having already assigned btn_back.
 */
package com.we.yuedao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.we.yuedao.baseadapterhelper.Bean;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Campus_Find_FoodActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private TextView head_info;
	private Button btn_back;
	private TextView item_title;
	private List<Bean> mDatas = new ArrayList<Bean>();
	private CommonAdapternnc<Bean> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find__food);
		iniViews();
		iniData();
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Campus_Find_FoodActivity.this.finish();
			}
		});
	}

	private void iniData() {
		// Twelve default Bean objects fill the rows, and convert below writes nothing into them,
		// so each row shows the item_lv_sjlb layout exactly as inflated.
		for (int i = 0; i < 12; i++) {
			mDatas.add(new Bean());
		}
		ListView list = (ListView) findViewById(R.id.find_food_lv);
		list.setOnItemClickListener(this);
		list.setAdapter(mAdapter = new CommonAdapternnc<Bean>(
				Campus_Find_FoodActivity.this, mDatas, R.layout.item_lv_sjlb) {

			@Override
			public void convert(ViewHolder helper, Bean item) {
			}
		});
	}

	private void iniViews() {
		head_info = (TextView) findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);
		head_info.setText("商家列表");
		btn_back = (Button) findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);
		item_title = (TextView) findViewById(R.id.item_sjlb_title1);
	}

	/**
	 * Position and id are ignored, so every row opens the same Item_InfoActivity with no extras.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, Item_InfoActivity.class);
		startActivity(intent);
	}
}
