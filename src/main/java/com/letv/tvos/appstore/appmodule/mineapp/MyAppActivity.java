/*
 * Shows the user's apps in two tabs, local and installing, switched by a pair of CheckBoxes that
 * behave like radio buttons above a RankDetailViewPager. Checking one tab unchecks the other,
 * moves the shared focus frame onto it and posts the tab index (0 for local, 1 for installing) to
 * tabHandler. The TabFocusHost methods let other code read the pager's current tab, move focus
 * back to a tab, show or hide the focus frame, and move that frame onto another view. The pager's
 * scroller is replaced by reflection with a PageScroller that scrolls over 300 ms.
 */
package com.letv.tvos.appstore.appmodule.mineapp;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.widget.BackButton;
import com.letv.tvos.appstore.widget.FocusViewOnDraw;
import com.letv.tvos.appstore.widget.RankDetailViewPager;
import com.letv.tvos.statistics.LetvEventAgent;

import java.lang.reflect.Field;

public class MyAppActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, TabFocusHost {
    private BackButton backButton;
    FocusViewOnDraw focusView;
    RankDetailViewPager viewPager;
    private TextView installingText;
    private TextView localText;
    CheckBox installingCheckBox;
    CheckBox localCheckBox;
    /**
     * One ScrollInterpolator is shared by every instance and passed to each PageScroller.
     */
    private static final Interpolator scrollInterpolator;
    boolean firstShow = true;
    private Handler delayHandler;
    private Handler tabHandler;

    static {
        scrollInterpolator = new ScrollInterpolator();
    }

    /**
     * Both handlers are created with this activity before onCreate runs, so the messages sent in
     * onResume and onCheckedChanged always have a target.
     */
    public MyAppActivity() {
        super();
        this.delayHandler = new ScrollHandler(this);
        this.tabHandler = new TabHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_mine_app);
        this.backButton = (BackButton) this.findViewById(R.id.bb_backbutton);
        this.backButton.setTitle(R.string.mine_app);
        this.backButton.setOnClickListener(this);
        this.installingText = (TextView) this.findViewById(R.id.tv_app_mine_install);
        this.localText = (TextView) this.findViewById(R.id.tv_app_mine_local);
        // Both labels get the same vertical gradient over the first sp_20 pixels of text height,
        // clamped to the end colour below that.
        this.installingText.getPaint().setShader(new LinearGradient(0f, 0f, 0f, this.getResources().getDimensionPixelSize(R.dimen.sp_20),
                -4856865,
                -1,
                Shader.TileMode.CLAMP));
        this.localText.getPaint().setShader(new LinearGradient(0f, 0f, 0f, this.getResources().getDimensionPixelSize(R.dimen.sp_20), -4856865, -1,
                Shader.TileMode.CLAMP));
        // Both labels are drawn in a software layer.
        this.installingText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.localText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        this.focusView = (FocusViewOnDraw) this.findViewById(R.id.fv_move);
        this.focusView.setBorderWidth(5);
        this.localCheckBox = (CheckBox) this.findViewById(R.id.cb_mine_app_local);
        this.installingCheckBox = (CheckBox) this.findViewById(R.id.cb_mine_app_installing);
        this.installingCheckBox.setOnClickListener(this);
        this.localCheckBox.setOnClickListener(this);
        // Pointing next-focus-right at itself stops a right key from leaving the installing tab.
        this.installingCheckBox.setNextFocusRightId(this.installingCheckBox.getId());
        this.viewPager = (RankDetailViewPager) this.findViewById(R.id.vp_mine_app);
        // If field m is missing or cannot be set, the exception is swallowed and the pager keeps
        // its own scroller; the 300 ms duration is applied only after the new scroller is
        // installed.
        try {
            Field mScroller = null;
            mScroller = RankDetailViewPager.class.getDeclaredField("m");
            mScroller.setAccessible(true);
            PageScroller scroller = new PageScroller(this, viewPager.getContext(), scrollInterpolator);
            mScroller.set(viewPager, scroller);
            scroller.setDuration(300);
        } catch (Exception e) {
        }
        // onCheckedChanged acts only on a box becoming checked, so the setChecked(false) calls it
        // makes on the other box do not trigger it again.
        this.installingCheckBox.setOnCheckedChangeListener(this);
        this.localCheckBox.setOnCheckedChangeListener(this);
        this.localCheckBox.setOnFocusChangeListener(new TabFocusListener(this));
        this.installingCheckBox.setOnFocusChangeListener(new TabFocusListener(this));
        this.viewPager.setAdapter(new MineAppPagerAdapter(this, this.getSupportFragmentManager()));
    }

    @Override
    public final int getDefaultFocusId() {
        // The local tab is the default focus, matching index 0 in focusTab.
        return this.localCheckBox.getId();
    }

    @Override
    public final void setNextFocusDownId(final int id) {
        // Only the installing tab gets the down target; the local tab keeps its own focus order.
        this.installingCheckBox.setNextFocusDownId(id);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked) {
            // Installing posts 1 and local posts 0, the same indices focusTab uses.
            if (buttonView.getId() == R.id.cb_mine_app_installing) {
                this.focusView.moveTo(buttonView, 2, R.drawable.cb_mine_app_focus, this.getResources().getDimensionPixelSize(R.dimen.dp_15));
                this.localCheckBox.setChecked(false);
                this.tabHandler.sendEmptyMessage(1);
            } else if (buttonView.getId() == R.id.cb_mine_app_local) {
                this.focusView.moveTo(buttonView, 2, R.drawable.cb_mine_app_focus, this.getResources().getDimensionPixelSize(R.dimen.dp_15));
                this.installingCheckBox.setChecked(false);
                this.tabHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onClickEvent(final View v) {
        if (v.getId() == R.id.bb_backbutton) {
            this.finish();
        } else if (v.getId() == R.id.cb_mine_app_installing) {
            // Clicking a tab that is already checked does nothing; otherwise checking it runs
            // onCheckedChanged, which does the tab switch.
            if (!this.installingCheckBox.isChecked()) {
                this.installingCheckBox.setChecked(true);
            }
        } else if (v.getId() == R.id.cb_mine_app_local && !this.localCheckBox.isChecked()) {
            this.localCheckBox.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the delayed what=0 message that onResume posts.
        this.delayHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        LetvEventAgent.onResume(this);
        // Each resume posts what=0 again after 50 ms, so returning to the screen repeats it.
        this.delayHandler.sendEmptyMessageDelayed(0, 50L);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LetvEventAgent.onPause(this);
    }

    @Override
    public void setVisible(final boolean isVisible) {
        if (isVisible) {
            this.focusView.show();
        } else {
            this.focusView.hide();
        }
    }

    @Override
    public final int getCurrentTabIndex() {
        return this.viewPager.getCurrentItem();
    }

    @Override
    public final void focusTab(final int tabIndex) {
        // Any index other than 0 focuses the installing tab.
        if (tabIndex == 0) {
            this.localCheckBox.requestFocus();
        } else {
            this.installingCheckBox.requestFocus();
        }
    }

    @Override
    public final void applyFocusView(final View focusedView, final int state) {
        // Content views use the focus_view drawable with dp_17, while the tabs use
        // cb_mine_app_focus with dp_15.
        this.focusView.moveTo(focusedView, state, R.drawable.focus_view, this.getResources().getDimensionPixelSize(R.dimen.dp_17));
    }
}
