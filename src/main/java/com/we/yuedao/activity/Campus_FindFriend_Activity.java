/*
 * Hosts three friend-finding tabs in one container, switched by three image buttons. Each tab
 * fragment is created and added the first time it is selected, and after that only hidden or
 * shown. A tab therefore keeps its loaded list and does not request again when revisited.
 * setTabSelection resets all three icons, hides every existing fragment, then adds or shows the
 * chosen one and marks its icon, all in one transaction. The tags given on add let onCreate take
 * back any fragments the manager restored.
 */
package com.we.yuedao.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.we.yuedao.base.BaseActivity;

public class Campus_FindFriend_Activity extends BaseActivity implements View.OnClickListener
{
	private TextView head_info;
	private Button btn_back;
	private ImageView mFellow;
	private ImageView mRandom;
	private ImageView mSameborn;

	/**
	 * Must be set before the first setTabSelection, which begins a transaction on it.
	 */
	private FragmentManager fragmentManager;
	private Campus_FindFri_FellowFrag mTab01;
	private Campus_FindFri_RandomFrag mTab02;
	private Campus_FindFri_SamebornFrag mTab03;
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_friend);
		iniView();
		iniData();
		fragmentManager = getFragmentManager();
		// After a recreation the manager has restored the tabs: take them back instead of adding more.
		mTab01 = (Campus_FindFri_FellowFrag) fragmentManager.findFragmentByTag("fellow");
		mTab02 = (Campus_FindFri_RandomFrag) fragmentManager.findFragmentByTag("random");
		mTab03 = (Campus_FindFri_SamebornFrag) fragmentManager.findFragmentByTag("sameborn");
		// Opens on the fellow tab each time the activity is created.
		setTabSelection(0);
		setOnClick();
	}

	private void iniView()
	{
		head_info = (TextView) findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);
		head_info.setText("找朋友");
		btn_back = (Button) findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);
		
		mFellow = (ImageView) findViewById(R.id.find_fellow);
		mFellow.setOnClickListener(this);
		mRandom = (ImageView) findViewById(R.id.find_random);
		mRandom.setOnClickListener(this);
		mSameborn = (ImageView) findViewById(R.id.find_sameborn);
		mSameborn.setOnClickListener(this);
	}

	private void iniData() {
	}
	private void setOnClick()
	{
		// The back button closes the activity.
		btn_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Maps each tab image to its index; any other id changes nothing.
		switch (v.getId()) {
		case R.id.find_fellow:
			setTabSelection(0);
			break;
		case R.id.find_random:
			setTabSelection(1);
			break;
		case R.id.find_sameborn:
			setTabSelection(2);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示老乡，1表示随机，2表示同生。
	 */
	@SuppressLint("NewApi") private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		resetBtn();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// An index outside 0 to 2 leaves every fragment hidden and every icon unselected.
		switch (index) {
		case 0:
			mFellow.setImageResource(R.drawable.fellow_yes);
			if (mTab01 == null) {
				// 如果mTab01为空，则创建一个并添加到界面上
				mTab01 = new Campus_FindFri_FellowFrag();
				// This tag must match the lookup in onCreate, or a restored fragment would be
				// added a second time.
				transaction.add(R.id.findFri_content, mTab01, "fellow");
			} else {
				// 如果mTab01不为空，则直接将它显示出来
				transaction.show(mTab01);
			}
			break;
		case 1:
			mRandom.setImageResource(R.drawable.random_yes);
			if (mTab02 == null) {
				// 如果mTab02为空，则创建一个并添加到界面上
				mTab02 = new Campus_FindFri_RandomFrag();
				transaction.add(R.id.findFri_content, mTab02, "random");
			} else {
				// 如果mTab02不为空，则直接将它显示出来
				transaction.show(mTab02);
			}
			break;
		case 2:
			mSameborn.setImageResource(R.drawable.sameborn_yes);
			if (mTab03 == null) {
				// 如果mTab03为空，则创建一个并添加到界面上
				mTab03 = new Campus_FindFri_SamebornFrag();
				transaction.add(R.id.findFri_content, mTab03, "sameborn");
			} else {
				// 如果mTab03不为空，则直接将它显示出来
				transaction.show(mTab03);
			}
			break;
		}
		// A single commit makes the hiding and showing take effect together.
		transaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void resetBtn() {
		mFellow.setImageResource(R.drawable.fellow_no);
		mRandom.setImageResource(R.drawable.random_no);
		mSameborn.setImageResource(R.drawable.sameborn_no);
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	@SuppressLint("NewApi") private void hideFragments(FragmentTransaction transaction) {
		// The null checks skip tabs that have not been created or restored yet.
		if (mTab01 != null) {
			transaction.hide(mTab01);
		}
		if (mTab02 != null) {
			transaction.hide(mTab02);
		}
		if (mTab03 != null) {
			transaction.hide(mTab03);
		}
	}
}
