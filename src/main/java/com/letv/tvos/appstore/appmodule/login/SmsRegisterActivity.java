/*
 * Full-screen phone-registration page whose only interaction is closing itself when its title bar
 * is clicked.
 */
package com.letv.tvos.appstore.appmodule.login;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;

/**
 * 手机注册界面
 *
 */
public class SmsRegisterActivity extends BaseActivity {
    private LinearLayout titleBar;

    @Override
    protected final void initViews() {
// 设置为全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView, or Android throws; the fullscreen
        // flags hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_smsregister);
    }

    @Override
    protected final void initData() {
        titleBar = (LinearLayout) findViewById(R.id.ll_activity_smsregister_title);

    }

    @Override
    protected final void bindListeners() {
        // titleBar must already have been looked up in initData, or this call throws a
        // NullPointerException.
        titleBar.setOnClickListener(this);
    }

    @Override
    protected final void setupPage() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_activity_smsregister_title:
                // The title bar acts as a back button.
                finish();
                break;
        }
    }
}
