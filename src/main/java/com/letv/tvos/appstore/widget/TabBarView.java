/*
 * Shows a horizontal row of tabs built from a BaseAdapter inside a RadioGroup, which sits in a
 * scroll view inflated from view_tabbar. setAdapter turns each adapter view into a child of the
 * group, wires the focus float, edge keys and clicks, and reports position 0 to the listener. A
 * click checks the tapped child, which makes the group call onCheckedChanged; that recolors the
 * previous and new tab and reports the new index. The float view and the edge flags are read
 * inside setAdapter, so set them before calling it.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.util.UIUtils;

public class TabBarView extends RelativeLayout implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	Context mContext;

	RadioGroup mRadioGroup;

	HorizontalScrollView mScrollView;

	int itemHeight;

	int itemWidth;

	int mAnimDur;

	OnTabChoosedListener onTabChoosedListener;

	public View mFloatView;

	int oldCheckedPos;

	/**
	 * Field initializers run after the RelativeLayout constructor, so getResources() is already
	 * usable here.
	 */
	final int grayColor = getResources().getColor(
			R.color.radiobutton_text_selector4);

	final int blueColor = getResources().getColor(
			R.color.radiobutton_text_selector5);
	
	final int lightBlueColor = getResources().getColor(
			R.color.radiobutton_text_selector6);
	final int whiteColor = getResources().getColor(
			R.color.radiobutton_text_selector3);

	public boolean is2Left = true;

	public boolean is2Right;

	int itemExtraSize;

	boolean isDoLoad;

	/**
	 * 
	 * <br>
	 * 类描述: tab选中监听接口 <br>
	 */
	public interface OnTabChoosedListener {

		public abstract void onTabChoosed(View view, int position);

	}

	/**
	 * Indexes the tabs in the radio group; this layout's own children are whatever view_tabbar
	 * inflates.
	 */
	public View getChild(int childIndex){
		return mRadioGroup.getChildAt(childIndex);
	}
	
	public TabBarView(Context context) {
		this(context, null);
	}

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;

		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_tabbar, this, true);

		mAnimDur = context.getResources().getInteger(R.integer.anim_dur2);

		itemExtraSize = context.getResources().getDimensionPixelSize(
				R.dimen.s_80);

		mRadioGroup = (RadioGroup) findViewById(R.id.rg);
		mRadioGroup.setOnCheckedChangeListener(this);

		mScrollView = (HorizontalScrollView) findViewById(R.id.scroll);

		setFocusable(false);
		setClickable(false);
	}

	/**
	 * 
	 * <br>
	 * 功能简述: 为tabbar设置导航数据 <br>
	 * 
	 * @param adapter
	 */
	public void setAdapter(final BaseAdapter adapter) {

		mRadioGroup.removeAllViews();
		// Reset because the old children are gone; onCheckedChanged grays the child at this index,
		// so a stale value could point past the new tabs.
		oldCheckedPos = 0;

		int count = adapter.getCount();

		if (count == 0)
			setVisibility(View.GONE);
		else
			setVisibility(View.VISIBLE);

		int space = getResources().getDimensionPixelSize(R.dimen.s_20);

		for (int i = 0; i < count; i++) {

			View itemView = adapter.getView(i, null, mRadioGroup);

			UIUtils.registerGlobalFloatView(mContext, itemView, mFloatView,
					FeatureSetting.isUseAnimation(mContext));

			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			if (i != 0)
				params.setMargins(space, 0, 0, 0);

			itemView.setLayoutParams(params);

			// Consuming the right key-down on the last tab keeps focus from leaving the bar when
			// is2Right is false; the first tab below does the same for the left key with is2Left.
			if (i == count - 1 && !is2Right) {
				itemView.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {

						return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
								&& event.getAction() == KeyEvent.ACTION_DOWN;
					}
				});
			}

			if (i == 0 && !is2Left) {
				itemView.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {

						return keyCode == KeyEvent.KEYCODE_DPAD_LEFT
								&& event.getAction() == KeyEvent.ACTION_DOWN;
					}
				});
			}

			itemView.setOnClickListener(this);
			mRadioGroup.addView(itemView);

		}

		// Reports tab 0 right after building, without checking it; with an empty adapter
		// getChildAt(0) gives null.
		if (onTabChoosedListener != null) {
			onTabChoosedListener.onTabChoosed(mRadioGroup.getChildAt(0), 0);

		}
	}

	public void setDefaultNextFocusDownId(int id) {
		// Applies only to tabs already present, so call it after setAdapter; tabs built later keep
		// their own down target.
		int count = mRadioGroup.getChildCount();
		if (mRadioGroup == null || count == 0)
			return;
		for (int i = 0; i < count; i++) {
			mRadioGroup.getChildAt(i).setNextFocusDownId(id);
		}
	}

	/**
	 * 
	 * <br>
	 * 功能简述: 设置tab选中监听 <br>
	 * 
	 * @param onTabChoosedListener
	 */
	public void setOnTabChoosedListener(
			OnTabChoosedListener onTabChoosedListener) {
		this.onTabChoosedListener = onTabChoosedListener;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// The adapter's views must be RadioButtons with ids unique in the group, or these lookups
		// and casts fail.
		RadioButton rb = (RadioButton) mRadioGroup.findViewById(checkedId);

		if (rb != null) {
			RadioButton rbOldChecked = (RadioButton) mRadioGroup.getChildAt(oldCheckedPos);
			rbOldChecked.setTextColor(grayColor);
			rb.setTextColor(blueColor);
			// Stored as an index: checking the third tab stores 2, which the listener receives and
			// the next change grays out.
			oldCheckedPos = mRadioGroup.indexOfChild(rb);
			if (onTabChoosedListener != null)
				onTabChoosedListener.onTabChoosed(mRadioGroup.findViewById(checkedId),
						oldCheckedPos);

			isDoLoad = true;
		}
	}

	@Override
	public void onClick(View v) {
		mRadioGroup.check(v.getId());
		v.requestFocus();
		v.requestFocusFromTouch();

		// check() runs onCheckedChanged first, which sets isDoLoad true, so after a click it ends
		// false; only a check made by other means leaves it true.
		isDoLoad = false;
	}
}
