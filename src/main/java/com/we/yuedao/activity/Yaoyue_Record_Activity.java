/*
 * Shows two tabs, published and joined activities, each backed by its own fragment in the same
 * container. Fragments are created on first selection and afterwards only hidden and shown, so
 * each keeps its state. A drop-down filter sets isPerson, which is passed to a fragment as an
 * argument when it is created and through setIsPersonal after that. The filter's two buttons set
 * isPerson to true or to false.
 */
package com.we.yuedao.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.we.yuedao.R;
import com.we.yuedao.base.BaseActivity;

public class Yaoyue_Record_Activity extends BaseActivity implements
		View.OnClickListener {
	private TextView mFabu;
	private TextView mCanyu;
	private Button btn_back;
	private Button btnMore;
	private LinearLayout mChooseBar;
	private LinearLayout layoutFilter;
	private LinearLayout layoutPersonal;
	private LinearLayout layoutCommon;
	/**
	 * Shared filter state. A hidden fragment is brought up to date when its tab is next selected,
	 * not when the filter changes.
	 */
	private boolean isPerson = false;

	private FragmentManager fragmentManager;
	private Yaoyue_Record_FabuFrag mTab01;
	private Yaoyue_Record_CanyuFrag mTab02;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yaoyue__record);

		iniView();
		iniData();
		// Must be assigned before setTabSelection(0), which begins a transaction on it.
		fragmentManager = getFragmentManager();
		setTabSelection(0);
		setOnClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yue_activity:
			setTabSelection(0);
			break;
		case R.id.btn_yue_people:
			setTabSelection(1);
			break;
		case R.id.btn_more:
			// isShown also checks that every ancestor is visible, so a hidden parent makes this
			// branch open the panel.
			if (!layoutFilter.isShown())  // layout不在屏幕内
				layoutFilter.setVisibility(View.VISIBLE);
			else
				layoutFilter.setVisibility(View.GONE);
			break;
		case R.id.btn_notice_jilu:
			isPerson = false;
			// isVisible is false for the hidden tab's fragment, so only the showing fragment is
			// told about the new filter right away.
			if ((mTab01 != null) && (mTab01.isVisible()))
				mTab01.setIsPersonal(isPerson);
			if ((mTab02 != null) && (mTab02.isVisible()))
				mTab02.setIsPersonal(isPerson);
			layoutFilter.setVisibility(View.GONE);
			break;
		case R.id.btn_notice_fabu:
			isPerson = true;
			if ((mTab01 != null) && (mTab01.isVisible()))
				mTab01.setIsPersonal(isPerson);
			if ((mTab02 != null) && (mTab02.isVisible()))
				mTab02.setIsPersonal(isPerson);
			layoutFilter.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void iniView() {
		mChooseBar = (LinearLayout) findViewById(R.id.header_tabbutton);
		mChooseBar.setVisibility(View.VISIBLE);

		mFabu = (TextView) findViewById(R.id.btn_yue_activity);
		mFabu.setText("发布活动");
		mFabu.setOnClickListener(this);

		mCanyu = (TextView) findViewById(R.id.btn_yue_people);
		mCanyu.setText("参与活动");
		mCanyu.setOnClickListener(this);

		btn_back = (Button) findViewById(R.id.top_return_button);

		layoutFilter = (LinearLayout)findViewById(R.id.notice_create);
		layoutPersonal = (LinearLayout)findViewById(R.id.btn_notice_fabu);
		layoutCommon = (LinearLayout)findViewById(R.id.btn_notice_jilu);
		layoutCommon.setOnClickListener(this);
		layoutPersonal.setOnClickListener(this);
		
		btn_back.setVisibility(View.VISIBLE);

		btnMore = (Button) findViewById(R.id.btn_more);
		btnMore.setVisibility(View.VISIBLE);
		btnMore.setOnClickListener(this);
	}

	private void iniData() {

	}

	private void setOnClick() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		resetBtn();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:

			// The selected tab gets the inverse of resetBtn's colours: white text on the highlight
			// background.
			mFabu.setTextColor(Color.parseColor("#ffffff"));
			mFabu.setBackgroundColor(Color.parseColor("#00BDE5"));
			if (mTab01 == null) {
				mTab01 = new Yaoyue_Record_FabuFrag();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isPersonal", isPerson);
				mTab01.setArguments(bundle);
				transaction.add(R.id.id_yuedao_record_content, mTab01);
			} else {
				transaction.show(mTab01);
				mTab01.setIsPersonal(isPerson);
			}
			break;
		case 1:
			mCanyu.setTextColor(Color.parseColor("#ffffff"));
			mCanyu.setBackgroundColor(Color.parseColor("#00BDE5"));
			if (mTab02 == null) {
				mTab02 = new Yaoyue_Record_CanyuFrag();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isPersonal", isPerson);
				mTab02.setArguments(bundle);
				transaction.add(R.id.id_yuedao_record_content, mTab02);
			} else {
				transaction.show(mTab02);
				mTab02.setIsPersonal(isPerson);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	private void resetBtn() {
		mFabu.setTextColor(Color.parseColor("#00BDE5"));
		mCanyu.setTextColor(Color.parseColor("#00BDE5"));
		mFabu.setBackgroundColor(Color.parseColor("#ffffff"));
		mCanyu.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		if (null != mTab01) {
			transaction.hide(mTab01);
		}
		if (null != mTab02) {
			transaction.hide(mTab02);
		}
	}
}
