/*
 * Reacts to input mode changes for UninstallAppActivity. Mode 0 makes hideView focusable and gives
 * it focus, also in touch mode, while mode 1 only makes it non-focusable. Other modes change
 * nothing.
 */
package com.letv.tvos.appstore.appmodule.setting;

import com.letv.tvos.appstore.application.activity.InputModeListener;

final class UninstallFocusListener implements InputModeListener {
	final UninstallAppActivity activity;

	UninstallFocusListener(UninstallAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInputModeChanged(int inputMode) {
		switch (inputMode) {
			case 0:
				this.activity.hideView.setFocusable(true);
				this.activity.hideView.requestFocus();
				this.activity.hideView.requestFocusFromTouch();
				break;
			case 1:
				this.activity.hideView.setFocusable(false);
				break;
		}
	}
}
