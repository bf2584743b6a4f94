/*
 * Shows one campus news post with its comments, and lets the user comment on it, report it, and
 * praise or unpraise it. onCreate runs iniView first, which binds views, builds the report dialog,
 * reads the post id from the Intent into the request maps and attaches listeners. It then runs
 * iniData, whose refresh fetches the post and fills every view. Posting a comment runs refresh
 * again. The isInitiated flag is shared between refresh and the praise checkbox listener: it stays
 * false until the first refresh finishes, so the checkbox state set while loading animates the
 * count without sending a praise request.
 */
package com.we.yuedao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.R;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.tools.UrlMap;
import com.we.yuedao.ui.ChangeOneAnimation;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.NewsComment;
import dyy.volley.entity.NewsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * All server calls go through LoadingGet from BaseActivity, each with a Gson TypeToken for the
 * BaseObject wrapper and a DataCallBack for the result.
 */
public class Campus_NewsInfo_Activity extends BaseActivity {

    private TextView head_info;
    private CheckBox chkPraise;
    private Button btn_back;
    private ListView listComment;
    private EditText editComment;
    private TextView btnSend;
    /**
     * mClicknum holds the praise count; textPraiseChange is the extra view the count-change
     * animation uses alongside it.
     */
    private TextView mNickname, mTime, mContent, mCommentnum, mClicknum, textReport,textPraiseChange;
    private ImageView mHeader, img1, img2, img3, img4, img5;
    /**
     * Both maps are built once in iniView from mNewsid, so they keep the id read at creation.
     */
    private UrlMap refreshUrl, reportUrl;
    /**
     * mNewsid is 0 when the Intent has no newsinfoid; mMessageId is added to the refresh request
     * only when it is not 0.
     */
    private int mNewsid = 0, mMessageId = 0;
    /**
     * The order of this list matters: image URL j from the server is drawn into imgList.get(j).
     */
    private List<ImageView> imgList = new ArrayList<>();
    private CommonAdapternnc<NewsComment> mAdapter;
    private AlertDialog dialogReport;
    /**
     * Stays false until the first refresh completes; while false, checkbox changes animate but
     * send no praise or unpraise request.
     */
    private boolean isInitiated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_info);
        // iniView must come first, since refresh reads refreshUrl and writes into the views it
        // binds.
        iniView();
        iniData();
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Campus_NewsInfo_Activity.this.finish();
            }
        });
    }

    /**
     * Binds views, wires the report dialog, reads the Intent extras, builds the request maps, then
     * attaches the listeners.
     */
    private void iniView() {
        head_info = (TextView) findViewById(R.id.header_info_tv);
        head_info.setVisibility(View.VISIBLE);
        head_info.setText("新鲜事");
        btn_back = (Button) findViewById(R.id.top_return_button);
        btn_back.setVisibility(View.VISIBLE);
        mNickname = (TextView) findViewById(R.id.name_freshInfo_head);
        mTime = (TextView) findViewById(R.id.freshInfo_time);
        mContent = (TextView) findViewById(R.id.txt_freshInfo);
        mCommentnum = (TextView) findViewById(R.id.freshInfo_comNum);
        mClicknum = (TextView) findViewById(R.id.freshInfo_djNum);
        mHeader = (ImageView) findViewById(R.id.img_freshInfo_head);
        editComment = (EditText) findViewById(R.id.com_txt);
        btnSend = (TextView) findViewById(R.id.text_send);
        listComment = (ListView) findViewById(R.id.freshInfo_com_lv);
        textReport = (TextView) findViewById(R.id.text_report);
        chkPraise = (CheckBox) findViewById(R.id.action_praise);
        textPraiseChange=(TextView)findViewById(R.id.freshInfo_djNum_change);
        // 图片控件
        img1 = (ImageView) findViewById(R.id.img_pic1);
        img2 = (ImageView) findViewById(R.id.img_pic2);
        img3 = (ImageView) findViewById(R.id.img_pic3);
        img4 = (ImageView) findViewById(R.id.img_pic4);
        img5 = (ImageView) findViewById(R.id.img_pic5);
        imgList.add(img1);
        imgList.add(img2);
        imgList.add(img3);
        imgList.add(img4);
        imgList.add(img5);


        // The dialog is built once and shown again on each report tap; confirming sends reportUrl,
        // and a success only shows a toast.
        dialogReport = new AlertDialog.Builder(this).setTitle("举报")
                .setMessage("确定要举报吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingGet(reportUrl, new TypeToken<BaseObject<String>>() {
                                }.getType(),
                                new DataCallBack<String>() {

                                    @Override
                                    public void callbackRight(String data) {
                                        Toast.makeText(Campus_NewsInfo_Activity.this, "举报成功!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogReport.dismiss();
                    }
                }).create();

        Intent intent = getIntent();
        // newsinfoid arrives as a String and is parsed to int; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        if (intent.getStringExtra("newsinfoid") != null) {
            mNewsid = Integer.valueOf(intent.getStringExtra("newsinfoid"));
        } else {
            mNewsid = 0;
        }
        // messageid is read as an int extra, with 0 when absent.
        mMessageId = intent.getIntExtra("messageid", 0);
        reportUrl = new UrlMap("/user/news/report");
        reportUrl.put("newsid", mNewsid);
        refreshUrl = new UrlMap("/user/news/info");
        refreshUrl.put("newsid", mNewsid);
        if (mMessageId != 0) {
            refreshUrl.put("messageid", mMessageId);
        }
        // Listeners are attached only after the request maps exist, because the handlers read
        // mNewsid.
        setListeners();
    }

    private void setListeners() {
        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the trimmed text is checked for emptiness; the untrimmed text is what gets
                // filtered and sent.
                if(TextUtils.isEmpty(editComment.getText().toString().trim())){
                    Toast.makeText(Campus_NewsInfo_Activity.this, "请输入评论!", Toast.LENGTH_SHORT).show();
                }else{
                    String comment = editComment.getText().toString();
                    UrlMap commentUrl = new UrlMap("/user/news/addcomment1");
                    commentUrl.put("newsid", mNewsid);
                    // The comment is first passed through filterEmoji, and the result is then
                    // converted by getUTF8XMLString before being put in the request.
                    commentUrl.put("content", Tools.getUTF8XMLString(Tools.filterEmoji(comment)));
                    LoadingGet(commentUrl, new TypeToken<BaseObject<String>>() {
                            }.getType(),
                            new DataCallBack<String>() {

                                @Override
                                public void callbackRight(String data) {
                                    // Success is acted on only when the returned data is null;
                                    // then the box is cleared and refresh reloads the post so the
                                    // new comment and count appear.
                                    if (data == null) {
                                        Toast.makeText(Campus_NewsInfo_Activity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                        editComment.setText("");
                                        refresh();
                                    }
                                }
                            });
                }
            }
        });
        textReport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogReport.show();
            }
        });
        // Tapping the count goes through performClick, so it toggles the box and runs the same
        // listener as tapping the box itself.
        mClicknum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkPraise.performClick();
            }
        });
        // The animation runs on every change, including changes made by refresh or by the failure
        // handlers; the network request depends on isInitiated.
        chkPraise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isPraise) {
                //数字变化的动画
                new ChangeOneAnimation(Campus_NewsInfo_Activity.this, textPraiseChange, mClicknum)
                        .generateAnimator(isPraise ? ChangeOneAnimation.ChangeDirection.ADD : ChangeOneAnimation.ChangeDirection.DECREASE)
                        .start();

                // Changes made by the first refresh happen while the flag is false, so loading the
                // post's praise state does not send a request back.
                if (isInitiated) {
                    if (isPraise) {
                        LoadingGet(new UrlMap("/user/news/praise", "newsid", mNewsid),
                                new TypeToken<BaseObject<String>>() {
                                }.getType(), new DataCallBack<String>() {
                                    @Override
                                    public void callbackRight(String data) {
                                    }

                                    @Override
                                    public void callbackWrong(String str) {
                                        super.callbackWrong(str);
                                        // The praise request failed, so the box is unchecked again
                                        // to match the server, without sending an unpraise.
                                        isInitiated = false;
                                        chkPraise.setChecked(false);
                                        // Restoring the flag lets the next change by the user send
                                        // a request again; the reverting setChecked still ran the
                                        // listener's animation.
                                        isInitiated = true;
                                    }

                                });
                    } else {
                        LoadingGet(new UrlMap("/user/news/unpraise", "newsid", mNewsid),
                                new TypeToken<BaseObject<String>>() {
                                }.getType(), new DataCallBack<String>() {
                                    @Override
                                    public void callbackRight(String data) {
                                    }

                                    @Override
                                    public void callbackWrong(String str) {
                                        super.callbackWrong(str);
                                        // The unpraise request failed, so the box is checked again
                                        // to match the server, without sending a praise.
                                        isInitiated = false;
                                        chkPraise.setChecked(true);
                                        isInitiated = true;
                                    }
                                });
                    }
                }
            }
        });

    }

    /**
     * Fetches the post with refreshUrl and rebuilds the header, images, praise state and comment
     * list from the reply.
     */
    private void refresh() {
        LoadingGet(refreshUrl, new TypeToken<BaseObject<NewsInfo>>() {
                }.getType(),
                new DataCallBack<NewsInfo>() {

                    @Override
                    public void callbackRight(final NewsInfo data) {
                        mNickname.setText(data.getInfo().getNewsnickname());
                        mTime.setText(data.getInfo().getNewstime());
                        mContent.setText(data.getInfo().getNewscontent());
                        mCommentnum.setText(Integer.toString(data.getInfo().getNewscommentnum()));
                        Tools.setImageViewUrl(data.getInfo()
                                .getNewsuserimage(), mHeader);
                        // The listener captures this reply's data, so tapping the avatar opens
                        // FriendInfoActivity with the poster's userid.
                        mHeader.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(Campus_NewsInfo_Activity.this, FriendInfoActivity.class);
                                i.putExtra("userid", data.getInfo().getUserid());
                                startActivity(i);
                            }
                        });
                        // An empty image list leaves the image views untouched; otherwise URL j is
                        // loaded into the view at index j.
                        if (data.getInfo().getImage()
                                .size() == 0) {

                        } else {
                            for (int j = 0; j < data
                                    .getInfo().getImage()
                                    .size(); j++) {
                                Tools.setImageViewUrl(data.getInfo()
                                                .getImage()
                                                .get(j),
                                        imgList.get(j));
                            }
                        }
                        // everpraise is compared as the string "true"; any other value, including
                        // "True", takes the unpraised branch.
                        if(data.getInfo().getEverpraise().equals("true")) {
                            // When the box is not checked yet, the count shown is one lower and the
                            // following setChecked(true) runs the listener's ADD animation, which
                            // brings the display back up. For example, praisenum 5 shows as 4 and
                            // the animation then moves it to 5. A box already checked hears no
                            // change, so the count is shown as it is.
                            mClicknum.setText(Integer.toString(data.getInfo().getPraisenum() - (chkPraise.isChecked() ? 0 : 1)));
                            chkPraise.setChecked(true);
                        }else{
                            // If the box was checked, setChecked(false) fires the listener with a
                            // DECREASE animation, and once isInitiated is true that also sends an
                            // unpraise request.
                            mClicknum.setText(Integer.toString(data.getInfo().getPraisenum()));
                            chkPraise.setChecked(false);
                        }
                        // A new adapter is built on each refresh from this reply's comment list,
                        // replacing the one from the previous load.
                        mAdapter = new CommonAdapternnc<NewsComment>(
                                Campus_NewsInfo_Activity.this,
                                data.getComment(),
                                R.layout.item_campus_news_comment) {
                            @Override
                            public void convert(
                                    ViewHolder helper,
                                    final NewsComment item) {
                                helper.setText(
                                        R.id.text_name,
                                        item.getComment1()
                                                .getNickname());
                                // The avatar URL is a fixed server base followed by the image path
                                // stored on the comment.
                                helper.setImageByUrlnew(
                                        R.id.img_user,
                                        "http://203.0.113.10/yuedao"+item.getComment1()
                                                .getUserimage());
                                helper.setText(
                                        R.id.text_time,
                                        item.getComment1()
                                                .getTime());

                                // The floor number is the comment's list position plus one: the
                                // first comment shows 1楼 and the third shows 3楼. indexOf returns
                                // the first element equal to item.
                                helper.setText(R.id.text_floor,
                                        String.format("%1$s楼",
                                                data.getComment()
                                                        .indexOf(item) + 1));
                                helper.setText(
                                        R.id.text_content,
                                        item.getComment1()
                                                .getContent());
                                // Tapping a commenter's avatar opens FriendInfoActivity with that
                                // commenter's userid.
                                helper.getConvertView().findViewById(
                                        R.id.img_user).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(Campus_NewsInfo_Activity.this, FriendInfoActivity.class);
                                        i.putExtra("userid", item.getComment1().getUserid());
                                        startActivity(i);
                                    }
                                });
                            }
                        };
                        listComment.setAdapter(mAdapter);
                        // The flag is set only after the setChecked above, so the first load's
                        // checkbox change has already passed without a request.
                        if (!isInitiated) {
                            isInitiated = true;
                        }
                    }
                });
    }

    /**
     * Starts the first load; the views and request maps come from iniView, which runs before it.
     */
    private void iniData() {
        refresh();
    }

}
