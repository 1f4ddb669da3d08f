/*
 * Settings hub: seven feature tiles, each with its own click-listener class, plus a user tile that
 * shows the login state and avatar. initData looks up the views and chooses a login notice by
 * channel id. It also loads the avatar on a background executor, requests user info when a token
 * exists, registers voice commands, and registers a local receiver for install results. setupPage
 * requests a store update check and shows this app's version name. Click, update and user-info
 * listeners get the activity and work on its package-private fields. onDestroy removes the voice
 * commands and receivers, and onResume registers the login receiver again.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.HttpRequestManager;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.login.LoginListener;
import com.letv.tvos.appstore.appmodule.login.model.UserInfoModel;
import com.letv.tvos.appstore.appmodule.update.model.UpdateInfo;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.ConfirmDialog2;
import com.letv.tvos.appstore.widget.DownloadDialog;
import com.letv.tvos.appstore.widget.MetroView;

public class ManageActivity extends BaseActivity implements View.OnFocusChangeListener, LoginListener {

    /**
     * Sent as the "type" extra of every intent that launchApp builds.
     */
    public static String appName = "LetvStore";
    /**
     * Package whose activities launchApp launches. The className passed there must
     * exist in this package.
     */
    public static String targetPackageName = "com.duole.tvmgrserver";
    public static int requestCode = 23;
    public static String apkDownloadUrl =
            "https://api.tv.example/pangea/api/partner/store_apk.apk";
    UpdateInfo updateInfo3;
    ConfirmDialog2 updateDialog;
    String apkPath;
    DownloadDialog confirmDialog = null;
    AsyncImageView userLogo;
    TextView usernameView;
    Bitmap avatarBitmap;
    LinearLayout loginNoticeLayout;

    Intent launchIntent;

    private MetroView touchUsButton;
    private MetroView guessYouLikeButton;

    private MetroView myOrderButton;
    private MetroView appManageButton;
    private MetroView storeUpdateButton;
    private MetroView clearButton;
    private MetroView speedUpButton;
    ImageView storeUpdateNewTag;

    private ImageView guessYouLikeIcon;
    private ImageView touchUsIcon;
    private ImageView myOrderIcon;
    private ImageView appManageIcon;
    private ImageView clearIcon;
    private ImageView speedUpIcon;
    private ImageView storeUpdateIcon;

    private TextView tpNoticeView;
    private LinearLayout letvNoticeLayout;

    private MetroView userButton;
    private TextView myOrderCountView;
    private TextView versionNameView;
    private ManageTaskResultReceiver installReceiver;
    private LinearLayout titleLayout;

    /**
     * Created at construction with a reference to the activity, so messages it handles can reach
     * the activity's fields.
     */
    Handler handler7 = new ManageHandler(this);

    /**
     * Created once in the field initializer, so onResume and onDestroy unregister the same
     * instance that was registered.
     */
    private BroadcastReceiver loginReceiver = new LogoutReceiver(this);

    // 在新任务中启动目标应用的指定页面
    static void launchApp(ManageActivity activity, String className) {
        Intent intent = new Intent();
        // The flag starts the launched activity in a new task rather than on this screen's back
        // stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The component is fully explicit, so a className that does not exist in targetPackageName
        // makes startActivity throw ActivityNotFoundException.
        intent.setComponent(new ComponentName(targetPackageName, className));
        intent.putExtra("type", appName);
        activity.startActivity(intent);
    }

    static void refreshLoginState(ManageActivity activity) {
        // Repeats the user-info request that initData sends when a token exists; the response goes
        // to UserInfoLoadListener.
        IRequest<UserInfoModel> request = RequestMaker.getInstance().getUserInfoRequest();
        HttpRequestManager.getInstance().start(request, new UserInfoLoadListener(activity));
    }

    static void checkStoreUpdate(ManageActivity activity) {
        // The installed version code of the store package is sent with the update request, and the
        // reply goes to ManageUpdateListener.
        int versionCode = ChannelInfo.getVersionCode(activity, "com.letv.tvos.appstore");
        IRequest<UpdateInfo> updateRequest = RequestMaker.getInstance().checkUpdataRequest(versionCode);
        HttpRequestManager.getInstance().start(updateRequest, new ManageUpdateListener(activity));
    }

    /**
     * A signed-in user of the vendor account is sent to the system account guide, where the
     * account is managed (as on the account screen).
     */
    static void confirmLogout(ManageActivity activity) {
        Intent intent = new Intent("android.intent.action.MAIN");
        // The device type picks which of two account packages hosts the guide activity; the two
        // class names differ only in package prefix.
        if (DeviceUtil.isStvDevice(activity)) {
            intent.setClassName("com.stv.t2.account", "com.stv.t2.account.activity.AccountGuideActivity");
        } else {
            intent.setClassName("com.letv.t2.account", "com.letv.t2.account.activity.AccountGuideActivity");
        }
        activity.startActivity(intent);
    }

    public final void showConfirmDialog(String mApkPath) {

        // Each call replaces confirmDialog with a new dialog whose install listener carries the
        // APK path passed in.
        confirmDialog =
                new DownloadDialog(this, new ManageInstallListener(this, mApkPath), R.style.dialogstyle);

        confirmDialog.setUrl(apkDownloadUrl);
        // Because the dialog is not cancelable, the back key does not dismiss it.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    @Override
    protected final void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_manage_eight);
    }

    @Override
    public final boolean handleSceneCommand(int ID_SCENE_CMD, String nlpResult, String fromWhere) {
        // Each branch compares the recognized text with one voice string. The first match focuses
        // its tile and then clicks it, so a voice command goes through the same click listener as
        // a remote press. For example, text equal to voice_manage_clear reaches the seventh branch
        // and clicks clearButton.
        if (getResources().getString(R.string.voice_manage_myorders).equals(nlpResult)) {
            // The buttons are null until initData has run; a command arriving earlier does nothing
            // but still returns true.
            if (myOrderButton != null) {
                myOrderButton.requestFocus();
                myOrderButton.performClick();
            }
        } else if (getResources().getString(R.string.voice_manage_guessyoulike).equals(nlpResult)) {
            if (guessYouLikeButton != null) {
                guessYouLikeButton.requestFocus();
                guessYouLikeButton.performClick();
            }
        } else if (getResources().getString(R.string.voice_manage_storeupdate).equals(nlpResult)) {
            if (storeUpdateButton != null) {
                storeUpdateButton.requestFocus();
                storeUpdateButton.performClick();
            }
        } else if (getResources().getString(R.string.voice_manage_touchus).equals(nlpResult)) {
            if (touchUsButton != null) {
                touchUsButton.requestFocus();
                touchUsButton.performClick();
            }
        } else if (getResources().getString(R.string.voice_manage_appmanage).equals(nlpResult)) {
            if (appManageButton != null) {
                appManageButton.requestFocus();
                appManageButton.performClick();
            }
        } else if (getResources().getString(R.string.voice_manage_onekeyspeedup).equals(nlpResult)) {
            if (speedUpButton != null) {
                speedUpButton.requestFocus();
                speedUpButton.performClick();
            }
        } else if (getResources().getString(R.string.voice_manage_clear).equals(nlpResult)) {
            if (clearButton != null) {
                clearButton.requestFocus();
                clearButton.performClick();
            }
        } else {
            // Returning false tells the caller the text matched none of the seven commands.
            return false;
        }
        return true;
    }

    @Override
    protected final void initData() {

        userLogo = (AsyncImageView) findViewById(R.id.iv_manage_user_logo);
        usernameView = (TextView) findViewById(R.id.tv_manage_user_username);
        loginNoticeLayout = (LinearLayout) findViewById(R.id.ll_manage_user_login_noticetag);

        touchUsButton = (MetroView) findViewById(R.id.mv_activity_manage_touchus);
        guessYouLikeButton = (MetroView) findViewById(R.id.mv_activity_manage_guessyoulike);

        myOrderButton = (MetroView) findViewById(R.id.mv_activity_manage_myorder);
        appManageButton = (MetroView) findViewById(R.id.mv_activity_manage_appmanage);
        userButton = (MetroView) findViewById(R.id.mv_activity_manage_user);

        storeUpdateButton = (MetroView) findViewById(R.id.mv_activity_manage_storeupdate);
        clearButton = (MetroView) findViewById(R.id.mv_activity_manage_clear);
        speedUpButton = (MetroView) findViewById(R.id.mv_activity_manage_onekeyspeedup);
        storeUpdateNewTag =
                (ImageView) findViewById(R.id.iv_activity_manage_storeupdate_new);

        myOrderCountView = (TextView) findViewById(R.id.tv_activity_manage_myorder_count);
        versionNameView = (TextView) findViewById(R.id.tv_versionname);
        titleLayout = (LinearLayout) findViewById(R.id.ll_activity_manage_title);

        myOrderIcon = (ImageView) findViewById(R.id.iv_activity_manage_myorder);
        clearIcon = (ImageView) findViewById(R.id.iv_activity_manage_clear);
        storeUpdateIcon = (ImageView) findViewById(R.id.iv_activity_manage_storeupdate);
        appManageIcon = (ImageView) findViewById(R.id.iv_activity_manage_appmanage);
        speedUpIcon = (ImageView) findViewById(R.id.iv_activity_manage_onekeyspeedup);
        guessYouLikeIcon = (ImageView) findViewById(R.id.iv_activity_manage_guessyoulike);
        touchUsIcon = (ImageView) findViewById(R.id.iv_activity_manage_touchus);

        tpNoticeView = (TextView) findViewById(R.id.tv_login_noticetag_tp);
        letvNoticeLayout = (LinearLayout) findViewById(R.id.ll_login_noticetag_letv);

        // The channel id decides which login notice appears. Either of the two listed ids shows
        // letvNoticeLayout, and any other id, null included, shows tpNoticeView.
        if ("cn-letv".equals(ChannelInfo.getCpid(this)) || "hk-letv".equals(ChannelInfo.getCpid(this))) {
            tpNoticeView.setVisibility(View.GONE);
            letvNoticeLayout.setVisibility(View.VISIBLE);
        } else {
            tpNoticeView.setVisibility(View.VISIBLE);
            letvNoticeLayout.setVisibility(View.GONE);
        }

        // Avatar loading runs on the shared executor, not the UI thread; notifyInputModeChanged
        // runs the same loader again.
        AppUtils.getExecutor().execute(new DefaultAvatarLoader(this));
        // With a token, user info is requested and the response goes to UserInfoLoadListener.
        // Without one, the name is cleared and made INVISIBLE, which keeps its space in the
        // layout, and the login notice is shown.
        if (AndroidApplication.instance.hasToken()) {
            IRequest<UserInfoModel> request = RequestMaker.getInstance().getUserInfoRequest();
            HttpRequestManager.getInstance().start(request, new UserInfoLoadListener(this));
        } else {
            usernameView.setText("");
            usernameView.setVisibility(View.INVISIBLE);
            loginNoticeLayout.setVisibility(View.VISIBLE);
        }

        // These are the strings handleSceneCommand matches, and onDestroy must pass the same seven
        // to removeVoiceCommands.
        addVoiceCommands(getResources().getString(R.string.voice_manage_myorders), getResources()
                .getString(R.string.voice_manage_guessyoulike), getResources().getString(
                        R.string.voice_manage_storeupdate), getResources().getString(R.string.voice_manage_touchus),
                getResources().getString(R.string.voice_manage_appmanage), getResources().getString(
                        R.string.voice_manage_onekeyspeedup), getResources().getString(R.string.voice_manage_clear));

        // Install results arrive as local broadcasts on three actions. The receiver is kept in a
        // field so onDestroy can unregister it.
        installReceiver = new ManageTaskResultReceiver(this);
        // 广播过滤器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.letv.tvos.appstore.quite.accelerate_install_success_dl");
        intentFilter.addAction("com.letv.tvos.appstore.quite.clean_install_success_dl");
        intentFilter.addAction("com.letv.tvos.appstore.quite.install_failed_dl");

        // 注册广播receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(installReceiver, intentFilter);
    }

    @Override
    protected final void bindListeners() {
        // Each feature tile gets its own listener object that holds the activity.
        touchUsButton.setOnClickListener(new ManageTouchusClickListener(this));
        guessYouLikeButton.setOnClickListener(new ManageGuessLikeClickListener(this));

        myOrderButton.setOnClickListener(new ManageOrdersClickListener(this));
        appManageButton.setOnClickListener(new ManageAppManageClickListener(this));
        // userButton gets a click listener but, unlike the seven tiles below, no focus listener,
        // so its icon is never swapped.
        userButton.setOnClickListener(new ManageLoginOutClickListener(this));

        storeUpdateButton.setOnClickListener(new ManageStoreUpdateClickListener(this));
        clearButton.setOnClickListener(new ManageCleanClickListener(this));
        speedUpButton.setOnClickListener(new ManageAccelerateClickListener(this));
        titleLayout.setOnClickListener(new ManageCloseListener(this));

        // Focus changes of the seven feature tiles come back to onFocusChange in this activity.
        myOrderButton.setOnFocusChangeListener(this);
        clearButton.setOnFocusChangeListener(this);
        storeUpdateButton.setOnFocusChangeListener(this);
        appManageButton.setOnFocusChangeListener(this);
        speedUpButton.setOnFocusChangeListener(this);
        guessYouLikeButton.setOnFocusChangeListener(this);
        touchUsButton.setOnFocusChangeListener(this);
    }

    @Override
    protected final void setupPage() {
        // Same as checkStoreUpdate(this).
        int versionCode =
                ChannelInfo.getVersionCode(ManageActivity.this, "com.letv.tvos.appstore");
        IRequest<UpdateInfo> updateRequest =
                RequestMaker.getInstance().checkUpdataRequest(versionCode);
        HttpRequestManager.getInstance().start(updateRequest, new ManageUpdateListener(this));

        try {
            // Reads this app's own PackageInfo and prefixes "V", so versionName "3.1.0" is shown
            // as "V3.1.0". If the lookup fails, the label keeps the text from the layout.
            PackageInfo packInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionNameView.setText("V" + packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClickEvent(View v) {
    }

    @Override
    public void onFocusChange(View itemView, boolean hasFocus) {
        // Each tile switches its icon to the focus drawable on gain and back to the plain drawable
        // on loss. Ids not listed here change nothing.
        switch (itemView.getId()) {
            case R.id.mv_activity_manage_myorder:
                if (hasFocus) {
                    myOrderIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.myorders_icon_focus));
                } else {
                    myOrderIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.myorders_icon));
                }
                break;
            case R.id.mv_activity_manage_storeupdate:
                if (hasFocus) {
                    storeUpdateIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.storeupdate_icon_focus));
                } else {
                    storeUpdateIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.storeupdate_icon));
                }
                break;
            case R.id.mv_activity_manage_clear:
                if (hasFocus) {
                    clearIcon
                            .setImageDrawable(getResources().getDrawable(R.drawable.clear_icon_focus));
                } else {
                    clearIcon.setImageDrawable(getResources().getDrawable(R.drawable.clear_icon));
                }
                break;
            case R.id.mv_activity_manage_appmanage:
                if (hasFocus) {
                    appManageIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.appmanage_icon_focus));
                } else {
                    appManageIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.appmanage_icon));
                }
                break;
            case R.id.mv_activity_manage_onekeyspeedup:
                if (hasFocus) {
                    speedUpIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.onekeyspeedup_icon_focus));
                } else {
                    speedUpIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.onekeyspeedup_icon));
                }
                break;

            case R.id.mv_activity_manage_guessyoulike:
                if (hasFocus) {
                    guessYouLikeIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.guessyoulike_icon_focus));
                } else {
                    guessYouLikeIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.guessyoulike_icon));
                }
                break;
            case R.id.mv_activity_manage_touchus:
                if (hasFocus) {
                    touchUsIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.touchus_icon_focus));
                } else {
                    touchUsIcon.setImageDrawable(getResources().getDrawable(R.drawable.touchus_icon));
                }
                break;
        }

    }

    /**
     * Only the avatar load runs again here; the user-info request is not repeated.
     */
    public void notifyInputModeChanged() {
        AppUtils.getExecutor().execute(new DefaultAvatarLoader(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must list exactly the strings that initData passed to addVoiceCommands, or the leftover
        // commands stay registered.
        removeVoiceCommands(getResources().getString(R.string.voice_manage_myorders), getResources()
                .getString(R.string.voice_manage_guessyoulike), getResources().getString(
                        R.string.voice_manage_storeupdate), getResources().getString(R.string.voice_manage_touchus),
                getResources().getString(R.string.voice_manage_appmanage), getResources().getString(
                        R.string.voice_manage_onekeyspeedup), getResources().getString(R.string.voice_manage_clear));

        // loginReceiver was last registered in onResume; LocalBroadcastManager ignores an
        // unregister call for a receiver that is not registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);

        // installReceiver is set to null once unregistered. Any exception thrown while
        // unregistering is ignored, so it does not interrupt teardown.
        if (installReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(installReceiver);
                installReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 监听登录登出
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        // The receiver is notified on logout and on successful auto-login.
        IntentFilter loginIntentFilter = new IntentFilter("com.letv.tvos.appstore.logout");
        loginIntentFilter.addAction("com.letv.tvos.appstore.autologin.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
                loginIntentFilter);
    }
}
