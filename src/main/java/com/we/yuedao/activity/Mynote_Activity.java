/*
 * Hosts the user's post list: builds the header views by hand, then, on a fresh start, adds a
 * Mynote_frag into mynote_content through the platform FragmentManager. When savedInstanceState is
 * present no new fragment is added. The back button listener set in setOnClick finishes the
 * activity.
 */
package com.we.yuedao.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.we.yuedao.base.BaseActivity;

public class Mynote_Activity extends BaseActivity implements View.OnClickListener {
	private TextView head_info;
	private Button btn_back;
	private View view;
	private FragmentManager fragmentManager;
	private Mynote_frag mTab01;
	private Mycom_frag mTab02;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mynote);
		iniView();
		iniData();
		// fragmentManager must be set before setTabSelection, which opens a transaction on it.
		fragmentManager = getFragmentManager();
		if (savedInstanceState == null) {
			setTabSelection(0);
		}
		setOnClick();
	}

	private void iniView() {
		head_info = (TextView) findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);
		head_info.setText("我的帖子");
		btn_back = (Button) findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);
	}

	private void iniData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_button:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		resetBtn();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		mTab01 = new Mynote_frag();
		transaction.add(R.id.mynote_content, mTab01);
		transaction.show(mTab01);
		transaction.commit();
	}

	private void resetBtn() {

	}

	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		// Each tab is hidden only if it has been created, so null fields are skipped.
		if (mTab01 != null) {
			transaction.hide(mTab01);
		}
		if (mTab02 != null) {
			transaction.hide(mTab02);
		}
	}

	private void setOnClick() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes without setting a result.
				Mynote_Activity.this.finish();
			}
		});
	}
}
