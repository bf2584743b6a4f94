/*
 * Builds the "me" tab: it inflates the layout, sets up the header and the popup menu, binds the
 * views, registers this fragment as the click listener for every tile and menu item, and then asks
 * the server for the user's profile to fill the header. Every click goes through one onClick
 * switch on the view id. Grid tiles start other screens, and the portrait and VIP tiles start them
 * for a result. The "more" button opens the popup, and most of its items close it before acting.
 * onActivityResult reloads the profile when a child screen reports a change, and the sign-in and
 * logout requests go through LoadingGet with a Gson TypeToken describing the reply.
 */
package com.we.yuedao.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.we.yuedao.R;
import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.tools.DensityUtil;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.tools.UrlMap;
import com.we.yuedao.ui.CircleImageView;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.UserInfo;
import dyy.volley.network.ResponseListener;

/**
 * 我的fragment
 */
public class My_Fragment_Activity extends BaseFragment implements View.OnClickListener {

	/**
	 * Request codes that let onActivityResult tell which child screen returned; the two values
	 * must stay distinct.
	 */
	private static final int START_MY_INFO = 1110;
	private static final int START_MY_VIP = 1111;

	private View mRootView;// 布局文件

	private ViewGroup me_icon_shopping_cart;// 购物车
	private ViewGroup me_icon_yaoyue;
	private ViewGroup me_icon_order;// 我的订单
	private ViewGroup me_icon_voucher;// 我的代金券
	private ViewGroup me_icon_collect;// 收藏
	private ViewGroup me_icon_vip;// VIP会员
	private CircleImageView mPortrait;//个人头像
	
	private TextView mName;// 个人账号
	private ImageView mVipLevel;// 账号等级
	private TextView me_vip_endtime;// 到期时间

	private PopupWindow mPopupWindow;// 菜单弹出
	private TextView me_menu_check_vertion;// 检查版本
	private TextView me_menu_feedback;// 意见反馈
	private TextView me_menu_evaluate_us;// 评价我们
	private TextView me_menu_about_us;// 关于我们
	private TextView me_menu_exit;// 退出应用
	private TextView me_menu_check_in;//签到
	private ViewGroup me_icon_address;
	private ViewGroup me_icon_birthday;
	private ViewGroup me_icon_game;
	private ViewGroup me_icon_money;

	private TextView me_icon_game_tips;
	private TextView me_icon_birthday_tips;
	private TextView me_icon_address_tips;
	private TextView me_icon_shopping_cart_tips;

	private TextView me_icon_vip_tips;
	private TextView me_icon_collect_tips;
	private TextView me_icon_voucher_tips;
	private TextView me_icon_order_tips;
	private TextView me_icon_yaoyue_tips;
	private TextView me_icon_money_tips;

	private Button top_share_button;
	private Button top_btn_more;

	/**
	 * The cast is unchecked, so a wrong target type fails with ClassCastException where the result
	 * is assigned, and an id missing from the layout yields null.
	 */
	public <T extends View> T getView(View rootView, int viewId) {
		return (T) rootView.findViewById(viewId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		mRootView = inflater.inflate(R.layout.activity_me_fragment, container, false);
		setTitleInfo(mRootView, R.id.id_my_header, "我的");
		setTitleclickble(false);
		setHeaderView(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
		// The order matters: initViews must fill the fields before initListener uses them, and
		// initDatas runs last because its reply writes into mVipLevel, mName and mPortrait.
		initMenuPopupWindow(inflater, container);
		initViews(mRootView);
		initListener();
		initDatas();
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initDatas() {
		loadUserInfo();
	}

	private void loadUserInfo() {
		// Fills the header from the server. A reply without data (e.g. an expired session) leaves
		// the header as it is.
		Api.getmyinfo(getActivity(), new ResponseListener<BaseObject<UserInfo>>(){

			@Override
			public void onErrorResponse(VolleyError error) {
				Sayerror();
			}

			@Override
			public void onResponse(BaseObject<UserInfo> response) {
				UserInfo mUserInfo=response.getData();
				if(mUserInfo!=null){
					// A vipflag of 0 shows the plain icon and hides the end date; any other value
					// shows the red icon and the end-time text.
					if(mUserInfo.getVipflag()==0){
						mVipLevel.setImageResource(R.drawable.me_vip_icon);
						me_vip_endtime.setText("");
						me_vip_endtime.setVisibility(View.GONE);
					}else{
						mVipLevel.setImageResource(R.drawable.vip_red);
						me_vip_endtime.setText(mUserInfo.getVipendtime());
						me_vip_endtime.setVisibility(View.VISIBLE);
					}
					mName.setText(mUserInfo.getNickname());
					Tools.setImageViewUrl(mUserInfo.getImage(), mPortrait);
				}
			}
			
		});
	}

	/**
	 * Each id must exist in activity_me_fragment, otherwise the field stays null and the matching
	 * setOnClickListener in initListener throws.
	 */
	private void initViews(View rootView) {
		me_icon_address = getView(rootView, R.id.me_icon_address);
		me_icon_address_tips = getView(rootView, R.id.me_icon_address_tips);
		me_icon_birthday = getView(rootView, R.id.me_icon_birthday);
		me_icon_birthday_tips = getView(rootView, R.id.me_icon_birthday_tips);
		me_icon_collect = getView(rootView, R.id.me_icon_collect);
		me_icon_collect_tips = getView(rootView, R.id.me_icon_collect_tips);
		me_icon_game = getView(rootView, R.id.me_icon_game);
		me_icon_game_tips = getView(rootView, R.id.me_icon_game_tips);
		me_icon_money = getView(rootView, R.id.me_icon_money);
		me_icon_money_tips = getView(rootView, R.id.me_icon_money_tips);
		me_icon_order = getView(rootView, R.id.me_icon_order);
		me_icon_order_tips = getView(rootView, R.id.me_icon_order_tips);
		me_icon_shopping_cart = getView(rootView, R.id.me_icon_shopping_cart);
		me_icon_shopping_cart_tips = getView(rootView, R.id.me_icon_shopping_cart_tips);
		me_icon_vip = getView(rootView, R.id.me_icon_vip);
		me_icon_vip_tips = getView(rootView, R.id.me_icon_vip_tips);
		me_icon_voucher = getView(rootView, R.id.me_icon_voucher);
		me_icon_voucher_tips = getView(rootView, R.id.me_icon_voucher_tips);
		me_icon_yaoyue = getView(rootView, R.id.me_icon_yaoyue);
		me_icon_yaoyue_tips = getView(rootView, R.id.me_icon_yaoyue_tips);

		mPortrait = getView(rootView, R.id.me_portrait);
		mName = getView(rootView, R.id.me_name);
		mVipLevel = getView(rootView, R.id.me_vip_level);
		me_vip_endtime = getView(rootView, R.id.me_vip_endtime);

		top_share_button = getView(rootView, R.id.top_share_button);
		top_btn_more = getView(rootView, R.id.btn_more);
		// checkInImage is declared below; it is the overlay that checkin animates.
		checkInImage = getView(rootView, R.id.img_checkin);
	}

	private ImageView checkInImage;
	/**
	 * Every clickable view, including the popup items wired in initMenuPopupWindow, shares this
	 * fragment as its listener, so onClick tells them apart only by id.
	 */
	private void initListener() {

		me_icon_shopping_cart.setOnClickListener(this);
		me_icon_yaoyue.setOnClickListener(this);
		me_icon_order.setOnClickListener(this);
		me_icon_voucher.setOnClickListener(this);
		me_icon_collect.setOnClickListener(this);
		me_icon_vip.setOnClickListener(this);
		me_icon_address.setOnClickListener(this);
		me_icon_birthday.setOnClickListener(this);
		me_icon_game.setOnClickListener(this);
		me_icon_money.setOnClickListener(this);
		mPortrait.setOnClickListener(this);

		top_share_button.setOnClickListener(this);
		top_btn_more.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.top_share_button:
			showShare();
			break;
		/********************** 中央部分 **********************/
		case R.id.me_icon_voucher:// 我的代金券
			startActivity(new Intent(getActivity(), My_CashCoupon_Activity.class));
			break;
		case R.id.me_icon_order:// 我的订单
			startActivity(new Intent(getActivity(), My_Order_Activity.class));
			break;
		case R.id.me_icon_money:// 我的约钱
			startActivity(new Intent(getActivity(), My_YueMoney_Activity.class));
			break;
		case R.id.me_icon_vip:// VIP会员
			// Started for a result so that a confirmed VIP order can trigger a reload of the
			// header.
			startActivityForResult(new Intent(getActivity(), My_Vip_Activity.class), START_MY_VIP);
			break;
		case R.id.me_icon_collect:// 收藏
			startActivity(new Intent(getActivity(), My_Collect_Activity.class));
			break;
		case R.id.me_icon_address:// 地址管理
			intent = new Intent(getActivity(), My_Address_Activity.class);
			// The address screen receives isCallBackResult set to false, and no result is
			// requested here.
			intent.putExtra("isCallBackResult", false);
			startActivity(intent);
			break;
		case R.id.me_icon_yaoyue:// 约邀记录
			startActivity(new Intent(getActivity(), Yaoyue_Record_Activity.class));
			break;
		case R.id.me_icon_game:// 宝贝游戏
			// The game tile only shows a toast and starts nothing.
			SayShort("尽请期待！");
			break;
		case R.id.me_icon_birthday:// 生日提醒
			startActivity(new Intent(getActivity(), My_BirthReminder_Activity.class));
			break;
		case R.id.me_icon_shopping_cart:// 购物车
			startActivity(new Intent(getActivity(), My_ShoppingCart_Activity.class));
			break;
		/********************** 上部头（点击跳转到更新信息界面） **********************/
		case R.id.me_portrait:// 头像
			Intent it = new Intent(getActivity(), MyInfoActivity.class);
			// The reply is matched on START_MY_INFO, and the profile is reloaded only if the
			// portrait was uploaded.
			startActivityForResult(it, START_MY_INFO);
			break;
		/********************** more -- 菜单内容的点击 **********************/
		case R.id.btn_more:// 点击菜单图标时
			showMenuPopupWindow();
			break;

		case R.id.me_menu_check_vertion:// 检查版本
			// The popup is dismissed first so it does not stay open over the toast or the next
			// screen.
			hideMenuPopupWindow();
			// No request is made; the message is fixed.
			SayShort("已是最新版本");
			break;

		case R.id.me_menu_check_in:// 签到
			hideMenuPopupWindow();
			checkin();
			break;

		case R.id.me_menu_about_us:// 关于我们
			hideMenuPopupWindow();
			startActivity(new Intent(getActivity(), My_AboutUs_Activity.class));
			break;

		case R.id.me_menu_feedback:// 意见反馈
			hideMenuPopupWindow();
			startActivity(new Intent(getActivity(), My_Feedback_Activity.class));
			break;

		case R.id.me_menu_evaluate_us:// 评价我们
			hideMenuPopupWindow();
			// 打开应用市场
			Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK lets the market app open in its own task. Without a market app installed,
			// startActivity throws ActivityNotFoundException, and the user is told so.
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				SayShort("没有找到应用市场");
			}

			break;

		case R.id.me_menu_exit:// 退出
			// Only the confirm dialog opens here, and the real logout waits for the user's choice.
			showExitSureDlg();
			break;

		default:
			break;
		}
	}
	/**
	 * Sends a GET to the sign-in path. When LoadingGet hands a result to callbackRight, the
	 * check-in image is shown while push_up_fade_out plays and hidden again when the animation
	 * ends.
	 */
	private void checkin() {
		LoadingGet(new UrlMap("/user/user/sign"), new TypeToken<BaseObject<String>>() {
		}.getType(), new DataCallBack<String>() {

			@Override
			public void callbackRight(String data) {
				Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_fade_out);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						checkInImage.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						checkInImage.setVisibility(View.GONE);
					}
				});
				checkInImage.startAnimation(anim);
			}
		});
	}
	// 显示dialog
	public void showExitSureDlg() {
		// A new dialog is built on every call, and touching outside it cancels it without logging
		// out.
		final Dialog dialog = new Dialog(getActivity());
		// 去掉dialog的TITLE
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_needsuredialog2);

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("确定退出本应用吗？");

		Button sure = (Button) dialog.findViewById(R.id.positiveButton1);
		Button cancel = (Button) dialog.findViewById(R.id.positiveButton2);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// exit only starts the asynchronous logout, so the dialog closes at once while the
				// activity finishes later, and only if the logout reply reaches callbackRight.
				exit();
				dialog.cancel();// 点击确定时，先退出
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void exit() {
		LoadingGet(toUrl("/user/account/logout"), new TypeToken<BaseObject<UserInfo>>() {
		}.getType(), new DataCallBack<UserInfo>() {

			@Override
			public void callbackRight(UserInfo data) {
				// clear removes every key in the "userInfo" preferences file, and commit writes
				// synchronously, so the data is gone before finish closes the host activity.
				SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
				editor.clear();
				editor.commit();
				getActivity().finish();
			}
		});

	}

	private void showShare() {
		// The SDK is initialised before OnekeyShare is built so that the share screen can use it.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(R.string.app_name));
		oks.setTitleUrl("http://www.app-home.example");
		oks.setText("欢迎下载约缘吧社交APP，约会、聚会，就用约缘吧。约缘吧，专注大学生，旨在打造大学生邀约第一平台。");
		oks.setUrl("http://www.app-home.example");
		oks.setComment("非常不错的应用");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.app-home.example");

		// 启动分享画面
		oks.show(getActivity());
	}

	/*************************** 初始化菜单popupwindow ***********************/
	private void initMenuPopupWindow(LayoutInflater inflater, ViewGroup container) {
		View popupView = inflater.inflate(R.layout.layout_me_popup_window, container, false);
		// Passing true makes the popup focusable, so it takes touches and the back key. A
		// background drawable must be set for setOutsideTouchable to dismiss it on outside
		// touches.
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置背景
		me_menu_check_vertion = getView(popupView, R.id.me_menu_check_vertion);
		me_menu_about_us = getView(popupView, R.id.me_menu_about_us);
		me_menu_evaluate_us = getView(popupView, R.id.me_menu_evaluate_us);
		me_menu_feedback = getView(popupView, R.id.me_menu_feedback);
		me_menu_exit = getView(popupView, R.id.me_menu_exit);
		me_menu_check_in = getView(popupView, R.id.me_menu_check_in);
		me_menu_check_vertion.setOnClickListener(this);
		me_menu_feedback.setOnClickListener(this);
		me_menu_evaluate_us.setOnClickListener(this);
		me_menu_about_us.setOnClickListener(this);
		me_menu_exit.setOnClickListener(this);
		me_menu_check_in.setOnClickListener(this);
	}

	// 将菜单popupWindow显示在标题栏下方靠右处
	private void showMenuPopupWindow() {
		// x is the root width minus 110 dp and y is the header height plus 40 px. For example, a
		// 1080 px root at density 3.0 gives x = 1080 - 330 = 750, and a 144 px header gives y =
		// 184. With NO_GRAVITY these are offsets from the window's top-left, and top_btn_more only
		// supplies the window token.
		int xPos = mRootView.getWidth() - DensityUtil.dip2px(getActivity(), 110.0F);
		int yPos = mRootView.findViewById(R.id.id_my_header).getHeight() + 40;
		mPopupWindow.showAtLocation(top_btn_more, Gravity.NO_GRAVITY, xPos, yPos);
	}

	// 将菜单popupWindow隐藏
	private void hideMenuPopupWindow() {
		// The null check covers calls made before initMenuPopupWindow has run.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	private  Dialog menuDialog;
	
	private void showdialog() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.activity_share_dialog, null);
		ImageView sharefriend = (ImageView) view.findViewById(R.id.sharefriend);
		ImageView shareweixin = (ImageView) view.findViewById(R.id.shareweixin);
		ImageView shareweibo = (ImageView) view.findViewById(R.id.shareweibo);
		ImageView shareqq = (ImageView) view.findViewById(R.id.shareqq);
		ImageView shareqqroom = (ImageView) view.findViewById(R.id.shareqqroom);
		ImageView copyurl = (ImageView) view.findViewById(R.id.copyurl);
		sharefriend.setOnClickListener(this);
		shareweixin.setOnClickListener(this);
		shareweibo.setOnClickListener(this);
		shareqq.setOnClickListener(this);
		shareqqroom.setOnClickListener(this);
		copyurl.setOnClickListener(this);

		menuDialog = new Dialog(getActivity());
		// The dialog is the screen width minus 10 px wide, and with a transparent background and
		// bottom gravity it sits along the bottom edge.
		menuDialog.setContentView(view, new ViewGroup.LayoutParams((getActivity().getWindowManager().getDefaultDisplay().getWidth() - 10),ViewGroup.LayoutParams.WRAP_CONTENT));
		menuDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		menuDialog.getWindow().setGravity(Gravity.BOTTOM);
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.show();
	}

	// 在界面跳转回来时，加载数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// START_MY_INFO accepts any result code but needs data with isUploadPortrait true.
		// START_MY_VIP needs RESULT_OK and isConfirmOrder true, and then reloads through
		// initDatas.
		switch (requestCode) {
		case START_MY_INFO:
			if (data != null) {
				boolean isUploadPortrait = data.getBooleanExtra("isUploadPortrait", false);
				if (isUploadPortrait) {
					loadUserInfo();
				}
			}
			break;
		case START_MY_VIP:
			if (resultCode == Activity.RESULT_OK) {
				if (data.getBooleanExtra("isConfirmOrder", false)) {
					initDatas();
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
