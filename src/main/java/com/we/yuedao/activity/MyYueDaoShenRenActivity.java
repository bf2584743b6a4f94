/*
 * Lists the entries returned by Api.getmygodlist, each with a name, time, content, comment count
 * and yuemoney figure, and opens YueDaoShenRenReplyActivity for a tapped one. initdatas starts the
 * request and binds an adapter over mDatas. The response is stored in data and passed with
 * GETGODLIST to DataProcess, and the dataright override appends its items and refreshes the list.
 * A single onClick serves the two header buttons and the record icon and text, switching on the
 * view id.
 */
package com.we.yuedao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.GodList;
import dyy.volley.entity.GodListItem;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的悦悼神人界面
 */
public class MyYueDaoShenRenActivity extends BaseActivity implements
		View.OnClickListener {

	private Button top_return_button, top_search_button;
	private ImageView releaserecordiv;
	private ImageView questionpersonpic;
	private TextView releaserecordtv;
	private TextView questionpersonname, questionpersonuni, questiontime,
			yuebinum, commentnum;
	private ListViewForScrollView yuedaoshenrenlv;
	private Dialog menuDialog;
	/**
	 * Backing list for mAdapter; it is only appended to, in dataright, and never cleared.
	 */
	private List<GodListItem> mDatas = new ArrayList<GodListItem>();
	private CommonAdapternnc<GodListItem> mAdapter;

	private static final int GETGODLIST = 101;

	private int retFlag;
	/**
	 * Most recent getmygodlist response, read by the item click and by datawrong.
	 */
	private BaseObject<GodList> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_yue_dao_shen_ren);
		initviews();
		initdatas();
		top_return_button.setOnClickListener(this);
		top_search_button.setOnClickListener(this);
		releaserecordiv.setOnClickListener(this);
		releaserecordtv.setOnClickListener(this);
	}

	private void initdatas() {
		// 获得我的悦悼神人
		Api.getmygodlist(this, new ResponseListener<BaseObject<GodList>>() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Sayerror();
			}

			@Override
			public void onResponse(BaseObject<GodList> response) {
				retFlag = GETGODLIST;
				data = response;
				DataProcess(response.getCode(), retFlag);
			}
		});

		yuedaoshenrenlv
				.setAdapter(mAdapter = new CommonAdapternnc<GodListItem>(this,
						mDatas, R.layout.activity_myyuedaoshenren_item) {
					@Override
					public void convert(ViewHolder helper, GodListItem item) {
						helper.setText(R.id.questionpersonname, item.getname());
						helper.setText(R.id.questiontime, item.gettime());
						helper.setText(R.id.questioncontent, item.getcontent());
						// The counts are ints, so they are converted to text before being set.
						helper.setText(R.id.commentnum,
								Integer.toString(item.getcommentnum()));
						helper.setText(R.id.yuebinum,
								Integer.toString(item.getyuemoney()));

					}
				});

		/**
		 * 点击item，进入回复悦道神人界面
		 */
		yuedaoshenrenlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// godid comes from the response list at the tapped position; mDatas holds the same
				// items in the same order, so both index alike.
				intent.putExtra("godid", data.getData().getgodlist()
						.get(position).getgodid());
				intent.setClass(MyYueDaoShenRenActivity.this,
						YueDaoShenRenReplyActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void dataright(int retFlag) {
		switch (retFlag) {
		case GETGODLIST:
			// Copies each item in response order; a second response would append after the first
			// rather than replace it.
			for (int i = 0; i < data.getData().getgodlist().size(); i++) {
				mDatas.add(data.getData().getgodlist().get(i));
			}
			mAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	public void datawrong(int retFlag) {
		// data was set in onResponse before DataProcess ran, so the server's reason text is
		// available for the dialog.
		ShowSureDlg(data.getReason());
	}

	private void initviews() {
		top_return_button = (Button) findViewById(R.id.top_return_button);
		top_search_button = (Button) findViewById(R.id.top_search_button);

		releaserecordiv = (ImageView) findViewById(R.id.releaserecordiv);
		questionpersonpic = (ImageView) findViewById(R.id.questionpersonpic);
		releaserecordtv = (TextView) findViewById(R.id.releaserecordtv);
		questionpersonname = (TextView) findViewById(R.id.questionpersonname);
		questionpersonuni = (TextView) findViewById(R.id.questionpersonuni);
		questiontime = (TextView) findViewById(R.id.questiontime);
		yuebinum = (TextView) findViewById(R.id.yuebinum);
		commentnum = (TextView) findViewById(R.id.commentnum);

		yuedaoshenrenlv = (ListViewForScrollView) findViewById(R.id.yuedaoshenrenlv);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_return_button:
			// Closes the screen without setting a result.
			finish();
			break;
		case R.id.top_search_button:
			// The search button only shows a short toast.
			Toast.makeText(this, "分享", Toast.LENGTH_SHORT).show();
			break;
		case R.id.dialogimme:
			menuDialog.dismiss();
			break;
		// Clicks from the record icon and text have no case and land here.
		default:
			break;
		}
	}
}
