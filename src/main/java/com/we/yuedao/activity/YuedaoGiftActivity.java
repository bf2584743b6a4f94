/*
 * Lists gift kinds taken from the gift_kinds string array, one row per entry. Tapping a kind opens
 * FestivalGiftActivity and passes that kind's list position as "kindid".
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 礼物商城：列出礼物种类，点一种打开 FestivalGiftActivity（"kindid" 为该种类的序号）。
 */
public class YuedaoGiftActivity extends BaseActivity {

	private ListView gift_kind_lv;
	private List<String> mDatas;
	private CommonAdapternnc<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuedao_gift);
		setTitleInfo("礼物商城");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initViews();
	}

	private void initViews() {
		gift_kind_lv = (ListView) findViewById(R.id.gift_kind_lv);
		// A kind's position in the array is its kindid on the server.
		mDatas = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray(R.array.gift_kinds)));
		gift_kind_lv.setAdapter(mAdapter = new CommonAdapternnc<String>(this,
				mDatas, R.layout.item_gift_kind) {
			@Override
			public void convert(ViewHolder helper, String item) {
				// Each row shows only the kind name, in text_kind.
				helper.setText(R.id.text_kind, item);
			}
		});
		gift_kind_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(YuedaoGiftActivity.this,
						FestivalGiftActivity.class);
				// position counts from 0, so the first kind in the array is sent as kindid 0.
				intent.putExtra("kindid", position);
				startActivity(intent);
			}
		});
	}
}
