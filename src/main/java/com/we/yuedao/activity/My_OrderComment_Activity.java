/*
 * Lets the user rate and comment on every goods item of one order, which comes in through the
 * serializable extra "data", and submits them all in one request. The comments and scores arrays
 * are indexed by list position and sized to the goods count. The list rows write into them as the
 * user types or rates. A footer row acts as the submit button: its item click joins ids, comments
 * and scores with "$" in the same order and sends them with the order number.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;

import com.android.volley.VolleyError;
import com.we.yuedao.R;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.GoodsOrder;
import dyy.volley.entity.OrderListItem;
import dyy.volley.network.ResponseListener;

public class My_OrderComment_Activity extends BaseActivity implements View.OnClickListener {
	private ListView mListView;
	private Button top_return_button;
	private OrderListItem mOrderListItem;
	private String[] comments;
	private String[] scores;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_order_comment);
		setTitleInfo("评  论");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		// Without the extra the screen finishes, and the else branch keeps initViews and initDatas
		// from running on a null order.
		mOrderListItem=(OrderListItem) getIntent().getSerializableExtra("data");
		if(mOrderListItem==null){
			SayShort("参数错误！");
			finish();
		}else{
			initViews();
			initDatas();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		top_return_button = getView(R.id.top_return_button);
		top_return_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mListView = getView(R.id.me_listview);
		// The footer is inflated against the list only for its layout params. As the last row, its
		// position equals the goods count.
		View footerView=getLayoutInflater().inflate(R.layout.item_me_submit_comment, mListView, false);
		mListView.addFooterView(footerView);
	}

	/**
	 * 初始化评论列表及提交事件
	 */
	private void initDatas() {
		comments=new String [mOrderListItem.getGoodsorders().size()];
		scores=new String [mOrderListItem.getGoodsorders().size()];
		// Every item starts at 4.5, so an item the user never rates still sends a score.
		for (int x=0;x<scores.length;x++){
			scores[x]="4.5";//默认评价为4.5
		}
		mListView.setAdapter(new CommonAdapternnc<GoodsOrder>(this, mOrderListItem.getGoodsorders(), R.layout.item_me_order_comment) {

			@Override
			public void convert(ViewHolder helper, GoodsOrder item) {
				// A recycled row shows the comment and score of the item it now holds; its one text
				// watcher is added on the row's first bind.
				helper.setText(R.id.me_name, item.getGoodsname())
						.setImageByUrlnew(R.id.me_poster, "http://203.0.113.10/app"+item.getImage())
						.setText(R.id.me_edittext, comments[helper.getPosition()]);
				((RatingBar) helper.getView(R.id.ratingbar)).setRating(Float.parseFloat(scores[helper.getPosition()]));
				// The tag marks an edit text that already has its watcher. The watcher reads
				// helper.getPosition when the text changes, not when it is added, so it writes to
				// the item the row holds at that moment.
				if (helper.getView(R.id.me_edittext).getTag() == null) {
					helper.getView(R.id.me_edittext).setTag(helper);
					helper.addTextChangedListener(R.id.me_edittext, new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								
							}

							@Override
							public void afterTextChanged(Editable s) {
								comments[helper.getPosition()]=s.toString();
							}
							
						});
				}
				helper.setOnRatingBarChangeListener(R.id.ratingbar, new RatingBar.OnRatingBarChangeListener() {
							
							@Override
							public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
								// Ratings are kept as strings, for example 3.5f becomes "3.5", and
								// go into the joined score text as they are.
								scores[helper.getPosition()]=String.valueOf(rating);
							}
						});
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// With 3 goods the items sit at positions 0 to 2, so only a tap on the footer at
				// position 3 submits.
				if(position==mOrderListItem.getGoodsorders().size()){
					String presentid="";
					String content="";
					String score="";
					for (int x=0;x<comments.length;x++){
						// A single empty comment stops the submit with a toast, and no request is
						// sent.
						if(TextUtils.isEmpty(comments[x])){
							SayShort("评价信息不能为空");
							return;
						}
						// For ids 11 and 12, comments "a" and "b", and scores "4.5" and "3.0",
						// this builds "11$12", "a$b" and "4.5$3.0".
						presentid+=(x==0?"":"$")+mOrderListItem.getGoodsorders().get(x).getId();
						content+=(x==0?"":"$")+comments[x];
						score+=(x==0?"":"$")+scores[x];
					}
					Api.commentOrder(My_OrderComment_Activity.this, presentid, content, score, mOrderListItem.getCustomerorder().getOrdernum(), new ResponseListener<BaseObject<Object>>(){

						@Override
						public void onErrorResponse(VolleyError error) {
							Sayerror();
						}

						@Override
						public void onResponse(BaseObject<Object> response) {
							// The screen closes only after a reply arrives, and an error leaves it
							// open with the typed comments kept.
							SayShort("评价信息提交成功");
							finish();
						}
						
					});
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}
}
