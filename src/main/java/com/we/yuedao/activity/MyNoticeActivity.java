/*
 * Lists the user's notices and opens a notice's detail screen on tap. It reuses the market
 * screen's layout with its own title and loads the list with one GET on create. On success it
 * keeps the returned list in mData and builds the adapter over that same list. Each row shows
 * author, time, topic, content, avatar, comment and praise counts, plus up to three images. A tap
 * sends the notice id as a String extra "noticeid".
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.MyNoticeList;
import dyy.volley.entity.Notice;

import java.util.List;

public class MyNoticeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView mListView;
	private CommonAdapternnc<Notice> mAdapter;
	private TextView head_info;
	private Button btn_back;
	/**
	 * Set only in the load callback; onItemClick indexes it by list position, so it holds nothing
	 * before the first successful load.
	 */
	private List<Notice> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_market);
		iniView();
		iniData();
		setOnClick();

	}

	private void iniView() {
		mListView = (ListView) findViewById(R.id.camp_flea_lv);
		mListView.setOnItemClickListener(this);
		head_info = (TextView) findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);

		head_info.setText("我的通知");

		btn_back = (Button) findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);
	}

	private void iniData() {
		refresh();
	}

	/**
	 * The TypeToken makes the loader parse the body as BaseObject<MyNoticeList>, and the callback
	 * receives the unwrapped MyNoticeList.
	 */
	private void refresh() {
		LoadingGet(
				toUrl("/user/user/mynoticelist"),
				new TypeToken<BaseObject<MyNoticeList>>() {}.getType(),
				new DataCallBack<MyNoticeList>() {
						@Override
						public void callbackRight(MyNoticeList data) {
							mData = data.getNoticelist();
							mListView
									.setAdapter(mAdapter = new CommonAdapternnc<Notice>(
											MyNoticeActivity.this, data
													.getNoticelist(),
											R.layout.notice_activity_lv) {

										@Override
										public void convert(ViewHolder helper,
												Notice item) {
											helper.setText(
													R.id.notice_activity_name,
													item.getNickname());
											helper.setText(
													R.id.notice_activity_time,
													item.getTime());
											helper.setText(
													R.id.notice_activity_title,
													item.getTopic());
											helper.setText(
													R.id.notice_activity_content,
													item.getContent());
											helper.setImageByUrlnew(
													R.id.notice_activity_head,
													"http://203.0.113.10/yuedao"
															+ item.getUserimage());
											// Appending "" turns the int comment and praise counts
											// into strings for the text setter.
											helper.setText(
													R.id.activity_comNum,
													item.getCommentnum() + "");
											helper.setText(
													R.id.text_click_num,
													item.getPraisenum() + "");

											// Image slots fill in order and stop at three; with 1
											// image only activity_img1 is set and shown, and extra
											// images beyond the third are ignored.
											helper.setVisibility(R.id.activity_img1, item.getImage().size() >= 1 ? View.VISIBLE : View.GONE);
											helper.setVisibility(R.id.activity_img2, item.getImage().size() >= 2 ? View.VISIBLE : View.GONE);
											helper.setVisibility(R.id.activity_img3, item.getImage().size() >= 3 ? View.VISIBLE : View.GONE);
											// The nested checks match the visibility rules above:
											// with 2 images, slots 1 and 2 get URLs while slot 3
											// is hidden and gets no URL.
											if (item.getImage().size() >= 1) {
												helper.setImageByUrlnew(
														R.id.activity_img1,
														"http://203.0.113.10/yuedao"
																+ item
																		.getImage()
																		.get(0));

												if (item.getImage().size() >= 2) {
													helper.setImageByUrlnew(
															R.id.activity_img2,
															"http://203.0.113.10/yuedao"
																	+ item.getImage().get(
																			1));
													if (item.getImage().size() >= 3) {
														helper.setImageByUrlnew(
																R.id.activity_img3,
																"http://203.0.113.10/yuedao"
																		+ item.getImage()
																				.get(2));
													}
												}
											}
										}
									});
						}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The id is stored as a String value, not an int, so the detail screen has to read
		// "noticeid" as a string.
		intent.putExtra("noticeid", Integer.toString(mData.get(position)
				.getNoticeid()));
		intent.setClass(MyNoticeActivity.this, ActivityInfo_Activity.class);
		startActivity(intent);
	}

	private void setOnClick() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
