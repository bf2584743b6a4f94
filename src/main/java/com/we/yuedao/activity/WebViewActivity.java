/*
 * Loads the address given in the intent's "url" extra into an embedded WebView, under the title
 * "详情" with the standard header.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.we.yuedao.base.BaseActivity;

/**
 * 网页界面：显示 intent 里 "url" 给出的网址（发现页的广告）。
 */
public class WebViewActivity extends BaseActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		setTitleInfo("详情");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		mWebView = (WebView) findViewById(R.id.webview);
		// 链接在本界面内打开，不跳到外部浏览器
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

}
