/*
 * Shows one invite's details, loaded from /user/invite/info with the inviteid and optional
 * messageid intent extras, and lets the user apply, post a comment or, as creator of an open
 * invite, create a group. onCreate binds the views, builds the comment dialog, opens the applicant
 * tab, loads data and then wires the buttons, so refresh writes into views and a first tab that
 * already exist. Each refresh clears and refills commentList and applyUserList in place and hands
 * them to the two tab fragments, which share one container and are switched with hide and show.
 */
package com.we.yuedao.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.R;
import com.we.yuedao.application.MApplication;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Group;
import dyy.volley.entity.Invite;
import dyy.volley.entity.InviteApplyUser;
import dyy.volley.entity.InviteComment;
import dyy.volley.entity.InviteDetail;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActInfo_Activity extends BaseActivity implements OnClickListener {

	private FragmentManager fragmentManager;
	/**
	 * Created lazily by setTabSelection; mTab01 exists from onCreate on, while mTab02 stays null
	 * until the message tab is first opened.
	 */
	private ActInfo_baomingFrag mTab01;
	private ActInfo_messageFrag mTab02;

	private TextView ActBaoming;
	private TextView ActMessage;
	private TextView btn_baoming;
	private TextView btn_message;

	private ImageView imgIcon;
	private ImageView imgSex;
	private TextView textName;
	private TextView textAge;
	private TextView textUniversity;
	private TextView textFeeKind;
	private TextView textInviteMoneyType;
	private TextView textInviteTimeType;
	private TextView textTopic;
	private TextView textTime;
	private TextView textMaxNum;
	private TextView textSexLimit;
	private TextView textDes;
	private TextView textPublish;
	private TextView textPlace;
	private TextView textYuemoney;
	private TextView textDistance;
	private TextView textLocation;
	
	private TextView textSelectAll;
	private TextView head_info;// 标题栏——TextView控件
	private Button btn_back;// 标题栏——返回按钮
	private UrlMap inviteDetailUrl;
	private int mInviteId;
	/**
	 * Is 0 when the intent carries no messageid; only a nonzero id is added to the detail request.
	 */
	private int mMessageId;
	/**
	 * Set only by refresh: true only when the current user created the invite and isend is 1.
	 */
	private boolean isMyAct;
	/**
	 * Both lists keep the same instances for the activity's lifetime; refresh clears and refills
	 * them, so references handed out by the getters stay current.
	 */
	private List<InviteComment> commentList = new ArrayList<>();
	private List<InviteApplyUser> applyUserList = new ArrayList<>();
	private EditText editComment;
	private AlertDialog commentDialog;
	private boolean isAppoint = false;
	private InviteDetail mData;
	private String myName;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_info);
		iniView();
		fragmentManager = getFragmentManager();
		// Opening tab 0 before iniData means mTab01 exists when refresh's callback passes it the
		// applicant list and when its select-all handler runs.
		setTabSelection(0);
		iniData();
		setOnClick();
	}

	private void iniView() {
		head_info = (TextView) findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);
		head_info.setText("活动详情");
		btn_back = (Button) findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);

		ActBaoming = (TextView) findViewById(R.id.act_info_ActBaoming);
		ActBaoming.setOnClickListener(this);
		ActMessage = (TextView) findViewById(R.id.act_info_ActMessage);
		ActMessage.setOnClickListener(this);

		btn_baoming = (TextView) findViewById(R.id.btn_act_info_baoming);
		btn_message = (TextView) findViewById(R.id.btn_act_info_liuyan);

		textName = (TextView) findViewById(R.id.act_info_name);
		imgIcon = (ImageView) findViewById(R.id.yue_act_lv_photo);
		imgSex = (ImageView) findViewById(R.id.act_info_sex);
		textAge = (TextView) findViewById(R.id.act_info_age);
		textUniversity = (TextView) findViewById(R.id.act_info_school);
		textFeeKind = (TextView) findViewById(R.id.act_info_kind_fee);
		textInviteMoneyType = (TextView) findViewById(R.id.act_info_kind_yaoyue);
		textInviteTimeType = (TextView) findViewById(R.id.text_time_type);
		textTopic = (TextView) findViewById(R.id.act_info_ActTheme);
		textTime = (TextView) findViewById(R.id.act_info_ActTime);
		textMaxNum = (TextView) findViewById(R.id.act_info_Actnum);
		textSexLimit = (TextView) findViewById(R.id.act_info_Actsex);
		textDes = (TextView) findViewById(R.id.act_info_Actinfo);
		textPublish = (TextView) findViewById(R.id.act_info_time);
		textPlace = (TextView) findViewById(R.id.act_info_place);
		textYuemoney = (TextView) findViewById(R.id.text_yue_money);
		textLocation = (TextView) findViewById(R.id.yue_act_lv_location);
		textSelectAll = (TextView) findViewById(R.id.text_select_all);

		// The dialog wraps an EditText built in code; cancel clears the text, while submit sends
		// it and dismisses at once without waiting for the reply.
		editComment = new EditText(this);
		commentDialog = new AlertDialog.Builder(this).setView(editComment).setTitle("添加评论")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						editComment.setText("");
						commentDialog.dismiss();
					}
				}).setPositiveButton("提交", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String comment = editComment.getText().toString();
						UrlMap url = new UrlMap("/user/invite/comment");
						url.put("inviteid", mInviteId);
						// Emoji are stripped before Tools.getUTF8XMLString converts the text,
						// which then goes out as the content parameter.
						url.put("content", Tools.getUTF8XMLString(Tools.filterEmoji(comment)));
						LoadingGet(url, new TypeToken<BaseObject<String>>() {
						}.getType(), new DataCallBack<String>() {
							@Override
							public void callbackRight(String data) {
								Toast.makeText(ActInfo_Activity.this, "评论成功!", Toast.LENGTH_SHORT).show();
								editComment.setText("");
								// Reloads the whole invite so the new comment and the updated
								// comment count appear.
								refresh();
							}
						});
						dialog.dismiss();
					}
				}).create();
		// Needs the application's own-user info to be loaded already; a null getMyinfo() would
		// fail here during onCreate.
		myName = ((MApplication) getApplication()).getMyinfo().getNickname();
	}

	private void iniData() {
		// Missing extras default to 0, so a missing inviteid still builds a request with inviteid
		// 0.
		mInviteId = getIntent().getIntExtra("inviteid", 0);
		mMessageId = getIntent().getIntExtra("messageid", 0);
		inviteDetailUrl = new UrlMap("/user/invite/info", "inviteid", mInviteId);
		if (mMessageId != 0) {
			inviteDetailUrl.put("messageid", mMessageId);
		}
		isAppoint = getIntent().getBooleanExtra("isAppoint", false);
		if (isAppoint)
			textInviteTimeType.setText("预约");
		else
			textInviteTimeType.setText("即时");
		refresh();
	}

	/**
	 * Re-fetches the invite with the same inviteDetailUrl and repaints every field; used on open,
	 * after a comment is posted and after applying.
	 */
	private void refresh() {
		LoadingGet(inviteDetailUrl, new TypeToken<BaseObject<InviteDetail>>() {
		}.getType(), new DataCallBack<InviteDetail>() {
			@Override
			public void callbackRight(final InviteDetail data) {
				mData = data;
				final Invite info = data.getInfo();
				textName.setText(info.getCreatorname());
				textPublish.setText(info.getPublishtime());
				textTopic.setText(String.format("活动主题: %s", info.getTopic()));
				textTime.setText(String.format("活动时间: %s", info.getActivitytime()));
				textPlace.setText(String.format("活动地点: %s", info.getPlace()));
				textDes.setText(String.format(" %s", info.getContent()));
				ActBaoming.setText(String.format("已报名%d", info.getApplynum()));
				ActMessage.setText(String.format("留言%d", info.getCommentnum()));
				textLocation.setText(data.getInfo().getPositioninfo());
				Tools.setImageViewUrl(info.getCreatorimage(), imgIcon);
				imgIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ActInfo_Activity.this, FriendInfoActivity.class);
						intent.putExtra("userid", data.getInfo().getCreatorid());
						startActivity(intent);
					}
				});
				// 性别
				if (data.getInfo().getCreatorsex().equals("女")) {
					imgSex.setImageResource(R.drawable.ic_female);
				}
				// 创建者是自己且 isend 为 1 时可创建群组；isend 不为 1 时显示“已结束”
				if (info.getCreatorid() == getapp().getMyinfo().getId() && info.getIsend() == 1) {
					// The create-group button, the select-all link and isMyAct all depend on this
					// branch, which replaces btn_baoming's apply listener.
					isMyAct = true;
					textSelectAll.setVisibility(View.VISIBLE);
					textSelectAll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Relies on mTab01, which onCreate creates before the first refresh.
							mTab01.selectAll(true);
						}
					});
					btn_baoming.setText("创建群组");
					btn_baoming.setOnClickListener(new OnClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View v) {
							// The same selection goes two ways: the string form to the server as
							// userid[], the list form to RongIM as discussion members.
							String idString = mTab01.getUserIdListString();
							List<String> ids = mTab01.getUserIdList();
							HashMap<String, String> params = new HashMap<>();
							params.put("inviteid", "" + mInviteId);
							params.put("userid[]", idString);
							// The server request below is sent whether or not RongIM is available,
							// and either success path finishes the activity; a RongIM error is
							// ignored.
							if (RongIM.getInstance() != null) {
								RongIM.getInstance().getRongIMClient().createDiscussion(textTopic.getText().toString(),
										ids, new RongIMClient.CreateDiscussionCallback() {
											
											@Override
											public void onSuccess(String s) {
												ActInfo_Activity.this.finish();
											}
											
											@Override
											public void onError(RongIMClient.ErrorCode e) {
												
											}
										});
							}
							// Posts inviteid and userid[] as form fields; on success a toast is
							// shown and the screen closes.
							LoadingPostForm("/user/invite/inviteend", new TypeToken<BaseObject<Group>>() {
							}.getType(), params, new DataCallBack<Group>() {
								@Override
								public void callbackRight(Group data1) {
									Toast.makeText(ActInfo_Activity.this, "创建成功", Toast.LENGTH_SHORT).show();
									ActInfo_Activity.this.finish();
								}
							});

						}
					});
				} else if (info.getIsend() == 1) {
					isMyAct = false;
				} else {
					isMyAct = false;
					// Any isend other than 1 counts as ended: the button is relabelled and its
					// listener removed, so tapping it does nothing.
					btn_baoming.setText("已结束");
					btn_baoming.setOnClickListener(null);
				}
				// 活动是否有红包
				if (info.getInviteflag() != 0) {
					textInviteMoneyType.setText("红包邀约");
					textYuemoney.setText(String.format("悬赏约币 %d", info.getYuemoney()));
				} else {
					textInviteMoneyType.setText("普通邀约");
					textYuemoney.setVisibility(View.GONE);
				}
				if (info.getMaxnum() != 0)
					textMaxNum.setText(info.getMaxnum() + "人");
				// sexflag values other than 0 and 1 set no limit text, so the layout's text stays.
				switch (info.getSexflag()) {
				case 0:
					textSexLimit.setText("只限男生");
					break;
				case 1:
					textSexLimit.setText("只限女生");
					break;
				}
				// payflag values 0 to 3 map to the four fee labels; any other value leaves the
				// label unchanged.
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
				// Both lists are cleared first so repeated refreshes replace rather than append;
				// mTab02 is only notified if it already exists, and the applicant list is passed
				// to mTab01 by reference.
				commentList.clear();
				applyUserList.clear();
				commentList.addAll(data.getComment());
				if (mTab02 != null)
					mTab02.notifyDatasetChanged();
				applyUserList.addAll(data.getApplyuser());
				if (mTab01 != null) {
					mTab01.setData(applyUserList);
				}
			}
		});
	}

	/**
	 * Runs after iniData; refresh's callback may later replace the btn_baoming listener set here
	 * with group creation for the creator, or with none once the invite has ended.
	 */
	private void setOnClick() {
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_baoming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applies to the invite, then refreshes so the applicant count and list show the
				// new entry.
				LoadingGet(new UrlMap("/user/invite/apply", "inviteid", mInviteId),
						new TypeToken<BaseObject<String>>() {
						}.getType(), new DataCallBack<String>() {
					@Override
					public void callbackRight(String data) {
						Toast.makeText(ActInfo_Activity.this, "报名成功！", Toast.LENGTH_SHORT).show();
						refresh();
					}
				});
			}
		});
		btn_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentDialog.show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the two tab labels register this activity as their listener; other ids fall
		// through.
		switch (v.getId()) {
		case R.id.act_info_ActMessage:
			setTabSelection(1);
			break;
		case R.id.act_info_ActBaoming:
			setTabSelection(0);
			break;
		}
	}

	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		resetBtn();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			ActBaoming.setTextColor(Color.parseColor("#0082BB"));
			if (mTab01 == null) {
				mTab01 = new ActInfo_baomingFrag();
				transaction.add(R.id.id_act_info_content, mTab01);
			} else {
				transaction.show(mTab01);
			}
			break;
		case 1:
			ActMessage.setTextColor(Color.parseColor("#0082BB"));
			if (mTab02 == null) {
				mTab02 = new ActInfo_messageFrag();
				transaction.add(R.id.id_act_info_content, mTab02);
			} else {
				transaction.show(mTab02);
			}
			break;
		}
		transaction.commit();
	}

	private void resetBtn() {
		ActBaoming.setTextColor(Color.parseColor("#000000"));
		ActMessage.setTextColor(Color.parseColor("#000000"));
	}

	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		if (mTab01 != null) {
			transaction.hide(mTab01);
		}
		if (mTab02 != null) {
			transaction.hide(mTab02);
		}
	}

	/**
	 * Returns the live list, whose contents change on each refresh.
	 */
	public List<InviteComment> getCommentList() {
		return commentList;
	}

	public List<InviteApplyUser> getApplyUserList() {
		return applyUserList;
	}

	/**
	 * Stays false until a refresh has finished.
	 */
	public boolean isMyAct() {
		return isMyAct;
	}
}
