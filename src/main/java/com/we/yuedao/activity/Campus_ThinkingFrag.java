package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Thinking;
import dyy.volley.entity.ThinkingList;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of thinking posts; tapping a row opens its detail screen with the post's thinking id.
 */
public class Campus_ThinkingFrag extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private ListViewForScrollView mListView;
	private View view;
	private List<Thinking> mData = new ArrayList<Thinking>();
	private CommonAdapternnc<Thinking> mAdapter;
	private int mPage;
	private boolean isRefreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.camp__capfrag, container, false);
		iniView();
		iniData();
		return view;
	}

	private void iniData() {
		mAdapter = new CommonAdapternnc<Thinking>(getActivity(), mData,
				R.layout.camp_fresh_lv) {
			@Override
			public void convert(ViewHolder helper, Thinking item) {
				helper.setText(R.id.text_name, item.getNickname());
				helper.setText(R.id.fresh_titletime, item.getTime());
				helper.setText(R.id.fresh_content, item.getContent());
				helper.setText(R.id.fresh_djNum,
						Integer.toString(item.getPraisenum()));
				helper.setText(R.id.fresh_comNum,
						Integer.toString(item.getCommentnum()));
				helper.setImageByUrlnew(R.id.fresh_image, "http://203.0.113.10/yuedao" + item.getUserimage());

				// Only the first three image URLs are shown; views for missing images are hidden,
				// so a recycled row does not show pictures from an earlier item.
				helper.setVisibility(R.id.img1, item.getImage().size() >= 1 ? View.VISIBLE : View.GONE);
				helper.setVisibility(R.id.img2, item.getImage().size() >= 2 ? View.VISIBLE : View.GONE);
				helper.setVisibility(R.id.img3, item.getImage().size() >= 3 ? View.VISIBLE : View.GONE);
				if (item.getImage().size() >= 1) {
					helper.setImageByUrlnew(R.id.img1, "http://203.0.113.10/yuedao"
							+ item.getImage().get(0));
					if (item.getImage().size() >= 2) {
						helper.setImageByUrlnew(R.id.img2, "http://203.0.113.10/yuedao"
								+ item.getImage().get(1));
						if (item.getImage().size() >= 3) {
							helper.setImageByUrlnew(R.id.img3, "http://203.0.113.10/yuedao"
									+ item.getImage().get(2));
						}
					}
				}

				// Fetch the next page once the end of the list is reached
				if (helper.getPosition() == mData.size())
					loadMore();

			}

		};
		mListView.setAdapter(mAdapter);
		refresh();
	}

	/**
	 * The list is emptied before the request goes out, so until page 0 arrives the adapter shows
	 * no rows.
	 */
	public void refresh() {
		isRefreshing = true;
		mPage = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		loadPage(mPage);
	}

	public void loadMore() {
		loadPage(++mPage);
	}

	/**
	 * Page numbers start at 0, so the first request after refresh() asks for page 0 and each
	 * loadMore() asks for the next one.
	 */
	private void loadPage(int page) {
		LoadingGet(toUrl("/user/thinking/list", "page", page),
				new TypeToken<BaseObject<ThinkingList>>() {
				}.getType(), new DataCallBack<ThinkingList>() {
					@Override
					public void callbackRight(ThinkingList data) {
						// The flag is cleared here, after a response, or on an error, so onStart()
						// and onHiddenChanged() do not start a second refresh while the first is still
						// pending.
						isRefreshing = false;
						if (!data.getThinkinglist().isEmpty()) {
							mData.addAll(data.getThinkinglist());
							mAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), "没有更多信息了", Toast.LENGTH_SHORT)
									.show();
							// An empty page means the end was reached, so the counter is stepped
							// back; the next loadMore() asks for the same page again instead of
							// skipping past it.
							mPage--;
						}
					}

					@Override
					public void callbackWrong(String error) {
						isRefreshing = false;
						super.callbackWrong(error);
					}
				});
	}

	private void iniView() {
		mListView = (ListViewForScrollView) view
				.findViewById(R.id.camp_caprice_lv);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Skipped while a refresh is still in flight, so returning to the fragment does not load
		// page 0 twice.
		if (!isRefreshing)
			this.refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		jumpData(Campus_ThinkingInfo_Activity.class, mAdapter.getItem(position)
				.getThinkingid());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Every time the fragment is shown again the list is rebuilt from page 0, unless a
		// refresh is still pending.
		if (!hidden && !isRefreshing) {
			refresh();
		}
	}

}
