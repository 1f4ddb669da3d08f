/*
 * Shows one web page. createIntent stores the URL under the "url" extra, and onCreate reads it
 * back. onCreate then sets up a WebView with JavaScript and automatic image loading, sends its
 * navigation through WebViewClientImpl, and loads the URL. Pause and resume report page end and
 * start to LetvEventAgent.
 */
package com.letv.tvos.appstore.appmodule.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.statistics.LetvEventAgent;

public class WebBrowserActivity extends BaseActivity {
	/**
	 * The key "url" must match the one onCreate reads. A null url gives a blank page.
	 */
	public static Intent createIntent(Context context, String url) {
		Intent intent = new Intent(context, WebBrowserActivity.class);
		intent.putExtra("url", url);
		return intent;
	}
	private WebView webView;
	
	public void onClickEvent(View v) {
	}

	// this revision sets the page up in onCreate, after BaseActivity's hooks
	protected void initViews() {
	}

	protected void initData() {
	}

	protected void bindListeners() {
	}

	protected void setupPage() {
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_web_browser);
		this.webView = (WebView) findViewById(R.id.wv_web_browser);
		WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		String url = getIntent().getStringExtra("url");
		// The client is attached before loadUrl so that it also handles the first navigation.
		this.webView.setWebViewClient(new WebViewClientImpl(this));
		// With no "url" extra, the WebView stays empty.
		if (url != null) {
			this.webView.loadUrl(url);
		}
	}

	protected void onPause() {
		super.onPause();
		LetvEventAgent.onPause(this);
		LetvEventAgent.onPageEnd(this.getClass().getName());
	}

	protected void onResume() {
		super.onResume();
		LetvEventAgent.onResume(this);
		LetvEventAgent.onPageStart(this.getClass().getName());
	}
}
