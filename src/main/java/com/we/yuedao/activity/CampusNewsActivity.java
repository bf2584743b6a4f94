/*
 * Shows a list of school news items and opens CampusNewsInfoActivity for the tapped one, passing
 * its newspushid. refresh loads the list; it runs from onCreate and again from onStart each time
 * the screen becomes visible, so values such as comment counts reload after returning from the
 * detail screen. isRefreshing keeps onStart from sending a second request while one is still
 * waiting for its answer.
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
import dyy.volley.entity.CampusNews;
import dyy.volley.entity.CampusNewsList;

import java.util.List;

public class CampusNewsActivity extends BaseWithActionBarActivity implements
		OnClickListener
{
	private ListView listNews;
	/**
	 * Kept so a tapped row position can be mapped to its news id.
	 */
	private List<CampusNews> mData;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campus_news);
		initActionBar();
		setActionBarLeftIcon(R.drawable.ic_back);
		setActionBarLeftIconListener(this);
		setActionBarTitle("约缘吧新闻");

		bindViews();
		initData();

		listNews.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent();
				intent.putExtra("newspushid", mData.get(position)
						.getNewspushid());
				intent.setClass(CampusNewsActivity.this,
						CampusNewsInfoActivity.class);
				startActivity(intent);
			}
		});
	}

	private void bindViews()
	{
		listNews = (ListView) findViewById(R.id.list_news);
	}

	private void initData()
	{
		refresh();
	}

	/**
	 * Set when a request starts and cleared in its success callback; on first launch onCreate
	 * starts a request, and onStart, which runs right after, sees the flag and skips.
	 */
	private boolean isRefreshing = false;

	private void refresh()
	{
		isRefreshing = true;
		LoadingGet(toUrl("/user/newspush/list"),
				new TypeToken<BaseObject<CampusNewsList>>()
				{
				}.getType(), new BaseActivity.DataCallBack<CampusNewsList>()
				{

					@Override
					public void callbackRight(CampusNewsList data)
					{
						isRefreshing = false;
						mData = data.getNewslist();
						// A new adapter is built on every refresh instead of updating the old one.
						listNews.setAdapter(new CommonAdapternnc<CampusNews>(
								CampusNewsActivity.this, data.getNewslist(),
								R.layout.item_campus_news)
						{

							@Override
							public void convert(ViewHolder helper,
									CampusNews item)
							{
								helper.setText(R.id.camp_cap_time,
										item.getTime());
								helper.setText(R.id.camp_cap_title,
										item.getTopic());
								helper.setText(R.id.camp_cap_content,
										item.getDescription());
								// The comment count is converted to text for the row.
								helper.setText(R.id.caprice_comNum,
										Integer.toString(item.getCommentnum()));
							}
						});
					}
				});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.actionbar_left_icon:
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		if (!isRefreshing)
		{
			refresh();
		}
	}

}
