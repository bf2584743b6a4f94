/*
 * Requests the city list through Api.getcitylist when the activity is created and shows the first
 * city in a confirm dialog. The response is stored in data before DataProcess runs, because the
 * dataright and datawrong overrides read it from that field rather than from an argument.
 */
package com.we.yuedao.activity;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.we.yuedao.R;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.CityList;
import dyy.volley.network.ResponseListener;

public class AaaaaaaActivity extends BaseActivity {
	private final static int GETCITYLIST=101;

	private BaseObject<CityList> data;
	private int retFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aaaaaaa);

		Api.getcitylist(this, new ResponseListener<BaseObject<CityList>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Sayerror();
			}

			@Override
			public void onResponse(BaseObject<CityList> response) {
				retFlag=GETCITYLIST;
				data=response;
				DataProcess(response.getCode(),retFlag);
			}
		});
		
	}

	@Override
	public void dataright(int retFlag) {
		
		switch (retFlag) {
		case GETCITYLIST:
			// Needs at least one city in the list; only the first one is shown.
			ShowSureDlg(data.getData().getCitylist().get(0).toString());
			break;

		default:
			break;
		}
	}

	@Override
	public void datawrong(int retFlag) {
		ShowSureDlg(data.getReason());
	}

}
