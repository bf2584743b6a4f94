/*
 * Shows a screen titled 活动记录 with a back button that closes it. It also shows a list of twelve
 * default Bean rows, bound through an adapter whose convert sets no fields. onCreate runs iniView
 * first, because setOnClick uses btn_back, which is assigned only there.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.Bean;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ActRecord_Activity extends BaseActivity implements OnItemClickListener,OnClickListener{
	//控件
	private TextView head_info;
	private Button btn_back;//返回键
	private ListView list;//列表
	//适配器
	private List<Bean> mDatas = new ArrayList<Bean>();
	private CommonAdapternnc<Bean> mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_record);
		iniView();
		iniData();
		// Must follow iniView, or btn_back is still null here.
		setOnClick();
	}

	//设置相应的监听
		private void setOnClick(){
			btn_back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
	//数据
	private void iniData() {
		// Twelve default Bean objects make up the list's rows.
		for (int i = 0; i < 12; i++) {
			mDatas.add(new Bean());
		}
		list=(ListView)findViewById(R.id.act_record_lv);
		list.setOnItemClickListener(this);
		// The same layout is inflated for each of the twelve rows, with nothing bound into it.
		list.setAdapter(mAdapter = new CommonAdapternnc<Bean>(this, mDatas, R.layout.yue_act_lv) {
			@Override
			public void convert(ViewHolder helper, Bean item) {
			}
		});
		
					
	}

	//控件
	private void iniView() {
		head_info=(TextView)findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);
		head_info.setText("活动记录");
		
		btn_back=(Button)findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onClick(View v) {
		
	}
}
