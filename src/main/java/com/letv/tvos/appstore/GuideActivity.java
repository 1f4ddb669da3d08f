/*
 * Full-screen onboarding screen with a sideways pager, page indicator images and an arrow that
 * slides back and forth without end. Each click advances one page, and a click on page 2 opens
 * MainActivity and closes the guide. A dpad-right key press does the same at once. The arrow
 * animator is cancelled on leaving.
 */
package com.letv.tvos.appstore;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.widget.LetvVerticalViewPager;

public class GuideActivity extends BaseActivity implements View.OnKeyListener {

	LetvVerticalViewPager viewPager;

	ImageView pageIndicator;
	ImageView page0Indicator;
	ImageView page1Indicator;
	ImageView page2Indicator;
	private ImageView arrowView;

	private ObjectAnimator arrowAnimator;

	@Override
	protected final void initViews() {
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guide);
	}

	RelativeLayout guideLayout;

	@Override
	protected final void initData() {
		viewPager = (LetvVerticalViewPager) findViewById(R.id.lvvp_guide_pager);
		GuidePagerAdapter adapter = new GuidePagerAdapter(this);
		// Pages move sideways, along the same axis the arrow animation moves.
		viewPager.setVertical(false);
		viewPager.setAdapter(adapter);
		page0Indicator = (ImageView) findViewById(R.id.page0);
		page1Indicator = (ImageView) findViewById(R.id.page1);
		page2Indicator = (ImageView) findViewById(R.id.page2);
		arrowView = (ImageView) findViewById(R.id.arrow);
	}

	@Override
	protected final void bindListeners() {
		arrowView.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
		viewPager.setOnClickListener(new GuideNextButtonListener(this));
	}

	@Override
	protected final void setupPage() {
		// Keep nudging the arrow sideways
		ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, "translationX", 0, 20);
		// Slides the arrow from 0 to 20 pixels every 600 ms, restarting from 0 each time. With
		// Integer.MAX_VALUE repeats it runs until cancelled.
		animator.setDuration(600);
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setRepeatCount(Integer.MAX_VALUE);
		animator.start();
		arrowAnimator = animator;
	}

	@Override
	public void onClickEvent(View v) {
		// Page 0 goes to 1 and page 1 goes to 2. Page 2 leaves for MainActivity, and any other
		// index does nothing.
		switch (viewPager.getCurrentItem()) {
		case 0:
			viewPager.setCurrentItem(1);
			break;
		case 1:
			viewPager.setCurrentItem(2);
			break;
		case 2:
			startActivity(new Intent(GuideActivity.this, MainActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// onKey may already have cancelled and cleared the animator, hence the null check.
		if(arrowAnimator != null){
			arrowAnimator.cancel();
			arrowAnimator = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (arrowAnimator != null) {
					arrowAnimator.cancel();
					arrowAnimator = null;
				}
				startActivity(new Intent(GuideActivity.this ,MainActivity.class));
				finish();
			}
		}
		// Returns false even after handling dpad-right, so the event is not consumed and other key
		// handling still runs.
		return false;
	}
}
