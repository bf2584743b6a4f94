/*
 * Lets the user pick a university from a list fetched from the server, and returns the choice to
 * the caller with result code 4. onCreate finds the views, starts the school-list request and
 * binds an adapter over mDatas. The response is kept in data and its code goes with the
 * GETSCHOOLLIST flag to DataProcess; the dataright and datawrong overrides receive that flag.
 * Tapping a row returns the school id and name. The return button and the back key both hand back
 * the name from the "muniver" extra, so leaving without a choice returns the caller's old value.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.School;
import dyy.volley.entity.SchoolList;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MyUniverActivity extends BaseActivity {

	private Button top_return_button;
	private ListView myuniverselv;
	/**
	 * Rows shown by mAdapter; they are filled only in dataright, so the list stays empty until the
	 * request succeeds.
	 */
	private List<School> mDatas = new ArrayList<School>();
	private CommonAdapternnc<School> mAdapter;

	private String molduniverse, mnewuniverse;
	// 获取学校列表
	private static final int GETSCHOOLLIST = 101;
 
	private int retFlag;
	/**
	 * Last school-list response; the item click and datawrong both read from it.
	 */
	private BaseObject<SchoolList> data;
	private EditText changeduniversity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_univer);
		setTitleInfo("我的大学");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initviews();
		initdatas();
		molduniverse = this.getIntent().getStringExtra("muniver");
		top_return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				mnewuniverse = molduniverse;
				intent.putExtra("mnewuniverse", mnewuniverse);
				MyUniverActivity.this.setResult(4, intent);
				finish();
			}
		});
	}

	private void initviews() {
		top_return_button = (Button) findViewById(R.id.top_return_button);
		myuniverselv = (ListView) findViewById(R.id.myuniverselv);
	}

	private void initdatas() {

		// 获取学校列表
		Api.getschoollist(this, new ResponseListener<BaseObject<SchoolList>>() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Sayerror();
			}

			@Override
			public void onResponse(BaseObject<SchoolList> response) {
				retFlag = GETSCHOOLLIST;
				data = response;
				DataProcess(response.getCode(), retFlag);
			}
		});
		myuniverselv.setAdapter(mAdapter = new CommonAdapternnc<School>(this, mDatas, R.layout.myuniverlv_item) {
			@Override
			public void convert(ViewHolder helper, School item) {
				helper.setText(R.id.university, item.getSchoolname());
			}
		});
		myuniverselv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The position indexes the response list directly; this matches the tapped row
				// because dataright copies that list into mDatas in the same order, e.g. row 2 is
				// element 2 of both.
				intent.putExtra("schoolid", data.getData().getSchoollist().get(position).getSchoolid());
				intent.putExtra("mnewuniverse", data.getData().getSchoollist().get(position).getSchoolname());
				MyUniverActivity.this.setResult(4, intent);
				finish();

			}
		});
	}

	@Override
	public void dataright(int retFlag) {
		switch (retFlag) {
		case GETSCHOOLLIST:
			for (int i = 0; i < data.getData().getSchoollist().size(); i++) {
				mDatas.add(data.getData().getSchoollist().get(i));
			}
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void datawrong(int retFlag) {
		// Shows the server's reason text in a confirm dialog.
		ShowSureDlg(data.getReason());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first key-down of a held back key, so the result
		// is set and finish is called once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			mnewuniverse = molduniverse;
			intent.putExtra("mnewuniverse", mnewuniverse);
			MyUniverActivity.this.setResult(4, intent);
			MyUniverActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
