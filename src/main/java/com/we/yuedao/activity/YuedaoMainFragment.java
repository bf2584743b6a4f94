/*
 * Builds the main page: the YueAct_Frag list sits as a child fragment above a footer of six
 * buttons, each opening its own activity through jump. The unread count from the shared
 * Constants.unReadMessageCount appears on the message button whenever the page resumes or is shown
 * again. MainActivity can hide or show the footer through hideFooter.
 */
package com.we.yuedao.activity;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.we.yuedao.activity.wxapi.Constants;
import com.we.yuedao.base.BaseFragment;

/**
 * 约道主页（MainActivity 的第三个标签）：上方是公开邀约列表 YueAct_Frag，
 * 底栏进入发布邀约、悦道神人、兴趣群组、求职、新消息和红包。
 */
public class YuedaoMainFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout mFooter;
	private TextView textMessageNum;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_yuedao_main, container, false);
		iniView(view);
		// 邀约列表作为子 Fragment 放在内容区，只添加一次
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.add(R.id.id_yuedao_content, new YueAct_Frag());
			transaction.commit();
		}
		return view;
	}

	private void iniView(View view) {
		mFooter = (LinearLayout) view.findViewById(R.id.yuedao_footer);
		textMessageNum = (TextView) view.findViewById(R.id.text_message_num);
		view.findViewById(R.id.btn_yuedao_fabu).setOnClickListener(this);
		view.findViewById(R.id.btn_yuedao_shenren).setOnClickListener(this);
		view.findViewById(R.id.btn_yuedao_interest).setOnClickListener(this);
		view.findViewById(R.id.btn_yuedao_apply).setOnClickListener(this);
		view.findViewById(R.id.btn_yuedao_message).setOnClickListener(this);
		view.findViewById(R.id.btn_yuedao_lucky).setOnClickListener(this);
	}

	/**
	 * 切换底栏：isHidden 为 MainActivity 记下的底栏当前是否已隐藏（true 时显示，false 时隐藏）
	 */
	public void hideFooter(boolean isHidden) {
		// mFooter is null until onCreateView runs, so calls made before that are ignored.
		if (mFooter != null) {
			mFooter.setVisibility(isHidden ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_yuedao_fabu:
				jump(Yaoyue_Fabu_Activity.class);
				break;
			case R.id.btn_yuedao_shenren:
				jump(YueDaoShenRenActivity.class);
				break;
			case R.id.btn_yuedao_interest:
				jump(YueDaoInterestActivity.class);
				break;
			case R.id.btn_yuedao_apply:
				jump(YueDaoApplyActivity.class);
				break;
			case R.id.btn_yuedao_message:
				jump(NewMessageActivity.class);
				break;
			case R.id.btn_yuedao_lucky:
				jump(LuckyMoneyActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		showUnreadCount();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing a hidden fragment does not call onResume, so the count is refreshed here as
		// well.
		if (!hidden) {
			showUnreadCount();
		}
	}

	/**
	 * 新消息页离开时记下的未读数，大于 0 时显示在“消息”上
	 */
	private void showUnreadCount() {
		// Before the view exists there is no badge to update.
		if (textMessageNum == null) {
			return;
		}
		// A count of zero or less hides the badge; a count of 3 shows "3".
		if (Constants.unReadMessageCount > 0) {
			textMessageNum.setText(String.valueOf(Constants.unReadMessageCount));
			textMessageNum.setVisibility(View.VISIBLE);
		} else {
			textMessageNum.setVisibility(View.GONE);
		}
	}
}
