/*
 * Shows one group, passed as a serialized ApiResult under the extra "INTENT_GROUP", and offers at
 * most one action depending on who is viewing. The creator gets a button that opens
 * CheckGroupListActivity with the group id. A viewer whose group map lacks this id gets a join
 * button that queues DemoApi.applyGroup with this activity as the listener. A member who is not
 * the creator gets neither button. The reply arrives in onResponse or onErrorResponse and is shown
 * in a dialog.
 */
package io.rong.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.we.yuedao.activity.R;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.tools.Tools;

import dyy.volley.network.VolleyUtil;

import io.rong.app.DemoContext;
import io.rong.app.model.ApiResult;
import io.rong.app.model.Status;
import io.rong.app.utils.IDataConnectListener;

/**
 * 群组详情：显示 "INTENT_GROUP" 带来的群组资料；群主可进入入群申请审核，不在群里的人可申请加入。
 */
public class GroupDetailActivity extends BaseActivity implements IDataConnectListener {

	private ApiResult mGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_detail);
		setTitleInfo("群组详情");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		// Without the extra, mGroup stays null and the layout is shown unfilled.
		mGroup = (ApiResult) getIntent().getSerializableExtra("INTENT_GROUP");
		if (mGroup != null) {
			initView();
		}
	}

	/**
	 * Ownership is decided by comparing the logged-in user's numeric id, as a string, with
	 * create_user_id; for example, id 42 matches only "42". Without a logged-in user, the creator
	 * branch is skipped.
	 */
	private void initView() {
		// 头像已由调用方拼成完整地址
		Tools.setImgurl(mGroup.getPortrait(), (ImageView) findViewById(R.id.img_group_portrait));
		((TextView) findViewById(R.id.text_group_name)).setText(mGroup.getName());
		((TextView) findViewById(R.id.text_group_type)).setText(mGroup.getGroup_type());
		((TextView) findViewById(R.id.text_group_introduce)).setText("简介：" + mGroup.getIntroduce());
		((TextView) findViewById(R.id.text_group_remarks)).setText("备注：" + mGroup.getRemarks());
		((TextView) findViewById(R.id.text_group_creator)).setText("群主：" + mGroup.getCreate_user_name());
		((TextView) findViewById(R.id.text_group_time)).setText("创建时间：" + mGroup.getCreat_datetime());
		((TextView) findViewById(R.id.text_group_max)).setText("人数上限：" + mGroup.getMax_number());

		// 只有群主能审核入群申请
		if (getapp().getMyinfo() != null
				&& String.valueOf(getapp().getMyinfo().getId()).equals(mGroup.getCreate_user_id())) {
			TextView btnCheck = (TextView) findViewById(R.id.btn_check_group);
			btnCheck.setVisibility(View.VISIBLE);
			btnCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GroupDetailActivity.this, CheckGroupListActivity.class);
					intent.putExtra("group_id", mGroup.getId());
					startActivity(intent);
				}
			});
		} else if (DemoContext.getInstance().getGroupMap() == null
				|| !DemoContext.getInstance().getGroupMap().containsKey(mGroup.getId())) {
			// 登录时同步的群组里没有它：不是成员
			TextView btnJoin = (TextView) findViewById(R.id.btn_join_group);
			btnJoin.setVisibility(View.VISIBLE);
			btnJoin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag 1 comes back unchanged in onResponse; this screen sends no other
					// request.
					VolleyUtil.getRequestQueue().add(DemoContext.getInstance().getDemoApi()
							.applyGroup(1, mGroup.getId(), GroupDetailActivity.this));
				}
			});
		}
	}

	@Override
	public void onResponse(int tag, Object values) {
		// values is the raw JSON text passed on by DemoApi. Code 1 shows the request-sent message,
		// and any other code shows the server's reason.
		Status status = new Gson().fromJson(values.toString(), Status.class);
		ShowSureDlg(status.getCode() == 1 ? "申请已发送，请等待群主审核" : status.getReason());
	}

	@Override
	public void onErrorResponse(int tag, String error) {
		// DemoApi passes a fixed network-error message here, not the Volley error's details.
		ShowSureDlg(error);
	}
}
