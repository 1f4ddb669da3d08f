/*
 * Confirmation dialog with an icon, a title, a message and up to two buttons, whose clicks go to
 * two optional receivers. A ConfirmListener set through setListener only hears the choice. The
 * CancelableConfirmListener set by create also hears the back key, and with it the dialog
 * dismisses itself before reporting. create builds the reload prompt used by the network retry
 * paths, with only the confirm button shown. A FocusViewOnDraw highlight follows whichever button
 * holds focus.
 */
package com.letv.tvos.appstore.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;

public final class ConfirmDialog2 extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
	private CancelableConfirmListener callback;
	private ConfirmListener listener;
	private FocusViewOnDraw focusView;
	private String title;
	private String iconUrl;
	private String message;
	private String positiveText;
	private String negativeText;
	/**
	 * 0 means no resource icon; onCreate then falls back to backgroundDrawable unless iconUrl is
	 * set.
	 */
	private int iconRes = 0;
	/**
	 * Boxed value that onCreate unboxes, so a constructor must not be given null.
	 */
	private Boolean showNegative;
	private Drawable backgroundDrawable;
	private LinearLayout positiveButton;
	private LinearLayout negativeButton;


	public ConfirmDialog2(Context context, Boolean showNegative, int iconRes, String title, String content,	String positive, String negative) {
		super(context, R.style.Transparent);
		this.iconRes = iconRes;
		this.title = title;
		this.message = content;
		this.positiveText = positive;
		this.negativeText = negative;
		this.showNegative = showNegative;
	}
	
	public ConfirmDialog2(Context context, Boolean showNegative, String iconUrl, String title, String content, String positive,String negative) {
		super(context, R.style.Transparent);
		this.iconUrl = iconUrl;
		this.title = title;
		this.message = content;
		this.positiveText = positive;
		this.negativeText = negative;
		this.showNegative = showNegative;
	}

	/**
	 * Returns null for a null context, so callers that chain show() need a non-null context.
	 */
	public final static ConfirmDialog2 create(Context context, CancelableConfirmListener callback) {
		if (null == context) {
			return null;
		}
		// showNegative is false and the negative text empty, so only the confirm button appears;
		// iconRes is nonzero, so onCreate uses the resource icon.
		ConfirmDialog2 dialog = new ConfirmDialog2(context, false, R.drawable.dialog_icon, 
				context.getString(R.string.reload_title), 
				context.getString(R.string.reload_msg), 
				context.getString(R.string.reload_sure), 
				"");
		dialog.callback = callback;
		return dialog;
	}
	
	public final void setListener(ConfirmListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onBackPressed() {
		// The back callback runs before the default handling cancels the dialog.
		if (null != callback) {
			callback.onBack();
		}
		super.onBackPressed();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_dialog_positiveButton:
			if (null != listener) {
				listener.onPositive();
			}
			// Only the callback path dismisses; with only a listener set, the dialog stays open
			// after the click.
			if (null != this.callback) {
				dismiss();
				callback.onPositive();
			}
			break;

		case R.id.ll_dialog_negativeButton:
			if (null != listener) {
				listener.onNegative();
			}
			if (null != this.callback) {
				dismiss();
				callback.onNegative();
			}
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog);

		TextView titleText = (TextView) findViewById(R.id.tv_dialog_reminder);
		TextView contentText = (TextView) findViewById(R.id.tv_dialog_reminder_content);

		AsyncImageView iconView = (AsyncImageView) findViewById(R.id.img_dialog_reminder);
		positiveButton = (LinearLayout) findViewById(R.id.ll_dialog_positiveButton);
		negativeButton = (LinearLayout) findViewById(R.id.ll_dialog_negativeButton);
		TextView positiveButtonText = (TextView)findViewById(R.id.tx_positiveButtonText);
		TextView negativeButtonText = (TextView)findViewById(R.id.tx_negativeButtonText);
		focusView = (FocusViewOnDraw)findViewById(R.id.dialog_focusview);
		
		positiveButton.setFocusable(true);
		positiveButton.setFocusableInTouchMode(true);
		positiveButton.setOnFocusChangeListener(this);
		positiveButton.setOnClickListener(this);
		
		negativeButton.setFocusable(true);
		negativeButton.setFocusableInTouchMode(true);
		negativeButton.setOnClickListener(this);
		negativeButton.setOnFocusChangeListener(this);
		
		// A GONE button cannot take focus, so only the positive button can receive focus in the
		// reload prompt.
		if (!showNegative) {
			negativeButton.setVisibility(View.GONE);
		}
		titleText.setText(title);
		contentText.setText(message);
		positiveButtonText.setText(positiveText);
		negativeButtonText.setText(negativeText);
		
		// Icon priority: a URL first, then a nonzero resource id, then backgroundDrawable.
		if (null != iconUrl) {
			iconView.loadImageWithPlaceholder(iconUrl, R.drawable.dialog_icon);
		} else if(0 != iconRes){
			iconView.setBackgroundResource(iconRes);
		}else{
			iconView.setBackgroundDrawable(backgroundDrawable);
		}
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// On the first focus the highlight is still hidden, so 2 is passed; the check below
			// then makes it visible, and every later move passes 0.
			focusView.moveFocusTo(v, focusView.getVisibility() == View.VISIBLE ? 0:2, R.drawable.btn_detail_focus, 20);
		}
		// Also runs when focus is lost, so the highlight becomes visible after the first focus
		// event of either kind.
		if (focusView.getVisibility() != View.VISIBLE) {
			focusView.setVisibility(View.VISIBLE);
		}
	}
}
