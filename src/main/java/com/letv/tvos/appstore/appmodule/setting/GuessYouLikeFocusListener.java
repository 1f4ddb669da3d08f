/*
 * Keeps the card's app-name TextView selected while the card has focus and clears it on focus
 * loss, so styling tied to the selected state shows only on the focused card.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;

final class GuessYouLikeFocusListener implements View.OnFocusChangeListener {
	final GuessYouLikeFragment fragment;
	final GuessYouLikeItemHolder holder;

	GuessYouLikeFocusListener(GuessYouLikeFragment fragment, GuessYouLikeItemHolder holder) {
		super();
		this.fragment = fragment;
		this.holder = holder;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus) {
			this.holder.appName.setSelected(true);
		}
		else {
			this.holder.appName.setSelected(false);
		}
	}
}
