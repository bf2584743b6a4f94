/*
 * Shows a user's posts as list rows with name, time, text, like and comment counts, avatar and up
 * to three images, and opens a post's detail screen when a row is tapped. onCreateView inflates
 * the layout. iniData then reads the user id from the arguments and starts a request, and iniView
 * binds the list and makes the fragment its click listener. For another user an empty result shows
 * a single notice row. For the signed-in user's own list, the click listener is replaced with one
 * that opens the same screen. The callbacks write mListView's adapter and mAdapter, and
 * onItemClick reads mAdapter.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.UrlMap;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.MyNote;
import dyy.volley.entity.News;
import dyy.volley.entity.OtherNewsList;

import java.util.ArrayList;
import java.util.List;

public class FriendThinkingFrag extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListViewForScrollView mListView;

    private CommonAdapternnc<News> mAdapter;
    private int mUserId;
    /**
     * Root view from onCreateView, kept so iniView can look up the list in it.
     */
    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.camp__capfrag, container, false);
        iniData();
        iniView();
        return view;
    }


    private void iniData() {
        // FriendInfoActivity puts userid in the arguments Bundle; getArguments() returns null if
        // the fragment was created without one.
        mUserId = getArguments().getInt("userid");
        if (mUserId != getapp().getMyinfo().getId()) {
            // The user id is added as a query parameter with put; the own-list branch sends none.
            UrlMap url = new UrlMap("/user/user/othernewslist");
            url.put("userid", mUserId);
            LoadingGet(url, new TypeToken<BaseObject<OtherNewsList>>() {
            }.getType(), new DataCallBack<OtherNewsList>() {

                @Override
                public void callbackRight(OtherNewsList data) {
                    // An empty result is shown as one blank News on the notice layout instead of
                    // as an empty list.
                    if (data.getOthernewslist().isEmpty()) {
                        List<News> l = new ArrayList<News>();
                        l.add(new News());
                        mAdapter = new CommonAdapternnc<News>(getActivity(), l, R.layout.item_data_null) {

                            @Override
                            public void convert(ViewHolder helper, News item) {
                                helper.setText(R.id.text_notice, "暂时没有相关数据");
                                // Clearing the listener while the notice row binds keeps taps away
                                // from onItemClick, which would otherwise open the detail screen
                                // for the blank item.
                                mListView.setOnItemClickListener(null);
                            }
                        };
                    } else {
                        mAdapter = new CommonAdapternnc<News>(getActivity(), data.getOthernewslist(), R.layout.camp_fresh_lv) {

                            @Override
                            public void convert(ViewHolder helper, News item) {
                                helper.setText(R.id.text_name, item.getNewsnickname());
                                helper.setText(R.id.fresh_titletime, item.getNewstime());
                                helper.setText(R.id.fresh_content, item.getNewscontent());
                                // Counts are ints and are converted to strings before they are
                                // set.
                                helper.setText(R.id.fresh_djNum, Integer.toString(item.getPraisenum()));
                                helper.setText(R.id.fresh_comNum, Integer.toString(item.getNewscommentnum()));
                                helper.setImageByUrlnew(R.id.fresh_image, "http://203.0.113.10/yuedao" + item.getNewsuserimage());
                                // Up to three thumbnails are filled; any beyond the third are not
                                // shown, and unfilled slots are hidden so a recycled row shows none.
                                helper.setVisibility(R.id.img1, item.getImage().size() >= 1 ? View.VISIBLE : View.INVISIBLE);
                                helper.setVisibility(R.id.img2, item.getImage().size() >= 2 ? View.VISIBLE : View.INVISIBLE);
                                helper.setVisibility(R.id.img3, item.getImage().size() >= 3 ? View.VISIBLE : View.INVISIBLE);
                                // The nested checks read only indexes that exist, so get(1) and
                                // get(2) are never reached for shorter lists.
                                if (item.getImage().size() >= 1) {
                                    helper.setImageByUrlnew(R.id.img1, "http://203.0.113.10/yuedao" + item.getImage().get(0));
                                    if (item.getImage().size() >= 2) {
                                        helper.setImageByUrlnew(R.id.img2, "http://203.0.113.10/yuedao" + item.getImage().get(1));
                                        if (item.getImage().size() >= 3)
                                            helper.setImageByUrlnew(R.id.img3, "http://203.0.113.10/yuedao" + item.getImage().get(2));
                                    }
                                }
                            }
                        };
                    }
                    mListView.setAdapter(mAdapter);
                }
            });
        } else {
            // Own list: there is no empty-list placeholder, so an empty result shows no rows.
            LoadingGet(toUrl("/user/user/mynewslist"), new TypeToken<BaseObject<MyNote>>() {
            }.getType(), new DataCallBack<MyNote>() {

                @Override
                public void callbackRight(MyNote data) {
                    mAdapter = new CommonAdapternnc<News>(getActivity(), data.getMynewslist(), R.layout.camp_fresh_lv) {

                        @Override
                        public void convert(ViewHolder helper, News item) {
                            helper.setText(R.id.text_name, item.getNewsnickname());
                            helper.setText(R.id.fresh_titletime, item.getNewstime());
                            helper.setText(R.id.fresh_content, item.getNewscontent());
                            helper.setText(R.id.fresh_djNum, Integer.toString(item.getPraisenum()));
                            helper.setText(R.id.fresh_comNum, Integer.toString(item.getNewscommentnum()));
                            helper.setImageByUrlnew(R.id.fresh_image, "http://203.0.113.10/yuedao" + item.getNewsuserimage());
                            // Same thumbnail rules as the other-user branch: slots past the image
                            // count are hidden and only existing indexes are loaded.
                            helper.setVisibility(R.id.img1, item.getImage().size() >= 1 ? View.VISIBLE : View.INVISIBLE);
                            helper.setVisibility(R.id.img2, item.getImage().size() >= 2 ? View.VISIBLE : View.INVISIBLE);
                            helper.setVisibility(R.id.img3, item.getImage().size() >= 3 ? View.VISIBLE : View.INVISIBLE);
                            if (item.getImage().size() >= 1) {
                                helper.setImageByUrlnew(R.id.img1, "http://203.0.113.10/yuedao" + item.getImage().get(0));
                                if (item.getImage().size() >= 2) {
                                    helper.setImageByUrlnew(R.id.img2, "http://203.0.113.10/yuedao" + item.getImage().get(1));
                                    if (item.getImage().size() >= 3)
                                        helper.setImageByUrlnew(R.id.img3, "http://203.0.113.10/yuedao" + item.getImage().get(2));
                                }
                            }
                        }
                    };
                    mListView.setAdapter(mAdapter);
                    // Replaces the listener iniView set with one that does the same thing: it
                    // opens the detail screen for the tapped news id.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent i = new Intent(getActivity(), Campus_NewsInfo_Activity.class);
                            // The news id is sent as a string under the key newsinfoid.
                            i.putExtra("newsinfoid", Integer.toString(mAdapter.getItem(position).getNewsid()));
                            startActivity(i);
                        }
                    });
                }
            });
        }
    }

    private void iniView() {

        mListView = (ListViewForScrollView) view.findViewById(R.id.camp_caprice_lv);
        // Default handler for the other user's non-empty list; the empty placeholder clears it and
        // the own-list callback replaces it.
        mListView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item at the tapped position from whichever adapter the last callback created.
        Intent i = new Intent(getActivity(), Campus_NewsInfo_Activity.class);
        i.putExtra("newsinfoid", Integer.toString(mAdapter.getItem(position).getNewsid()));
        startActivity(i);
    }

}
