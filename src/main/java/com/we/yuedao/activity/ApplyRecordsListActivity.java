/*
 * Lists the user's job applications from /user/job/myapplylist and lets the user open or withdraw
 * one. initData(true) builds the adapter once through fillView; later reloads reuse that adapter
 * and only refresh it. A reload happens when the detail screen returns RESULT_OK for request code
 * 1. A long press opens a context menu whose entry withdraws the application if its state is 0,
 * and on success the row is removed from joblist without reloading.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.JobInfo;
import dyy.volley.entity.RecordList;

import java.util.ArrayList;
import java.util.List;

public class ApplyRecordsListActivity extends BaseActivity {

	private ListViewForScrollView listview;
	private CommonAdapternnc<JobInfo> adapter;

	/**
	 * Indexed directly by JobInfo state, so states must stay within 0 to 5; for example, state 2
	 * shows the third label.
	 */
	private String[] STATES = { "待处理", "处理中", "面试中", "已回绝", "面试通过", "已入职" };
	private List<JobInfo> joblist = new ArrayList<JobInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_list);
		setTitleInfo("投递记录");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		listview = (ListViewForScrollView) findViewById(R.id.id_index_lv_sjlb);
		registerForContextMenu(listview);
		initData(true);
	}

	/**
	 * Pass false only after fillView has run, since the false branch uses adapter.
	 */
	private void initData(final boolean first) {
		LoadingGet(toUrl("/user/job/myapplylist"),
				new TypeToken<BaseObject<RecordList>>() {
				}.getType(), new DataCallBack<RecordList>() {

					@Override
					public void callbackRight(RecordList data) {
						if (data != null) {
							// Clearing and refilling the same list object keeps the adapter's
							// reference valid, so notifyDataSetChanged picks up the new items.
							joblist.clear();
							joblist.addAll(data.getMyapply());
							if (first) {
								fillView();
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					}

				});
	}

	private void fillView() {
		adapter = new CommonAdapternnc<JobInfo>(this, joblist,
				R.layout.item_lv_record) {
			@Override
			public void convert(ViewHolder helper, JobInfo item) {
				helper.setImageByUrl(R.id.item_sjlb_img, item.getImageurl());
				helper.setText(R.id.item_sjlb_jobname, item.getJobname());
				helper.setText(R.id.item_sjlb_companynam, item.getCompanynam());
				helper.setText(R.id.item_sjlb_state, STATES[item.getState()]);
			}
		};
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent();
				intent.putExtra(YueDaoApplyActivity.JOB_ID, joblist.get(position).getJobid());
				intent.setClass(ApplyRecordsListActivity.this, ApplyJobDetailActivity.class);
				// Request code 1 must match the check in onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			initData(false);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item id 1; onContextItemSelected does not check the id, so any selected item is handled
		// as this withdrawal.
		menu.add(0, 1, 0, "取消投递");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The position is captured when the menu is used, and the success callback removes the row
		// at that same index.
		final int position = menuInfo.position;
		final JobInfo job = joblist.get(position);
		// The same state rule as the detail screen: only state 0 may be withdrawn.
		if (job.getState() == 0) {
			LoadingGet(toUrl("/user/job/unapply?jobid=" + job.getJobid()),
					new TypeToken<BaseObject>() {
					}.getType(), new DataCallBack<BaseObject>() {

						@Override
						public void callbackRight(BaseObject data) {
							joblist.remove(position);
							adapter.notifyDataSetChanged();
							SayShort("取消投递成功");
						}

					});
		} else {
			SayShort("投递已处理，无法取消");
		}
		return true;
	}

}
