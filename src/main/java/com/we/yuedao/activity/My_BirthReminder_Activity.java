/*
 * Shows the user's friends with upcoming birthdays as a list. Each row gives the friend's avatar,
 * nickname, birthday month and day, and how many days remain. onCreate builds the views and
 * adapter first, then the back-button listener, then requests the list. The response replaces the
 * contents of the shared mDatas list and refreshes the adapter that wraps it, and each row's
 * send-gift button opens the gift screen.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.DateUtil;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.BirthdayRemind;
import dyy.volley.entity.BirthdayRemindList;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 生日提醒
 */
public class My_BirthReminder_Activity extends BaseActivity {

    /**
     * Its click listener is attached later, in initListener.
     */
    private Button top_return_button;
    private ListView mListView;
    private CommonAdapternnc<BirthdayRemind> mAdapter;
    /**
     * Backing list handed to the adapter in initViews. It is refilled in place with clear and
     * addAll rather than replaced, so the adapter keeps reading the same object.
     */
    private List<BirthdayRemind> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_birth_reminder);
        setTitleInfo("生日提醒");
        setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        setTitleclickble(false);

        initViews();
        initListener();
        // Runs last because the response callback calls mAdapter.notifyDataSetChanged, and
        // mAdapter is only assigned in initViews.
        initDatas();

    }

    private void initDatas() {
        Api.get_birthday_remind_list(this, new ResponseListener<BaseObject<BirthdayRemindList>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list keeps its previous contents, which on first load are empty,
                // so the empty view registered in initViews shows.
                Sayerror();
            }

            @Override
            public void onResponse(BaseObject<BirthdayRemindList> response) {
                mDatas.clear();
                mDatas.addAll(response.getData().getFriendlist());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews() {
        top_return_button = getView(R.id.top_return_button);
        mListView = getView(R.id.birth_reminder);
        setAbsListViewEmptyView(mListView);
        mAdapter = new CommonAdapternnc<BirthdayRemind>(this, mDatas, R.layout.item_me_birth_reminder) {
            @Override
            public void convert(ViewHolder helper, BirthdayRemind item) {
                String day = null;
                // Turns the day count into a label: 0 is today, 1 is tomorrow, 2 is the day after,
                // and anything else is the number plus "days later", e.g. 5 gives "5天后".
                switch (item.getDays()) {
                    case 0:
                        day = "今天";
                        break;
                    case 1:
                        day = "明天";
                        break;
                    case 2:
                        day = "后天";
                        break;
                    default:
                        day = item.getDays() + "天后";
                        break;
                }
                // The birthday string is parsed twice, once for the month and once for the day,
                // and shown as "M月D日". The avatar address is a fixed server prefix joined to the
                // relative image path.
                helper.setImageByUrlnew(R.id.user_img, "http://203.0.113.10/yuedao" + item.getUserinfo().getImage())
                        .setText(R.id.friname, item.getUserinfo().getNickname())
                        .setText(R.id.date, DateUtil.getMonth(DateUtil.string2Date3(item.getUserinfo().getBirthday())) + "月"
                                + DateUtil.getDay(DateUtil.string2Date3(item.getUserinfo().getBirthday())) + "日")
                        .setText(R.id.daysnum, day)
                        .setOnClicklistner(R.id.sendgifts, new SongClickListener(helper.getPosition()));
            }
        };
        mListView.setAdapter(mAdapter);
    }

    private void initListener() {
        top_return_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    private class SongClickListener implements View.OnClickListener {
        private int position;

        public SongClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Each row gets its own listener holding its position, but a click only opens the gift
            // screen.
            jump(YuedaoGiftActivity.class);
        }
    }
}
