/*
 * Runs a full-screen tag list screen. onCreate sets up the layout and back button, adds a
 * FocusViewOnDraw overlay to the window's content view, and then puts TagListFragment into
 * fl_tag_container. Child views report focus through onItemFocus, which moves that one shared
 * overlay onto the focused view with the given color, and setVisible shows or hides it. Each time
 * the window gains focus, a local broadcast is sent. Resume and pause bracket the page for
 * LetvEventAgent.
 */
package com.letv.tvos.appstore.appmodule.tagmanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.widget.BackButton;
import com.letv.tvos.appstore.widget.FocusViewOnDraw;
import com.letv.tvos.statistics.LetvEventAgent;

public class TagManageActivity extends BaseActivity implements FocusListener {
	private BackButton backButton;
	private FocusViewOnDraw focusView;

	public final void onItemFocus(View focusView, int color) {
		this.focusView.focusOn(focusView, color);
	}
	
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bb_backbutton:
			finish();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tag_manage);
		backButton = (BackButton) findViewById(R.id.bb_backbutton);
		backButton.setTitle(R.string.tag_interest);
		backButton.setOnClickListener(this);
		ViewGroup contentView = (ViewGroup) this.getWindow().findViewById(16908290);
		this.focusView = new FocusViewOnDraw(this);
		// The focus drawable is given a 12dp size value and a 4dp padding, both converted to
		// pixels for this device.
		this.focusView.setFocusDrawable(R.drawable.tag_focus, this.getResources().getDimensionPixelSize(R.dimen.dp_12));
		this.focusView.setFocusPadding(this.getResources().getDimensionPixelSize(R.dimen.dp_4));
		contentView.addView(this.focusView);
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fl_tag_container, new TagListFragment());
		// commitAllowingStateLoss does not throw if the activity's state has already been saved,
		// but then this replacement can be lost when the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	protected void onPause() {
		super.onPause();
		LetvEventAgent.onPause(this);
		LetvEventAgent.onPageEnd(this.getClass().getName());
	}

	protected void onResume() {
		super.onResume();
		LetvEventAgent.onResume(this);
		LetvEventAgent.onPageStart(this.getClass().getName());
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The intent has only the action string "TagManageActivity". Receivers registered for
			// that action in this process get it every time the window regains focus.
			Intent intent = new Intent("TagManageActivity");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
	}
	
	public void setVisible(boolean visible){
		if(visible){
			this.focusView.showFocus();
		}else{
			this.focusView.hideFocus();
		}
	}
}
