/*
 * Turns input-mode changes, registered in SearchActivity.bindListeners, into focus moves on
 * hideView. Mode 0 makes hideView focusable and pulls focus onto it, including in touch mode. Mode
 * 1 makes it unfocusable again so focus can return elsewhere, and other modes are ignored.
 */
package com.letv.tvos.appstore.appmodule.search;

import com.letv.tvos.appstore.application.activity.InputModeListener;

final class SearchFocusListener implements InputModeListener {
    private final SearchActivity activity;

    SearchFocusListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInputModeChanged(int mode) {
        switch (mode) {
            case 0:
                activity.hideView.setFocusable(true);
                activity.hideView.requestFocus();
                // Focus is also taken in touch mode, so the move happens even when the last input
                // came from touch.
                activity.hideView.requestFocusFromTouch();
                break;
            case 1:
                activity.hideView.setFocusable(false);
                break;
            default:
                break;
        }
    }
}
