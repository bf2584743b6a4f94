/*
 * Shows the gifts of one kind, given by the "kindid" extra, in a grid fetched from
 * /user/present/presentlist. Tapping a cell opens GiftInfoActivity with that gift's presentid.
 * initdatas runs from both onCreate and onStart, so a first launch sends two requests and each
 * return to the screen sends another. Every response builds a new adapter. mData holds the latest
 * response list for the click handler.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.GiftBrief;
import dyy.volley.entity.GiftBriefList;

import java.util.ArrayList;
import java.util.List;

public class FestivalGiftActivity extends BaseActivity {
	private GridView festivalgiftgv;
	private ImageView GiftImage;
	private TextView GiftText, GiftPrice, LoveNum;
	private List<GiftBrief> mData;
	private CommonAdapternnc<GiftBrief> mAdapter;
	private int mKindid;
	private Button top_return_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_festival_gift);
		setTitleInfo("礼物列表");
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

			// 0 is sent as the kind when the extra is absent.
			mKindid = getIntent().getIntExtra("kindid", 0);
			LoadingGet(new UrlMap("/user/present/presentlist", "kindid",
					mKindid), new TypeToken<BaseObject<GiftBriefList>>() {
			}.getType(), new DataCallBack<GiftBriefList>() {

				@Override
				public void callbackRight(GiftBriefList data) {
					// The click handler indexes mData, so a null response list is stored as an
					// empty list.
					mData = data.getPresentlist();
					if (mData == null) {
						mData = new ArrayList<>();
					}
					mAdapter = new CommonAdapternnc<GiftBrief>(
							FestivalGiftActivity.this,
							data.getPresentlist(),
							R.layout.activity_myfifts_item) {
						@Override
						public void convert(ViewHolder helper, GiftBrief item) {
							helper.setText(R.id.text_name,
									item.getPresentname());
							// Cells whose gift has no image URL leave the image view as the layout
							// set it.
							if (!TextUtils.isEmpty(item.getImageurl())) {
								helper.setImageByUrlnew(R.id.img_gift,
										"http://203.0.113.10/yuedao" + item.getImageurl());
							}
							helper.setText(R.id.text_price, item.getPrice()
									+ "");
							helper.setText(R.id.text_praise, item.getPraise()
									+ "");
						}
					};
					festivalgiftgv.setAdapter(mAdapter);
				}
			});

		// Registered again on every initdatas call, replacing the previous listener. It reads
		// mData only at tap time, so it uses whichever response arrived last and ignores taps
		// before any data exists.
		festivalgiftgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mData == null || mData.isEmpty()) {
					return;
				}
				int presentId = mData.get(position).getPresentid();
				Intent intent = new Intent(FestivalGiftActivity.this,
						GiftInfoActivity.class);
				intent.putExtra("presentid", presentId);
				startActivity(intent);
			}
		});
	}

	/**
	 * Looks up the views this screen uses; festivalgiftgv and top_return_button must be set before
	 * initdatas and the back listener use them.
	 */
	private void initviews() {
		festivalgiftgv = (GridView) findViewById(R.id.festivalgiftgv);
		GiftImage = (ImageView) findViewById(R.id.GiftImage);
		GiftPrice = (TextView) findViewById(R.id.giftprice);
		top_return_button = (Button) findViewById(R.id.top_return_button);
	}

	/**
	 * Runs after onCreate on first launch as well, which is why the list request is repeated then.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		initdatas();
	}
}
