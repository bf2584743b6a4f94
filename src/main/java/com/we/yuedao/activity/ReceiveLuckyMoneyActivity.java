/*
 * Shows a received-money summary screen. initviews finds the user image, the summary texts and a
 * list view, and initdatas fills that list with ten empty Bean entries. The adapter's convert
 * binds nothing, so each row shows its item layout as inflated. A row tap shows the row's index,
 * and the return button closes the screen.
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

public class ReceiveLuckyMoneyActivity extends BaseActivity {

	private CircleImageView userimg;
	private TextView username;
	private TextView receivetotal;
	private TextView receiveluckynum;
	private TextView receiveyueluckynum;
	private TextView sendperson;
	private TextView ping;
	private TextView receivemonth;
	private TextView receiveday;
	private TextView sendnumber;
	private Button top_return_button;
	private ListViewForScrollView receiveluckylv;
	private CommonAdapternnc<Bean> mAdapter;
	private List<Bean> mDatas=new ArrayList<Bean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_lucky_money);
		// initviews must run first because initdatas sets the adapter on receiveluckylv.
		initviews();
		initdatas();
		top_return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initdatas() {
		// placeholder entries for the list
		for(int i=0;i<10;i++){
			// Ten empty beans give ten rows with the same content.
			mDatas.add(new Bean());
		}
		
		// convert is empty, so no field of Bean reaches the row views.
		receiveluckylv.setAdapter(mAdapter = new CommonAdapternnc<Bean>(this, mDatas,R.layout.activity_receiveluckymoney_item) {
			@Override
			public void convert(ViewHolder helper, Bean item) {
			}
		});
		
		receiveluckylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Passes the zero-based row index as text, e.g. "0" for the first row.
				SayShort(position+"");
			}
			
		});
	}

	private void initviews() {
		userimg=(CircleImageView) findViewById(R.id.user_img);
		username=(TextView) findViewById(R.id.username);
		receivetotal=(TextView) findViewById(R.id.receivetotal);
		receiveluckynum=(TextView) findViewById(R.id.receiveluckynum);
		receiveyueluckynum=(TextView) findViewById(R.id.receiveyueluckynum);
		sendperson=(TextView) findViewById(R.id.sendperson);
		ping=(TextView) findViewById(R.id.ping);
		receivemonth=(TextView) findViewById(R.id.receivemonth);
		receiveday=(TextView) findViewById(R.id.receiveday);
		sendnumber=(TextView) findViewById(R.id.sendnumber);
		top_return_button=(Button) findViewById(R.id.top_return_button);
		receiveluckylv=(ListViewForScrollView) findViewById(R.id.receiveluckylv);
	}

}
