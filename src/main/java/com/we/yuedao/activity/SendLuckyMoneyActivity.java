/*
 * Sent lucky money screen: it binds the user header views and a list, fills the list with ten
 * empty Bean placeholders, and shows each row as inflated, because the adapter's convert writes
 * nothing. Tapping a row toasts its position, and the return button closes the screen.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.Bean;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.ui.CircleImageView;
import com.we.yuedao.ui.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class SendLuckyMoneyActivity extends BaseActivity {

	/**
	 * Backing list for mAdapter; it holds only the placeholders added in initdatas.
	 */
	private List<Bean> mDatas=new ArrayList<Bean>();
	private ListViewForScrollView sendluckylv;
	private CommonAdapternnc<Bean> mAdapter;
	private Button top_return_button;
	private TextView ping,sendmonth,sendday,receivenumber,sendtotal,luckynum,username,yueluckynum,receiveperson;
	private CircleImageView userinmg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_lucky_money);
		// Must run before initdatas, which sets the adapter and item listener on sendluckylv.
		initviews();
		initdatas();
		top_return_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}
	private void initdatas() {
		// Always ten rows, each a new default Bean.
		for(int i=0;i<10;i++){
			mDatas.add(new Bean());
		}
		sendluckylv.setAdapter(mAdapter = new CommonAdapternnc<Bean>(this, mDatas, R.layout.activity_sendluckymoney_item) {
			@Override
			public void convert(ViewHolder helper, Bean item) {
			}
		});
		sendluckylv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Shows the zero-based position, so tapping the third row shows "2".
				SayShort(position+"");
			}
		});
	}
	private void initviews() {
		userinmg=(CircleImageView)findViewById(R.id.user_img);
		username=(TextView)findViewById(R.id.username);
		sendtotal=(TextView)findViewById(R.id.sendtotal);
		luckynum=(TextView)findViewById(R.id.luckynum);
		yueluckynum=(TextView)findViewById(R.id.yueluckynum);
		receiveperson=(TextView)findViewById(R.id.receiveperson);
		ping=(TextView)findViewById(R.id.ping);
		sendmonth=(TextView)findViewById(R.id.sendmonth);
		sendday=(TextView)findViewById(R.id.sendday);
		receivenumber=(TextView)findViewById(R.id.receivenumber);
		top_return_button=(Button)findViewById(R.id.top_return_button);
		sendluckylv=(ListViewForScrollView)findViewById(R.id.sendluckylv);
	}
	
	
	
}
