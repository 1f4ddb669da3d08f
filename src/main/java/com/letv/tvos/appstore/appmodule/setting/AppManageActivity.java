/*
 * Runs the app management screen: three tabs (my apps, updates, uninstall) over a view pager with
 * swiping turned off. Focus on a tab restyles all three tabs, sends that tab's number to
 * AppManageHandler, and tells the fragments at pager positions 1 and 2 their state. The "type"
 * extra picks the starting tab. Public methods let other classes move focus between tabs, pin
 * D-pad down on a tab, and read the current page.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.appmodule.setting.update.UpdateFragment;
import com.letv.tvos.appstore.widget.MetroView;
import com.letv.tvos.appstore.widget.RankDetailViewPager;

import java.lang.reflect.Field;

public class AppManageActivity extends BaseActivity implements View.OnFocusChangeListener {
    RankDetailViewPager viewPager;
    private MetroView updateView;
    private MetroView uninstallView;
    private MetroView myAppView;
    private ImageView updateIcon;
    private ImageView uninstallIcon;
    private ImageView myAppIcon;
    private LinearLayout titleLayout;
    private AppManagePagerAdapter pagerAdapter;
    /**
     * Shared by all instances and passed to the replacement scroller for page animation.
     */
    private static final Interpolator interpolator = new QuintEaseOutInterpolator();

    /**
     * Receives the tab numbers 0, 1 and 2 sent from onFocusChange.
     */
    private Handler handler = new AppManageHandler(this);

    @Override
    protected final void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_appmanage);
    }

    /**
     * true pins down from the update tab to the tab itself, and false sends it to mv_io.
     */
    public final void setUpdateFocusDown(boolean enabled) {
        if (enabled) {
            if (updateView != null) {
                updateView.setNextFocusDownId(updateView.getId());
            }
        } else {
            if (updateView != null) {
                updateView.setNextFocusDownId(R.id.mv_io);
            }
        }
    }

    @Override
    protected final void initData() {
        viewPager = (RankDetailViewPager) findViewById(R.id.vp_appmanage);
        // A limit of 2 keeps all three pages (0 to 2) attached at once, whichever page is shown.
        viewPager.setOffscreenPageLimit(2);
        updateView = (MetroView) findViewById(R.id.mv_appmanage_update);
        updateIcon = (ImageView) findViewById(R.id.iv_appmanage_update);
        uninstallView = (MetroView) findViewById(R.id.mv_appmanage_uninstall);
        uninstallIcon = (ImageView) findViewById(R.id.iv_appmanage_uninstall);
        myAppView = (MetroView) findViewById(R.id.mv_appmanage_myapp);
        myAppIcon = (ImageView) findViewById(R.id.iv_appmanage_myapp);
        titleLayout = (LinearLayout) findViewById(R.id.ll_activity_appmanage_title);
        try {
            // The pager's scroller field is replaced by name to slow down page switching.
            Field field = RankDetailViewPager.class.getDeclaredField("n");
            field.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(AppManageActivity.this, viewPager.getContext(),
                    interpolator);
            field.set(viewPager, scroller);
            // Sets the new scroller's duration to 300. If the reflection fails, the catch leaves
            // the pager's own scroller in place.
            scroller.resetDuration(300);
        } catch (Exception e) {
        }
        // Swiping is turned off whether or not the scroller swap worked, so only the tabs change
        // pages.
        viewPager.setScrollEnabled(false);
        pagerAdapter = new AppManagePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Two voice phrases are tied to the update and uninstall tabs, and onDestroy removes the
        // same pairs.
        addVoiceViews(updateView, getResources().getString(R.string.voice_detail_app_update));
        addVoiceViews(uninstallView, getResources().getString(R.string.voice_detail_app_uninstall));

    }

    /**
     * true pins down from the uninstall tab to the tab itself, and false (0) restores the default
     * focus search.
     */
    public final void setUninstallFocusDown(boolean enabled) {
        if (enabled) {
            if (uninstallView != null) {
                uninstallView.setNextFocusDownId(uninstallView.getId());
            }
        } else {
            if (uninstallView != null) {
                uninstallView.setNextFocusDownId(0);
            }
        }
    }

    @Override
    protected final void bindListeners() {
        updateView.setOnFocusChangeListener(this);
        updateView.setOnClickListener(this);
        uninstallView.setOnFocusChangeListener(this);
        uninstallView.setOnClickListener(this);
        myAppView.setOnFocusChangeListener(this);
        myAppView.setOnClickListener(this);
        titleLayout.setOnClickListener(new FinishClickListener(this));
    }

    @Override
    protected final void setupPage() {
        // Without extras the screen starts on my apps. A type outside 0 to 2 requests no focus.
        int initType = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            initType = bundle.getInt("type");
        }
        switch (initType) {
            case 0:
                myAppView.requestFocus();
                break;

            case 1:
                updateView.requestFocus();
                break;

            case 2:
                uninstallView.requestFocus();
                break;
        }
    }

    public final void focusUpdateFragment() {
        // Position 1 of the pager adapter holds the UpdateFragment, as the cast relies on.
        if (pagerAdapter.instantiateItem(viewPager, 1) != null) {
            UpdateFragment updateFragment = (UpdateFragment) pagerAdapter.instantiateItem(viewPager, 1);
            updateFragment.focusAutoUpdate();
        }
    }

    public final void requestUninstallFocus() {
        if (uninstallView != null) {
            uninstallView.requestFocus();
        }
    }

    public final void requestMyAppFocus() {
        if (myAppView != null) {
            myAppView.requestFocus();
        }
    }

    /**
     * Up from the first row of the update list goes back to the update tab.
     */
    public final void requestTopFocus() {
        if (updateView != null) {
            updateView.requestFocus();
        }
    }

    /**
     * The update list changed under the focus (an item left it, or a drag began): focus goes back
     * to the update tab so it is not lost.
     */
    public final void notifyInputModeChanged() {
        requestTopFocus();
    }

    @Override
    public void onClickEvent(View v) {
        // A click only focuses the tab, and onFocusChange then restyles the tabs and messages the
        // handler.
        switch (v.getId()) {
            case R.id.mv_appmanage_update:
                updateView.requestFocus();
                break;

            case R.id.mv_appmanage_myapp:
                myAppView.requestFocus();
                break;

            case R.id.mv_appmanage_uninstall:
                uninstallView.requestFocus();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeVoiceViews(updateView, getResources().getString(R.string.voice_detail_app_update));
        removeVoiceViews(uninstallView, getResources().getString(R.string.voice_detail_app_uninstall));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every tab is first reset to the plain background with its icon hidden, then the switch
        // below highlights the focused tab.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.mv_appmanage_update:
                case R.id.mv_appmanage_myapp:
                case R.id.mv_appmanage_uninstall:
                    uninstallIcon.setVisibility(View.GONE);
                    updateIcon.setVisibility(View.GONE);
                    myAppIcon.setVisibility(View.GONE);
                    uninstallView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rate));
                    updateView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rate));
                    myAppView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rate));
                    break;
            }
        }

        switch (v.getId()) {
            case R.id.mv_appmanage_update:
                if (hasFocus) {
                    updateView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_focus));
                    updateIcon.setVisibility(View.VISIBLE);
                    // The message numbers follow the tabs: 0 is my apps, 1 is update, 2 is
                    // uninstall.
                    handler.sendEmptyMessage(1);
                    if (viewPager != null && pagerAdapter != null) {
                        // Position 2 is an AppListFragment, and it is marked as tab-focused only
                        // when the uninstall tab has focus.
                        AppListFragment updateIgnoreFragment = (AppListFragment) pagerAdapter.instantiateItem(viewPager, 2);
                        updateIgnoreFragment.setTabFocused(false);
                    }

                    if (viewPager != null && pagerAdapter != null) {
                        UpdateFragment updateFragment = (UpdateFragment) pagerAdapter.instantiateItem(viewPager, 1);
                        // The update fragment is set pending on the update tab and cleared on the
                        // uninstall tab. The my-apps tab leaves it unchanged.
                        updateFragment.setPending(true);
                    }
                }
                break;

            case R.id.mv_appmanage_myapp:
                if (hasFocus) {
                    myAppView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_focus));
                    myAppIcon.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(0);
                    if (viewPager != null && pagerAdapter != null) {
                        AppListFragment updateIgnoreFragment = (AppListFragment) pagerAdapter.instantiateItem(viewPager, 2);
                        updateIgnoreFragment.setTabFocused(false);
                    }
                }
                break;

            case R.id.mv_appmanage_uninstall:
                if (hasFocus) {
                    uninstallView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_focus));
                    uninstallIcon.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(2);
                    if (viewPager != null && pagerAdapter != null) {
                        AppListFragment updateIgnoreFragment = (AppListFragment) pagerAdapter.instantiateItem(viewPager, 2);
                        updateIgnoreFragment.setTabFocused(true);
                    }
                    if (viewPager != null && pagerAdapter != null) {
                        UpdateFragment updateFragment = (UpdateFragment) pagerAdapter.instantiateItem(viewPager, 1);
                        updateFragment.setPending(false);
                    }
                }
        }
    }

    public final int getCurrentTabIndex() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        // -1 means there is no pager yet, for example before initData has run.
        return -1;
    }

}
