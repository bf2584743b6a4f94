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

public class Notice_ActivityFrag extends BaseFragment implements AdapterView.OnItemClickListener
{
	private View view;
	private ListView mListView;
	private CommonAdapternnc<Notice> mAdapter;
	private int kindid=0;//活动 kindid=0 ,考试 kindid=1
	private List<Notice> mDatas = new ArrayList<>();
	private BaseObject<NoticeList> data;
	private int retFlag;
	private static final int GETNOTICELIST=101;
	private boolean isRefreshing = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view=inflater.inflate(R.layout.notice__activity_frag,container, false);
		iniView();
		iniData();
		return view;
	}
	private void iniView()
	{
		mListView=(ListView) view.findViewById(R.id.notice_activity_lv);
		mListView.setOnItemClickListener(this);
	}

	private void iniData(){
		refresh();
	}

	private void refresh(){
		isRefreshing = true;
		Api.getnoticelist(getActivity(), kindid, new ResponseListener<BaseObject<NoticeList>>()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				Sayerror();
				isRefreshing = false;
			}

			@Override
			public void onResponse(BaseObject<NoticeList> response)
			{
				isRefreshing = false;
				retFlag=GETNOTICELIST;
				data=response;
				DataProcess(response.getCode(), retFlag);
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
	{
		Intent intent=new Intent();
		intent.putExtra("noticeid", Integer.toString(mDatas.get(position).getNoticeid()));		
		intent.setClass(getActivity(), ActivityInfo_Activity.class);
		startActivity(intent);
	}
	@Override
	public void dataright(int retFlag)
	{
		switch (retFlag){
			case GETNOTICELIST:
				mDatas.clear();
				for (int i = 0; i < data.getData().getNoticelist().size(); i++) {
					mDatas.add(data.getData().getNoticelist().get(i));
				}
				mListView.setAdapter(mAdapter = new CommonAdapternnc<Notice>(getActivity(),mDatas, R.layout.notice_activity_lv)
				{
					@Override
					public void convert(ViewHolder helper, Notice item)
					{
						helper.setText(R.id.notice_activity_name, item.getNickname());
						helper.setText(R.id.notice_activity_time, item.getTime());
						helper.setText(R.id.notice_activity_title, item.getTopic());
						helper.setText(R.id.notice_activity_content, item.getContent());
						helper.setImageByUrlnew(R.id.notice_activity_head, "http://203.0.113.10/yuedao" + item.getUserimage());
						helper.setText(R.id.activity_comNum, item.getCommentnum()+"");
						helper.setText(R.id.text_click_num, item.getPraisenum()+"");
						helper.setVisibility(R.id.activity_img1, item.getImage().size()>=1 ? View.VISIBLE : View.GONE);
						helper.setVisibility(R.id.activity_img2, item.getImage().size()>=2 ? View.VISIBLE : View.GONE);
						helper.setVisibility(R.id.activity_img3, item.getImage().size()>=3 ? View.VISIBLE : View.GONE);
						if(item.getImage().size()>=1)
						{
							helper.setImageByUrlnew(R.id.activity_img1, "http://203.0.113.10/yuedao" + item.getImage().get(0));
							if(item.getImage().size()>=2)
							{
								helper.setImageByUrlnew(R.id.activity_img2, "http://203.0.113.10/yuedao" + item.getImage().get(1));
								if(item.getImage().size()>=3)
								{
									helper.setImageByUrlnew(R.id.activity_img3, "http://203.0.113.10/yuedao" + item.getImage().get(2));
								}
							}
						}
					}
				});
				break;
		}
	}

	@Override
	public void datawrong(int retFlag)
	{
		ShowSureDlg(data.getReason());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && !isRefreshing) {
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
