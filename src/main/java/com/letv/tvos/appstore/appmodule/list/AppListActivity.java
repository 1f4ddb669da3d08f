/*
 * Shows the apps for one tag in a full-screen vertical pager, reading the tag name, tag id,
 * subscription state and whether to hide the subscribe control from the Intent extras that
 * createIntent writes. onCreate wires the views and listeners, then fetches the first page of hot
 * and tag apps through loadApps, which hands the response to a HotAppsLoadListener holding the
 * requested page numbers. On back press the subscribe CheckBox is compared with the state it
 * started in, and the result code reports whether the subscription changed. When the subscribe
 * control is shown, a local broadcast receiver for login and logout is registered, and onDestroy
 * unregisters it.
 */
package com.letv.tvos.appstore.appmodule.list;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.storage.cache.AppCacheUtil;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.homepage.HomePageHelper;
import com.letv.tvos.appstore.appmodule.list.model.HotAppAndTagAppModels;
import com.letv.tvos.appstore.widget.BackButton;
import com.letv.tvos.appstore.widget.FocusViewOnDraw;
import com.letv.tvos.appstore.widget.LetvVerticalViewPager;
import com.letv.tvos.appstore.widget.ScroolBar;
import com.letv.tvos.statistics.LetvEventAgent;

import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends BaseActivity {
    RelativeLayout contentLayout;
    private BackButton backButton;
    ScroolBar scrollBar;
    LetvVerticalViewPager appPager;
    private FrameLayout appContainer;
    FocusViewOnDraw focusView;
    View gradientView;

    String tagName;
    private final int modeAll = 0;
    private final int modeHot = 1;
    private final int modeNew = 2;

    int itemWidth;
    int itemHeight;
    int itemMarginLeft;
    int itemMarginTop;

    int columnCount;

    /**
     * Overwritten in onCreate by the tagId extra, which falls back to -1 when the extra is absent.
     */
    long tagId = 7;
    int sortType = 0;
    boolean isSubscribed = false;

    List<AppDetailsModel> tagApps;
    List<AppDetailsModel> hotApps;
    AppListAdapter appAdapter;
    CheckBox subscribeCheckBox;

    /**
     * loadApps reads isRequesting and canLoadMore as early-return guards but never sets them
     * itself, so any code that clears or raises them controls whether further pages load.
     */
    boolean isRequesting = false;
    boolean isLoading = false;
    int currentPage = 0;
    boolean canLoadMore = true;

    /**
     * Sent as a string with the statistics event in onDestroy.
     */
    int maxPageReached = 0;
    /**
     * Bound to this activity; onDestroy removes its pending what=0 messages before the activity
     * goes away.
     */
    Handler uiHandler = new AppListHandler(this);
    private LoginStateReceiver loginReceiver;
    View guideView = null;
    private RelativeLayout guideLayout;
    View placeholderView;

    /**
     * Same as the five-argument form with filterUnSubscribe false, so the subscribe control stays
     * visible.
     */
    public static Intent createIntent(Context context, String tagName, long tagId, boolean subscribed) {
        return createIntent(context, tagName, tagId, subscribed, false);
    }

    public static Intent createIntent(Context context, String tagName, long tagId, boolean subscribed, boolean filterUnSubscribe) {
        // The extra keys here must match the keys onCreate reads: tagName, tagId, checked and
        // unSubscribe.
        Intent intent = new Intent(context, AppListActivity.class);
        intent.putExtra("tagName", tagName);
        intent.putExtra("tagId", tagId);
        intent.putExtra("checked", subscribed);
        intent.putExtra("unSubscribe", filterUnSubscribe);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ViewGroup topView = (ViewGroup) View.inflate(this, R.layout.fragment_app_list, null);
        setContentView(topView);
        contentLayout = (RelativeLayout) topView.findViewById(R.id.rl_list_context);
        subscribeCheckBox = (CheckBox) topView.findViewById(R.id.cb_tag_app_list);
        tagId = getIntent().getLongExtra("tagId", -1);
        isSubscribed = getIntent().getBooleanExtra("checked", false);
        if (isSubscribed) {
            subscribeCheckBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.not_subscribe));
        } else {
            subscribeCheckBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.subscribed));
        }
        // With unSubscribe set, the receiver and guide are never created, so loginReceiver and
        // guideView stay null and onDestroy skips the unregister.
        if (getIntent().getBooleanExtra("unSubscribe", false)) {
            topView.findViewById(R.id.fl_subcribe).setVisibility(View.GONE);
        } else {
            topView.findViewById(R.id.fl_subcribe).setVisibility(View.VISIBLE);

            loginReceiver = new LoginStateReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.letv.tvos.appstore.autologin.success");
            filter.addAction("com.letv.tvos.appstore.logout");
            LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter);


            AppCacheUtil.init();
            // The guide is only inflated here; dispatchKeyEvent and onClickEvent remove it only
            // once it has a parent view.
            if (!AppCacheUtil.isLogin()) {
                AppCacheUtil.init();
                AppCacheUtil.setGuideShown(true);
                guideView = View.inflate(this, R.layout.guide_list, null);
                guideLayout = (RelativeLayout) guideView.findViewById(R.id.rl_list_all);
                guideLayout.setOnClickListener(this);
            }

        }
        scrollBar = (ScroolBar) topView.findViewById(R.id.sb_app_list_scroolBar);
        backButton = (BackButton) topView.findViewById(R.id.bb_backbutton);
        appPager = (LetvVerticalViewPager) topView.findViewById(R.id.lvvp_app_list);
        gradientView = topView.findViewById(R.id.vw_app_list_gradient);
        gradientView.setVisibility(View.INVISIBLE);
        appContainer = (FrameLayout) topView.findViewById(R.id.fl_app_container);
        focusView = new FocusViewOnDraw(this);
        appContainer.addView(focusView);
        focusView.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp_3));

        itemWidth = getResources().getDimensionPixelSize(R.dimen.dp_262);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_115);

        itemMarginLeft = getResources().getDimensionPixelSize(R.dimen.dp_20);
        itemMarginTop = getResources().getDimensionPixelSize(R.dimen.dp_20);

        appPager.addOnPageChangeListener(new PageChangeListener(this));

        tagApps = new ArrayList<AppDetailsModel>();
        hotApps = new ArrayList<AppDetailsModel>();
        tagName = getIntent().getStringExtra("tagName");
        backButton.setTitle(tagName);
        backButton.setOnClickListener(this);
        scrollBar.setVisibility(View.INVISIBLE);
        // 设置订阅复选框选中状态
        subscribeCheckBox.setChecked(isSubscribed);
        // After this fixed id is set, the box is no longer found by R.id.cb_tag_app_list; pointing
        // next-focus-left at itself stops a left key from leaving it.
        subscribeCheckBox.setId(20090);
        subscribeCheckBox.setNextFocusLeftId(subscribeCheckBox.getId());
        subscribeCheckBox.setOnCheckedChangeListener(new SubscribeCheckListener(this));
        subscribeCheckBox.setOnFocusChangeListener(new FocusChangeListener(this, 2));

        // First load asks for page 0 of both lists, that is offset 0 for tag apps and offset 0 for
        // hot apps.
        loadApps(tagId, 0, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the guide is attached, the first key-down only dismisses it and is consumed, so
        // that key never reaches the views.
        if (event.getAction() == KeyEvent.ACTION_DOWN && guideView != null && guideView.getParent() != null) {
            ViewParent parent = guideView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(guideView);
            }
            guideView = null;
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onBackPressed() {
        // An unchanged box gives RESULT_OK; a changed one uses the tag id as the result code
        // (tagId 15 gives code 15) and tells HomePageHelper.
        if (subscribeCheckBox.isChecked() == isSubscribed) {
            setResult(RESULT_OK);
        } else {
            setResult((int) tagId);
            HomePageHelper.notifySubscriptionChanged();
        }
        super.onBackPressed();
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.rl_list_all) {
            if (guideView != null && guideView.getParent() != null) {
                ViewParent parent = guideView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(guideView);
                }
                guideView = null;
            }
        }

        // finish() here does not go through onBackPressed, so leaving by this button sets no
        // result and sends no subscription notice.
        if (view.getId() == R.id.bb_backbutton) {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        // Null when the subscribe control was hidden, since the receiver is only registered in
        // that branch.
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        uiHandler.removeMessages(0);
        LetvEventAgent.onEvent(getApplicationContext(), "letv_appstore_app_list_max_page_reached", String.valueOf(maxPageReached));
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LetvEventAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LetvEventAgent.onResume(this);
    }

    /**
     * Each tag page covers pageSize*5 = 60 items and each hot page covers 3*3 = 9, so page numbers
     * become offsets: tag page 2 and hot page 1 request 60 tag apps from offset 120 and 9 hot apps
     * from offset 9.
     */
    final void loadApps(long tagId, int tagAppPageNumber, int hotAppPageNumber) {
        int pageSize = 12;
        if (isRequesting) {
            return;
        }
        // Skips the request when both lists already reach past the requested offsets; for tag page
        // 1 and hot page 1, 70 tag apps and 10 hot apps exceed 60 and 9, so no request is sent.
        if (tagApps != null && tagApps.size() > tagAppPageNumber * pageSize * 5 && hotApps.size() > hotAppPageNumber * 3 * 3) {
            return;
        }
        if (!canLoadMore) {
            return;
        }
        showLoadingView();
        IRequest<HotAppAndTagAppModels> request = RequestMaker.getInstance().getHotAndApps(tagId, hotAppPageNumber * 3 * 3, 9, tagAppPageNumber * pageSize * 5, 60);
        // The listener keeps both page numbers and the tag id, so the response can be matched to
        // this request.
        request.setOnNetworkCompleteListener(new HotAppsLoadListener(this, tagAppPageNumber, hotAppPageNumber, tagId));
        request.start();
    }

    // Hides the bottom gradient when there is nothing further to scroll to.
    void updateGradientVisibility(int position) {
        // Because && binds tighter than ||, the gradient hides when the adapter is empty, when
        // position is the last page, or on page 0 when there are at least 3 hot apps; page 2 of 5
        // shows it.
        if (appAdapter != null && appAdapter.getCount() == 0 || appAdapter != null && position == appAdapter.getCount() - 1
                || position == 0 && hotApps != null && hotApps.size() >= 3) {
            gradientView.setVisibility(View.INVISIBLE);
        } else {
            gradientView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the subscribe or unsubscribe request for the tag, and SaveTagListener is told which of
     * the two was asked.
     */
    void saveTag(boolean subscribe, long tagId) {
        IRequest<String> request = RequestMaker.getInstance().getSaveTag(subscribe, tagId);
        request.setOnNetworkCompleteListener(new SaveTagListener(this, subscribe));
        request.start();
    }
}
