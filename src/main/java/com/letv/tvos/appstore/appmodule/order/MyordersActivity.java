/*
 * Shows a full-screen order screen with a new-orders tile and a history tile above a pager whose
 * pages come from OrderPagerAdapter. initViews sets up the window and layout. initData then looks
 * up the views, fits the pager with a fixed-duration scroller and registers both tiles for voice
 * input under their string labels, and bindListeners wires up focus and click handling. Focus
 * drives the display: clicking a tile only requests focus, and onFocusChange restyles the tiles
 * and posts message 0 or 1 to the handler. The public helpers let other code change focus order
 * and targets once the views are found.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.os.Handler;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.widget.MetroView;
import com.letv.tvos.appstore.widget.RankDetailViewPager;

import java.lang.reflect.Field;

public class MyordersActivity extends BaseActivity implements OnFocusChangeListener {

	RankDetailViewPager viewPager;
	private MetroView newOrdersView;
	private MetroView historyOrdersView;
	private ImageView newOrdersIcon;
	private ImageView historyOrdersIcon;
	private LinearLayout titleLayout;
	private RelativeLayout hideLayout;
	/**
	 * Static, so every instance of this activity shares one interpolator, and each new scroller is
	 * handed that same object.
	 */
	private static final Interpolator interpolator = new QuinticEaseOutInterpolator();
	/**
	 * Gets what-code 0 when the new-orders tile gains focus and 1 when the history tile does.
	 */
	private Handler focusHandler = new MyOrdersHandler(this);

	@Override
	protected final void initViews() {
		// Must run before setContentView, because a window feature can no longer be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_myorders);
	}

	@Override
	protected final void initData() {
		viewPager = (RankDetailViewPager) findViewById(R.id.vp_myorders);
		newOrdersView = (MetroView) findViewById(R.id.mv_myorders_new);
		historyOrdersView = (MetroView) findViewById(R.id.mv_myorders_history);
		newOrdersIcon = (ImageView) findViewById(R.id.iv_myorders_new);
		historyOrdersIcon = (ImageView) findViewById(R.id.iv_myorders_history);
		titleLayout = (LinearLayout) findViewById(R.id.ll_activity_myorders_title);
		hideLayout = (RelativeLayout) findViewById(R.id.hide_rl);

		// Swap the pager's internal scroller for one with a fixed page-switch duration
		try {
			// Any exception from the field lookup or the set is caught, which leaves the pager's
			// existing scroller in place and lets setup go on.
			Field n = RankDetailViewPager.class.getDeclaredField("n");
			n.setAccessible(true);

			FixedDurationScroller nadapter = new FixedDurationScroller(this, viewPager.getContext(), interpolator);
			n.set(viewPager, nadapter);
			nadapter.setDuration(300);
		} catch (Exception e) {

		}
		viewPager.setScrollable(false);
		viewPager.setAdapter(new OrderPagerAdapter(this, getSupportFragmentManager()));

		// onDestroy removes these same view and string pairs, so the labels used here and there
		// must stay in step.
		addVoiceViews(newOrdersView, getResources().getString(R.string.voice_myorders_neworders));
		addVoiceViews(historyOrdersView, getResources().getString(R.string.voice_myorders_historyorders));
	}

	@Override
	protected final void setupPage() {
	}

	@Override
	protected final void bindListeners() {
		newOrdersView.setOnFocusChangeListener(this);
		newOrdersView.setOnClickListener(this);
		historyOrdersView.setOnFocusChangeListener(this);
		historyOrdersView.setOnClickListener(this);

		titleLayout.setOnClickListener(new BackClickListener(this));
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Clicking only moves focus; the highlighting and the handler message come from
		// onFocusChange.
		case R.id.mv_myorders_new:
			newOrdersView.requestFocus();
			break;
		case R.id.mv_myorders_history:
			historyOrdersView.requestFocus();
			break;
		default:
			break;
		}
	}

	/**
	 * The null checks here and in the other helpers keep them from failing if they are called
	 * before initData has found the views.
	 */
	public final void setHideLayoutFocusable(boolean b) {
		if (hideLayout != null)
			hideLayout.setFocusable(b);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeVoiceViews(newOrdersView, getResources().getString(R.string.voice_myorders_neworders));
		removeVoiceViews(historyOrdersView, getResources().getString(R.string.voice_myorders_historyorders));
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		// When either tile gains focus, both are first reset to the plain btn_rate look with their
		// icons hidden; the second switch then highlights only the focused tile, so these two
		// blocks must run in this order. Losing focus changes nothing.
		if (hasFocus) {
			switch (v.getId()) {

			case R.id.mv_myorders_new:
			case R.id.mv_myorders_history:
				historyOrdersIcon.setVisibility(View.GONE);
				newOrdersIcon.setVisibility(View.GONE);
				historyOrdersView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rate));
				newOrdersView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rate));
				break;
			}
		}
		switch (v.getId()) {
		case R.id.mv_myorders_new:
			if (hasFocus) {
				newOrdersView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_focus));
				newOrdersIcon.setVisibility(View.VISIBLE);
				focusHandler.sendEmptyMessage(0);
			}
			break;
		case R.id.mv_myorders_history:
			if (hasFocus) {
				historyOrdersView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_focus));
				historyOrdersIcon.setVisibility(View.VISIBLE);
				focusHandler.sendEmptyMessage(1);
			}
			break;

		}
	}

	/**
	 * With true, down-key focus points at the tile itself, so focus stays put; with false, that
	 * target is replaced with id 0.
	 */
	public final void setNewOrdersFocusDownEnabled(boolean able) {
		if (able) {
			if (newOrdersView != null) {
				newOrdersView.setNextFocusDownId(newOrdersView.getId());
			}
		} else {
			if (newOrdersView != null) {
				newOrdersView.setNextFocusDownId(0);
			}
		}
	}

	public final void requestHideLayoutFocus() {
		if (hideLayout != null)
			hideLayout.requestFocus();
	}

	public final void requestHistoryOrdersFocus() {
		if (historyOrdersView != null)
			historyOrdersView.requestFocus();
	}

	/**
	 * Same rule as setNewOrdersFocusDownEnabled, applied to the history tile.
	 */
	public final void setHistoryOrdersFocusDownEnabled(boolean able) {
		if (able) {
			if (historyOrdersView != null) {
				historyOrdersView.setNextFocusDownId(historyOrdersView.getId());
			}
		} else {
			if (historyOrdersView != null) {
				historyOrdersView.setNextFocusDownId(0);
			}
		}
	}

	/**
	 * Returns focus to the new-orders tile, which through onFocusChange highlights it and sends
	 * message 0.
	 */
	public final void notifyInputModeChanged() {
		if (newOrdersView != null) {
			newOrdersView.requestFocus();
		}
	}
}
