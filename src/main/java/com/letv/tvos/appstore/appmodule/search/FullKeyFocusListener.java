/*
 * Recolours the full-keyboard tab label whenever the tab's focus changes, writing to the
 * fragment's package-private fullKeyboardText field directly. SearchKeyboardFragment.initData
 * attaches it to fullKeyboardTab.
 */
package com.letv.tvos.appstore.appmodule.search;

import android.view.View;

import com.letv.tvos.appstore.R;

final class FullKeyFocusListener implements View.OnFocusChangeListener {
    private final SearchKeyboardFragment fragment;

    FullKeyFocusListener(SearchKeyboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFoucs) {

        if (hasFoucs) {
            fragment.fullKeyboardText.setTextColor(fragment.getResources()
                    .getColor(R.color.white));
        } else {
            // On focus loss the label stays white while it is selected, so the active keyboard
            // stays highlighted; otherwise it fades to color_c7d1f4. The label's selected state
            // follows the tab, because setSelected on a ViewGroup is dispatched to its children.
            if (fragment.fullKeyboardText.isSelected()) {
                fragment.fullKeyboardText.setTextColor(fragment.getResources()
                        .getColor(R.color.white));
            } else {
                fragment.fullKeyboardText.setTextColor(fragment.getResources()
                        .getColor(R.color.color_c7d1f4));
            }
        }
    }
}
