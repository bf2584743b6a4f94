package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.activity.wxapi.Constants;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Message;
import dyy.volley.entity.MessageList;

public class NewMessageActivity extends BaseWithActionBarActivity implements View.OnClickListener
{

	private ImageView me_line_blue;
	private RelativeLayout layoutCampus;
	private RelativeLayout layoutGod;
	private RelativeLayout layoutInvite;
	private TextView textCampusNum;
	private TextView textGodNum;
	private TextView textInviteNum;

	private ListView mList;
	private CommonAdapternnc<Message> campusAdapter;
	private CommonAdapternnc<Message> godAdapter;
	private CommonAdapternnc<Message> inviteAdapter;

	private int currentSelected = 0;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_message);
		initActionBar();
		setActionBarTitle("新消息");
		setActionBarLeftIcon(R.drawable.ic_back);
		setActionBarLeftIconListener(this);
		initView();
		setListeners();
	}

	private void initView()
	{
		me_line_blue = (ImageView) getView(R.id.me_line_blue);
		layoutCampus = (RelativeLayout) getView(R.id.layout_campus);
		layoutGod = (RelativeLayout) getView(R.id.layout_god);
		layoutInvite = (RelativeLayout) getView(R.id.layout_invite);
		textCampusNum = (TextView) getView(R.id.text_campus_num);
		textGodNum = (TextView) getView(R.id.text_god_num);
		textInviteNum = (TextView) getView(R.id.text_invite_num);
		mList = (ListView) getView(R.id.list_new_message);
	}

	private void initData() {
		loadCampus();
		loadGod();
		loadInvite();
	}

	private void setListeners()
	{
		layoutCampus.setOnClickListener(this);
		layoutGod.setOnClickListener(this);
		layoutInvite.setOnClickListener(this);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if(currentSelected == 0){
					Message message = campusAdapter.getItem(position);

					int messageId = message.getMessageid();
					Intent intent = new Intent();
					switch (message.getParenttype()){
						case "thinking":
							intent.setClass(NewMessageActivity.this,Campus_ThinkingInfo_Activity.class);
							intent.putExtra("id",message.getParentid());
							intent.putExtra("messageid",messageId);
							startActivity(intent);
							break;
						case "market":
							intent.setClass(NewMessageActivity.this,Campus_MarketInfo_Activity.class);
							intent.putExtra("id",message.getParentid());
							intent.putExtra("messageid",messageId);
							startActivity(intent);
							break;
						case "notice":
							intent.setClass(NewMessageActivity.this,ActivityInfo_Activity.class);
							intent.putExtra("noticeid",message.getParentid()+"");
							intent.putExtra("messageid",messageId);
							startActivity(intent);
							break;
						case "news":
							intent.setClass(NewMessageActivity.this,Campus_NewsInfo_Activity.class);
							intent.putExtra("newsinfoid",message.getParentid()+"");
							intent.putExtra("messageid",messageId);
							startActivity(intent);
							break;
					}
				}else if (currentSelected == 1){
					Message message = godAdapter.getItem(position);
					int messageId = message.getMessageid();
					Intent intent = new Intent(NewMessageActivity.this, YueDaoShenRenReplyActivity.class);
					intent.putExtra("godid",message.getParentid());
					intent.putExtra("messageid",messageId);
					startActivity(intent);
				}else if (currentSelected == 2){
					Message message = inviteAdapter.getItem(position);
					int messageId = message.getMessageid();
					Intent intent;
					if (message.getParenttype().equals("invite")) {
						intent = new Intent(NewMessageActivity.this,ActInfo_Activity.class);
					}else {
						intent = new Intent(NewMessageActivity.this,YaoyuePersonInviteInfoActivity.class);
					}
					intent.putExtra("inviteid",message.getParentid());
					intent.putExtra("messageid",messageId);
					startActivity(intent);
				}else {
					Log.e("NewMessageActivity","未知类型");
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		initData();
	}

	@Override
	protected void onStop() {
		super.onStop();
		int count = (campusAdapter != null ? campusAdapter.getCount() : 0)
				+ (godAdapter != null ? godAdapter.getCount() : 0)
				+ (inviteAdapter != null ? inviteAdapter.getCount() : 0);
		Constants.unReadMessageCount = count;
	}

	@Override
	public void onClick(View v)
	{
		
		switch(v.getId())
		{
			case R.id.layout_campus:
				currentSelected = 0;
				if (campusAdapter != null) {
					mList.setAdapter(campusAdapter);
				}else {
					loadCampus();
				}
				break;
			case R.id.layout_god:
				currentSelected = 1;
				if (godAdapter != null) {
					mList.setAdapter(godAdapter);
				}else {
					loadGod();
				}
				break;
			case R.id.layout_invite:
				currentSelected = 2;
				if (inviteAdapter != null) {
					mList.setAdapter(inviteAdapter);
				}else {
					loadInvite();
				}
				break;
			case R.id.actionbar_left_icon:
				finish();
				break;
		}
		me_line_blue.animate().translationX(findViewById(v.getId()).getX()).setDuration(200).start();
	}

	private void loadCampus() {
		LoadingGet(new UrlMap("/user/message/campus"), new TypeToken<BaseObject<MessageList>>() {
		}.getType(), new BaseActivity.DataCallBack<MessageList>() {
			@Override
			public void callbackRight(MessageList data) {
				campusAdapter = new CommonAdapternnc<Message>(NewMessageActivity.this,data.getUnreadlist(), R.layout.item_message) {
					@Override
					public void convert(ViewHolder helper, Message item) {
						helper.setText(R.id.text_name, item.getUsername());
						helper.setImageByUrlnew(R.id.img_user, "http://203.0.113.10/yuedao" + item.getUserimage());
						helper.setText(R.id.text_time, item.getTime());
						helper.setText(R.id.text_content, item.getContent());
						helper.setText(R.id.text_parent, item.getParentcontent());
					}
				};
				if (!data.getUnreadlist().isEmpty()) {
					textCampusNum.setVisibility(View.VISIBLE);
					textCampusNum.setText("" + data.getUnreadlist().size());
				}else {
					textCampusNum.setVisibility(View.INVISIBLE);
				}

				if (currentSelected == 0){
					mList.setAdapter(campusAdapter);
				}
			}
		});
	}

	private void loadGod() {
		LoadingGet(new UrlMap("/user/message/god"), new TypeToken<BaseObject<MessageList>>() {
		}.getType(), new BaseActivity.DataCallBack<MessageList>() {
			@Override
			public void callbackRight(MessageList data) {
				godAdapter = new CommonAdapternnc<Message>(NewMessageActivity.this,data.getUnreadlist(), R.layout.item_message) {
					@Override
					public void convert(ViewHolder helper, Message item) {
						helper.setText(R.id.text_name, item.getUsername());
						helper.setImageByUrlnew(R.id.img_user, "http://203.0.113.10/yuedao" + item.getUserimage());
						helper.setText(R.id.text_time, item.getTime());
						helper.setText(R.id.text_content, item.getContent());
						helper.setText(R.id.text_parent, item.getParentcontent());
					}
				};
				if (!data.getUnreadlist().isEmpty()) {
					textGodNum.setVisibility(View.VISIBLE);
					textGodNum.setText("" + data.getUnreadlist().size());
				}else {
					textGodNum.setVisibility(View.INVISIBLE);
				}

				if (currentSelected == 1){
					mList.setAdapter(godAdapter);
				}
			}
		});
	}

	private void loadInvite() {
		LoadingGet(new UrlMap("/user/message/invite"), new TypeToken<BaseObject<MessageList>>() {
		}.getType(), new BaseActivity.DataCallBack<MessageList>() {
			@Override
			public void callbackRight(MessageList data) {
				inviteAdapter = new CommonAdapternnc<Message>(NewMessageActivity.this,data.getUnreadlist(), R.layout.item_message) {
					@Override
					public void convert(ViewHolder helper, Message item) {
						helper.setText(R.id.text_name, item.getUsername());
						helper.setImageByUrlnew(R.id.img_user, "http://203.0.113.10/yuedao" + item.getUserimage());
						helper.setText(R.id.text_reply_title, "回复了你的邀约");
						helper.setText(R.id.text_time, item.getTime());
						helper.setText(R.id.text_content, item.getContent());
						helper.setText(R.id.text_parent, item.getParentcontent());
					}
				};
				if (!data.getUnreadlist().isEmpty()) {
					textInviteNum.setVisibility(View.VISIBLE);
					textInviteNum.setText("" + data.getUnreadlist().size());
				}else {
					textInviteNum.setVisibility(View.INVISIBLE);
				}

				if (currentSelected == 2){
					mList.setAdapter(inviteAdapter);
				}
			}
		});
	}

}
