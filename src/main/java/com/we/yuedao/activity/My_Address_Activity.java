/*
 * Shows the user's saved addresses with a trailing add-new footer row. Depending on the
 * IS_CALLBACK_RESULT extra, a tapped address is either returned to the caller or opened for
 * editing. initDatas fetches the list. Adding (request 1110) and editing (request 1111) run as
 * child screens, and a RESULT_OK from either one triggers a fresh fetch in onActivityResult. Each
 * row's delete button holds its position in an ItemDeleteListener, which calls deleteAddress; the
 * row is removed once the server confirms.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import dyy.volley.api.Api;
import dyy.volley.entity.Address;
import dyy.volley.entity.Addresslist;
import dyy.volley.entity.BaseObject;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的地址界面
 */
public class My_Address_Activity extends BaseActivity {
	private Button top_return_button;
	private View mAddAddressView;
	private ListView mListView;
	private List<Address> mDatas = new ArrayList<Address>();
	private CommonAdapternnc<Address> mAdapter;
	public static final String SELECTED_ADDRESS = "selected_address";
	public static final String IS_CALLBACK_RESULT = "isCallBackResult";
	private boolean isCallBackResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_address);
		// A missing extra defaults to true, so callers must pass false to get edit mode.
		isCallBackResult = getIntent().getBooleanExtra(IS_CALLBACK_RESULT,
				true);
		setTitleInfo("我的地址");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initViews();
		initListener();
		initDatas();
	}

	private void initDatas() {
		Api.get_address_list(this, new ResponseListener<BaseObject<Addresslist>>() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Sayerror();
			}

			@Override
			public void onResponse(BaseObject<Addresslist> response) {
				// Clearing first keeps a reload after an add or edit from duplicating rows.
				mDatas.clear();
				mDatas.addAll(response.getData().getAddresslist());
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	private void initViews() {
		top_return_button = (Button) getView(R.id.top_return_button);
		mListView = (ListView) getView(R.id.me_listview);
		mAddAddressView = getLayoutInflater().inflate(
				R.layout.item_me_add_new_address, mListView, false);
		// The footer sits after all adapter rows, so its position equals mDatas.size().
		mListView.addFooterView(mAddAddressView);
		mAdapter = new CommonAdapternnc<Address>(this, mDatas,
				R.layout.item_me_address) {

			@Override
			public void convert(ViewHolder helper, Address item) {
				helper.setText(R.id.me_address, item.getAddress())
						.setText(R.id.me_name, item.getName())
						.setText(R.id.me_phone, item.getPhone())
						.setText(R.id.me_code, item.getCode())
						.setOnClicklistner(R.id.me_btn_item_delete,
								new ItemDeleteListener(helper.getPosition()));
			}
		};
		mListView.setAdapter(mAdapter);
	}

	private void initListener() {
		top_return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// E.g. with three addresses, rows 0 to 2 are addresses and position 3 is the
				// footer, which opens the add screen.
				if (position == mDatas.size()) {
					// Add
					jumpforresult(My_AddAddress_Activity.class, 1110);
				} else {
					if (isCallBackResult) {
						Intent data = new Intent();
						// The caller reads the address under SELECTED_ADDRESS.
						data.putExtra(SELECTED_ADDRESS, mDatas.get(position));
						setResult(RESULT_OK, data);
						finish();
					} else {
						// Modify.
						Intent intent = new Intent(My_Address_Activity.this,
								My_EditAddress_Activity.class);
						intent.putExtra("address", mDatas.get(position));
						startActivityForResult(intent, 1111);
					}
				}
			}
		});
	}

	private void deleteAddress(final Address address) {
		// The numeric id becomes a string by concatenation for the API call.
		Api.delete_address(this, address.getId() + "", new ResponseListener<Object>() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Sayerror("删除地址失败！");
			}

			@Override
			public void onResponse(Object arg0) {
				Sayerror("删除地址成功！");
				// Removes the address that was deleted, once the server confirms the delete;
				// an earlier delete may have shifted its position.
				mDatas.remove(address);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Either child screen finishing with RESULT_OK refetches the whole list; any other result
		// leaves the list as is.
		if ((requestCode == 1110 || requestCode == 1111)
				&& resultCode == RESULT_OK) {
			initDatas();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class ItemDeleteListener implements View.OnClickListener {
		private int position;

		public ItemDeleteListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Skips a stored position that is outside the current list, e.g. after rows were
			// removed before the list was rebound.
			if (position >= 0 && position < mDatas.size()) {
				deleteAddress(mDatas.get(position));
			}
		}
	}
}
