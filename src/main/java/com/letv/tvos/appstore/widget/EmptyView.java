/*
 * Placeholder panel shown in place of empty content, with a message and one button that goes home.
 * The constructor inflates the layout into this view, wires the button's click and key listeners
 * and hooks the button to the activity's global float view. It also reads an optional message from
 * the XML attributes. Callers can then change the message, give the button focus, or set where
 * focus moves from it.
 */
package com.letv.tvos.appstore.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.util.UIUtils;

public class EmptyView extends RelativeLayout {

	public View mBtnGoHome;
	TextView tvEmptyInfo;
	Context mContext;
	View floatView;

	public EmptyView(Context context) {
		this(context, null);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	/**
	 * The context must be an Activity, because it is cast to one to look up the global float view;
	 * any other Context throws ClassCastException.
	 */
	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_empty, this, true);
		mBtnGoHome = findViewById(R.id.btn_go_home);
		mBtnGoHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtils.goHome(mContext);
			}

		});
		mBtnGoHome.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					return false;
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					return true;
				}
				return false;
			}
		});
		floatView = ((Activity) context).findViewById(R.id.view_global_float);
		UIUtils.registerGlobalFloatView(context, mBtnGoHome, floatView, FeatureSetting.isUseAnimation(mContext));

		tvEmptyInfo = (TextView) findViewById(R.id.tv_empty);

		// Reads the first attribute of the ev styleable; when it is absent or empty, the layout's
		// own text stays. The TypedArray has to be recycled once read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ev);
		String text = a.getString(0);
		if (!TextUtils.isEmpty(text)) {
			tvEmptyInfo.setText(text);
		}
		a.recycle();
	}

	public void requestDefaultFocus() {
		mBtnGoHome.requestFocus();
		mBtnGoHome.requestFocusFromTouch();

	}

	public void setText(int textResId) {
		tvEmptyInfo.setText(mContext.getString(textResId));
	}

	/**
	 * orientation is a D-pad key code, not a View focus direction, and any other value is ignored.
	 * nextFocusId becomes the button's next-focus target for that key.
	 */
	public void setDefaultOrientationFocus(int orientation, int nextFocusId) {
		switch (orientation) {
		case KeyEvent.KEYCODE_DPAD_UP:
			mBtnGoHome.setNextFocusUpId(nextFocusId);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			mBtnGoHome.setNextFocusDownId(nextFocusId);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			mBtnGoHome.setNextFocusLeftId(nextFocusId);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			mBtnGoHome.setNextFocusRightId(nextFocusId);
			break;
		default:
			break;
		}
	}
}
