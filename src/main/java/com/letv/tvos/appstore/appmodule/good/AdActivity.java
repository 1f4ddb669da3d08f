package com.letv.tvos.appstore.appmodule.good;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;

/**
 * Full-screen page that shows the URL passed in the "adUrl" extra.
 */
public class AdActivity extends BaseActivity {
    private WebView webView;

    @Override
    public void onClickEvent(View view) {
    }

    @Override
    protected final void setupPage() {
    }

    @Override
    protected final void initViews() {
        // Feature 1 is Window.FEATURE_NO_TITLE and flag 1024 is FLAG_FULLSCREEN. Both must be set
        // before setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_ad_webview);
    }

    @Override
    protected final void bindListeners() {
    }

    @Override
    protected final void initData() {
        String url = getIntent().getStringExtra("adUrl");
        this.webView = (WebView) findViewById(R.id.webview);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setScrollBarStyle(0);
        this.webView.setWebViewClient(new AdWebViewClient(this));
        this.webView.getSettings().setBuiltInZoomControls(true);
        // Cache mode 2 is WebSettings.LOAD_NO_CACHE, so the page is fetched fresh on each visit.
        this.webView.getSettings().setCacheMode(2);
        // A missing extra loads an empty URL instead of passing null.
        if (url == null) {
            url = "";
        }
        this.webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key 4 is BACK. It steps back through the page history while there is any.
        if (keyCode == 4 && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return false;
    }
}
