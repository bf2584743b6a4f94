/*
 * Shows a notice board with four category tabs. Each tab has a fragment that is created and added
 * the first time its tab is chosen; after that it is only hidden and shown, so the same instance
 * is reused. Tapping a tab label resets all label colours, highlights the chosen one and swaps the
 * visible fragment in one transaction. The create button shows an overlay with two actions: open
 * Campus_News_Fabu_Activity in notice mode, or open MyNoticeActivity through the base class's jump
 * helper. Either action hides the overlay again.
 */
package com.we.yuedao.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.we.yuedao.base.BaseActivity;

public class Campus_NoticeFrag extends BaseActivity implements View.OnClickListener{

	/**
	 * Each tab fragment stays null until its tab is first selected; hideFragments skips the null
	 * ones.
	 */
	private Notice_ActivityFrag mTab01;
	private Notice_ExamFrag mTab02;
	private Notice_LectureFrag mTab03;
	private Notice_OtherFrag mTab04;

	private TextView tv1, tv2, tv3, tv4;
	private FragmentManager fragmentManager;
	private View view;
	
	private TextView head_info;
	
	private LinearLayout mCreate;
	private LinearLayout mFabu;
	private LinearLayout mJilu;
	
	private Button btn_back;
	private Button btn_create;
	
    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camp__notice_frag);

		iniView();
		iniData();

		// The manager must be set before setTabSelection(0), which begins a transaction, and
		// iniView must run before it because resetBtn uses tv1 to tv4.
		fragmentManager = getFragmentManager();
		setTabSelection(0);
		
		setOnClick();
		
		
		
	}
    
	private void iniView() {
		head_info = (TextView) findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);
		head_info.setText("公告栏");
		
		btn_back = (Button) findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);
		
		btn_create = (Button) findViewById(R.id.btn_create);
		btn_create.setVisibility(View.VISIBLE);
		
		tv1 = (TextView) findViewById(R.id.notice_activity);
		tv1.setOnClickListener(this);
		tv2 = (TextView) findViewById(R.id.notice_exam);
		tv2.setOnClickListener(this);
		tv3 = (TextView) findViewById(R.id.notice_lecture);
		tv3.setOnClickListener(this);
		tv4 = (TextView) findViewById(R.id.notice_others);
		tv4.setOnClickListener(this);
		
		mCreate = (LinearLayout) findViewById(R.id.notice_create);
		mFabu   = (LinearLayout) findViewById(R.id.btn_notice_fabu);
		mJilu   = (LinearLayout) findViewById(R.id.btn_notice_jilu);
	}
	
	private void iniData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_activity:
			setTabSelection(0);
			break;
		case R.id.notice_exam:
			setTabSelection(1);
			break;
		case R.id.notice_lecture:
			setTabSelection(2);
			break;
		case R.id.notice_others:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		resetBtn();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Index 0 to 3 pairs tv1..tv4 with mTab01..mTab04. Any other index commits a transaction
		// that only hides the fragments.
		switch (index) {
		case 0:
			tv1.setTextColor(Color.parseColor("#4fc0e6"));
			if (mTab01 == null) {
				// 如果Fragment为空，则创建一个并添加到界面上
				mTab01 = new Notice_ActivityFrag();
				// All tabs are added to the same container, so hideFragments running first is what
				// keeps only one of them visible.
				transaction.add(R.id.id_notice_content, mTab01);
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				transaction.show(mTab01);
			}
			break;
		case 1:
			tv2.setTextColor(Color.parseColor("#4fc0e6"));
			if (mTab02 == null) {
				// 如果Fragment为空，则创建一个并添加到界面上
				mTab02 = new Notice_ExamFrag();
				transaction.add(R.id.id_notice_content, mTab02);
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				transaction.show(mTab02);
			}
			break;
		case 2:
			tv3.setTextColor(Color.parseColor("#4fc0e6"));
			if (mTab03 == null) {
				// 如果Fragment为空，则创建一个并添加到界面上
				mTab03 = new Notice_LectureFrag();
				transaction.add(R.id.id_notice_content, mTab03);
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				transaction.show(mTab03);
			}
			break;
		case 3:
			tv4.setTextColor(Color.parseColor("#4fc0e6"));
			if (mTab04 == null) {
				// 如果Fragment为空，则创建一个并添加到界面上
				mTab04 = new Notice_OtherFrag();
				transaction.add(R.id.id_notice_content, mTab04);
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				transaction.show(mTab04);
			}
			break;
		default:
			break;
		}
		// Hiding, adding and showing are applied together at this commit.
		transaction.commit();
	}

	/**
	 * 将所有的选中状态的按钮设成非选中
	 */
	private void resetBtn() {
			tv1.setTextColor(Color.parseColor("#ffffff"));
			tv2.setTextColor(Color.parseColor("#ffffff"));
			tv3.setTextColor(Color.parseColor("#ffffff"));
			tv4.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * 将所有的Fragment都设置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		if (mTab01 != null) {
			transaction.hide(mTab01);
		}
		if (mTab02 != null) {
			transaction.hide(mTab02);
		}
		if (mTab03 != null) {
			transaction.hide(mTab03);
		}
		if (mTab04 != null) {
			transaction.hide(mTab04);
		}
	}
	
	private void setOnClick() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCreate.setVisibility(View.VISIBLE);
				// An alpha of 180 out of 255 leaves the overlay background partly see-through.
				mCreate.getBackground().setAlpha(180);
				
				// Both listeners are set again on every press of the create button, replacing the
				// earlier ones, so these actions exist only after the overlay has first been
				// shown.
				mFabu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Campus_NoticeFrag.this, Campus_News_Fabu_Activity.class);
						// Notice mode makes the form require a title and a category before it can
						// be sent.
						intent.putExtra(Campus_News_Fabu_Activity.FABU_MODE,
								Campus_News_Fabu_Activity.FABU_MODE_NOTICE_VALUE);
						startActivity(intent);
						mCreate.setVisibility(View.GONE);
					}
				});
				
				mJilu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						jump(MyNoticeActivity.class);
						mCreate.setVisibility(View.GONE);
					}
				});

			}
		});
	}
}
