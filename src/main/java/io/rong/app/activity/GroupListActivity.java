package io.rong.app.activity;

import android.os.Bundle;

import com.we.yuedao.activity.R;

public class GroupListActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_fragment);
		getSupportActionBar().setTitle("群组列表");
	}

}
