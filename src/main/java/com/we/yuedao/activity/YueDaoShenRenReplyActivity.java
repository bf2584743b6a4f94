/*
 * Shows one question post and its reply comments, loaded by the godid and optional messageid
 * passed in the Intent, and lets the user post a comment or, as the creator, accept a reply.
 * initdatas sends the request through LoadingGet. Its success callback fills the header views,
 * derives isAccepted from the post's flag and builds a fresh adapter over the returned comment
 * list. Posting a comment clears the input and calls refresh, which runs initdatas again to reload
 * the post. Accepting a reply sends a separate request and then closes the screen.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.application.MApplication;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.GodInfoComment;
import dyy.volley.entity.GodInfoDetail;
import dyy.volley.entity.UserInfo;

public class YueDaoShenRenReplyActivity extends BaseActivity {
    private Button top_return_button;
    private ImageView questionpersonpic;
    private TextView questionpersonname, questionpersonuni, questiontime, questionContent, commentnum, textYueMoney;
    private ListView shenapplylv;
    private CommonAdapternnc<GodInfoComment> mAdapter;
    private String nickname;
    private TextView btnSubmit;
    private EditText editComment;
    private UserInfo myinfo;
    private Tools tolls;
    /**
     * Ids read from the launching Intent; each is 0 when its extra is absent.
     */
    private int mGodid, mMessageId;
    /**
     * True once the post has an accepted reply; rows use it to decide whether an accept button may
     * appear.
     */
    private boolean isAccepted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_dao_shen_ren_reply);
        setTitleInfo("主题帖回复");
        setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        // initviews must run first, because the callbacks set up in initdatas write into these
        // view fields.
        initviews();
        initdatas();
        top_return_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    private void initdatas() {
        myinfo = ((MApplication) getApplication()).getMyinfo();
        // Defaults to 0 when the launcher passed no godid, and the request is still sent with
        // godid 0.
        mGodid = getIntent().getIntExtra("godid", 0);
        mMessageId = getIntent().getIntExtra("messageid", 0);


        UrlMap refreshUrl = new UrlMap("/user/god/info", "godid", mGodid);
        // messageid is added only when it is nonzero, so a missing extra leaves it out of the
        // request.
        if (mMessageId != 0)
            refreshUrl.put("messageid", mMessageId);
        LoadingGet(refreshUrl, new TypeToken<BaseObject<GodInfoDetail>>() {
        }.getType(), new DataCallBack<GodInfoDetail>() {

            @Override
            public void callbackRight(final GodInfoDetail data) {
                questionpersonname.setText(data.getInfo().getName());
                questiontime.setText(data.getInfo().getTime());
                questionContent.setText(data.getInfo().getContent());
                commentnum.setText(data.getInfo().getCommentnum() + "");
                textYueMoney.setText(data.getInfo().getYuemoney() + "");

                Tools.setImageViewUrl(data.getInfo().getUserimage(), questionpersonpic);
                questionpersonpic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(YueDaoShenRenReplyActivity.this,
                                FriendInfoActivity.class);
                        i.putExtra("userid", data.getInfo().getUserid());
                        startActivity(i);

                    }
                });

                // Any nonzero acceptflag counts as accepted.
                if (data.getInfo().getAcceptflag() == 0) {
                    isAccepted = false;
                } else {
                    isAccepted = true;
                }

                // A new adapter is built on every load, directly over the comment list from the
                // response.
                mAdapter = new CommonAdapternnc<GodInfoComment>(
                        YueDaoShenRenReplyActivity.this,
                        data.getComment(),
                        R.layout.activity_yuedaoshenrenreply_item) {

                    @Override
                    public void convert(ViewHolder helper,
                                        GodInfoComment item) {
                        helper.setText(R.id.replypersonname,
                                item.getNickname());
                        helper.setText(R.id.replytime, item.getTime());
                        helper.setImageByUrlnew(R.id.replypersonpic, "http://203.0.113.10/yuedao" + item.getImageurl());

                        helper.setText(R.id.replycontent,
                                item.getContent());

                        // An unaccepted row shows its accept button only when the post has no
                        // accepted reply yet and the viewer is the post's creator, as reported by
                        // data.isCreator().
                        if (item.getAcceptflag() == 0) {
                            // Copied into a final local so each row's click listener sends that
                            // row's own comment id.
                            final int godrecallid = item.getCommentid();
                            if (!isAccepted && data.isCreator()) {
                                helper.getConvertView()
                                        .findViewById(R.id.shenren_accept)
                                        .setVisibility(View.VISIBLE);

                                helper.getConvertView()
                                        .findViewById(R.id.shenren_accept)
                                        .setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(final View v) {
                                                UrlMap acceptUrl = new UrlMap("/user/god/accept", "godrecallid", godrecallid);
                                                LoadingGet(acceptUrl, new TypeToken<BaseObject<String>>() {
                                                }.getType(), new DataCallBack<String>() {
                                                    @Override
                                                    public void callbackRight(String data) {
                                                        Toast.makeText(YueDaoShenRenReplyActivity.this, "采纳成功", Toast.LENGTH_SHORT).show();
                                                        v.setVisibility(View.INVISIBLE);
                                                        // The screen closes after a successful accept, so
                                                        // the list is not updated in place.
                                                        YueDaoShenRenReplyActivity.this.finish();
                                                    }
                                                });
                                            }
                                        });
                            }
                        } else {
                            // An accepted row hides the accept button and shows the accepted label
                            // instead.
                            helper.getConvertView()
                                    .findViewById(R.id.shenren_accept)
                                    .setVisibility(View.GONE);
                            helper.getConvertView()
                                    .findViewById(R.id.text_accepted)
                                    .setVisibility(View.VISIBLE);
                        }
                    }

                };
                shenapplylv.setAdapter(mAdapter);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check runs on the untrimmed text, so input made only of spaces passes it and
                // is sent after trimming.
                if (TextUtils.isEmpty(editComment.getText().toString())) {
                    Toast.makeText(YueDaoShenRenReplyActivity.this, "请输入评论", Toast.LENGTH_SHORT).show();
                } else {
                    UrlMap commentUrl = new UrlMap("/user/god/comment");
                    commentUrl.put("godid", mGodid);
                    // The text is trimmed, then passed through Tools.filterEmoji and then
                    // Tools.getUTF8XMLString, in that order.
                    commentUrl.put("content", Tools.getUTF8XMLString(Tools.filterEmoji(editComment.getText().toString().trim())));
                    LoadingGet(commentUrl, new TypeToken<BaseObject<String>>() {
                    }.getType(), new DataCallBack<String>() {

                        @Override
                        public void callbackRight(String data) {
                            Toast.makeText(YueDaoShenRenReplyActivity.this, "发布成功!", Toast.LENGTH_SHORT).show();
                            editComment.setText("");
                            // Reloads the post so the new comment and updated count appear.
                            refresh();
                        }
                    });
                }
            }
        });
    }


    private void initviews() {
        top_return_button = (Button) findViewById(R.id.top_return_button);
        questionpersonpic = (ImageView) findViewById(R.id.questionpersonpic);
        questionpersonname = (TextView) findViewById(R.id.questionpersonname);
        questionpersonuni = (TextView) findViewById(R.id.questionpersonuni);
        questiontime = (TextView) findViewById(R.id.questiontime);
        questionContent = (TextView) findViewById(R.id.questioncontent);
        commentnum = (TextView) findViewById(R.id.commentnum);
        textYueMoney = (TextView) findViewById(R.id.yuebinum);
        shenapplylv = (ListView) findViewById(R.id.shenapplylv);

        // The submit control is looked up as a TextView and used only for its click listener.
        btnSubmit = (TextView) findViewById(R.id.text_submit);
        editComment = (EditText) findViewById(R.id.edit_comment);
    }

    // 刷新数据
    private void refresh() {
        // Drops the adapter and runs initdatas again: this re-reads the Intent extras, resends the
        // post request and sets a new submit listener. The list keeps showing the old adapter
        // until the new response replaces it.
        mAdapter = null;
        initdatas();
    }


}
