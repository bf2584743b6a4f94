/*
 * Shows one goods item. On start it loads the item and its comments from "/user/goods/info", fills
 * the text views, the image banner and a comment list, and enables the voucher button. The praise
 * icon and the comment send button each send their own request, and on success the screen is
 * updated in place; the voucher, dial and more-comments handlers start other screens. Handlers
 * share goodsid, the loaded info, the comments list behind the adapter, and hasPraised, which
 * mirrors the praise icon.
 */
package com.we.yuedao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.slideshow.CircleFlowIndicator;
import com.we.yuedao.slideshow.ImagePagerAdapter;
import com.we.yuedao.slideshow.ViewFlow;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Comment;
import dyy.volley.entity.ConfirmOrder;
import dyy.volley.entity.FindCoupon;
import dyy.volley.entity.FindCouponDetail;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Item_InfoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ViewFlow mViewFlow;
	private Drawable mDrawable;
	private CircleFlowIndicator mFlowIndicator;
	Context context;
	private TextView btn_send;
	private EditText commentView;
	/**
	 * Passed to the banner adapter as its link and id lists; nothing in this class adds to them,
	 * so both stay empty.
	 */
	private ArrayList<String> linkUrlArray = new ArrayList<String>();
	private ArrayList<String> goodsId = new ArrayList<String>();
	private ArrayList<String> flag = new ArrayList<String>();
	/**
	 * The same list instance is handed to the comment adapter, so reloads must refill it in place
	 * rather than reassign it.
	 */
	private List<Comment> comments;
	private int goodsid;
	/**
	 * Kept equal to the shown icon by changePraiseView; it decides whether a tap sends praise or
	 * unpraise.
	 */
	private boolean hasPraised = false;
	private ListViewForScrollView mListView;
	private CommonAdapternnc<Comment> mAdapter;
	private TextView zanNum, priceView, yuebiView, infoView, phoneView,
			descView, storeNameView, storeAddressView, storeWorktimeView,
			commentNumView;
	private ImageView dailychip, head_praise;
	private FindCoupon info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item__info);
		context = this;
		// Views must be bound before iniData, because its callback writes into them.
		iniViews();
		iniData(true);
	}

	private void fillInfoView() {
		setTitleInfo(info.getGoodsname());
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		// The server reports this flag as text, so only the exact string "true" counts as praised.
		if (info.getEverpraise().equals("true")) {
			changePraiseView(true);
		} else {
			changePraiseView(false);
		}
		zanNum.setText(info.getPraisenum() + "");
		priceView.setText(info.getPrise() + "");
		yuebiView.setText("最多可使用" + info.getMaxyue() + "个约币");
		infoView.setText(info.getInfo());
		descView.setText(info.getDescription());
		phoneView.setText(info.getPhone());
		storeNameView.setText(info.getStorename());
		storeAddressView.setText("店铺地址："+info.getStoreaddress());
		storeWorktimeView.setText("营业时间："+info.getStoreworktime());

		List<String> image = info.getImage();

		// The first image is left out of the banner: for three images the banner gets entries 1
		// and 2, and with one image, none or a null list no banner is set up.
		if (image != null && image.size() > 1) {
			iniBanner(image.subList(1, image.size()));
		}
		// Enabled only after info is loaded, since get_Voucher reads its price.
		findViewById(R.id.get_voucher).setClickable(true);
	}

	private void fillCommentsNum() {
		commentNumView.setText("评论(" + comments.size() + ")");
	}

	private void iniData(final boolean isNew) {
		// Falls back to goods id 1 when the starting intent carries no id.
		goodsid = getIntent().getIntExtra(
				Campus_Find_FragmentActivity.GOOD_ID, 1);
		LoadingGet(toUrl("/user/goods/info?goodsid=" + goodsid),
				new TypeToken<BaseObject<FindCouponDetail>>() {
				}.getType(),
				new DataCallBack<FindCouponDetail>() {

					@Override
					public void callbackRight(FindCouponDetail data) {
						if (data != null) {
							// A first load fills everything and creates the adapter; a reload
							// after posting a comment only swaps the comment data.
							if (isNew) {
								info = data.getInfo();
								fillInfoView();
								comments = data.getComment();
								fillCommentsNum();

								mAdapter = new CommonAdapternnc<Comment>(
										Item_InfoActivity.this, comments,
										R.layout.item_info_comment) {

									@Override
									public void convert(ViewHolder helper,
											Comment item) {
										helper.setImageByUrl(
												R.id.item_comment_photo,
												item.getImageurl());
										helper.setText(R.id.item_comment_name,
												item.getNickname());
										helper.setText(R.id.item_comment_time,
												item.getTime());
										helper.setText(R.id.item_comment_txt,
												item.getContent());
									}
								};
								mListView.setAdapter(mAdapter);

							} else {
								// clear and addAll keep the adapter's list instance, so
								// notifyDataSetChanged shows the new comments; the input box is
								// emptied only after the reload succeeds.
								comments.clear();
								comments.addAll(data.getComment());
								fillCommentsNum();
								mAdapter.notifyDataSetChanged();
								commentView.setText("");
							}
						}
					}
				});
	}

	private void iniViews() {
		btn_send = (TextView) findViewById(R.id.text_send);
		commentView = (EditText) findViewById(R.id.com_txt);
		zanNum = (TextView) findViewById(R.id.item_zan_num);
		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		priceView = (TextView) findViewById(R.id.item_price);
		yuebiView = (TextView) findViewById(R.id.use_yuebi);
		infoView = (TextView) findViewById(R.id.item_info);
		descView = (TextView) findViewById(R.id.item_info_txt1);
		phoneView = (TextView) findViewById(R.id.item_phone);
		storeNameView = (TextView) findViewById(R.id.info_1);
		storeAddressView = (TextView) findViewById(R.id.info_2);
		storeWorktimeView = (TextView) findViewById(R.id.info_3);
		commentNumView = (TextView) findViewById(R.id.item_comment_num);
		head_praise = (ImageView) findViewById(R.id.img_praise);
		head_praise.setVisibility(View.VISIBLE);
		head_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!Tools.isNetworkAvailable(context)) {
					SayShort("网络异常，请检查网络连接");
				} else {
					// hasPraised picks the endpoint; the icon and count change only after the
					// server answers.
					if (hasPraised) {
						LoadingGet(toUrl("/user/goods/unpraise?goodsid="
								+ goodsid),
								new TypeToken<BaseObject>() {
								}.getType(),
								new DataCallBack<BaseObject>() {

									@Override
									public void callbackRight(BaseObject data) {
										changePraiseView(false);
										// The new count is computed from the text on screen, e.g.
										// "12" becomes "11"; this relies on zanNum holding a plain
										// integer, as fillInfoView sets it.
										zanNum.setText(String.valueOf((Integer
												.valueOf(zanNum.getText()
														.toString()) - 1)));
									}
								});
					} else {
						LoadingGet(toUrl("/user/goods/praise?goodsid="
								+ goodsid),
								new TypeToken<BaseObject>() {
								}.getType(),
								new DataCallBack<BaseObject>() {

									@Override
									public void callbackRight(BaseObject data) {
										changePraiseView(true);										
										zanNum.setText(String.valueOf((Integer
												.valueOf(zanNum.getText()
														.toString()) + 1)));
									}
								});
					}
				}
			}
		});

		mListView = (ListViewForScrollView) findViewById(R.id.id_item_lv_comment);
		btn_send.setOnClickListener(this);
	}

	private void changePraiseView(boolean praised) {
		if (praised)
			head_praise.setImageResource(R.drawable.praised);
		else
			head_praise.setImageResource(R.drawable.unpraised);
		hasPraised = praised;
	}

	private void iniBanner(List<String> list) {
		mViewFlow.setAdapter(new ImagePagerAdapter(Item_InfoActivity.this,
				list, linkUrlArray, goodsId).setInfiniteLoop(true));
		mViewFlow.setmSideBuffer(list.size()); // 实际图片张数，
		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setTimeSpan(4500);
		// Starting at count×1000 (2000 for two images) lands on the first image, since it is a
		// multiple of the count, and leaves room to scroll backward under the infinite loop.
		mViewFlow.setSelection(list.size() * 1000); // 设置初始位置
		mViewFlow.startAutoFlowTimer(); // 启动自动播放
	}

	@Override
	public void onClick(View v) {
		String content;
		switch (v.getId()) {
		case R.id.text_send:
			// Whitespace-only input trims to empty and is rejected before any network check.
			content = commentView.getText().toString().trim();
			if (content.equals("")) {
				SayShort("评论内容不能为空！");
			} else {
				if (!Tools.isNetworkAvailable(context)) {
					SayShort("网络异常，请检查网络连接");
				} else {
					try {
						// Content is URL-encoded as UTF-8 so it survives in the query string; on
						// success comments are refetched through iniData(false).
						LoadingGet(
								toUrl("/user/goods/addjudge?goodsid=" + goodsid
										+ "&content="
										+ URLEncoder.encode(content, "utf-8")),
								new TypeToken<BaseObject>() {
								}.getType(),
								new DataCallBack<BaseObject>() {

									@Override
									public void callbackRight(BaseObject data) {
										iniData(false);
									}
								});
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	/**
	 * Takes a View so it can serve as a click handler; it submits a one-unit order at the loaded
	 * item price with fixed order type 3 and other fixed fields, then opens the payment screen
	 * with the returned ConfirmOrder.
	 */
	public void get_Voucher(View v) {
		LoadingGet(
				toUrl("/order/confirmOrder?num=1&singleprice=" + info.getPrise()
						+ "&goodsid=" + goodsid
						+ "&ordertype=3&address=abc&phone=13800000000&receivename=xiaoming&cartflag=false"),
				new TypeToken<BaseObject<ConfirmOrder>>() {
				}.getType(),
				new DataCallBack<ConfirmOrder>() {

					@Override
					public void callbackRight(ConfirmOrder data) {
						Intent intent = new Intent(Item_InfoActivity.this,
								My_Pay_Activity.class);
						intent.putExtra("ConfirmOrder", data);
						startActivity(intent);
					}
				});
	}

	public void tel_dial(View v) {
		// ACTION_DIAL only opens the dialer with the displayed number filled in; it does not place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phoneView.getText()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void comment_more(View v) {
		jump(CommentActivity.class);
	}

}
