/*
 * Handles the search box's IME callbacks, installed through setImeListener in
 * SearchKeyboardFragment.initData. Both outcomes hide the soft keyboard, move focus back to the
 * full-keyboard tab, make the edit text unfocusable and mark the full keyboard as the selected
 * tab. The negative path also blocks the back key first and posts a ResumeSearchRunnable that
 * unblocks it 500 ms later.
 */
package com.letv.tvos.appstore.appmodule.search;

import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.letv.tvos.appstore.widget.ActionListener;

final class KeyboardCallback implements ActionListener {
    final SearchKeyboardFragment fragment;

    KeyboardCallback(SearchKeyboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNegative() {
        ((SearchActivity) fragment.getActivity()).setBackBlocked(true);

        // While backBlocked is true, SearchActivity.onBackPressed ignores back presses entirely;
        // the runnable clears the flag after 500 ms. new Handler() binds to the calling thread's
        // looper, so this must run on a looper thread.
        new Handler().postDelayed(new ResumeSearchRunnable(this), 500);

        ((InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(
                        fragment.searchEditText.getWindowToken(), 0);
        fragment.fullKeyboardTab.requestFocus();
        // Making the box unfocusable keeps D-pad navigation from landing back in it. Clicking the
        // T9 tab in onKeyClick makes it focusable again.
        fragment.searchEditText.setFocusable(false);
        fragment.fullKeyboardTab.setSelected(true);
        fragment.t9KeyboardTab.setSelected(false);
    }

    @Override
    public final void onPositive() {
        ((InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(
                        fragment.searchEditText.getWindowToken(), 0);
        fragment.fullKeyboardTab.requestFocus();
        fragment.searchEditText.setFocusable(false);
        fragment.fullKeyboardTab.setSelected(true);
        fragment.t9KeyboardTab.setSelected(false);
    }
}
