package com.letv.tvos.appstore.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.letv.tvos.appstore.base.BaseActivity;

/**
 * 网页：打开 INTENT_KEY_URL 的地址，没有时不加载
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void initView(Bundle savedInstanceState) {
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
	}

	@Override
	protected void initData() {
		String url = getIntent().getStringExtra("INTENT_KEY_URL");
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
