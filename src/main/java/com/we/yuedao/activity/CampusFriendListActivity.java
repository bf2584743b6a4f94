/*
 * Shows a swipeable pager of candidate friends' photos and, below it, the profile of the friend on
 * screen, with one button that either sends a friend request or opens a private chat. onCreate
 * binds views, starts two GET requests through LoadingGet, then installs listeners. One request
 * fills mData and the image URL list the pager shows; the other fills userFriends, the user's
 * current friends. Each page switch reads mData at the new position and checks userFriends to
 * choose what the button shows and does, so both lists must line up with pager positions and may
 * still be null before their responses arrive.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.slideshow.CircleFlowIndicator;
import com.we.yuedao.slideshow.MarketImagePagerAdapter;
import com.we.yuedao.slideshow.ViewFlow;
import com.we.yuedao.slideshow.ViewFlow.ViewSwitchListener;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Friend;
import dyy.volley.entity.FriendList;
import dyy.volley.entity.UserFriendList;

import io.rong.imkit.RongIM;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CampusFriendListActivity extends BaseWithActionBarActivity
		implements
			OnClickListener
{

	private ViewFlow viewFlow;

	private MarketImagePagerAdapter mAdapter;
	private CircleFlowIndicator mIndicator;

	private TextView textName;
	private TextView textAge;
	private TextView textHeightHome;
	private TextView textSchool;
	private TextView textAnimalStar;

	private ImageView imgAddFriend;

	/**
	 * After initData this is FELLOW_MODE, RANDOM_MODE or SAMEBIRTH_MODE; it picks the request URL
	 * and, in RANDOM_MODE, where the shown list comes from.
	 */
	private int mMode;

	public static final int FELLOW_MODE = 10;
	public static final int RANDOM_MODE = 11;
	public static final int SAMEBIRTH_MODE = 12;

	public static final String MODE = "mode";
	public static final String CITY_ID = "city_id";

	/**
	 * Only fellowUrl gets a query parameter, the cityid added in initData.
	 */
	private UrlMap fellowUrl = new UrlMap("/user/findfriends/samecity");
	private UrlMap randomUrl = new UrlMap("/user/findfriends/random");
	private UrlMap sameBirthUrl = new UrlMap("/user/findfriends/samebirth");
	private UrlMap friendListUrl = new UrlMap("/user/friend/list");

	/**
	 * Each image URL sits at the same index as its friend in mData, so a pager position is also an
	 * index into mData.
	 */
	private List<String> mUrls = new ArrayList<String>();
	private List<Friend> mData;
	/**
	 * The signed-in user's friends, read by isFriend; null until the friend list response arrives.
	 */
	private List<Friend> userFriends;

	/**
	 * Shared by getAge to parse birthdays written as year-month-day.
	 */
	private static SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd");

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campus_friend_list);
		initActionBar();
		setActionBarLeftIcon(R.drawable.ic_back);
		setActionBarLeftIconListener(this);
		bindViews();
		initData();
		setListeners();
	}

	private void bindViews()
	{
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);

		textName = (TextView) findViewById(R.id.text_name);
		textAge = (TextView) findViewById(R.id.text_age);
		textHeightHome = (TextView) findViewById(R.id.text_height_home);
		textSchool = (TextView) findViewById(R.id.text_school);
		textAnimalStar = (TextView) findViewById(R.id.text_animal_star);

		imgAddFriend = (ImageView) findViewById(R.id.img_add_friend);

	}

	private void initData()
	{
		viewFlow.setFlowIndicator(mIndicator);
		mIndicator.setViewFlow(viewFlow);

		// Page to open first, defaulting to the first page.
		final int index = getIntent().getIntExtra("index", 0);
		mMode = getIntent().getIntExtra("mode", 0);
		// A missing mode extra reads as 0, so the same-city list is the default; an unknown
		// nonzero mode falls to the random list in the switch below.
		if (mMode == 0)
		{
			mMode = FELLOW_MODE;
		}

		UrlMap url = null;
		switch (mMode)
		{
			case FELLOW_MODE :
				url = fellowUrl;
				// City id comes from the intent, 1 when absent.
				fellowUrl.put("cityid", getIntent().getIntExtra(CITY_ID, 1));
				break;
			case RANDOM_MODE :
				url = randomUrl;
				break;
			case SAMEBIRTH_MODE :
				url = sameBirthUrl;
				break;
			default :
				url = randomUrl;
				break;
		}

		LoadingGet(url, new TypeToken<BaseObject<FriendList>>()
		{
		}.getType(), new BaseActivity.DataCallBack<FriendList>()
		{

			@Override
			public void callbackRight(FriendList data)
			{
				// In RANDOM_MODE the response body is ignored and the list passed in the intent's
				// friends extra is shown instead, so the index extra refers to that list.
				if (mMode != RANDOM_MODE)
				{
					mData = data.getFriendlist();
				}
				else
				{
					mData = getIntent()
							.getParcelableArrayListExtra("friends");
				}

				// One URL per friend, made by prefixing the server base path to the friend's image
				// path; the pager is built only after the whole list is ready.
				for (int i = 0; i < mData.size(); i++)
				{
					mUrls.add("http://203.0.113.10/yuedao"
							+ mData.get(i).getImage());
				}
				mAdapter = new MarketImagePagerAdapter(
						CampusFriendListActivity.this, mUrls);
				viewFlow.setAdapter(mAdapter);
				viewFlow.setmSideBuffer(mUrls.size()); // 实际图片张数
				mIndicator.requestLayout();
				// Jumps to the page given by the index extra, once the adapter is set.
				viewFlow.setSelection(index);
				
				mAdapter.setOnItemClickListener(new OnItemClickListener()
				{
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
					{
						Intent i = new Intent(CampusFriendListActivity.this,
							FriendInfoActivity.class);
						// The tapped page's position indexes mData directly because mUrls was
						// built in the same order.
						i.putExtra("userid", mData.get(position).getId());
						startActivity(i);
					}
				});
			}
		});

		LoadingGet(friendListUrl, new TypeToken<BaseObject<UserFriendList>>()
		{
		}.getType(), new BaseActivity.DataCallBack<UserFriendList>()
		{
			@Override
			public void callbackRight(UserFriendList data)
			{
				// Later page switches read this through isFriend; until it arrives, isFriend
				// returns false for everyone.
				userFriends = data.getFriendlist();
			}
		});

	}

	private void setListeners()
	{
		viewFlow.setOnViewSwitchListener(new ViewSwitchListener()
		{

			@Override
			public void onSwitched(View view, int position)
			{
				// Runs on every page change and rebuilds the profile text and the button for the
				// friend at that position.
				final Friend data = mData.get(position);
				textName.setText(data.getNickname());
				textAge.setText(getAge(data.getBirthday() ) + "");
				// Height is cut to whole centimetres and shown beside the city.
				textHeightHome.setText(String.format("%1$dcm     %2$s",
						(int) data.getHeight(), data.getCity()));
				textSchool.setText(data.getSchoolname());
				textAnimalStar.setText(String.format("星座:%1$s     属相:%2$s",
						data.getStar(), data.getAnimal()));

				// The button's click listener is replaced on each switch, so it acts on the page
				// now shown.
				if (!isFriend(data.getId()))
				{
					imgAddFriend.setImageResource(R.drawable.campus_add_friend);
					imgAddFriend.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// Reads the selected position at click time to find whose id to send.
							int position = viewFlow.getSelectedItemPosition();
							LoadingGet(new UrlMap("/user/friend/addapply",
									"userid", mData.get(position).getId()),
									new TypeToken<BaseObject<String>>()
									{
									}.getType(),
									new BaseActivity.DataCallBack<String>()
									{

										@Override
										public void callbackRight(String data)
										{
											Toast.makeText(
													CampusFriendListActivity.this,
													"申请添加好友成功!\n请等待对方通过!",
													Toast.LENGTH_SHORT)
													.show();
										}
									});
						}
					});
				}
				else
				{
					imgAddFriend.setImageResource(R.drawable.ic_chat);
					imgAddFriend.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// Uses the friend captured when the page switched; the chat target is
							// the friend id as a string.
							RongIM.getInstance().startPrivateChat(
									CampusFriendListActivity.this,
									data.getId() + "", data.getNickname());
						}
					});
				}
			}
		});

		// First listener on the button, in place until onSwitched installs its own; it shows an
		// error dialog if mData has not loaded yet.
		imgAddFriend.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int position = viewFlow.getSelectedItemPosition();
				if (mData == null || mData.get(position) == null)
				{
					ShowSureDlg("网络出错!");
				}
				else
				{
					LoadingGet(
							new UrlMap("/user/friend/addapply", "userid", mData
									.get(position).getId()),
							new TypeToken<BaseObject<String>>()
							{
							}.getType(), new BaseActivity.DataCallBack<String>()
							{

								@Override
								public void callbackRight(String data)
								{
									Toast.makeText(
											CampusFriendListActivity.this,
											"添加好友成功!", Toast.LENGTH_SHORT)
											.show();
								}
							});
				}
			}
		});

	}

	/**
	 * Counts whole calendar years between birthday and now, ignoring month and day, so someone
	 * born in late December is counted a year older on the next first of January. getYear is
	 * offset from 1900 on both dates, so the offsets cancel.
	 */
	private static int getAge(String birthday)
	{
		Date current_time = new Date();
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(birthday, pos);
		return current_time.getYear() - strtodate.getYear();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.actionbar_left_icon :
				finish();
				break;

			default :
				break;
		}
	}

	/**
	 * Linear scan of userFriends by id; returns false while the list has not loaded.
	 */
	private boolean isFriend(int id)
	{
		boolean isFriend = false;
		if (userFriends != null)
		{
			for (Friend friend : userFriends)
			{
				if (id == friend.getId())
				{
					isFriend = true;
					break;
				}
			}
		}
		return isFriend;
	}
}
