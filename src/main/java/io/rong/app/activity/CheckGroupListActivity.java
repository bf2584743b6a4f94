/*
 * Shows the pending requests to join one group and lets the user approve or reject each. onCreate
 * reads the group id from the "group_id" extra, shows the dialog and queues the list fetch with
 * tag 1. onResponse tells replies apart by tag. Tag 1 parses an ApplylistModel and fills the list
 * through MyAdapter. Tags 2 (agree) and 3 (reject), sent from the row buttons, parse a Status and
 * toast the outcome. Every reply or error dismisses the dialog, and errors show one message
 * whatever the tag.
 */
package io.rong.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.we.yuedao.activity.R;

import io.rong.app.DemoContext;
import io.rong.app.model.ApplylistModel;
import io.rong.app.model.Status;
import io.rong.app.ui.LoadingDialog;
import io.rong.app.ui.WinToast;

import java.util.List;

public class CheckGroupListActivity extends BaseApiActivity{

	private ListView mListView;
	private LoadingDialog mDialog;
	/**
	 * Set in onCreate and reused by every agree and reject click, so all actions target the same
	 * group.
	 */
	private String mGroupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_group);
		getSupportActionBar().setTitle("群组审核列表");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.de_actionbar_back);
		mDialog = new LoadingDialog(this);
		initView();
		// This must be read before the fetch below is built. If the extra is absent the value is
		// null and is passed on as is.
		mGroupId = getIntent().getStringExtra("group_id");
		if (mDialog != null) {
			mDialog.show();
		}

		// Tag 1 marks this as the list fetch in onResponse.
		StringRequest request = DemoContext.getInstance().getDemoApi().getGroupCheck(1,mGroupId,this);
		connection(request);
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.check_list_lv);

	}

	@Override
	public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

	}

	@Override
	public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;

			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResponse(int tag, Object values) {
		if (mDialog != null) {
			mDialog.dismiss();
		}

		switch (tag) {
			case 1:
				ApplylistModel applylistModel = gson.fromJson(values.toString(),ApplylistModel.class);
				// A code of 1 means success. Each tag-1 reply replaces the adapter with a fresh
				// one over the returned list.
				if (applylistModel.getCode()==1) {
					mListView.setAdapter(new MyAdapter(applylistModel.getData().getApplylist()));
				} else {
					WinToast.toast(this, "获取失败");
				}

				break;
			// Agree and reject replies share one Status format, so tag 2 falls through into tag
			// 3's handling.
			case 2:
			case 3:
				Status status = gson.fromJson(values.toString(),Status.class);
				if (status.getCode()==1) {
					WinToast.toast(this, "操作成功");
				} else {
					WinToast.toast(this, status.getReason());
				}

				break;
		}

	}

	@Override
	public void onErrorResponse(int tag, String error) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		WinToast.toast(this, "获取失败");
	}

	/**
	 * Adapts the apply list into rows, each with the applicant's nickname and agree and reject
	 * buttons.
	 */
	public class MyAdapter extends BaseAdapter {

		List<ApplylistModel.MyData.Applylist> mList;

		public MyAdapter(List<ApplylistModel.MyData.Applylist> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so getItem and getView are never asked for an item
			// in that case.
			return  mList==null ? 0:mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable id, so the position is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {


			final ApplylistModel.MyData.Applylist applylist = mList.get(position);
			ViewHolder viewHolder;
			// A row layout is inflated only when no recycled view is offered. The holder is stored
			// as the view's tag so later calls skip the findViewById lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(CheckGroupListActivity.this).inflate(R.layout.apply_item,null);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.name_tv);
				viewHolder.agree = (Button) convertView.findViewById(R.id.agree_btn);
				viewHolder.reject = (Button) convertView.findViewById(R.id.reject_btn);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.textView.setText(applylist.getNickname() + "---请求加入群？ ");
			// Listeners are reattached on every call because recycled views would otherwise keep
			// the previous row's item. The final applylist captured here ties each button to its
			// own row.
			viewHolder.agree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//同意申请
					StringRequest request = DemoContext.getInstance().getDemoApi().agressCheck(2,mGroupId,applylist.getId(),CheckGroupListActivity.this);
					// Tag 2 routes the reply to the shared Status handling in onResponse.
					connection(request);
				}
			});

			viewHolder.reject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tag 3 marks the reject reply. It is parsed the same way as an agree reply.
					StringRequest request = DemoContext.getInstance().getDemoApi().rejectCheck(3, mGroupId,applylist.getId(), CheckGroupListActivity.this);
					connection(request);
				}
			});

			return convertView;
		}

		/**
		 * Caches the three row views so recycled rows reuse them.
		 */
		public class ViewHolder {

			TextView textView;
			Button agree,reject;
		}
	}
}
