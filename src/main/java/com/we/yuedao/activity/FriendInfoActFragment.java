/*
 * Shows the activity invitations linked to one user as a list inside a scrolling profile page, and
 * opens an invitation's detail screen when a row is tapped. newInstance puts the user id into the
 * arguments, and initData reads it back. onCreateView inflates the list, makes the fragment its
 * click listener and calls initData. initData compares the id with the signed-in user's id and
 * requests either that user's list or the signed-in user's own list. The callback stores the rows
 * in mList and builds an adapter whose convert fills one row. onItemClick looks up mList by the
 * tapped position, so mList and the adapter's rows must stay in step.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.UrlMap;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Invite;
import dyy.volley.entity.InviteMyList;
import dyy.volley.entity.InviteOtherList;

import java.util.ArrayList;
import java.util.List;

/**
 * FriendInfoActivity creates this as its activity tab through newInstance.
 */
public class FriendInfoActFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Read from the arguments in initData and compared with the signed-in user's id to choose the
     * request.
     */
    int userid;
    private ListViewForScrollView listAct;
    private CommonAdapternnc<Invite> mAdapter;
    /**
     * Rows behind the adapter; null until a request callback sets it. In the empty case it stays
     * the empty server list while the adapter shows a separate one-row list.
     */
    private List<Invite> mList;


    /**
     * The id travels in the arguments Bundle, not in a constructor, because the framework rebuilds
     * a fragment through its no-argument constructor and restores the Bundle.
     */
    public static FriendInfoActFragment newInstance(int userid) {
        FriendInfoActFragment fragment = new FriendInfoActFragment();
        Bundle b = new Bundle();
        b.putInt("userid", userid);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_info_act, container, false);
        listAct = (ListViewForScrollView) view.findViewById(R.id.list_act);
        // Set before any adapter exists; taps can only arrive after a callback has attached one.
        listAct.setOnItemClickListener(this);
        initData();
        return view;
    }

    private void initData() {
        // Requires the fragment to have been built through newInstance, because getArguments()
        // returns null when no Bundle was set.
        userid = getArguments().getInt("userid");
        // When the ids differ, the other user's list is fetched with the id as a query parameter;
        // when they are equal, the own-list branch below sends no id.
        if (userid != getapp().getMyinfo().getId()) {
            // The anonymous TypeToken subclass keeps the full generic type
            // BaseObject<InviteOtherList> for parsing; the callback receives the unwrapped
            // InviteOtherList.
            LoadingGet(new UrlMap("/user/user/otherinvitelist", "userid", userid), new TypeToken<BaseObject<InviteOtherList>>() {
            }.getType(), new DataCallBack<InviteOtherList>() {
                @Override
                public void callbackRight(InviteOtherList data) {
                    mList = data.getOtherinvitelist();
                    // An empty result would leave the list blank, so a one-item list holding a
                    // blank Invite is shown on the no-record layout. mList itself stays empty, and
                    // onItemClick's size check relies on that.
                    if (mList.isEmpty()) {
                        List<Invite> l = new ArrayList<Invite>();
                        l.add(new Invite());
                        mAdapter = new CommonAdapternnc<Invite>(getActivity(), l,
                                R.layout.item_data_null) {
                            @Override
                            public void convert(ViewHolder helper, Invite item) {
                                // The blank item is ignored; only the notice text is set.
                                helper.setText(R.id.text_notice, "暂时没有相关记录");
                            }
                        };
                    } else {
                        mAdapter = new CommonAdapternnc<Invite>(getActivity(), mList, R.layout.yue_act_lv) {
                            @Override
                            public void convert(ViewHolder helper, Invite item) {
                                helper.setText(R.id.yue_act_lv_name, item.getCreatorname());
                                helper.setText(R.id.yue_act_lv_Acttitle, item.getTopic());
                                // Time and place are put after fixed labels through %s, and a null
                                // value prints as the text null.
                                helper.setText(R.id.yue_act_lv_Acttime, String.format("活动时间: %s", item
                                        .getActivitytime()));
                                helper.setText(R.id.yue_act_lv_Actloc, String.format("活动地点: %s",
                                        item.getPositioninfo()));
                                helper.setText(R.id.yue_act_lv_Infotime, item.getPublishtime());
                                // The creator image is a path that is joined to a fixed server
                                // base before loading.
                                helper.setImageByUrlnew(R.id.yue_act_lv_photo, "http://203.0.113.10/yuedao" + item
                                        .getCreatorimage());
                                // Any nonzero inviteflag shows the img_lucky_money icon.
                                // INVISIBLE, rather than GONE, keeps its space so the row layout
                                // does not shift.
                                if (item.getInviteflag() != 0) {
                                    helper.getConvertView().findViewById(R.id.img_lucky_money).setVisibility(View
                                            .VISIBLE);
                                } else {
                                    helper.getConvertView().findViewById(R.id.img_lucky_money).setVisibility(View
                                            .INVISIBLE);
                                }
                                // This branch has no location value to show and always writes a
                                // fixed placeholder.
                                helper.setText(R.id.yue_act_lv_location, "暂无");
                                // A zero maxnum shows the layout's own label, also on a recycled
                                // row.
                                if (item.getMaxnum() != 0) {
                                    ((TextView) helper.getConvertView().findViewById(R.id.yue_act_lv_Actnum))
                                            .setText(item.getMaxnum() + "人");
                                } else {
                                    helper.setText(R.id.yue_act_lv_Actnum, "不限人数");
                                }
                                // Sexflag 0 and 1 get a restriction label; any other value gets the
                                // layout's own label, so a recycled row keeps no old one.
                                switch (item.getSexflag()) {
                                    case 0:
                                        ((TextView) helper.getConvertView().findViewById(R.id
                                                .yue_act_lv_Actsex)).setText("只限男生");
                                        break;
                                    case 1:
                                        ((TextView) helper.getConvertView().findViewById(R.id
                                                .yue_act_lv_Actsex)).setText("只限女生");
                                        break;
                                    default:
                                        helper.setText(R.id.yue_act_lv_Actsex, "男女不限");
                                        break;
                                }
                                // Kindflag 0 marks an ended activity; the marker is set on every
                                // bind, so recycled rows do not carry it over.
                                if (item.getKindflag() == 0) {
                                    helper.getConvertView().findViewById(R.id.img_end)
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    helper.getConvertView().findViewById(R.id.img_end)
                                            .setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    // Runs on every callback and replaces any earlier adapter.
                    listAct.setAdapter(mAdapter);
                }
            });
        } else {
            // For the own list the request carries no userid parameter. Unlike the other branch
            // there is no empty-list placeholder, so an empty result shows no rows.
            LoadingGet(new UrlMap("/user/user/myinvitelist"), new TypeToken<BaseObject<InviteMyList>>() {
            }.getType(), new DataCallBack<InviteMyList>() {
                @Override
                public void callbackRight(InviteMyList data) {
                    mList = data.getMyinvitelist();
                    mAdapter = new CommonAdapternnc<Invite>(getActivity(), mList, R.layout
                            .yue_act_lv) {
                        @Override
                        public void convert(ViewHolder helper, Invite item) {
                            // Own rows show the creator's name and school on two lines.
                            helper.setText(R.id.yue_act_lv_name, item.getCreatorname() + "\n" + item
                                    .getCreatorschool());
                            helper.setText(R.id.yue_act_lv_Acttitle, item.getTopic());
                            helper.setText(R.id.yue_act_lv_Acttime, String.format("活动时间: %s",
                                    item.getActivitytime()));
                            // Here the place field fills the activity-place label and positioninfo
                            // fills the location label. This is the reverse of the other-user
                            // branch, which puts positioninfo in the place label.
                            helper.setText(R.id.yue_act_lv_Actloc, String.format("活动地点: %s", item
                                    .getPlace()));
                            helper.setText(R.id.yue_act_lv_Infotime, item.getPublishtime());
                            helper.setImageByUrlnew(R.id.yue_act_lv_photo, "http://203.0.113.10/yuedao" + item
                                    .getCreatorimage());
                            TextView text = (TextView) helper.getConvertView().findViewById(R.id
                                    .text_refresh);
                            if (item.getInviteflag() != 0) {
                                helper.getConvertView().findViewById(R.id.img_lucky_money).setVisibility(View
                                        .VISIBLE);
                            } else {
                                helper.getConvertView().findViewById(R.id.img_lucky_money).setVisibility(View
                                        .INVISIBLE);
                            }
                            // A nonzero maxnum prints as the count with a suffix, so 5 gives "5人";
                            // zero writes the unlimited text.
                            if (item.getMaxnum() != 0) {
                                ((TextView) helper.getConvertView().findViewById(R.id.yue_act_lv_Actnum))
                                        .setText(item.getMaxnum() + "人");
                            } else {
                                helper.setText(R.id.yue_act_lv_Actnum, "不限人数");
                            }
                            helper.setText(R.id.yue_act_lv_location, item.getPositioninfo());
                            // Sexflag 0 and 1 each set a restriction label; every other value sets
                            // the no-restriction text.
                            switch (item.getSexflag()) {
                                case 0:
                                    ((TextView) helper.getConvertView()
                                            .findViewById(R.id.yue_act_lv_Actsex)).setText("只限男生");
                                    break;
                                case 1:
                                    ((TextView) helper.getConvertView()
                                            .findViewById(R.id.yue_act_lv_Actsex)).setText("只限女生");
                                    break;
                                default:
                                    helper.setText(R.id.yue_act_lv_Actsex, "男女不限");
                                    break;
                            }
                            // Kindflag 0 shows the ended marker; any other value hides it with
                            // GONE, so recycled rows do not keep it.
                            if (item.getKindflag() == 0) {
                                helper.getConvertView().findViewById(R.id.img_end)
                                        .setVisibility(View.VISIBLE);
                            } else {
                                helper.getConvertView().findViewById(R.id.img_end)
                                        .setVisibility(View.GONE);
                            }
                        }
                    };
                    listAct.setAdapter(mAdapter);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the empty-list placeholder row has no invite behind it
        if (mList == null || position >= mList.size()) {
            return;
        }
        // The detail screen receives only the invite id, under the key inviteid.
        Intent i = new Intent();
        i.putExtra("inviteid", mList.get(position).getInviteid());
        i.setClass(getActivity(), ActInfo_Activity.class);
        startActivity(i);
    }
}
