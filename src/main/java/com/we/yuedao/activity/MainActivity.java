/*
 * Hosts a bottom bar of five tabs over one content container. Four tabs each show a fragment
 * created on first use, and the friends tab starts a separate chat activity instead. Every tap
 * goes through setTabSelection, which unchecks the tab boxes, hides all existing fragments in one
 * transaction, and then adds the chosen fragment under its tag the first time or shows it
 * afterwards. Those tags tie onCreate to setTabSelection, so a recreated activity finds its
 * restored fragments. The public methods taking a View have the signature a layout's onClick
 * attribute calls, and each passes a fixed target class to jump.
 */
package com.we.yuedao.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.we.yuedao.base.BaseActivity;

public class MainActivity extends BaseActivity implements View.OnClickListener{


	/**
	 * Obtained once in onCreate before setTabSelection(0), which needs it to begin a transaction.
	 */
	private FragmentManager fragmentManager;
	
	private LinearLayout mTabBtnyuedao;
	private LinearLayout mTabBtnxiaoyuan;
	private LinearLayout mTabBtnfaxian;
	private LinearLayout mTabBtnhaoyou;
	private LinearLayout mTabBtnmy;
	
	/**
	 * The four fragment fields stay null until their tab is first opened or a restored fragment is
	 * found by tag, which is why hideFragments and setTabSelection test for null.
	 */
	private Campus_FragmentActivity mTab01;
	
	private Campus_Find_FragmentActivity mTab02;
	
	private YuedaoMainFragment mTab03;
	
	private My_Fragment_Activity mTab05;
	
	/**
	 * Starts as false for every activity instance, including one recreated around a restored
	 * fragment.
	 */
	private boolean mIsYuedaoFooterHide = false;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		fragmentManager = getFragmentManager();
		// After a recreation the manager has restored the tabs: take them back instead of adding more.
		mTab01 = (Campus_FragmentActivity) fragmentManager.findFragmentByTag("campus");
		mTab02 = (Campus_Find_FragmentActivity) fragmentManager.findFragmentByTag("find");
		mTab03 = (YuedaoMainFragment) fragmentManager.findFragmentByTag("yuedao");
		mTab05 = (My_Fragment_Activity) fragmentManager.findFragmentByTag("my");
		// Index 0 is the campus tab, and initViews must already have run so that resetBtn can find
		// the checkboxes.
		setTabSelection(0);
		
	}

	private void initViews() {
		
		mTabBtnxiaoyuan = (LinearLayout) findViewById(R.id.id_tab_bottom_xiaoyuan);
		mTabBtnfaxian = (LinearLayout) findViewById(R.id.id_tab_bottom_faxian);
		mTabBtnyuedao = (LinearLayout) findViewById(R.id.id_tab_bottom_yuedao);
		mTabBtnhaoyou = (LinearLayout) findViewById(R.id.id_tab_bottom_friends);
		mTabBtnmy = (LinearLayout) findViewById(R.id.id_tab_bottom_my);
		
		// All five bars route to onClick below, which maps their ids to indexes 0 to 4.
		mTabBtnxiaoyuan.setOnClickListener(this);
		mTabBtnfaxian.setOnClickListener(this);
		mTabBtnyuedao.setOnClickListener(this);
		mTabBtnmy.setOnClickListener(this);
		mTabBtnhaoyou.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_tab_bottom_xiaoyuan:
			setTabSelection(0);
			break;
		case R.id.id_tab_bottom_faxian:
			setTabSelection(1);
			break;
		case R.id.id_tab_bottom_yuedao:
			setTabSelection(2);
			break;	
		case R.id.id_tab_bottom_friends:
			setTabSelection(3);
			break;
		case R.id.id_tab_bottom_my:
			setTabSelection(4);
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		// Unchecks the four checkbox tabs, and the chosen one is checked again in its case below.
		resetBtn();
		// One transaction per tap collects the hide calls and the single add or show, and it is
		// committed once at the end. For index 3 it holds no operations.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// the friends tab opens a separate activity, so the current fragment stays shown
		if (index != 3) {
			hideFragments(transaction);
		}

		switch (index) {
		case 0:
			 ((CheckBox)mTabBtnxiaoyuan.findViewById(R.id.btn_tab_bottom_xiaoyuan)).setChecked(true);
			if (mTab01 == null) {
				mTab01 = new Campus_FragmentActivity();
				// The tag must match the one looked up in onCreate, or a recreated activity would
				// add a second copy of this fragment.
				transaction.add(R.id.id_content, mTab01, "campus");
			} else {
				transaction.show(mTab01);
			}
			break;
		case 1:
			 ((CheckBox)mTabBtnfaxian.findViewById(R.id.btn_tab_bottom_faxian)).setChecked(true);
			if (mTab02 == null) {
				mTab02 = new Campus_Find_FragmentActivity();
				transaction.add(R.id.id_content, mTab02, "find");
			} else {
				transaction.show(mTab02);
			}
			break;
		case 2:
			 ((ImageButton)mTabBtnyuedao.findViewById(R.id.btn_tab_bottom_yuedao)).setImageResource(R.drawable.tab_yuedao);
			if (mTab03 == null) {
				mTab03 = new YuedaoMainFragment();
				transaction.add(R.id.id_content, mTab03, "yuedao");
			} else {
				transaction.show(mTab03);
				// Only on a repeat tap, while the fragment is already the one shown: the first call
				// passes false, the next true, and so on, so each repeat tap flips the footer.
				if (mTab03.isVisible()) {
					mTab03.hideFooter(mIsYuedaoFooterHide);
					mIsYuedaoFooterHide = !mIsYuedaoFooterHide;
				}
			}
		
			break;
		case 3:
			// The fully qualified name is needed because this class is also called MainActivity.
			jump(io.rong.app.activity.MainActivity.class);
			break;
		case 4:
			 ((CheckBox)mTabBtnmy.findViewById(R.id.btn_tab_bottom_my)).setChecked(true);
			if (mTab05 == null) {
				mTab05 = new My_Fragment_Activity();
				transaction.add(R.id.id_content, mTab05, "my");
			} else {
				transaction.show(mTab05);
			}
			break;
		}
		transaction.commit();
	}
	
	private void resetBtn() {
		 ((CheckBox)mTabBtnxiaoyuan.findViewById(R.id.btn_tab_bottom_xiaoyuan)).setChecked(false);
		 ((CheckBox)mTabBtnfaxian.findViewById(R.id.btn_tab_bottom_faxian)).setChecked(false);
		 ((CheckBox)mTabBtnhaoyou.findViewById(R.id.btn_tab_bottom_friends)).setChecked(false);
		 ((CheckBox)mTabBtnmy.findViewById(R.id.btn_tab_bottom_my)).setChecked(false);
	}

	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		// Hides each fragment created so far and skips the nulls, since tabs are created only when
		// first visited.
		if (mTab01 != null) {
			transaction.hide(mTab01);
		}
		if (mTab02 != null) {
			transaction.hide(mTab02);
		}
		if (mTab03 != null) {
			transaction.hide(mTab03);
		}
		if (mTab05 != null) {
			transaction.hide(mTab05);
		}
	}

	/**
	 * All twelve index_ handlers pass the same Campus_Find_FoodActivity target to jump, whichever
	 * category was tapped.
	 */
	public void index_food(View view){
		jump(Campus_Find_FoodActivity.class);
	}
	public void index_movie(View view){
		jump(Campus_Find_FoodActivity.class);
	}
	public void index_coffee(View view){
		jump(Campus_Find_FoodActivity.class);
	}
	public void index_ktv(View view){
		jump(Campus_Find_FoodActivity.class);
	}
	public void index_hotel(View view){
		jump(Campus_Find_FoodActivity.class);
	}
	public void index_sell(View view){
		jump(Campus_Find_FoodActivity.class);
	}
	public void index_meifa(View view){
		jump(Campus_Find_FoodActivity.class);
	}
	public void index_ganxi(View view){
		jump(Campus_Find_FoodActivity.class);
	}
	public void index_wangba(View view){
		jump(Campus_Find_FoodActivity.class);
	}
	public void index_kuaidi(View view){
		jump(Campus_Find_FoodActivity.class);
	}
	public void index_waimai(View view){
		jump(Campus_Find_FoodActivity.class);
	}
	public void index_jianshen(View view){
		jump(Campus_Find_FoodActivity.class);
	}
	/**
	 * All four sell_status handlers pass Item_InfoActivity to jump.
	 */
	public void sell_status1(View view){
		jump(Item_InfoActivity.class);
	}
	public void sell_status2(View view){
		jump(Item_InfoActivity.class);
	}
	public void sell_status3(View view){
		jump(Item_InfoActivity.class);
	}
	public void sell_status4(View view){
		jump(Item_InfoActivity.class);
	}
}
