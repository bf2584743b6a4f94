/*
 * Shows one post, fetched by the id passed in the launching intent, with its author, text, images,
 * praise count and comments, and lets the user comment on it, report it and praise or unpraise it.
 * onCreate runs iniView, which reads the ids and builds refreshUrl, then iniData, which starts the
 * first fetch, then setListeners, which attaches all handlers. Each refresh redraws the post and
 * builds a new comment adapter. The isInitiated flag is shared by refresh and the praise handlers,
 * so that box changes made while showing server state only animate and send no request.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.tools.UrlMap;
import com.we.yuedao.ui.ChangeOneAnimation;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.NewsComment;
import dyy.volley.entity.ThinkingInfo;

import java.util.ArrayList;
import java.util.List;

public class Campus_ThinkingInfo_Activity extends BaseActivity {

	private Button btn_back;
	private TextView head_info;
	private TextView mCommentnum, mContent, mTime, mNickname, mClicknum,
			textPraiseChange;
	private ImageView mHeader, img1, img2, img3, img4, img5;
	private List<ImageView> imgList = new ArrayList<ImageView>();
	private ListViewForScrollView listComment;
	private CommonAdapternnc<NewsComment> mAdapter;
	private EditText editComment;
	private CheckBox chkPraise;
	private TextView btnSubmit, textReport;

	private int mThinkingid;
	private UrlMap refreshUrl, reportUrl;
	private AlertDialog dialogReport;

	/**
	 * Stays false until the first refresh succeeds; while false, a change of the praise box only
	 * runs its animation. The praise callbacks also clear it for a moment so they can undo the box
	 * without sending a request.
	 */
	private boolean isInitiated = false;
	/**
	 * A value of 0 means the intent carried no message id.
	 */
	private int mMessageId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fresh_info);

		iniView();
		iniData();
		setListeners();
	}

	private void iniView() {

		head_info = (TextView) findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);
		head_info.setText("学习吧");
		btn_back = (Button) findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);

		mNickname = (TextView) findViewById(R.id.name_freshInfo_head);
		mTime = (TextView) findViewById(R.id.freshInfo_time);
		mContent = (TextView) findViewById(R.id.txt_freshInfo);
		mCommentnum = (TextView) findViewById(R.id.freshInfo_comNum);
		mClicknum = (TextView) findViewById(R.id.freshInfo_djNum);
		mHeader = (ImageView) findViewById(R.id.img_freshInfo_head);
		chkPraise = (CheckBox) findViewById(R.id.action_praise);
		textPraiseChange = (TextView) findViewById(R.id.freshInfo_djNum_change);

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

		editComment = (EditText) findViewById(R.id.com_txt);
		btnSubmit = (TextView) findViewById(R.id.text_send);
		textReport = (TextView) findViewById(R.id.text_report);
		listComment = (ListViewForScrollView) findViewById(R.id.freshInfo_com_lv);
		Intent intent = getIntent();
		// A missing extra gives 0, which is then sent as the thinkingid.
		mThinkingid = intent.getIntExtra("id", 0);
		mMessageId = intent.getIntExtra("messageid", 0);
		refreshUrl = new UrlMap("/user/thinking/info");
		refreshUrl.put("thinkingid", mThinkingid);
		// The messageid parameter is only added when the intent carried a nonzero value.
		if (mMessageId != 0) {
			refreshUrl.put("messageid", mMessageId);
		}
	}

	private void iniData() {
		refresh();

	}

	private void setListeners() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Built here and not in iniView, but mThinkingid is already set because iniView runs first
		// in onCreate.
		reportUrl = new UrlMap("/user/thinking/report");
		reportUrl.put("thinkingid", mThinkingid);

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text is only used for the empty check, so a comment of only spaces
				// is refused, while the text sent keeps its leading and trailing spaces.
				if (TextUtils.isEmpty(editComment.getText().toString().trim())) {
					Toast.makeText(Campus_ThinkingInfo_Activity.this, "请输入评论!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				final String comment = editComment.getText().toString();
				UrlMap commentUrl = new UrlMap("/user/thinking/addcomment1");
				commentUrl.put("thinkingid", mThinkingid);
				// Emoji are removed with Tools.filterEmoji before Tools.getUTF8XMLString converts
				// the text for the request.
				commentUrl.put("content",
						Tools.getUTF8XMLString(Tools.filterEmoji(comment)));
				LoadingGet(commentUrl,
						new TypeToken<BaseObject<String>>() {
						}.getType(), new DataCallBack<String>() {

							@Override
							public void callbackRight(String data) {
								// Success is only shown when the response data is null; any
								// non-null string leaves the typed text and the list unchanged.
								if (data == null) {
									Toast.makeText(
											Campus_ThinkingInfo_Activity.this,
											"发布成功", Toast.LENGTH_SHORT).show();
									editComment.setText("");
									// Fetches the whole post again, which rebuilds the comment
									// list so the new comment appears.
									refresh();
								}
							}
						});
			}
		});
		// Created once and shown again on each tap of the report text.
		dialogReport = new AlertDialog.Builder(Campus_ThinkingInfo_Activity.this)
				.setTitle("举报").setMessage("确定要举报吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The report request sends only the thinkingid; the page does not change
						// after it.
						LoadingGet(reportUrl,
								new TypeToken<BaseObject<String>>() {
								}.getType(), new DataCallBack<String>() {
									@Override
									public void callbackRight(String data) {
										Toast.makeText(
												Campus_ThinkingInfo_Activity.this,
												"举报成功!", Toast.LENGTH_SHORT).show();
									}
								});
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialogReport.dismiss();
							}
						}).create();

		textReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogReport.show();
			}
		});

		mClicknum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the count toggles the box, so it goes through the same change listener
				// as a tap on the box.
				chkPraise.performClick();
			}
		});
		chkPraise
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton group,
							boolean isChecked) {
						// The animation runs for every change, including those made by refresh and
						// by the undo in the callbacks, because it comes before the isInitiated
						// check.
						new ChangeOneAnimation(
								Campus_ThinkingInfo_Activity.this,
								textPraiseChange, mClicknum)
								.generateAnimator(
										isChecked ? ChangeOneAnimation.ChangeDirection.ADD
												: ChangeOneAnimation.ChangeDirection.DECREASE)
								.start();
						// Changes made before the first load finishes, such as refresh checking
						// the box, send no request.
						if (!isInitiated)
							return;
						if (isChecked) {
							LoadingGet(new UrlMap("/user/thinking/praise", "thinkingid", mThinkingid),
									new TypeToken<BaseObject<String>>() {
									}.getType(),
									new DataCallBack<String>() {
										@Override
										public void callbackRight(String data) {
										}

										@Override
										public void callbackWrong(
												String message) {
											super.callbackWrong(message);
											// When the server rejects the praise the box is
											// unchecked again; the flag keeps this listener from
											// sending an unpraise.
											isInitiated = false;
											chkPraise.setChecked(false);
											isInitiated = true;
										}
									});
						} else
							LoadingGet(new UrlMap("/user/thinking/unpraise",
									"thinkingid", mThinkingid),
									new TypeToken<BaseObject<String>>() {
									}.getType(),
									new DataCallBack<String>() {
										@Override
										public void callbackRight(String data) {
										}

										@Override
										public void callbackWrong(
												String message) {
											super.callbackWrong(message);
											// The same undo as in the praise callback: the box is
											// checked again without sending a praise.
											isInitiated = false;
											chkPraise.setChecked(true);
											isInitiated = true;
										}
									});

					}
				});

	}

	private void refresh() {

		LoadingGet(
				refreshUrl,
				new TypeToken<BaseObject<ThinkingInfo>>() {
				}.getType(),
				new DataCallBack<ThinkingInfo>() {

					@Override
					public void callbackRight(final ThinkingInfo data) {
						// Every field comes from data.getInfo(); the comments come from
						// data.getComment().
						mNickname.setText(data.getInfo().getNickname());
						mTime.setText(data.getInfo().getTime());
						mContent.setText(data.getInfo().getContent());
						mCommentnum.setText(Integer.toString(data.getInfo()
								.getCommentnum()));
						// The server sends everpraise as the text "true". When it is set and the
						// box is not checked yet, the shown count is one less than the server count,
						// because the box's animation adds the user's own praise back; for example
						// 5 praises shows 4, then becomes 5. A box already checked hears no change.
						if (data.getInfo().getEverpraise().equals("true")) {
							mClicknum.setText(Integer.toString(data.getInfo()
									.getPraisenum() - (chkPraise.isChecked() ? 0 : 1)));
							chkPraise.setChecked(true);
						} else {
							mClicknum.setText(Integer.toString(data.getInfo()
									.getPraisenum()));
							chkPraise.setChecked(false);
						}
						Tools.setImageViewUrl(data.getInfo().getUserimage(),
								mHeader);

						// Set again on each refresh so the tap opens the profile of the author in
						// the latest data.
						mHeader.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent i = new Intent(
										Campus_ThinkingInfo_Activity.this,
										FriendInfoActivity.class);
								i.putExtra("userid", data.getInfo().getUserid());
								startActivity(i);
							}
						});
						// Image i goes into the i-th of the five image views, in order; views past
						// the number of images are not cleared by this code.
						if (data.getInfo().getImage().size() != 0) {
							for (int i = 0; i < data.getInfo().getImage()
									.size(); i++) {
								Tools.setImageViewUrl(data.getInfo().getImage()
										.get(i), imgList.get(i));
							}
						}
						// A new adapter is built on each refresh over the server's comment list,
						// instead of updating the old one.
						mAdapter = new CommonAdapternnc<NewsComment>(
								Campus_ThinkingInfo_Activity.this, data
								.getComment(),
								R.layout.item_campus_news_comment) {

							@Override
							public void convert(ViewHolder helper,
									final NewsComment item) {
								helper.setText(R.id.text_name, item.getComment1().getNickname());
								helper.setImageByUrlnew(R.id.img_user, "http://203.0.113.10/yuedao" + item.getComment1().getUserimage());
								helper.setText(R.id.text_time, item.getComment1().getTime());
								// The floor is the comment's index in the list plus one; for
								// example the third comment shows 3楼.
								helper.setText(R.id.text_floor, String.format("%1$s楼", data.getComment().indexOf(item) + 1));
								helper.setText(R.id.text_content, item.getComment1().getContent());
								// Set on each bind, so a reused row opens the profile of the
								// commenter it now shows.
								helper.getConvertView()
										.findViewById(R.id.img_user)
										.setOnClickListener(
												new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														Intent i = new Intent(
																Campus_ThinkingInfo_Activity.this,
																FriendInfoActivity.class);
														i.putExtra(
																"userid",
																item.getComment1().getUserid());
														startActivity(i);
													}
												});
							}
						};

						listComment.setAdapter(mAdapter);
						// From the first successful load on, changes of the praise box send praise
						// or unpraise requests.
						if (!isInitiated) {
							isInitiated = true;
						}
					}
				});
	}
}
