/*
 * WebView client that loads every requested link in the same WebView and returns true, so no link
 * is handed on to another app.
 */
package com.letv.tvos.appstore.appmodule.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link inside the browser page's WebView.
 */
final class WebViewClientImpl extends WebViewClient {
	final WebBrowserActivity activity;

	WebViewClientImpl(WebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
