/*
 * A base activity with helpers for a custom action bar made of left and right icons, a centre
 * title and a right text view. Subclasses must call initActionBar after their layout with those
 * view IDs is set, since that call binds the view fields every setter uses. Passing
 * CampusConstants.RES_ID_NULL hides a part instead of filling it. One spinner progress dialog is
 * created on first use and reused after that.
 */
package com.we.yuedao.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.tools.CampusConstants;

public class BaseWithActionBarActivity extends BaseActivity {
	// ActionBar部分
	private ImageView imgActionBarLeft, imgActionBarRight;
	private LinearLayout layoutActionBarCenter;
	private TextView textActionBarCenter, textActionBarLeft, textActionBarRight;
	/**
	 * Created by initActionBar to finish the activity. It is not attached to any view here, so a
	 * subclass must pass it to setActionBarLeftIconListener.
	 */
	protected View.OnClickListener actionBarArrowLeftClickListener;
	private View.OnClickListener actionBarArrowDownClickListener;
	private View.OnClickListener actionBarSearchClickListener;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	// 绑定titleBarView的元素
	private void bindActionBarViews() {
		imgActionBarLeft = (ImageView) findViewById(R.id.actionbar_left_icon);
		imgActionBarRight = (ImageView) findViewById(R.id.actionbar_right_icon);
		textActionBarCenter = (TextView) findViewById(R.id.actionbar_center_text);
		textActionBarLeft = (TextView) findViewById(R.id.actionbar_left_text);
		textActionBarRight = (TextView) findViewById(R.id.actionbar_right_text);
		layoutActionBarCenter = (LinearLayout) findViewById(R.id.actionbar_center_layout);
	}

	/**
	 * Builds the listener only; it attaches nothing.
	 */
	private void setListeners() {
		actionBarArrowLeftClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};

	}

	/**
	 * 初始化ActionBar 需要在子类调用
	 */
	protected void initActionBar() {
		// Views must be bound before setListeners and initData, and before any setter below is
		// called.
		bindActionBarViews();
		setListeners();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

	}

	/**
	 * 设置左箭头图标
	 * 
	 * @param resId
	 *            为CampusConstants.RES_ID_NULL时表示不显示箭头
	 */
	protected void setActionBarLeftIcon(int resId) {
		// The RES_ID_NULL check comes first so that the sentinel is never passed to
		// setImageResource.
		if (resId == CampusConstants.RES_ID_NULL) {
			imgActionBarLeft.setVisibility(View.GONE);
		} else {
			imgActionBarLeft.setVisibility(View.VISIBLE);
			imgActionBarLeft.setImageResource(resId);
		}
	}

	/**
	 * 设置左箭头图标点击事件
	 * 
	 * @param listener
	 */
	protected void setActionBarLeftIconListener(View.OnClickListener listener) {
		imgActionBarLeft.setOnClickListener(listener);
	}

	/**
	 * 设置标题
	 * 
	 * @param resId
	 */
	protected void setActionBarTitle(int resId) {
		if (resId == CampusConstants.RES_ID_NULL) {
			textActionBarCenter.setVisibility(View.GONE);
		} else {
			textActionBarCenter.setVisibility(View.VISIBLE);
			textActionBarCenter.setText(resId);
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param text
	 */
	protected void setActionBarTitle(String text) {
		// Unlike the resource overload, this one always shows the title and has no hide case.
		textActionBarCenter.setVisibility(View.VISIBLE);
		textActionBarCenter.setText(text);
	}

	/**
	 * 设置右标题
	 * 
	 * @param resId
	 */
	protected void setActionBarRightText(int resId) {
		if (resId == CampusConstants.RES_ID_NULL) {
			textActionBarRight.setVisibility(View.GONE);
		} else {
			textActionBarRight.setVisibility(View.VISIBLE);
			textActionBarRight.setText(resId);
		}
	}

	/**
	 * 设置右标题按钮点击事件
	 * 
	 * @param listener
	 */
	protected void setActionBarRightTextListener(View.OnClickListener listener) {
		textActionBarRight.setOnClickListener(listener);
	}

	/**
	 * 设置右图标
	 * 
	 * @param resId
	 */
	protected void setActionBarRightIcon(int resId) {
		if (resId == CampusConstants.RES_ID_NULL) {
			imgActionBarRight.setVisibility(View.GONE);
		} else {
			imgActionBarRight.setVisibility(View.VISIBLE);
			imgActionBarRight.setImageResource(resId);
		}
	}

	/**
	 * 设置右图标点击事件
	 * 
	 * @param listener
	 */
	protected void setActionBarRightIconListener(View.OnClickListener listener) {
		imgActionBarRight.setOnClickListener(listener);
	}

	/**
	 * 显示正在处理对话框（文本）
	 * 
	 * @param text
	 */
	protected void showProgressDialog(String text) {
		// The dialog is reused, so a second call only swaps the message on the dialog already
		// shown.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		progressDialog.setMessage(text);
		progressDialog.show();
	}

	/**
	 * 显示正在处理对话框（文本来自资源）
	 * 
	 * @param resId
	 */
	protected void showProgressDialog(int resId) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		progressDialog.setMessage(this.getString(resId));
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		// Call only after showProgressDialog has run, since the dialog exists only from that
		// point.
		progressDialog.dismiss();
	}
}
