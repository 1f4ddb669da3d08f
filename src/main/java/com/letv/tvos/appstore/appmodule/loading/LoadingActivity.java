/*
 * Shows the splash screen while two network requests run in parallel: an update check answered by
 * UpdateInfoListener and a splash-ad lookup answered by LoadingModelListener. Both listeners write
 * into this activity's package-visible fields. The request that finishes second either waits out
 * the rest of a 2000 ms minimum through MinDelayThread or posts at once to LoadingHandler.
 * LoadingHandler then opens the next screen and finishes this one. setupPage picks the background
 * from the stored ad before the requests start, and showDefaultImage tells the listeners whether a
 * stored ad was shown.
 */
package com.letv.tvos.appstore.appmodule.loading;

import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.HttpRequestManager;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DownloadFileUtil;
import com.letv.tvos.appstore.appmodule.loading.model.LoadingModel;
import com.letv.tvos.appstore.appmodule.update.model.UpdateInfo;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class LoadingActivity extends BaseActivity {
    UpdateInfo updateInfo;
    /**
     * Set only by UpdateInfoListener when the update check ends, and measured against startTime
     * for the minimum display time.
     */
    long requestEndTime = 0;
    long startTime = System.currentTimeMillis();
    /**
     * A value of 1 sends LoadingHandler to the main or guide screen; UpdateInfoListener sets 2 to
     * open the update screen.
     */
    int nextTarget = 1;// default
    /**
     * Set by UpdateInfoListener when the update check finishes first, so the ad listener knows it
     * is the second to finish.
     */
    boolean loadingRequestDone = false;
    /**
     * Set by LoadingModelListener when the ad lookup finishes first, so the update listener knows
     * it is the second to finish.
     */
    boolean updateRequestDone = false;
    boolean showDefaultImage = true;
    /**
     * Cleared on back press or destroy so that LoadingHandler starts no next screen.
     */
    boolean isActive = false;
    Handler handler = new LoadingHandler(this);
    private AsyncImageView bgImage;
    /**
     * Receives an ad downloaded or switched during this launch, while bgImage keeps the image
     * chosen in setupPage.
     */
    AsyncImageView cacheBgImage;

    @Override
    protected final void initViews() {
        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去除电池栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_loading);

        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.setDebugMode(true);
    }

    @Override
    protected final void initData() {
        bgImage = (AsyncImageView) this
                .findViewById(R.id.iv_loading_bg);
        bgImage.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.loading_default));
        cacheBgImage = (AsyncImageView) this
                .findViewById(R.id.iv_loading_bg_cache);
    }

    @Override
    protected final void bindListeners() {

    }

    @Override
    protected final void setupPage() {
        isActive = true;
        // A stored ad is used only when its URL is non-empty, its time is nonzero and
        // DownloadFileUtil returns a file path for it; otherwise the default drawable shows.
        if (AppPreferences.getInstance().getAdUrl() != null
                && !"".equals(AppPreferences.getInstance()
                .getAdUrl())
                && AppPreferences.getInstance()
                .getAdTime() != 0) {
            if (DownloadFileUtil.getInstance(this).getFilePath(
                    AppPreferences.getInstance().getAdUrl(),
                    AppPreferences.getInstance().getAdTime()) != null) {
                // A splash bitmap already held by AndroidApplication is used once, then the flag
                // is cleared so that later launches read the file.
                if (AppPreferences.getInstance().isUsedBootAd()
                        && AndroidApplication.splashBitmap != null) {
                    bgImage.setImageBitmap(AndroidApplication.splashBitmap);
                    AppPreferences.getInstance().setUsedBootAd(false);
                } else {
                    String filePath = DownloadFileUtil.getInstance(this)
                            .getFilePath(
                                    AppPreferences.getInstance().getAdUrl(),
                                    AppPreferences.getInstance().getAdTime());
                    bgImage.loadImageWithPlaceholder("file:///" + filePath,
                            R.drawable.loading_default);
                }
                showDefaultImage = false;
            } else {
                bgImage.setImageResource(R.drawable.loading_default);
                showDefaultImage = true;
            }
        } else {
            bgImage.setImageResource(R.drawable.loading_default);
            showDefaultImage = true;
        }

        // 检查更新
        int versionCode = ChannelInfo.getVersionCode(this,
                "com.letv.tvos.appstore");
        IRequest<UpdateInfo> request = RequestMaker.getInstance()
                .checkUpdataRequest(versionCode);
        // startTime is reset here, just before the update request, so the minimum display time
        // counts from when the requests start.
        startTime = System.currentTimeMillis();
        HttpRequestManager.getInstance().start(request,
                new UpdateInfoListener(this));

        // 获取启动图信息
        IRequest<LoadingModel> loadingRequest = RequestMaker.getInstance()
                .getLoadingRequest();
        loadingRequest.setOnNetworkCompleteListener(new LoadingModelListener(this));
        loadingRequest.start();

        // 清除更新包缓存
        String path = AppPreferences.getInstance()
                .getUpdatePackageFile();
        // Any stored update package is deleted unless its path is the empty string, and the
        // preferences are then reset through init.
        if (!"".equals(path)) {
            File file = new File(path);
            file.delete();
            AppPreferences.getInstance().init();
        }

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }
}
