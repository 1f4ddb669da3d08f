/*
 * Numeric password field that caps its text at six digits and tells a listener about every change
 * to its text, whether typing or deleting.
 */
package com.letv.tvos.paysdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位数字密码输入框, 每次输入都通知 PasswordInputListener
 */
public class EditTextPasswordView extends EditText implements TextWatcher {
	private PasswordInputListener passwordInputListener;

	public EditTextPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Number keyboard, with the digits masked as a password.
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The filter cuts input beyond six characters, so pasted text is truncated as well.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		// The view listens to its own text, and only onTextChanged acts.
		addTextChangedListener(this);
	}

	public void setPasswordInputListener(PasswordInputListener passwordInputListener) {
		this.passwordInputListener = passwordInputListener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The listener gets no text, only the fact of a change; with no listener set, changes are
		// ignored.
		if (passwordInputListener != null) {
			passwordInputListener.onPasswordInput();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
