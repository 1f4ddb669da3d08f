/*
 * Shows a full-screen web page whose address comes from the adUrl extra of the launching intent.
 * Of the BaseActivity hooks, initViews sets the window flags and layout, and initData finds and
 * configures the WebView and loads the page; the other hooks are empty. Link clicks go through
 * AdWebViewClient, and the back key walks back through page history before closing the screen.
 */
package com.letv.tvos.appstore.appmodule.good;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;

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
        // Both must be set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // findViewById in initData can only find the WebView once this layout has been set.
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
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Every navigation from the page is handed to AdWebViewClient, which either loads it here
        // or opens search.
        this.webView.setWebViewClient(new AdWebViewClient(this));
        this.webView.getSettings().setBuiltInZoomControls(true);
        // The page is fetched fresh on each visit.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A missing extra becomes an empty string, so loadUrl never receives null.
        if (url == null) {
            url = "";
        }
        this.webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps back through the page history while there is any.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        // Keys other than back keep the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // With no page history left, back closes the activity and reports the key as not consumed.
        finish();
        return false;
    }
}
