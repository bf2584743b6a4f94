/*
 * Shows the discussion group info layout under the title "讨论群信息" with the standard header; it
 * reads no intent data and sets no listeners.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.View;

import com.we.yuedao.base.BaseActivity;

/**
 * 新建讨论群表单通过后打开的群信息页；调用方不传任何数据。
 */
public class GroupInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_info);
		setTitleInfo("讨论群信息");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
	}
}
