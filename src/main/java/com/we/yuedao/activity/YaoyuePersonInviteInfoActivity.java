/*
 * Shows one person-to-person invitation, lets the viewer accept or reject it, and lets them post
 * comments on it. onCreate binds the views and builds the comment dialog, then reads the invite id
 * from the intent and loads the details. It then wires the click handlers. Each detail load fills
 * the header fields, sets the accept and reject buttons from the invite's status, and rebuilds the
 * comment list from the server reply. Accept, reject and comment requests all send the same invite
 * id, and a successful comment triggers the same detail reload.
 */
package com.we.yuedao.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.R;
import com.we.yuedao.application.MApplication;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.InviteComment;
import dyy.volley.entity.InvitePerson;
import dyy.volley.entity.InvitePersonDetail;

public class YaoyuePersonInviteInfoActivity extends BaseActivity implements OnClickListener {

    private TextView head_info, textName, textAge, textUniversity, textFeeKind, textInviteMoneyType, textInviteTimeType,
            textTopic, textTime, textDes, textPublish, textPlace;
    private ImageView imgIcon, imgSex;

    private Button btn_back;
    private ListView listComment;
    private TextView textLocation, textComment, textToUser;
    private String myName;
    /**
     * Set on each detail load by comparing the creator's name with the current user's nickname; it
     * is read only through isMyAct().
     */
    private boolean isMyAct;
    private AlertDialog commentDialog;
    private EditText editComment;
    private TextView textAccept, textReject;
    private TextView textYuemoney;
    private UrlMap inviteDetailUrl;
    private CommonAdapternnc<InviteComment> commentAdapter;
    /**
     * Taken from the "inviteid" extra, defaulting to 0, and sent as perinviteid in the detail,
     * comment, agree and reject requests.
     */
    private int mInviteId;
    private int mMessageId;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_invite_info);
        // Views and the nickname must be bound before iniData, because the detail callback writes
        // into them and compares against myName.
        iniView();
        iniData();
        setOnClick();
    }

    private void iniView() {
        head_info = (TextView) findViewById(R.id.header_info_tv);
        head_info.setVisibility(View.VISIBLE);
        head_info.setText("活动详情");

        btn_back = (Button) findViewById(R.id.top_return_button);
        btn_back.setVisibility(View.VISIBLE);

        textName = (TextView) findViewById(R.id.act_info_name);
        imgIcon = (ImageView) findViewById(R.id.yue_act_lv_photo);
        textAge = (TextView) findViewById(R.id.act_info_age);
        textUniversity = (TextView) findViewById(R.id.act_info_school);
        textFeeKind = (TextView) findViewById(R.id.act_info_kind_fee);
        textInviteMoneyType = (TextView) findViewById(R.id.act_info_kind_yaoyue);
        textInviteTimeType = (TextView) findViewById(R.id.text_time_type);
        textTopic = (TextView) findViewById(R.id.act_info_ActTheme);
        textTime = (TextView) findViewById(R.id.act_info_ActTime);
        textDes = (TextView) findViewById(R.id.act_info_Actinfo);
        textPublish = (TextView) findViewById(R.id.act_info_time);
        textPlace = (TextView) findViewById(R.id.act_info_place);
        textYuemoney = (TextView) findViewById(R.id.text_yue_money);
        textLocation = (TextView) findViewById(R.id.yue_act_lv_location);
        textAccept = (TextView) getView(R.id.text_accept);
        textReject = (TextView) getView(R.id.text_reject);
        textToUser = (TextView) findViewById(R.id.text_to_user);
        listComment = (ListView) findViewById(R.id.list_comment);

        textComment = (TextView) findViewById(R.id.text_cart);
        textComment.setText("留言");
        textComment.setVisibility(View.VISIBLE);
        // 评论的dialog
        editComment = new EditText(this);
        commentDialog = new AlertDialog.Builder(this).setView(editComment).setTitle("添加评论")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editComment.setText("");
                        commentDialog.dismiss();
                    }
                }).setPositiveButton("提交", new DialogInterface.OnClickListener() {

                    @SuppressWarnings("serial")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Emoji are filtered out of the raw text before it is converted and sent
                        // as the content parameter.
                        String comment = editComment.getText().toString();
                        UrlMap url = new UrlMap("/user/invite/commentper");
                        url.put("perinviteid", mInviteId);
                        url.put("content", Tools.getUTF8XMLString(Tools.filterEmoji(comment)));
                        LoadingGet(url, new TypeToken<BaseObject<String>>() {
                        }.getType(), new DataCallBack<String>() {

                            @Override
                            public void callbackRight(String data) {
                                Toast.makeText(YaoyuePersonInviteInfoActivity.this, "评论成功!", Toast.LENGTH_SHORT).show();
                                editComment.setText("");
                                // Reloading the details brings back the comment list, which now
                                // includes the new comment.
                                refresh();
                            }
                        });
                        // The dialog closes as soon as the request is sent, whatever the result;
                        // the text is cleared only on success, so a failed comment stays in the
                        // field when the dialog is reopened.
                        dialog.dismiss();
                    }
                }).create();
        // Cached here so every refresh can decide isMyAct without going back to the application
        // object.
        myName = ((MApplication) getApplication()).getMyinfo().getNickname();
    }

    private void iniData() {
        mInviteId = getIntent().getIntExtra("inviteid", 0);
        mMessageId = getIntent().getIntExtra("messageid", 0);
        // The URL is kept in a field because refresh() reuses it after each comment, so any
        // messageid added below is sent again on every reload.
        inviteDetailUrl = new UrlMap("/user/invite/perinviteinfo", "perinviteid", mInviteId);
        // A messageid of 0, the default when the extra is missing, means the screen was not opened
        // from a message, so the parameter is left out.
        if(mMessageId!=0) {
            inviteDetailUrl.put("messageid", mMessageId);
        }
        refresh();
    }


    private void refresh() {
        LoadingGet(inviteDetailUrl, new TypeToken<BaseObject<InvitePersonDetail>>() {
        }.getType(), new DataCallBack<InvitePersonDetail>() {

            @SuppressWarnings("deprecation")
            @Override
            public void callbackRight(InvitePersonDetail data) {
                InvitePerson info = data.getInfo();
                textName.setText(info.getCreatorname());
                textPublish.setText(info.getPublishtime());
                textTopic.setText(String.format("活动主题: %s", info.getTopic()));
                textTime.setText(String.format("活动时间: %s", info.getActivitytime()));
                textPlace.setText(String.format("活动地点: %s", info.getPlace()));
                textDes.setText(String.format(": %s", info.getContent()));
                textLocation.setText(data.getInfo().getPositioninfo());
                textToUser.setText("邀约对象: " + data.getInfo().getTousername());
                Tools.setImageViewUrl(info.getCreatorimage(), imgIcon);
                imgIcon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });

                // The match is by display name only: if the creator's name equals this user's
                // nickname, isMyAct is true.
                if (info.getCreatorname().equals(myName))
                    isMyAct = true;
                else
                    isMyAct = false;

                // Any nonzero inviteflag counts as a reward invitation that shows its coin amount.
                // Nothing in this class makes the amount visible again once a load has hidden it.
                if (info.getInviteflag() != 0) {
                    textInviteMoneyType.setText("红包邀约");
                    textYuemoney.setText(String.format("悬赏约币 %d", info.getYuemoney()));
                } else {
                    textInviteMoneyType.setText("普通邀约");
                    textYuemoney.setVisibility(View.GONE);
                }

                // payflag values 0 to 3 map to the fee labels; any other value leaves the label as
                // it was.
                switch (info.getPayflag()) {
                    case 0:
                        textFeeKind.setText("AA");
                        break;
                    case 1:
                        textFeeKind.setText("我请客");
                        break;
                    case 2:
                        textFeeKind.setText("求请客");
                        break;
                    case 3:
                        textFeeKind.setText("其他");
                        break;
                }


                // Status 1 is agreed and 2 is rejected. In both cases the other button is hidden
                // and the remaining one loses its listener, so it becomes a plain label.
                if (info.getStatus() == 1) {
                    textReject.setVisibility(View.GONE);
                    textAccept.setOnClickListener(null);
                    textAccept.setText("已同意");
                } else if (info.getStatus() == 2){
                    textAccept.setVisibility(View.GONE);
                    textReject.setOnClickListener(null);
                    textReject.setText("已拒绝");
                    // 去掉拒绝按钮的外边距
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textReject.getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                    textReject.setLayoutParams(lp);
                } else if (info.getStatus() == 0) {
                    // For a pending invite seen by its creator, the accept button becomes an
                    // unclickable pending label. Any other role keeps both buttons with the
                    // listeners from setOnClick, so only that side can answer. Status values other
                    // than 0, 1 and 2 leave the buttons unchanged.
                    if (data.getRole().equals("creator")) {
                        textReject.setVisibility(View.GONE);
                        textAccept.setOnClickListener(null);
                        textAccept.setText("未处理");
                    }
                }



                // A new adapter is built on every load from the returned comment list, so the list
                // always shows the latest reply rather than adding to the old one.
                listComment.setAdapter(commentAdapter = new CommonAdapternnc<InviteComment>(
                        YaoyuePersonInviteInfoActivity.this, data.getComment(), R.layout.act_info_message_lv) {

                    @Override
                    public void convert(ViewHolder helper, InviteComment item) {
                        // The comment's image path is relative, so it is joined to the server base
                        // before loading.
                        helper.setImageByUrlnew(R.id.act_info_message_photo,
                                "http://203.0.113.10/yuedao" + item.getImageurl());
                        helper.setText(R.id.message_lv_name, item.getNickname() + ":" + item.getContent());
                        helper.setText(R.id.message_lv_school, item.getSchoolname());
                        // Appending an empty string turns the numeric age into text, so it is not
                        // taken as a string resource id.
                        helper.setText(R.id.message_lv_age, item.getAge() + "");

                        // Only a sex equal to the male label shows the male icon; every other
                        // value, including an empty one, falls to the female icon.
                        if (item.getSex().equals("男"))
                            ((ImageView) helper.getConvertView().findViewById(R.id.message_lv_sex))
                                    .setImageResource(R.drawable.ic_male);
                        else
                            ((ImageView) helper.getConvertView().findViewById(R.id.message_lv_sex))
                                    .setImageResource(R.drawable.ic_female);
                    }
                });
            }
        });
    }

    private void setOnClick() {
        btn_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The screen itself handles accept, reject and comment clicks, and onClick tells them
        // apart by view id.
        textAccept.setOnClickListener(this);
        textReject.setOnClickListener(this);
        textComment.setOnClickListener(this);
    }

    @SuppressWarnings("serial")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_accept:
                // Both buttons are disabled before the request, so repeated taps cannot send agree
                // twice or send agree and reject together while one is in flight.
                textAccept.setClickable(false);
                textReject.setClickable(false);
                LoadingGet(new UrlMap("/user/invite/agree", "perinviteid", mInviteId),
                        new TypeToken<BaseObject<String>>() {
                        }.getType(), new DataCallBack<String>() {

                            @Override
                            public void callbackRight(String data) {
                                Toast.makeText(YaoyuePersonInviteInfoActivity.this, "已同意邀约", Toast.LENGTH_SHORT).show();
                                // After a successful answer the screen closes instead of
                                // reloading, because there is nothing left to act on.
                                finish();
                            }

                            @Override
                            public void callbackWrong(String msg) {
                                // The base failure handling runs first, then both buttons are
                                // enabled again so the user can retry.
                                super.callbackWrong(msg);
                                textAccept.setClickable(true);
                                textReject.setClickable(true);
                            }
                        });
                break;
            case R.id.text_reject:
                // Same guard as accept: both choices are locked until the reject request succeeds
                // or fails.
                textAccept.setClickable(false);
                textReject.setClickable(false);
                LoadingGet(new UrlMap("/user/invite/reject", "perinviteid", mInviteId),
                        new TypeToken<BaseObject<String>>() {
                        }.getType(), new DataCallBack<String>() {

                            @Override
                            public void callbackRight(String data) {
                                Toast.makeText(YaoyuePersonInviteInfoActivity.this, "已拒绝邀约", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void callbackWrong(String msg) {
                                // On failure both buttons come back so either answer can be tried
                                // again.
                                super.callbackWrong(msg);
                                textAccept.setClickable(true);
                                textReject.setClickable(true);
                            }
                        });
                break;
            // The header's text_cart view was relabelled as the comment button in iniView, so its
            // click opens the shared comment dialog.
            case R.id.text_cart:
                commentDialog.show();
                break;
        }
    }

    public boolean isMyAct() {
        return isMyAct;
    }
}
