/*
 * Shows one news item chosen by the newspushid extra: its title, time, click and comment counts,
 * HTML body in a WebView, and its comments, plus a box for posting a new comment. refresh fetches
 * the item and rebuilds the comment adapter. Posting sends the comment through a GET request and,
 * on success, clears the box and calls refresh so the new comment and counts appear. initviews
 * runs before initdatas because the response callback writes into the views it binds.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.CampusNewsInfo;
import dyy.volley.entity.Campus_NewsComment;

import java.util.ArrayList;
import java.util.List;

public class CampusNewsInfoActivity extends BaseWithActionBarActivity
		implements
			OnClickListener {
	private TextView textTitle;
	private ListView listComment;
	private TextView textTime;
	private TextView textClickNum;
	private TextView textCommentNum;
	private EditText editComment;
	private TextView btnSend;
	private CommonAdapternnc<Campus_NewsComment> mAdapter;
	private WebView mWebView;
	private boolean isInitiated = false;

	/**
	 * Id of the news item, read once from the intent (0 if absent) and used by both the fetch and
	 * the comment request.
	 */
	private int mynewspushid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campus_newsinfo);
		initActionBar();
		setActionBarLeftIcon(R.drawable.ic_back);
		setActionBarLeftIconListener(this);
		setActionBarTitle("约缘吧新闻详情");
		initviews();
		initdatas();
	}

	private void initdatas() {
		mynewspushid = getIntent().getIntExtra("newspushid", 0);
		refresh();

	}

	private void refresh() {
		LoadingGet(new UrlMap("/user/newspush/info", "newspushid",
				mynewspushid), new TypeToken<BaseObject<CampusNewsInfo>>() {
		}.getType(), new BaseActivity.DataCallBack<CampusNewsInfo>() {
			@Override
			public void callbackRight(CampusNewsInfo data) {
				// The topic appears twice, as the action bar title and in the page header.
				setActionBarTitle(data.getInfo().getTopic());
				textTitle.setText(data.getInfo().getTopic());
				textTime.setText(data.getInfo().getTime());
				textCommentNum.setText(data.getInfo().getCommentnum() + "");
				textClickNum.setText(data.getInfo().getClicknum() + "");
				// Content is loaded as HTML; the charset is given in the MIME type and the
				// encoding argument is null.
				mWebView.loadData(data.getInfo().getContent(),
						"text/html; charset=UTF-8", null);
				// With no comments, a one-row placeholder list is used so the list shows a notice
				// instead of staying blank; that placeholder item is never read, only the notice
				// text is set.
				if (data.getComment() != null && !data.getComment().isEmpty()) {
					mAdapter = new CommonAdapternnc<Campus_NewsComment>(
							CampusNewsInfoActivity.this, data.getComment(),
							R.layout.item_campusnewsinfo) {

						@Override
						public void convert(ViewHolder helper,
								Campus_NewsComment item) {
							helper.setText(R.id.text_content, item.getContent());
							helper.setText(R.id.text_time, item.getTime());
							helper.setText(R.id.text_name, item.getNickname());
							helper.setImageByUrlnew(R.id.img_user,
									"http://203.0.113.10/yuedao"
											+ item.getUserimage());

						}
					};
				} else {
					List<Campus_NewsComment> dataNull = new ArrayList<Campus_NewsComment>();
					dataNull.add(new Campus_NewsComment());
					mAdapter = new CommonAdapternnc<Campus_NewsComment>(
							CampusNewsInfoActivity.this, dataNull,
							R.layout.item_data_null) {

						@Override
						public void convert(ViewHolder helper,
								Campus_NewsComment item) {
							helper.setText(R.id.text_notice, "暂时没有评论");
						}
					};
				}
				listComment.setAdapter(mAdapter);
			}
		});
	}

	private void initviews() {
		textTitle = (TextView) findViewById(R.id.text_title);
		listComment = (ListView) findViewById(R.id.freshInfo_com_lv);
		textTime = (TextView) findViewById(R.id.text_time);
		textClickNum = (TextView) findViewById(R.id.freshInfo_djNum);
		textCommentNum = (TextView) findViewById(R.id.freshInfo_comNum);
		editComment = (EditText) findViewById(R.id.com_txt);
		btnSend = (TextView) findViewById(R.id.text_send);
		mWebView = (WebView) findViewById(R.id.webview_content);

		btnSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text that is only whitespace counts as empty, but the comment sent below is the
				// untrimmed text.
				if (TextUtils.isEmpty(editComment.getText().toString().trim())) {
					Toast.makeText(CampusNewsInfoActivity.this, "请输入评论!",
							Toast.LENGTH_SHORT).show();
				} else {
					final String comment = editComment.getText().toString();
					UrlMap commentUrl = new UrlMap(
							"/user/newspush/comment");
					commentUrl.put("newspushid", mynewspushid);
					// Emoji are filtered out first, then the result goes through
					// Tools.getUTF8XMLString before becoming the content parameter.
					commentUrl.put("content", Tools.getUTF8XMLString(Tools
							.filterEmoji(comment)));
					LoadingGet(commentUrl,
							new TypeToken<BaseObject<String>>() {
							}.getType(), new BaseActivity.DataCallBack<String>() {
								@Override
								public void callbackRight(String data) {
									// A null data value is taken as success; any other returned
									// string leaves the input as it is and shows nothing.
									if (data == null) {
										Toast.makeText(
												CampusNewsInfoActivity.this,
												"发布成功", Toast.LENGTH_SHORT).show();
										editComment.setText("");
										// Reloads the whole item so the new comment and updated
										// counts appear.
										refresh();
									}
								}
							});
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left_icon:
			finish();
			break;
		default:
			break;
		}
	}

}
