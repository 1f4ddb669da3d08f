package com.letv.tvos.appstore.appmodule.good;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.letv.tvos.appstore.appmodule.search.SearchActivity;

final class AdWebViewClient extends WebViewClient {
    final AdActivity activity;

    AdWebViewClient(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("upclient://search")) {
            Intent intent = new Intent();
            intent.setClass(this.activity, SearchActivity.class);
            this.activity.startActivity(intent);
        } else {
            view.loadUrl(url);
        }
        // Returning true tells the WebView the load was handled here, so other pages appear only
        // through the explicit loadUrl above.
        return true;
    }
}
