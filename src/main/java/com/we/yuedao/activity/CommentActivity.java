/*
 * Hosts four comment tabs (all, good, so-so, bad) over one content container. setTabSelection is
 * the single switch point: it restores every tab's plain style, hides whichever fragments exist,
 * highlights the chosen tab, and then adds its fragment the first time or shows it afterwards, all
 * in one transaction. Fragments are added under fixed tags so that onCreate can take them back
 * after the activity is recreated.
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

public class CommentActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mtabAll, mtabGood, mtabSoso, mtabBad;
	private TextView txtAll, txtGood, txtSoso, txtBad;
	/**
	 * Obtained in onCreate before any lookup or transaction; every tab switch goes through it.
	 */
	private FragmentManager fragmentManager;
	private AllCom_FragActivity mtab1;
	private GoodCom_FragActivity mtab2;
	private SosoCom_FragActivity mtab3;
	private BadCom_fragActivity mtab4;
	private TextView head_info;
	private Button btn_back;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		iniView();
		// The manager must be fetched before the tag lookups below and before setTabSelection
		// begins a transaction.
		fragmentManager = getFragmentManager();
		// After a recreation the manager has restored the tabs: take them back instead of adding more.
		mtab1 = (AllCom_FragActivity) fragmentManager.findFragmentByTag("all");
		mtab2 = (GoodCom_FragActivity) fragmentManager.findFragmentByTag("good");
		mtab3 = (SosoCom_FragActivity) fragmentManager.findFragmentByTag("soso");
		mtab4 = (BadCom_fragActivity) fragmentManager.findFragmentByTag("bad");
		// Opens on the "all" tab; after recreation this shows the restored fragment instead of
		// adding a second one.
		setTabSelection(0);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes the screen without setting a result.
				finish();
			}
		});
	}

	private void iniView() {
		mtabAll = (LinearLayout) findViewById(R.id.id_tab_comment_all);
		mtabGood = (LinearLayout) findViewById(R.id.id_tab_comment_good);
		mtabSoso = (LinearLayout) findViewById(R.id.id_tab_comment_soso);
		mtabBad = (LinearLayout) findViewById(R.id.id_tab_comment_bad);
		mtabAll.setOnClickListener(this);
		mtabGood.setOnClickListener(this);
		mtabSoso.setOnClickListener(this);
		mtabBad.setOnClickListener(this);
		txtAll = (TextView) findViewById(R.id.btn_tab_comment_all);
		txtGood = (TextView) findViewById(R.id.btn_tab_comment_good);
		txtSoso = (TextView) findViewById(R.id.btn_tab_comment_soso);
		txtBad = (TextView) findViewById(R.id.btn_tab_comment_bad);

		head_info = (TextView) findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);
		head_info.setText("评论");
		btn_back = (Button) findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Maps each tab's container id to its index 0 to 3 for setTabSelection; only the
		// containers have listeners, not the text views inside them.
		switch (v.getId()) {
		case R.id.id_tab_comment_all:
			setTabSelection(0);
			break;
		case R.id.id_tab_comment_good:
			setTabSelection(1);
			break;
		case R.id.id_tab_comment_soso:
			setTabSelection(2);
			break;
		case R.id.id_tab_comment_bad:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Example: the first call with 2 hides any tabs already created, creates the so-so fragment
	 * and adds it under "soso"; a later call with 0 hides it and shows the existing mtab1. An
	 * index outside 0 to 3 still resets the styles and hides every tab, leaving no tab highlighted
	 * and nothing shown.
	 */
	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		resetBtn();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (index) {
		case 0:
			// 选中全部tab时，改变背景和文字颜色
			mtabAll.setBackgroundColor(Color.parseColor("#EBEBEB"));
			txtAll.setTextColor(Color.parseColor("#FF7200"));
			if (mtab1 == null) {
				// 如果mtab1为空，则创建一个并添加到界面上
				mtab1 = new AllCom_FragActivity();
				// The tag must match the findFragmentByTag lookup in onCreate, or a recreated
				// activity would add a duplicate tab.
				transaction.add(R.id.id_comment_content, mtab1, "all");
			} else {
				// 如果mtab1不为空，则直接将它显示出来
				transaction.show(mtab1);
			}
			break;
		case 1:
			mtabGood.setBackgroundColor(Color.parseColor("#EBEBEB"));
			txtGood.setTextColor(Color.parseColor("#FF7200"));
			if (mtab2 == null) {
				mtab2 = new GoodCom_FragActivity();
				transaction.add(R.id.id_comment_content, mtab2, "good");
			} else {
				transaction.show(mtab2);
			}
			break;
		case 2:
			mtabSoso.setBackgroundColor(Color.parseColor("#EBEBEB"));
			txtSoso.setTextColor(Color.parseColor("#FF7200"));
			if (mtab3 == null) {
				mtab3 = new SosoCom_FragActivity();
				transaction.add(R.id.id_comment_content, mtab3, "soso");
			} else {
				transaction.show(mtab3);
			}
			break;
		case 3:
			mtabBad.setBackgroundColor(Color.parseColor("#EBEBEB"));
			txtBad.setTextColor(Color.parseColor("#FF7200"));
			if (mtab4 == null) {
				mtab4 = new BadCom_fragActivity();
				transaction.add(R.id.id_comment_content, mtab4, "bad");
			} else {
				transaction.show(mtab4);
			}
			break;
		default:
			break;
		}

		// The hides and the one add or show all take effect together when the transaction is
		// committed.
		transaction.commit();
	}

	// 将四个LinearLayout的背景设为白色，文字设为黑色
	private void resetBtn() {
		mtabAll.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mtabGood.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mtabSoso.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mtabBad.setBackgroundColor(Color.parseColor("#FFFFFF"));
		txtAll.setTextColor(Color.BLACK);
		txtGood.setTextColor(Color.BLACK);
		txtSoso.setTextColor(Color.BLACK);
		txtBad.setTextColor(Color.BLACK);
	}

	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		// Only tabs already created or restored are hidden; the chosen tab is hidden here too, but
		// its show is queued after the hide in the same transaction, so it ends up visible.
		if (mtab1 != null) {
			transaction.hide(mtab1);
		}
		if (mtab2 != null) {
			transaction.hide(mtab2);
		}
		if (mtab3 != null) {
			transaction.hide(mtab3);
		}
		if (mtab4 != null) {
			transaction.hide(mtab4);
		}
	}
}
