/*
 * Bottom tab bar built from a radio group whose child buttons are the tabs. The constructor
 * inflates the layout and listens for check changes, turning each change into a tab index and view
 * id for the listener. Call setFloatView once the float view exists; it hooks every tab to that
 * view and focuses the first tab.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.util.UIUtils;

public class MainTabBottomView extends RelativeLayout implements RadioGroup.OnCheckedChangeListener {
	RadioGroup mRadioGroup;
	Context mContext;
	View mFloatView;

	public MainTabBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_maintab, this, true);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_tab);
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	public void setFloatView(View floatView) {
		for (int index = 0; index < mRadioGroup.getChildCount(); index++) {
			UIUtils.registerGlobalFloatView(mContext, mRadioGroup.getChildAt(index), floatView, FeatureSetting.isUseAnimation(mContext));
		}
		// Posting runs the focus request later on the UI thread rather than inside this call.
		floatView.post(new Runnable() {

			@Override
			public void run() {
				mRadioGroup.getChildAt(0).requestFocus();
				mRadioGroup.getChildAt(0).requestFocusFromTouch();
			}
		});
	}

	/**
	 * id is a child index, not a view id; it is mapped to that child's view id before checking.
	 * Focus always goes to the first tab, whichever tab is checked.
	 */
	public void setChecked(int id) {
		mRadioGroup.check(mRadioGroup.getChildAt(id).getId());
		mRadioGroup.getChildAt(0).requestFocus();
		mRadioGroup.getChildAt(0).requestFocusFromTouch();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (onTabChangedListener != null) {
			// Maps the checked view id back to its position in the group. For example, checking
			// the third radio button gives index 2.
			View temp2 = group.findViewById(checkedId);
			int index = group.indexOfChild(temp2);
			onTabChangedListener.onTabChanged(index, checkedId);
		}
	}

	OnTabChangedListener onTabChangedListener;

	public void setOnTabChangedListener(OnTabChangedListener l) {
		this.onTabChangedListener = l;
	}

	public interface OnTabChangedListener {
		public void onTabChanged(int index, int checkedId);
	}

}
