/*
 * Shows a comments screen with four tabs (all, good, so-so and bad) above one list. Picking a tab
 * resets every tab to a white background and black text. It then marks the chosen tab and rebuilds
 * the list with a fixed count of new Bean items, shown through a CommonAdapternnc whose convert
 * binds nothing. The header's back button only finishes the activity.
 */
package com.we.yuedao.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.we.yuedao.baseadapterhelper.Bean;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AllCom_Activity extends Activity implements OnClickListener {
    private LinearLayout mtabAll, mtabGood, mtabSoso, mtabBad;
    private TextView txtAll, txtGood, txtSoso, txtBad, head_info;
    /**
     * Shared backing list that putLv clears and refills on every tab change.
     */
    private List<Bean> mDatas = new ArrayList<>();

    private CommonAdapternnc<Bean> mAdapter;
    private Button btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_all_com_);
	iniView();
	iniData();
	// Runs after iniView because it colors the tab views found there; tab 0 is selected at start.
	setTabSelection(0);
	btn_back.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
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

    private void iniData() {

    }

    @Override
    public void onClick(View v) {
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
     * Index 0 to 3 follows the tab order in onClick; any other value leaves all tabs reset and the
     * list unchanged.
     */
    private void setTabSelection(int index) {
	// Clearing all four tabs before highlighting keeps exactly one tab marked.
	resetBtn();
	switch (index) {
	case 0:
	    mtabAll.setBackgroundColor(Color.parseColor("#EBEBEB"));
	    txtAll.setTextColor(Color.parseColor("#FF7200"));
	    // Row counts per tab are fixed: 12 for all and good, none for so-so, and one for bad.
	    putLv(12);
	    break;
	case 1:
	    mtabGood.setBackgroundColor(Color.parseColor("#EBEBEB"));
	    txtGood.setTextColor(Color.parseColor("#FF7200"));
	    putLv(12);
	    break;
	case 2:
	    mtabSoso.setBackgroundColor(Color.parseColor("#EBEBEB"));
	    txtSoso.setTextColor(Color.parseColor("#FF7200"));
	    putLv(0);
	    break;
	case 3:
	    mtabBad.setBackgroundColor(Color.parseColor("#EBEBEB"));
	    txtBad.setTextColor(Color.parseColor("#FF7200"));
	    putLv(1);
	    break;
	}
    }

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

    /**
     * Builds num empty items, none for zero, then sets a fresh adapter on the list on each call
     * instead of updating the old one; mAdapter holds the latest.
     */
    private void putLv(int num) {
	mDatas.clear();
	for (int i = 0; i < num; i++) {
	    mDatas.add(new Bean());
	}
	ListView list = (ListView) findViewById(R.id.id_Comment_lv);
	list.setAdapter(mAdapter = new CommonAdapternnc<Bean>(this, mDatas, R.layout.item_info_comment) {

	    @Override
	    public void convert(ViewHolder helper, Bean item) {

	    }
	});
    }
}
