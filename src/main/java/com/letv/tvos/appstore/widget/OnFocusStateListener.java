/*
 * Callback for a view gaining or losing focus, given the view and its new focus state.
 */
package com.letv.tvos.appstore.widget;

import android.view.View;

public interface OnFocusStateListener {

    void onFocusStateChanged(View view, boolean hasFocus);

}
