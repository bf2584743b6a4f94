/*
 * Shows a chat list screen with its chat and friend headers visible and the return button hidden.
 * onCreateView inflates the layout, looks up the views, fills ten blank Bean items, then attaches
 * an adapter and a click handler. The adapter's convert binds nothing, so each row shows chat_item
 * as laid out, and a tap shows the row position through SayShort.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.Bean;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Campus_Friends_FragmentActivity extends BaseFragment {

	
	private LinearLayout header_friend;
	private Button top_return_button;
	private LinearLayout mChooseBar;
	private TextView btn_chat,btn_friend;
	private ListView friendlv;
	private TextView mChat,mFri;
	private CommonAdapternnc <Bean>mAdapter;
	private List<Bean>mDatas=new ArrayList<Bean>();
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view= inflater.inflate(R.layout.activity_friends__fragment, container, false);
		// initviews must run before the code below, which uses the button and list it finds.
		initviews();
		initdatas();
		// Registered although initviews sets the button to GONE; a tap opens YuedaoMainFragment.
		top_return_button.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				jump(YuedaoMainFragment.class);
			}
		});
		// mDatas already holds ten items here, so the list shows ten rows from the start.
		friendlv.setAdapter(mAdapter= new CommonAdapternnc<Bean>(getActivity(),mDatas,R.layout.chat_item){

			@Override
			public void convert(ViewHolder helper, Bean item) {
			}
			
		});
		friendlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
			
				// The position is zero-based, so tapping the first row shows "0".
				SayShort(""+position);
			}
		});
		return view;
	}
	private void initdatas()
	{
		for(int i=0;i<10;i++)
		{
			mDatas.add(new Bean());
		}	
	}
	private void initviews()
	{
		top_return_button=(Button) view.findViewById(R.id.top_return_button);
		top_return_button.setVisibility(View.GONE);
		header_friend= (LinearLayout) view.findViewById(R.id.header_friend);
		header_friend.setVisibility(View.VISIBLE);
		//聊天与朋友圈的选择按钮
		btn_chat=(TextView) view.findViewById(R.id.btn_chat);
		btn_friend=(TextView) view.findViewById(R.id.btn_friend);
		
		//聊天列表的listview
		friendlv=(ListView) view.findViewById(R.id.friendlv);
		
	}
	
}
