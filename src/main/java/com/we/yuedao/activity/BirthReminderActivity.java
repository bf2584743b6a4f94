/*
 * Shows a birthday reminder screen with a titled header, a back button that finishes the activity,
 * and a list. The list is filled with ten empty Bean placeholders, and convert binds nothing, so
 * each row shows its item layout as it is. Tapping a row shows a toast with its position.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.Bean;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 生日提醒
 * 
 */
public class BirthReminderActivity extends BaseActivity {
	private Button top_return_button, sendgifts;
	private CircleImageView userimg;
	private ListView birthreminder;
	private TextView friname, daysnum, date;
	private CommonAdapternnc<Bean> mAdapter;
	private List<Bean> mDatas = new ArrayList<Bean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_birth_reminder);
		setTitleInfo("生日提醒");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initviews();
		initdatas();
		top_return_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The adapter wraps mDatas directly, so initdatas has to fill it before this call for the
		// rows to appear.
		birthreminder.setAdapter(mAdapter = new CommonAdapternnc<Bean>(this, mDatas, R.layout.activity_birthreminder_item) {
			@Override
			public void convert(ViewHolder helper, Bean item) {

			}
		});
		birthreminder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The toast text is just the zero-based row index, such as "0" for the first row.
				SayShort(position + "");
			}
		});

	}

	private void initdatas() {
		// Ten Beans give ten identical rows.
		for (int i = 0; i < 10; i++) {
			mDatas.add(new Bean());
		}
	}

	private void initviews() {
		top_return_button = (Button) findViewById(R.id.top_return_button);
		sendgifts = (Button) findViewById(R.id.sendgifts);
		friname = (TextView) findViewById(R.id.friname);
		daysnum = (TextView) findViewById(R.id.daysnum);
		date = (TextView) findViewById(R.id.date);
		userimg = (CircleImageView) findViewById(R.id.user_img);
		birthreminder = (ListView) findViewById(R.id.birth_reminder);
	}

}
