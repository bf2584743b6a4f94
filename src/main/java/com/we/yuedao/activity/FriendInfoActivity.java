/*
 * Shows a user's profile page: a header with name, avatar, age, height, city and school, two tabs,
 * and a bottom bar for adding the user, chatting and sending an invitation. The tabs switch
 * between a posts fragment and an invitations fragment. onCreate builds the action bar, then
 * initView binds the views and shows the posts tab, then initData fills the header. The header
 * comes from a profile request for another user, or from the cached info for the signed-in user. A
 * second request loads the friend list, and if the shown user is on it the add button turns into a
 * chat button. The tab methods share the two fragment fields and the fragment tags "thinking" and
 * "act".
 */
package com.we.yuedao.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Friend;
import dyy.volley.entity.UserFriend;
import dyy.volley.entity.UserFriendList;
import dyy.volley.entity.UserInfo;

import io.rong.imkit.RongIM;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FriendInfoActivity extends BaseWithActionBarActivity implements View.OnClickListener {
    /**
     * Fetched in initData for every user, the signed-in user included, to choose between add and
     * chat.
     */
    private UrlMap friendListUrl = new UrlMap("/user/friend/list");
    private int mUserId;
    /**
     * Used only by getAge to read birthdays in year-month-day form.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    private TextView textName, textAgeHeight, textInvite;
    private ImageView imgIcon, imgVip;
    private TextView textSchoolHome, textSignature, textTabCaprice, textTabAct, textMakeVip, textAdd;
    private LinearLayout layoutBottom;
    private boolean isFriend;
    private FriendThinkingFrag fragmentThinking;
    private FriendInfoActFragment fragmentAct;
    @SuppressWarnings("unused")
    private LinearLayout layoutTab;
    /**
     * Null until the friend-list request returns; isFriend treats null as an empty list.
     */
    private List<Friend> friendList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initActionBar and initView look up views. initView must
        // run before initData, which reads mUserId and writes into the bound views.
        setContentView(R.layout.activity_friend_info);
        initActionBar();
        setActionBarLeftIcon(R.drawable.ic_back);
        setActionBarLeftIconListener(this);
        setActionBarTitle("个人详情");
        initView();
        initData();
    }

    private void initView() {
        // Defaults to 0 when the starting intent carries no userid.
        mUserId = getIntent().getIntExtra("userid", 0);
        textName = (TextView) findViewById(R.id.text_name);
        imgIcon = (ImageView) findViewById(R.id.img_icon);
        imgVip = (ImageView) findViewById(R.id.img_vip);
        textAgeHeight = (TextView) findViewById(R.id.text_age_height);
        textSchoolHome = (TextView) findViewById(R.id.text_school_home);
        textSignature = (TextView) findViewById(R.id.text_signature);
        layoutTab = (LinearLayout) findViewById(R.id.layout_tab);
        textTabCaprice = (TextView) findViewById(R.id.text_tab_caprice);
        textTabAct = (TextView) findViewById(R.id.text_tab_act);
        textTabCaprice.setOnClickListener(this);
        textTabAct.setOnClickListener(this);
        textAdd = getView(R.id.text_add);
        textInvite = getView(R.id.text_invite);
        layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        textAdd.setOnClickListener(this);
        textInvite.setOnClickListener(this);
        // Tabs the manager restored after a recreation are taken back instead of added again.
        fragmentThinking = (FriendThinkingFrag) getFragmentManager().findFragmentByTag("thinking");
        fragmentAct = (FriendInfoActFragment) getFragmentManager().findFragmentByTag("act");
        // The posts tab is the one shown first.
        toThinkingFragment();
    }

    private void initData() {
        // Another user's header needs a profile request. The signed-in user's own page uses the
        // cached info and hides the bottom bar.
        if (mUserId != getapp().getMyinfo().getId()) {
            LoadingGet(new UrlMap("/user/user/userinfo", "userid", mUserId), new TypeToken<BaseObject<UserFriend>>() {
            }.getType(), new DataCallBack<UserFriend>() {

                @Override
                public void callbackRight(final UserFriend data) {
                    // This check depends on friendList, which comes from a separate request; if that has
                    // not returned yet it reads false, and the friend-list callback below sets the
                    // real state.
                    if (isFriend(data.getId())) {
                        isFriend = true;
                    } else {
                        isFriend = false;
                    }
                    textName.setText(data.getNickname());
                    if (!TextUtils.isEmpty(data.getImage()))
                        Tools.setImageViewUrl(data.getImage(), imgIcon);
                    // Age and height are joined with five spaces, and the height gets an m suffix:
                    // age 20 with height 1.75 gives "20     1.75m".
                    textAgeHeight.setText(String.format("%1$d     %2$sm", getAge(data.getBirthday()), data.getHeight()));
                    // The other-user header uses city; the own header below uses homecity.
                    textSchoolHome.setText(String.format("%1$s     %2$s", data.getCity(), data.getSchoolname()));
                }
            });
        } else {
            layoutBottom.setVisibility(View.GONE);
            UserInfo info = getapp().getMyinfo();
            textName.setText(info.getNickname());
            if (!TextUtils.isEmpty(info.getImage()))
                Tools.setImageViewUrl(info.getImage(), imgIcon);
            textAgeHeight.setText(String.format("%1$d     %2$sm", getAge(info.getBirthday()),info.getHeight()));
            textSchoolHome.setText(String.format("%1$s     %2$s", info.getHomecity(), info.getSchoolname()));
        }
        // Its callback is the only place that turns the add button into a chat button.
        LoadingGet(friendListUrl, new TypeToken<BaseObject<UserFriendList>>() {
        }.getType(), new DataCallBack<UserFriendList>() {
            @Override
            public void callbackRight(UserFriendList data) {
                friendList = data.getFriendlist();
                // The listener is replaced only on a match. Otherwise text_add still goes to
                // onClick, which sends a friend request.
                if (isFriend(mUserId)) {
                    isFriend = true;
                    textAdd.setText("聊天");
                    textAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // RongIM opens a one-to-one chat keyed by the user id as a string,
                            // titled with the name already shown in the header.
                            RongIM.getInstance().startPrivateChat(FriendInfoActivity.this, mUserId + "",
                                    textName.getText().toString());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_tab_caprice:
                toThinkingFragment();
                break;
            case R.id.text_tab_act:
                toActFragment();
                break;
            case R.id.text_invite:
                // Passes the shown user's id to the invitation screen as touserid.
                Intent i = new Intent(FriendInfoActivity.this, Yaoyue_Personal_Fabu_Activity.class);
                i.putExtra("touserid", mUserId);
                startActivity(i);
                break;
            case R.id.text_add:
                // Sends a friend request for the shown user; a toast appears only when the
                // callback reports success.
                LoadingGet(new UrlMap("/user/friend/addapply", "userid", mUserId), new TypeToken<BaseObject<String>>() {
                }.getType(), new DataCallBack<String>() {
                    @Override
                    public void callbackRight(String data) {
                        Toast.makeText(FriendInfoActivity.this, "申请添加好友成功!\n请等待对方通过!", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // The action bar's back icon was given this same listener in onCreate.
            case R.id.actionbar_left_icon:
                finish();
                break;
        }
    }

    private void toThinkingFragment() {
        // Does nothing if the posts tab is already visible.
        if (fragmentThinking == null || !fragmentThinking.isVisible()) {
            // hideFragments commits its own transaction first; a second transaction then adds or
            // shows the target tab.
            hideFragments();
            textTabCaprice.setTextColor(getResources().getColor(R.color.bg_header));
            textTabAct.setTextColor(getResources().getColor(R.color.text_grey));
            if (fragmentThinking == null) {
                fragmentThinking = new FriendThinkingFrag();
                Bundle b = new Bundle();
                b.putInt("userid", mUserId);
                fragmentThinking.setArguments(b);
                // The tag must match the one initView looks up after recreation, or a second copy
                // would be added.
                getFragmentManager().beginTransaction().add(R.id.tab_container, fragmentThinking, "thinking").commit();
            } else {
                getFragmentManager().beginTransaction().show(fragmentThinking).commit();
            }
        }
    }

    private void toActFragment() {
        if (fragmentAct == null || !fragmentAct.isVisible()) {
            hideFragments();
            textTabAct.setTextColor(getResources().getColor(R.color.bg_header));
            textTabCaprice.setTextColor(getResources().getColor(R.color.text_grey));
            if (fragmentAct == null) {
                fragmentAct = FriendInfoActFragment.newInstance(mUserId);
                // The "act" tag is what initView uses to find this tab again after recreation.
                getFragmentManager().beginTransaction().add(R.id.tab_container, fragmentAct, "act").commit();
            } else {
                getFragmentManager().beginTransaction().show(fragmentAct).commit();
            }
        }

    }

    private void hideFragments() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (fragmentThinking != null) {
            transaction.hide(fragmentThinking);
        }
        if (fragmentAct != null) {
            transaction.hide(fragmentAct);
        }
        // commitAllowingStateLoss lets the hide go through even after the activity's state has
        // been saved, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Counts calendar years only, ignoring month and day: born 2000-12-31 gives 1 on 2001-01-01. A
     * missing birthday or one that does not parse as yyyy-MM-dd gives 0.
     */
    private static int getAge(String date) {
        Date today = new Date();
        // parse with a ParsePosition returns null on failure instead of throwing, so the null
        // check below covers bad input. A null date is replaced by a string that parse can reject.
        Date birthday = formatter.parse(date == null ? "" : date, new ParsePosition(0));
        // Date.getYear counts from 1900 for both dates, so the offset cancels: born 1995 and
        // checked in 2020 gives 120 - 95 = 25.
        int age = birthday == null ? 0 : today.getYear() - birthday.getYear();
        return age;
    }

    /**
     * Linear scan of the cached friend list; returns false while friendList has not loaded.
     */
    private boolean isFriend(int id) {
        boolean isFriend = false;
        if (friendList != null)
            for (Friend f : friendList) {
                if (id == f.getId()) {
                    isFriend = true;
                    break;
                }
            }
        return isFriend;
    }
}
