/*
 * Focus listener passed to InstallingAppAdapter; when an item gains focus its tag, turned into
 * text and parsed as an int, becomes the fragment's selectedIndex.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;

final class FocusIndexListener implements View.OnFocusChangeListener {

    final InstallRequestListener host;

    FocusIndexListener(InstallRequestListener installRequestListener) {
        host = installRequestListener;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // A tag whose text is not a decimal integer makes parseInt throw
            // NumberFormatException.
            host.fragment.selectedIndex = Integer.parseInt(new StringBuilder().append(view.getTag()).toString());
        }
    }
}
