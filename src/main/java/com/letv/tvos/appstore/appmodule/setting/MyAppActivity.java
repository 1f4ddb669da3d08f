/*
 * Full-screen screen with two tab labels, installing and local apps, above a horizontal pager of
 * fragments. Focusing a label highlights it, shows its icon and sends TabSwitchHandler a message:
 * 1 for the installing tab, 0 for the local tab. Clicking a label only requests focus, so clicks
 * follow the same path as focus moves. initData replaces the pager's scroller through reflection
 * to set the page-change duration and then attaches the adapter. setupPage sends a delayed message
 * to FocusRestoreHandler.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.widget.MetroView;
import com.letv.tvos.appstore.widget.RankDetailViewPager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class MyAppActivity extends BaseActivity implements View.OnFocusChangeListener {

	/**
	 * One interpolator is shared by all instances and passed to the replacement scroller.
	 */
	private static final Interpolator interpolator = new QuartEaseOutInterpolator();

	private LinearLayout titleLayout;
	TextView localAppView;
	TextView unusedView;
	private TextView installingView;

	private ImageView localAppIcon;
	private ImageView installingIcon;

	RankDetailViewPager appPager;
	private RelativeLayout noAppLayout;

	private MetroView noAppButton;

	Map<String, Fragment> fragments = new HashMap<String, Fragment>();

	/**
	 * Both handlers are created with a reference to the activity; which message numbers they act
	 * on is decided inside their own classes.
	 */
	private Handler installingHandler = new FocusRestoreHandler(this);
	private Handler localAppHandler = new TabSwitchHandler(this);

	@Override
	protected final void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_my_app);
	}

	/**
	 * The null guard allows calls before initData. The installing tab calls this with true
	 * whenever it gains focus.
	 */
	public final void setLocalAppFocusable(Boolean boo) {
		if (localAppView != null) {
			localAppView.setFocusable(boo);
		}
	}

	@Override
	protected final void initData() {

		installingView = (TextView) findViewById(R.id.tv_activity_myapp_installing);
		localAppView = (TextView) findViewById(R.id.tv_activity_myapp_localapp);

		installingIcon = (ImageView) findViewById(R.id.iv_activity_myapp_installing);
		localAppIcon = (ImageView) findViewById(R.id.iv_activity_myapp_localapp);

		noAppButton = (MetroView) findViewById(R.id.tv_activity_myapp_noapp_button);
		noAppLayout = (RelativeLayout) findViewById(R.id.rl_activity_myapp_noapp);

		appPager = (RankDetailViewPager) findViewById(R.id.vp_mine_app);
		appPager.setVertical(false);

		titleLayout = (LinearLayout) findViewById(R.id.ll_activity_myapp_title);

		// 通过反射替换翻页滚动器，以设置翻页时长
		try {
			// The private field named "n" is replaced by a FixedDurationScroller2. Any exception
			// is swallowed, and if it occurs before field.set, the pager keeps its original
			// scroller.
			Field field = RankDetailViewPager.class.getDeclaredField("n");
			field.setAccessible(true);
			FixedDurationScroller2 scroller = null;
			scroller = new FixedDurationScroller2(this, appPager.getContext(), interpolator);
			field.set(appPager, scroller);
			// The duration is set on the scroller after it has been installed on the pager.
			scroller.resetDuration(300);
		} catch (Exception e1) {
		}

		// The adapter is attached after the scroller swap, and it uses the support fragment
		// manager to host the tab fragments.
		appPager.setAdapter(new TabPagerAdapter(this, this.getSupportFragmentManager()));
	}

	@Override
	protected final void bindListeners() {
		installingView.setOnFocusChangeListener(this);
		localAppView.setOnFocusChangeListener(this);

		installingView.setOnClickListener(this);
		localAppView.setOnClickListener(this);
		titleLayout.setOnClickListener(new ActivityFinishListener(this));
	}

	@Override
	protected final void setupPage() {
		// sendEmptyMessageDelayed counts in milliseconds, so message 0 reaches the handler 50 ms
		// after setupPage runs.
		installingHandler.sendEmptyMessageDelayed(0, 50);

	}

	@Override
	public void onClickEvent(View v) {
		// A click only moves focus; the tab switching itself happens in onFocusChange.
		switch (v.getId()) {
			case R.id.tv_activity_myapp_installing:
				installingView.requestFocus();
				break;
			case R.id.tv_activity_myapp_localapp:
				localAppView.requestFocus();
				break;
		}

	}

	@Override
	public void onFocusChange(View itemView, boolean hasFocus) {

		switch (itemView.getId()) {
			case R.id.tv_activity_myapp_installing:
				// On gain: white text, focus background, its own icon shown and the other icon
				// hidden, then message 1 is sent and the local tab is made focusable again.
				if (hasFocus) {
					installingView.setTextColor(getResources().getColor(R.color.white));
					installingView.setBackgroundColor(getResources().getColor(R.color.myapp_tv_focus));
					installingIcon.setVisibility(View.VISIBLE);
					localAppIcon.setVisibility(View.GONE);
					localAppHandler.sendEmptyMessage(1);
					setLocalAppFocusable(true);
				} else {
					installingView.setTextColor(getResources().getColor(R.color.white_50percent_alpha));
					installingView.setBackgroundColor(getResources().getColor(R.color.myapp_tv_no_focus));
				}
				break;
			case R.id.tv_activity_myapp_localapp:
				if (hasFocus) {
					localAppView.setTextColor(getResources().getColor(R.color.white));
					localAppView.setBackgroundColor(getResources().getColor(R.color.myapp_tv_focus));
					localAppIcon.setVisibility(View.VISIBLE);
					installingIcon.setVisibility(View.GONE);
					// The local tab sends message 0, the counterpart of the installing tab's 1.
					localAppHandler.sendEmptyMessage(0);
				} else {
					localAppView.setTextColor(getResources().getColor(R.color.white_50percent_alpha));
					localAppView.setBackgroundColor(getResources().getColor(R.color.myapp_tv_no_focus));
				}
				break;
		}
	}
}
