/*
 * Runs the account screen: avatar and user name, an unread-message badge, and entries for contact,
 * orders, account, title, messages and feedback, each with its own click listener class. initData
 * requests user info only when the application holds a token. It registers a message receiver, and
 * setupPage registers a logout and auto-login receiver. onDestroy unregisters both. Voice phrases
 * for orders and contact focus and click the matching entry, and onResume refreshes the badge from
 * AppPreferences.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.network.HttpRequestManager;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.appmodule.login.LoginListener;
import com.letv.tvos.appstore.appmodule.login.model.UserInfoModel;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.ConfirmDialog2;
import com.letv.tvos.appstore.widget.MetroView;

public class AccountActivity extends BaseActivity implements LoginListener {
    AsyncImageView userLogo;
    TextView usernameView;
    TextView noticeTagView;
    private LinearLayout titleLayout;
    private MetroView touchUsView;
    private MetroView myOrderView;
    private MetroView userView;
    private MetroView msgView;
    private MetroView feedbackView;
    TextView msgCountView;
    ConfirmDialog2 loadingView;
    Intent intent;
    private AccountMessageReceiver messageReceiver;

    /**
     * Built when the field is initialised, so it exists before setupPage registers it. The same
     * instance is unregistered in onDestroy.
     */
    private BroadcastReceiver logoutReceiver = new AuthStateReceiver(this);

    // Requests the user info again and delivers it to the given screen.
    static void requestUserInfo(AccountActivity activity) {
        IRequest<UserInfoModel> userInfoRequest = RequestMaker.getInstance().getUserInfoRequest();
        HttpRequestManager.getInstance().start(userInfoRequest, new UserInfoCallback(activity));
    }

    @Override
    protected final void initViews() {
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_account);
    }

    @Override
    public final boolean handleSceneCommand(int sceneType, String text, String nluResult) {
        // Returns true for the two known phrases even if the matching view is null. Any other text
        // returns false so the caller can handle it.
        boolean result = true;
        if (getResources().getString(R.string.voice_manage_myorders).equals(text)) {
            if (myOrderView != null) {
                myOrderView.requestFocus();
                // Focus comes before the click, so the entry is highlighted as if it had been
                // chosen with the D-pad.
                myOrderView.performClick();
            }
        } else if (getResources().getString(R.string.voice_manage_touchus).equals(text)) {
            if (touchUsView != null) {
                touchUsView.requestFocus();
                touchUsView.performClick();
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected final void initData() {
        userLogo = (AsyncImageView) findViewById(R.id.iv_manage_user_logo);
        usernameView = (TextView) findViewById(R.id.tv_manage_user_username);
        touchUsView = (MetroView) findViewById(R.id.mv_activity_manage_touchus);
        myOrderView = (MetroView) findViewById(R.id.mv_activity_manage_myorder);
        userView = (MetroView) findViewById(R.id.mv_activity_manage_user);
        noticeTagView = (TextView) findViewById(R.id.tv_login_noticetag_tp);
        titleLayout = (LinearLayout) findViewById(R.id.ll_activity_account_title);
        msgView = (MetroView) findViewById(R.id.mv_activity_manage_msg);
        msgCountView = (TextView) findViewById(R.id.tv_activity_manage_msg_count);
        feedbackView = (MetroView) findViewById(R.id.mv_activity_account_feedback);
        if (userLogo != null) {
            // The logged-out avatar is set before any user info is requested.
            userLogo.setImageDrawable(getResources().getDrawable(R.drawable.head_un_loginn));
        }
        // With a token, user info is fetched and handed to UserInfoCallback. Without one, the name
        // is blanked and hidden, and the login notice is shown.
        if (AndroidApplication.instance.hasToken()) {
            IRequest<UserInfoModel> userInfoRequest = RequestMaker.getInstance().getUserInfoRequest();
            HttpRequestManager.getInstance().start(userInfoRequest, new UserInfoCallback(this));
        } else {
            usernameView.setText("");
            // INVISIBLE, unlike GONE, keeps the name's space in the layout.
            usernameView.setVisibility(View.INVISIBLE);
            noticeTagView.setText(getResources().getString(R.string.login_notice_tp));
        }
        // This receiver is registered here, but logoutReceiver is registered in setupPage. Both are
        // unregistered in onDestroy.
        messageReceiver = new AccountMessageReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.letv.tvos.appstore.receive_message");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
        // The same two phrases are removed in onDestroy, and they must match the strings compared
        // in handleSceneCommand.
        addVoiceCommands(getResources().getString(R.string.voice_manage_myorders), getResources().getString(R.string.voice_manage_touchus));
    }

    @Override
    protected final void bindListeners() {
        touchUsView.setOnClickListener(new ContactUsClickListener(this));
        myOrderView.setOnClickListener(new MyOrdersClickListener(this));
        userView.setOnClickListener(new AccountClickListener(this));
        titleLayout.setOnClickListener(new AccountTitleClickListener(this));
        msgView.setOnClickListener(new MessageClickListener(this));
        feedbackView.setOnClickListener(new FeedbackClickListener(this));
    }

    @Override
    protected final void setupPage() {
        // One receiver handles both the logout action and the auto-login success action.
        IntentFilter filter = new IntentFilter("com.letv.tvos.appstore.logout");
        filter.addAction("com.letv.tvos.appstore.autologin.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, filter);
    }

    @Override
    public void onClickEvent(View view) {

    }

    /**
     * Resets the avatar to the logged-out image, and does nothing if the view was not found.
     */
    public final void showDefaultLogo() {
        if (userLogo != null) {
            userLogo.setImageDrawable(getResources().getDrawable(R.drawable.head_un_loginn));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeVoiceCommands(getResources().getString(R.string.voice_manage_myorders), getResources().getString(R.string.voice_manage_touchus));
        // Each receiver is set to null after it is unregistered, so a repeat call skips it. Each
        // has its own try, so if one unregister throws, the other still runs.
        if (logoutReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
                logoutReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (messageReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
                messageReceiver = null;
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-zero count shows the badge, so a count of 3 shows "3". Zero hides it with GONE,
        // which also frees its space.
        if (AppPreferences.getInstance().getMsgCount() != 0) {
            msgCountView.setText("" + AppPreferences.getInstance().getMsgCount());
            msgCountView.setVisibility(View.VISIBLE);
        } else {
            msgCountView.setVisibility(View.GONE);
        }
    }

}
