/*
 * Lists the school's top-ranked users from the topuser endpoint and opens a user's profile when
 * its row is tapped. initData sends one GET request whose callback both stores the list in mData
 * and builds the adapter over it. The click listener set in onCreate uses that same list to turn a
 * row position into a user id.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.CampusHero;
import dyy.volley.entity.Topuser;

import java.util.List;

public class CampusHeroActivity extends BaseWithActionBarActivity
		implements
			OnClickListener
{
	private ListView listHero;
	private CommonAdapternnc<Topuser> mAdapter;
	private List<Topuser> mData;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campus_hero);
		initActionBar();
		setActionBarLeftIcon(R.drawable.ic_back);
		setActionBarLeftIconListener(this);
		setActionBarTitle("约缘吧英雄榜");
		
		bindViews();
		initData();
		listHero.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent i = new Intent(CampusHeroActivity.this,
						FriendInfoActivity.class);
				// Row position indexes mData, the same list the adapter was built from.
				i.putExtra("userid", mData.get(position).getId());
				startActivity(i);
			}
		});
	}

	private void bindViews()
	{
		listHero = (ListView) findViewById(R.id.list_hero);
	}

	private void initData()
	{
		LoadingGet(toUrl("/user/school/topuser"), new TypeToken<BaseObject<CampusHero>>()
		{
		}.getType(), new BaseActivity.DataCallBack<CampusHero>()
		{
			@Override
			public void callbackRight(CampusHero data)
			{
				// Stored so the click listener can look up the id of a tapped row.
				mData = data.getTopuserlist();
				mAdapter = new CommonAdapternnc<Topuser>(CampusHeroActivity.this, data.getTopuserlist(), R.layout.item_campus_hero)
				{
					
					@Override
					public void convert(ViewHolder helper, Topuser item)
					{
						helper.setText(R.id.text_time, item.getJointime());
						// The rank number is filled into a fixed ordinal label.
						helper.setText(R.id.text_position, String.format("第%d名",item.getRank()));
						helper.setText(R.id.text_school, item.getSchoolname());
						helper.setText(R.id.text_name, item.getNickname());
						// Avatar URL is the server base path plus the user's relative image path.
						helper.setImageByUrlnew(R.id.img_icon, "http://203.0.113.10/yuedao" + item.getImageurl());
						// Only the exact value 女 picks the female icon; any other value shows the
						// male icon.
						if(item.getSex().equals("女"))
						{
							helper.setImageResource(R.id.img_sex, R.drawable.ic_female);
						}
						else
						{
							helper.setImageResource(R.id.img_sex, R.drawable.ic_male);
						}
					}
				};
				listHero.setAdapter(mAdapter);
			}
		});
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.actionbar_left_icon :
				finish();
				break;
			default :
				break;
		}
	}
}
