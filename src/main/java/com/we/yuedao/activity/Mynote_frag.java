/*
 * Loads the current user's posts from the mynewslist endpoint through BaseFragment.LoadingGet,
 * parsed via a Gson TypeToken into BaseObject<MyNote>. On success the post list becomes mData, is
 * bound row by row into camp_fresh_lv, and a tap opens Campus_NewsInfo_Activity with that post's
 * id. The adapter and click handler are created only inside the callback, so the list stays empty
 * until data arrives.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.MyNote;
import dyy.volley.entity.News;

import java.util.List;

public class Mynote_frag extends BaseFragment {
	private View view;
	private List<News> mData;
	private CommonAdapternnc<News> mAdapter;
	private ListViewForScrollView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.activity_mynote_frag, container, false);
		iniView();
		iniData();
		return view;
	}

	private void iniView() {
		mListView = (ListViewForScrollView) view.findViewById(R.id.mynote_lv);
	}

	private void iniData() {
		String url = toUrl("/user/user/mynewslist");
		// The anonymous subclass keeps the full generic type at runtime so the parser can build
		// the nested BaseObject<MyNote>.
		TypeToken<BaseObject<MyNote>> token = new TypeToken<BaseObject<MyNote>>() {
		};
		LoadingGet(url, token.getType(), new BaseFragment.DataCallBack<MyNote>() {
			@Override
			public void callbackRight(MyNote data) {
				mData = data.getMynewslist();
				mAdapter = new CommonAdapternnc<News>(getActivity(), mData,
						R.layout.camp_fresh_lv) {
					@Override
					public void convert(ViewHolder helper, News item) {
						helper.setText(R.id.text_name, item.getNewsnickname());
						helper.setText(R.id.fresh_titletime, item.getNewstime());
						helper.setText(R.id.fresh_content, item.getNewscontent());
						// Counts are converted with Integer.toString because setText takes text
						// here.
						helper.setText(R.id.fresh_djNum, Integer.toString(item.getPraisenum()));
						helper.setText(R.id.fresh_comNum, Integer.toString(item.getNewscommentnum()));
						helper.setImageByUrlnew(R.id.fresh_image, "http://203.0.113.10/yuedao"+item.getNewsuserimage());
						// The nested checks load up to three images in order: a post with two
						// images fills img1 and img2 and leaves img3 untouched. Each path is
						// appended to a fixed server prefix.
						if(item.getImage().size()>=1){
							helper.setImageByUrlnew(R.id.img1, "http://203.0.113.10/yuedao"+item.getImage().get(0));
							if(item.getImage().size()>=2){
								helper.setImageByUrlnew(R.id.img2, "http://203.0.113.10/yuedao"+item.getImage().get(1));
								if(item.getImage().size()>=3){
									helper.setImageByUrlnew(R.id.img3, "http://203.0.113.10/yuedao"+item.getImage().get(2));
								}
							}
						}
					}
				};
				mListView.setAdapter(mAdapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(), Campus_NewsInfo_Activity.class);
						// Reads mData at tap time; the position indexes it directly and the id is
						// sent as a string extra.
						intent.putExtra("newsinfoid", Integer.toString(mData.get(position).getNewsid()));
						startActivity(intent);
					}
				});
			}
		});
	}
}
