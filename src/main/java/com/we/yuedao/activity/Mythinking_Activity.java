/*
 * Shows the user's study records. refresh fetches mythinkinglist through BaseActivity.LoadingGet,
 * stores the returned list in mData and binds the same list to a camp_fresh_lv adapter. The item
 * click handler, registered on the activity in iniView, opens Campus_ThinkingInfo_Activity with
 * the record's thinkingid taken from mData. The back button finishes the activity.
 */
package com.we.yuedao.activity;

import android.annotation.SuppressLint;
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
import dyy.volley.entity.MyThinkingList;
import dyy.volley.entity.Thinking;

import java.util.List;

public class Mythinking_Activity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView head_info;
	private Button btn_back;
	private View view;
	private CommonAdapternnc<Thinking> mAdapter;
	private List<Thinking> mData;
	private ListView mListView;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mythinking);
		iniView();
		iniData();
		setOnClick();
	}

	private void iniView() {
		head_info = (TextView) findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);
		head_info.setText("学习吧记录");
		btn_back = (Button) findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);
		mListView = (ListView) findViewById(R.id.id_mynote_sv);
		// The listener is attached before any adapter exists; rows appear only after the callback
		// has set mData, which the handler reads.
		mListView.setOnItemClickListener(this);
	}

	private void iniData() {
		refresh();
	}

	private void refresh() {
		// toUrl returns a UrlMap here, which LoadingGet takes as the request address.
		com.we.yuedao.tools.UrlMap url = toUrl("/user/user/mythinkinglist");
		TypeToken<BaseObject<MyThinkingList>> token = new TypeToken<BaseObject<MyThinkingList>>() {
		};
		LoadingGet(url, token.getType(),
				new BaseActivity.DataCallBack<MyThinkingList>() {

					@Override
					public void callbackRight(MyThinkingList data) {
						// mData and the adapter both receive data.getThinkinglist(), so a clicked
						// position indexes the same list that was drawn.
						mData = data.getThinkinglist();
						mListView
								.setAdapter(mAdapter = new CommonAdapternnc<Thinking>(
										Mythinking_Activity.this,
										data.getThinkinglist(),
										R.layout.camp_fresh_lv) {

									@Override
									public void convert(ViewHolder helper,
											Thinking item) {
										helper.setText(R.id.text_name,
												item.getNickname());
										helper.setText(R.id.fresh_titletime,
												item.getTime());
										helper.setText(R.id.fresh_content,
												item.getContent());
										helper.setText(R.id.fresh_djNum,
												Integer.toString(item
														.getPraisenum()));
										helper.setText(R.id.fresh_comNum,
												Integer.toString(item
														.getCommentnum()));
										helper.setImageByUrlnew(
												R.id.fresh_image,"http://203.0.113.10/yuedao"
														+ item.getUserimage());
										// Visibility is set on every bind from the image count: a
										// record with one image shows img1 and hides img2 and
										// img3, so a row never shows more image slots than the
										// record has.
										helper.setVisibility(R.id.img1, item.getImage().size() >= 1 ? View.VISIBLE : View.GONE);
										helper.setVisibility(R.id.img2, item.getImage().size() >= 2 ? View.VISIBLE : View.GONE);
										helper.setVisibility(R.id.img3, item.getImage().size() >= 3 ? View.VISIBLE : View.GONE);
										// Only the visible slots get a URL, each built from the
										// fixed server prefix plus the image path, in list order.
										if (item.getImage().size() >= 1) {
											helper.setImageByUrlnew(
													R.id.img1,"http://203.0.113.10/yuedao"
															+ item.getImage()
																	.get(0));
											if (item.getImage().size() >= 2) {
												helper.setImageByUrlnew(
														R.id.img2,"http://203.0.113.10/yuedao"
																+ item.getImage()
																		.get(1));
												if (item.getImage().size() >= 3) {
													helper.setImageByUrlnew(
															R.id.img3,"http://203.0.113.10/yuedao"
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

	private void setOnClick() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Mythinking_Activity.this.finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(Mythinking_Activity.this,
				Campus_ThinkingInfo_Activity.class);
		// The thinkingid is passed as returned, without the string conversion Mynote_frag applies
		// to its id.
		i.putExtra("id", mData.get(position).getThinkingid());
		startActivity(i);
	}
}
