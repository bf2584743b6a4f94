/*
 * Lists the current user's own question posts and opens the reply screen with the godid of the
 * tapped post. onCreate binds the views and then sends a single request. Its success callback
 * stores the returned list in mData and attaches an adapter over that same list, and the item
 * click handler indexes mData by position.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.MyGod;
import dyy.volley.entity.MyGodList;

import java.util.List;

public class YueDaoShenRen_NoteActivity extends BaseActivity {
	private Button top_return_button;
	private ListViewForScrollView yuedaoshenrenlv;
	/**
	 * Set only by the success callback; it holds the same list the adapter shows, so click
	 * positions match the rows.
	 */
	private List<MyGodList> mData;
 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yue_dao_shen_ren_note);
		initviews();
		// initviews must run first, because the success callback attaches its adapter to
		// yuedaoshenrenlv.
		initdatas();
		top_return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initviews() {
		top_return_button = (Button) findViewById(R.id.top_return_button);
		yuedaoshenrenlv = (ListViewForScrollView) findViewById(R.id.yuedaoshenrenlv);
		yuedaoshenrenlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("godid", mData.get(position).getGodid());
				intent.setClass(YueDaoShenRen_NoteActivity.this, YueDaoShenRenReplyActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initdatas() {
		// The request is sent once, when the screen is created, so the list is not fetched again
		// when the user returns to it.
		LoadingGet(toUrl("/user/user/mygodlist"), new TypeToken<BaseObject<MyGod>>() {
		}.getType(), new DataCallBack<MyGod>() {
			@Override
			public void callbackRight(MyGod data) {
				mData = data.getMygodlist();
				yuedaoshenrenlv.setAdapter(new CommonAdapternnc<MyGodList>(YueDaoShenRen_NoteActivity.this, data.getMygodlist(),
						R.layout.activity_yuedaoshenren_item) {
					@Override
					public void convert(ViewHolder helper, MyGodList item) {
						helper.setText(R.id.questionpersonname, item.getName());
						helper.setText(R.id.questiontime, item.getTime());
						helper.setText(R.id.questioncontent, item.getContent());
						helper.setText(R.id.commentnum, Integer.toString(item.getCommentnum()));
						helper.setText(R.id.yuebinum, Integer.toString(item.getYuemoney()));
						// Uses the same row layout as the main list, but no city text is set here.
						helper.setImageByUrlnew(R.id.questionpersonpic, "http://203.0.113.10/yuedao" + item.getUserimage());
					}
				});


			}
		});

	}
}
