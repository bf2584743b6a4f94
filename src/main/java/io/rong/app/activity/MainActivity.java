/*
 * Lists every row of USER_INFOS, whatever its status, and opens a RongIM private chat with the
 * user whose row is tapped. mFriends is the one list shared by the adapter and the click handler.
 * onResume refills it in place and notifies the adapter, so the position passed to onItemClick
 * always indexes the rows on screen. Two header buttons open AddFriendActivity and
 * GroupListActivity through jump.
 */
package io.rong.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.we.yuedao.activity.R;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import io.rong.app.database.DBManager;
import io.rong.app.database.UserInfos;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友标签页：列出登录时存进数据库的好友，点一行开始私聊；
 * 上方进入添加好友和群组列表。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private ListView mListView;
	/**
	 * Never replaced, only cleared and refilled, because the adapter keeps this same reference.
	 */
	private List<UserInfos> mFriends = new ArrayList<UserInfos>();
	private CommonAdapternnc<UserInfos> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends);
		setTitleInfo("好友");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		initView();
	}

	private void initView() {
		findViewById(R.id.btn_add_friend).setOnClickListener(this);
		findViewById(R.id.btn_group_list).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.friend_list_lv);
		mListView.setAdapter(mAdapter = new CommonAdapternnc<UserInfos>(this, mFriends, R.layout.item_friend) {
			@Override
			public void convert(ViewHolder helper, UserInfos item) {
				helper.setText(R.id.text_friend_name, item.getUsername());
				// 头像在登录时已存成完整地址
				helper.setImageByUrlnew(R.id.img_friend_portrait, item.getPortrait());
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserInfos friend = mFriends.get(position);
				// Without a RongIM instance, the tap does nothing.
				if (RongIM.getInstance() != null) {
					RongIM.getInstance().startPrivateChat(MainActivity.this, friend.getUserid(),
							friend.getUsername());
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页都重新读库，登录后同步的好友即可显示
		mFriends.clear();
		mFriends.addAll(DBManager.getInstance(this).getDaoSession().getUserInfosDao().loadAll());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_add_friend:
				jump(AddFriendActivity.class);
				break;
			case R.id.btn_group_list:
				jump(GroupListActivity.class);
				break;
			default:
				break;
		}
	}
}
