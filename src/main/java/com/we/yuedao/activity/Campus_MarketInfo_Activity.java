/*
 * Shows one campus market listing, chosen by the id passed in the launching intent, and lets the
 * user comment on it and collect or uncollect it. onCreate binds the views and reads the intent
 * extras, then calls refresh, which requests the listing from the server. The response fills the
 * seller details, title, time, price range and text, the image carousel and the numbered comment
 * list. Posting a comment calls refresh again once the server answers, so the whole page reloads.
 * The two collect buttons take turns being visible and stand for the listing's collected state.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.R;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.slideshow.CircleFlowIndicator;
import com.we.yuedao.slideshow.MarketImagePagerAdapter;
import com.we.yuedao.slideshow.ViewFlow;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.tools.UrlMap;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.MarketInfo;
import dyy.volley.entity.NewsComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The server is reached only through the inherited LoadingGet helper, which parses the reply with
 * the given Gson type. Results come back through DataCallBack.callbackRight, so each handler here
 * acts only on the success path.
 */
public class Campus_MarketInfo_Activity extends BaseActivity {

    private Button btn_back;
    private Button btn_collect_no;
    private Button btn_collect_yes;
    private TextView head_info;

    private TextView mPersoninfocamp;
    private TextView mPersoninfoname;
    private TextView mPersoninfophone;
    private TextView mTopic;
    private TextView mTime;
    private ImageView mSalesflag;
    private TextView mPrice;
    /**
     * Replaced by the comment list of each loaded response; the adapter reads the response's own
     * list, not this field.
     */
    private List<NewsComment> mCommentData;

    private CommonAdapternnc<NewsComment> mAdapter;

    private UrlMap refreshUrl;

    private TextView mContent;
    private ViewFlow mViewFlow;
    private CircleFlowIndicator mFlowIndicator;
    private EditText editComment;
    private TextView btnSend;

    /**
     * Listing id from the "id" extra, or 0 if that extra is absent. It is sent as marketid in
     * every request this screen makes.
     */
    private int mMarketid;
    private int mMessageId;

    /**
     * Kept for the life of the screen and refilled on each refresh, which is why refresh clears it
     * first.
     */
    private ArrayList<String> imageUrlList = new ArrayList<String>();

    private ListViewForScrollView listComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // iniView must run before iniData, because refresh sends mMarketid and mMessageId, which
        // iniView reads, and its callback writes into the views iniView binds.
        setContentView(R.layout.activity_flea_info);
        iniView();
        iniData();
        setOnClick();
    }

    private void iniView() {
        head_info = (TextView) findViewById(R.id.header_info_tv);
        head_info.setVisibility(View.VISIBLE);
        head_info.setText("校园大集");

        btn_back = (Button) findViewById(R.id.top_return_button);
        btn_back.setVisibility(View.VISIBLE);

        btn_collect_no = (Button) findViewById(R.id.btn_top_collect_no);
        // The uncollected button starts visible and the collected one keeps its layout state;
        // refresh sets both from the server's praise flag.
        btn_collect_no.setVisibility(View.VISIBLE);

        btn_collect_yes = (Button) findViewById(R.id.btn_top_collect_yes);

        mPersoninfocamp = (TextView) findViewById(R.id.fleaInfo_camp);
        mPersoninfoname = (TextView) findViewById(R.id.fleaInfo_name);
        mPersoninfophone = (TextView) findViewById(R.id.fleaInfo_phone);
        mTopic = (TextView) findViewById(R.id.fleaInfo_title);
        mTime = (TextView) findViewById(R.id.fleaInfo_time);
        mSalesflag = (ImageView) findViewById(R.id.fleaInfo_SellOrBuy);
        mPrice = (TextView) findViewById(R.id.fleaInfo_price);
        mContent = (TextView) findViewById(R.id.fleaInfo_txt);
        listComment = (ListViewForScrollView) findViewById(R.id.fleaInfo_lv_comment);
        editComment = (EditText) findViewById(R.id.com_txt);
        btnSend = (TextView) findViewById(R.id.text_send);
        mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
        mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty or only whitespace gets a prompt instead of a request. The
                // text actually sent is taken untrimmed.
                if (TextUtils.isEmpty(editComment.getText().toString().trim())) {
                    Toast.makeText(Campus_MarketInfo_Activity.this, "请输入评论!", Toast.LENGTH_SHORT).show();
                } else {
                    String comment = editComment.getText().toString();
                    UrlMap commentUrl = new UrlMap("/user/market/addcomment1");
                    commentUrl.put("marketid", mMarketid);
                    // Emoji are stripped before the text is encoded by Tools, and the result goes
                    // out as a request parameter.
                    commentUrl.put("content", Tools.getUTF8XMLString(Tools.filterEmoji(comment)));
                    LoadingGet(commentUrl, new TypeToken<BaseObject<String>>() {
                    }.getType(), new DataCallBack<String>() {
                        @Override
                        public void callbackRight(String data) {
                            // Success is taken to be a reply with no data payload. Only then is
                            // the input cleared and the page reloaded, so the new comment shows
                            // with its floor number.
                            if (data == null) {
                                Toast.makeText(Campus_MarketInfo_Activity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                editComment.setText("");
                                refresh();
                            }
                        }
                    });
                }
            }
        });

        //得到交易集信息列表的ID
        Intent intent = getIntent();
        mMarketid = intent.getIntExtra("id",0);
        mMessageId = intent.getIntExtra("messageid", 0);
    }

    private void iniBanner(ArrayList<String> imageUrlList) {
        //设置广告条目的内容
        mViewFlow.setAdapter(new MarketImagePagerAdapter(Campus_MarketInfo_Activity.this,imageUrlList));
        // The side buffer is set to the image count, so it grows with the number of images.
        mViewFlow.setmSideBuffer(imageUrlList.size());//这个是用来设置实际上出来模拟无限轮播的假数据的个数
        mViewFlow.setFlowIndicator(mFlowIndicator);//设置指示器
        mViewFlow.setTimeSpan(4500);//切换的时间
        // Starts at a large multiple of the image count. For example, 3 images give position 3000,
        // and 3000 mod 3 is 0. With no images this is 0.
        mViewFlow.setSelection(imageUrlList.size() * 1000);//设置初始位置
    }

    // 请求数据
    private void refresh() {
        UrlMap url = new UrlMap("/user/market/info");
        url.put("marketid", mMarketid);
        // messageid is added only when it is non-zero.
        if (mMessageId != 0) {
            url.put("messageid", mMessageId);
        }
        LoadingGet(url, new TypeToken<BaseObject<MarketInfo>>() {
        }.getType(), new DataCallBack<MarketInfo>() {

            @Override
            public void callbackRight(final MarketInfo data) {
                // Each callback rebuilds the whole page from the response, so repeated refreshes
                // replace the earlier content.
                mCommentData = data.getComment();
                mPersoninfophone.setText("联系方式: " + data.getInfo().getPhone());
                mPersoninfoname.setText("姓名: " + data.getInfo().getContactname());
                mPersoninfocamp.setText("学校: " + data.getInfo().getUnit());
                mTopic.setText(data.getInfo().getTopic());
                mTime.setText("发布时间:" + data.getInfo().getTime());
                // The praise flag from the server decides which collect button shows. This
                // overrides any toggle made earlier by a tap.
                if(data.getInfo().isEverpraise()){
                    btn_collect_no.setVisibility(View.GONE);
                    btn_collect_yes.setVisibility(View.VISIBLE);
                }else {
                    btn_collect_no.setVisibility(View.VISIBLE);
                    btn_collect_yes.setVisibility(View.GONE);
                }
                // The to-buy icon is set only when the flag equals this literal. Otherwise the
                // ImageView keeps the image from the layout.
                if(data.getInfo().getSalesflag().equals("我要买")){
                    mSalesflag.setImageResource(R.drawable.ic_tobuy);
                }
                // Both prices are cast to int, which drops any fraction. For example, 12.9 and
                // 30.0 become "12 - 30" followed by the currency suffix.
                mPrice.setText((int) data.getInfo().getMinprice() + " - " + (int) data.getInfo().getMaxprice() + "元");
                mContent.setText(data.getInfo().getContent());
                // A new adapter is created on every refresh and set on the list at the end of this
                // callback.
                mAdapter = new CommonAdapternnc<NewsComment>(Campus_MarketInfo_Activity.this,
                        data.getComment(), R.layout.item_campus_news_comment) {

                    @Override
                    public void convert(ViewHolder helper, NewsComment item) {
                        helper.setText(R.id.text_name, item.getComment1().getNickname());
                        // The server returns the avatar path as relative, and it is joined to a
                        // fixed base URL here.
                        helper.setImageByUrlnew(R.id.img_user, "http://203.0.113.10/yuedao" + item.getComment1().getUserimage());
                        helper.setText(R.id.text_time, item.getComment1().getTime());
                        helper.setText(R.id.text_content, item.getComment1().getContent());
                        // The floor number is the item's index in the response's comment list plus
                        // one. For example, the third comment gets 3 in the floor label.
                        helper.setText(R.id.text_floor, String.format("%1$s楼", data.getComment().indexOf(item) + 1));
                        // The view holder is reused between rows, so the listener captures this
                        // row's item to open the right user's profile.
                        final NewsComment itemCopy = item;
                        helper.getConvertView().findViewById(R.id.img_user).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(Campus_MarketInfo_Activity.this, FriendInfoActivity.class);
                                i.putExtra("userid", itemCopy.getComment1().getUserid());
                                startActivity(i);
                            }
                        });
                    }
                };

                // Clearing first stops images from an earlier load from piling up in the carousel.
                imageUrlList.clear();
                for (int i = 0;i < data.getInfo().getImage().size();i++){
                    String imagePath = data.getInfo().getImage().get(i);
                    // Image paths are relative and get the same fixed base URL as the avatars.
                    imageUrlList.add("http://203.0.113.10/yuedao" + imagePath);

                }
                iniBanner(imageUrlList);
                listComment.setAdapter(mAdapter);
            }
        });
    }


    /**
     * Loading the data is just the first refresh. Later refreshes come only from a successful
     * comment post.
     */
    private void iniData() {
        refresh();
    }

    private void setOnClick() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Campus_MarketInfo_Activity.this.finish();
            }
        });

        btn_collect_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons swap before the request is sent. The callback only shows a toast, so
                // the swap stays even if the success callback never runs.
                btn_collect_yes.setVisibility(View.VISIBLE);
                btn_collect_no.setVisibility(View.GONE);
                // Collect and uncollect send only marketid to their own endpoints. The reply
                // payload is ignored.
                UrlMap urlPraise = new UrlMap("/user/market/praise","marketid",mMarketid);
                LoadingGet(urlPraise, new TypeToken<BaseObject<String>>() {
                        }.getType(),
                        new DataCallBack<String>() {
                            @Override
                            public void callbackRight(String data) {
                                Toast toast = Toast.makeText(Campus_MarketInfo_Activity.this,
                                        "收藏成功!", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        });
            }
        });

        btn_collect_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the collect handler: the visibility swaps right away and the unpraise
                // endpoint is called with the same listing id.
                btn_collect_yes.setVisibility(View.GONE);
                btn_collect_no.setVisibility(View.VISIBLE);
                UrlMap urlPraise = new UrlMap("/user/market/unpraise","marketid",mMarketid);
                LoadingGet(urlPraise, new TypeToken<BaseObject<String>>() {
                        }.getType(),
                        new DataCallBack<String>() {
                            @Override
                            public void callbackRight(String data) {

                                Toast toast = Toast.makeText(Campus_MarketInfo_Activity.this,
                                        "取消收藏!", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        });
            }
        });

    }
}
