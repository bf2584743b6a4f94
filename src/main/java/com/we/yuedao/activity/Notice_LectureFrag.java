/*
 * Shows the notices of kind 2 in a list. refresh asks Api.getnoticelist for that kind and stores
 * the reply in data. It then passes the reply code to the base class's DataProcess along with the
 * GETNOTICELIST flag, which dataright and datawrong later receive. dataright copies the notices
 * into mDatas and binds a new adapter. A tap on a row opens ActivityInfo_Activity for that notice.
 * The list is fetched again on start, unless a request is still running, and each time the
 * fragment is shown after being hidden.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Notice;
import dyy.volley.entity.NoticeList;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class Notice_LectureFrag extends BaseFragment implements AdapterView.OnItemClickListener {
	private View view;
	private ListView mListView;
	private CommonAdapternnc<Notice> mAdapter;
	/**
	 * Kind sent to the server; it is the only value that sets this fragment apart from
	 * Notice_OtherFrag, which asks for kind 3.
	 */
	private int kindid=2;
	private int retFlag;
	private List<Notice> mDatas=new ArrayList<Notice>();
	private static final int GETNOTICELIST=101;
	private BaseObject<NoticeList> data;
	/**
	 * True from refresh until either callback runs; onStart reads it so it does not start a second
	 * request while one is still pending.
	 */
	private boolean isRefreshing=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.notice__activity_frag, container,
				false);
		iniView();
		iniData();
		return view;
	}

	private void iniView() {
		mListView = (ListView) view.findViewById(R.id.notice_activity_lv);
		mListView.setOnItemClickListener(this);
	}

	private void iniData() {
		refresh();
	}

	private void refresh() {
		// Set before the call because onStart runs right after onCreateView's first refresh, and
		// it must see this request as pending and skip its own.
		isRefreshing=true;
		Api.getnoticelist(getActivity(), kindid, new ResponseListener<BaseObject<NoticeList>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Sayerror();
				// Cleared on failure too, or every later onStart would skip its refresh.
				isRefreshing=false;
			}

			@Override
			public void onResponse(BaseObject<NoticeList> response) {
				isRefreshing=false;
				retFlag=GETNOTICELIST;
				// Stored before DataProcess because dataright and datawrong read the reply from
				// this field, not from a parameter.
				data=response;
				DataProcess(response.getCode(), retFlag);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		// Indexes mDatas, the list the rows show; the id is sent as a string.
		intent.putExtra("noticeid", Integer.toString(mDatas.get(position).getNoticeid()));
		intent.setClass(getActivity(), ActivityInfo_Activity.class);
		startActivity(intent);
	}

	@Override
	public void dataright(int retFlag) {
		switch (retFlag) {
		case GETNOTICELIST:
			// Cleared first so each reply replaces the rows instead of adding to them; an empty
			// notice list leaves the list with no rows.
			mDatas.clear();
			for (int i=0;i<data.getData().getNoticelist().size();i++){
				mDatas.add(data.getData().getNoticelist().get(i));
			}
			// A new adapter is set on every reply, built over the same mDatas list that
			// onItemClick indexes.
			mListView.setAdapter(mAdapter = new CommonAdapternnc<Notice>(getActivity(), mDatas,R.layout.notice_activity_lv) {
					@Override
					public void convert(ViewHolder helper, Notice item) {
						helper.setText(R.id.notice_activity_name, item.getNickname());
						helper.setText(R.id.notice_activity_time, item.getTime());
						helper.setText(R.id.notice_activity_title, item.getTopic());
						helper.setText(R.id.notice_activity_content, item.getContent());
						helper.setText(R.id.text_click_num, "" + item.getPraisenum());
						// Image paths in the reply are relative, so each is appended to a fixed
						// server base before loading.
						helper.setImageByUrlnew(R.id.notice_activity_head, "http://203.0.113.10/yuedao"+item.getUserimage());
						helper.setText(R.id.activity_comNum, "" + item.getCommentnum());
						// Up to three images are shown; extra ones are ignored, and the image views
						// without an image are hidden.
						helper.setVisibility(R.id.activity_img1, item.getImage().size()>=1 ? View.VISIBLE : View.GONE);
						helper.setVisibility(R.id.activity_img2, item.getImage().size()>=2 ? View.VISIBLE : View.GONE);
						helper.setVisibility(R.id.activity_img3, item.getImage().size()>=3 ? View.VISIBLE : View.GONE);
						// Visibility is set on every bind, so a reused row never keeps an image
						// view shown from an earlier item. With two images, img1 and img2 load
						// indexes 0 and 1 and img3 stays hidden.
						if(item.getImage().size()>=1){
							helper.setImageByUrlnew(R.id.activity_img1, "http://203.0.113.10/yuedao"+item.getImage().get(0));
							if(item.getImage().size()>=2){
								helper.setImageByUrlnew(R.id.activity_img2, "http://203.0.113.10/yuedao"+item.getImage().get(1));
								if (item.getImage().size()>=3) {
									helper.setImageByUrlnew(R.id.activity_img3, "http://203.0.113.10/yuedao"+item.getImage().get(2));
								}
							}
						}
					}
				});
			break;

		default:
			break;
		}
	}

	@Override
	public void datawrong(int retFlag) {
		// Shows the reason from the last stored reply in a dialog.
		ShowSureDlg(data.getReason());
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden){
			// Unlike onStart, this path does not check isRefreshing, so showing the fragment while
			// a request is pending starts another request.
			refresh();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		if (!isRefreshing) {
			refresh();
		}
	}
}
