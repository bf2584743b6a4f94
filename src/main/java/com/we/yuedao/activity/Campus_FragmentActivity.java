/*
 * Runs the campus page: a school header filled from one server request, a row of five tab strips,
 * and a content area that shows one of three child lists at a time. A tap on one of the first
 * three strips runs setTabSelection. It clears every strip's highlight, hides each child that
 * exists in one transaction, then shows the chosen child or adds it under a fixed tag.
 * Pull-to-refresh, scroll-to-bottom and the two create-menu buttons all act on whichever child
 * reports isVisible. That makes the three mTab fields the state that links tabs, reloading, paging
 * and navigation. The other two strips and the two header texts open separate screens.
 */
package com.we.yuedao.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.pullRefresh.RefreshableView;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.ui.CustomScrollView;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.School;
import dyy.volley.fragment.LoadingFragment;

public class Campus_FragmentActivity extends BaseFragment implements View.OnClickListener,
		RefreshableView.RefreshListener, CustomScrollView.OnBottomReachedListener {

	/**
	 * Used only to post the delayed finishRefresh in onRefresh.
	 */
	private Handler mHandler = new Handler();

	private LoadingFragment mLoadingFragment;
	/**
	 * Set in onCreateView after iniView and iniData, and read by setTabSelection, which first runs
	 * right after. Because it comes from getFragmentManager, the tags "fresh", "caprice" and
	 * "flea" are looked up in the host activity's manager.
	 */
	private FragmentManager fragmentManager;

	// 顶部tab
	private TextView textCampusHero, textCampusNews;

	// 选项卡Fragment
	private Campus_NewsFrag mTab01;
	private Campus_ThinkingFrag mTab02;
	private Campus_MarketFrag mTab03;

	// 下拉刷新
	private RefreshableView mRefresh;

	// scroll
	private CustomScrollView mScroll;

	// 标题组件
	private LinearLayout mTabFresh;
	private LinearLayout mTabCaprice;
	private LinearLayout mTabFlea;
	private LinearLayout mTabCommunity;
	private LinearLayout mTabNotice;
	/**
	 * resetBtn sets all five of these to GONE on every tab change, and nothing in this class makes
	 * them visible.
	 */
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;

	// 标题 鲜事 随想 淘淘 同学录 公告
	private TextView tv1Chinese;
	private TextView tv1English;
	private TextView tv2Chinese;
	private TextView tv2English;
	private TextView tv3Chinese;
	private TextView tv3English;
	private TextView tv4Chinese;
	private TextView tv4English;
	private TextView tv5Chinese;
	private TextView tv5English;

	// 顶部标签
	private RelativeLayout mSchoolhead;
	private ImageView mXiaohui; // 学校校徽
	private TextView mSchoolname; // 学校名
	private TextView mSchoolusernum; // 学校使用人数
	private ImageView imgBack;


	private ImageView imgCreate;
	private LinearLayout mFabu, mCreate, mJilu;

	private View view;

	/**
	 * Only the imgCreate toggle changes this flag, flipping it on each tap; the other code that
	 * hides the menu leaves it as it is.
	 */
	private boolean createMenuClosed = true;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_campus__fragment, container, false);
		// iniView must run before iniData and setTabSelection, since both use views it looks up.
		iniView();
		iniData();
		fragmentManager = getFragmentManager();
		// After a rotation or restore the children come back in the fragment manager; they are
		// taken from it so that setTabSelection hides or shows them instead of adding new ones.
		mTab01 = (Campus_NewsFrag) fragmentManager.findFragmentByTag("fresh");
		mTab02 = (Campus_ThinkingFrag) fragmentManager.findFragmentByTag("caprice");
		mTab03 = (Campus_MarketFrag) fragmentManager.findFragmentByTag("flea");

		// 第一个tab
		setTabSelection(0);
		return view;
	}

	// 图形元素初始化
	private void iniView() {
		mTabFresh = (LinearLayout) view.findViewById(R.id.layout_camp_fresh);
		mTabCaprice = (LinearLayout) view.findViewById(R.id.layout_camp_caprice);
		mTabFlea = (LinearLayout) view.findViewById(R.id.layout_camp_flea);
		mTabCommunity = (LinearLayout) view.findViewById(R.id.layout_camp_community);
		mTabNotice = (LinearLayout) view.findViewById(R.id.layout_camp_notice);
		mFabu = (LinearLayout) view.findViewById(R.id.btn_notice_fabu);
		mCreate =(LinearLayout) view.findViewById(R.id.notice_create);
		mJilu = (LinearLayout) view.findViewById(R.id.btn_notice_jilu);

		mTabFresh.setOnClickListener(this);
		mTabCaprice.setOnClickListener(this);
		mTabFlea.setOnClickListener(this);
		mTabCommunity.setOnClickListener(this);
		mTabNotice.setOnClickListener(this);

		tv1 = (TextView) view.findViewById(R.id.onClick_freash);
		tv2 = (TextView) view.findViewById(R.id.onClick_caprice);
		tv3 = (TextView) view.findViewById(R.id.onClick_flea);
		tv4 = (TextView) view.findViewById(R.id.onClick_community);
		tv5 = (TextView) view.findViewById(R.id.onClick_notice);

		tv1Chinese = (TextView) view.findViewById(R.id.text_fresh_chinese);
		tv1English = (TextView) view.findViewById(R.id.text_fresh_english);

		tv2Chinese = (TextView) view.findViewById(R.id.text_thinking_chinese);
		tv2English = (TextView) view.findViewById(R.id.text_thinking_english);

		tv3Chinese = (TextView) view.findViewById(R.id.text_market_chinese);
		tv3English = (TextView) view.findViewById(R.id.text_market_english);

		tv4Chinese = (TextView) view.findViewById(R.id.text_friend_chinese);
		tv4English = (TextView) view.findViewById(R.id.text_friend_english);

		tv5Chinese = (TextView) view.findViewById(R.id.text_notice_chinese);
		tv5English = (TextView) view.findViewById(R.id.text_notice_english);

		// Pull
		mRefresh = (RefreshableView) view.findViewById(R.id.refresh);
		// Enabling refresh is what lets a pull reach onRefresh below.
		mRefresh.setRefreshEnabled(true);
		mRefresh.setRefreshListener(this);

		// scroll
		mScroll = (CustomScrollView) view.findViewById(R.id.id_camp_sv);
		// Reaching the bottom of this scroll view calls onBottomReached, which pages the visible
		// child.
		mScroll.setOnBottomReachedListener(this);

		mLoadingFragment = new LoadingFragment();

		mSchoolname = (TextView) view.findViewById(R.id.txt_camp);
		imgBack = (ImageView) view.findViewById(R.id.img_backgroud);
		mXiaohui = (ImageView) view.findViewById(R.id.ic_camp);
		mSchoolusernum = (TextView) view.findViewById(R.id.text_campus_num);

		mSchoolhead = (RelativeLayout) view.findViewById(R.id.layout_camp_head);

		textCampusHero = (TextView) view.findViewById(R.id.text_campus_hero);
		textCampusNews = (TextView) view.findViewById(R.id.text_campus_news);
		textCampusHero.setOnClickListener(this);
		textCampusNews.setOnClickListener(this);

	    imgCreate = (ImageView)view.findViewById(R.id.img_create);
		// Each tap also re-registers the two menu button listeners, replacing the earlier ones.
		// The buttons get listeners from this class only after imgCreate has been tapped once.
		imgCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (createMenuClosed){
					mCreate.setVisibility(View.VISIBLE);
					// Alpha runs from 0 to 255, so 180 makes the menu background about 70% opaque
					// (180 / 255 ≈ 0.71).
					mCreate.getBackground().setAlpha(180);
					createMenuClosed =false;
				}else {
					mCreate.setVisibility(View.GONE);
					createMenuClosed = true;
				}
				mFabu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// jumpToFabu reads which child is visible before the menu is hidden;
						// hiding the menu does not change that.
						jumpToFabu();
						mCreate.setVisibility(View.GONE);
					}
				});
				mJilu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpToJilu();
						mCreate.setVisibility(View.GONE);
					}
				});
 			}
		});
	}

	private void iniData(){
		// Requests the user's own school by the schoolid held in app state, and fills the header
		// only on a successful callback. For example, a schoolusernum of 1200 shows "使用人数：1200".
		LoadingGet(toUrl("/user/school/info", "schoolid", getapp().getMyinfo().getSchoolid()),
				new TypeToken<BaseObject<School>>(){}.getType(), new DataCallBack<School>() {
			@Override
			public void callbackRight(School data) {
				mSchoolname.setText(data.getSchoolname().toString());
				Tools.setImageViewUrl(data.getSchoollogourl(), mXiaohui);
				mSchoolusernum.setText("使用人数："+String.valueOf(data.getSchoolusernum()));
				Tools.setImageViewUrl(data.getSchoolimageurl(), imgBack);
			}
		});
	}



	// 点击事件
	@Override
	public void onClick(View v) {
		// The first three strips switch children in place; the community and notice strips and the
		// two header texts open other screens through jump.
		switch (v.getId()) {
		case R.id.text_campus_hero:
			jump(CampusHeroActivity.class);
			break;
		case R.id.text_campus_news:
			jump(CampusNewsActivity.class);
			break;
		case R.id.layout_camp_fresh:
			setTabSelection(0);
			break;
		case R.id.layout_camp_caprice:
			setTabSelection(1);
			break;
		case R.id.layout_camp_flea:
			setTabSelection(2);
			break;
		case R.id.layout_camp_community:
			jump(Campus_FindFriend_Activity.class);
			break;
		case R.id.layout_camp_notice:
			jump(Campus_NoticeFrag.class);
			break;
		default:
			break;
		}
			// Any tap handled here also hides the create menu. It uses INVISIBLE, not GONE, and
			// createMenuClosed is not reset, so the next tap on imgCreate hides the menu instead of
			// showing it.
			mCreate.setVisibility(View.INVISIBLE);
	}

	/**
	 * Highlights one strip and shows its child: 0 is fresh, 1 is caprice, 2 is flea. Any other
	 * index only clears the highlights and hides all children.
	 */
	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		/**
		 * 每次选中之前先清除掉上次的选中状态
		 */
		resetBtn();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);

		switch (index) {
		case 0:
			// 当点击鲜事选项卡时，改变控件背景色
			mTabFresh.setBackgroundColor(Color.parseColor("#F6B72E"));
			// 改变标题颜色
			tv1Chinese.setTextColor(Color.WHITE);
			tv1English.setTextColor(Color.WHITE);
			// 初始化该Fragment来显示
			if (mTab01 == null) {
				// The tag lets onCreateView find this child again; a newly added child is shown,
				// because hideFragments ran before it existed.
				mTab01 = new Campus_NewsFrag();
				transaction.add(R.id.id_camp_content, mTab01, "fresh");
			} else {
				transaction.show(mTab01);
			}
			break;
		case 1:
			mTabCaprice.setBackgroundColor(Color.parseColor("#F6B72E"));
			tv2Chinese.setTextColor(Color.WHITE);
			tv2English.setTextColor(Color.WHITE);
			if (mTab02 == null) {
				mTab02 = new Campus_ThinkingFrag();
				transaction.add(R.id.id_camp_content, mTab02, "caprice");
			} else {
				transaction.show(mTab02);
			}
			break;
		case 2:
			mTabFlea.setBackgroundColor(Color.parseColor("#F6B72E"));
			tv3Chinese.setTextColor(Color.WHITE);
			tv3English.setTextColor(Color.WHITE);

			if (mTab03 == null) {
				mTab03 = new Campus_MarketFrag();
				transaction.add(R.id.id_camp_content, mTab03, "flea");
			} else {
				transaction.show(mTab03);
			}
			break;
		default:
			break;
		}
		// commit is scheduled rather than run at once, so a child's isVisible may not reflect this
		// change right away.
		transaction.commit();
	}

	/**
	 * Returns all five strips to their plain state: black text, background resource 0 to remove
	 * any color, and GONE markers. Only the first three are ever highlighted by setTabSelection.
	 */
	private void resetBtn() {
		tv1.setVisibility(View.GONE);
		tv2.setVisibility(View.GONE);
		tv3.setVisibility(View.GONE);
		tv4.setVisibility(View.GONE);
		tv5.setVisibility(View.GONE);

		tv1Chinese.setTextColor(Color.BLACK);
		tv1English.setTextColor(Color.BLACK);

		tv2Chinese.setTextColor(Color.BLACK);
		tv2English.setTextColor(Color.BLACK);

		tv3Chinese.setTextColor(Color.BLACK);
		tv3English.setTextColor(Color.BLACK);

		tv4Chinese.setTextColor(Color.BLACK);
		tv4English.setTextColor(Color.BLACK);

		tv5Chinese.setTextColor(Color.BLACK);
		tv5English.setTextColor(Color.BLACK);

		mTabFresh.setBackgroundResource(0);
		mTabCaprice.setBackgroundResource(0);
		mTabFlea.setBackgroundResource(0);
		mTabCommunity.setBackgroundResource(0);
		mTabNotice.setBackgroundResource(0);

	}

	// 隐藏所有Fragment
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		// Only children already created can be hidden; the null checks skip tabs that have not
		// been opened yet.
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

	/**
	 * Picks the publish screen from the visible child. News and caprice both open
	 * Campus_News_Fabu_Activity with a different fabu_mode extra, and market opens its own screen.
	 * With no child visible, nothing starts.
	 */
	private void jumpToFabu() {
		Intent intent = new Intent(getActivity(), Campus_News_Fabu_Activity.class);

		if (mTab01 != null && mTab01.isVisible()) {
			intent.putExtra("fabu_mode", Campus_News_Fabu_Activity.FABU_MODE_NEWS_VALUE);
			startActivity(intent);
		}

		if (mTab02 != null && mTab02.isVisible()){
			intent.putExtra("fabu_mode",Campus_News_Fabu_Activity.FABU_MODE_CAPRICE_VALUE);
			startActivity(intent);
		}

		if (mTab03 != null && mTab03.isVisible()){
			jump(Campus_Market_Fabu_Activity.class);
		}

	}

	/**
	 * Same dispatch for the records button, opening the user's own list that matches the visible
	 * child.
	 */
	private void jumpToJilu() {
		if (mTab01 != null && mTab01.isVisible()){
			jump(Mynote_Activity.class);
		}

		if (mTab02 != null && mTab02.isVisible()) {
			jump(Mythinking_Activity.class);
		}

		if (mTab03 != null && mTab03.isVisible()){
			jump(MyMarketActivity.class);
		}
	}



	/**
	 * The spinner stops after a fixed 500 ms, whether or not the child's request has answered.
	 */
	@Override
	public void onRefresh(RefreshableView view) {
		//注意：这里只发起刷新，数据由当前显示的Fragment自行加载
		if (mTab01 != null && mTab01.isVisible()) {
			mTab01.refresh();
		}
		if (mTab02 != null && mTab02.isVisible()) {
			mTab02.refresh();
		}
		if (mTab03 != null && mTab03.isVisible()) {
			mTab03.refresh();
		}
		//延时结束刷新动画
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRefresh.finishRefresh();
			}
		}, 500);
	}




	/**
	 * For the market child this asks for the next page. An empty page steps its counter back, so
	 * the next bottom hit asks for the same page again.
	 */
	@Override
	public void onBottomReached() {
		if (mTab01 != null && mTab01.isVisible()) {
			mTab01.loadMore();
		}
		if (mTab02 != null && mTab02.isVisible()) {
			mTab02.loadMore();
		}
		if (mTab03 != null && mTab03.isVisible()) {
			mTab03.loadMore();
		}
	}

}
