package com.we.yuedao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Group;
import dyy.volley.entity.GroupList;

import io.rong.app.activity.GroupDetailActivity;
import io.rong.app.common.DemoApi;
import io.rong.app.model.ApiResult;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DiscussGroupActivity extends BaseActivity {
	private Button top_return_button;
	private TextView groupname, curnum, totalnum, groupdes;
	private ImageView group_img;
	private ListView discussgrouplv;
	/**
	 * Shared by the adapter, which renders it, and the click handler, which indexes it by row
	 * position. Both rely on it being the same list object, which is only ever appended to.
	 */
	private List<Group> mDatas = new ArrayList<>();
	private CommonAdapternnc<Group> mAdapter;
	/**
	 * Group kind sent to the server as the "kindflag" parameter; 0 when the extra is missing.
	 */
	private int mKindflag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discuss_group);
		setTitleInfo("讨论群列表");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initviews();
		initdatas();
		top_return_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initdatas() {
		if (getIntent() != null) {
			mKindflag = getIntent().getIntExtra("kindflag", 0);
		}
		// Each row's image URL is a fixed server prefix plus the item's relative image path.
		// Current and maximum member counts are turned into text by concatenating them with an
		// empty string.
		mAdapter = new CommonAdapternnc<Group>(this, mDatas,
				R.layout.activity_discussgroup_item) {
			@Override
			public void convert(ViewHolder helper, Group item) {
				helper.setImageByUrlnew(R.id.group_img, "http://203.0.113.10/yuedao"
						+ item.getImageurl());
				helper.setText(R.id.groupdes, item.getInfo());
				helper.setText(R.id.groupname, item.getGroupname());
				helper.setText(R.id.curnum, item.getConnum() + "");
				helper.setText(R.id.totalnum, item.getMaxnum() + "");
				helper.setText(R.id.text_time, item.getTime());
			}
		};
		discussgrouplv.setAdapter(mAdapter);
		discussgrouplv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Uri uri = Uri
						.parse("demo://"
								+ getApplicationInfo().packageName)
						.buildUpon()
						.appendPath("conversationSetting")
						.appendPath(
								String.valueOf(Conversation.ConversationType.GROUP))
						.appendQueryParameter("targetId", "" + mDatas.get(position).getGroupid())
						.build();
				Intent intent = new Intent(DiscussGroupActivity.this, GroupDetailActivity.class);
				ApiResult apiResult = new ApiResult();
				Group group = mDatas.get(position);
				apiResult.setId("" + group.getGroupid());
				apiResult.setName(group.getGroupname());
				// The portrait here uses DemoApi.HOST as its prefix, while the list rows use the
				// fixed prefix in convert.
				apiResult.setPortrait(DemoApi.HOST + group.getImageurl());
				apiResult.setIntroduce(group.getInfo());
				apiResult.setRemarks(group.getRemarks());
				apiResult.setCreate_user_id("" + group.getCreatorid());
				apiResult.setCreate_user_name(group.getCreatorname());
				apiResult
						.setGroup_type(group.getKindname());
				apiResult.setCreat_datetime(group.getTime());
				// ApiResult takes its ids and maximum member count as strings, so the numbers are
				// concatenated with an empty string.
				apiResult.setMax_number("" + group.getMaxnum());
				intent.putExtra("INTENT_GROUP", apiResult);
				intent.setData(uri);
				startActivity(intent);
			}
		});
		refresh();
	}

	/**
	 * Each successful response is added to mDatas without clearing it first; refresh runs once,
	 * from initdatas, after the adapter exists so the notify call has a target.
	 */
	private void refresh() {
		LoadingGet(new UrlMap("/user/group/list", "kindflag", mKindflag),
				new TypeToken<BaseObject<GroupList>>() {
				}.getType(), new DataCallBack<GroupList>() {

					@Override
					public void callbackRight(GroupList data) {
						mDatas.addAll(data.getGroupList());
						mAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Looks up the activity's views; initdatas needs discussgrouplv to be set before it attaches
	 * the adapter.
	 */
	private void initviews() {
		top_return_button = (Button) findViewById(R.id.top_return_button);
		groupname = (TextView) findViewById(R.id.groupname);
		curnum = (TextView) findViewById(R.id.curnum);
		totalnum = (TextView) findViewById(R.id.totalnum);
		group_img = (ImageView) findViewById(R.id.group_img);
		groupdes = (TextView) findViewById(R.id.groupdes);
		discussgrouplv = (ListView) findViewById(R.id.discussgrouplv);
	}
}
