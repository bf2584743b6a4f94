/*
 * Shows one topic post (notice) with its author, text, praise count, up to five images and
 * comments. It also lets the user add a comment and toggle praise. The notice id comes from the
 * intent as a string extra, and an optional int messageid picks which Api.getnoticeinfo overload
 * refresh calls. Each response is stored in the data and retFlag fields and passed to DataProcess
 * with its code; dataright then fills the views for GETNOTICELIST, and datawrong shows the stored
 * reason. Sending a comment calls refresh again, so dataright runs once per load. isInitiated
 * keeps the praise checkbox from sending requests while that first load sets its state.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.Bean;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.tools.UrlMap;
import com.we.yuedao.ui.ChangeOneAnimation;
import com.we.yuedao.ui.ChangeOneAnimation.ChangeDirection;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.NewsComment;
import dyy.volley.entity.NoticeInfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityInfo_Activity extends BaseActivity {

	private Button btn_back;
	private TextView head_info;
	private EditText comTxt;
	private ImageView mFasong;

	private ImageView mUserimage;
	private TextView mNickname;
	private TextView mTime;
	private TextView mTopic;
	private TextView mContent;
	private TextView mDznum;
	private CheckBox mPraise;
	private TextView mDznumChange;
	private TextView mComnum;
	private ListView listComment;
	private int mNoticeid;
	/**
	 * 0 means no message id was passed.
	 */
	private int mMessageId;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private ImageView img5;

	// 控制器
	private CommonAdapternnc<Bean> mAdapter;
	// 存储数据
	private List<Bean> mDatas = new ArrayList<Bean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		iniView();
		iniData();
		setOnClick();
	}

	// 初始化控件
	private void iniView() {
		// 页首显示的字
		head_info = (TextView) findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);
		head_info.setText("主题帖");
		// 发送评论
		mFasong = (ImageView) findViewById(R.id.btn_activity_reply);
		// 返回
		btn_back = (Button) findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);
		// 评论框
		comTxt = (EditText) findViewById(R.id.activity_reply_et);

		mNickname = (TextView) findViewById(R.id.notice_activity_name);
		mTime = (TextView) findViewById(R.id.notice_activity_time);
		mTopic = (TextView) findViewById(R.id.notice_activity_title);
		mContent = (TextView) findViewById(R.id.notice_activity_content);
		mDznum = (TextView) findViewById(R.id.text_praise_num);
		mDznumChange = (TextView) findViewById(R.id.text_praise_num_change);
		mPraise = (CheckBox) findViewById(R.id.action_praise);
		mComnum = (TextView) findViewById(R.id.activity_comNum);
		mUserimage = (ImageView) findViewById(R.id.notice_activity_head);

		img1 = (ImageView) findViewById(R.id.activity_img1);
		img2 = (ImageView) findViewById(R.id.activity_img2);
		img3 = (ImageView) findViewById(R.id.activity_img3);
		img4 = (ImageView) findViewById(R.id.activity_img4);
		img5 = (ImageView) findViewById(R.id.activity_img5);

		listComment = (ListView) findViewById(R.id.activity_info_lv);

		Intent intent = getIntent();
		// noticeid arrives as a string extra. If it is absent or not numeric, parseInt throws
		// NumberFormatException.
		mNoticeid = Integer.parseInt(intent
				.getStringExtra("noticeid"));
		// Defaulting to 0 makes refresh use the overload without a message id.
		mMessageId = intent.getIntExtra("messageid", 0);
		
		Log.v("sxl", Integer.toString(mNoticeid));
		comTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Empty or whitespace-only text greys out the send icon and makes it unclickable.
				if (s.length() == 0 || s.toString().trim().length() == 0) {
					mFasong.setImageResource(R.drawable.commit_grey);
					mFasong.setClickable(false);// 设置不可点的状态
				} else {
					mFasong.setImageResource(R.drawable.commit_orange);
					mFasong.setClickable(true);
					// A fresh listener replaces the old one on every non-blank edit. It reads the
					// box at click time, so it always sends the current text.
					mFasong.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String comment = comTxt.getText().toString().trim();
							UrlMap url = new UrlMap(
									"/user/notice/addcomment1");
							url.put("noticeid", mNoticeid);
							// Emoji are filtered out and the text is converted with
							// Tools.getUTF8XMLString before it goes into the request.
							url.put("content", Tools.getUTF8XMLString(Tools.filterEmoji(comment)));
							LoadingGet(url, new TypeToken<BaseObject<String>>() {
							}.getType(), new DataCallBack<String>() {

								@Override
								public void callbackRight(String data) {
									Toast.makeText(ActivityInfo_Activity.this, "发送成功!",
											Toast.LENGTH_SHORT).show();
									// Clearing the box fires afterTextChanged with empty text,
									// which greys the send icon again.
									comTxt.setText("");
									// Reloads the whole post so the new comment and the updated
									// count appear.
									refresh();
								}

								@Override
								public void callbackWrong(String msg) {
									super.callbackWrong(msg);
									comTxt.setText("");
								}
							});

						}

					});
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	// 初始化数据
	private void iniData() {
		refresh();
	}

	//刷新主题帖详情
	private void refresh(){
		// A nonzero message id is passed on through the second overload.
		if(mMessageId==0)
		{
			Api.getnoticeinfo(ActivityInfo_Activity.this,mNoticeid, new ResponseListener< BaseObject<NoticeInfo>>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Sayerror();
				}

				@Override
				public void onResponse(BaseObject<NoticeInfo> response) {
					// dataright and datawrong read the data field rather than a parameter, so it
					// must be set before DataProcess runs.
					retFlag=GETNOTICELIST;
					data=response;
					DataProcess(response.getCode(), retFlag);
				}
			});
		}
		else
		{
			Api.getnoticeinfo(ActivityInfo_Activity.this,mNoticeid, mMessageId,new ResponseListener< BaseObject<NoticeInfo>>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Sayerror();
				}

				@Override
				public void onResponse(BaseObject<NoticeInfo> response) {
					retFlag=GETNOTICELIST;
					data=response;
					DataProcess(response.getCode(), retFlag);
				}
			});
		}
	}
	// 设置相应的监听
	private void setOnClick() {
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mDznum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the count toggles the checkbox, which goes through the same listener as
				// a direct tap.
				mPraise.performClick();
			}
		});

		mPraise.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// The count animation plays on every change, including the ones set by dataright
				// and by a rollback.
				ChangeOneAnimation anim = new ChangeOneAnimation(ActivityInfo_Activity.this, mDznumChange, mDznum);
				if (isChecked) {
					anim.generateAnimator(ChangeDirection.ADD).start();
				} else {
					anim.generateAnimator(ChangeDirection.DECREASE).start();
				}
				// Before the first load finishes, changes only animate; no praise or unpraise
				// request is sent.
				if (isInitiated) {
					if (isChecked) {
						LoadingGet(new UrlMap("/user/notice/praise", "noticeid", mNoticeid),
								new TypeToken<BaseObject<String>>() {
								}.getType(), new DataCallBack<String>() {
									@Override
									public void callbackRight(String data) {

									}

									@Override
									public void callbackWrong(String msg) {
										super.callbackWrong(msg);
										// A failed praise unchecks the box again; isInitiated is
										// cleared meanwhile so this listener sends no unpraise.
										isInitiated = false;
										mPraise.setChecked(false);
										isInitiated = true;
									}
								});
					} else {
						LoadingGet(new UrlMap("/user/notice/unpraise", "noticeid", mNoticeid),
								new TypeToken<BaseObject<String>>() {
								}.getType(), new DataCallBack<String>() {
									@Override
									public void callbackRight(String data) {

									}

									@Override
									public void callbackWrong(String msg) {
										super.callbackWrong(msg);
										isInitiated = false;
										// Mirror of the praise rollback: a failed unpraise
										// re-checks the box without sending a new request.
										mPraise.setChecked(true);
										isInitiated = true;
									}
								});
					}
				}
			}
		});
	}

	/**
	 * Set in refresh's callbacks and read by dataright and datawrong; each response overwrites the
	 * previous one.
	 */
	private int retFlag;
	private BaseObject<NoticeInfo> data;
	/**
	 * Becomes true after the first successful load and then stays true, but for the moment a failed
	 * request is rolled back, so later refreshes that call setChecked do send requests.
	 */
	private boolean isInitiated = false;
	private static final int GETNOTICELIST=101;

	@Override
	public void dataright(int retFlag) {
		switch (retFlag) {
		case GETNOTICELIST:
			mNickname.setText(data.getData().getInfo().getNickname());
			mTime.setText(data.getData().getInfo().getTime());
			mTopic.setText(data.getData().getInfo().getTopic());
			mContent.setText(data.getData().getInfo().getContent());
			// The server's everpraise flag is compared as the string "true".
			if(data.getData().getInfo().getEverpraise().equals("true"))
			{
				// Unless the box is already checked, the shown count leaves out the user's own
				// praise, so checking the box plus the animation on the count make up the full
				// total; e.g. praisenum 5 with everpraise "true" shows 4, then 5.
				mDznum.setText(""+(data.getData().getInfo().getPraisenum() - (mPraise.isChecked() ? 0 : 1)));
				mPraise.setChecked(true);
			}
			else
			{
				// Not praised: the server count is shown as-is and the box is unchecked.
				mDznum.setText(""+data.getData().getInfo().getPraisenum());
				mPraise.setChecked(false);
			}
			mComnum.setText(Integer.toString(data.getData().getInfo().getCommentnum()));
			Tools.setImgurl("http://203.0.113.10/yuedao" + data.getData().getInfo().getUserimage(), mUserimage);
			// The click handler captures this response, so it keeps opening this author even after
			// a later refresh replaces data.
			final BaseObject<NoticeInfo> dataCopy = data;
			mUserimage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent i = new Intent(ActivityInfo_Activity.this, FriendInfoActivity.class);
					i.putExtra("userid", dataCopy.getData().getInfo().getUserid());
					startActivity(i);
				}
			});
			// Image slots fill in order while the list is long enough, up to five. For example,
			// three images fill img1 to img3 and leave img4 and img5 as they were. An empty list
			// hides only img1 to img3.
			if (data.getData().getInfo().getImage().size() == 0) {
				img1.setVisibility(View.GONE);
				img2.setVisibility(View.GONE);
				img3.setVisibility(View.GONE);
			} else if (data.getData().getInfo().getImage().size() >= 1) {
				Tools.setImgurl("http://203.0.113.10/yuedao" + data.getData().getInfo().getImage().get(0), img1);

				if (data.getData().getInfo().getImage().size() >= 2) {
					Tools.setImgurl("http://203.0.113.10/yuedao" + data.getData().getInfo().getImage().get(1), img2);
					if (data.getData().getInfo().getImage().size() >= 3) {
						Tools.setImgurl("http://203.0.113.10/yuedao" + data.getData().getInfo().getImage().get(2), img3);
						if (data.getData().getInfo().getImage().size() >= 4) {
							Tools.setImgurl(
									"http://203.0.113.10/yuedao" + data.getData().getInfo().getImage().get(3), img4);
							if (data.getData().getInfo().getImage().size() >= 5) {
								Tools.setImgurl(
										"http://203.0.113.10/yuedao" + data.getData().getInfo().getImage().get(4),
										img5);
							}
						}
					}
				}
			}
			// Each load builds a new adapter over the response's comment list, replacing the
			// previous one.
			listComment.setAdapter(new CommonAdapternnc<NewsComment>(this, data.getData().getComment(),R.layout.item_info_comment) {
						@Override
						public void convert(ViewHolder helper,final NewsComment item) {
							helper.setText(R.id.item_comment_name, item.getComment1().getNickname());
							helper.setText(R.id.item_comment_time, item.getComment1().getTime());
							helper.setText(R.id.item_comment_txt, item.getComment1().getContent());
							helper.setImageByUrlnew(R.id.item_comment_photo,"http://203.0.113.10/yuedao" + item.getComment1().getUserimage());
							// Each comment photo opens the profile of that comment's author.
							helper.getConvertView().findViewById(R.id.item_comment_photo).setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent i = new Intent(ActivityInfo_Activity.this, FriendInfoActivity.class);
									i.putExtra("userid", item.getComment1().getUserid());
									startActivity(i);
									
								}
							});
							
						}
					});
			// The flag is raised only after the setChecked calls above, so the first load's praise
			// state sends no request.
			if (!isInitiated) {
				isInitiated = true;
			}
			break;		
		}
	}

	@Override
	public void datawrong(int retFlag) {
		// Shows the reason carried by the most recently stored response.
		ShowSureDlg(data.getReason());
	}
}
